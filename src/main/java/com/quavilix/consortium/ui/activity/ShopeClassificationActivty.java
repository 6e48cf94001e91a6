/*
 * Shows a shop's products in two panes: a category list on the left and a two-column product grid
 * with refresh and load-more on the right. initData fetches the shop's categories, selects the
 * first one, and loads page 1 of its products. Tapping a category sets mId and type, resets the
 * page, and reloads. getListData reads the shared mId, type, shopID and pageNo fields when it
 * builds each request, so these must be set before it is called. Tapping a product opens
 * NewGoodsDetailActivity.
 */
package com.quavilix.consortium.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.ShopeClassificationAdaapter1;
import com.quavilix.consortium.adapter.ShopeClassificationAdaapter2;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.HomeBListBean;
import com.quavilix.consortium.bean.java_bean.HomeBTablBean;
import com.quavilix.consortium.bean.net_bean.HomeBListApi;
import com.quavilix.consortium.bean.net_bean.HomeBTabApi;
import com.quavilix.consortium.common.MyActivity;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 商品分类
 */
public class ShopeClassificationActivty extends MyActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    private ShopeClassificationAdaapter1 mAdapter1;
    private ShopeClassificationAdaapter2 mAdapter2;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    private String shopID;
    private int pageNo = 1, pageSize = 20, data_all_count = 0, all_page_count = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.shope_classification_activty;
    }

    @Override
    protected void initView() {
        tvBack.setText("商品分类");
        smart.setOnRefreshLoadMoreListener(this);
        // The shop id comes from the "id" extra, which ShopDetailActivity sets. It is needed for
        // both the category and the product requests.
        shopID = getString("id");
        initRl();
    }

    private void initRl() {
        recyclerView1.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        recyclerView2.setLayoutManager(new GridLayoutManager(getBaseContext(), 2));
        mAdapter1 = new ShopeClassificationAdaapter1(getBaseContext());
        mAdapter2 = new ShopeClassificationAdaapter2(getBaseContext());

        recyclerView2.setAdapter(mAdapter2);
        recyclerView1.setAdapter(mAdapter1);
        mAdapter1.setOnItemClickListeners(new ShopeClassificationAdaapter1.OnItemClickListeners() {

            @Override
            public void onItemCicliListent(String id, String type) {
                // The selection fields and page are set before the request, because getListData
                // reads them when it builds the request.
                mId = id;
                pageNo = 1;
                // The qualified this is needed here because the parameter named type hides the
                // field.
                ShopeClassificationActivty.this.type = type;
                // Both flags are false, so a dialog is shown and the grid is replaced rather than
                // appended to.
                getListData(false, false);
            }
        });
        mAdapter2.setOnItemCLickListener(new ShopeClassificationAdaapter2.OnItemCLickListener() {
            @Override
            public void onItemclickListener(String id, int node, int childNode) {
                Intent intent = new Intent(getBaseContext(), NewGoodsDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("shopId", shopID);

                // "activityType" is added only for the node 1 / childNode 2 combination; other
                // taps launch without it.
                if (node == 1 && childNode == 2) {
                    intent.putExtra("activityType", "1");
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        getTablayoutData();
    }

    private void getTablayoutData() {
        EasyHttp.post(getActivity())
                .api(new HomeBTabApi().setId(shopID))
                .request(new OnHttpListener<HomeBTablBean>() {
                    @Override
                    public void onSucceed(HomeBTablBean result) {
                        // A null or empty category list triggers no product request, so the grid
                        // stays empty.
                        List<HomeBTablBean.DataBean> data = result.getData();
                        if (data != null && data.size() > 0) {
                            mAdapter1.setData(data);
                            // The first category becomes the selection, just as if it had been
                            // tapped.
                            mId = data.get(0).getId();
                            type = data.get(0).getType();
                            getListData(false, false);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * These starting values are what a refresh or load-more sends if it runs before the category
     * response has set the selection.
     */
    private String mId = "";
    private String type = "3";

    private void getListData(boolean isLoadMore, boolean isRefresh) {
        if (!isLoadMore && !isRefresh) {
            showDialog();
        }
        EasyHttp.post(getActivity())
                .api(new HomeBListApi().setId(mId).setType(type).setFactoryId(shopID).setPageNo(pageNo).setPageSize(pageSize))
                .request(new OnHttpListener<HttpData<HomeBListBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeBListBean> result) {
                        if (isRefresh) {
                            smart.finishRefresh();
                        }
                        if (isLoadMore) {
                            smart.finishLoadMore();
                        }
                        hideDialog();
                        if (result.getData() != null) {
                            data_all_count = result.getData().getTotal();
                            // This is ceiling division. For example, a total of 41 with pageSize
                            // 20 gives 40/20+1 = 3 pages, so load-more allows pages 2 and 3.
                            all_page_count = (data_all_count - 1) / pageSize + 1;
                            // With null rows, the page count is still updated but the grid keeps
                            // its current items.
                            if (result.getData().getRows() != null) {
                                List<HomeBListBean.RowsBean> rows = result.getData().getRows();
                                if (isLoadMore) {
                                    mAdapter2.addData(rows);
                                } else {
                                    mAdapter2.setData(rows);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        hideDialog();
                        if (isRefresh) {
                            smart.finishRefresh();
                        }
                        if (isLoadMore) {
                            smart.finishLoadMore();
                        }

                    }
                });
    }

    /**
     * The back icon and the title text both close the screen.
     */
    @OnClick({R.id.iv_back, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;
        }
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Each pull requests the next page until the last one is loaded.
        if (pageNo < all_page_count) {
            pageNo++;
            getListData(true, false);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh reloads page 1 of the currently selected category, and the new rows replace the
        // grid.
        pageNo = 1;
        getListData(false, true);
    }
}
