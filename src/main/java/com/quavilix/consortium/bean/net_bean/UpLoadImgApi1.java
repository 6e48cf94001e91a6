/*
 * Single-file variant of UpLoadImgApi: one File, set through setFile, is sent to the same public
 * image-upload path.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public class UpLoadImgApi1 implements IRequestApi {
    private File file;

    public UpLoadImgApi1 setFile(File file) {
        this.file = file;
        return this;
    }

    @Override
    public String getApi() {
        return "api/public/uploadImg";
    }
}
