/*
 * Serves a ViewPager from a list of fragments that can grow. addFragment appends a fragment and
 * tells the pager to refresh, and getItem and getCount read the list. The pager itself is picked
 * up in startUpdate, so setCurrentItem can switch to a page found by fragment class.
 */
package com.quavilix.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 Fragment 适配器
 */
public class BaseFragmentAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private final List<F> mFragmentSet = new ArrayList<>();
    /**
     * The pager this adapter is set on, remembered on its first update.
     */
    private ViewPager mViewPager;

    public BaseFragmentAdapter(FragmentActivity activity) {
        // Only the visible fragment is resumed; the other pages stay at STARTED.
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return mFragmentSet.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
        if (container instanceof ViewPager) {
            mViewPager = (ViewPager) container;
        }
    }

    public void addFragment(F fragment) {
        mFragmentSet.add(fragment);
        notifyDataSetChanged();
    }

    /**
     * Shows the first page holding a fragment of this class; nothing happens when there is none.
     */
    public void setCurrentItem(Class<? extends F> clazz) {
        for (int i = 0; i < mFragmentSet.size(); i++) {
            // The class match is exact, so a subclass of clazz does not match.
            if (mFragmentSet.get(i).getClass() == clazz) {
                // Until the pager has run its first update mViewPager is null, and the page found
                // is not selected.
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(i);
                }
                return;
            }
        }
    }
}
