package com.quavilix.consortium.bean.net_bean;

/**
 * The answer to publishing a circle post, read as a top-level answer; code 1000000 is success.
 */
public class UploadCircleResponse {
    private int code;

    public int getCode() {
        return code;
    }
}
