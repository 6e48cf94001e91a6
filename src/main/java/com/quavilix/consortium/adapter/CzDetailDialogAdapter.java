/*
 * Shows a list of image URLs as center-cropped thumbnails with rounded corners. Each tap reports
 * its position together with the whole list to an optional listener, which reads the field at
 * click time.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quavilix.consortium.common.MyAdapter;
import com.jwfy.consortium.R;

import java.util.List;

public class CzDetailDialogAdapter extends MyAdapter<String> {
    private CzDetailDialogAdapter.OnItemClickListener onItemClickListener;

    public CzDetailDialogAdapter(Context context) {
        super(context);
    }

    @Override
    public CzDetailDialogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CzDetailDialogAdapter.ViewHolder();
    }

    final class ViewHolder extends MyAdapter.ViewHolder {
        @BindView(R.id.iv_img)
        ImageView ivImg;

        public ViewHolder() {
            super(R.layout.cz_detail_dialog_adapter);
        }

        @Override
        public void onBindView(int position) {
            // Held in a final local so the click listener captures the exact list this bind
            // indexed into.
            final List<String> data = getData();
            if (data != null) {
                if (data.size() != 0) {
                    // Glide applies CenterCrop first and then RoundedCorners with a 5 pixel
                    // radius, so the corners are rounded on the cropped bitmap.
                    Glide.with(getContext())
                            .load(data.get(position))
                            .apply(new RequestOptions()
                                    .transforms(new CenterCrop(), new RoundedCorners(5)))
                            .into(ivImg);
                    // Replaced on every bind so the captured position and list follow the reused
                    // holder; while no listener is set, a tap does nothing.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClickListener(position, data);
                            }
                        }
                    });
                }
            }
        }
    }

    public void setOnItemClickListener(CzDetailDialogAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Called with the tapped index and the list that index refers to.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, List<String> imgData);
    }
}
