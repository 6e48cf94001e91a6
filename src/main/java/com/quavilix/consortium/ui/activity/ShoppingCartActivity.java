/*
 * Shows the user's shopping cart and turns the checked goods into an order or a deletion. getData
 * posts QueryShopCarListApi, buildCartItems flattens each shop's goods into one row list of shop
 * headers (type 1) followed by their goods (type 2), and the adapter shows that list. Every check
 * change the adapter reports ends in calculate, which recounts the checked goods, sums prices,
 * rebuilds selectData and syncs the select-all box and settlement button. The settlement button
 * then either deletes the checked goods and reloads, or passes selectData and the totals to
 * AffirmOrderActivity, depending on the edit toggle. A PayBean posted on RxBus starts a pull
 * refresh.
 */
package com.quavilix.consortium.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class ShoppingCartActivity extends MyActivity implements OnRefreshLoadMoreListener {
    @BindView(R.id.order_recycler_view)
    WrapRecyclerView recyclerView;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_settlement)
    TextView tvSettlement;
    @BindView(R.id.checbox_uture_generations)
    CheckBox checboxUtureGenerations;
    @BindView(R.id.tv_kankna)
    TextView tv_kankna;
    @BindView(R.id.ll_n)
    LinearLayout ll_n;
    @BindView(R.id.sm_refresh)
    SmartRefreshLayout smRefresh;

    /**
     * Created with an empty list in initRl, so calculate can run before the first load returns;
     * each successful load replaces its rows.
     */
    private ShoppingCartAdapter mAdapter;
    private int totalCount;//全部
    /**
     * Checked goods rows as of the last calculate; submitEvent uses it to choose between a warning
     * toast and acting, and the edit toggle reprints it on the button.
     */
    private int totalCheckedCount;//选中
    private double totalPrice;//价格
    private boolean isEditing;//编辑
    /**
     * Sum over checked goods of small price and amount, built only when isAttestation is 3; it
     * reaches the order screen under the extra key isAttestation.
     */
    private double realityPrice;
    /**
     * Read from preferences in initView and -1 until then; only the value 3 changes how calculate
     * sums prices.
     */
    private int isAttestation = -1;
    /**
     * Checked GoodsBean rows, rebuilt by every calculate and null before the first one. Delete and
     * checkout read it only when totalCheckedCount is nonzero, which also takes a calculate, so it
     * is set by then.
     */
    private ArrayList<GoodsBean> selectData;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_cart_activity;
    }

    @Override
    protected void initView() {
        isAttestation = SharedPreferencesUtils.getIsAttestation(getBaseContext());
        // Any PayBean posted on RxBus calls autoRefresh, which ends in onRefresh and reloads the
        // cart without the dialog.
        addDisposable(RxBus.getDefault().toFlowable(PayBean.class).subscribe(payBean -> smRefresh.autoRefresh()));
        smRefresh.setOnRefreshLoadMoreListener(this);
        initRl();
    }

    @Override
    protected void initData() {
        getData(true);
    }

    private void initRl() {
        mAdapter = new ShoppingCartAdapter(getBaseContext(), new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        recyclerView.setAdapter(mAdapter);
        // Every check change this listener reports goes through calculate, so counts, prices,
        // selectData and the select-all box follow each tap.
        mAdapter.setOnCheckChangeListener(new CartOnCheckChangeListener(recyclerView, mAdapter) {
            @Override
            public void onCalculateChanged(ICartItem cartItem) {
                calculate();
            }
        });
    }

    //网络获取数据
    private void getData(boolean isRefresh) {
        // A refresh already shows the pull indicator, so only non-refresh loads (the reload after
        // a delete) show the dialog; both outcomes call hideDialog anyway.
        if (!isRefresh) {
            showDialog();
        }
        EasyHttp.post(getActivity())
                .api(new QueryShopCarListApi())
                .request(new OnHttpListener<HttpData<ShoppingCartBean>>() {
                    @Override
                    public void onSucceed(HttpData<ShoppingCartBean> result) {
                        if (isRefresh) {
                            smRefresh.finishRefresh();
                        }
                        hideDialog();
                        ShoppingCartBean data = result.getData();
                        // A refusal (e.g. an expired login) comes with the server's message and no data.
                        if (data == null) {
                            toast(result.getMessage());
                            return;
                        }
                        List<ShoppingCartBean.ShopCarListBean> shopCarList = data.getShopCarList();
                        ArrayList<CartItemBean> shopData = buildCartItems(shopCarList);
                        // Replacing the rows does not call calculate itself; counts and selectData
                        // change only when the check listener fires.
                        mAdapter.setData(shopData);
                        mAdapter.notifyDataSetChanged();
                        // A missing or empty list shows the ll_n placeholder instead of the list.
                        if (data.getShopCarList() == null || data.getShopCarList().size() == 0) {
                            ll_n.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            ll_n.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        if (isRefresh) {
                            smRefresh.finishRefresh();
                        }
                        hideDialog();
                    }
                });
    }

    /**
     * Recomputes all selection state from the adapter rows in one pass; submitEvent and
     * deleteCheckedItems read what it leaves, so it must run after any change to rows or checks.
     */
    public void calculate() {
        //价格  总数  选中
        totalCheckedCount = 0;
        totalCount = 0;
        totalPrice = 0;
        realityPrice = 0;
        selectData = new ArrayList<>();
        int headerCount = 0;
        // A null data list is treated as empty, leaving every count and sum at 0.
        for (ICartItem iCartItem : mAdapter.getData() == null ? new ArrayList<ICartItem>() : mAdapter.getData()) {
            //商品
            if (iCartItem.getItemType() == 2) {
                totalCount++;
                if (iCartItem.isChecked()) {
                    selectData.add((GoodsBean) iCartItem);
                    totalCheckedCount++;
                    // With isAttestation 3, totalPrice sums the real price and realityPrice sums
                    // the small price. Otherwise only totalPrice is summed, from the real price,
                    // and realityPrice stays 0.
                    if (isAttestation == 3) {
                        totalPrice += ArithCalNumbers.mul(((GoodsBean) iCartItem).getRealityPrice(), ((GoodsBean) iCartItem).getGoods_amount());
                        realityPrice += ArithCalNumbers.mul(((GoodsBean) iCartItem).getSmallPrice(), ((GoodsBean) iCartItem).getGoods_amount());
                    } else {
                        totalPrice += ArithCalNumbers.mul(((GoodsBean) iCartItem).getRealityPrice(), ((GoodsBean) iCartItem).getGoods_amount());
                    }
                }
            } else {
                // Any row that is not type 2 counts as a header, which the select-all test below
                // subtracts from the row count.
                headerCount++;
            }
        }
        // The button shows a delete label in edit mode and a settle label otherwise, both filled
        // with the checked count.
        tvSettlement.setText(getString(isEditing ? R.string.delete_X : R.string.go_settle_X, totalCheckedCount));
        tvTotalPrice.setText(getString(R.string.rmb_X, totalPrice));
        // Select-all is true only when every goods row is checked, that is, checked goods plus
        // header rows equal all rows. Example: 2 shops with 3 goods each gives 8 rows and
        // headerCount = 2, so all are selected at 6 checked. Zero rows never count as all selected.
        if (checboxUtureGenerations.isChecked()) {
            //取消全选
            if (totalCheckedCount == 0 || totalCheckedCount + headerCount != mAdapter.getData().size()) {
                checboxUtureGenerations.setChecked(false);
            }
        }
        // setChecked changes the box without a click, so onViewClicked and checkedAll are not
        // entered again from here.
        if (totalCheckedCount != 0 && !checboxUtureGenerations.isChecked()) {
            //全选
            if (totalCheckedCount + headerCount == mAdapter.getData().size()) {
                checboxUtureGenerations.setChecked(true);
            }
        }
    }

    @OnClick({R.id.tv_cart_editor, R.id.tv_settlement, R.id.checbox_uture_generations, R.id.tv_kankna})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cart_editor:
                // Toggling only switches labels; totalCheckedCount is reused without
                // recalculating, and submitEvent reads isEditing to pick delete or checkout.
                isEditing = !isEditing;
                ((TextView) view).setText(getString(isEditing ? R.string.edit_done : R.string.edit));
                tvSettlement.setText(getString(isEditing ? R.string.delete_X : R.string.go_settle_X, totalCheckedCount));
                break;
            case R.id.tv_settlement:
                submitEvent();
                break;
            // A CheckBox has already toggled when its click arrives, so isChecked below is the new
            // state handed to checkedAll.
            case R.id.checbox_uture_generations:
                //全选
                mAdapter.checkedAll(checboxUtureGenerations.isChecked());
                break;
            case R.id.tv_kankna:
                finish();
                break;
        }
    }

    /**
     * Both paths stop at a toast when nothing is checked, so deleteCheckedItems and the checkout
     * intent always see at least one selected row.
     */
    private void submitEvent() {
        if (isEditing) {
            if (totalCheckedCount == 0) {
                Toast.makeText(this, "请勾选你要删除的商品", Toast.LENGTH_SHORT).show();
            } else {
                deleteCheckedItems();//删除接口
            }
        } else {
            if (totalCheckedCount == 0) {
                Toast.makeText(this, "你还没有选择任何商品", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "你选择了" + totalCheckedCount + "件商品" + "共计 " + Formatter.format2Digits(totalPrice) + "元", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getBaseContext(), AffirmOrderActivity.class);
                intent.putExtra("jump_data", selectData);
                // The total is formatted with Formatter.format2Digits and parsed back, so the
                // extra carries the value the toast showed; realityPrice goes under the key
                // isAttestation the same way.
                intent.putExtra("totalPrice", Double.parseDouble(Formatter.format2Digits(totalPrice)));
                intent.putExtra("isAttestation", Double.parseDouble(Formatter.format2Digits(realityPrice)));
                intent.putExtra("totalCheckedCount", totalCheckedCount);
                intent.putExtra("order_type", 1);
                startActivity(intent);
            }
        }
    }

    private void deleteCheckedItems() {
        // One query entry per checked goods row, with its factory id and its item id turned into a
        // string.
        List<ShopCarDelListQuery> query = new ArrayList<>();
        for (int i = 0; i < selectData.size(); i++) {
            ShopCarDelListQuery entry = new ShopCarDelListQuery();
            entry.setFactoryId(selectData.get(i).getFactoryId());
            entry.setId(selectData.get(i).getItemId() + "");
            query.add(entry);
        }
        showDialog();
        EasyHttp.post(getActivity())
                .api(new DeteleCartApi().setShopCarList(query))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        toast(result.getMessage());
                        // The checked rows are dropped locally first, then getData(false) reloads
                        // the cart from the server.
                        mAdapter.removeChecked();
                        getData(false);
                        hideDialog();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure nothing is removed, so the rows stay checked for another try.
                        toast(e.getMessage());
                        hideDialog();
                    }
                });
    }


    /**
     * Null or empty input gives an empty list, which getData shows as the placeholder. Each shop
     * gives one header row, then one goods row per item with groupId set to the shop's index.
     * Example: shop A with 2 goods and shop B with 1 give rows A, a1, a2, B, b1, with groupIds 0,
     * 0, 1.
     */
    private ArrayList<CartItemBean> buildCartItems(List<ShoppingCartBean.ShopCarListBean> shopCarList) {
        if (shopCarList == null || shopCarList.size() <= 0) {
            return new ArrayList<>();
        }
        ArrayList<CartItemBean> cartBeans = new ArrayList<>();
        for (int i = 0; i < shopCarList.size(); i++) {
            ShopBean shopBean = new ShopBean();
            shopBean.setShop_name(shopCarList.get(i).getFactoryName());
            //店铺
            shopBean.setItemType(1);
            cartBeans.add(shopBean);
            for (int j = 0; j < shopCarList.get(i).getGoodsList().size(); j++) {
                GoodsBean goodsBean = new GoodsBean();
                goodsBean.setGroupId(i);
                goodsBean.setGoods_name(shopCarList.get(i).getGoodsList().get(j).getArticleTitle());
                //商品
                goodsBean.setItemType(2);
                goodsBean.setItemId(shopCarList.get(i).getGoodsList().get(j).getId());
                goodsBean.setGoods_price(shopCarList.get(i).getGoodsList().get(j).getArticlePrice());
                goodsBean.setArticleImg(shopCarList.get(i).getGoodsList().get(j).getArticleImg());
                goodsBean.setSmallPrice(shopCarList.get(i).getGoodsList().get(j).getSmallPrice());
                // goods_price, realityPrice and articlePrice all take the server's article price;
                // smallPrice is kept apart for the isAttestation 3 sum in calculate.
                goodsBean.setRealityPrice(shopCarList.get(i).getGoodsList().get(j).getArticlePrice());
                goodsBean.setArticlePrice(shopCarList.get(i).getGoodsList().get(j).getArticlePrice());
                goodsBean.setFactoryId(shopCarList.get(i).getGoodsList().get(j).getFactoryId());
                // The article number becomes the amount that calculate combines with each price
                // through ArithCalNumbers.mul.
                goodsBean.setGoods_amount(shopCarList.get(i).getGoodsList().get(j).getArticleNumber());
                cartBeans.add(goodsBean);
            }
        }
        return cartBeans;
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The cart is loaded whole, so a load-more gesture is ended at once.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull refresh reloads without the dialog; getData ends the indicator on both success and
        // failure.
        getData(true);
    }
}
