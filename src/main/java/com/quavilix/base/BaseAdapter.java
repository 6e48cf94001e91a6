package com.quavilix.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavilix.base.action.ResourcesAction;

import butterknife.ButterKnife;

/**
 * RecyclerView 适配器基类：ViewHolder 由布局 id 创建，ButterKnife 绑定，onBindView 填充
 */
public abstract class BaseAdapter<VH extends BaseAdapter.ViewHolder> extends RecyclerView.Adapter<VH> implements ResourcesAction {

    private final Context mContext;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mItemClickListener;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * The click listener is set before onBindView, so a holder that sets its own itemView listener
     * there keeps it.
     */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The position inside this adapter (a wrapping adapter's headers excluded).
                int adapterPosition = holder.getBindingAdapterPosition();
                if (mItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(mRecyclerView, holder.itemView, adapterPosition);
                }
            });
        }
        holder.onBindView(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Declares findViewById outside the generic adapter, so holders extending a raw
     * {@code MyAdapter.ViewHolder} still get the typed result.
     */
    public abstract static class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemViewHolder(View itemView) {
            super(itemView);
        }

        public <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }
    }

    public abstract class ViewHolder extends ItemViewHolder {

        /**
         * Inflated against the RecyclerView the adapter is attached to, without adding it.
         */
        public ViewHolder(@LayoutRes int id) {
            super(LayoutInflater.from(BaseAdapter.this.getContext()).inflate(id, BaseAdapter.this.mRecyclerView, false));
            ButterKnife.bind(this, itemView);
        }

        public abstract void onBindView(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }
}
