/*
 * Full-screen viewer started with an extras bundle holding "jump_type", "position" and a
 * serialisable "url" list. When "jump_type" is 1 it pages through the listed images with a
 * "current / total" counter, and tapping an image closes the screen. Any other "jump_type" hides
 * the pager and plays the first URL in the player view. The activity's resume, pause and destroy
 * calls are forwarded to the player so playback follows the screen's lifecycle.
 */
package com.quavilix.consortium.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.quavilix.consortium.adapter.SelectPicAdapter;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.widget.PlayerView;
import com.jwfy.consortium.R;

import java.util.List;

public class PicSelectActivity extends MyActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_current_position)
    TextView tvCurrentPosition;
    @BindView(R.id.tv_count)
    TextView tvCount;

    @BindView(R.id.ll_num)
    LinearLayout llNum;

    @BindView(R.id.play_view)
    PlayerView mPlayerView;

    @BindView(R.id.rl_select)
    RelativeLayout rl_select;

    @Override
    protected int getLayoutId() {
        // Set before the layout id is returned, so the window is already full screen when the
        // content is inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.pic_select_activity;
    }

    @Override
    protected void initView() {
        mPlayerView.setGestureEnabled(false);
        Bundle extras = getIntent().getExtras();
        // Only 1 selects image mode. Any other value, including a missing key read as 0, selects
        // video mode.
        int jumpType = extras.getInt("jump_type");
        int position = extras.getInt("position");
        List<String> imageList = (List<String>) extras.getSerializable("url");
        mPlayerView.setOnGoBackListener(new PlayerView.onGoBackListener() {
            @Override
            public void onClickGoBack(PlayerView view) {
                onBackPressed();
            }
        });
        // Gestures end up enabled. The earlier disable call has no lasting effect.
        mPlayerView.setGestureEnabled(true);
        if (jumpType == 1) {
            llNum.setVisibility(View.VISIBLE);
            mPlayerView.setVisibility(View.GONE);
            SelectPicAdapter adapter = new SelectPicAdapter(getBaseContext(), imageList);
            viewPager.setAdapter(adapter);
            adapter.setOnClickListener(new SelectPicAdapter.OnClickListener() {
                @Override
                public void onImageViewClickLister() {
                    finish();
                }
            });
            tvCount.setText(String.valueOf(imageList.size()));
            // "position" is zero-based and the counter is one-based, so position 2 shows "3".
            tvCurrentPosition.setText(String.valueOf(position + 1));
            viewPager.setCurrentItem(position);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The counter is updated during scrolling, with the index of the page
                    // currently at the left, rather than only when a page is selected.
                    tvCurrentPosition.setText(String.valueOf(position + 1));
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            viewPager.setVisibility(View.GONE);
            llNum.setVisibility(View.GONE);
            mPlayerView.setVisibility(View.VISIBLE);
            mPlayerView.setVideoTitle("视频标题");
            // An empty list shows a failure toast and nothing is played.
            if (imageList.size() > 0) {
                mPlayerView.setVideoSource(imageList.get(0));
                mPlayerView.start();
            } else {
                toast("视频播放失败");
            }

        }
    }

    @Override
    protected void onResume() {
        // The player is resumed before the activity and paused before it, so playback stops or
        // continues together with the screen.
        mPlayerView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mPlayerView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPlayerView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                // 隐藏导航栏和状态栏
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    public boolean isSwipeEnable() {
        // Swipe-to-go-back is turned off for this viewer.
        return false;
    }
}
