// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which is not served here: a row of the adapter's titles with its indicator underneath.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private LinearLayout mTitles;
    private IPagerIndicator mIndicator;
    private int mSelected = -1;

    public CommonNavigator(Context context) {
        super(context);
    }

    /** true: the titles share the width equally. */
    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
    }

    /** Builds the title row and the indicator from the adapter (called by MagicIndicator.setNavigator). */
    public void build() {
        removeAllViews();
        mSelected = -1;
        mTitles = new LinearLayout(getContext());
        mTitles.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTitles, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            // Without adjust mode, each title keeps its own width in a plain row that cannot
            // scroll, so titles wider than the view are cut off. The library's navigator puts that
            // row in a horizontal scroll view instead.
            LinearLayout.LayoutParams lp = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTitles.addView((View) title, lp);
            title.onDeselected(i, count);
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator != null) {
            addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onPageSelected(int position) {
        if (mTitles == null || position < 0 || position >= mTitles.getChildCount() || position == mSelected) {
            return;
        }
        int count = mTitles.getChildCount();
        if (mSelected >= 0 && mSelected < count) {
            ((IPagerTitleView) mTitles.getChildAt(mSelected)).onDeselected(mSelected, count);
        }
        mSelected = position;
        ((IPagerTitleView) mTitles.getChildAt(position)).onSelected(position, count);
        if (mIndicator != null) {
            mIndicator.onPageSelected(mTitles.getChildAt(position));
        }
    }
}
