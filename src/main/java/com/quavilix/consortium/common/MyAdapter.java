/*
 * Base RecyclerView adapter holding one list of items; the set, add and remove methods change that
 * list and notify the view so the rows match it.
 */
package com.quavilix.consortium.common;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.quavilix.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目中 RecyclerView 适配器的基类，持有一个数据列表
 */
public abstract class MyAdapter<T> extends BaseAdapter<MyAdapter<?>.ViewHolder> {

    /**
     * The live list: getData() hands out this very list.
     */
    protected List<T> mDataSet = new ArrayList<>();

    public MyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Keeps the given list itself; null means empty.
     */
    public void setData(List<T> data) {
        // Later addData() and removeItem() change the caller's list too, because it is kept, not
        // copied.
        mDataSet = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        // Null or empty input changes nothing and triggers no redraw.
        if (data != null && !data.isEmpty()) {
            mDataSet.addAll(data);
            notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return mDataSet;
    }

    public T getItem(int position) {
        return mDataSet.get(position);
    }

    public void removeItem(int position) {
        mDataSet.remove(position);
        // position must be valid; List.remove throws IndexOutOfBoundsException otherwise.
        notifyItemRemoved(position);
    }

    public abstract class ViewHolder extends BaseAdapter<MyAdapter<?>.ViewHolder>.ViewHolder {

        public ViewHolder(@LayoutRes int id) {
            super(id);
        }
    }
}
