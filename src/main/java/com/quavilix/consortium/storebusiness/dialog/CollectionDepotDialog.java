/*
 * Shows a bottom popup with a vertical list of collected goods and a mode label that switches
 * between two delete captions. onCreate binds the views with ButterKnife, sets up the RecyclerView
 * with the nested OrderAdapter and then calls getData. The binding has to come first because
 * initAdapter reads rvOrder. The popup's height is capped at 80% of the window height.
 */
package com.quavilix.consortium.storebusiness.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavilix.consortium.common.BaseListAdapter;
import com.jwfy.consortium.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.Objects;

public class CollectionDepotDialog extends BottomPopupView {
    @BindView(R.id.rv_order)
    RecyclerView rvOrder;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    /**
     * Tracks which delete caption is shown. It starts false and flips on each tap of tv_mode.
     */
    private boolean isDel;

    public CollectionDepotDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        initAdapter();
        getData();
    }

    private void initAdapter() {
        OrderAdapter adapter = new OrderAdapter(getContext());
        rvOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        // After the adapter is set, change animations are switched off so item updates redraw in
        // place. requireNonNull throws if the RecyclerView has no item animator.
        rvOrder.setAdapter(adapter);
        ((SimpleItemAnimator)Objects.requireNonNull(rvOrder.getItemAnimator())).setSupportsChangeAnimations(false);
    }

    private void getData() {

    }

    @OnClick({R.id.dismiss, R.id.tv_mode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dismiss:
                dismiss();
                break;
            case R.id.tv_mode:
                isDel=!isDel;
                resetDelBut();
                break;
        }
    }
    private void resetDelBut(){
        // When isDel is true the label reads 批量删除, otherwise 删除. The text changes only on a tap,
        // so before the first tap it shows whatever the layout defines.
        tvMode.setText(isDel?"批量删除":"删除");
    }
    @Override
    protected int getMaxHeight() {
        // For a window 2000 px high this returns 1600, and the cast drops any fraction.
        return (int) (XPopupUtils.getWindowHeight(getContext())*.8);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_colloction_depot;
    }

    /**
     * A raw-typed BaseListAdapter subclass. It overrides onBindViewHolder directly, which replaces
     * the base class's version for every row.
     */
    static class OrderAdapter extends BaseListAdapter{

        public OrderAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        }


        final class ViewHolder extends BaseListAdapter.ViewHolder {
            @BindView(R.id.goods_icon)
            ImageView goodsIcon;
            @BindView(R.id.goods_name)
            TextView goodsName;
            @BindView(R.id.goods_des)
            TextView goodsDes;
            @BindView(R.id.goods_num)
            TextView goodsNum;

            public ViewHolder() {
                super(R.layout.item_collection_depot);
            }

            @Override
            public void onBindView(int position) {

            }
        }
    }
}
