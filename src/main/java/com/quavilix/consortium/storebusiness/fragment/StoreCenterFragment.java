/*
 * The store owner's home screen. initView fills the header from user JSON saved in
 * SharedPreferences and paints the two business-status buttons from the saved status. initData
 * then asks the server for the unread-message count and today's income. Clicks open XPopup bottom
 * sheets, start activities, open the dialer or send a new business status. Requests go through
 * EasyHttp bound to the host activity, and the ones that show a loading dialog hide it in both
 * their success and failure callbacks. serviceMobile, the saved status and the two today labels
 * are shared between the initial load and the click handlers.
 */
package com.quavilix.consortium.storebusiness.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.LoginBean;
import com.quavilix.consortium.bean.java_bean.MessageNum;
import com.quavilix.consortium.bean.net_bean.GUnreadCountByUserIdApi;
import com.quavilix.consortium.bean.net_bean.ModifyBusinessStatusAPi;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.helper.ImageUtil;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.storebusiness.activity.NoticeMessageActivity;
import com.quavilix.consortium.storebusiness.activity.StoreEditInfoActivity;
import com.quavilix.consortium.storebusiness.activity.StoreManagerActivity;
import com.quavilix.consortium.storebusiness.dialog.CollectionDepotDialog;
import com.quavilix.consortium.storebusiness.dialog.MyHisOrderDialog;
import com.quavilix.consortium.storebusiness.dialog.MyInComeDialog;
import com.quavilix.consortium.storebusiness.dialog.RefundManagerDialog;
import com.quavilix.consortium.storebusiness.dialog.UnderGoodsDialog;
import com.quavilix.consortium.storebusiness.net_bean.ChangeStoreStatusApi;
import com.quavilix.consortium.storebusiness.net_bean.StoreHisOrderApi;
import com.quavilix.consortium.storebusiness.net_bean.StoreHisOrderBean;
import com.quavilix.consortium.storebusiness.net_bean.StoreMyIncomeApi;
import com.quavilix.consortium.storebusiness.net_bean.StoreMyIncomeBean;
import com.quavilix.consortium.ui.activity.UserSettingActivity;
import com.jwfy.consortium.R;
import com.lxj.xpopup.XPopup;

public class StoreCenterFragment extends MyFragment<StoreManagerActivity> {

