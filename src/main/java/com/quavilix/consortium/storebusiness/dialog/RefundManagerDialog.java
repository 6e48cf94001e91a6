/*
 * A bottom popup that lists refund orders in two RecyclerViews, rvOrderDai and rvOrderYi, and lets
 * the user switch between them with two tab rows. onCreate binds the views, registers the
 * load-more listener, builds both adapters and requests the first page. getData posts
 * StoreRefundManagerApi with paging taken from orderAdapter_dai and feeds the returned rows into
 * that adapter, while onLoadMore requests the following pages. Tapping a row of orderAdapter_dai
 * fetches that refund's detail and opens StoreRefundOrderDetailDialog on top of this popup. The
 * popup is its own LifecycleOwner, and both HTTP requests are bound to it through
 * EasyHttp.post(this).
 */
package com.quavilix.consortium.storebusiness.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.quavilix.base.BaseAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.common.BaseListAdapter;
import com.quavilix.consortium.helper.ImageUtil;
import com.quavilix.consortium.storebusiness.net_bean.StoreRefundManagerApi;
import com.quavilix.consortium.storebusiness.net_bean.StoreRefundManagerBean;
import com.quavilix.consortium.storebusiness.net_bean.StoreRefundOrderDetailApi;
import com.quavilix.consortium.storebusiness.net_bean.StoreRefundOrderDetailBean;
import com.jwfy.consortium.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class RefundManagerDialog extends BottomPopupView
        implements LifecycleOwner, OnLoadMoreListener, BaseAdapter.OnItemClickListener {
    /**
     * Returned from getLifecycle, so that EasyHttp.post(this) can tie each request to this popup.
     */
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    @BindView(R.id.v_daichuli)
    View vDaichuli;
    @BindView(R.id.v_yichuli)
    View vYichuli;
    @BindView(R.id.rv_order_dai)
    RecyclerView rvOrderDai;
    @BindView(R.id.rv_order_yi)
    RecyclerView rvOrderYi;
    @BindView(R.id.srl_order)
    SmartRefreshLayout srlOrder;
    @BindView(R.id.no_order)
    TextView noOrder;

    /**
     * Kept as a field because getData reads its paging values and onItemClick reads its rows. The
     * Yi adapter is used only inside initAdapter.
     */
    private OrderAdapter_Dai orderAdapter_dai;

    public RefundManagerDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Binding must come first, because the listener registration and initAdapter both use
        // bound views.
        ButterKnife.bind(this);
        srlOrder.setOnLoadMoreListener(this);
        initAdapter();
        // The first request passes isRefresh true, so an empty first page shows noOrder instead of
        // calling addData.
        getData(true);
    }

    /**
     * Only orderAdapter_dai gets this popup as its item click listener, so only rows in rvOrderDai
     * open a detail.
     */
    private void initAdapter() {
        orderAdapter_dai = new OrderAdapter_Dai(getContext());
        OrderAdapter_Yi orderAdapter_yi = new OrderAdapter_Yi(getContext());
        rvOrderDai.setLayoutManager(new LinearLayoutManager(getContext()));
        rvOrderYi.setLayoutManager(new LinearLayoutManager(getContext()));
        orderAdapter_dai.setOnItemClickListener(this);
        rvOrderDai.setAdapter(orderAdapter_dai);
        rvOrderYi.setAdapter(orderAdapter_yi);
    }

    /**
     * The two tab rows pass 1 or 2 to resetIndicator. The dismiss view closes the popup.
     */
    @OnClick({R.id.dismiss, R.id.ll_daichuli, R.id.ll_yichuli})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dismiss:
                dismiss();
                break;
            case R.id.ll_daichuli:
                resetIndicator(1);
                break;
            case R.id.ll_yichuli:
                resetIndicator(2);
                break;
        }
}

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The position indexes orderAdapter_dai's current data, so it must match the rows bound in
        // rvOrderDai. The row's id is the order id sent to the detail request.
        getOrderDetail(orderAdapter_dai.getData().get(position).getId());
    }

    /**
     * Type 1 shows the Dai indicator and list and hides the Yi pair. Type 2 does the reverse. Any
     * other value leaves every view unchanged.
     */
    private void resetIndicator(int type) {
        if (type == 1) {
            vDaichuli.setVisibility(View.VISIBLE);
            rvOrderDai.setVisibility(View.VISIBLE);
            vYichuli.setVisibility(View.GONE);
            rvOrderYi.setVisibility(View.GONE);
        } else if (type == 2) {
            vDaichuli.setVisibility(View.GONE);
            rvOrderDai.setVisibility(View.GONE);
            vYichuli.setVisibility(View.VISIBLE);
            rvOrderYi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * SmartRefreshLayout calls this on load-more. Passing false asks the adapter for the next page
     * and appends the rows instead of treating them as a first page.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getData(false);
    }

    /**
     * The page number and page size come from the adapter's getNextPage(isRefresh) and getSize, so
     * the paging state lives in orderAdapter_dai and not in this popup. The result reaches the UI
     * in one of three ways: addData, noOrder becoming visible, or a toast.
     */
    private void getData(boolean isRefresh) {
        EasyHttp.post(this)
                .api(new StoreRefundManagerApi(orderAdapter_dai.getNextPage(isRefresh), orderAdapter_dai.getSize()))
                .request(new OnHttpListener<HttpData<StoreRefundManagerBean>>() {
                    @Override
                    public void onSucceed(HttpData<StoreRefundManagerBean> result) {
                        // Only a result code of 1000000 fills the list. Other codes and failures
                        // show their message and end the load-more.
                        if (result.getCode() == 1000000) {
                            // On a refresh, a null or empty rows list only reveals noOrder and
                            // skips addData. On load-more, the rows go to addData as they are,
                            // together with srlOrder and the flag.
                            if (isRefresh) {
                                if (result.getData().getRows() == null || result.getData().getRows().size() <= 0) {
                                    noOrder.setVisibility(View.VISIBLE);
                                } else {
                                    orderAdapter_dai.addData(result.getData().getRows(),
                                            srlOrder, isRefresh);
                                }
                            } else {
                                orderAdapter_dai.addData(result.getData().getRows(),
                                        srlOrder, isRefresh);
                            }
                        } else {
                            ToastUtils.show(result.getMessage());
                            srlOrder.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request toasts the exception message and ends the load-more
                        // state, the same as a non-success code.
                        ToastUtils.show(e.getMessage());
                        srlOrder.finishLoadMore();
                    }
                });
    }

    /**
     * The detail popup opens only when the result code is 1000000. Other codes and failures show
     * nothing.
     */
    private void getOrderDetail(int orderId) {
        EasyHttp.post(this)
                .api(new StoreRefundOrderDetailApi(orderId))
                .request(new OnHttpListener<HttpData<StoreRefundOrderDetailBean>>() {
                    @Override
                    public void onSucceed(HttpData<StoreRefundOrderDetailBean> result) {
                        if (result.getCode() == 1000000) {
                            // setAnimationDuration is a static XPopup setting, so the 500 ms
                            // duration also applies to popups shown after this one.
                            XPopup.setAnimationDuration(500);
                            new XPopup.Builder(getContext())
                                    .enableDrag(true)
                                    .asCustom(new StoreRefundOrderDetailDialog(getContext(),
                                            result.getData()))
                                    .show();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_refund_manager;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at 80% of the window height and truncates the result to an int. For
        // example, a 2000 px window gives 1600 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 0.8);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    /**
     * Binds StoreRefundManagerBean.RowsBean rows into item_refund_manager views through its inner
     * ViewHolder.
     */
    static class OrderAdapter_Dai extends BaseListAdapter<StoreRefundManagerBean.RowsBean> {
        public OrderAdapter_Dai(@NonNull Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RefundManagerDialog.OrderAdapter_Dai.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RefundManagerDialog.OrderAdapter_Dai.ViewHolder();
        }

        final class ViewHolder extends BaseListAdapter.ViewHolder {
            @BindView(R.id.goods_icon)
            ImageView goodsIcon;
            @BindView(R.id.goods_flag)
            TextView goodsFlag;
            @BindView(R.id.goods_name)
            TextView goodsName;
            @BindView(R.id.goods_reason)
            TextView goodsReason;
            @BindView(R.id.goods_price)
            TextView goodsPrice;
            @BindView(R.id.goods_num)
            TextView goodsNum;
            @BindView(R.id.goods_type)
            TextView goodsType;

            public ViewHolder() {
                super(R.layout.item_refund_manager);
            }

            @Override
            public void onBindView(int position) {
                goodsFlag.setVisibility(View.VISIBLE);
                StoreRefundManagerBean.RowsBean rowsBean = mData.get(position);
                ImageUtil.loadImage(rowsBean.getImg(), goodsIcon);
                goodsName.setText(rowsBean.getTitle());
                goodsReason.setText("退款原因: " + rowsBean.getDescription());
                goodsPrice.setText("¥" + rowsBean.getRefundAmount() + "元");
                goodsNum.setText("数量：" + rowsBean.getRefundArticleNumber());
            }
        }
    }

    /**
     * Uses the same item layout and view ids as OrderAdapter_Dai, but its ViewHolder hides
     * goodsFlag.
     */
    public static class OrderAdapter_Yi extends BaseListAdapter {
        public OrderAdapter_Yi(@NonNull Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RefundManagerDialog.OrderAdapter_Yi.ViewHolder();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ;
        }

        final class ViewHolder extends BaseListAdapter.ViewHolder {
            @BindView(R.id.goods_icon)
            ImageView goodsIcon;
            @BindView(R.id.goods_flag)
            TextView goodsFlag;
            @BindView(R.id.goods_name)
            TextView goodsName;
            @BindView(R.id.goods_reason)
            TextView goodsReason;
            @BindView(R.id.goods_price)
            TextView goodsPrice;
            @BindView(R.id.goods_num)
            TextView goodsNum;
            @BindView(R.id.goods_type)
            TextView goodsType;

            public ViewHolder() {
                super(R.layout.item_refund_manager);
            }

            @Override
            public void onBindView(int position) {
                goodsFlag.setVisibility(View.GONE);
            }
        }
    }
}
