/*
 * Builds a home tab with a collapsing header, a banner carousel, a horizontal row of type
 * shortcuts and a paged item list, each loaded by its own POST request through EasyHttp. initView
 * wires the views and listeners. initData then starts a status bar countdown and sends the list,
 * type and banner requests. A pull refresh repeats all three requests, while a ReleaseSucceed
 * event on RxBus reloads only the first list page. getData and onLoadMore share pageNo, pageSize
 * and all_page_count: onLoadMore advances pageNo before it requests, and a failed load-more steps
 * pageNo back. The Timer and the scrim callback both set the status bar font colour, so whichever
 * runs last decides it.
 */
package com.quavilix.consortium.ui.home_fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyUtils;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.HomeFragmentAAdapter;
import com.quavilix.consortium.adapter.TypeRecyclerViewAdapter;
import com.quavilix.consortium.banner.BGABanner;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.HomeAListBean;
import com.quavilix.consortium.bean.java_bean.HomeATypeBean;
import com.quavilix.consortium.bean.java_bean.HomeBannerListBean;
import com.quavilix.consortium.bean.net_bean.BannerListApi;
import com.quavilix.consortium.bean.net_bean.HomeAListApi;
import com.quavilix.consortium.bean.net_bean.HomeTypeListApi;
import com.quavilix.consortium.bean.rxbus.ReleaseSucceed;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.common.action.action.StatusAction;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.ui.HomeActivity;
import com.quavilix.consortium.ui.activity.InformationTypeActivity;
import com.quavilix.consortium.ui.activity.IssueDetailActivity;
import com.quavilix.consortium.ui.activity.SearchActivity;
import com.quavilix.consortium.ui.activity.WebActivity;
import com.quavilix.consortium.widget.HintLayout;
import com.quavilix.consortium.widget.WrapRecyclerView;
import com.quavilix.consortium.widget.XCollapsingToolbarLayout;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class HomeFragmentA extends MyFragment<HomeActivity> implements
        XCollapsingToolbarLayout.OnScrimsListener, OnLoadMoreListener, OnRefreshLoadMoreListener, StatusAction {


    public static HomeFragmentA newInstance() {
        return new HomeFragmentA();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_a;
    }

    @Override
    protected void initView() {
        ImmersionBar.setTitleBar(getAttachActivity(), mToolbar);
        // On each event the list restarts at page one in refresh mode, so no loading dialog
        // appears and the adapter content is replaced; the types and banners are left as they are.
        addDisposable(RxBus.getDefault().toFlowable(ReleaseSucceed.class).subscribe(releaseSucceed -> {
            // 刷新
            pageNo=1;
            getData(false,true);
        }));
        smart.setOnRefreshLoadMoreListener(this);
        mCollapsingToolbarLayout.setOnScrimsListener(this);
        initRl();
        initBanner();
    }

    private void initRl() {
        wrap_recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        homeFragmentAAdapter = new HomeFragmentAAdapter(getContext());
        wrap_recycler_view.setAdapter(homeFragmentAAdapter);
        // Clicking a list item opens IssueDetailActivity with the item id under "jump_type"; the
        // button callback only shows a toast with the id.
        homeFragmentAAdapter.setOnItenLickLisrner(new HomeFragmentAAdapter.OnItenLickLisrner() {
            // One Intent is created lazily and reused for every click, so each click overwrites
            // the same two extras before the activity starts.
            private Intent intent;

            @Override
            public void onItemClickListener(String id) {
                if (intent == null) {
                    intent = new Intent(getContext(), IssueDetailActivity.class);
                }
                intent.putExtra("jump_type", id);
                intent.putExtra("SameCityActivity", "");
                startActivity(intent);
            }

            @Override
            public void onButtonClickListener(int id) {
                toast("申请ID" + id);

            }
        });
        // The type shortcuts scroll horizontally, unlike the vertical main list set up above.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        typeRecyclerView.setLayoutManager(linearLayoutManager);
        mTypeAdapter = new TypeRecyclerViewAdapter(getContext());
        typeRecyclerView.setAdapter(mTypeAdapter);
        // Only the ids "1", "2", "3" and "5" map to a jump_type value; any other id still opens
        // InformationTypeActivity, but without that extra.
        mTypeAdapter.setOnItemClickListeners(new TypeRecyclerViewAdapter.OnItemClickListeners() {
            @Override
            public void onItemCicliListent(String id) {
                // Concatenation turns a null id into the text "null", which matches none of the
                // branches below; the result is also kept in the typeId field.
                typeId = id + "";
                Intent intent = new Intent(getContext(), InformationTypeActivity.class);
                if (TextUtils.equals(typeId, "1")) {
                    intent.putExtra("jump_type", "jump_type_cz_zr");
                } else if (TextUtils.equals(typeId, "2")) {
                    intent.putExtra("jump_type", "jump_type_ggpdz");
                } else if (TextUtils.equals(typeId, "3")) {
                    intent.putExtra("jump_type", "jump_type_zx");
                } else if (TextUtils.equals(typeId, "5")) {
                    intent.putExtra("jump_type", "jump_type_zpxx");
                }
                startActivity(intent);
            }
        });
    }

    private void initBanner() {
        // Each banner model is loaded by Glide straight into the page's ImageView and scaled with
        // FitCenter, so the whole image fits inside the view.
        bgaBanner.setAdapter(new BGABanner.Adapter<ImageView, Object>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, Object model, int position) {
                Glide.with(getContext())
                        .load(model)
                        .apply(new RequestOptions().transforms(new FitCenter()))
                        .into(itemView);
            }
        });
        // 设置banner的点击事件
        bgaBanner.setDelegate(new BGABanner.Delegate<ImageView, Object>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, Object model, int position) {
                // position indexes bannerList directly. This holds because bannerImages is built
                // from bannerList in the same order.
                if (bannerList != null && bannerList.size() > 0) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("jump_type", bannerList.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The countdown starts before the requests are sent, so the status bar font turns light
        // about one second in, whenever the responses arrive.
        countDown3();
        getData(false, false);
        getTypeList();
        getBannerList();
    }
    /**
     * Ticks left before countDown3 switches the status bar to light font; the same value is also
     * passed to schedule as the initial delay in milliseconds.
     */
    private int time = 2;
    /**
     * Created with the fragment; onDestroy cancels it and sets it to null, and that null tells
     * pending ticks to stop.
     */
    private Timer timer = new Timer();
    /**
     * Holds the last non-empty banner response; banner clicks index into it, so it must keep the
     * same order as bannerImages.
     */
    private List<HomeBannerListBean.BannerListBean> bannerList;

    @BindView(R.id.t_test_title)
    Toolbar mToolbar;
    @BindView(R.id.ctl_test_bar)
    XCollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.iv_test_search)
    ImageView mSearchView;
    @BindView(R.id.tv_test_address)
    TextView mAddressView;
    @BindView(R.id.tv_test_hint)
    TextView tv_test_hint;
    @BindView(R.id.abl_test_bar)
    AppBarLayout ablTestBar;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.bga_banner)
    BGABanner bgaBanner;

    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    @BindView(R.id.wrap_recycler_view)
    WrapRecyclerView wrap_recycler_view;
    @BindView(R.id.type_recyclerview)
    RecyclerView typeRecyclerView;
    private      HomeFragmentAAdapter     homeFragmentAAdapter;
    private      TypeRecyclerViewAdapter  mTypeAdapter;

    /**
     * 1-based page index sent with the list request; refresh and the RxBus event reset it to 1,
     * and onLoadMore raises it.
     */
    private int     pageNo         = 1;
    private int     pageSize       = 20;
    private int     data_all_count = 0; //列表总条数
    /**
     * Derived from data_all_count in getData; it stays 0 until the first list response arrives, so
     * an earlier load-more reports no more data.
     */
    private int     all_page_count = 0; //总的页数
    private String typeId         = "";

    /**
     * Image sources handed to the banner, rebuilt in bannerList order on each non-empty banner
     * response.
     */
    private List<String> bannerImages = new ArrayList<>();


    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks, and a tick already posted skips its status bar change once the
        // fragment is destroyed.
        timer.cancel();
        timer = null;
    }

    /**
     * XCollapsingToolbarLayout的状态回调
     *
     * @param layout 布局对象
     * @param shown  是否折叠
     */
    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
        // When shown is true the address text, search hint and icon switch to their black variants
        // and the status bar font turns dark; otherwise all of them go back to white with a light
        // status bar font.
        if (shown == true) {
            // 深色模式
            // 黑色字体
            mAddressView.setTextColor(ContextCompat.getColor(getAttachActivity(), com.quavilix.base.R.color.black));
            // 灰色搜索框
            tv_test_hint.setBackgroundResource(R.drawable.bg_home_search_bar_gray);
            tv_test_hint.setTextColor(ContextCompat.getColor(getAttachActivity(), com.quavilix.base.R.color.black60));
            // 黑色图标
            mSearchView.setImageResource(R.drawable.ic_search_black);

            // 沉浸式状态栏字体颜色改为黑色，也就是深色模式
            getStatusBarConfig().statusBarDarkFont(true).init();
        } else {
            // 浅色模式
            // 白色字体
            mAddressView.setTextColor(ContextCompat.getColor(getAttachActivity(), com.quavilix.base.R.color.white));
            // 透明搜索框
            tv_test_hint.setBackgroundResource(R.drawable.bg_home_search_bar_transparent);
            tv_test_hint.setTextColor(ContextCompat.getColor(getAttachActivity(), com.quavilix.base.R.color.white60));
            // 白色图标
            mSearchView.setImageResource(R.drawable.ic_search_white);
            // 沉浸式状态栏字体颜色改为白色，也就是浅色模式
            getStatusBarConfig().statusBarDarkFont(false).init();

        }
    }

    @Override
    public HintLayout getHintLayout() {
        return null;
    }

    // 倒计时结束后将状态栏字体改为浅色
    private void countDown3() {
        // The task does no UI work itself; it posts each tick to the main thread, where time is
        // decremented and checked.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // 切换到主线程更新UI
                EasyUtils.runOnUiThread(() -> {
                    // A tick posted before onDestroy finds the timer gone and does nothing.
                    if (timer == null) {
                        return;
                    }
                    // Trace with time = 2: the first tick arrives after 2 ms and leaves 1, and the
                    // next arrives a second later and leaves 0, which switches the status bar font
                    // to light and cancels the timer.
                    time--;
                    if (time == 0) {
                        // 沉浸式状态栏字体颜色改为白色，也就是浅色模式
                        getStatusBarConfig().statusBarDarkFont(false).init();
                        timer.cancel();
                    }
                });
            }
        };
        // The second argument is the initial delay in milliseconds, taken from time, and the third
        // is the one-second period between ticks.
        timer.schedule(timerTask, time, 1000);
    }


    private void getBannerList() {
        EasyHttp.post(getActivity())
                .api(new BannerListApi())
                .request(new OnHttpListener<HttpData<HomeBannerListBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeBannerListBean> homeBannerBeanHttpData) {
                        HomeBannerListBean data = homeBannerBeanHttpData.getData();
                        // A missing or empty list leaves the previous banner images in place
                        // instead of clearing them.
                        if (data != null && data.getBannerList().size() > 0) {
                            bannerList = data.getBannerList();
                            // Cleared before refilling, so a refresh replaces the images instead
                            // of appending to them and positions stay aligned with bannerList.
                            bannerImages.clear();
                            for (int i = 0; i < bannerList.size(); i++) {
                                bannerImages.add(bannerList.get(i).getBannerImg());
                            }
                            bgaBanner.setData(bannerImages, new ArrayList<>());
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
                    public void onSucceed(HttpData<HomeATypeBean> homeATypeBeanHttpData) {
                        HomeATypeBean data = homeATypeBeanHttpData.getData();
                        // A response without data leaves the current types unchanged.
                        if (data == null) {
                            return;
                        }
                        List<HomeATypeBean.TypeListBean> typeList = data.getTypeList();
                        mTypeAdapter.setData(typeList);
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }


    private void getData(boolean isLoadMore, boolean isRefresh) {
        // The blocking loading dialog appears only for a plain load; refresh and load-more rely on
        // the SmartRefreshLayout's own header or footer indicator.
        if (isLoadMore == true || isRefresh == true) {
        } else {
            showDialog();
        }
        // The list type is fixed at 1, and the keyword and type values are sent as empty strings.
        EasyHttp.post(getActivity()).api(new HomeAListApi()
                .setListType(1)
                .setPageNo(pageNo)
                .setPageSize(pageSize)
                .setSearchKeyword("")
                .setTypeId(""))
                .request(new OnHttpListener<HttpData<HomeAListBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeAListBean> result) {
                        // The dialog and the refresh or load-more indicator are ended before the
                        // data check, so they close even when the response has no data.
                        hideDialog();
                        if (isRefresh == true) {
                            smart.finishRefresh(); //刷新完成
                        }
                        if (isLoadMore == true) {
                            smart.finishLoadMore(); //加载更多完成
                        }
                        if (result.getData() == null) {
                            return;
                        }
                        data_all_count = result.getData().getTotal();
                        // Ceiling division: a total of 41 with pageSize 20 gives 40 / 20 + 1 = 3
                        // pages, a total of 40 gives 2, and a total of 0 gives 1 because -1 / 20
                        // truncates to 0.
                        all_page_count = (data_all_count - 1) / pageSize + 1;
                        List<HomeAListBean.RowsBean> rows = result.getData().getRows();
                        // Load-more appends the page to the adapter; a first load, refresh or
                        // RxBus reload replaces the adapter's content.
                        if (isLoadMore == true) {
                            homeFragmentAAdapter.addData(rows);
                        } else {
                            homeFragmentAAdapter.setData(rows);
                        }
                        // The empty view appears only when the first page comes back empty; an
                        // empty later page leaves the list visible.
                        if (pageNo == 1 && rows.size() == 0) {
                            ll_error.setVisibility(View.VISIBLE);
                            wrap_recycler_view.setVisibility(View.GONE);
                        } else {
                            ll_error.setVisibility(View.GONE);
                            wrap_recycler_view.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        hideDialog();
                        if (isRefresh == true) {
                            smart.finishRefresh(); //刷新完成
                        }
                        if (isLoadMore == true) {
                            smart.finishLoadMore(); //加载更多完成
                            // The failed page is asked for again by the next load-more.
                            pageNo--;
                        }
                    }
                });
    }

    /**
     * 上拉加载更多
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With pageNo 3 and all_page_count 3 the footer is marked as having no more data and
        // nothing is sent; otherwise pageNo is raised first, so getData asks for the next page.
        if (pageNo >= all_page_count) {
            // 加载完成，此时没有更多数据
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            pageNo = pageNo + 1;
            getData(true, false);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Unlike the RxBus reload, a pull refresh also reloads the type shortcuts and the banners.
        pageNo = 1;
        getData(false, true);
        getTypeList();
        getBannerList();
    }

    @OnClick({R.id.iv_test_search, R.id.tv_test_hint})
    public void onViewClicked(View view) {
        // The search icon and the hint text both open SearchActivity.
        switch (view.getId()) {
            case R.id.iv_test_search:
            case R.id.tv_test_hint:
                startActivity(SearchActivity.class);
                break;
            default:
                break;
        }
    }
}
