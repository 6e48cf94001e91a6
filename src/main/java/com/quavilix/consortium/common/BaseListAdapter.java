package com.quavilix.consortium.common;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.quavilix.base.BaseAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表的适配器基类：数据和页码都在这里
 */
public abstract class BaseListAdapter<T> extends BaseAdapter<BaseListAdapter<?>.ViewHolder> {

    private static final int PAGE_SIZE = 10;

    protected List<T> mData = new ArrayList<>();
    /**
     * The last page loaded; 0 before any.
     */
    private int mPage;

    public BaseListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * 1 when refreshing, otherwise the page after the last one loaded.
     */
    public int getNextPage(boolean isRefresh) {
        return isRefresh ? 1 : mPage + 1;
    }

    public int getSize() {
        return PAGE_SIZE;
    }

    /**
     * Replaces (refresh) or appends one page, then finishes the layout; a short page means no more data.
     */
    public void addData(List<T> rows, SmartRefreshLayout layout, boolean isRefresh) {
        if (isRefresh) {
            mData.clear();
            mPage = 0;
        }
        if (rows != null && !rows.isEmpty()) {
            mData.addAll(rows);
            mPage++;
        }
        notifyDataSetChanged();
        boolean noMore = rows == null || rows.size() < PAGE_SIZE;
        if (isRefresh) {
            layout.finishRefresh();
            layout.setNoMoreData(noMore);
        } else if (noMore) {
            layout.finishLoadMoreWithNoMoreData();
        } else {
            layout.finishLoadMore();
        }
    }

    public void addData(int index, T item) {
        mData.add(index, item);
        notifyItemInserted(index);
        // The rows below move down: rebind them, as holders keep the position they were bound at.
        notifyItemRangeChanged(index, mData.size() - index);
    }

    public void notifyItem(T item) {
        int index = mData.indexOf(item);
        if (index != -1) {
            notifyItemChanged(index);
        }
    }

    public abstract class ViewHolder extends BaseAdapter<BaseListAdapter<?>.ViewHolder>.ViewHolder {

        public ViewHolder(@LayoutRes int id) {
            super(id);
        }
    }
}
