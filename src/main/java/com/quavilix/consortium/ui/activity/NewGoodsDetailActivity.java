/*
 * Shows one product loaded from GoodsDetailApi and lets the user add it to the cart or buy it at
 * once. initView reads the id, shopId and activityType keys through getString and sets up the
 * detail image list. initData then sends the detail request with those ids, and setData fills the
 * header image, name, description and prices, plus the rush-sale time when the response's
 * activityType is 2. The loaded GoodsDetailsBean is kept in data, which buyNow depends on.
 * addToCart instead uses the ids from the launch keys, so it can run before the details arrive.
 */
package com.quavilix.consortium.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.GoodsDetailImgListAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.GoodsBean;
import com.quavilix.consortium.bean.java_bean.GoodsDetailsBean;
import com.quavilix.consortium.bean.net_bean.AddToCartApi;
import com.quavilix.consortium.bean.net_bean.GoodsDetailApi;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.helper.DateUtil;
import com.jwfy.consortium.R;

import java.util.ArrayList;

public class NewGoodsDetailActivity extends MyActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.iv_car)
    ImageView ivCar;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_lingshoujia)
    TextView tvLingshoujia;
    @BindView(R.id.tv_shoujia)
    TextView tvShoujia;
    @BindView(R.id.tv_yuanjia)
    TextView tvYuanjia;
    @BindView(R.id.tv_qigou)
    TextView tvQigou;
    @BindView(R.id.tv_kucun)
    TextView tvKucun;
    @BindView(R.id.tv_add_car)
    TextView tvAddCar;
    @BindView(R.id.tv_buy_now)
    TextView tvBuyNow;
    @BindView(R.id.tv_distance_title)
    TextView tvDistanceTitle;
    @BindView(R.id.fl_view)
    FrameLayout flView;
    @BindView(R.id.tv_distance_title1)
    TextView tv_distance_title1;
    @BindView(R.id.tv_distance1)
    TextView tv_distance1;
    @BindView(R.id.tv_qianggou)
    TextView tv_qianggou;

    private GoodsDetailImgListAdapter mAdapter;

    /**
     * Set from getString in initView and sent by both getData and addToCart.
     */
    private String goodsId = "";
    /**
     * Stays null until a detail request succeeds with a non-null body, and buyNow does nothing
     * while it is null.
     */
    private GoodsDetailsBean data = null;
    /**
     * Applied to both the rush start time and end time, so neither the year nor the seconds are
     * shown.
     */
    String pattern = "MM-dd HH:mm";//自定义日期格式
    private String shopId = "";//工厂id

    @Override
    protected int getLayoutId() {
        return R.layout.new_goods_detail_activity;
    }

    @Override
    protected void initView() {
        tvBack.setText("商品详情");
        goodsId = getString("id");
        // This launch value only toggles the second description row below. The rush-time row is
        // driven by the activityType returned with the details.
        String activityType = getString("activityType");
        shopId = getString("shopId");
        // Detail images stack vertically in the adapter created here, which setData fills once the
        // details load.
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        mAdapter = new GoodsDetailImgListAdapter(getBaseContext());
        recyclerView.setAdapter(mAdapter);
        // TextUtils.equals accepts null, so a missing key hides the row just like any value other
        // than "1".
        if (TextUtils.equals(activityType, "1")) {
            tv_distance_title1.setVisibility(View.VISIBLE);
            tv_distance1.setVisibility(View.VISIBLE);
        } else {
            tv_distance_title1.setVisibility(View.GONE);
            tv_distance1.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        EasyHttp.post(getActivity())
                .api(new GoodsDetailApi()
                        .setSellersId(shopId)
                        .setId(goodsId))
                .request(new OnHttpListener<HttpData<GoodsDetailsBean>>() {
                    @Override
                    public void onSucceed(HttpData<GoodsDetailsBean> result) {
                        GoodsDetailsBean details = result.getData();
                        // A success reply without a body leaves the views at their layout defaults
                        // and data still null.
                        if (details != null) {
                            setData(details);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    private void setData(GoodsDetailsBean data) {
        this.data = data;
        // Read from the response and separate from the launch activityType used in initView.
        int activityType = data.getActivityType();

        //商品名字
        if (!TextUtils.isEmpty(data.getArticleTitle())) {
            tvGoodsName.setText(data.getArticleTitle());
            tvDistanceTitle.setText(data.getArticleTitle());
        }

        // The fallback drawable covers a null image URL and the error drawable covers a failed
        // load; both show the same image.
        RequestOptions options = new RequestOptions()
                .fallback(R.drawable.ic_hint_error)
                .error(R.drawable.ic_hint_error);
        //商品头像图片
        if (data.getArticleImgList() != null && data.getArticleImgList().size() > 0) {
            Glide.with(getBaseContext())
                    .load(data.getArticleImgList().get(0))
                    .apply(options)
                    .into(ivIcon);
        }
        //详情图列表
        mAdapter.setData(data.getArticleDetails());

        //商品描述
        if (!TextUtils.isEmpty(data.getArticlePresentation())) {
            // An empty description keeps whatever text tvDistance already shows.
            tvDistance.setText(data.getArticlePresentation());
        }
        //商品零售价
        tvLingshoujia.setText("零售价：￥" + data.getArticleMarketPrice() + "元");
        //商品售价
        tvShoujia.setText("￥" + data.getArticlePrice() + "元");


        // Any other activityType leaves tv_qianggou with its layout text. For 2, the start and end
        // are each formatted with pattern and joined by a hyphen.
        if (activityType == 2) {
            //限时抢购时间
            String startDate = DateUtil.getDateToString(data.getArticleRushStartTime(), pattern);
            String endDate = DateUtil.getDateToString(data.getArticleRushEndTime(), pattern);
            tv_qianggou.setText("抢购时间：" + startDate + "-" + endDate);
        }

    }

    @OnClick({R.id.iv_back, R.id.iv_car, R.id.tv_add_car, R.id.tv_buy_now, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            // The back arrow and the title text both close the screen.
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_car:
                startActivity(NewShoppingCartActivity.class);
                break;
            case R.id.tv_add_car:
                //加入购物车
                addToCart();
                break;
            case R.id.tv_buy_now:
                //立即购买
                buyNow();
                break;
        }
    }

    /**
     * Builds a one-item order from the loaded details and hands it to AffirmOrderActivity. If
     * tapped before the details arrive, it does nothing at all.
     */
    private void buyNow() {
        ArrayList<GoodsBean> goods_list = new ArrayList<>();
        GoodsBean goodsBean = new GoodsBean();
        if (data != null) {
            //商品售价
            goodsBean.setGoods_price(data.getArticlePrice());
            //商品数量
            goodsBean.setGoods_amount(1);
            //商品图像路径
            if (data.getArticleImgList()!=null&&data.getArticleImgList().size()>0){
                // The first list image becomes the order item's picture, matching the header shown
                // by setData.
                goodsBean.setArticleImg(data.getArticleImgList().get(0));
            }
            if (!TextUtils.isEmpty(data.getId())) {
                //商品id
                goodsBean.setItemId(Long.parseLong(data.getId()));
            }
            //工厂id
            goodsBean.setFactoryId(data.getSellersId());
            //商品名称
            goodsBean.setGoods_name(data.getArticleTitle());
            //商品售价
            goodsBean.setArticlePrice(data.getArticlePrice());
            //添加商品到待提交的商品列表中
            goods_list.add(goodsBean);

            // The order holds one item at quantity 1, so totalPrice is just the unit price: a
            // price of 30 gives totalPrice 30 and totalCheckedCount 1.
            Intent intent = new Intent(getBaseContext(), AffirmOrderActivity.class);
            //订单商品
            intent.putExtra("jump_data", goods_list);
            //订单总金额
            intent.putExtra("totalPrice", data.getArticlePrice());
            //商品数量
            intent.putExtra("totalCheckedCount", 1);
            intent.putExtra("order_type", 0);
            startActivity(intent);
        }

    }

    /**
     * Sends only the launch goodsId and shopId, with no quantity. onSucceed shows the added text
     * without reading the reply, onFail shows the failed text, and the screen stays open either
     * way.
     */
    public void addToCart() {
        EasyHttp.post(getActivity())
                .api(new AddToCartApi()
                        .setId(goodsId)
                        .setFactoryId(shopId))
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
}
