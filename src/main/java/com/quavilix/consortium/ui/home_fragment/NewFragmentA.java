/*
 * Shows the home tab: a paged ad list whose header holds a search entry, an image banner, a
 * two-column grid of service types and the user's city. initView builds the list, the header and
 * the location client, and starts locating. initData fetches the banner and the type grid. The ad
 * list is not loaded there but from onLocationChanged, because every page request carries the
 * current longitude and latitude. Later pages come from onLoadMore, which uses pageNo and the page
 * count worked out from the last response's total. latitude, longitude, pageNo, num and
 * all_page_count are shared by the location callback, the request callbacks and load more.
 */
package com.quavilix.consortium.ui.home_fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.HomeAChildItemAdapter1;
import com.quavilix.consortium.adapter.HomeAChildItemAdapter2;
import com.quavilix.consortium.banner.BGABanner;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.HomeATypeBean;
import com.quavilix.consortium.bean.java_bean.HomeBannerListBean;
import com.quavilix.consortium.bean.java_bean.NewGuangGaoBean;
import com.quavilix.consortium.bean.net_bean.BannerListApi;
import com.quavilix.consortium.bean.net_bean.GetADListApi;
import com.quavilix.consortium.bean.net_bean.HomeTypeListApi;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.ui.HomeActivity;
import com.quavilix.consortium.ui.activity.NewGoodsDetailActivity;
import com.quavilix.consortium.ui.activity.NewSearchActivity;
import com.quavilix.consortium.ui.activity.RecruitmentActivity;
import com.quavilix.consortium.ui.activity.RentActivity;
import com.quavilix.consortium.ui.activity.WebActivity;
import com.quavilix.consortium.widget.WrapRecyclerView;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both the refresh layout's listener and the location listener, so this fragment itself
 * receives load-more events and location fixes.
 */
public class NewFragmentA extends MyFragment<HomeActivity> implements OnRefreshLoadMoreListener, AMapLocationListener {
    private BGABanner bgaBanner;
    private HomeAChildItemAdapter1 mAdapter1;
    private HomeAChildItemAdapter2 mAdapter2;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    @BindView(R.id.recyclerView)
    WrapRecyclerView recyclerView;
    private LinearLayout ll_guanggao, ll_fuwu;
    private TextView tv_address;
    /**
     * Holds the banner beans from the last non-empty response. It is null until then, which the
     * banner click delegate checks.
     */
    private List<HomeBannerListBean.BannerListBean> bannerList;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * The 1-based ad page last asked for. It is reset to 1 for each location-driven load, raised
     * by onLoadMore and lowered again when a load-more request fails.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private int data_all_count = 0;
    /**
     * Stays 0 until the first ad response, so a load more before then reports no more data.
     */
    private int all_page_count = 0;
    /**
     * Image URLs copied from bannerList in the same order and handed to the banner view.
     */
    private List<String> bannerImages = new ArrayList<>();
    /**
     * Both stay 0 until the first location callback. onLocationChanged treats an all-zero pair as
     * having no real fix yet.
     */
    private double latitude;
    private double longitude;

    public static NewFragmentA newInstance() {
        return new NewFragmentA();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_home_fragment_a;
    }

    @Override
    protected void initView() {
        // Pull refresh is switched off. The layout only drives load more, and the first page comes
        // from the location callback.
        smart.setEnableRefresh(false);
        smart.setOnRefreshLoadMoreListener(this);
        initRl();
        // The null check keeps a repeated initView on the same instance from creating and starting
        // a second client.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getContext());
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
    }

    // 已发起的广告列表请求次数，用于只在首次定位时加载（错误定位后的首次有效定位再加载一次）
    private double num = 0;

