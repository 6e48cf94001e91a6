/*
 * Shows one product fetched by the "goods_id" extra and lets the user add it to the cart or buy it
 * now. initView reads the id and the stored attestation level and attaches the detail adapter;
 * initData then requests the product, and setData fills the title, introduction, prices and detail
 * list. The fetched GoodsDetailsBean is kept in data, which buyNow reads, so buying does nothing
 * until that request succeeds. Adding to the cart sends only the goods id.
 */
package com.quavilix.consortium.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.GoodsDetailAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.GoodsBean;
import com.quavilix.consortium.bean.java_bean.GoodsDetailsBean;
import com.quavilix.consortium.bean.net_bean.AddToCartApi;
import com.quavilix.consortium.bean.net_bean.GoodsDetailApi;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.helper.ArithCalNumbers;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.widget.NoTouchRecyclerView;
import com.jwfy.consortium.R;

import java.util.ArrayList;

public class GoodsDetailActivity extends MyActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.iv_cart)
    ImageView ivCart;
    @BindView(R.id.bga_banner)
    ImageView bgaBanner;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_public_welfare)
    ImageView ivPublicWelfare;
    @BindView(R.id.tv_goods_introduce)
    TextView tvGoodsIntroduce;
    RecyclerView wrapRecyclerView;
    @BindView(R.id.tv_add_to_cart)
    TextView tvAddToCart;
    @BindView(R.id.tv_buy_now)
    TextView tvBuyNow;
    @BindView(R.id.ll_linear)
    LinearLayout llLinear;
    @BindView(R.id.tv_yhj)
    TextView tv_yhj;
    @BindView(R.id.tv_yfei)
    TextView tvYfei;
    @BindView(R.id.ed_input_number)
    EditText ed_input_number;
    @BindView(R.id.tv_address)
    TextView tvAddress;
 @BindView(R.id.wrap_recycler_view)
    NoTouchRecyclerView wrap_recycler_view;

    private String goodsId;
    private GoodsDetailAdapter goodsDetailAdapter;
    /**
     * Attestation level read once at start; 3 means attested, which switches the price layout in
     * setData.
     */
    private int isAttestation;
    /**
     * Quantity for buy-now; starts at 1 and keeps the last parsed input when the field is empty.
     */
    private int goods_count = 1;

    /**
     * Null until the detail request returns a product.
     */
    private GoodsDetailsBean data;


    @Override
    protected int getLayoutId() {
        return R.layout.goods_detail_activituy;
    }

    @Override
    protected void initView() {
        goodsId = getString("goods_id");

        // Read from stored preferences when the screen is created, so a change made elsewhere
        // shows only when this screen is reopened.
        isAttestation = SharedPreferencesUtils.getIsAttestation(getBaseContext());
        initRl();
    }

    private void initRl() {
        goodsDetailAdapter = new GoodsDetailAdapter(getBaseContext());
        wrap_recycler_view.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        wrap_recycler_view.setAdapter(goodsDetailAdapter);
    }

    @Override
    protected void initData() {
        getData();
    }


    @OnClick({R.id.iv_back, R.id.iv_cart, R.id.tv_add_to_cart, R.id.tv_buy_now,R.id.tv_left_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_left_text:
                finish();
                break;
            case R.id.iv_cart:
                startActivity(ShoppingCartActivity.class);
                break;
            case R.id.tv_add_to_cart://加入购物车
                addToCart();
                break;
            case R.id.tv_buy_now://立即购买
                buyNow();
                break;
        }
    }

    private void buyNow() {
        // An empty field leaves goods_count unchanged, so the first purchase with no input uses 1.
        String countText = ed_input_number.getText().toString().trim();
        if (!TextUtils.isEmpty(countText)){
            goods_count = Integer.valueOf(countText);
        }
        ArrayList<GoodsBean> beans = new ArrayList<>();
        GoodsBean goodsBean = new GoodsBean();
        // Without loaded details no order screen is opened.
        if (data != null) {
            goodsBean.setGoods_price(data.getArticlePrice());
            goodsBean.setGoods_amount(goods_count);
            goodsBean.setArticlePrice(data.getArticlePrice());
            goodsBean.setFactoryId(data.getSellersId());
            goodsBean.setGoods_name(data.getArticleTitle());
            if (!TextUtils.isEmpty(data.getId())) {
                // The string id becomes the long item id only when it is present; otherwise the
                // bean keeps its default.
                goodsBean.setItemId(Long.parseLong(data.getId()));
            }
            beans.add(goodsBean);
            Intent intent = new Intent(getBaseContext(), AffirmOrderActivity.class);
            intent.putExtra("jump_data", beans);
            // The total comes from ArithCalNumbers.mul of the unit price and the count; order_type
            // 0 goes with the one-item list and its count, e.g. typing 3 sends goods_amount 3 and
            // totalCheckedCount 3.
            intent.putExtra("totalPrice", ArithCalNumbers.mul(data.getArticlePrice(), goods_count));
            intent.putExtra("totalCheckedCount", goods_count);
            intent.putExtra("order_type", 0);
            startActivity(intent);
        }
    }

    private void getData() {
        EasyHttp.post(getActivity())
                .api(new GoodsDetailApi().setId(goodsId))
                .request(new OnHttpListener<HttpData<GoodsDetailsBean>>() {
                    @Override
                    public void onSucceed(HttpData<GoodsDetailsBean> result) {
                        // The result is kept even when null, and only a non-null product fills the
                        // views.
                        data = result.getData();
                        if (data != null)
                            setData(data);
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * 加入购物车
     */
    public void addToCart() {
        // Only the goods id is sent, so the quantity typed in the field plays no part here.
        EasyHttp.post(getActivity())
                .api(new AddToCartApi().setId(goodsId))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData data) {
                        toast("加入购物车成功");
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast("加入购物车失败");
                    }

                });
    }

    private void setData(GoodsDetailsBean data) {
        // Empty title or introduction leaves the layout's text in place.
        if (!TextUtils.isEmpty(data.getArticleTitle()))
            tvLeftText.setText(data.getArticleTitle());

        if (!TextUtils.isEmpty(data.getArticleTitle()))
            tvGoodsName.setText(data.getArticleTitle());

        if (!TextUtils.isEmpty(data.getArticlePresentation()))
            tvGoodsIntroduce.setText(data.getArticlePresentation());

        // Attested users see the price struck through in tv_yhj; others see tv_yhj hidden and the
        // price in tvPrice, which is filled only in that branch.
        if (isAttestation==3) {//已认证
            tv_yhj.setVisibility(View.VISIBLE);
            tv_yhj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            if (!TextUtils.isEmpty(data.getArticlePrice() + ""))
                tv_yhj.setText("￥" + data.getArticlePrice());
        } else {
            tv_yhj.setVisibility(View.GONE);
            tvPrice.setText("￥" + data.getArticlePrice());
        }

        if (!TextUtils.isEmpty(data.getArticleMarketPrice() + "")) {
            // The market reference price line is always rewritten, because joining with an empty
            // string never gives empty text.
            tvYfei.setText("市场参考价: ￥" + data.getArticleMarketPrice());
        }
        // The detail entries go to the adapter behind the non-touch list.
        goodsDetailAdapter.setData(data.getArticleDetails());
    }
}
