/*
 * Shows rows of mixed kinds, where each row's typeId picks both its layout and how it is filled.
 * getItemViewType returns the typeId. onCreateViewHolder maps types 1, 2, 3 and 5 to four layouts,
 * and onBindView branches on the same typeId, so each branch looks up only ids that its layout
 * contains. A tap on any row passes the row's id, as text, to the listener set through
 * setOnItenLickLisrner.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavilix.consortium.bean.java_bean.HomeAListBean;
import com.quavilix.consortium.common.MyAdapter;
import com.jwfy.consortium.R;

public class SameCityAdapter extends MyAdapter<HomeAListBean.RowsBean> {


    /**
     * Written by onCreateViewHolder just before it is passed to the new holder, so it only carries
     * a value from one call to the next.
     */
    private int layout;
    public SameCityAdapter(Context context) {
        super(context);
    }

    @Override
    public MyAdapter<HomeAListBean.RowsBean>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the row's typeId from getItemViewType; for example, a row with typeId 2 gets
        // information_type_adapter_item2.
        if (viewType == 1) {
            layout = R.layout.information_type_adapter_item;
        } else if (viewType == 2) {
            layout = R.layout.information_type_adapter_item2;
        } else if (viewType == 3) {
            layout = R.layout.information_type_adapter_item3;
        }else if (viewType == 5) {
            layout = R.layout.home_fragment_item;
        }
        return new ViewHolde(layout);
    }

    @Override
    public int getItemViewType(int position) {
        // Using typeId as the view type means rows of the same kind share recycled holders, and
        // the layout always matches the branch taken in onBindView.
        return getData().get(position).getTypeId();
    }

    final class ViewHolde extends MyAdapter.ViewHolder{

        /**
         * Views are found by id at bind time rather than held in fields, because each of the four
         * layouts has its own set of ids.
         */
        public ViewHolde(int layoutId) {
            super(layoutId);
        }

        @Override
        public void onBindView(int position) {

            HomeAListBean.RowsBean data = getData().get(position);
            // Skips a null row; position itself must index an existing row, since get(position)
            // runs first.
            if (data == null) return;

            // The listener field is read when the tap happens, so one set after binding still
            // receives taps.
            itemView.setOnClickListener(clickedView-> {
                if (onItenLickLisrner != null) {
                    // getId() returns a String, and concatenating "" passes it unchanged; a null
                    // id arrives as the text "null".
                    onItenLickLisrner.onItemClickListener(data.getId() + "");
                }
            });
            // Types 1 to 3 load the service image only for a non-empty URL, and they set title,
            // address and salary only when each is non-empty.
            if (data.getTypeId() == 1) {
                ImageView item1_img = findViewById(R.id.item1_img);
                TextView item_1_title = findViewById(R.id.item_1_title);
                TextView item_1_tv_distance = findViewById(R.id.item_1_tv_distance);
                TextView item_1_tv_address = findViewById(R.id.item_1_tv_address);
                TextView item_1_tv_my = findViewById(R.id.item_1_tv_my);
                TextView item_1_tv_time = findViewById(R.id.item_1_tv_time);

                if (!TextUtils.isEmpty(data.getServiceImage()))
                    Glide.with(getContext()).load(data.getServiceImage()).into(item1_img);
                if (!TextUtils.isEmpty(data.getTitleName()))
                    item_1_title.setText(data.getTitleName());
                if (!TextUtils.isEmpty(data.getServiceAddress()))
                    item_1_tv_address.setText(data.getServiceAddress());
                if (!TextUtils.isEmpty(data.getSalary()))
                    item_1_tv_my.setText(data.getSalary());

            } else if (data.getTypeId() == 2) {
                ImageView item_2_img = findViewById(R.id.item_2_img);
                TextView item_2_tv_name = findViewById(R.id.item_2_tv_name);
                TextView tv_distance = findViewById(R.id.tv_distance);
                TextView tv_address = findViewById(R.id.tv_address);
                TextView tv_my = findViewById(R.id.tv_my);
                LinearLayout ll_lxsj = findViewById(R.id.ll_lxsj);


                if (!TextUtils.isEmpty(data.getServiceImage()))
                    Glide.with(getContext()).load(data.getServiceImage()).into(item_2_img);
                if (!TextUtils.isEmpty(data.getTitleName())) item_2_tv_name.setText(data.getTitleName());
                if (!TextUtils.isEmpty(data.getServiceAddress()))
                    tv_address.setText(data.getServiceAddress());
                if (!TextUtils.isEmpty(data.getSalary())) tv_my.setText(data.getSalary());
            } else if (data.getTypeId() == 3) {
                ImageView iv_img = findViewById(R.id.iv_img);
                TextView tv_name = findViewById(R.id.tv_name);
                TextView tv_distance = findViewById(R.id.tv_distance);
                TextView tv_address = findViewById(R.id.tv_address);
                TextView tv_my = findViewById(R.id.tv_my);
                LinearLayout ll_lxsj = findViewById(R.id.ll_lxsj);


                if (!TextUtils.isEmpty(data.getServiceImage()))
                  Glide.with(getContext()).load(data.getServiceImage()).into(iv_img);
                if (!TextUtils.isEmpty(data.getTitleName())) tv_name.setText(data.getTitleName());
                if (!TextUtils.isEmpty(data.getServiceAddress()))
                    tv_address.setText(data.getServiceAddress());
                if (!TextUtils.isEmpty(data.getSalary())) tv_my.setText(data.getSalary());
            } else if (data.getTypeId() == 5){
                TextView tv_title = findViewById(R.id.tv_title);
                TextView tv_content = findViewById(R.id.tv_content);
                TextView tv_mianyi = findViewById(R.id.tv_mianyi);
                ImageView iv_user_header = findViewById(R.id.iv_user_header);
                TextView user_name = findViewById(R.id.user_name);
                TextView tv_renz = findViewById(R.id.tv_renz);
                TextView tv_shenq = findViewById(R.id.tv_shenq);

                // Type 5 clears the title and content to "" when they are missing, so they never
                // show text left over from an earlier bind.
                if (TextUtils.isEmpty(data.getTitleName())) {
                    tv_title.setText("");
                } else {
                    tv_title.setText(data.getTitleName());
                }
                if (TextUtils.isEmpty(data.getDescribes())) {
                    tv_content.setText("");
                } else {
                    tv_content.setText(data.getDescribes());
                }
                // Type 5 shows the poster's photo and nickname instead of a service image, and it
                // puts the salary in tv_mianyi.
                if (!TextUtils.isEmpty(data.getUserPhoto()))
                    Glide.with(getContext()).load(data.getUserPhoto()).into(iv_user_header);
                if (!TextUtils.isEmpty(data.getSalary())) tv_mianyi.setText(data.getSalary());
                if (!TextUtils.isEmpty(data.getNickname())) user_name.setText(data.getNickname());
            }
        }
    }


    /**
     * Null until set; read at tap time by every row's click handler.
     */
    private OnItenLickLisrner onItenLickLisrner;

    public interface OnItenLickLisrner {

        void onButtonClickListener(int i);

        void onItemClickListener(String id);
    }

    public void setOnItenLickLisrner(OnItenLickLisrner onItenLickLisrner) {
        this.onItenLickLisrner = onItenLickLisrner;
    }
}
