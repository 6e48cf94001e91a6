/*
 * Binds advertisement article rows: a title, a short description and a rounded, center-cropped
 * image. A tap reports the article id and its factory id. Rows come from a
 * NewGuangGaoBean.RowsBean list held by MyAdapter. The owner sets the listener, and it is read
 * when a row is tapped.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quavilix.consortium.bean.java_bean.NewGuangGaoBean;
import com.quavilix.consortium.common.MyAdapter;
import com.jwfy.consortium.R;

import java.util.List;

/**
 * 广告适配器
 */

public class HomeAChildItemAdapter2 extends MyAdapter<NewGuangGaoBean.RowsBean> {
    /**
     * Null until set; taps do nothing while it is null.
     */
    private HomeAChildItemAdapter2.OnItemCLickListener onItemCLickListener;

    public HomeAChildItemAdapter2(Context context) {
        super(context);
    }

    @Override
    public HomeAChildItemAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeAChildItemAdapter2.ViewHolder();
    }

    final class ViewHolder extends MyAdapter.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_goods_describe)
        TextView tvGoodsDescribe;

        public ViewHolder() {
            super(R.layout.home_fragment_a_child_item_2);
        }

        @Override
        public void onBindView(int position) {
            List<NewGuangGaoBean.RowsBean> list = getData();
            if (list != null) {
                if (list.size() != 0) {
                    // Final so the click listener below captures this bind's row.
                    final NewGuangGaoBean.RowsBean data = getData().get(position);
                    // Title and description are only written when non-empty. Since holders are
                    // reused, an empty value leaves the text from the row this holder showed
                    // before.
                    if (!TextUtils.isEmpty(data.getArticleTitle()))
                        tvGoodsName.setText(data.getArticleTitle());
                    if (!TextUtils.isEmpty(data.getArticlePresentation()))
                        tvGoodsDescribe.setText(data.getArticlePresentation());
                    // The image is requested even when title or description was skipped;
                    // CenterCrop runs before a 5 pixel RoundedCorners.
                    Glide.with(getContext())
                            .load(data.getArticleImg())
                            .apply(new RequestOptions()
                                    .transforms(new CenterCrop(), new RoundedCorners(5)))
                            .into(ivIcon);
                    // Replaced on every bind so the captured row follows the reused holder.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onItemCLickListener != null) {
                                // Sends articleId and articleFactoryId in the order of the
                                // interface parameters id and factoryId.
                                onItemCLickListener.onItemclickListener(data.getArticleId(),data.getArticleFactoryId());
                            }
                        }
                    });
                }
            }
        }
    }

    public void setOnItemCLickListener(HomeAChildItemAdapter2.OnItemCLickListener onItemCLickListener) {
        this.onItemCLickListener = onItemCLickListener;
    }

    /**
     * Single callback for a row tap, carrying the article and factory ids.
     */
    public interface OnItemCLickListener{
        void onItemclickListener(String id,String factoryId);
    }

}
