/*
 * Builds a goods screen with a list of goods types next to a paged goods list, both filled by POST
 * requests through EasyHttp. initData loads the types and the first page for goodsType "1".
 * Selecting a type sets goodsType, resets pageNo and reloads the list, while refresh and load-more
 * reuse the current goodsType. getListData and onLoadMore share pageNo and all_page_count:
 * onLoadMore raises pageNo before it requests, and a failed load-more steps it back.
 */
package com.quavilix.consortium.ui.home_fragment;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.HomeBAdapter;
import com.quavilix.consortium.adapter.HomeBTabAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.HomeBListBean;
import com.quavilix.consortium.bean.java_bean.HomeBTablBean;
import com.quavilix.consortium.bean.net_bean.HomeBListApi;
import com.quavilix.consortium.bean.net_bean.HomeBTabApi;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.ui.HomeActivity;
import com.quavilix.consortium.ui.activity.GoodsDetailActivity;
import com.quavilix.consortium.ui.activity.ShoppingCartActivity;
import com.quavilix.consortium.widget.WrapRecyclerView;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public final class HomeFragmentB extends MyFragment<HomeActivity> implements OnRefreshLoadMoreListener {

    public static HomeFragmentB newInstance() {
        return new HomeFragmentB();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_b;
    }

    @Override
    protected void initView() {
        ImmersionBar.setTitleBar(getAttachActivity(), titleBar);

        smart.setOnRefreshLoadMoreListener(this);

        initTabRl();
        initListRl();
        
        iv_cart.setOnClickListener(view -> {
            startActivity(ShoppingCartActivity.class);
        });
    }


    private void initTabRl() {
        // 左侧导航条
        homeBTabAdapter = new HomeBTabAdapter(getContext());
        // 设置为垂直布局，这也是默认的
        tabRlView.setLayoutManager(new LinearLayoutManager(getContext()));
        tabRlView.setAdapter(homeBTabAdapter);
        homeBTabAdapter.setOnItemClickListener(new HomeBTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(String id) {
              // Selecting a type reloads its first page with the loading dialog and replaces the
              // list, since both flags are false.
              goodsType =  id;
              pageNo = 1;
              getListData(false,false);
            }
        });
    }

    private void initListRl() {
        mAdapter = new HomeBAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        // The clicked id goes to GoodsDetailActivity under "goods_id".
        mAdapter.setOnItemCLickListener(id -> {
            Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
            intent.putExtra("goods_id", id);
            startActivity(intent);
        });
    }

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_cart)
    ImageView iv_cart;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    @BindView(R.id.tab_recyclerview)
    RecyclerView tabRlView;
    @BindView(R.id.recyclerView)
    WrapRecyclerView recyclerView;
    private HomeBTabAdapter homeBTabAdapter;
    private HomeBAdapter    mAdapter;
    /**
     * 1-based page sent with the list request; a type click or a refresh resets it to 1, and
     * onLoadMore raises it.
     */
    private int pageNo = 1;
    private int pageSize       = 20;
    private int data_all_count = 0; //列表总条数
    /**
     * Stays 0 until a list response with data arrives, so an earlier load-more ends with no more
     * data; after a type switch it keeps the previous type's count until the new response.
     */
    private int all_page_count = 0; //总的页数

    /**
     * Sent as the id of the goods list request; it starts as "1", so the first load asks for that
     * type before any type is clicked.
     */
    private String goodsType ="1";

    @Override
    protected void initData() {
        getTablayoutData();
        getListData(false,false);
    }

    private void getTablayoutData() {
        EasyHttp.post(getActivity())
                .api(new HomeBTabApi())
                .request(new OnHttpListener<HomeBTablBean>() {
                    @Override
                    public void onSucceed(HomeBTablBean bean) {
                        List<HomeBTablBean.DataBean> data = bean.getData();
                        homeBTabAdapter.setData(data);
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    private void getListData(boolean isLoadMore, boolean isRefresh) {
        // The loading dialog shows only for the initial load and for type clicks; refresh and
        // load-more use the SmartRefreshLayout indicators instead.
        if (isLoadMore == true || isRefresh == true) {

        } else {
            showDialog();
        }
        EasyHttp.post(getActivity()).api(new HomeBListApi()
                .setId(goodsType)
                .setPageNo(pageNo)
                .setPageSize(pageSize))
                .request(new OnHttpListener<HttpData<HomeBListBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeBListBean> data) {
                        hideDialog();
                        // Ceiling division: a total of 45 with pageSize 20 gives 44 / 20 + 1 = 3
                        // pages; when data is missing, the previous count is kept.
                        if (data.getData() != null) {
                            data_all_count = data.getData().getTotal();
                            all_page_count = (data_all_count - 1) / pageSize + 1;
                        }
                        if (isRefresh == true) {
                            smart.finishRefresh(); //刷新完成
                        }
                        if (isLoadMore == true) {
                            smart.finishLoadMore(); //加载更多完成
                        }
                        // A missing data object or rows list leaves the adapter as it was, and no
                        // empty view is toggled on this screen.
                        if (data.getData() != null) {
                            if (data.getData().getRows() != null) {
                                if (isLoadMore == true) {
                                    mAdapter.addData(data.getData().getRows());
                                } else {
                                    mAdapter.setData(data.getData().getRows());
                                }
                            }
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
        // With pageNo 2 of 2 the footer shows no more data and nothing is sent; otherwise pageNo
        // is raised first, so the request carries the next page of the current type.
        if (pageNo >= all_page_count) {
            // 加载完成，此时没有更多数据
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            pageNo = pageNo + 1;
            getListData(true, false);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh reloads only the first page of the current type; the type list is not fetched
        // again.
        pageNo = 1;
        getListData(false, true);
    }
}
