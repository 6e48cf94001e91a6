/*
 * Lists goods types in a vertical list with pull-to-refresh and a search box, and opens
 * StoreGoodsForTypeActivity for the tapped type. Each refresh and each text change calls
 * getGoodsTypeData, which sends the current keyWords and hands the whole result to the adapter in
 * a single request with no paging. Tapping a type passes its id and factory type name as the
 * "typeId" and "typeName" extras.
 */
package com.quavilix.consortium.storebusiness.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.base.BaseAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.storebusiness.adapter.StoreGoodsTypeAdapter;
import com.quavilix.consortium.storebusiness.net_bean.StoreGoodsTypeApi;
import com.quavilix.consortium.storebusiness.net_bean.StoreGoodsTypeBean;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class StoreGoodsTypeActivity extends MyActivity implements OnRefreshListener, BaseAdapter.OnItemClickListener {

    @BindView(R.id.et_goods_search)
    EditText etGoodsSearch;
    @BindView(R.id.srl_goods)
    SmartRefreshLayout srlGoods;
    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;

    /**
     * Trimmed search text, null until the user types; refresh and text-change requests both send
     * it.
     */
    private String keyWords;

    private StoreGoodsTypeAdapter goodsTypeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_goods_type;
    }

    @Override
    protected void initView() {
        srlGoods.setOnRefreshListener(this);
        // The first request comes from autoRefresh, not from the watcher, since no text has
        // changed yet.
        etGoodsSearch.addTextChangedListener(textWatcher);
        initAdapter();
        srlGoods.autoRefresh();
    }

    private void initAdapter() {
        goodsTypeAdapter = new StoreGoodsTypeAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvGoods.setLayoutManager(layoutManager);

        goodsTypeAdapter.setOnItemClickListener(this);
        //添加adapter
        rvGoods.setAdapter(goodsTypeAdapter);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.ll_back, R.id.ll_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_search:
                // Tapping the search area only moves focus to the field; the text watcher drives
                // the searching.
                etGoodsSearch.requestFocus();
                etGoodsSearch.setFocusableInTouchMode(true);
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        StoreGoodsTypeBean.TypeListBean typeListBean = goodsTypeAdapter.getData().get(position);
        Intent intent = new Intent(this, StoreGoodsForTypeActivity.class);
        // These extra keys must match the ones read in StoreGoodsForTypeActivity.initIntent.
        intent.putExtra("typeId",typeListBean.getId());
        intent.putExtra("typeName",typeListBean.getFactoryTypeName());
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getGoodsTypeData();
    }

    private void getGoodsTypeData() {
        EasyHttp.post(getActivity())
                .api(new StoreGoodsTypeApi(keyWords))
                .request(new OnHttpListener<HttpData<StoreGoodsTypeBean>>() {
                    @Override
                    public void onSucceed(HttpData<StoreGoodsTypeBean> data) {
                        // On other codes the indicator is finished here; on success srlGoods is
                        // handed to the adapter instead.
                        if (data.getCode() == 1000000) {
                            setGoodsTypeData(data.getData());
                        } else {
                            toast(data.getMessage());
                            srlGoods.finishRefresh();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        srlGoods.finishRefresh();
                    }
                });
    }

    private void setGoodsTypeData(StoreGoodsTypeBean data) {
        // Passes true, just as getGoodsList does on a refresh, since this list arrives in one
        // request.
        goodsTypeAdapter.addData(data.getTypeList(),srlGoods,true);
    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit, down to a single typed character, sends a new request. Clearing the box
            // sends an empty string rather than null.
            keyWords = s.toString().trim();
            getGoodsTypeData();
        }
    };
}
