// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which is not served here: a tab title drawn in the selected or the normal colour.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {

    private int mNormalColor;
    private int mSelectedColor;
    private boolean mSelected;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int color) {
        mNormalColor = color;
        setTextColor(mSelected ? mSelectedColor : mNormalColor);
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
        setTextColor(mSelected ? mSelectedColor : mNormalColor);
    }

    /**
     * Switches straight to the selected colour; the library's view instead blends between the
     * normal and selected colours as the pager scrolls.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        mSelected = true;
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mSelected = false;
        setTextColor(mNormalColor);
    }
}
