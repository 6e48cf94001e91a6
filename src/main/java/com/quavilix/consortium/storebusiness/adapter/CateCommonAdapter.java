/*
 * Builds the tab strip for a MagicIndicator CommonNavigator that sits over a ViewPager of category
 * fragments. The fragment list sets how many tabs exist, and the title list gives each tab its
 * label by the same index. Tapping a tab moves the shared ViewPager to that page. Every tab uses
 * one color for both its normal and selected states, and a single line indicator is drawn under
 * the current tab.
 */
package com.quavilix.consortium.storebusiness.adapter;

import android.content.Context;
import android.util.TypedValue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quavilix.consortium.helper.DensityUtil;
import com.jwfy.consortium.R;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class CateCommonAdapter extends CommonNavigatorAdapter {

    private List<Fragment> mFragments;
    private List<String> mCateTitles;

    private ViewPager cateVp;

    public CateCommonAdapter(List<Fragment> mFragments, List<String> cateTitles, ViewPager cateVp) {
        this.mFragments = mFragments;
        this.mCateTitles = cateTitles;
        this.cateVp = cateVp;
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero tabs instead of failing. The title list is not read
        // here, so it must hold at least as many entries as the fragment list, or getTitleView
        // throws for the extra indices.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(context.getResources().getColor(R.color.color_4a3630));
        colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(R.color.color_4a3630));
        colorTransitionPagerTitleView.setText(mCateTitles.get(index));
        colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // index is final, so each tab's listener keeps its own page position.
        colorTransitionPagerTitleView.setOnClickListener(view -> cateVp.setCurrentItem(index));
        return colorTransitionPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
        indicator.setColors(context.getResources().getColor(R.color.color_4a3630));
        indicator.setXOffset(DensityUtil.dp2px(4));
        return indicator;
    }

}
