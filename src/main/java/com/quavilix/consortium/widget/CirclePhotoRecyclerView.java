/*
 * A RecyclerView that picks its grid column count from a photo count: none or one photo gives one
 * column, two or four give two columns, and any other count gives three. The constructors only
 * pass through to RecyclerView.
 */
package com.quavilix.consortium.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CirclePhotoRecyclerView extends RecyclerView {

    public CirclePhotoRecyclerView(Context context) {
        super(context);
    }

    public CirclePhotoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirclePhotoRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 根据图片数量设置网格列数<br />
     * <p>
     * <h3>[num <= 1]</h3>
     * 单列<br />
     * <p>
     * <h3>[num == 2 || num == 4]</h3>
     * 两列<br />
     * <p>
     * <h3>[else]</h3>
     * 三列<br />
     *
     * @param num number
     */
    public void setLayoutManager(int num) {
        // Each call installs a new GridLayoutManager and replaces the previous one. Zero or
        // negative counts also fall here, so 0 gives one column.
        if (num <= 1) {
            setLayoutManager(new GridLayoutManager(getContext(), 1));
        } else if (num == 2 || num == 4) {
            setLayoutManager(new GridLayoutManager(getContext(), 2));
        } else {
            // Every count not caught above lands here. For example, 3, 5 and 9 give three columns.
            setLayoutManager(new GridLayoutManager(getContext(), 3));
        }
    }
}
