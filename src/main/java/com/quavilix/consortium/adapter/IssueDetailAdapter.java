/*
 * Shows a list of strings as images, one issue_detail_img_item cell per entry, with each string
 * handed to Glide as the image source for iv_img.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.quavilix.consortium.common.MyAdapter;
import com.jwfy.consortium.R;

import java.util.List;

public class IssueDetailAdapter extends MyAdapter<String> {
    public IssueDetailAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public IssueDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IssueDetailAdapter.ViewHolder();
    }

    final class ViewHolder extends MyAdapter.ViewHolder {

        private ViewHolder() {
            super(R.layout.issue_detail_img_item);
        }

        @Override
        public void onBindView(int position) {
            ImageView iv_img = findViewById(R.id.iv_img);
            List<String> data = getData();
            // A null or empty list returns before Glide is called, leaving the image view as it
            // was.
            if (data == null || data.size() <= 0) {
                return;
            }
            // Each bind starts a new load into the same view, which replaces any load still
            // running for the row the cell showed before.
            Glide.with(getContext()).load(data.get(position)).into(iv_img);
        }
    }
}
