package com.quavilix.consortium.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 支持头部和尾部的 RecyclerView。
 * The adapter is wrapped in a ConcatAdapter, which forwards its notifications and attach calls and
 * hands it positions without the headers.
 */
public class WrapRecyclerView extends RecyclerView {

    private ConcatAdapter mWrapAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = adapter != null ? new ConcatAdapter(adapter) : null;
        super.setAdapter(mWrapAdapter);
    }

    /**
     * Call after setAdapter. A later header goes above an earlier one.
     */
    public View addHeaderView(@LayoutRes int id) {
        View view = LayoutInflater.from(getContext()).inflate(id, this, false);
        mWrapAdapter.addAdapter(0, new FixedViewAdapter(view));
        return view;
    }

    /**
     * Call after setAdapter. Footers go below the adapter's rows in the order added.
     */
    public View addFooterView(@LayoutRes int id) {
        View view = LayoutInflater.from(getContext()).inflate(id, this, false);
        mWrapAdapter.addAdapter(new FixedViewAdapter(view));
        return view;
    }

    /**
     * One row holding a fixed view.
     */
    private static final class FixedViewAdapter extends Adapter<ViewHolder> {

        private final View mView;

        private FixedViewAdapter(View view) {
            mView = view;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(mView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }
}
