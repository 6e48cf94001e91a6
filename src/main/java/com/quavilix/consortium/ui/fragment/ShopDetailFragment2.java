/*
 * Lists a shop's goods in a two-column grid, twenty per page, sending activity "1" and type "1"
 * with each request. Tapping an item opens NewGoodsDetailActivity with the goods id and this
 * shop's id. The shop id comes from the arguments set by newInstance and is read in initView.
 * initData loads page 1 behind a loading dialog. Refresh resets to page 1 and replaces the rows,
 * and load-more appends pages until the count derived from the server's total is reached.
 */
package com.quavilix.consortium.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.ShopDetailFragmentAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.HomeBListBean;
import com.quavilix.consortium.bean.net_bean.HomeBListApi;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.ui.activity.NewGoodsDetailActivity;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class ShopDetailFragment2 extends MyFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    private ShopDetailFragmentAdapter mAdapter;
    private int pageNo = 1;
    private int pageSize = 20;//默认20条
    private int data_all_count = 0;//总条数
    /**
     * 0 until the first successful response, so a load-more before it finishes with no more data.
     */
    private int all_page_count = 0;//总页数
    /**
     * Read from the "id" argument; used as the factory id filter and passed to the detail screen
     * as shopId.
     */
    private String shopId = "";
    public static ShopDetailFragment2 newInstance(String id) {
        ShopDetailFragment2 shopDetailFragment2 = new ShopDetailFragment2();
        Bundle args = new Bundle();
        args.putString("id", id);
        shopDetailFragment2.setArguments(args);
        return shopDetailFragment2;

    }

    @Override
    protected int getLayoutId() {
        // Inflates the shope_detail_fragment1 layout, which must therefore contain the
        // recyclerView and smart ids bound above.
        return R.layout.shope_detail_fragment1;
    }

    @Override
    protected void initView() {
        // Throws if the fragment was not created through newInstance, since getArguments() would
        // be null.
        shopId = (String) getArguments().get("id");
        smart.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        mAdapter = new ShopDetailFragmentAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
        //点击事件
        mAdapter.setOnItemCLickListener(new ShopDetailFragmentAdapter.OnItemCLickListener() {
            @Override
            public void onItemclickListener(String id,int type,int activityType) {
                Intent intent = new Intent(getContext(),NewGoodsDetailActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("shopId",shopId);
                // The String "1" is sent only when type is 1 and activityType is 2.
                if ( type == 1 && activityType == 2 ){
                    intent.putExtra("activityType","1");
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        getListData(false,false);
    }

    private void getListData(boolean isLoadMore, boolean isRefresh) {
        if (!isLoadMore && !isRefresh){
            showDialog();
        }
        // Besides page, size and factory id, every request sends activity "1" and type "1".
        EasyHttp.post(getActivity())
                .api(new HomeBListApi()
                        .setPageNo(pageNo)
                        .setPageSize(pageSize)
                        .setActivity("1")
                        .setType("1")
                        .setFactoryId(shopId)
                )
                .request(new OnHttpListener<HttpData<HomeBListBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeBListBean> result) {
                        hideDialog();
                        // A null data payload keeps the previous total and page count.
                        if (result.getData() != null) {
                            data_all_count = result.getData().getTotal();
                            // Ceiling of total / 20: 20 goods give 19 / 20 + 1 = 1 page, and 21
                            // give 2.
                            all_page_count = (data_all_count - 1)/pageSize+1;
                        }
                        // The indicators end before the row check, so a response without rows
                        // still stops the gesture.
                        if (isRefresh) smart.finishRefresh();
                        if (isLoadMore) smart.finishLoadMore();
                        if (result.getData() == null || result.getData().getRows() == null){
                            return;
                        }
                        List<HomeBListBean.RowsBean> list = result.getData().getRows();
                        // Pages after the first are appended; the first load and refresh replace
                        // the list.
                        if (isLoadMore) {
                            mAdapter.addData(list);
                        }else {
                            mAdapter.setData(list);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        hideDialog();
                        if (isRefresh) smart.finishRefresh();
                        if (isLoadMore) {
                            smart.finishLoadMore();
                            // The failed page is asked for again on the next load-more.
                            pageNo--;
                        }
                    }
                });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests stop once pageNo reaches the page count, and the no-more-data footer is shown
        // instead.
        if (pageNo >= all_page_count){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }else {
            pageNo++;
            getListData(true,false);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes the refresh ask for the first page.
        pageNo = 1;
        getListData(false,true);
    }
}
