// Stand-in for JPTabBar (com.jpeng.jptabbar), which is not served here: a bottom row of tabs (icon over title) read from the host Activity's @Titles/@NorIcons/@SeleIcons fields.
package com.jpeng.jptabbar;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;

import java.lang.reflect.Field;

public class JPTabBar extends LinearLayout {

    private String[] mTitles = new String[0];
    private int[] mNorIcons;
    private int[] mSeleIcons;
    private final ImageView[] mIcons;
    private final TextView[] mTexts;
    private int mNormalColor = Color.GRAY;
    private int mSelectedColor = Color.BLACK;
    private int mSelected;
    private OnTabSelectListener mListener;

    /**
     * Custom XML attributes such as TabNormalColor and TabSelectColor are ignored in this stub,
     * unlike JPTabBar, which reads them from the layout; here the colours start as grey and black
     * and change only through setNormalColor and setSelectedColor.
     */
    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        readHostFields(context);
        mIcons = new ImageView[mTitles.length];
        mTexts = new TextView[mTitles.length];
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < mTitles.length; i++) {
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            mIcons[i] = new ImageView(context);
            tab.addView(mIcons[i], new LayoutParams((int) (24 * density), (int) (24 * density)));
            mTexts[i] = new TextView(context);
            mTexts[i].setText(mTitles[i]);
            mTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mTexts[i].setGravity(Gravity.CENTER);
            tab.addView(mTexts[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            final int index = i;
            tab.setOnClickListener(v -> onTabClick(index));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        refresh();
    }

    /** Sets the listener and tells it the current tab, so the host shows that tab's page from the start. */
    public void setTabListener(OnTabSelectListener listener) {
        mListener = listener;
        if (listener != null && mTitles.length > 0) {
            listener.onTabSelect(mSelected);
        }
    }

    public void setNormalColor(int color) {
        mNormalColor = color;
        refresh();
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
        refresh();
    }

    private void onTabClick(int index) {
        if (mListener != null && mListener.onInterruptSelect(index)) {
            return;
        }
        mSelected = index;
        refresh();
        if (mListener != null) {
            mListener.onTabSelect(index);
        }
    }

    private void refresh() {
        for (int i = 0; i < mTitles.length; i++) {
            boolean selected = i == mSelected;
            int[] icons = selected ? mSeleIcons : mNorIcons;
            if (icons != null && i < icons.length) {
                mIcons[i].setImageResource(icons[i]);
            }
            mTexts[i].setTextColor(selected ? mSelectedColor : mNormalColor);
        }
    }

    /** Reads the annotated fields of the Activity (or other object) this view's context wraps. */
    private void readHostFields(Context context) {
        Object host = context;
        while (host instanceof ContextWrapper && !(host instanceof android.app.Activity)) {
            host = ((ContextWrapper) host).getBaseContext();
        }
        if (host == null) {
            return;
        }
        for (Class<?> c = host.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                try {
                    if (field.isAnnotationPresent(Titles.class)) {
                        field.setAccessible(true);
                        mTitles = (String[]) field.get(host);
                    } else if (field.isAnnotationPresent(NorIcons.class)) {
                        field.setAccessible(true);
                        mNorIcons = (int[]) field.get(host);
                    } else if (field.isAnnotationPresent(SeleIcons.class)) {
                        field.setAccessible(true);
                        mSeleIcons = (int[]) field.get(host);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (mTitles == null) {
            mTitles = new String[0];
        }
    }
}
