/*
 * Uploads a list of image files to the public upload path; the HTTP library reads the File list
 * from the field that setFile fills.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

import java.io.File;
import java.util.List;

public class UpLoadImgApi implements IRequestApi {
    /**
     * Shares its path with UpLoadImgApi1, which carries a single File instead.
     */
    private List<File> file;

    public UpLoadImgApi setFile(List<File> file) {
        this.file = file;
        return this;
    }

    @Override
    public String getApi() {
        return "api/public/uploadImg";
    }
}
