/*
 * Runs a keyword search and lists the results vertically, with a horizontal list above them that
 * is fed by NewSearchAdapter. The keyboard's search action, the search icon and pull-to-refresh
 * all go through getData. getData rejects a blank keyword, shows a loading dialog, posts
 * HomeAListApi2 with the trimmed keyword and replaces all rows of searchAdapter on success. There
 * is no paging: load-more only stops its animation. Tapping a result of type 1 or 5 fetches
 * IssueDetailApi for that item and fills and shows one of two dialog builders that initView
 * creates once.
 */
package com.quavilix.consortium.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.donkingliang.labels.LabelsView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.NewSearchAdapter;
import com.quavilix.consortium.adapter.SearchAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.HomeAListBean;
import com.quavilix.consortium.bean.java_bean.IssueDetailBean;
import com.quavilix.consortium.bean.net_bean.HomeAListApi2;
import com.quavilix.consortium.bean.net_bean.IssueDetailApi;
import com.quavilix.consortium.common.MyActivityCj;
import com.quavilix.consortium.dialog.CzDetailDialog;
import com.quavilix.consortium.dialog.CzDetailDialog2;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class NewSearchActivity extends MyActivityCj implements OnRefreshLoadMoreListener {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.ll_top_view)
    LinearLayout ll_top_view;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.labels)
    LabelsView labels;
    @BindView(R.id.tv_clean_search)
    TextView tvCleanSearch;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;

    /**
     * Assigned in initRl. Every successful search replaces its rows through setData.
     */
    private SearchAdapter searchAdapter;
    /**
     * Both builders are created at the end of initView and reused for every tapped item. Each
     * detail fetch refills a builder before showing it, so item clicks rely on initView having
     * run.
     */
    private CzDetailDialog.Builder mDialog;
    private CzDetailDialog2.Builder mDialog2;

    @Override
    protected int getLayoutId() {
        return R.layout.new_search_activity;
    }

    @Override
    protected void initView() {
        // Routes pull-to-refresh to onRefresh, which re-runs the current keyword, and load-more to
        // onLoadMore, which only ends its animation.
        smart.setOnRefreshLoadMoreListener(this);
        ImmersionBar.setTitleBar(getActivity(), ll_top_view);

        // The labels get an empty list, so none appear unless other code sets them. A label tap
        // only toasts its data.
        ArrayList<String> list = new ArrayList<>();
        labels.setLabels(list);
        labels.setOnLabelClickListener((label, data, position) -> {
            toast(data+"");
        });
        //搜索
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true on a blank keyword consumes the action after the toast. A valid
            // search and any other action return false, so the editor's default handling still
            // runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    toast("请输入搜索内容");
                    return true;
                }
                // getData ignores both flags in this class, so the false arguments have no effect.
                getData(false, false);
            }
            return false;
        });

        initRl();


        mDialog = new CzDetailDialog.Builder(getActivity());
        mDialog2 = new CzDetailDialog2.Builder(getActivity());
    }

    /**
     * The horizontal list's adapter is not kept in a field, so only the vertical recyclerView1 is
     * updated by searches.
     */
    private void initRl() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        NewSearchAdapter newSearchAdapter = new NewSearchAdapter(getBaseContext());
        recyclerView.setAdapter(newSearchAdapter);


        searchAdapter = new SearchAdapter(getBaseContext());
        recyclerView1.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        recyclerView1.setAdapter(searchAdapter);
        // Type 1 opens the first dialog and passes the position along. Type 5 opens the second
        // dialog. Any other type is ignored, and the button callback does nothing.
        searchAdapter.setOnItenLickLisrner(new SearchAdapter.OnItenLickLisrner() {
            @Override
            public void onItemClickListener(String itemId, int type, int position) {
                if (type == 1) {
                    showDetailDialog(itemId, position);
                } else if (type == 5) {
                    showDetailDialog2(itemId);
                }
            }

            @Override
            public void onButtonClickListener(int position) {

            }
        });
    }

    /**
     * Posts the item id without a loading dialog. The dialog shows only when the response carries
     * non-null data, so null data or a failure leaves the screen unchanged.
     */
    private void showDetailDialog2(String itemId) {
        EasyHttp.post(this)
                .api(new IssueDetailApi().setId(itemId))
                .request(new OnHttpListener<HttpData<IssueDetailBean>>() {

                    @Override
                    public void onSucceed(HttpData<IssueDetailBean> result) {
                        IssueDetailBean data = result.getData();
                        if (data != null) {
                            mDialog2.getData(data);
                            mDialog2.show();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Same flow as showDetailDialog2, except that the list position is passed to the builder
     * together with the detail data.
     */
    private void showDetailDialog(String itemId, int position) {
        EasyHttp.post(this)
                .api(new IssueDetailApi().setId(itemId))
                .request(new OnHttpListener<HttpData<IssueDetailBean>>() {

                    @Override
                    public void onSucceed(HttpData<IssueDetailBean> result) {
                        IssueDetailBean data = result.getData();
                        if (data != null) {
                            mDialog.getData(data, position);
                            mDialog.show();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    @Override
    protected void initData() {

    }


    /**
     * Neither flag is read, so every call replaces the whole list. A blank keyword returns after
     * finishRefresh, so a pull that has started does not keep spinning.
     */
    private void getData(boolean isLoadMore, boolean isRefresh) {
        final String search = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(search)) {
            toast("请输入搜索内容");
            smart.finishRefresh();
            return;
        }
        // Each request path calls hideDialog in both callbacks to balance this. The early return
        // above never shows the dialog.
        showDialog();

        EasyHttp.post(getActivity())
                .api(new HomeAListApi2()
                        .setSearchKeyword(search)
                )
                .request(new OnHttpListener<HttpData<HomeAListBean>>() {

                    @Override
                    public void onSucceed(HttpData<HomeAListBean> result) {
                        // finishRefresh runs on every response, including searches from the
                        // keyboard or icon that never started a refresh.
                        smart.finishRefresh();
                        hideDialog();
                        // With null data or null rows, the previous results stay on screen.
                        if (result.getData() == null) {
                            return;
                        }
                        List<HomeAListBean.RowsBean> rows = result.getData().getRows();

                        if (rows != null) {

                            searchAdapter.setData(rows);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        smart.finishRefresh();
                        hideDialog();
                        toast(e.getMessage());
                    }
                });


    }


    @OnClick({R.id.iv_back, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                getData(false, false);
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // All results come from one request, so load-more just stops the footer animation.
        smart.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Re-runs the search with whatever keyword is currently in the field.
        getData(false, true);
    }
}
