/*
 * Loads one published item by id and shows its poster, text fields and image grid, with actions
 * that depend on how the screen was opened. The id comes from the "jump_type" extra; the same
 * number also picks the title. When getString("SameCityActivity") returns that same marker, the
 * follow button and call icon are hidden and the call row deletes the item instead of dialling. A
 * delete posts DeleteFb on RxBus and closes the screen. Following is toggled through
 * FocusSameServiceApi, and the local focusType and button label are flipped only after the server
 * succeeds.
 */
package com.quavilix.consortium.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.IssueDetailAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.IssueDetailBean;
import com.quavilix.consortium.bean.net_bean.DeleteSameServiceApi;
import com.quavilix.consortium.bean.net_bean.FocusSameServiceApi;
import com.quavilix.consortium.bean.net_bean.IssueDetailApi;
import com.quavilix.consortium.bean.rxbus.DeleteFb;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.widget.CircleTransform;
import com.quavilix.consortium.widget.NoTouchRecyclerView;
import com.jwfy.consortium.R;

public class IssueDetailActivity extends MyActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_call)
    ImageView iv_call;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_user_header)
    ImageView ivUserHeader;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_rz)
    TextView tvRz;
    @BindView(R.id.tv_zw)
    TextView tvZw;
    @BindView(R.id.tv_gsmc)
    TextView tvGsmc;
    @BindView(R.id.tv_gsjj)
    TextView tvGsjj;
    @BindView(R.id.tv_my)
    TextView tvMy;
    @BindView(R.id.tv_zpxx)
    TextView tvZpxx;
    @BindView(R.id.tv_gz)
    TextView tvGz;
    @BindView(R.id.ll_call)
    LinearLayout ll_call;
    @BindView(R.id.img_recycler_view)
    NoTouchRecyclerView imgRecyclerView;
    /**
     * This default stays when itemId is not 1, 2, 3 or 5.
     */
    private String title = "详情";
    private IssueDetailAdapter imgAdapter;
    /**
     * Parsed in initView, then sent as the record id for both the detail request and the delete
     * request.
     */
    private int itemId;
    private String linkmanPhone = "";
    private String jump = "";
    private String userId = "";
    /**
     * Holds -1 until the detail loads. A value of 1 is shown as followed; any other value is shown
     * as not followed.
     */
    private int focusType = -1;
    @BindView(R.id.tv_call)
    TextView tv_call;

    @Override
    protected int getLayoutId() {
        return R.layout.issue_detail_activity;
    }

    @Override
    protected void initView() {
        // When the value returned for this key equals the marker, the screen runs in owner mode,
        // where the call row deletes the item.
        jump = getString("SameCityActivity");
        if (TextUtils.equals(jump, "SameCityActivity")) {
            tvGz.setVisibility(View.GONE);
            iv_call.setVisibility(View.GONE);
            tv_call.setText("删除发布");
        }

        // Only the values 1, 2 and 3 set a text. Any other value leaves the text from the layout.
        int isAttestation = SharedPreferencesUtils.getIsAttestation(getBaseContext());
        if (isAttestation == 3) {
            //已经通过
            tvRz.setText("入驻商家认证");
        } else if (isAttestation == 2) {
            //审核中
            tvRz.setText("入驻审核中");
        } else if (isAttestation == 1) {
            //未入驻
            tvRz.setText("未入驻商家认证");
        }
        initRl();
        // Throws NumberFormatException if the extra is not a whole number, and
        // NullPointerException if the Intent has no extras bundle.
        itemId = Integer.parseInt(getIntent().getExtras().getString("jump_type"));
        if (itemId == 1) {
            title = getResources().getString(R.string.czzr);
        } else if (itemId == 2) {
            title = getResources().getString(R.string.ggpdz);
        } else if (itemId == 3) {
            title = getResources().getString(R.string.zx);
        } else if (itemId == 5) {
            title = getResources().getString(R.string.zpxx);
        }
        tvTitle.setText(title);
    }

    private void initRl() {
        imgAdapter = new IssueDetailAdapter(getBaseContext());
        // The images are laid out two per row.
        imgRecyclerView.setLayoutManager(new GridLayoutManager(getBaseContext(), 2));
        imgRecyclerView.setAdapter(imgAdapter);
    }

    @Override
    protected void initData() {

        // The request body uses itemId, so this relies on initView having parsed it before the
        // request is built.
        EasyHttp.post(getActivity())
                .api(new IssueDetailApi()
                        .setId(itemId + "")
                )
                .request(new OnHttpListener<HttpData<IssueDetailBean>>() {
                    @Override
                    public void onSucceed(HttpData<IssueDetailBean> result) {
                        IssueDetailBean data = result.getData();
                        // A null data object leaves every field at its layout default and the
                        // image grid empty.
                        if (data != null) {
                            setData(data);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    private void setData(IssueDetailBean data) {
        linkmanPhone = data.getLinkmanPhone();
        IssueDetailBean.UserInfoBean userInfo = data.getUserInfo();
        // Without user info, userId stays "" and focusType stays -1. A follow tap then sends
        // likeType 1 with an empty uid.
        if (userInfo != null) {
            userId = userInfo.getUserId();
            focusType = userInfo.getFocusType();
        }
        if (focusType == 1) {
            //关注 显示取消
            tvGz.setText("取消关注");
        } else {
            tvGz.setText("关注");
        }
        if (userInfo != null) {
            // header_icon covers loading, load errors and a null URL. The circle transform rounds
            // the avatar.
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.header_icon)
                    .placeholder(R.drawable.header_icon)
                    .fallback(R.drawable.header_icon)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new CircleTransform(getBaseContext()));
            Glide.with(getBaseContext())
                    .load(userInfo.getUserPhoto())
                    .apply(options)
                    .into(ivUserHeader);
            // Empty or null strings are skipped here and in the checks below, so the layout's text
            // stays in place rather than being blanked.
            if (!TextUtils.isEmpty(userInfo.getNickname()))
                tvUserName.setText(userInfo.getNickname());
        }
        if (!TextUtils.isEmpty(data.getJobName()))
            tvZw.setText(data.getJobName());
        if (!TextUtils.isEmpty(data.getTitleName()))
            tvGsmc.setText(data.getTitleName());
        if (!TextUtils.isEmpty(data.getCompanyName()))
            tvGsjj.setText(data.getCompanyName());
        if (!TextUtils.isEmpty(data.getSalary()))
            tvMy.setText(data.getSalary());
        if (!TextUtils.isEmpty(data.getDescribes()))
            tvZpxx.setText(data.getDescribes());
        // Replaces the grid's content with this item's images.
        imgAdapter.setData(data.getImgList());
    }


    /**
     * Of the bound ids, only ll_call, iv_back, tv_title and tv_gz have a case. A click on any
     * other bound view does nothing.
     */
    @OnClick({R.id.ll_call, R.id.tv_gz, 2131231132, R.id.iv_back, R.id.tv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_call:
                // In owner mode the same row sends the delete request, and no number is dialled.
                if (!TextUtils.equals(jump, "SameCityActivity")) {
                    if (!TextUtils.isEmpty(linkmanPhone)) {
                        //用intent启动拨打电话
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        intent.setData(Uri.parse("tel:" + linkmanPhone));
                        startActivity(intent);
                    } else toast("暂时不能拨打");
                } else {
                    delete();
                }
                break;
            case R.id.iv_back:
            case R.id.tv_title:
                finish();
                break;
            case R.id.tv_gz:
                guanzhu();
                break;
        }
    }

    private void guanzhu() {
        // Sends 2 to unfollow when focusType is 1. Otherwise it sends 1 to follow, which includes
        // the -1 and 2 states.
        EasyHttp.post(getActivity())
                .api(new FocusSameServiceApi()
                        .setLikeType(focusType == 1 ? 2 : 1)
                        .setUid(userId)
                )
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        // Flipping focusType together with the label keeps them in step, so the
                        // next tap sends the opposite likeType.
                        if (focusType == 1) {
                            toast("已取消");
                            tvGz.setText("关注");
                            focusType = 2;
                        } else {
                            toast("已关注");
                            tvGz.setText("取消关注");
                            focusType = 1;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    private void delete() {
        EasyHttp.post(getActivity())
                .api(new DeleteSameServiceApi()
                        .setId(itemId + "")
                )
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        toast("删除成功");
                        // The DeleteFb event is posted before the screen closes, so RxBus
                        // subscribers to DeleteFb hear about the deletion.
                        RxBus.getDefault().post(new DeleteFb());
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }
}
