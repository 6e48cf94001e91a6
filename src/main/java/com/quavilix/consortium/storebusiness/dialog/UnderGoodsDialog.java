/*
 * A bottom sheet popup, at most 80% of the window height, that shows a vertical list through its
 * nested OrderAdapter and a mode label the user can toggle. onCreate binds the views first, then
 * builds the adapter, then calls getData. Binding has to come first because initAdapter reads
 * rvOrder. A tap on tv_mode flips isDel and rewrites the label, and a tap on dismiss closes the
 * popup.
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

public class UnderGoodsDialog extends BottomPopupView {

    @BindView(R.id.tv_mode)
    TextView tvMode;
    @BindView(R.id.rv_order)
    RecyclerView rvOrder;
    /**
     * Starts false, and each tap on tv_mode flips it. The label keeps its layout text until the
     * first tap, after which resetDelBut shows "删除" when this is true and "完成" when false.
     */
    private boolean isDel; // 删除模式

    public UnderGoodsDialog(Context context) {
        super(context);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_under_goods;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Fills tvMode and rvOrder from the inflated layout. initAdapter would dereference a null
        // rvOrder if it ran before this.
        ButterKnife.bind(this);
        initAdapter();
        getData();
    }

    private void initAdapter() {
        OrderAdapter adapter = new OrderAdapter(getContext());
        rvOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        // Change animations are turned off on the default item animator. requireNonNull throws if
        // the RecyclerView has no item animator.
        rvOrder.setAdapter(adapter);
        ((SimpleItemAnimator) Objects.requireNonNull(rvOrder.getItemAnimator())).setSupportsChangeAnimations(false);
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
                isDel = !isDel;
                resetDelBut();
                break;
            default:
                break;
        }
    }

    private void resetDelBut() {
        tvMode.setText(isDel ? "删除" : "完成");
    }

    @Override
    protected int getMaxHeight() {
        // The height is capped at 80% of the window, truncated by the int cast; for example, a
        // 2000 px window gives a 1600 px maximum.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .8);
    }

    static class OrderAdapter extends BaseListAdapter {
        public OrderAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored, so every row is built from item_under_goods, which the holder
            // passes to the BaseListAdapter.ViewHolder constructor.
            return new OrderAdapter.ViewHolder();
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
                super(R.layout.item_under_goods);
            }

            @Override
            public void onBindView(int position) {
            }
        }
    }
}
