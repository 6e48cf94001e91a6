/*
 * Shows three order-statistics panels (today, this week, all time) and offers back and logout
 * buttons. initData starts three independent POST requests, one per panel. Each success callback
 * writes turnover, order count and sales into its own trio of TextViews, so the replies can arrive
 * in any order without touching one another. A reply whose data is null leaves that panel as the
 * layout drew it. The logout button blanks the stored login entries and hands control to
 * NewLoginActivity.
 */
package com.quavilix.consortium.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.ThisWeekBean;
import com.quavilix.consortium.bean.java_bean.ToDayOrderBean;
import com.quavilix.consortium.bean.net_bean.AllStatisticApi;
import com.quavilix.consortium.bean.net_bean.TodayStatisticApi;
import com.quavilix.consortium.bean.net_bean.WeekStatisticApi;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.helper.ActivityStackManager;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.jwfy.consortium.R;

public class OrderTjActivity extends MyActivity {

    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Filled by toDay(): yye gets the turnover, cjl the order count and xl the sales. The
     * this_week_* and all_* trios below follow the same mapping.
     */
    @BindView(R.id.to_day_yye)
    TextView toDayYye;
    @BindView(R.id.to_day_cjl)
    TextView toDayCjl;
    @BindView(R.id.to_day_xl)
    TextView toDayXl;
    @BindView(R.id.this_week_yye)
    TextView thisWeekYye;
    @BindView(R.id.this_week_cjl)
    TextView thisWeekCjl;
    @BindView(R.id.this_week_xl)
    TextView thisWeekXl;
    @BindView(R.id.all_yye)
    TextView allYye;
    @BindView(R.id.all_cjl)
    TextView allCjl;
    @BindView(R.id.all_xl)
    TextView allXl;
    @BindView(R.id.tv_login)
    TextView tv_login;

    @Override
    protected int getLayoutId() {
        return R.layout.order_tj_activity;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Each call only starts a request and returns, so no request waits for another and their
        // callbacks may run in any order.
        toDay();
        week();
        all();
    }

    /**
     * Posts TodayStatisticApi with no parameters set and fills the today panel from the
     * ToDayOrderBean in the reply.
     */
    private void toDay() {
        EasyHttp.post(getActivity())
                .api(new TodayStatisticApi())
                .request(new OnHttpListener<HttpData<ToDayOrderBean>>() {
                    @Override
                    public void onSucceed(HttpData<ToDayOrderBean> result) {
                        // A reply without a data body returns here instead of dereferencing null,
                        // so the panel keeps its current text.
                        if (result.getData() == null) return;
                        ToDayOrderBean data = result.getData();
                        // String.valueOf turns the getter's value into text, so a number is shown
                        // as written. Passed straight to setText, an int would be taken as a
                        // resource id.
                        toDayYye.setText(String.valueOf(data.getTurnover()));
                        toDayCjl.setText(String.valueOf(data.getOrderNumber()));
                        toDayXl.setText(String.valueOf(data.getSales()));
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Same flow as toDay(), but the reply is parsed as ThisWeekBean and written to the this-week
     * trio.
     */
    private void week() {
        EasyHttp.post(getActivity())
                .api(new WeekStatisticApi())
                .request(new OnHttpListener<HttpData<ThisWeekBean>>() {
                    @Override
                    public void onSucceed(HttpData<ThisWeekBean> result) {
                        if (result.getData() == null) return;
                        ThisWeekBean data = result.getData();
                        thisWeekYye.setText(String.valueOf(data.getTurnover()));
                        thisWeekCjl.setText(String.valueOf(data.getOrderNumber()));
                        thisWeekXl.setText(String.valueOf(data.getSales()));
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Same flow again. The all-time reply is parsed with ToDayOrderBean, so it must share that
     * bean's turnover, order-number and sales fields.
     */
    private void all() {
        EasyHttp.post(getActivity())
                .api(new AllStatisticApi())
                .request(new OnHttpListener<HttpData<ToDayOrderBean>>() {
                    @Override
                    public void onSucceed(HttpData<ToDayOrderBean> result) {
                        if (result.getData() == null) return;
                        ToDayOrderBean data = result.getData();
                        allYye.setText(String.valueOf(data.getTurnover()));
                        allCjl.setText(String.valueOf(data.getOrderNumber()));
                        allXl.setText(String.valueOf(data.getSales()));
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }


    @OnClick({R.id.iv_back, R.id.tv_left_text, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_left_text:
                finish();
                break;
            // Logout blanks the three string entries and writes -1 to both flags. It then starts
            // NewLoginActivity and passes that class to ActivityStackManager.finishAllActivities.
            case R.id.tv_login:
                //退出
                SharedPreferencesUtils.setParam(getBaseContext(), "user_info", "");
                SharedPreferencesUtils.setParam(getBaseContext(), "user_token", "");
                SharedPreferencesUtils.setParam(getBaseContext(), "user_type", "");
                SharedPreferencesUtils.setParam(getBaseContext(), "isAttestation", -1);
                SharedPreferencesUtils.setParam(getBaseContext(), "isReal", -1);
                startActivity(NewLoginActivity.class);
                ActivityStackManager.getInstance().finishAllActivities(NewLoginActivity.class);
                break;
        }
    }
}
