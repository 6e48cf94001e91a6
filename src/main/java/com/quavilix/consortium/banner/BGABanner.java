/*
 * A RelativeLayout that holds one ViewPager filling it. setData builds one ImageView per model,
 * asks the Adapter to fill it and links its click to the Delegate. It then puts a new PagerAdapter
 * over those views. The Adapter is used only inside setData, so it must be set before setData. The
 * Delegate is read at click time and may be set later.
 */
package com.quavilix.consortium.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：setData 为每个数据建一个 ImageView，由 Adapter 填充，点击交给 Delegate，页面可滑动
 */
public class BGABanner extends RelativeLayout {

    private final ViewPager mViewPager;
    private final List<ImageView> mViews = new ArrayList<>();
    /**
     * Never null: setData replaces a null list with an empty one.
     */
    private List<?> mModels = new ArrayList<>();
    private Adapter mAdapter;
    private Delegate mDelegate;

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Replaces the pages: one ImageView per model. The tips are not shown.
     */
    @SuppressWarnings("unchecked")
    public void setData(List<? extends Object> models, List<String> tips) {
        // A null list gives a banner with no pages.
        mModels = models != null ? models : new ArrayList<>();
        mViews.clear();
        for (int i = 0; i < mModels.size(); i++) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A final copy of i, so each listener reports its own page index and not the loop's
            // last value.
            final int position = i;
            view.setOnClickListener(new BGAOnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (mDelegate != null) {
                        mDelegate.onBannerItemClick(BGABanner.this, v, mModels.get(position), position);
                    }
                }
            });
            if (mAdapter != null) {
                mAdapter.fillBannerItem(this, view, mModels.get(i), i);
            }
            mViews.add(view);
        }
        // Setting a new PagerAdapter on each call makes the pager drop the old pages and build
        // from the new views.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the view itself, so the view serves as its own page key.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = mViews.get(position);
                // A view is added when its page is needed and removed in destroyItem, so an
                // ImageView is in the container at most once.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }
}
