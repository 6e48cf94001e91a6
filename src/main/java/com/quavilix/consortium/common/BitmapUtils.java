package com.quavilix.consortium.common;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * 图片工具
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The first frame of a local video, or null when it can't be read.
     */
    public static Bitmap getVideoBitmap(String localPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(localPath);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }
}
