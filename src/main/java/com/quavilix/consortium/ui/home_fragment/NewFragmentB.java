/*
 * Shows a list of merchants fetched with the user's location, and opens a shop's detail page when
 * a row is clicked. initView sets up the title bar, the list and the location client. The first
 * location callback, or the first successful fix after an error, calls getData, which replaces the
 * whole list with the server's rows. Pull refresh and load more both call getData again with the
 * coordinates held in latitude and longitude. Every request outcome closes both refresh
 * indicators.
 */
package com.quavilix.consortium.ui.home_fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.NewFragmentBAdapter;
import com.quavilix.consortium.bean.java_bean.NewFragmentBData;
import com.quavilix.consortium.bean.net_bean.QueryMerchantListApi;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.ui.HomeActivity;
import com.quavilix.consortium.ui.activity.ShopDetailActivity;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class NewFragmentB extends MyFragment<HomeActivity> implements OnRefreshLoadMoreListener, AMapLocationListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    private NewFragmentBAdapter mAdapter;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Both are 0 until the first location callback, and each later callback overwrites them.
     */
    private   double latitude;
    private  double longitude;

    public static NewFragmentB newInstance() {
        return new NewFragmentB();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_framgent_b;
    }

    @Override
    protected void initView() {
        // Pads the title bar below the attached activity's status bar for the immersive layout.
        ImmersionBar.setTitleBar(getAttachActivity(), title_bar);
        smart.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new NewFragmentBAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
        // The clicked row's image URL, name and id go to ShopDetailActivity under the keys imgurl,
        // shopeName and id.
        mAdapter.setOnItemClickListeners((imgUrl, shopName, id) -> {
            Intent intent = new Intent(getContext(), ShopDetailActivity.class);
            intent.putExtra("imgurl",imgUrl);
            intent.putExtra("shopeName",shopName);
            intent.putExtra("id",id);
            startActivity(intent);
        });
        // The null check stops a repeated initView from starting a second client.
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

    /**
     * Nothing loads here, because the first list request waits for a location callback.
     */
    @Override
    protected void initData() {

    }


    public void getData(boolean isLoadMore, boolean isRefresh) {
        // A double always converts to a non-empty string, so location is always
        // "longitude,latitude", for example 0.0,0.0 before any fix.
        String locationSet = ""+ longitude;
        String location = "";
        if(!TextUtils.isEmpty(locationSet)){
            location =""+ longitude+","+latitude;
        }
        // The request carries no page number, so refresh and load more fetch the same list.
        EasyHttp.post(getActivity())
                .api(new QueryMerchantListApi()
                        .setLocation(location)
                )
                .request(new OnHttpListener<NewFragmentBData>() {
                    @Override
                    public void onSucceed(NewFragmentBData data) {
                        // Both indicators are closed on success and on failure, whichever gesture
                        // started the call.
                        finishRefresh();
                        if (data.getData() != null) {
                            List<NewFragmentBData.DataBean> rows = data.getData();
                            // setData replaces the rows each time, so load more shows the same
                            // list again rather than appending to it.
                            mAdapter.setData(rows);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        finishRefresh();
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.tv_back})
    public void onViewClicked(View view) {
        // The back icon and the back text share one handler that calls finish.
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void finishRefresh() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getData(true, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData(false, true);
    }

    // 首次定位成功后才加载商家列表
    private double num = 0;
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A first load made at an error's 0,0 is made again at the first real fix.
        boolean firstFix = aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS && latitude == 0 && longitude == 0;
        latitude = aMapLocation.getLatitude();
        longitude = aMapLocation.getLongitude();
        String city = aMapLocation.getCity();
        // num is raised before the request, so only the first callback (and a first real fix
        // after an error) triggers a load.
        if(num == 0 || firstFix){
            num++;
            getData(false, false);
        }

        // Updates stop at the first fix with a non-empty address. Until then, each callback
        // refreshes the coordinates used by later requests.
        if (!TextUtils.isEmpty(aMapLocation.getAddress())) {
            mlocationClient.stopLocation();
        }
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
