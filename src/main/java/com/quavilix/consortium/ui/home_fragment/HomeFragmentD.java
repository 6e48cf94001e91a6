/*
 * Shows the personal-center page: a profile header with avatar, nickname and signature, plus rows
 * that open circle, same-city, order, address, merchant-verification and settings screens.
 * initView caches the merchant verification state and the service phone number from
 * SharedPreferences, subscribes to ModifyBy, and fills the header once. onViewClicked reads those
 * cached values, so the click handlers depend on initView having run. No RxBus event in this class
 * rereads them, while profile changes arrive through ModifyBy.
 */
package com.quavilix.consortium.ui.home_fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.quavilix.consortium.bean.java_bean.LoginBean;
import com.quavilix.consortium.bean.rxbus.ModifyBy;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.dialog.ModifyByAttestationDialog;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.ui.HomeActivity;
import com.quavilix.consortium.ui.activity.AuthenticationActivity;
import com.quavilix.consortium.ui.activity.MyCircleActivity;
import com.quavilix.consortium.ui.activity.MyOrderListActivity;
import com.quavilix.consortium.ui.activity.SameCityActivity;
import com.quavilix.consortium.ui.activity.UserAddressActivity;
import com.quavilix.consortium.ui.activity.UserSettingActivity;
import com.quavilix.consortium.widget.CircleTransform;
import com.jwfy.consortium.R;

/**
 *  desc  : 个人中心
 */
public final  class HomeFragmentD extends MyFragment<HomeActivity>{


    @BindView(R.id.rl_top_view)
    RelativeLayout rl_top_view;
    @BindView(R.id.iv_user_header)
    ImageView ivUserHeader;
    @BindView(R.id.ll_qz)
    LinearLayout ll_qz;
    @BindView(R.id.ll_tc)
    LinearLayout ll_tc;
    @BindView(R.id.order)
    TextView order;
    @BindView(R.id.text_tv)
    TextView textTv;
    @BindView(R.id.ll_dfk)
    LinearLayoutCompat llDfk;
    @BindView(R.id.ll_dsh)
    LinearLayoutCompat llDsh;
    @BindView(R.id.ll_kfdh)
    LinearLayoutCompat llKfdh;
    @BindView(R.id.ll_lqzx)
    LinearLayoutCompat llLqzx;
    @BindView(R.id.ll_shdz)
    LinearLayoutCompat llShdz;
    @BindView(R.id.ll_pj)
    LinearLayoutCompat llPj;
    @BindView(R.id.setting)
    TextView setting;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_fb)
    ImageView ivFb;
    @BindView(R.id.tv_fb)
    TextView tvFb;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_start_num)
    TextView tvStartNum;
    @BindView(R.id.ll_sjrz)
    LinearLayoutCompat llSjrz;
    @BindView(R.id.tv_ruzhu)
    TextView tvRuzhu;
    @BindView(R.id.ll_zhsz)
    LinearLayoutCompat llZhsz;
    @BindView(R.id.tv_qianm)
    TextView tvQianm;

    public static HomeFragmentD newInstance() {
        return new HomeFragmentD();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_d;
    }

    /**
     * Merchant verification state, read once in initView; it selects the ll_sjrz branch.
     */
    private int isAttestation;
    /**
     * Service phone from preferences; if empty, dialing is refused with a toast.
     */
    private String serviceMobile="";
    @Override
    protected void initView() {
        isAttestation=SharedPreferencesUtils.getIsAttestation(getContext());
        serviceMobile=SharedPreferencesUtils.getServiceMobile(getContext());
        ImmersionBar.setTitleBar(getAttachActivity(), rl_top_view);
        // Each ModifyBy event refreshes the header from the latest saved profile and icon.
        addDisposable(RxBus.getDefault().toFlowable(ModifyBy.class).subscribe(by -> modifybyUserPhoto()));
        modifybyUserPhoto();
    }

    private void modifybyUserPhoto() {
        // Signature and nickname are set only when user_info JSON is saved; an empty value leaves
        // both views unchanged, and malformed JSON makes Gson throw.
        String info = (String) SharedPreferencesUtils.getParam(getContext(), "user_info", "");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(info)) {
            LoginBean infoUser = gson.fromJson(info, LoginBean.class);
            tvQianm.setText(infoUser.getSignature());
            tvUserName.setText(infoUser.getNickname());
        }
        String user_icon = SharedPreferencesUtils.getUserIcon(getContext());
        // Placeholder, error and null fallback all use header_icon, so a missing or broken icon
        // shows the default avatar cropped into a circle.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.header_icon)
                .placeholder(R.drawable.header_icon)
                .fallback(R.drawable.header_icon)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(getContext()));
        Glide.with(getContext())
                .load(user_icon)
                .apply(requestOptions)
                .into(ivUserHeader);
    }

    /**
     * Nothing is loaded here; all content comes from initView and the click handlers.
     */
    @Override
    protected void initData() {

    }

    @Override
    public boolean isStatusBarEnabled() {
        return super.isStatusBarEnabled();
    }


    /**
     * ButterKnife sends taps on every listed view to this method, which branches on view.getId();
     * ids without a case reach default and do nothing.
     */
    @OnClick({R.id.ll_qz, R.id.ll_tc, R.id.ll_dfk, R.id.ll_dsh, R.id.ll_kfdh, R.id.ll_lqzx, R.id.ll_shdz, R.id.ll_pj, R.id.ll_sjrz, R.id.ll_zhsz,
            2131231112, 2131231109, 2131231631})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_qz:
                //我的圈子
                startActivity(MyCircleActivity.class);
                break;
            case R.id.ll_tc:
                //同城旅行
                startActivity(SameCityActivity.class);
                break;
            case R.id.ll_dfk:
                //待付款
                intent=new Intent(getContext(), MyOrderListActivity.class);
                // MyOrderListActivity receives the list filter as the pay_type extra: "dfk" for
                // unpaid and "dsh" for unused orders.
                intent.putExtra("pay_type","dfk");
                startActivity(intent);
                break;
            case R.id.ll_dsh:
                //待使用
                intent=new Intent(getContext(), MyOrderListActivity.class);
                intent.putExtra("pay_type","dsh");
                startActivity(intent);
                break;
            case R.id.ll_kfdh:
                //客服电话
                if (!TextUtils.isEmpty(serviceMobile)){
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed. For example, a stored "4001234567" becomes the URI
                    // tel:4001234567.
                    intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:"+serviceMobile));
                    startActivity(intent);
                }else {
                    toast("暂时不能拨打");
                }
                break;
            case R.id.ll_lqzx:
                //帮助中心
                toast("暂未开放");
                break;
            case R.id.ll_shdz:
                //收货地址
                startActivity(UserAddressActivity.class);
                break;
            case R.id.ll_pj:
                //我的评价
                toast("暂未开放");
                break;
            case R.id.ll_sjrz:
                //1 未认证, 2 审核中, 3 已认证
                if (isAttestation==1){
                    startActivity(AuthenticationActivity.class);
                }else if (isAttestation==2){
                    new ModifyByAttestationDialog.Builder(getActivity(), "商家认证", "审核中,请您耐心等候...！").show();
                }else if (isAttestation==3){
                    new ModifyByAttestationDialog.Builder(getActivity(), "商家认证", "已认证成功！").show();
                }
                break;
            case R.id.ll_zhsz:
                //账号设置
                startActivity(UserSettingActivity.class);
                break;
            default:
                break;
        }
    }
}
