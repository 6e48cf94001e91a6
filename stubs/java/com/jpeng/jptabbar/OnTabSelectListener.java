// Stand-in for JPTabBar (com.jpeng.jptabbar), which is not served here: hears tab taps.
package com.jpeng.jptabbar;

public interface OnTabSelectListener {

    void onTabSelect(int index);

    /** Return true to keep the tab from being selected. */
    boolean onInterruptSelect(int index);
}
