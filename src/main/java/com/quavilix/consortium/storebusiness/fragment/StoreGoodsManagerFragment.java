/*
 * Manages a store's goods in two views that share one search box: a paged two-column goods grid
 * inside a refresh layout, and a list of goods categories. Whether srlGoods is visible decides
 * which view is active, and that in turn decides what a search or a tap does. The isDel flag and
 * the per-row select flags hold the delete-mode state. Changes to them are pushed into the
 * adapter's row beans and followed by a redraw and a recheck of the select-all icon. A
 * pull-to-refresh reloads both views, and load-more only pages the grid.
 */
package com.quavilix.consortium.storebusiness.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.quavilix.base.BaseAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.helper.DensityUtil;
import com.quavilix.consortium.storebusiness.activity.StoreGoodsForTypeActivity;
import com.quavilix.consortium.storebusiness.activity.StoreManagerActivity;
import com.quavilix.consortium.storebusiness.adapter.StoreGoodsManagerAdapter;
import com.quavilix.consortium.storebusiness.adapter.StoreGoodsTypeAdapter;
import com.quavilix.consortium.storebusiness.dialog.StoreGoodsDetailDialog;
import com.quavilix.consortium.storebusiness.net_bean.StoreGoodsDetailApi;
import com.quavilix.consortium.storebusiness.net_bean.StoreGoodsDetailBean;
import com.quavilix.consortium.storebusiness.net_bean.StoreGoodsManagerBean;
import com.quavilix.consortium.storebusiness.net_bean.StoreGoodsManagerListApi;
import com.quavilix.consortium.storebusiness.net_bean.StoreGoodsTypeApi;
import com.quavilix.consortium.storebusiness.net_bean.StoreGoodsTypeBean;
import com.quavilix.consortium.storebusiness.widget.RecycleItemDecoration;
import com.jwfy.consortium.R;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;
import java.util.Objects;

/**
 * Des  商品管理
 */
