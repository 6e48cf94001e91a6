/*
 * Hosts the circle home screen: a three-page ViewPager of circle feeds, a text tab row that
 * selects and highlights the page, a publish button guarded by a real-name check, and the user's
 * avatar and nickname. initView reads cached flags from SharedPreferences and subscribes to three
 * RxBus events. Those events reset the tab, reread the real-name flag, or reload the profile
 * header. initData then builds the pager adapter. The tab labels, the SelectFtagment1 handler and
 * initData must agree on page order 0, 1, 2. onViewClicked routes taps.
 */
package com.quavilix.consortium.ui.home_fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.quavilix.consortium.adapter.FragmentCVpAdapter;
import com.quavilix.consortium.bean.java_bean.LoginBean;
import com.quavilix.consortium.bean.rxbus.Isreal;
import com.quavilix.consortium.bean.rxbus.ModifyBy;
import com.quavilix.consortium.bean.rxbus.SelectFtagment1;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.dialog.ModifyByAttestationDialog;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.ui.HomeActivity;
import com.quavilix.consortium.ui.activity.PublishCircleActivity;
import com.quavilix.consortium.ui.activity.RealNameAuthenticationActivity;
import com.quavilix.consortium.ui.fragment.QzFragment;
import com.quavilix.consortium.ui.fragment.QzFragment2;
import com.quavilix.consortium.ui.fragment.QzFragment3;
import com.quavilix.consortium.widget.CircleTransform;
import com.jwfy.consortium.R;

import java.util.ArrayList;
import java.util.List;

public final class HomeFragmentC extends MyFragment<HomeActivity> {
    @BindView(R.id.view_Pager_order)
    ViewPager vp;
    @BindView(R.id.rl_top_view)
    RelativeLayout rl_top_view;
    @BindView(R.id.tv_tuijina)
    TextView tvTuijina;
    @BindView(R.id.tv_guanzhu)
    TextView tvGuanzhu;
    @BindView(R.id.tv_wode)
    TextView tvWode;
    @BindView(R.id.tv_ruzhu)
    TextView tvRuzhu;
    @BindView(R.id.iv_user_header)
    ImageView ivUserHeader;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.ll_fabu)
    LinearLayout llFabu;
    /**
     * Cached real-name flag from preferences. When it is 1, the publish tap shows the real-name
     * dialog instead of opening the publish screen. It starts at 0 and is set in initView and on
     * each Isreal event.
     */
    private int isReal = 0;
    /**
     * Built once in initView and reused by every publish tap rather than recreated per click.
     */
    private ModifyByAttestationDialog.Builder realNameDialog;

    public static HomeFragmentC newInstance() {
        return new HomeFragmentC();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_c;
    }

    @Override
    protected void initView() {
        ImmersionBar.setTitleBar(getAttachActivity(), rl_top_view);
        isReal=SharedPreferencesUtils.getIsReal(getContext());
        int isAttestation = SharedPreferencesUtils.getIsAttestation(getContext());
        // Stored values 3, 2 and 1 each pick one merchant label; any other value leaves the
        // layout's own text.
        if (isAttestation == 3) {
            tvRuzhu.setText("入驻商家认证");
        } else if (isAttestation == 2) {
            tvRuzhu.setText("入驻审核中");
        } else if (isAttestation == 1) {
            tvRuzhu.setText("未入驻商家认证");
        }
        realNameDialog = new ModifyByAttestationDialog.Builder(getActivity(), "实名认证", "请实名认证后再来发布消息吧～");
        // Confirming the dialog sends the user to the real-name form.
        realNameDialog.setOnSelectTypeListener(() -> startActivity(RealNameAuthenticationActivity.class));
        // Another screen can post SelectFtagment1 to force the first page and its highlight,
        // repeating what a tap on tv_tuijina does.
        addDisposable(RxBus.getDefault().toFlowable(SelectFtagment1.class).subscribe(ftagment -> {
            vp.setCurrentItem(0);
            tvTuijina.setTextColor(getResources().getColor(R.color.color_FF9B0C));
            tvGuanzhu.setTextColor(getResources().getColor(com.quavilix.base.R.color.white));
            tvWode.setTextColor(getResources().getColor(com.quavilix.base.R.color.white));
        }));

        // The event's payload is ignored; the flag is reread from preferences, so the sender must
        // save the new value before posting.
        addDisposable(RxBus.getDefault().toFlowable(Isreal.class).subscribe(isreal -> isReal= SharedPreferencesUtils.getIsReal(getContext())));
        // Posted after profile edits so the header shows the new avatar and name.
        addDisposable(RxBus.getDefault().toFlowable(ModifyBy.class).subscribe(by -> {
            modifybyUserPhoto();
        }));
        // Initial fill; later fills come only from ModifyBy events.
        modifybyUserPhoto();
    }

    private void modifybyUserPhoto() {
        String user_icon = SharedPreferencesUtils.getUserIcon(getContext());
        // A null icon shows the fallback and a failed load shows the error image, and both are
        // header_icon, so each failure case gives the same default avatar. The image is cropped
        // then drawn as a circle by CircleTransform.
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
        // With no saved user_info JSON the name view keeps its current text; malformed JSON makes
        // Gson throw here.
        String info = (String) SharedPreferencesUtils.getParam(getContext(), "user_info", "");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(info)) {
            LoginBean infoUser = gson.fromJson(info, LoginBean.class);
            tvUserName.setText(infoUser.getNickname());
        }
    }

    @Override
    protected void initData() {
        // List order is the page index used by the tabs: 0 tv_tuijina, 1 tv_guanzhu, 2 tv_wode.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(QzFragment.newInstance());
        fragmentList.add(QzFragment2.newInstance());
        fragmentList.add(QzFragment3.newInstance());
        // The child fragment manager keeps the feed pages owned by this fragment rather than by
        // the activity.
        FragmentCVpAdapter adapter = new FragmentCVpAdapter(getChildFragmentManager(), fragmentList);
        vp.setAdapter(adapter);
        vp.setCurrentItem(0);
    }

    @OnClick({R.id.ll_fabu, R.id.tv_tuijina, R.id.tv_guanzhu, R.id.tv_wode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_fabu:
                //发布圈子
                if (isReal==1){
                    realNameDialog.show();
                }else {
                    startActivity(new Intent(getContext(), PublishCircleActivity.class));
                }
                break;
            case R.id.tv_tuijina:
                // Each tab sets its page and paints itself color_FF9B0C and the other two white.
                // Nothing in this class listens for pager page changes, so the colors follow only
                // taps and SelectFtagment1.
                vp.setCurrentItem(0);
                tvTuijina.setTextColor(getResources().getColor(R.color.color_FF9B0C));
                tvGuanzhu.setTextColor(getResources().getColor(com.quavilix.base.R.color.white));
                tvWode.setTextColor(getResources().getColor(com.quavilix.base.R.color.white));
                break;
            case R.id.tv_guanzhu:
                vp.setCurrentItem(1);
                tvTuijina.setTextColor(getResources().getColor(com.quavilix.base.R.color.white));
                tvGuanzhu.setTextColor(getResources().getColor(R.color.color_FF9B0C));
                tvWode.setTextColor(getResources().getColor(com.quavilix.base.R.color.white));
                break;
            case R.id.tv_wode:
                vp.setCurrentItem(2);
                tvTuijina.setTextColor(getResources().getColor(com.quavilix.base.R.color.white));
                tvGuanzhu.setTextColor(getResources().getColor(com.quavilix.base.R.color.white));
                tvWode.setTextColor(getResources().getColor(R.color.color_FF9B0C));
                break;
            default:
                break;
        }
    }
}
