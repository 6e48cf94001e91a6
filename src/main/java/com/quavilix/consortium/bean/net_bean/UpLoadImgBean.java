package com.quavilix.consortium.bean.net_bean;

import java.util.List;

/**
 * The answer to an upload, read as a top-level answer: data holds the stored files' URLs in
 * upload order.
 */
public class UpLoadImgBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
