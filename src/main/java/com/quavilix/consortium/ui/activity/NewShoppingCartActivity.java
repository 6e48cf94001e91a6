/*
 * Shows the user's shopping cart as a flat list of shop header rows and goods rows, lets them tick
 * goods, and then either sends the ticked goods to AffirmOrderActivity or deletes them from the
 * server-side cart. getData fetches the cart and buildCartItems flattens it into the adapter.
 * Every checkbox change calls calculate, which rebuilds the selection, counts and total that the
 * other methods read from fields. So submitEvent and deleteCheckedItems rely on calculate having
 * run since the last change. The editor toggle decides whether the bottom button settles or
 * deletes, and a PayBean on RxBus or a pull-to-refresh reloads the cart.
 */
package com.quavilix.consortium.ui.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.ShoppingCartAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.GoodsBean;
import com.quavilix.consortium.bean.java_bean.PayBean;
import com.quavilix.consortium.bean.java_bean.ShopBean;
import com.quavilix.consortium.bean.java_bean.ShopCarDelListQuery;
import com.quavilix.consortium.bean.java_bean.ShoppingCartBean;
import com.quavilix.consortium.bean.net_bean.DeteleCartApi;
import com.quavilix.consortium.bean.net_bean.QueryShopCarListApi;
import com.quavilix.consortium.cart.bean.CartItemBean;
import com.quavilix.consortium.cart.bean.ICartItem;
import com.quavilix.consortium.cart.listener.CartOnCheckChangeListener;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.helper.ArithCalNumbers;
import com.quavilix.consortium.helper.NavigationBarInfo;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.widget.Formatter;
import com.quavilix.consortium.widget.WrapRecyclerView;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class NewShoppingCartActivity extends MyActivity implements OnRefreshLoadMoreListener {
    @BindView(R.id.tv_settlement)
    TextView tvSettlement;
    @BindView(R.id.order_recycler_view)
    WrapRecyclerView recyclerView;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_cart_editor)
    TextView tv_cart_editor;
    @BindView(R.id.tv_kankna)
    TextView tv_kankna;
    @BindView(R.id.ll_n)
    LinearLayout ll_n;
    @BindView(R.id.sm_refresh)
    SmartRefreshLayout smRefresh;
    @BindView(R.id.checbox_uture_generations)
    CheckBox checboxUtureGenerations;
    @BindView(R.id.ll_linear)
    LinearLayout ll_linear;
    @BindView(R.id.ll_close)
    LinearLayout ll_close;
    private ShoppingCartAdapter mAdapter;
    /**
     * Number of ticked goods rows, recomputed by calculate. submitEvent treats zero as "nothing
     * selected", so it never reaches selectData before calculate has filled it.
     */
    private int totalCheckedCount;
    private double totalPrice;
    /**
     * Count of all goods rows, ticked or not, recomputed by calculate.
     */
    private int totalCount;
    /**
     * When true, the bottom button deletes the ticked goods instead of settling them. It is
     * flipped by the editor label in onViewClicked.
     */
    private boolean isEditing;
    private double realityPrice;
    /**
     * The ticked GoodsBean rows found by the last calculate call, in list order. It is used both
     * as the order payload and to build the delete request.
     */
    private ArrayList<GoodsBean> selectData;
    private int isAttestation = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.new_shopping_cart_activity;
    }

    @Override
    protected void initView() {
        // Pads the bottom by the navigation bar height so the bottom bar is not hidden behind it.
        int navigationBarHeight = NavigationBarInfo.getNavigationBarHeight(getActivity());
        ll_linear.setPadding(0,0,0,navigationBarHeight);

        isAttestation = SharedPreferencesUtils.getIsAttestation(getBaseContext());
        // The window fills the screen with no dimming behind it, and a touch outside it does not
        // close the activity.
        getWindow().setDimAmount(0f);
        setFinishOnTouchOutside(false);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);

        //判断界面刷新，付款成功刷新
        addDisposable(RxBus.getDefault().toFlowable(PayBean.class).subscribe(payBean -> smRefresh.autoRefresh()));
        // Pull-to-refresh and load-more both come back to this activity. An autoRefresh, including
        // the one fired by a PayBean event above, ends in onRefresh and reloads the cart.
        smRefresh.setOnRefreshLoadMoreListener(this);

        initRl();
    }

    @Override
    protected void initData() {
        getData(true);
    }

    private void initRl() {
        // The adapter starts empty; getData fills it once the cart arrives.
        mAdapter = new ShoppingCartAdapter(getBaseContext(), new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        recyclerView.setAdapter(mAdapter);

        //注册cart监听器
        mAdapter.setOnCheckChangeListener(new CartOnCheckChangeListener(recyclerView, mAdapter) {

            // Runs whenever a tick changes the totals, so the counts, price and selectData always
            // reflect the current rows.
            @Override
            public void onCalculateChanged(ICartItem item) {
                calculate();
            }
        });
    }

    /**
     * isRefresh true means the refresh layout is already animating, so it is finished instead of
     * showing the progress dialog. False shows the dialog.
     */
    private void getData(boolean isRefresh) {
        if (!isRefresh)
            showDialog();
        EasyHttp.post(getActivity())
                .api(new QueryShopCarListApi())
                .request(new OnHttpListener<HttpData<ShoppingCartBean>>() {
                    @Override
                    public void onSucceed(HttpData<ShoppingCartBean> data) {
                        // Both outcomes end the refresh animation when one is running and hide the
                        // dialog, so neither is left on screen whichever way the response goes.
                        if (isRefresh)
                            smRefresh.finishRefresh();
                        hideDialog();
                        ShoppingCartBean shoppingCartBean = data.getData();
                        // A refusal (e.g. an expired login) comes with the server's message and no data.
                        if (shoppingCartBean == null) {
                            // Returning here keeps the previous rows and the list/empty-view
                            // visibility untouched.
                            toast(data.getMessage());
                            return;
                        }
                        List<ShoppingCartBean.ShopCarListBean> shopListInfo = shoppingCartBean.getShopCarList();
                        // Replaces the whole adapter list. A null or empty shop list yields an
                        // empty list, so old rows disappear.
                        ArrayList<CartItemBean> dataList = buildCartItems(shopListInfo);
                        mAdapter.setData(dataList);
                        mAdapter.notifyDataSetChanged();
                        // With no shops, the empty-cart view ll_n replaces the list; otherwise the
                        // list is shown and ll_n hidden.
                        if (shoppingCartBean.getShopCarList() != null && shoppingCartBean.getShopCarList().size() != 0) {
                            ll_n.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            ll_n.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        if (isRefresh)
                            smRefresh.finishRefresh();
                        hideDialog();
                    }
                });
    }

    /**
     * 进行结算，计算出选择商品的个数、总价格
     */
    public void calculate() {
        // Everything is reset first so each call recomputes from the current rows instead of
        // adding to old totals. For example, two shops with three goods rows, two of them ticked,
        // give totalCount 3 and totalCheckedCount 2, while the shop rows are skipped.
        totalCheckedCount = 0;
        totalCount = 0;
        totalPrice = 0.00;
        realityPrice = 0.00;
        //用来存放选择提交的商品的数据
        selectData = new ArrayList<>();
        if (mAdapter.getData() != null) {
            for (ICartItem parent : mAdapter.getData()) {
                // 2 为商品行
                if (parent.getItemType() == 2) {
                    totalCount++;
                    if (parent.isChecked()) {
                        selectData.add((GoodsBean) parent);
                        totalCheckedCount++;
                        GoodsBean bean = (GoodsBean) parent;
                        totalPrice = totalPrice + ArithCalNumbers.mul(bean.getArticlePrice(), bean.getGoods_amount());
                        toast("");
                    }
                }
            }
        }

        // The bottom button shows the ticked count with either the delete or the settle wording,
        // matching the current mode.
        tvSettlement.setText(getString(isEditing ? R.string.delete_X : R.string.go_settle_X, totalCheckedCount));
        tvTotalPrice.setText(getString(R.string.rmb_X, totalPrice));
    }

    @OnClick({R.id.ll_close, R.id.tv_cart_editor, R.id.tv_settlement, R.id.tv_kankna})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cart_editor:
                // Flipping the mode only relabels the buttons. The count and selection stay as
                // calculate left them, so ticked goods carry over between settling and deleting.
                isEditing = !isEditing;
                tv_cart_editor.setText(getString(isEditing ? R.string.edit_done : R.string.edit));
                tvSettlement.setText(getString(isEditing ? R.string.delete_X : R.string.go_settle_X, totalCheckedCount));
                break;
            case R.id.tv_settlement:
                submitEvent();
                break;
            case R.id.tv_kankna:
                finish();
                break;
            case R.id.ll_close:
                finish();
                break;
        }
    }

    private void submitEvent() {
        // Both branches refuse with a toast when nothing is ticked; otherwise the same selection
        // is either deleted or passed on.
        if (isEditing) {
            if (totalCheckedCount == 0) {
                Toast.makeText(this, "请勾选你要删除的商品", Toast.LENGTH_SHORT).show();
            } else {
                //删除选中的购物项
                deleteCheckedItems();
            }
        } else {
            if (totalCheckedCount == 0) {
                Toast.makeText(getBaseContext(), "你还没有选择任何商品", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getBaseContext(), "你选择了" + totalCheckedCount + "件商品" + "共计 " + Formatter.format2Digits(totalPrice) + "元", Toast.LENGTH_SHORT).show();
                // The total is rounded to two digits by formatting it with Formatter.format2Digits
                // and parsing the string back. The extra named isAttestation carries realityPrice,
                // rounded the same way, and order_type 1 goes with it.
                startActivity(new Intent(getBaseContext(), AffirmOrderActivity.class).putExtra("jump_data", selectData)
                        .putExtra("totalPrice", Double.parseDouble(Formatter.format2Digits(totalPrice)))
                        .putExtra("isAttestation", Double.parseDouble(Formatter.format2Digits(realityPrice)))
                        .putExtra("totalCheckedCount", totalCheckedCount)
                        .putExtra("order_type", 1));
            }
        }
    }

    private void deleteCheckedItems() {
        List<ShopCarDelListQuery> shopCarList = new ArrayList<>();
        // Builds one query per ticked good, pairing its factory id with its item id turned into a
        // string.
        for (int i = 0; i < selectData.size(); i++) {
            ShopCarDelListQuery query = new ShopCarDelListQuery();
            query.setFactoryId(selectData.get(i).getFactoryId());
            query.setId(selectData.get(i).getItemId() + "");
            shopCarList.add(query);
        }
        showDialog();
        EasyHttp.post(getActivity())
                .api(new DeteleCartApi().setShopCarList(shopCarList))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData data) {
                        toast(data.getMessage());
                        // After the server accepts the delete, ticked rows are dropped locally and
                        // the cart is fetched again with getData(false), which opens its own
                        // progress dialog.
                        mAdapter.removeChecked();
                        getData(false);
                        hideDialog();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure nothing is removed, so the list and selection stay as they
                        // were.
                        toast(e.getMessage());
                        hideDialog();
                    }
                });
    }

    // 每个店铺一行（类型 1），其后是该店铺的商品行（类型 2）
    private ArrayList<CartItemBean> buildCartItems(List<ShoppingCartBean.ShopCarListBean> shopListInfo) {
        // Null or empty input gives an empty list, which getData then shows as the empty-cart
        // view.
        if (shopListInfo == null || shopListInfo.size() <= 0) {
            return new ArrayList<>();
        }
        ArrayList<CartItemBean> shopBeans = new ArrayList<>();
        // For example, shop A with two goods and shop B with one give A, goods, goods, B, goods.
        // The goods rows carry groupId 0, 0 and 1, taken from their shop's index.
        for (int i = 0; i < shopListInfo.size(); i++) {
            ShopBean parent = new ShopBean();
            parent.setShop_name(shopListInfo.get(i).getFactoryName());
            parent.setItemType(1);
            shopBeans.add(parent);

            for (int j = 0; j < shopListInfo.get(i).getGoodsList().size(); j++) {
                GoodsBean goodsbean = new GoodsBean();
                goodsbean.setGroupId(i);
                goodsbean.setGoods_name(shopListInfo.get(i).getGoodsList().get(j).getArticleTitle());
                goodsbean.setItemType(2);
                goodsbean.setItemId(shopListInfo.get(i).getGoodsList().get(j).getId());

                // Both goods_price and articlePrice take the article price; calculate uses
                // articlePrice for the total.
                goodsbean.setGoods_price(shopListInfo.get(i).getGoodsList().get(j).getArticlePrice());
                goodsbean.setArticleImg(shopListInfo.get(i).getGoodsList().get(j).getArticleImg());
                goodsbean.setSmallPrice(shopListInfo.get(i).getGoodsList().get(j).getSmallPrice());
                goodsbean.setGoods_amount(shopListInfo.get(i).getGoodsList().get(j).getArticleNumber());
                goodsbean.setArticleTypeName(shopListInfo.get(i).getGoodsList().get(j).getArticleTypeName());
                // The factory id copied here is what deleteCheckedItems later sends along with the
                // item id.
                goodsbean.setFactoryId(shopListInfo.get(i).getGoodsList().get(j).getFactoryId());
                goodsbean.setArticlePrice(shopListInfo.get(i).getGoodsList().get(j).getArticlePrice());
                shopBeans.add(goodsbean);
            }
        }

        return shopBeans;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The whole cart arrives in one request, so load-more ends at once without fetching
        // anything.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads with isRefresh true, so the refresh animation rather than the
        // dialog shows progress.
        getData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
