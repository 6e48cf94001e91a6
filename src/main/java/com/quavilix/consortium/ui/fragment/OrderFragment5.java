/*
 * Shows a paged list of orders fetched with order state 4, with pull-to-refresh, load-more and a
 * refund flow started from a row's left button. initView pads the layout, registers this fragment
 * as the refresh and load-more listener and builds the adapter; initData then loads the first page
 * behind a progress dialog. pageNo and all_page_count are shared by getData and onLoadMore:
 * onLoadMore raises the page, and each reply recomputes the page count from its total. Confirming
 * rows in the refund dialog posts a refund and, on success, reloads the list from page 1.
 */
package com.quavilix.consortium.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.OrderFragmentRecyclerAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.OrderListBean;
import com.quavilix.consortium.bean.java_bean.DetailsBean;
import com.quavilix.consortium.bean.java_bean.RefundOrderBean;
import com.quavilix.consortium.bean.net_bean.OrderListApi;
import com.quavilix.consortium.bean.net_bean.OrderRefundApi;
import com.quavilix.consortium.bean.net_bean.RefundOrderApi;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.dialog.RefundORderListDialog;
import com.quavilix.consortium.helper.NavigationBarInfo;
import com.quavilix.consortium.ui.HomeActivity;
import com.quavilix.consortium.ui.activity.OrderListDetailActivity;
import com.quavilix.consortium.widget.WrapRecyclerView;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment5 extends MyFragment<HomeActivity> implements OnRefreshLoadMoreListener {
    /**
     * 4交易完成
     */
    @BindView(R.id.recyclerView)
    WrapRecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    @BindView(R.id.ll_linear)
    LinearLayout ll_linear;
    private OrderFragmentRecyclerAdapter mAdapter;
    /**
     * One-based page sent with each list request: onRefresh sets it to 1, onLoadMore raises it
     * before asking, and a failed load-more lowers it again.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private int data_all_count = 0;
    /**
     * Number of pages the total spans at pageSize rows each; see the ceiling division in getData.
     */
    private int  all_page_count = 0;
    public static OrderFragment5 newInstance() {
        return new OrderFragment5();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_fragment4;
    }

    @Override
    protected void initView() {
        // Bottom padding equal to the height NavigationBarInfo reports for this activity, applied
        // to the container that holds the list.
        int bottomBarHeight = NavigationBarInfo.getNavigationBarHeight(getActivity());
        ll_linear.setPadding(0,0,0,bottomBarHeight);
        smart.setOnRefreshLoadMoreListener(this);
        initRl();
    }

    private void initRl() {
        mAdapter = new OrderFragmentRecyclerAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        // A row tap opens OrderListDetailActivity with the row's id under "order_id"; the left
        // button is handled by order state below.
        mAdapter.setOnItemClickListener(new OrderFragmentRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(String id) {
                Intent intent = new Intent(getContext(), OrderListDetailActivity.class);
                intent.putExtra("order_id",id);
                startActivity(intent);
            }

            @Override
            public void onLeftButtonClickListener(int orderState, String id, int position) {
                // Only an order in state 2 starts the refund flow; the left button does nothing
                // for any other state.
                if (orderState==2){
                    refundOrder(id);
                }
            }

            @Override
            public void onRightButtonClickListener(int orderState, String id, double price, String orderId) {

            }
        });
    }

    @Override
    protected void initData() {
      getData(false,false);
    }

    /**
     * The flags say who started the request: refresh, load-more, or neither for the first load,
     * the only case that shows the blocking dialog. The callbacks use them to finish the matching
     * indicator.
     */
    private void getData(boolean isRefresh,boolean isLoadMore) {
        if (!isRefresh&&!isLoadMore){
            showDialog();
        }
        EasyHttp.post(getActivity())
                .api(new OrderListApi()
                        .setOrderState(4) //4交易完成
                        .setPageNo(pageNo)
                        .setPageSize(pageSize)
                )
                .request(new OnHttpListener<HttpData<OrderListBean>>() {
                    @Override
                    public void onSucceed(HttpData<OrderListBean> result) {
                        hideDialog();
                        // Indicators are finished before the null check so the spinner stops even
                        // when the reply carries no data.
                        if (isRefresh){
                            smart.finishRefresh();
                        }
                        if (isLoadMore) {
                            smart.finishLoadMore();
                        }
                        if (result.getData()==null)return;
                        data_all_count = result.getData().getTotal();
                        // Ceiling division: 41 rows give (41-1)/20+1 = 3 pages, 40 rows give 2,
                        // and a total of 0 gives (0-1)/20+1 = 1 because Java division truncates
                        // toward zero.
                        all_page_count = (data_all_count-1)/pageSize + 1 ;
                        List<OrderListBean.RowsBean> rows = result.getData().getRows();
                        if (isLoadMore){
                            // Rows for a page past the reported count are dropped rather than
                            // appended.
                            if (pageNo<=all_page_count){
                                mAdapter.addData(rows);
                            }
                        }else{
                            // The first load and a refresh both replace the whole list, since both
                            // ask for page 1.
                            mAdapter.setData(rows);
                            // The empty view replaces the list only when page 1 comes back with no
                            // rows; any row shows the list again.
                            if (pageNo==1&&rows.size()==0){
                                ll_empty.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }else{
                                ll_empty.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        if (isRefresh){
                            smart.finishRefresh();
                        }
                        if (isLoadMore) {
                            pageNo--; // the next load-more asks for this page again
                            smart.finishLoadMore();
                        }
                    }
                });
    }
    /**
     * Asks RefundOrderApi for page 1, 20 rows, type 2 and platform type 2 for this order id, and
     * shows the returned rows in a RefundORderListDialog.
     */
    private void refundOrder(String id){
        EasyHttp.post(getActivity())
                .api(new RefundOrderApi()
                        .setId(id)
                        .setPageNo(1)
                        .setPageSize(20)
                        .setType(2)
                        .setPlateFormType(2)
                )
                .request(new OnHttpListener<HttpData<RefundOrderBean>>() {
                    @Override
                    public void onSucceed(HttpData<RefundOrderBean> result) {
                        if (result.getData()==null)return;
                        List<RefundOrderBean.RowsBean> rows = result.getData().getRows();
                        // The dialog is built from the returned rows, and the selectData it
                        // reports is what refund scans for checked rows.
                        RefundORderListDialog.Builder builder = new RefundORderListDialog.Builder(getActivity(),rows);
                        builder.setOnSelectOrderIdListener(new RefundORderListDialog.Builder.OnSelectOrderIdListener() {
                            @Override
                            public void onSelectOrderIdListener(String description, double refundAmount, List<RefundOrderBean.RowsBean> selectData) {
                                    // The builder is passed along so refund can close the dialog
                                    // once the refund is taken or the request fails.
                                    refund(id,description,refundAmount,selectData,builder);
                            }
                        });
                        builder.show();
                    }
                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting before the request makes every refresh ask for page 1 and replace the list
        // rather than append.
        pageNo = 1;
        getData(true,false);
    }
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // On the last reported page, load-more stops at once. This includes the time before any
        // reply, when the count is still 0.
        if (pageNo>=all_page_count){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }else{
            pageNo++;
            getData(false,true);
        }
    }
    /**
     * Collects the id of each row whose isCheck flag is set, e.g. three rows with the first and
     * last checked give two details, then posts them with the description, amount and order id.
     * With nothing checked an empty list is sent.
     */
    private void refund(String id,String description,double refundAmount,List<RefundOrderBean.RowsBean> rows,RefundORderListDialog.Builder builder){

        ArrayList<DetailsBean> details = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).isCheck()){
                DetailsBean detailsBean = new DetailsBean();
                detailsBean.setDetailId(rows.get(i).getId());
                details.add(detailsBean);
            }
        }
        EasyHttp.post(getActivity())
                .api(new OrderRefundApi()
                        .setDescription(description)
                        .setOrderId(id)
                        .setRefundAmount(refundAmount)
                        .setOrderRefundDetails(details)
                )
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        // A refusal arrives here with the server's code and message.
                        if (result.getCode()!=1000000){
                            toast(result.getMessage());
                            return;
                        }
                        // A code of 1000000 counts as success: autoRefresh triggers onRefresh,
                        // which reloads the list from page 1.
                        smart.autoRefresh();
                        toast("退款成功");
                        builder.dismiss();
                    }
                    @Override
                    public void onFail(Exception e) {
                        toast("退款失败");
                        // A transport failure closes the dialog too, while a refusal with another
                        // code leaves it open with the server's message.
                        builder.dismiss();
                    }
                });
    }
}
