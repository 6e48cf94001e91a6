/*
 * A video player built from an inflated layout with a VideoView, a title and a back button.
 * mSource marks whether a video has been set, and every playback method does nothing until
 * setVideoSource is called. mPlaying records whether playback was last asked to run, so onResume
 * restarts only a video that was playing. Taps toggle playback through start and pause, keeping
 * mPlaying in step, while onPause pauses without touching it.
 */
package com.quavilix.consortium.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.jwfy.consortium.R;

/**
 * 视频播放器：VideoView 加上返回键和标题。
 * onResume/onPause/onDestroy come from the activity and do nothing while no video is set.
 */
public class PlayerView extends FrameLayout {

    private final VideoView mVideoView;
    private final TextView mTitleView;
    private onGoBackListener mGoBackListener;
    /**
     * True by default; when false, the touch listener consumes nothing and the VideoView's own
     * touch handling runs.
     */
    private boolean mGestureEnabled = true;
    private String mSource;
    /**
     * Cleared only by pause, so an activity pause keeps it true and onResume can continue
     * playback.
     */
    private boolean mPlaying;

    public PlayerView(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.widget_player_view, this, true);
        mVideoView = findViewById(R.id.vv_player_view_video);
        mTitleView = findViewById(R.id.tv_player_view_title);
        // With no listener set, the back button does nothing; the view never finishes anything
        // itself.
        findViewById(R.id.iv_player_view_back).setOnClickListener(v -> {
            if (mGoBackListener != null) {
                mGoBackListener.onClickGoBack(this);
            }
        });
        // A tap on the picture pauses or resumes while gestures are enabled.
        mVideoView.setOnTouchListener((v, event) -> {
            // Acting only on ACTION_UP gives one toggle per tap; reacting to ACTION_DOWN too would
            // toggle twice.
            if (mGestureEnabled && mSource != null && event.getAction() == MotionEvent.ACTION_UP) {
                if (mVideoView.isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
            // Returning true claims the gesture from ACTION_DOWN on, so the ACTION_UP that toggles
            // playback reaches this listener.
            return mGestureEnabled;
        });
    }

    public void setGestureEnabled(boolean enabled) {
        mGestureEnabled = enabled;
    }

    public void setOnGoBackListener(onGoBackListener listener) {
        mGoBackListener = listener;
    }

    public void setVideoTitle(String title) {
        mTitleView.setText(title);
    }

    public void setVideoSource(String url) {
        mSource = url;
        // setVideoPath prepares the new source without playing it; start has to be called to play.
        mVideoView.setVideoPath(url);
    }

    public void start() {
        if (mSource != null) {
            // Without a source, start does nothing and mPlaying stays unchanged.
            mPlaying = true;
            mVideoView.start();
        }
    }

    private void pause() {
        mPlaying = false;
        mVideoView.pause();
    }

    public void onResume() {
        // A video the user paused stays paused, because pause cleared mPlaying.
        if (mSource != null && mPlaying) {
            mVideoView.start();
        }
    }

    public void onPause() {
        // mPlaying is left as it was, so the state from before the pause survives.
        if (mSource != null) {
            mVideoView.pause();
        }
    }

    public void onDestroy() {
        if (mSource != null) {
            // stopPlayback releases the media player; the path must be set again through
            // setVideoSource before start can play.
            mVideoView.stopPlayback();
        }
    }

    /**
     * Receives the PlayerView itself, so one listener can serve several players.
     */
    public interface onGoBackListener {
        void onClickGoBack(PlayerView view);
    }
}
