/*
 * Profile screen that fills a user header from stored data and hosts a three-page pager of child
 * fragments. initView builds the pager, subscribes to ModifyBy events on RxBus through
 * addDisposable and then fills the header once. The fill step, modifybyUserPhoto, reads the
 * "user_info" JSON and the avatar path from SharedPreferencesUtils, then draws the name,
 * signature, gender icon and round avatar. onViewClicked opens the cart, order, profile and
 * settings screens, or switches the pager page and its underline through showLine.
 */
package com.quavilix.consortium.ui.home_fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.quavilix.consortium.adapter.UserReleaseListAdapter;
import com.quavilix.consortium.bean.java_bean.LoginBean;
import com.quavilix.consortium.bean.rxbus.ModifyBy;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.ui.HomeActivity;
import com.quavilix.consortium.ui.activity.NewShoppingCartActivity;
import com.quavilix.consortium.ui.activity.OrderActivity;
import com.quavilix.consortium.ui.activity.PersonalInformationActivity;
import com.quavilix.consortium.ui.activity.UserSettingActivity;
import com.quavilix.consortium.widget.CircleTransform;
import com.quavilix.consortium.widget.NoScrollViewPager;
import com.jwfy.consortium.R;

public class NewFragmentD extends MyFragment<HomeActivity> {
    @BindView(R.id.ll_shope_car)
    LinearLayout llShopeCar;

    @BindView(R.id.iv_user_header)
    ImageView ivUserHeader;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.tv_qianm)
    TextView tvQianm;
    @BindView(R.id.tv_rz)
    TextView tvRz;

    @BindView(R.id.text1)
    TextView text1;
    /**
     * This id is taken from the base module's R class rather than this app's R.
     */
    @BindView(com.quavilix.base.R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.rl_button1)
    RelativeLayout rlButton1;
    @BindView(R.id.rl_butto2)
    RelativeLayout rlButto2;
    @BindView(R.id.rl_butto3)
    RelativeLayout rlButto3;
    /**
     * The three underline views sit under the three tab rows; showLine keeps one visible to mark
     * the current pager page.
     */
    @BindView(R.id.v_line1)
    View vLine1;
    @BindView(R.id.v_line2)
    View vLine2;
    @BindView(R.id.v_line3)
    View vLine3;

    /**
     * Pages are changed in code by the tab clicks in onViewClicked.
     */
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.ll_friend)
    LinearLayout llFriend;
    @BindView(R.id.ll_setting)
    LinearLayout ll_setting;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    public static NewFragmentD newInstance() {
        return new NewFragmentD();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_fragment_d;
    }

    @Override
    protected void initView() {
        // The child fragment manager is used because the pager's pages are fragments nested inside
        // this one.
        UserReleaseListAdapter viewPageAdapter = new UserReleaseListAdapter(getChildFragmentManager());
        viewPager.setAdapter(viewPageAdapter);
        viewPager.setCurrentItem(0);

        // Every ModifyBy event, whatever it carries, rereads the stored profile so the header
        // follows edits made on other screens.
        addDisposable(RxBus.getDefault().toFlowable(ModifyBy.class)
                .subscribe(modifyBy -> {
                    modifybyUserPhoto();
                }));

        // Fill the header now as well, since the subscription above only reacts to later events.
        modifybyUserPhoto();
    }

    @Override
    protected void initData() {

    }

    /**
     * When "user_info" is empty the parse is skipped, so the name, signature and gender icon keep
     * their current contents. The avatar is read separately with getUserIcon and is loaded in
     * every case.
     */
    private void modifybyUserPhoto() {
        String user_json = (String) SharedPreferencesUtils.getParam(getContext(), "user_info", "");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(user_json)) {
            LoginBean loginBean = gson.fromJson(user_json, LoginBean.class);
            tvQianm.setText(loginBean.getSignature());
            tvUserName.setText(loginBean.getNickname());

            // Sex code 3 shows the woman icon and 2 shows the man icon. Any other value hides the
            // icon; a reload after a profile change shows it again first.
            ivGender.setVisibility(View.VISIBLE);
            if (loginBean.getSex() == 3) {
                ivGender.setImageResource(R.drawable.woman_icon);
            } else if (loginBean.getSex() == 2) {
                ivGender.setImageResource(R.drawable.man_icon);
            } else {
                ivGender.setVisibility(View.GONE);
            }
        }

        String avator = SharedPreferencesUtils.getUserIcon(getContext());
        // header_icon covers three cases: it shows while loading, when the load fails, and when
        // the avatar value is null. The image is then shaped by CircleTransform.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.header_icon)
                .placeholder(R.drawable.header_icon)
                .fallback(R.drawable.header_icon)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(getContext()));


        // The request is tied to the fragment's context, and the result is drawn into the header
        // image view.
        Glide
                .with(getContext())
                .load(avator)
                .apply(options)
                .into(ivUserHeader);
    }

    /**
     * The handler is bound to eight view ids and picks its action from the clicked view's id.
     */
    @OnClick({R.id.iv_user_header, R.id.ll_order,  R.id.rl_button1, R.id.rl_butto2, R.id.rl_butto3,
            R.id.ll_shope_car,R.id.ll_setting, R.id.ll_friend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_shope_car://购物车
                startActivity(NewShoppingCartActivity.class);
                break;
            case R.id.ll_order:
                startActivity(OrderActivity.class);//订单
                break;
            case R.id.rl_button1:
                // Tab rows map in order to pages: rl_button1 to page 0, rl_butto2 to page 1,
                // rl_butto3 to page 2. The underline is changed before the page switch.
                showLine(View.VISIBLE, View.GONE, View.GONE);
                viewPager.setCurrentItem(0);
                break;
            case R.id.rl_butto2:
                showLine(View.GONE, View.VISIBLE, View.GONE);
                viewPager.setCurrentItem(1);
                break;
            case R.id.rl_butto3:
                showLine(View.GONE, View.GONE, View.VISIBLE);
                viewPager.setCurrentItem(2);
                break;
            case R.id.iv_user_header://个人信息
                startActivity(PersonalInformationActivity.class);
                break;
            case R.id.ll_setting://设置
                startActivity(UserSettingActivity.class);
                break;
        }
    }

    /**
     * Takes one View visibility constant for each underline. The callers always pass VISIBLE for
     * exactly one of them and GONE for the other two.
     */
    private void showLine(int line1Visibility, int line2Visibility, int line3Visibility) {
        vLine1.setVisibility(line1Visibility);
        vLine2.setVisibility(line2Visibility);
        vLine3.setVisibility(line3Visibility);
    }
}
