/*
 * Posts a circle entry made of text, an image list packed into one string, a release flag, a video
 * URL, an info type and a cover.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class UploadCircleApi implements IRequestApi {

    private String circleText;

    private String circlesImgList;

    private int circlesRelease;

    private String circleVideoUrl;

    private int circleInfoType;

    private String circleCover;

    /**
     * All six values are fixed here. The class has no setters, so a new instance is needed to
     * change any of them.
     */
    public UploadCircleApi(String circleText, String circlesImgList, int circlesRelease, String circleVideoUrl, int circleInfoType, String circleCover) {
        this.circleText = circleText;
        this.circlesImgList = circlesImgList;
        this.circlesRelease = circlesRelease;
        this.circleVideoUrl = circleVideoUrl;
        this.circleInfoType = circleInfoType;
        this.circleCover = circleCover;
    }

    @Override
    public String getApi() {
        return "api/circle/addCircles";
    }
}