    @BindView(R.id.iv_user_header)
    ImageView ivUserHeader;
    @BindView(R.id.iv_mess)
    ImageView ivMess;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.store_des)
    TextView storeDes;
    @BindView(R.id.store_phone)
    TextView storePhone;
    @BindView(R.id.store_state_top)
    TextView storeStateTop;
    @BindView(R.id.store_state_bottom)
    TextView storeStateBottom;
    @BindView(R.id.tv_rz)
    TextView tvRz;
    @BindView(R.id.ll_renzheng)
    LinearLayout llRenzheng;
    @BindView(R.id.money_today)
    TextView moneyToday;
    @BindView(R.id.order_today)
    TextView orderToday;
    /**
     * Stays empty unless setViewData finds saved user info. The customer click checks it and shows
     * a toast instead of dialing when it is empty.
     */
    private String serviceMobile = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_center;
    }

    @Override
    protected void initView() {
        setViewData();
        //店铺营业状态
        int businessStatus = SharedPreferencesUtils.getBusinessStatus(getContext());
        // Status 0 paints the "status1" pair of backgrounds and status 1 paints the plain pair.
        // Any other value leaves the backgrounds from the layout.
        if(businessStatus==0) {
            storeStateTop.setBackgroundResource(R.drawable.store_center_store_status1);
            storeStateBottom.setBackgroundResource(R.drawable.store_center_store_status_unselect1);
        }else if(businessStatus==1){
            storeStateTop.setBackgroundResource(R.drawable.store_center_store_status);
            storeStateBottom.setBackgroundResource(R.drawable.store_center_store_status_unselect);
        }
    }

    @Override
    protected void initData() {

        messageData();
        loadTodayIncome();

    }

        /**
         * A count above zero shows mess_img, and zero or less shows the plain message icon. A null
         * result and a failed request both leave the icon as it is.
         */
        private void messageData() {
            EasyHttp.post(getActivity())
                    .api(new GUnreadCountByUserIdApi())
                    .request(new OnHttpListener<MessageNum>() {
                        @Override
                        public void onSucceed(MessageNum messageNum) {
                            if (messageNum == null) return;
                            if (messageNum.getData() > 0)
                                ivMess.setImageResource(R.drawable.mess_img);
                            else
                                ivMess.setImageResource(R.drawable.store_center_message);
                        }

                        @Override
                        public void onFail(Exception e) {

                        }
                    });


        }

    @OnClick({R.id.refund_manager, R.id.collection_depot, R.id.my_income, R.id.his_order, R.id.under_goods, R.id.iv_user_header, R.id.store_edit,R.id.store_state_bottom,R.id.store_state_top,R.id.customer,R.id.ll_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.refund_manager:  //退款管理
                // The 500 ms duration is set on the XPopup class itself rather than on this
                // builder, which is why every popup branch sets it again just before building.
                XPopup.setAnimationDuration(500);
                new XPopup.Builder(getContext())
                        .enableDrag(true)
                        .asCustom(new RefundManagerDialog(getContext()))
                        .show();
                break;
            case R.id.collection_depot: //集采云仓
                XPopup.setAnimationDuration(500);
                new XPopup.Builder(getContext())
                        .enableDrag(true)
                        .asCustom(new CollectionDepotDialog(getContext()))
                        .show();
                break;
            case R.id.my_income:  //我的收入
                // The income popup opens only after the server replies; see getMyIncome.
                getMyIncome();
                break;
            case R.id.his_order:  //历史订单
                getHisOrder();
                break;
            case R.id.under_goods: //下架商品
                XPopup.setAnimationDuration(500);
                new XPopup.Builder(getContext())
                        .enableDrag(true)
                        .asCustom(new UnderGoodsDialog(getContext()))
                        .show();
                break;
            case R.id.iv_user_header:
                Intent intent = new Intent(getContext(), UserSettingActivity.class);
                intent.putExtra("jump_type",1);
                startActivity(intent);
                break;
            case R.id.store_state_top:
                // Backgrounds switch at once, before the server replies; the saved status changes
                // only in modifyBusinessStatus's success callback. Top sends status 1, bottom sends
                // status 0.
                storeStateTop.setBackgroundResource(R.drawable.store_center_store_status);
                storeStateBottom.setBackgroundResource(R.drawable.store_center_store_status_unselect);
                modifyBusinessStatus(1);
                break;
            case R.id.store_state_bottom:
                storeStateTop.setBackgroundResource(R.drawable.store_center_store_status1);
                storeStateBottom.setBackgroundResource(R.drawable.store_center_store_status_unselect1);
                modifyBusinessStatus(0);
                break;
            case R.id.store_edit:
                Intent intent1 = new Intent(getContext(), StoreEditInfoActivity.class);
                startActivity(intent1);
                break;
            case R.id.customer:
                // ACTION_DIAL opens the dialer with the number filled in from a "tel:" URI and
                // does not place the call itself.
                if (!TextUtils.isEmpty(serviceMobile)) {
                    Intent intent2 = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + serviceMobile);
                    intent2.setData(data);
                    startActivity(intent2);
                } else {
                    toast("暂无服务号码");
                }
                break;
            case R.id.ll_message:
                // Switches to the no-unread icon as soon as the message screen opens, without
                // asking the server. Only another messageData call can show the unread icon again.
                ivMess.setImageResource(R.drawable.store_center_message);
                Intent  intent3 = new Intent(getContext(), NoticeMessageActivity.class);
                startActivity(intent3);
                break;
        }
    }

