/*
 * Binds the flat cart list to a RecyclerView, creating holders by item type and wiring each row's
 * check box so that a click writes the new state into the data and hands the position to the
 * listener. The data list is shared by reference: getData() returns it and
 * CartOnCheckChangeListener reads and changes it directly, so swapping or mutating it affects
 * both. setData, checkedAll and removeChecked end in calculateChanged(), which asks the listener
 * to recalculate with a null item.
 */
package com.quavilix.consortium.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavilix.consortium.cart.bean.ICartItem;
import com.quavilix.consortium.cart.listener.CartOnCheckChangeListener;
import com.quavilix.consortium.cart.viewholder.CartViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车列表：一个平铺的列表，每个店铺行（类型 1）后面跟着它的商品行（类型 2），其他类型为普通行。
 * 子类给出三种行的布局和 viewholder；这里负责勾选状态，并把勾选交给 CartOnCheckChangeListener。
 */
public abstract class CartAdapter<VH extends CartViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<ICartItem> mDatas;
    protected CartOnCheckChangeListener onCheckChangeListener;

    @SuppressWarnings("unchecked")
    public CartAdapter(Context context, List datas) {
        mContext = context;
        mDatas = datas;
    }

    protected abstract VH getNormalViewHolder(View view);

    protected abstract VH getGroupViewHolder(View view);

    protected abstract VH getChildViewHolder(View view);

    protected abstract int getChildItemLayout();

    protected abstract int getGroupItemLayout();

    protected abstract int getNormalItemLayout();

    @Override
    public int getItemViewType(int position) {
        // The row's own type picks the holder kind: onCreateViewHolder maps 1 to a shop holder, 2
        // to a goods holder and anything else to a normal holder.
        return mDatas.get(position).getItemType();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Views are inflated with attachToRoot false, because RecyclerView attaches them itself
        // and parent only supplies layout params.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == 1) {
            return getGroupViewHolder(inflater.inflate(getGroupItemLayout(), parent, false));
        } else if (viewType == 2) {
            return getChildViewHolder(inflater.inflate(getChildItemLayout(), parent, false));
        }
        return getNormalViewHolder(inflater.inflate(getNormalItemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        ICartItem item = mDatas.get(position);
        // Only goods holders take the item, for their amount buttons; shop and normal holders get
        // nothing here.
        if (holder instanceof ChildViewHolder) {
            ((ChildViewHolder) holder).mItem = item;
        }
        if (holder.checkBox != null) {
            holder.checkBox.setChecked(item.isChecked());
            // The listener is replaced on each bind and reads the position at click time, not the
            // bound position, because rows may have moved since binding.
            holder.checkBox.setOnClickListener(v -> {
                int pos = holder.getBindingAdapterPosition();
                // NO_POSITION means the row is being removed or the adapter is mid-update, so the
                // click is dropped.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // The box has already toggled itself when onClick runs, so its current state is
                // the new one to store.
                mDatas.get(pos).setChecked(holder.checkBox.isChecked());
                if (onCheckChangeListener != null) {
                    onCheckChangeListener.onCheckedChanged(pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @SuppressWarnings("unchecked")
    public void setData(List<? extends ICartItem> datas) {
        // Only the reference changes and only the recalculation runs; the RecyclerView is not
        // notified, so the caller refreshes the view itself.
        mDatas = (List<ICartItem>) datas;
        calculateChanged();
    }

    public List<ICartItem> getData() {
        return mDatas;
    }

    public void setOnCheckChangeListener(CartOnCheckChangeListener listener) {
        onCheckChangeListener = listener;
    }

    /**
     * 全选或全不选
     */
    public void checkedAll(boolean checked) {
        // Sets every row, shop and normal rows included, so shop boxes match their goods without
        // going through the listener's linkage.
        for (ICartItem item : mDatas) {
            item.setChecked(checked);
        }
        notifyDataSetChanged();
        calculateChanged();
    }

    /**
     * 删除选中的行，以及因此没有商品的店铺行
     */
    public void removeChecked() {
        List<ICartItem> left = new ArrayList<>();
        for (ICartItem item : mDatas) {
            if (!item.isChecked()) {
                left.add(item);
            }
        }
        // A shop row stays only while a goods row still follows it.
        List<ICartItem> emptyGroups = new ArrayList<>();
        // Example: after the first pass left is [S1, G1, S2, S3, G3]; S2 is followed by another
        // shop row with no goods between, so it is collected, giving [S1, G1, S3, G3]. Rows of
        // other types neither set nor clear groupHasChild.
        ICartItem group = null;
        boolean groupHasChild = false;
        for (ICartItem item : left) {
            if (item.getItemType() == 1) {
                if (group != null && !groupHasChild) {
                    emptyGroups.add(group);
                }
                group = item;
                groupHasChild = false;
            } else if (item.getItemType() == 2) {
                groupHasChild = true;
            }
        }
        // The last shop row is tested after the loop, since no later shop row triggers its test
        // inside it.
        if (group != null && !groupHasChild) {
            emptyGroups.add(group);
        }
        left.removeAll(emptyGroups);
        // Cleared and refilled rather than replaced, so the list object held by the caller and
        // returned by getData() stays current.
        mDatas.clear();
        mDatas.addAll(left);
        notifyDataSetChanged();
        calculateChanged();
    }

    private void calculateChanged() {
        if (onCheckChangeListener != null) {
            // Passes null because several rows may have changed at once, so onCalculateChanged
            // implementations must accept null.
            onCheckChangeListener.onCalculateChanged(null);
        }
    }
}
