/*
 * Shows a mixed list of HomeAListBean rows, where each row's typeId picks both its cell layout and
 * how the cell is filled. getItemViewType returns the typeId, onCreateViewHolder turns it into one
 * of four layouts, and onBindView branches on the same typeId to look up that layout's views and
 * fill them. Types 1, 2 and 3 show a service image, title, address and salary. Type 5 shows title,
 * description, salary, nickname and a round avatar. A tap anywhere on a row sends the row's id as
 * text to OnItenLickLisrner.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quavilix.consortium.bean.java_bean.HomeAListBean;
import com.quavilix.consortium.common.MyAdapter;
import com.quavilix.consortium.widget.CircleTransform;
import com.jwfy.consortium.R;

public class HomeFragmentAAdapter extends MyAdapter<HomeAListBean.RowsBean> {
    /**
     * Shared across onCreateViewHolder calls, so a view type other than 1, 2, 3 or 5 reuses
     * whichever layout was picked last, or 0 if none was picked yet.
     */
    private int layout;

    public HomeFragmentAAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public HomeFragmentAAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The numbers are typeId values from getItemViewType: for example, a row with typeId 2
        // gets information_type_adapter_item2, while typeId 5 gets home_fragment_item instead of a
        // fourth information layout.
        if (viewType == 1) {
            layout = R.layout.information_type_adapter_item;//资源
        } else if (viewType == 2) {
            layout = R.layout.information_type_adapter_item2;//资源
        } else if (viewType == 3) {
            layout = R.layout.information_type_adapter_item3;//资源
        } else if (viewType == 5) {
            layout = R.layout.home_fragment_item;//资源
        }
        return new HomeFragmentAAdapter.ViewHolder(layout);
    }

    /**
     * 以类型id作为item布局类型
     */
    @Override
    public int getItemViewType(int position) {
        // RecyclerView reuses a holder only for rows returning the same view type, so a cell built
        // for one typeId is bound only with rows whose onBindView branch matches its layout.
        return getData().get(position).getTypeId();
    }

    /**
     * Read when a tap happens, so it may be set after rows are bound; when it is null, taps do
     * nothing.
     */
    private OnItenLickLisrner onItenLickLisrner;

    public void setOnItenLickLisrner(OnItenLickLisrner onItenLickLisrner) {
        this.onItenLickLisrner = onItenLickLisrner;
    }

    public interface OnItenLickLisrner {
        void onItemClickListener(String id);

        void onButtonClickListener(int position);
    }


    final class ViewHolder extends MyAdapter.ViewHolder {
        private ViewHolder(int layoutId) {
            super(layoutId);
        }

        @Override
        public void onBindView(int position) {
            // getData() is indexed directly by position, so the list must still hold that index
            // when the bind runs.
            HomeAListBean.RowsBean rowsBean = getData().get(position);
            // A null entry returns before anything is set, so a recycled cell keeps its previous
            // click handler and content.
            if (rowsBean == null) {
                return;
            }

            itemView.setOnClickListener(view -> {
                if (onItenLickLisrner != null) {
                    // Appending to an empty string hands the id to the listener as a String,
                    // whatever type getId returns.
                    onItenLickLisrner.onItemClickListener(rowsBean.getId() + "");
                }
            });

            if (rowsBean.getTypeId() == 1) {
                ImageView item1_img = findViewById(R.id.item1_img);
                TextView item_1_title = findViewById(R.id.item_1_title);
                TextView item_1_tv_distance = findViewById(R.id.item_1_tv_distance);
                TextView item_1_tv_address = findViewById(R.id.item_1_tv_address);
                TextView item_1_tv_my = findViewById(R.id.item_1_tv_my);
                TextView item_1_tv_time = findViewById(R.id.item_1_tv_time);

                // Each field here is written only when non-empty; an empty value leaves whatever
                // image or text the view already held.
                if (!TextUtils.isEmpty(rowsBean.getServiceImage())) {
                    Glide.with(getContext()).load(rowsBean.getServiceImage()).into(item1_img);
                }

                if (!TextUtils.isEmpty(rowsBean.getTitleName())) {
                    item_1_title.setText(rowsBean.getTitleName());
                }

                if (!TextUtils.isEmpty(rowsBean.getServiceAddress())) {
                    item_1_tv_address.setText(rowsBean.getServiceAddress());
                }

                if (!TextUtils.isEmpty(rowsBean.getSalary())) {
                    item_1_tv_my.setText(rowsBean.getSalary());
                }

            } else if (rowsBean.getTypeId() == 2) {
                ImageView item_2_img = findViewById(R.id.item_2_img);
                TextView item_2_tv_name = findViewById(R.id.item_2_tv_name);
                TextView tv_distance = findViewById(R.id.tv_distance);
                TextView tv_address = findViewById(R.id.tv_address);
                TextView tv_my = findViewById(R.id.tv_my);
                LinearLayout ll_lxsj = findViewById(R.id.ll_lxsj);

                if (!TextUtils.isEmpty(rowsBean.getServiceImage())) {
                    Glide.with(getContext()).load(rowsBean.getServiceImage()).into(item_2_img);
                }

                if (!TextUtils.isEmpty(rowsBean.getTitleName())) {
                    item_2_tv_name.setText(rowsBean.getTitleName());
                }

                if (!TextUtils.isEmpty(rowsBean.getServiceAddress())) {
                    tv_address.setText(rowsBean.getServiceAddress());
                }

                if (!TextUtils.isEmpty(rowsBean.getSalary())) {
                    tv_my.setText(rowsBean.getSalary());
                }

            } else if (rowsBean.getTypeId() == 3) {
                // Types 2 and 3 fill the same four fields and differ only in the image and name
                // view ids of their layouts.
                ImageView iv_img = findViewById(R.id.iv_img);
                TextView tv_name = findViewById(R.id.tv_name);
                TextView tv_distance = findViewById(R.id.tv_distance);
                TextView tv_address = findViewById(R.id.tv_address);
                TextView tv_my = findViewById(R.id.tv_my);
                LinearLayout ll_lxsj = findViewById(R.id.ll_lxsj);

                if (!TextUtils.isEmpty(rowsBean.getServiceImage())) {
                    Glide.with(getContext()).load(rowsBean.getServiceImage()).into(iv_img);
                }

                if (!TextUtils.isEmpty(rowsBean.getTitleName())) {
                    tv_name.setText(rowsBean.getTitleName());
                }

                if (!TextUtils.isEmpty(rowsBean.getServiceAddress())) {
                    tv_address.setText(rowsBean.getServiceAddress());
                }

                if (!TextUtils.isEmpty(rowsBean.getSalary())) {
                    tv_my.setText(rowsBean.getSalary());
                }
            } else if (rowsBean.getTypeId() == 5) {
                TextView tv_title = findViewById(R.id.tv_title);
                TextView tv_content = findViewById(R.id.tv_content);
                TextView tv_mianyi = findViewById(R.id.tv_mianyi);
                ImageView iv_user_header = findViewById(R.id.iv_user_header);
                TextView user_name = findViewById(R.id.user_name);
                TextView tv_renz = findViewById(R.id.tv_renz);
                TextView tv_shenq = findViewById(R.id.tv_shenq);

                // Unlike the other fields, title and description are reset to empty text when the
                // row has no value.
                if (TextUtils.isEmpty(rowsBean.getTitleName())) {
                    tv_title.setText("");
                } else {
                    tv_title.setText(rowsBean.getTitleName());
                }


                if (TextUtils.isEmpty(rowsBean.getDescribes())) {
                    tv_content.setText("");
                } else {
                    tv_content.setText(rowsBean.getDescribes());
                }


                if (!TextUtils.isEmpty(rowsBean.getUserPhoto())) {
                    // The avatar is centre-cropped, made round by CircleTransform and cached on
                    // disk in both source and transformed form; header_icon shows while loading,
                    // on error or for a null model.
                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.header_icon)
                            .placeholder(R.drawable.header_icon)
                            .fallback(R.drawable.header_icon)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new CircleTransform(getContext()));
                    Glide.with(getContext()).load(rowsBean.getUserPhoto()).apply(options).into(iv_user_header);
                }

                if (!TextUtils.isEmpty(rowsBean.getSalary())) {
                    tv_mianyi.setText(rowsBean.getSalary());
                }

                if (!TextUtils.isEmpty(rowsBean.getNickname())) {
                    user_name.setText(rowsBean.getNickname());
                }

            }

        }
    }
}
