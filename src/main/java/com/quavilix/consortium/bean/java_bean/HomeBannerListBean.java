package com.quavilix.consortium.bean.java_bean;

import java.io.Serializable;
import java.util.List;

/**
 * The home page banners.
 */
public class HomeBannerListBean {
    private List<BannerListBean> bannerList;

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    /**
     * One banner. Serializable: it goes to WebActivity as the extra jump_type, which opens
     * bannerUrl.
     */
    public static class BannerListBean implements Serializable {
        private String bannerImg;
        private String bannerUrl;

        public String getBannerImg() {
            return bannerImg;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }
    }
}
