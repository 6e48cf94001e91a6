/*
 * Shows a fixed strip of eight icon-and-title cells taken from two arrays held in the adapter, not
 * from getData. Any tap is reported through a listener that receives no arguments.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.quavilix.consortium.common.MyAdapter;
import com.jwfy.consortium.R;

public class HomeATopAdapter extends MyAdapter<String> {
    /**
     * Its length sets the item count, so titles needs at least as many entries, or binding a later
     * position throws ArrayIndexOutOfBoundsException.
     */
    private int[] icons = {R.drawable.home_top_icon3, R.drawable.home_top_icon2, R.drawable.home_top_icon1, R.drawable.home_top_icon3
            , R.drawable.home_top_icon1, R.drawable.home_top_icon2, R.drawable.home_top_icon1, R.drawable.home_top_icon3};
    /**
     * Paired with icons by index; for example, position 0 shows home_top_icon3 with the first
     * title.
     */
    private String[] titles = {"示例商户甲", "示例商户乙", "示例商户甲", "示例商户乙", "示例商户甲", "示例商户乙", "示例商户甲", "示例商户乙"};
    private OnItenLickLisrner onItenLickLisrner;

    public HomeATopAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    final class ViewHolder extends MyAdapter.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;

        private ViewHolder() {
            super(R.layout.home_a_top_item);
        }

        @Override
        public void onBindView(int position) {
            ivIcon.setImageResource(icons[position]);
            tvName.setText(titles[position]);

            // The callback gets no position, so every cell produces the same call; while no
            // listener is set, a tap does nothing.
            itemView.setOnClickListener(view -> {
                if (onItenLickLisrner != null)
                    onItenLickLisrner.onItemClickListener();
            });

        }
    }

    public void setOnItenLickLisrner(OnItenLickLisrner onItenLickLisrner) {
        this.onItenLickLisrner = onItenLickLisrner;
    }


    /**
     * Single no-argument callback for any cell tap.
     */
    public interface OnItenLickLisrner {
        void onItemClickListener();
    }
}