//修改营业状态
    public void  modifyBusinessStatus(int state){
        // The callback captures state, so the value saved on success is exactly the one that was
        // sent. A failed request changes nothing that is saved.
        EasyHttp.post(getActivity())
                .api(new ModifyBusinessStatusAPi().setBusinessStatus(state))
                .request(new OnHttpListener<HttpData>() {

                    @Override
                    public void onSucceed(HttpData result) {
                        SharedPreferencesUtils.setParam(getContext(), "BusinessStatus", state);
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }



    private void setViewData() {
        // An empty default means no user info has been saved, so the header keeps its layout
        // values and serviceMobile stays empty.
        String userInfo = (String) SharedPreferencesUtils.getParam(getContext(), "user_info", "");
        if (!TextUtils.isEmpty(userInfo)) {
            // Gson maps the saved JSON onto LoginBean, and malformed JSON makes fromJson throw.
            LoginBean bean = new Gson().fromJson(userInfo, LoginBean.class);
            ImageUtil.loadCircleImage(bean.getUserPhoto(), ivUserHeader);
            tvUserName.setText(bean.getNickname());
            storeDes.setText(bean.getSignature());
            storePhone.setText(bean.getServiceMobile());
            // Kept so the customer click can dial without parsing the JSON again.
            serviceMobile = bean.getServiceMobile();
        }
    }



    private void getMyIncome() {
        // The loading dialog opened here is closed first thing in both callbacks, so the early
        // return below still closes it.
        showDialog();
        EasyHttp.post(getActivity())
                .api(new StoreMyIncomeApi())
                .request(new OnHttpListener<HttpData<StoreMyIncomeBean>>() {
                    @Override
                    public void onSucceed(HttpData<StoreMyIncomeBean> storeMyIncomeBeanHttpData) {
                        hideDialog();
                        StoreMyIncomeBean data = storeMyIncomeBeanHttpData.getData();
                        // A null data field returns before the code is checked, so neither the
                        // popup nor the labels change.
                        if (data == null) return;
                        // Only code 1000000 opens the popup and refreshes the labels. Any other
                        // code is dropped silently.
                        if (storeMyIncomeBeanHttpData.getCode() == 1000000) {
                            XPopup.setAnimationDuration(500);
                            new XPopup.Builder(getContext())
                                    .enableDrag(true)
                                    .asCustom(new MyInComeDialog(getContext(),storeMyIncomeBeanHttpData.getData()))
                                    .show();
                            // Same labels as loadTodayIncome. For example, 3 orders and a profit of
                            // 12.5 give "今日接单：3单" and "总盈利：¥12.5元".
                            orderToday.setText("今日接单："+data.getTodayOrderCount()+"单");
                            moneyToday.setText("总盈利：¥"+data.getTotalProfit()+"元");
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                    }
                });
    }

    /**
     * Calls the same income API as getMyIncome but quietly. It shows no loading dialog, checks no
     * code and opens no popup, and it rewrites the two labels whenever data is non-null.
     */
    public void loadTodayIncome() {
        EasyHttp.post(getActivity())
                .api(new StoreMyIncomeApi())
                .request(new OnHttpListener<HttpData<StoreMyIncomeBean>>() {
                    @Override
                    public void onSucceed(HttpData<StoreMyIncomeBean> storeMyIncomeBeanHttpData) {

                        StoreMyIncomeBean data = storeMyIncomeBeanHttpData.getData();
                        if (data == null) return;

                        orderToday.setText("今日接单："+data.getTodayOrderCount()+"单");
                        moneyToday.setText("总盈利：¥"+data.getTotalProfit()+"元");


                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Loads the order history and opens it in MyHisOrderDialog, with a loading dialog shown while
     * the request runs.
     */
    private void getHisOrder() {
        showDialog();
        EasyHttp.post(getActivity())
                .api(new StoreHisOrderApi())
                .request(new OnHttpListener<HttpData<StoreHisOrderBean>>() {
                    @Override
                    public void onSucceed(HttpData<StoreHisOrderBean> storeHisOrderBeanHttpData) {
                        hideDialog();

                        // Only code 1000000 opens the history popup. Unlike getMyIncome, data is
                        // not checked for null before it is handed to the dialog.
                        if (storeHisOrderBeanHttpData.getCode() == 1000000) {
                            XPopup.setAnimationDuration(500);
                            new XPopup.Builder(getContext())
                                    .enableDrag(true)
                                    .asCustom(new MyHisOrderDialog(getContext(), storeHisOrderBeanHttpData.getData()))
                                    .show();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                    }
                });
    }

    /**
     * Sends status through ChangeStoreStatusApi behind a loading dialog. Success and failure both
     * only hide the dialog, and the saved status and the buttons are left unchanged.
     */
    private void changeStoreState(int status) {
        showDialog();
        EasyHttp.post(getActivity())
                .api(new ChangeStoreStatusApi(status))
                .request(new OnHttpListener<HttpData<StoreHisOrderBean>>() {
                    @Override
                    public void onSucceed(HttpData<StoreHisOrderBean> storeHisOrderBeanHttpData) {
                        hideDialog();

                        storeHisOrderBeanHttpData.getCode();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                    }
                });
    }
}