    private void initRl() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter2 = new HomeAChildItemAdapter2(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter2);
        mAdapter2.setOnItemCLickListener(new HomeAChildItemAdapter2.OnItemCLickListener() {
            @Override
            public void onItemclickListener(String goodsId, String shopId) {
                Intent intent = new Intent(getContext(), NewGoodsDetailActivity.class);
                intent.putExtra("id", goodsId);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
            }
        });
        // addHeaderView returns the header view it added for this layout, so the header's views
        // are bound before any data arrives.
        initHeader(recyclerView.addHeaderView(R.layout.home_a_new_header));
    }

    private void initHeader(View headerView) {
        LinearLayout ll_search = headerView.findViewById(R.id.ll_search);
        ll_guanggao = headerView.findViewById(R.id.ll_guanggao);
        ll_fuwu = headerView.findViewById(R.id.ll_fuwu);
        tv_address = headerView.findViewById(R.id.tv_address);
        bgaBanner = headerView.findViewById(R.id.bga_banner);
        initBanner();
        RecyclerView typeRecyclerView = headerView.findViewById(R.id.recyclerView);
        // Service types are laid out two per row.
        typeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapter1 = new HomeAChildItemAdapter1(getContext());
        typeRecyclerView.setAdapter(mAdapter1);
        mAdapter1.setOnItemCLickListener(new HomeAChildItemAdapter1.OnItemCLickListener() {
            @Override
            public void onItemclickListener(String id, String jumpData) {
                Intent intent = new Intent(getContext(), RentActivity.class);
                // Ids 1, 2, 3 and 6 all open RentActivity with the id and jump data. Id 5 opens
                // RecruitmentActivity with no extras, and any other id is ignored.
                if (TextUtils.equals("1", id)) {
                    intent.putExtra("id", id);
                    intent.putExtra("jump_data", jumpData);
                    startActivity(intent);
                } else if (TextUtils.equals("2", id)) {
                    intent.putExtra("id", id);
                    intent.putExtra("jump_data", jumpData);
                    startActivity(intent);
                } else if (TextUtils.equals("3", id)) {
                    intent.putExtra("id", id);
                    intent.putExtra("jump_data", jumpData);
                    startActivity(intent);
                } else if (TextUtils.equals("5", id)) {
                    startActivity(RecruitmentActivity.class);
                } else if (TextUtils.equals("6", id)) {
                    intent.putExtra("id", id);
                    intent.putExtra("jump_data", jumpData);
                    startActivity(intent);
                }
            }
        });
        ll_search.setOnClickListener(v -> startActivity(NewSearchActivity.class));
    }

    private void initBanner() {
        // Each banner page's model is one URL from bannerImages, which Glide loads and fits inside
        // the page's ImageView.
        bgaBanner.setAdapter((BGABanner.Adapter<ImageView, String>) (banner, itemView, model, position) -> Glide.with(getContext())
                .load(model)
                .apply(new RequestOptions().transforms( new FitCenter()))
                .into(itemView));
        // The click position indexes bannerList directly. This works because bannerImages is built
        // from bannerList in the same order. The guard covers clicks that happen before any banner
        // data has arrived.
        bgaBanner.setDelegate((BGABanner.Delegate<ImageView, String>) (banner, itemView, model, position) -> {
            if (bannerList != null && bannerList.size() > 0) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("jump_type", bannerList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The banner and type requests do not depend on each other. The ad list waits for a
        // location fix.
        getBannerList();
        getTypeList();
    }

    private void getBannerList() {
        EasyHttp.post(getActivity())
                .api(new BannerListApi())
                .request(new OnHttpListener<HttpData<HomeBannerListBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeBannerListBean> result) {
                        HomeBannerListBean data = result.getData();
                        // A missing data object or an empty banner list leaves the banner that was
                        // shown before.
                        if (data != null && data.getBannerList().size() > 0) {
                            bannerList = data.getBannerList();
                            // bannerImages is cleared first so that a repeated response replaces
                            // the images instead of appending to them.
                            bannerImages.clear();
                            for (int i = 0; i < bannerList.size(); i++) {
                                bannerImages.add(bannerList.get(i).getBannerImg());
                            }
                            if (bgaBanner != null) {
                                // The second list is empty, so the banner shows images with no tip
                                // texts.
                                bgaBanner.setData(bannerImages, new ArrayList<>());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }


    private void getTypeList() {
        EasyHttp.post(getActivity())
                .api(new HomeTypeListApi())
                .request(new OnHttpListener<HttpData<HomeATypeBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeATypeBean> data) {
                        // A missing data object leaves the grid and the section's visibility
                        // unchanged.
                        if (data.getData() == null) return;
                        List<HomeATypeBean.TypeListBean> typeList = data.getData().getTypeList();
                        // The services section is hidden when the server returns no types and
                        // shown again otherwise.
                        if (typeList.size() == 0) {
                            ll_fuwu.setVisibility(View.GONE);
                        } else {
                            ll_fuwu.setVisibility(View.VISIBLE);
                        }
                        mAdapter1.setData(typeList);

                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    private void getGgList(boolean isLoadMore) {
        // num counts every ad request, load-more pages included, so onLocationChanged sees a
        // nonzero value after the first one.
        num++;
        EasyHttp.post(getActivity())
                .api(new GetADListApi()
                        .setLocation(longitude + "," + latitude)
                        .setPageNo(pageNo)
                        .setPageSize(pageSize))
                .request(new OnHttpListener<HttpData<NewGuangGaoBean>>() {
                    @Override
                    public void onSucceed(HttpData<NewGuangGaoBean> data) {
                        if (isLoadMore) {
                            // The load-more footer is closed before the null check, so it stops
                            // even when the response carries no data.
                            smart.finishLoadMore();
                        }
                        if (data.getData() == null) return;
                        data_all_count = data.getData().getTotal();
                        // This is ceiling division. A total of 45 with pageSize 20 gives 44/20+1 =
                        // 3 pages, and 40 gives 2. A total of 0 gives -1/20+1 = 1, because Java
                        // integer division truncates toward zero.
                        all_page_count = (data_all_count - 1) / pageSize + 1;
                        List<NewGuangGaoBean.RowsBean> rows = data.getData().getRows();
                        // Visibility follows the rows of this one response, a load-more page
                        // included.
                        if (rows.size() == 0) {
                            ll_guanggao.setVisibility(View.GONE);
                        } else {
                            ll_guanggao.setVisibility(View.VISIBLE);
                        }
                        // Load more appends the page. A location-driven load replaces whatever
                        // rows the adapter held.
                        if (isLoadMore) {
                            mAdapter2.addData(rows);
                        } else {
                            mAdapter2.setData(rows);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (isLoadMore) {
                            smart.finishLoadMore();
                            // The failed page is asked for again by the next load more.
                            pageNo--;
                        }
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With 3 pages, pageNo 1 and 2 move on to load pages 2 and 3, and pageNo 3 ends load more.
        if (pageNo >= all_page_count) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            pageNo++;
            getGgList(true);
        }
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Updates continue until a fix carries a non-empty address. That fix stops the client, and
        // earlier fixes still update the coordinates and the city.
        if (!TextUtils.isEmpty(aMapLocation.getAddress())) {
            mlocationClient.stopLocation();
        }
        // A first load made at an error's 0,0 is made again, from page 1, at the first real fix.
        boolean firstFix = aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS && latitude == 0 && longitude == 0;
        // firstFix is computed before the coordinates are overwritten, because it must see the
        // values left by the previous callback.
        latitude = aMapLocation.getLatitude();
        longitude = aMapLocation.getLongitude();
        String city = aMapLocation.getCity();
        if (num == 0 || firstFix) {
            // Each location-driven load starts at page 1, since its rows replace the list.
            pageNo = 1;
            getGgList(false);
        }
        // The city label is set on every callback, whether or not it carried an address.
        tv_address.setText(city);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location client created in initView.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();//销毁定位客户端。
        }
    }
}
