/*
 * Searches posts by keyword and lists the results, with each search replacing the previous list.
 * No request is made on opening: a search runs only when the search button is tapped, and empty or
 * whitespace-only input is rejected with a toast. Tapping a result opens IssueDetailActivity with
 * the item id under "jump_type".
 */
package com.quavilix.consortium.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.SearchAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.HomeAListBean;
import com.quavilix.consortium.bean.net_bean.HomeAListApi2;
import com.quavilix.consortium.common.MyActivity;
import com.jwfy.consortium.R;

import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends MyActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private SearchAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.search_activity;
    }

    @Override
    protected void initView() {
        mAdapter = new SearchAdapter(getBaseContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItenLickLisrner(new SearchAdapter.OnItenLickLisrner() {
            // The Intent is built once and reused; each click overwrites "jump_type" before the
            // launch.
            private Intent intent;

            @Override
            public void onItemClickListener(String id, int listType, int postType) {
                if (intent == null) {
                    intent = new Intent(getBaseContext(), IssueDetailActivity.class);

                }
                intent.putExtra("jump_type", id);
                startActivity(intent);
            }

            @Override
            public void onButtonClickListener(int id) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // The keyboard is hidden after getData returns, even when getData rejected an
                // empty keyword.
                getData();
                hideSoftKeyboard();
                break;
        }
    }

    private void getData() {
        // The input is trimmed first, so input of only spaces counts as empty: the request is
        // never sent and a prompt is toasted instead.
        String keyword = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            toast("请输入搜索内容");
            return;
        }
        showDialog();
        EasyHttp.post(getActivity())
                .api(new HomeAListApi2().setSearchKeyword(keyword))
                .request(new OnHttpListener<HttpData<HomeAListBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeAListBean> result) {
                        hideDialog();

                        // When rows is null, the previous results stay on screen; otherwise
                        // setData replaces them.
                        List<HomeAListBean.RowsBean> rows = result.getData().getRows();
                        if (rows != null)
                            mAdapter.setData(rows);

                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the dialog is closed and the list keeps whatever the last
                        // successful search showed.
                        hideDialog();
                        if (e.getMessage().contains("没有找到匹配的记录")) {

                        }

                    }
                });
    }
}
