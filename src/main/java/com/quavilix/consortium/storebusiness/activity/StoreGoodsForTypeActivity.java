/*
 * Shows the goods of one type, taken from the launching intent, in a two-column grid with
 * pull-to-refresh, paged load-more and an edit mode for selecting items. Refresh and load-more
 * both go through getGoodsList, which asks the adapter for the page number and size and hands the
 * returned rows back to it along with the refresh layout. Selection state lives on each row bean:
 * setSelectMode copies the edit-mode flag onto every row, and resetSelectAll recomputes the
 * select-all icon from the rows after each change. Outside edit mode, a tap fetches that item's
 * detail and opens it in a draggable popup.
 */
package com.quavilix.consortium.storebusiness.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.base.BaseAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.helper.DensityUtil;
import com.quavilix.consortium.storebusiness.adapter.StoreGoodsManagerAdapter;
import com.quavilix.consortium.storebusiness.dialog.StoreGoodsDetailDialog;
import com.quavilix.consortium.storebusiness.net_bean.StoreGoodsDetailApi;
import com.quavilix.consortium.storebusiness.net_bean.StoreGoodsDetailBean;
import com.quavilix.consortium.storebusiness.net_bean.StoreGoodsManagerBean;
import com.quavilix.consortium.storebusiness.net_bean.StoreGoodsManagerListApi;
import com.quavilix.consortium.storebusiness.widget.RecycleItemDecoration;
import com.jwfy.consortium.R;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Acts as its own adapter item-click listener and refresh/load-more listener, so taps and pull
 * gestures all arrive at the methods below.
 */
