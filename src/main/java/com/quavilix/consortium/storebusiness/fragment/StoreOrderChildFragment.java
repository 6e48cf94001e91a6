/*
 * Shows one tab of store orders for a given cateType, loading them page by page into a list, with
 * an empty view when the first page has no rows. Each instance also listens on the RxBus for
 * StoreOrderOpData events and reloads its first page when one arrives. Tapping an order fetches
 * its detail behind a progress dialog and shows it in a draggable popup.
 */
package com.quavilix.consortium.storebusiness.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.quavilix.base.BaseAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.rxbus.StoreOrderOpData;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.storebusiness.activity.StoreManagerActivity;
import com.quavilix.consortium.storebusiness.adapter.MyOrderAdapter;
import com.quavilix.consortium.storebusiness.dialog.StoreOrderDetailDialog;
import com.quavilix.consortium.storebusiness.net_bean.StoreOrderApi;
import com.quavilix.consortium.storebusiness.net_bean.StoreOrderBean;
import com.quavilix.consortium.storebusiness.net_bean.StoreOrderDetailApi;
import com.quavilix.consortium.storebusiness.net_bean.StoreOrderDetailBean;
import com.jwfy.consortium.R;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Des  商家订单的子控件
 */
public class StoreOrderChildFragment extends MyFragment<StoreManagerActivity>
        implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
    @BindView(R.id.rv_order)
    RecyclerView rvOrder;
    @BindView(R.id.srl_order)
    SmartRefreshLayout srlOrder;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private MyOrderAdapter orderAdapter;
    /**
     * Set only through getInstance and sent as the first parameter of every order request;
     * StoreOrderFragment passes the tab index 0, 1 or 2.
     */
    private int cateType;//需要加载的数据的类型

    public static StoreOrderChildFragment getInstance(int cateType) {
        StoreOrderChildFragment orderChildFragment = new StoreOrderChildFragment();
        orderChildFragment.cateType = cateType;
        return orderChildFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_order;
    }

    @Override
    protected void initView() {
        srlOrder.setOnRefreshLoadMoreListener(this);
        initAdapter();
        // Comes after initAdapter, because an event calls getOrder, which reads orderAdapter.
        initEvent();

    }

    @SuppressLint("CheckResult")
    private void initEvent() {
        // Any StoreOrderOpData event reloads the first page. Each tab subscribes on its own, so
        // one event reloads every tab that is alive.
        addDisposable(RxBus.getDefault().toFlowable(StoreOrderOpData.class)
                .subscribe(data -> getOrder(true)));
    }

    private void initAdapter() {
        orderAdapter = new MyOrderAdapter(getContext());
        rvOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        orderAdapter.setOnItemClickListener(this);
        rvOrder.setAdapter(orderAdapter);
    }

    @Override
    protected void initData() {
        // autoRefresh fires onRefresh, which loads the first page.
        srlOrder.autoRefresh();
    }



    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        StoreOrderBean.RowsBean order = orderAdapter.getData().get(position);
        // The tapped row's id drives the detail request.
        getOrderDetailData(order.getId());

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getOrder(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getOrder(false);
    }

    /**
     * 获取订单数据
     */
    public void getOrder(boolean isRefresh) {

        EasyHttp.post(getActivity())
                .api(new StoreOrderApi(
                        cateType,
                        orderAdapter.getNextPage(isRefresh),
                        orderAdapter.getSize()))
                .request(new OnHttpListener<HttpData<StoreOrderBean>>() {
                    @Override
                    public void onSucceed(HttpData<StoreOrderBean> result) {
                        srlOrder.finishRefresh();
                        //如果是本地刷新且没有数据则显示空控件
                        if (isRefresh) {

                            // Only a refresh changes visibility. A null body or zero rows shows
                            // the empty view, while an empty later page leaves the list showing.
                            if (result.getData() == null || result.getData().getRows().size() <= 0) {
                                llEmpty.setVisibility(View.VISIBLE);
                                rvOrder.setVisibility(View.GONE);
                            } else {
                                llEmpty.setVisibility(View.GONE);
                                rvOrder.setVisibility(View.VISIBLE);
                            }
                        }
                        // A null body is passed on as null rows.
                        orderAdapter.addData(result.getData() == null ? null : result.getData().getRows(), srlOrder, isRefresh);

                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        srlOrder.finishRefresh();
                        srlOrder.finishLoadMore();

                    }
                });
    }

    /**
     * 获取订单的详细内容
     */
    private void getOrderDetailData(int orderId) {
        // The progress dialog is hidden in both callbacks.
        showDialog();

        EasyHttp.post(this)
                .api(new StoreOrderDetailApi(orderId))
                .request(new OnHttpListener<HttpData<StoreOrderDetailBean>>() {
                    @Override
                    public void onSucceed(HttpData<StoreOrderDetailBean> result) {
                        hideDialog();
                        // The popup opens only for this exact result code; any other code shows
                        // the server's message instead.
                        if (result.getCode() == 1000000) {

                            XPopup.setAnimationDuration(500);
                            StoreOrderDetailDialog orderDetailDialog = new StoreOrderDetailDialog(getContext(), orderId, result.getData());
                            new XPopup.Builder(getContext())
                                    .enableDrag(true)
                                    .asCustom(orderDetailDialog)
                                    .show();

                        } else {
                            ToastUtils.show(result.getMessage());
                        }


                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the dialog is hidden and no message is shown.
                        hideDialog();

                    }
                });
    }
}
