/*
 * Shows search results of two kinds in one list, reusing the row layouts of the rent and
 * recruitment lists. Each row's typeId is its view type: 1 selects rent_fragment_rl_adapter and 5
 * selects recruitment_adapter. onBindView fills the views of whichever layout was chosen. A tap
 * reports the row's id, typeId and position, so the caller can tell the two kinds apart.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quavilix.consortium.bean.java_bean.HomeAListBean;
import com.quavilix.consortium.common.MyAdapter;
import com.jwfy.consortium.R;

import java.util.List;

public class SearchAdapter extends MyAdapter<HomeAListBean.RowsBean> {

    /**
     * Set by onCreateViewHolder just before it is passed to the new holder.
     */
    private int layout;
    public SearchAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType; for example, a row with typeId 5 is inflated from
        // recruitment_adapter.
        if (viewType == 1) {
            layout = R.layout.rent_fragment_rl_adapter;
        } else if (viewType == 5) {
            layout = R.layout.recruitment_adapter;
        }
        return new ViewHolder(layout);
    }

    @Override
    public int getItemViewType(int position) {
        // Rows of the same typeId share recycled holders, so a holder's layout always matches its
        // row's branch in onBindView.
        return getData().get(position).getTypeId();
    }

    final class ViewHolder extends MyAdapter.ViewHolder{


        public ViewHolder(int layoutId) {
            super(layoutId);
        }

        @Override
        public void onBindView(int position) {
            List<HomeAListBean.RowsBean> listData = getData();
            // Returns before get(position), which would throw on a null or empty list.
            if (listData == null || listData.size() == 0) return;
            HomeAListBean.RowsBean data = listData.get(position);
            // A null row is skipped after the list check.
            if (data == null) return;

            // The listener is replaced on each bind and read at tap time; the id, typeId and
            // position it reports are those captured in this bind.
            itemView.setOnClickListener(clickedView-> {
                if (onItenLickLisrner != null) {
                    onItenLickLisrner.onItemClickListener(data.getId(),data.getTypeId(),position);
                }
            });
            // The branches follow the layout ids: type 1 uses iv_img and type 5 uses iv_icon, with
            // the title and description shown the same way in both.
            if (data.getTypeId() == 1) {
                TextView tvTitle = findViewById(R.id.tv_title);
                TextView tvContent = findViewById(R.id.tv_content);
                FrameLayout ll_linear = findViewById(R.id.ll_linear);
                ImageView iv_img = findViewById(R.id.iv_img);
                // CenterCrop runs before the 5-pixel RoundedCorners, so the corners are cut from
                // the cropped image.
                Glide.with(getContext()).load(data.getServiceImage()).apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(5))).into(iv_img);
                if (!TextUtils.isEmpty(data.getTitleName())) tvTitle.setText(data.getTitleName());
                if (!TextUtils.isEmpty(data.getDescribes())) tvContent.setText(data.getDescribes());
            } else if (data.getTypeId() == 5) {
                ImageView iv_icon = findViewById(R.id.iv_icon);
                TextView tv_title = findViewById(R.id.tv_title);
                TextView tv_content = findViewById(R.id.tv_content);
                Glide.with(getContext()).load(data.getServiceImage()).apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(5))).into(iv_icon);
                if (!TextUtils.isEmpty(data.getTitleName())) tv_title.setText(data.getTitleName());
                if (!TextUtils.isEmpty(data.getDescribes())) tv_content.setText(data.getDescribes());
            }
        }
    }


    private OnItenLickLisrner onItenLickLisrner;

    public interface OnItenLickLisrner {

        void onButtonClickListener(int i);

        void onItemClickListener(String id,int typeId, int position);
    }

    public void setOnItenLickLisrner(OnItenLickLisrner onItenLickLisrner) {
        this.onItenLickLisrner = onItenLickLisrner;
    }
}