public class StoreGoodsForTypeActivity extends MyActivity implements BaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.iv_del)
    ImageView ivDel;
    @BindView(R.id.fl_del)
    FrameLayout flDel;
    @BindView(R.id.iv_select_all)
    ImageView ivSelectAll;
    @BindView(R.id.srl_goods)
    SmartRefreshLayout srlGoods;
    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;

    /**
     * Read from the "typeId" extra, or 0 when it is absent, and sent with every list request.
     */
    private int typeId;
    /**
     * May be null when the extra is missing, in which case the header shows the fixed fallback
     * text.
     */
    private String typeName;

    private StoreGoodsManagerAdapter goodsManagerAdapter;
    /**
     * Edit-mode flag toggled by the delete control; it decides whether a tap selects a row or
     * opens its detail.
     */
    private boolean isDel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_goods_type;
    }

    @Override
    protected void initView() {
        // Must run first, because the title below and the first request both read typeName and
        // typeId.
        initIntent();

        tvTitle.setText(!TextUtils.isEmpty(typeName) ? typeName : "返回");

        // The listener and adapter are set up before autoRefresh, so the onRefresh it triggers
        // finds them ready and loads the first page.
        srlGoods.setOnRefreshLoadMoreListener(this);
        initAdapter();
        srlGoods.autoRefresh();
    }

    private void initIntent() {
        typeId = getIntent().getIntExtra("typeId",0);
        typeName = getIntent().getStringExtra("typeName");
    }

    private void initAdapter() {
        goodsManagerAdapter = new StoreGoodsManagerAdapter(this);
        // Two columns; the decoration is given 10dp and 4dp converted to pixels.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rvGoods.setLayoutManager(layoutManager);
        rvGoods.addItemDecoration(new RecycleItemDecoration(DensityUtil.dp2px(10),DensityUtil.dp2px(4)));
        goodsManagerAdapter.setOnItemClickListener(this);
        //添加adapter
        rvGoods.setAdapter(goodsManagerAdapter);
        //兼容刷新item图片不闪动
        ((SimpleItemAnimator) Objects.requireNonNull(rvGoods.getItemAnimator())).setSupportsChangeAnimations(false);
    }

    @Override
    protected void initData() {

    }

    /**
     * The click is routed by view id, and a view whose id matches no case does nothing.
     */
    @OnClick({R.id.ll_back, R.id.ll_del, R.id.select_all, 2131231498})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_del:
                // Flipping edit mode updates the header controls and every row's mode, then
                // redraws all rows because each item's look depends on that mode.
                isDel = !isDel;
                resetDel();
                goodsManagerAdapter.notifyDataSetChanged();
                break;
            case R.id.select_all:
                // Works as a toggle: if every row is already selected it clears them all,
                // otherwise it selects them all. On an empty list isSelectAll is true, so
                // unSelectAll runs over nothing.
                if (isSelectAll()) {
                    unSelectAll();
                } else {
                    selectAll();
                }
                resetSelectAll();
                goodsManagerAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // position indexes the adapter's list directly, so it must match getData() at the moment
        // of the click.
        StoreGoodsManagerBean.RowsBean rowsBean = goodsManagerAdapter.getData().get(position);
        if (isDel) {//是编辑状态，item设置选择状态
            // Only this row is rebound, and then the select-all icon is recomputed, because one
            // change can complete or break a full selection.
            rowsBean.setSelect(!rowsBean.isSelect());
            goodsManagerAdapter.notifyItemChanged(position);
            resetSelectAll();
        } else {//点击进入详情
            getGoodsDetail(rowsBean.getId());
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getGoodsList(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getGoodsList(false);
    }

    /**
     * isReset goes to both getNextPage and addData, so the adapter chooses the page number and
     * whether the rows replace or extend the list.
     */
    private void getGoodsList(boolean isReset) {
        EasyHttp.post(getActivity())
                .api(new StoreGoodsManagerListApi(goodsManagerAdapter.getNextPage(isReset), goodsManagerAdapter.getSize(), "", typeId))
                .request(new OnHttpListener<HttpData<StoreGoodsManagerBean>>() {
                    @Override
                    public void onSucceed(HttpData<StoreGoodsManagerBean> data) {
                        // 1000000 is the success code, as in getGoodsDetail. Other codes and
                        // failures leave the list unchanged and show their message.
                        if (data.getCode() == 1000000) {
                            // A success with no data body changes nothing.
                            if (data.getData() == null) {
                                return;
                            }
                            // On this path the indicator is not finished here directly; srlGoods
                            // is handed to addData instead.
                            goodsManagerAdapter.addData(data.getData().getRows(), srlGoods, isReset);
                            // Newly added rows take the current edit mode and can change whether
                            // everything is selected, so the icon is refreshed after each load.
                            setSelectMode();
                            resetSelectAll();
                        } else {
                            toast(data.getMessage());
                            // Both finish calls are made because this listener serves refresh and
                            // load-more alike and does not track which one started the request.
                            srlGoods.finishRefresh();
                            srlGoods.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        srlGoods.finishRefresh();
                        srlGoods.finishLoadMore();
                    }
                });
    }


    /**
     * goodsId is used twice: it is sent in the request and also passed to the dialog.
     */
    private void getGoodsDetail(int goodsId) {
        EasyHttp.post(getActivity())
                .api(new StoreGoodsDetailApi(goodsId))
                .request(new OnHttpListener<HttpData<StoreGoodsDetailBean>>() {
                    @Override
                    public void onSucceed(HttpData<StoreGoodsDetailBean> data) {
                        // Any code other than 1000000, and any failure, ends without a toast or a
                        // popup.
                        if (data.getCode() == 1000000) {//成功
                            // XPopup's animation duration is set through a static call before this
                            // popup is built.
                            XPopup.setAnimationDuration(500);
                            new XPopup.Builder(StoreGoodsForTypeActivity.this)
                                    .enableDrag(true)
                                    .asCustom(new StoreGoodsDetailDialog(StoreGoodsForTypeActivity.this,data.getData(),goodsId))
                                    .show();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * In edit mode the complete text and delete bar show and the delete icon hides; leaving edit
     * mode reverses all three.
     */
    private void resetDel() {
        if (isDel) {
            tvComplete.setVisibility(View.VISIBLE);
            flDel.setVisibility(View.VISIBLE);
            ivDel.setVisibility(View.GONE);
        } else {
            tvComplete.setVisibility(View.GONE);
            flDel.setVisibility(View.GONE);
            ivDel.setVisibility(View.VISIBLE);
        }
        //数据模式
        setSelectMode();
    }

    //重置选中状态
    private void resetSelectAll() {
        // An empty list counts as all selected, so the selected icon shows when there are no rows.
        if (isSelectAll()) {
            ivSelectAll.setImageResource(R.drawable.login_select_icon);
        } else {
            ivSelectAll.setImageResource(R.drawable.login_unselected_icon);
        }
    }

    // 设置list中对应item的选择状态
    private void setSelectMode() {
        // Changes only the bean flags; each caller redraws the list itself.
        Collection<StoreGoodsManagerBean.RowsBean> data = goodsManagerAdapter.getData();
        for (StoreGoodsManagerBean.RowsBean rowsBean: data) {
            rowsBean.setDelMode(isDel);
        }
    }

    private void unSelectAll() {
        Collection<StoreGoodsManagerBean.RowsBean> data = goodsManagerAdapter.getData();
        for (StoreGoodsManagerBean.RowsBean rowsBean: data) {
            rowsBean.setSelect(false);
        }
    }
    private void selectAll() {
        Collection<StoreGoodsManagerBean.RowsBean> data = goodsManagerAdapter.getData();
        for (StoreGoodsManagerBean.RowsBean rowsBean: data) {
            rowsBean.setSelect(true);
        }
    }

    //判断是否全选
    private boolean isSelectAll() {
        // Returns false at the first unselected row, and true for an empty list.
        Collection<StoreGoodsManagerBean.RowsBean> data = goodsManagerAdapter.getData();
        for (StoreGoodsManagerBean.RowsBean rowsBean: data) {
            if (!rowsBean.isSelect()) {
                return false;
            }
        }
        return true;
    }
    //判断是否存在选择
    private boolean hasSelect() {
        // Returns true at the first selected row, and false for an empty list.
        Collection<StoreGoodsManagerBean.RowsBean> data = goodsManagerAdapter.getData();
        for (StoreGoodsManagerBean.RowsBean rowsBean: data) {
            if (rowsBean.isSelect()) {
                return true;
            }
        }
        return false;
    }
    //获取已经选中的id列表
    private String getSelectIds() {
        // Joins selected ids with commas. For example, rows 5 (selected), 7 and 9 (selected) give
        // "5," from index 0 and then "9" from the last index, for "5,9".
        StringBuilder builder = new StringBuilder();
        List<StoreGoodsManagerBean.RowsBean> data = goodsManagerAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            StoreGoodsManagerBean.RowsBean rowsBean = data.get(i);
            if (i == data.size()-1) {//最后位置处理
                if (rowsBean.isSelect())
                    builder.append(rowsBean.getId());
            } else {
                if (rowsBean.isSelect()) {
                    builder.append(rowsBean.getId()).append(",");
                }
            }
        }
        return builder.toString();
    }
}
