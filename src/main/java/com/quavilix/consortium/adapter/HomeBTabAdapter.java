/*
 * Shows a row of tabs from HomeBTablBean entries, each labelled with its article type name, and
 * tracks one selected tab in mPosition, starting with the first. The selected tab is drawn enabled
 * on white with a visible orange underline, and the others are disabled on grey with no underline.
 * Tapping a tab makes it the selection, redraws all tabs and hands that tab's id to
 * OnItemClickListener.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.quavilix.consortium.bean.java_bean.HomeBTablBean;
import com.quavilix.consortium.common.MyAdapter;
import com.jwfy.consortium.R;

import java.util.List;

public class HomeBTabAdapter extends MyAdapter<HomeBTablBean.DataBean> {

    private OnItemClickListener onItemClickListener;

    public HomeBTabAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public HomeBTabAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeBTabAdapter.ViewHolder();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(String id);
    }

    /**
     * Adapter position of the selected tab; 0 means the first tab shows as selected before any
     * tap.
     */
    private int mPosition = 0;

    final class ViewHolder extends MyAdapter.ViewHolder {

        @BindView(R.id.iv_item_name)
        TextView tvItemName;

        @BindView(R.id.view_line)
        View view_line;

        public ViewHolder() {
            super(R.layout.home_b_tab_item);
        }

        @Override
        public void onBindView(int position) {
            List<HomeBTablBean.DataBean> data = getData();
            if (data.size() == 0) {
                return;
            }
            tvItemName.setText(data.get(position).getArticleTypeName());

            // Both branches set the text state, the underline visibility and the background, so a
            // recycled cell never keeps the look of the tab it showed before.
            if (position == mPosition) {
                tvItemName.setEnabled(true);
                view_line.setVisibility(View.VISIBLE);
                view_line.setBackgroundColor(getResources().getColor(R.color.color_FF9B0C));
                itemView.setBackgroundColor(getResources().getColor(com.quavilix.base.R.color.white));
            } else {
                tvItemName.setEnabled(false);
                view_line.setVisibility(View.GONE);
                itemView.setBackgroundColor(getResources().getColor(R.color.color_F4F4F4));
            }

            itemView.setOnClickListener(view -> {
                // notifyDataSetChanged only schedules the rebind for a later layout pass, so
                // mPosition, set on the next line, is already updated when the tabs are redrawn.
                notifyDataSetChanged();
                mPosition = position;
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(data.get(position).getId());
                }
            });
        }
    }


}
