/*
 * Shows a list of shops, one row per NewFragmentBData.DataBean, with image, name, open or closed
 * state, distance and address. The inner ViewHolder inflates new_fragment_b_item and fills its
 * views from getData() on each bind. A click on a row hands the shop image, user name and id to
 * the OnItemClickListeners set on the adapter.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.quavilix.consortium.bean.java_bean.NewFragmentBData;
import com.quavilix.consortium.common.MyAdapter;
import com.quavilix.consortium.widget.Formatter;
import com.jwfy.consortium.R;

import java.util.List;

public class NewFragmentBAdapter extends MyAdapter<NewFragmentBData.DataBean> {

    public NewFragmentBAdapter(Context context) {

        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    final class ViewHolder extends MyAdapter.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_shop_name)
        TextView tvShopName;
        @BindView(R.id.tv_shope_julo)
        TextView tvShopeJulo;
        @BindView(R.id.tv_shope_address)
        TextView tvShopeAddress;
        @BindView(R.id.tv_shope_state)
        TextView tvShopeState;


        public ViewHolder() {
            super(R.layout.new_fragment_b_item);
        }

        @Override
        public void onBindView(int position) {
            List<NewFragmentBData.DataBean> data = getData();
            // Returns before indexing when the data is null or empty, so a bind then leaves the
            // row's views as they were.
            if(data==null||data.size()==0){
                return;
            }
            NewFragmentBData.DataBean dataBean =  data.get(position);
            // Glide loads the shop image asynchronously into ivIcon, with no fallback or error
            // image configured here.
            Glide.with(getContext()).load(dataBean.getShopImg()).into(ivIcon);
            // Name and address are set only when they are non-empty, so an empty value keeps the
            // view's earlier text.
            if(!TextUtils.isEmpty(dataBean.getUserName())){
                tvShopName.setText(dataBean.getUserName());
            }
            //营业状态,0停业,1营业中
            int businessStatus = dataBean.getBusinessStatus();
            // Only the values 0 and 1 change the state text; any other status leaves the text the
            // view already had.
            if(businessStatus==0){
                tvShopeState.setText("停业中。。");
            }else if(businessStatus==1){
                tvShopeState.setText("营业中");
            }
            String  distance =""+dataBean.getDistance();
            if(!TextUtils.isEmpty(distance)){
                // The raw distance goes through Formatter.down, and the result is placed between a
                // distance label and a km suffix.
                tvShopeJulo.setText("距离："+ Formatter.down(dataBean.getDistance())+"km");
            }else {
                tvShopeJulo.setText("距离无法确定");
            }

            if(!TextUtils.isEmpty(dataBean.getAddress())){
                tvShopeAddress.setText(dataBean.getAddress());
            }
            // A new listener is attached on every bind and replaces the previous one on this
            // itemView. It captures this bind's dataBean, so a recycled row reports the shop it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read when the click happens, so a listener set after the rows
                    // are bound still receives clicks; if none is set, clicks are ignored.
                    if(onItemClickListeners!=null){
                        onItemClickListeners.onItemCicliListent(dataBean.getShopImg(),dataBean.getUserName(),dataBean.getId());
                    }
                }
            });
        }
    }


    private OnItemClickListeners onItemClickListeners;

    public void  setOnItemClickListeners(OnItemClickListeners onItemClickListeners){
        this.onItemClickListeners = onItemClickListeners;
    }
    /**
     * Receives the clicked shop's image, user name and id, in that order.
     */
    public interface OnItemClickListeners{
        void onItemCicliListent(String shopImg, String userName,String shopeId);
    }


}
