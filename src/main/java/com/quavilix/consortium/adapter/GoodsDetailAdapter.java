/*
 * Loads each string in the list as an image into one ImageView per row with Glide. The same error
 * drawable is drawn both when the string is null and when loading fails.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quavilix.consortium.common.MyAdapter;
import com.jwfy.consortium.R;

import java.util.List;

public class GoodsDetailAdapter extends MyAdapter<String> {
    public GoodsDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    final class ViewHolder extends MyAdapter.ViewHolder {

        @BindView(R.id.item_img)
        ImageView itemImg;

        public ViewHolder() {
            super(R.layout.goods_detail_item);
        }

        @Override
        public void onBindView(int position) {
            List<String> data = getData();
            // Built again on each bind; fallback and error both point at the same drawable.
            RequestOptions requestOptions = new RequestOptions()
                    .fallback(R.drawable.ic_hint_error) //url为空的时候,显示的图片
                    .error(R.drawable.ic_hint_error);//图片加载失败后，显示的图片
            // Glide.with ties the request to the context from getContext, and into replaces any
            // earlier request on the reused ImageView.
            Glide.with(getContext())
                    .load(data.get(position))
                    .apply(requestOptions)
                    .into(itemImg);
        }
    }
}
