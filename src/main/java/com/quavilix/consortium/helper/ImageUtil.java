/*
 * Glide helpers that load a URL into an ImageView, either plain or cropped to a circle.
 */
package com.quavilix.consortium.helper;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）
 */
public final class ImageUtil {

    public static void loadImage(String url, ImageView imageView) {
        // Glide.with(view) ties the request to the view's host, so the request stops along with
        // that host.
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * 圆形图片（头像）
     */
    public static void loadCircleImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
