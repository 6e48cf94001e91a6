/*
 * Binds category names into a single-choice list. The row at mPosition shows an underline view,
 * and two specific type codes get a highlight text colour. Tapping a row moves the selection
 * there, rebinds every row so the old underline hides, and passes the row's id and type to the
 * listener.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.quavilix.consortium.bean.java_bean.HomeBTablBean;
import com.quavilix.consortium.common.MyAdapter;
import com.jwfy.consortium.R;

import java.util.List;

/**
 * 商家分类  适配器 1
 */

public class ShopeClassificationAdaapter1 extends MyAdapter<HomeBTablBean.DataBean> {


    private OnItemClickListeners onItemClickListeners;
    /**
     * Index of the selected row. It starts at 0, so the first row is marked before any tap, and it
     * keeps its value when the data is replaced.
     */
    private int mPosition=0;

    public ShopeClassificationAdaapter1(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    final class ViewHolder extends MyAdapter.ViewHolder {

        @BindView(R.id.tv_text)
        TextView tvText;

        @BindView(R.id.v_line)
        View vLine;

        public ViewHolder() {
            super(R.layout.shope_classification_item);
        }

        @Override
        public void onBindView(int position) {
            final List<HomeBTablBean.DataBean> data = getData();
            if (data == null || data.size() == 0) {
                return;
            }
            final HomeBTablBean.DataBean dataBean = data.get(position);
            tvText.setText(dataBean.getArticleTypeName());
            // Both branches run on every bind because a recycled view carries its old visibility.
            if(mPosition == position){
                vLine.setVisibility(View.VISIBLE);
            } else {
                vLine.setVisibility(View.GONE);
            }
            String typeCode = dataBean.getTypeCode();
            // TextUtils.equals accepts a null typeCode, which falls through to the default colour.
            if(TextUtils.equals("YHHD", typeCode) || TextUtils.equals("XSQG", typeCode)){
                tvText.setTextColor(getColor(R.color.color_F6B030));
            } else {
                tvText.setTextColor(getColor(R.color.color_4a3630));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPosition = position;
                    // Only the new position is stored, not the old one, so a full refresh is
                    // needed to hide the previous underline.
                    notifyDataSetChanged();
                    if (onItemClickListeners != null) {
                        onItemClickListeners.onItemCicliListent(dataBean.getId(),dataBean.getType());
                    }
                }
            });
        }
    }


    public void setOnItemClickListeners(OnItemClickListeners onItemClickListeners) {
        this.onItemClickListeners = onItemClickListeners;
    }

    public interface OnItemClickListeners {
        void onItemCicliListent(String Id,String type);
    }
}
