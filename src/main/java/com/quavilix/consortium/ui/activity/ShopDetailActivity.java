/*
 * Shows a shop's detail page. It reads the shop's image URL, name and id from the launching
 * Intent, shows the name and a Glide-loaded banner, and builds a three-page ViewPager whose
 * fragments each get the shop id. Tapping one of the three tab rows switches the pager page and
 * shows only that tab's underline. The classification and search entries open other screens and
 * pass the same id under different extra keys.
 */
package com.quavilix.consortium.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quavilix.consortium.adapter.RentFragmentAdapter;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.ui.fragment.ShopDetailFragment1;
import com.quavilix.consortium.ui.fragment.ShopDetailFragment2;
import com.quavilix.consortium.ui.fragment.ShopDetailFragment3;
import com.jwfy.consortium.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺详情页
 */
public class ShopDetailActivity extends MyActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_cart)
    ImageView ivCart;
    @BindView(R.id.rl_button1)
    RelativeLayout rlButton1;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.v_line1)
    View vLine1;
    @BindView(R.id.rl_butto2)
    RelativeLayout rlButto2;
    /**
     * This view is bound from com.quavilix.base.R, not the app's own R.
     */
    @BindView(com.quavilix.base.R.id.text2)
    TextView text2;
    @BindView(R.id.v_line2)
    View vLine2;
    @BindView(R.id.rl_butto3)
    RelativeLayout rlButto3;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.v_line3)
    View vLine3;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.bga_banner)
    ImageView bgaBanner;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_fl)
    TextView tvFl;
    @BindView(R.id.iv_fl)
    ImageView ivFl;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;


    private String shopeName, imgurl, id;

    @Override
    protected int getLayoutId() {
        return R.layout.shop_detail_activity;
    }

    @Override
    protected void initView() {
        // The extras must be read before initPager runs, because the fragments are created with
        // id; without this they would receive null.
        imgurl = getString("imgurl");
        shopeName = getString("shopeName");
        id = getString("id");
        tvBack.setText(shopeName);
        Glide.with(getBaseContext()).load(imgurl).into(bgaBanner);
        initPager();
    }

    private void initPager() {
        List<Fragment> list = new ArrayList<>();
        list.add(ShopDetailFragment1.newInstance(id));
        list.add(ShopDetailFragment2.newInstance(id));
        list.add(ShopDetailFragment3.newInstance(id));
        RentFragmentAdapter adapter = new RentFragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // Underline visibility is not set here. It changes only in onViewClicked, so swiping pages
        // leaves the lines as they were and the first state comes from the layout.
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initData() {

    }

    /**
     * Each argument is a View visibility constant, applied in order to the underlines of tabs 1, 2
     * and 3.
     */
    private void showLine(int vline1, int vline2, int vline3) {
        vLine1.setVisibility(vline1);
        vLine2.setVisibility(vline2);
        vLine3.setVisibility(vline3);
    }


    @OnClick({R.id.iv_back, R.id.tv_back, R.id.iv_cart, R.id.iv_fl, R.id.tv_fl, R.id.ll_search, R.id.rl_button1, R.id.rl_butto2, R.id.rl_butto3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_fl:
            case R.id.tv_fl:
                // ShopeClassificationActivty reads the shop id from the "id" extra.
                Intent intent = new Intent(getBaseContext(), ShopeClassificationActivty.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.ll_search:
                // The search screen gets the same shop id under "shopeId" instead of "id".
                Intent intent2 = new Intent(getBaseContext(), NewSearchActivity1.class);
                intent2.putExtra("shopeId", id);
                startActivity(intent2);
                break;
            case R.id.rl_button1:
                viewPager.setCurrentItem(0);
                showLine(View.VISIBLE, View.GONE, View.GONE);
                break;
            case R.id.rl_butto2:
                viewPager.setCurrentItem(1);
                showLine(View.GONE, View.VISIBLE, View.GONE);
                break;
            case R.id.rl_butto3:
                viewPager.setCurrentItem(2);
                showLine(View.GONE, View.GONE, View.VISIBLE);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        toast("");
    }
}
