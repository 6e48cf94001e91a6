/*
 * Item decoration for a two-column grid that sets left and right gaps from each item's span index;
 * top and bottom offsets are left untouched.
 */
package com.quavilix.consortium.storebusiness.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleItemDecoration extends RecyclerView.ItemDecoration {
    private int outDivider,inDivider;

    public RecycleItemDecoration(int outDivider, int inDivider) {
        this.outDivider = outDivider;
        this.inDivider = inDivider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast throws ClassCastException unless the RecyclerView uses a GridLayoutManager.
        GridLayoutManager.LayoutParams param=  (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int index=	param.getSpanIndex();//获取view在网格布局的位置,下标从0开始；
        // Example with outDivider 16 and inDivider 8: column 0 gets 16 left and 8 right, column 1
        // gets 8 left and 16 right, so both outer edges are 16 and the gap between columns is 8 +
        // 8 = 16. Span indexes of 2 or more get no horizontal offset.
        switch (index){
            case 0:
                //左
                outRect.left = outDivider;
                outRect.right = inDivider;
                break;
            case 1:
                //右
                outRect.left = inDivider;
                outRect.right = outDivider;
                break;
        }
    }


}
