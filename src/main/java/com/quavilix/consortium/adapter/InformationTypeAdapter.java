/*
 * Shows a mixed list of HomeAListBean rows, where each row's typeId picks its layout and the
 * fields it fills. getItemViewType returns the typeId, onCreateViewHolder maps 1, 2, 3 and 5 to
 * the four information_type_adapter_item layouts, and onBindView branches on the same typeId to
 * fill that layout's views. Each field it fills is written on every bind, so recycled cells show
 * only the current row. A missing value is replaced by a cleared image, empty text, the default
 * avatar or the fixed salary text. Tapping a row hands its id as text to OnItenLickLisrner.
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
import com.quavilix.consortium.bean.java_bean.HomeAListBean;
import com.quavilix.consortium.common.MyAdapter;
import com.jwfy.consortium.R;

public class InformationTypeAdapter extends MyAdapter<HomeAListBean.RowsBean> {
    /**
     * Shared across onCreateViewHolder calls, so an unlisted view type keeps the last layout
     * chosen, or 0 before any match.
     */
    private int layout;

    public InformationTypeAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * 以类型id作为item布局类型
     */
    @Override
    public int getItemViewType(int position) {
        // A holder built for one typeId is reused only for rows returning the same value, so the
        // branch onBindView takes always matches the inflated layout.
        return getData().get(position).getTypeId();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // For example, typeId 5 selects information_type_adapter_item4, the only layout whose
        // number differs from its type.
        if (viewType == 1) {
            layout = R.layout.information_type_adapter_item;//资源
        } else if (viewType == 2) {
            layout = R.layout.information_type_adapter_item2;//资源
        } else if (viewType == 3) {
            layout = R.layout.information_type_adapter_item3;//资源
        } else if (viewType == 5) {
            layout = R.layout.information_type_adapter_item4;//资源
        }
        return new ViewHolder(layout);
    }

    /**
     * Read when a tap happens, so it can be set after rows are bound; when it is null, taps have
     * no effect.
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
            // getData() is indexed directly, so the list must still hold this position when the
            // bind runs.
            HomeAListBean.RowsBean rowsBean = getData().get(position);
            // A null row returns before anything is set, so a recycled cell keeps its previous
            // click handler and content.
            if (rowsBean == null) {
                return;
            }

            itemView.setOnClickListener(view -> {
                if (onItenLickLisrner != null) {
                    // Concatenating with an empty string turns whatever getId returns into the
                    // String the listener takes.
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

                // An empty field shows what a new row shows (no image, no text, 面议), not what a
                // recycled row showed before.
                if (!TextUtils.isEmpty(rowsBean.getServiceImage())) {
                    Glide.with(getContext()).load(rowsBean.getServiceImage()).into(item1_img);
                } else {
                    // clear cancels any pending load into this view and removes its image, so a
                    // load started for the cell's previous row cannot arrive later.
                    Glide.with(getContext()).clear(item1_img);
                }

                if (!TextUtils.isEmpty(rowsBean.getTitleName())) {
                    item_1_title.setText(rowsBean.getTitleName());
                } else {
                    item_1_title.setText("");
                }

                if (!TextUtils.isEmpty(rowsBean.getServiceAddress())) {
                    item_1_tv_address.setText(rowsBean.getServiceAddress());
                } else {
                    item_1_tv_address.setText("");
                }

                if (!TextUtils.isEmpty(rowsBean.getSalary())) {
                    item_1_tv_my.setText(rowsBean.getSalary());
                } else {
                    // For example, a row whose salary is null or "" shows 面议 here; types 2, 3 and
                    // 5 use the same text.
                    item_1_tv_my.setText("面议");
                }

            } else if (rowsBean.getTypeId() == 2) {
                // Types 2 and 3 follow type 1's rules, using their own layouts' view ids.
                ImageView item_2_img = findViewById(R.id.item_2_img);
                TextView item_2_tv_name = findViewById(R.id.item_2_tv_name);
                TextView tv_distance = findViewById(R.id.tv_distance);
                TextView tv_address = findViewById(R.id.tv_address);
                TextView tv_my = findViewById(R.id.tv_my);
                LinearLayout ll_lxsj = findViewById(R.id.ll_lxsj);

                if (!TextUtils.isEmpty(rowsBean.getServiceImage())) {
                    Glide.with(getContext()).load(rowsBean.getServiceImage()).into(item_2_img);
                } else {
                    Glide.with(getContext()).clear(item_2_img);
                }

                if (!TextUtils.isEmpty(rowsBean.getTitleName())) {
                    item_2_tv_name.setText(rowsBean.getTitleName());
                } else {
                    item_2_tv_name.setText("");
                }

                if (!TextUtils.isEmpty(rowsBean.getServiceAddress())) {
                    tv_address.setText(rowsBean.getServiceAddress());
                } else {
                    tv_address.setText("");
                }

                if (!TextUtils.isEmpty(rowsBean.getSalary())) {
                    tv_my.setText(rowsBean.getSalary());
                } else {
                    tv_my.setText("面议");
                }

            } else if (rowsBean.getTypeId() == 3) {
                ImageView iv_img = findViewById(R.id.iv_img);
                TextView tv_name = findViewById(R.id.tv_name);
                TextView tv_distance = findViewById(R.id.tv_distance);
                TextView tv_address = findViewById(R.id.tv_address);
                TextView tv_my = findViewById(R.id.tv_my);
                LinearLayout ll_lxsj = findViewById(R.id.ll_lxsj);

                if (!TextUtils.isEmpty(rowsBean.getServiceImage())) {
                    Glide.with(getContext()).load(rowsBean.getServiceImage()).into(iv_img);
                } else {
                    Glide.with(getContext()).clear(iv_img);
                }

                if (!TextUtils.isEmpty(rowsBean.getTitleName())) {
                    tv_name.setText(rowsBean.getTitleName());
                } else {
                    tv_name.setText("");
                }

                if (!TextUtils.isEmpty(rowsBean.getServiceAddress())) {
                    tv_address.setText(rowsBean.getServiceAddress());
                } else {
                    tv_address.setText("");
                }

                if (!TextUtils.isEmpty(rowsBean.getSalary())) {
                    tv_my.setText(rowsBean.getSalary());
                } else {
                    tv_my.setText("面议");
                }
            } else if (rowsBean.getTypeId() == 5) {
                // Type 5 describes a job post: the company name goes in the title, the job name in
                // tv_zhiwei, the description in tv_content and the salary in tv_mianyi.
                TextView tv_title = findViewById(R.id.tv_title);
                TextView tv_zhiwei = findViewById(R.id.tv_zhiwei);
                TextView tv_gslx = findViewById(R.id.tv_gslx);
                TextView tv_content = findViewById(R.id.tv_content);
                TextView tv_mianyi = findViewById(R.id.tv_mianyi);
                TextView tv_shenq = findViewById(R.id.tv_shenq);
                TextView user_name = findViewById(R.id.user_name);
                ImageView iv_user_header = findViewById(R.id.iv_user_header);

                if (!TextUtils.isEmpty(rowsBean.getUserPhoto())) {
                    Glide.with(getContext()).load(rowsBean.getUserPhoto()).into(iv_user_header);
                } else {
                    // Loading the bundled header_icon through Glide, rather than setting it
                    // directly, also replaces any request still running for the previous row's
                    // photo.
                    Glide.with(getContext()).load(R.drawable.header_icon).into(iv_user_header);
                }

                if (!TextUtils.isEmpty(rowsBean.getNickname())) {
                    user_name.setText(rowsBean.getNickname());
                } else {
                    user_name.setText("");
                }

                if (!TextUtils.isEmpty(rowsBean.getCompanyName())) {
                    tv_title.setText(rowsBean.getCompanyName());
                } else {
                    tv_title.setText("");
                }

                if (!TextUtils.isEmpty(rowsBean.getJobName())) {
                    tv_zhiwei.setText(rowsBean.getJobName());
                } else {
                    tv_zhiwei.setText("");
                }

                if (!TextUtils.isEmpty(rowsBean.getDescribes())) {
                    tv_content.setText(rowsBean.getDescribes());
                } else {
                    tv_content.setText("");
                }

                if (!TextUtils.isEmpty(rowsBean.getSalary())) {
                    tv_mianyi.setText(rowsBean.getSalary());
                } else {
                    tv_mianyi.setText("面议");
                }
            }

        }
    }
}
