/*
 * Lists notice messages from MessgeBean.ListBean items, each with its message text, a formatted
 * time and a divider below it. onBindView takes the item at the position from getData(), sets the
 * title, formats addTime with DateUtil and the shared pattern field, and hides the divider on the
 * last row.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.quavilix.base.R;
import com.quavilix.consortium.bean.java_bean.MessgeBean;
import com.quavilix.consortium.common.MyAdapter;
import com.quavilix.consortium.helper.DateUtil;

import java.util.List;

public class NoticeMessageAdapter  extends MyAdapter<MessgeBean.ListBean> {


    /**
     * The one format that DateUtil.getDateToString gets for every row's time.
     */
    String pattern = "YY-MM-dd HH:mm";
    public NoticeMessageAdapter(Context context) {
        super(context);
    }


    @Override
    public NoticeMessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeMessageAdapter.ViewHolder();
    }


    final class ViewHolder extends MyAdapter.ViewHolder {
        /**
         * The time and title ids come from com.quavilix.base.R, while the divider id and the row
         * layout come from com.jwfy.consortium.R.
         */
        @BindView(com.quavilix.base.R.id.time)
        TextView time;
        @BindView(R.id.title)
        TextView title;
        @BindView(com.jwfy.consortium.R.id.v_line)
        View v_line;



        public ViewHolder() {
            super(com.jwfy.consortium.R.layout.notice_message_adapter);
        }


        @Override
        public void onBindView(int position) {
            List<MessgeBean.ListBean> list = getData();
            if(list==null||list.size()==0){
                return;
            }
            MessgeBean.ListBean  listBean = list.get(position);

            if(!TextUtils.isEmpty(listBean.getMessage())){
                title.setText(listBean.getMessage());
            }
            long addTime = listBean.getAddTime();
            // A time of zero or less hides the time view instead of formatting it. VISIBLE is set
            // again explicitly because a recycled row may have had the view hidden.
            if(addTime>0){
                time.setVisibility(View.VISIBLE);
                String dateToString = DateUtil.getDateToString(listBean.getAddTime(),pattern);
                time.setText(dateToString);
            }else{
                time.setVisibility(View.GONE);
            }
            //判断是否是最后一条
            if (getData().size()-1==position){
                // With three messages, only position 2 equals size minus one, so the last row
                // hides its divider while rows 0 and 1 keep theirs.
                v_line.setVisibility(View.GONE);
            }else{
                v_line.setVisibility(View.VISIBLE);
            }

        }
    }
}