public class StoreGoodsManagerFragment extends MyFragment<StoreManagerActivity>
        implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
    @BindView(R.id.iv_select_all)
    ImageView ivSelectAll;
    @BindView(R.id.goods_del)
    ImageView goodsDel;
    @BindView(R.id.del_complete)
    TextView delComplete;
    @BindView(R.id.et_goods_search)
    EditText etGoodsSearch;
    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;
    @BindView(R.id.srl_goods)
    SmartRefreshLayout srlGoods;
    @BindView(R.id.rv_goods_type)
    RecyclerView rvGoodsType;
    @BindView(R.id.fl_del)
    FrameLayout flDel;
    /**
     * Toggled only by the two delete buttons, then copied onto every loaded row by setSelectMode,
     * including rows that arrive in later pages.
     */
    private boolean isDel;//删除模式还是查看
    private StoreGoodsManagerAdapter goodsManagerAdapter;//商品管理适配器
    private StoreGoodsTypeAdapter goodsTypeAdapter;
    /**
     * Null until the first edit, and sent as-is with both the goods-list and the category
     * requests.
     */
    private String keyWords;//搜索关键字

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs on every edit, so typing "ab" sends two requests. Each one goes to whichever view
        // is visible at that moment.
        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed, so " tea " and "tea" search the same way.
            keyWords = s.toString().trim();
            if (srlGoods.getVisibility() == View.VISIBLE) {
                getGoodsList(true);
            } else {
                getGoodsTypeData();
            }

        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_goods_manager;
    }


    @Override
    protected void initView() {
        srlGoods.setOnRefreshLoadMoreListener(this);
        etGoodsSearch.addTextChangedListener(textWatcher);
        // Must come before autoRefresh, because the refresh callback asks goodsManagerAdapter for
        // page numbers and would otherwise find it null.
        initAdapter();
        srlGoods.autoRefresh();
    }

    @Override
    protected void initData() {

    }


    /**
     * 初始化适配器
     */
    private void initAdapter() {
        goodsManagerAdapter = new StoreGoodsManagerAdapter(getContext());
        rvGoods.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Spacing values are given in dp (10 and 4) and converted to pixels for the decoration.
        rvGoods.addItemDecoration(new RecycleItemDecoration(DensityUtil.dp2px(10), DensityUtil.dp2px(4)));
        goodsManagerAdapter.setOnItemClickListener(this);
        rvGoods.setAdapter(goodsManagerAdapter);
        ((SimpleItemAnimator) Objects.requireNonNull(rvGoods.getItemAnimator())).setSupportsChangeAnimations(false);
        goodsTypeAdapter = new StoreGoodsTypeAdapter(getContext());
        rvGoodsType.setLayoutManager(new LinearLayoutManager(getContext()));
        // Both adapters share this fragment as listener; onItemClick tells them apart by srlGoods
        // visibility.
        goodsTypeAdapter.setOnItemClickListener(this);
        rvGoodsType.setAdapter(goodsTypeAdapter);


    }


    /**
     * The switch matches views by their R.id names; a clicked id with no matching case does
     * nothing.
     */
    @OnClick({2131230986, 2131230981, 2131230996, 2131230994, 2131231349, 2131231498, 2131230880})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.del_complete:
            // Both buttons flip the mode. resetDel shows only one of them at a time, so the pair
            // works as enter and leave. The full redraw is needed because every row's delete-mode
            // flag changed.
            case R.id.goods_del://删除
                isDel = !isDel;
                resetDel();
                goodsManagerAdapter.notifyDataSetChanged();
                break;
            case R.id.select_all://全选或全不选
                // When any row is unselected, every row becomes selected (3 of 5 selected gives 5
                // of 5); only when all are selected are all cleared. An empty list counts as all
                // selected, so nothing changes.
                if (isSelectAll()) {
                    unSelectAll();
                } else {
                    selectAll();
                }
                resetSelectAll();
                goodsManagerAdapter.notifyDataSetChanged();

                break;
            case R.id.goods_layout_manager://布局管理
                // Clearing the text runs the watcher, which reloads using the visibility from
                // before the switch below; the list being shown is then reloaded too.
                etGoodsSearch.setText("");
                // The view being hidden is swapped for the other one, and the newly shown view is
                // then fetched with the cleared keyword.
                if (srlGoods.getVisibility() == View.VISIBLE) {
                    srlGoods.setVisibility(View.GONE);
                    rvGoodsType.setVisibility(View.VISIBLE);
                    getGoodsTypeData();

                } else {
                    srlGoods.setVisibility(View.VISIBLE);
                    rvGoodsType.setVisibility(View.GONE);
                    getGoodsList(true);
                }
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (srlGoods.getVisibility() == View.VISIBLE) {
            // The position indexes the grid adapter here and the category adapter in the else
            // branch, matching whichever list was tapped.
            StoreGoodsManagerBean.RowsBean goods = goodsManagerAdapter.getData().get(position);
            if (isDel) {//删除模式
                // Only the tapped row is redrawn. The icon is rechecked, so selecting the last
                // unselected row turns it to the selected image.
                goods.setSelect(!goods.isSelect());
                goodsManagerAdapter.notifyItemChanged(position);
                resetSelectAll();
            } else { //查看详情
                getGoodsDetail(goods.getId());
            }
        } else {//进入二级分类
            StoreGoodsTypeBean.TypeListBean type = goodsTypeAdapter.getData().get(position);
            Intent intent = new Intent(getContext(), StoreGoodsForTypeActivity.class);
            // The second-level screen receives the category's id and name under the keys "typeId"
            // and "typeName".
            intent.putExtra("typeId", type.getId());
            intent.putExtra("typeName", type.getFactoryTypeName());
            startActivity(intent);

        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Both views are reloaded so that switching views later shows fresh data; passing true
        // asks the adapter for the first page.
        getGoodsList(true);
        getGoodsTypeData();

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more pages only the goods grid; the category list is always fetched whole.
        getGoodsList(false);

    }


    /**
     * 重置删除状态
     */
    private void resetDel() {
        // The delete bar and the complete button are shown only in delete mode, and the delete
        // icon only outside it.
        if (isDel) {
            flDel.setVisibility(View.VISIBLE);
            delComplete.setVisibility(View.VISIBLE);
            goodsDel.setVisibility(View.GONE);
        } else {
            flDel.setVisibility(View.GONE);
            delComplete.setVisibility(View.GONE);
            goodsDel.setVisibility(View.VISIBLE);
        }
        setSelectMode();
    }

    /**
     * 重置全选状态
     */
    private void resetSelectAll() {
        // Mirrors isSelectAll, so an empty list shows the selected image.
        if (isSelectAll()) {
            ivSelectAll.setImageResource(R.drawable.login_select_icon);
        } else {
            ivSelectAll.setImageResource(R.drawable.login_unselected_icon);
        }
    }

    /**
     * 获取商品列表
     */
    private void getGoodsList(boolean isRefresh) {
        // Page and size come from the adapter: true requests the first page, false the next one.
        // keyWords may be null before any typing.
        EasyHttp.post(getActivity())
                .api(new StoreGoodsManagerListApi(
                        goodsManagerAdapter.getNextPage(isRefresh),
                        goodsManagerAdapter.getSize(),
                        keyWords, null))
                .request(new OnHttpListener<HttpData<StoreGoodsManagerBean>>() {
                    @Override
                    public void onSucceed(HttpData<StoreGoodsManagerBean> result) {
                        StoreGoodsManagerBean data = result.getData();
                        // A response without data (a refused one) leaves the adapter and list
                        // untouched, and ends the refresh or load-more.
                        if (data == null) {
                            srlGoods.finishRefresh();
                            srlGoods.finishLoadMore();
                            return;
                        }
                        List<StoreGoodsManagerBean.RowsBean> rows = data.getRows();

                        goodsManagerAdapter.addData(rows, srlGoods, isRefresh);
                        // Newly loaded rows take the current delete mode, and may be unselected,
                        // so the select-all icon is re-evaluated after every page.
                        setSelectMode();
                        resetSelectAll();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure both refresh and load-more are ended, whichever one was
                        // running.
                        toast(e.getMessage());
                        srlGoods.finishRefresh();
                        srlGoods.finishLoadMore();
                    }
                });
    }


    /**
     * 查看商品详情
     */
    private void getGoodsDetail(int id) {
        // The detail is fetched by goods id and shown in a draggable popup. The static animation
        // duration of 500 ms is set again before each show.
        EasyHttp.post(getActivity())
                .api(new StoreGoodsDetailApi(id))
                .request(new OnHttpListener<HttpData<StoreGoodsDetailBean>>() {
                    @Override
                    public void onSucceed(HttpData<StoreGoodsDetailBean> result) {
                        XPopup.setAnimationDuration(500);
                        new XPopup.Builder(getContext())
                                .enableDrag(true)
                                .asCustom(new StoreGoodsDetailDialog(getContext(), result.getData(), id))
                                .show();

                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed detail request only shows the error text; no popup opens.
                        ToastUtils.show(e.getMessage());

                    }
                });
    }


    /**
     * 设置删除模式
     */
    private void setSelectMode() {
        // Only rows already in the adapter are updated, which is why getGoodsList calls this again
        // after each page.
        for (StoreGoodsManagerBean.RowsBean goods : goodsManagerAdapter.getData()) {
            goods.setDelMode(isDel);
        }
    }

    /**
     * 全部不选
     */
    private void unSelectAll() {
        for (StoreGoodsManagerBean.RowsBean goods : goodsManagerAdapter.getData()) {
            goods.setSelect(false);
        }
    }

    /**
     * 全选
     */
    private void selectAll() {
        for (StoreGoodsManagerBean.RowsBean goods : goodsManagerAdapter.getData()) {
            goods.setSelect(true);
        }
    }

    /**
     * 是否全选
     */
    private boolean isSelectAll() {
        // Stops at the first unselected row and returns true for an empty list.
        for (StoreGoodsManagerBean.RowsBean goods : goodsManagerAdapter.getData()) {
            if (!goods.isSelect()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否选中某项
     */
    private boolean hasSelect() {
        // Returns on the first selected row and false for an empty list.
        for (StoreGoodsManagerBean.RowsBean goods : goodsManagerAdapter.getData()) {
            if (goods.isSelect()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取选中的项目
     */
    private String getSelectIds() {
        // Joins the ids of selected rows with commas; ids 4, 7, 9 with 4 and 9 selected give
        // "4,9".
        StringBuilder builder = new StringBuilder();
        List<StoreGoodsManagerBean.RowsBean> data = goodsManagerAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            StoreGoodsManagerBean.RowsBean goods = data.get(i);
            if (i == data.size() - 1) {
                if (goods.isSelect()) {
                    builder.append(goods.getId());
                }
            } else {
                if (goods.isSelect()) {
                    builder.append(goods.getId());
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }


    /**
     * 商品的分类
     */
    private void getGoodsTypeData() {

        // Categories are filtered by the same keyWords as the goods grid.
        EasyHttp.post(getActivity())
                .api(new StoreGoodsTypeApi(keyWords))
                .request(new OnHttpListener<HttpData<StoreGoodsTypeBean>>() {

                    @Override
                    public void onSucceed(HttpData<StoreGoodsTypeBean> result) {
                        StoreGoodsTypeBean data = result.getData();
                        // A missing body or list leaves the current categories unchanged.
                        if (data == null || data.getTypeList() == null) {
                            return;
                        }
                        // Passes true as the refresh flag, as getGoodsList does for a first page.
                        goodsTypeAdapter.addData(result.getData().getTypeList(), srlGoods, true);


                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());

                    }
                });
    }
}
