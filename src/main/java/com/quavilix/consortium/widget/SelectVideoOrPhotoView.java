/*
 * Bottom-sliding dialog offering video, photo or cancel. show(listener) keeps the listener and
 * opens the dialog. Any of the three clicks then dismisses it and reports the matching choice,
 * while cancel reports nothing.
 */
package com.quavilix.consortium.widget;

import android.app.Activity;
import android.view.View;

import com.quavilix.base.BaseDialog;
import com.jwfy.consortium.R;

/**
 * 底部弹出的选择框：视频或图片
 */
public class SelectVideoOrPhotoView extends BaseDialog.Builder<SelectVideoOrPhotoView> {

    /**
     * Codes handed to OnSelectListener.onSelect: photo is 1 and video is 2.
     */
    public static final int CHOICE_PHOTO = 1;
    public static final int CHOICE_VIDEO = 2;

    private OnSelectListener mListener;

    public SelectVideoOrPhotoView(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_select_video_photo);
        setAnimStyle(BaseDialog.ANIM_BOTTOM);
        setOnClickListener(R.id.tv_select_video, R.id.tv_select_photo, R.id.tv_select_cancel);
    }

    public void show(OnSelectListener listener) {
        mListener = listener;
        show();
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes before the null check, so every click closes the dialog even with no
        // listener set. The cancel id matches neither branch below, so it only closes.
        dismiss();
        if (mListener == null) {
            return;
        }
        if (view.getId() == R.id.tv_select_video) {
            mListener.onSelect(CHOICE_VIDEO);
        } else if (view.getId() == R.id.tv_select_photo) {
            mListener.onSelect(CHOICE_PHOTO);
        }
    }

    public interface OnSelectListener {
        /**
         * @param choice CHOICE_VIDEO (2) or CHOICE_PHOTO (1)
         */
        void onSelect(int choice);
    }
}
