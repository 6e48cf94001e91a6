/*
 * Shows exactly two fixed sections, whatever its String data holds: position 0 is a two-column
 * grid driven by HomeAChildItemAdapter1, and position 1 is a vertical list driven by
 * HomeAChildItemAdapter2. getItemViewType maps the position to a layout type, onCreateViewHolder
 * inflates fragment_a_item1 or fragment_a_item2 for it, and onBindView builds the matching nested
 * RecyclerView. Clicks from the list section reach OnItemCLickListener as the outer row's
 * position.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavilix.consortium.common.MyAdapter;
import com.jwfy.consortium.R;

public class NewFragmentAdapter extends MyAdapter<String> {

    public NewFragmentAdapter(@NonNull Context context) {
        super(context);
    }


    @NonNull
    @Override
    public NewFragmentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new NewFragmentAdapter.ViewHolder(R.layout.fragment_a_item1);
        } else {
            return new NewFragmentAdapter.ViewHolder(R.layout.fragment_a_item2);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at 2, so the list set as data has no effect on how many rows appear.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 0 and every later position gets type 1; with two rows, that gives
        // the grid followed by the list.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    private OnItemCLickListener onItemCLickListener;


    public void setOnItemCLickListener(OnItemCLickListener onItemCLickListener) {
        this.onItemCLickListener = onItemCLickListener;
    }

    public interface OnItemCLickListener {
        void onItemclickListener(int position);
    }

    final class ViewHolder extends MyAdapter.ViewHolder {

        public ViewHolder(int layoutId) {
            super(layoutId);
        }

        @Override
        public void onBindView(int position) {

            // The no-argument getItemViewType() is this holder's own type, set when it was
            // created, so it matches the inflated layout even when the holder is reused.
            if (getItemViewType() == 0) {
                RecyclerView recyclerView = findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                // A new child adapter and layout manager are built on every bind, and this code
                // hands no data to the child adapter.
                HomeAChildItemAdapter1 homeAChildAdapter1 = new HomeAChildItemAdapter1(getContext());
                recyclerView.setAdapter(homeAChildAdapter1);

                homeAChildAdapter1.setOnItemCLickListener(new HomeAChildItemAdapter1.OnItemCLickListener() {
                    @Override
                    public void onItemclickListener(String id, String typeName) {
                    }
                });
            } else {
                RecyclerView recyclerView = findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                HomeAChildItemAdapter2 homeAChildItemAdapter = new HomeAChildItemAdapter2(getContext());
                recyclerView.setAdapter(homeAChildItemAdapter);

                homeAChildItemAdapter.setOnItemCLickListener(new HomeAChildItemAdapter2.OnItemCLickListener() {
                    @Override
                    public void onItemclickListener(String id, String factoryId) {
                        // Forwards only this outer row's position, which is 1 here. The child's id
                        // and factoryId are not passed on.
                        if (onItemCLickListener != null) {
                            onItemCLickListener.onItemclickListener(position);
                        }
                    }
                });
            }

        }
    }

}
