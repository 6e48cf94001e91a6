/*
 * Form for publishing a listing of one of four types, built from three input sections: rent/sale,
 * a shared section used by two types, and recruitment. Tapping a type row sets selectPosition,
 * checks that row's box and shows its section. next() reads every field but validates only the
 * selected type's, then passes them as extras to NextReleaseImgActivity with the type code under
 * "select_position". The form stays open behind that screen until a ReleaseSucceed event arrives
 * on RxBus. The back key and back controls go through a one-item confirmation menu.
 */
package com.quavilix.consortium.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavilix.base.BaseDialog;
import com.quavilix.consortium.bean.rxbus.ReleaseSucceed;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.dialog.MenuDialog;
import com.quavilix.consortium.helper.PhoneFormatUtils;
import com.quavilix.consortium.helper.RxBus;
import com.jwfy.consortium.R;

import java.util.ArrayList;
import java.util.List;

public class ReleaseActivity extends MyActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_left_title)
    TextView tvLeftTitle;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(com.quavilix.base.R.id.text)
    TextView text;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.checbox_uture_generations1)
    CheckBox checboxUtureGenerations1;
    @BindView(R.id.checbox_uture_generations2)
    CheckBox checboxUtureGenerations2;
    @BindView(R.id.checbox_uture_generations3)
    CheckBox checboxUtureGenerations3;
    @BindView(R.id.checbox_uture_generations4)
    CheckBox checboxUtureGenerations4;
    @BindView(R.id.ll_cz)
    LinearLayoutCompat llCz;
    @BindView(R.id.ll_ggpdz)
    LinearLayoutCompat llGgpdz;
    @BindView(R.id.ll_zx)
    LinearLayoutCompat llZx;
    @BindView(R.id.ll_zpxx)
    LinearLayoutCompat llZpxx;


    @BindView(R.id.ll_zpxx_item)
    LinearLayout ll_zpxx_item;
    @BindView(R.id.et_zpxx_title)
    EditText etZpxxTitle;//招聘信息标题
    @BindView(R.id.et_czzr_zwmc)
    EditText etCzzrZwmc;//招聘信息职位名称
    @BindView(R.id.et_czzr_address)
    EditText etCzzrAddress;//招聘信息地址
    @BindView(R.id.et_czzr_lxr)
    EditText etCzzrLxr;//招聘信息联系人
    @BindView(R.id.et_czzr_phone)
    EditText etCzzrPhone;//招聘信息电话
    @BindView(R.id.et_czzr_xinzi)
    EditText etCzzrXinzi;//招聘信息薪资
    @BindView(R.id.et_cczr_desc)
    EditText etCczrDesc;//招聘介绍


    @BindView(R.id.ll_czzr_item)
    LinearLayout ll_czzr_item;
    @BindView(R.id.et_czzr_title)
    EditText etCzzrTitle;//出租出售标题
    @BindView(R.id.et_zuzz_fmmj)
    EditText etZuzzFmmj;//房面/面积
    @BindView(R.id.et_zuzz_address)
    EditText etZuzzAddress;//出租出售地址
    @BindView(R.id.et_et_zuzz_lianxiren)
    EditText etEtZuzzLianxiren;//出租出售联系人
    @BindView(R.id.et_et_zuzz_jiage)
    EditText etEtZuzzJiage;//出租出售价格
    @BindView(R.id.et_zuzz_phone)
    EditText etEtZuzzPhone;//出租出售电话
    @BindView(R.id.et_et_zuzz_desc)
    EditText etEtZuzzDesc;//出租出售介绍

    @BindView(R.id.ll_zx_item)
    LinearLayout ll_zx_item;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_lianxiren)
    EditText etLianxiren;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_jiage)
    EditText etJiage;
    @BindView(R.id.et_desc)
    EditText etDesc;

    /**
     * Starts at "1", so until another type row is tapped, next() validates and sends the rent/sale
     * fields.
     */
    private String selectPosition = "1";//1出租/出售 2、3通用信息 5招聘信息

    @Override
    protected int getLayoutId() {
        return R.layout.release_activity;
    }

    /**
     * The ReleaseSucceed subscription finishes this form whenever that event is posted on RxBus.
     * It is registered through addDisposable, so it belongs to this activity's disposables.
     */
    @Override
    protected void initView() {

        //发布成功后关闭页面
        addDisposable(RxBus.getDefault().toFlowable(ReleaseSucceed.class).subscribe(releaseSucceed -> {
            finish();
        }));

        // Only the rent/sale phone field gets a PhoneFormatUtils; the shared and recruitment phone
        // fields are read exactly as typed, apart from trimming.
        new PhoneFormatUtils(etEtZuzzPhone);
    }

    @Override
    protected void initData() {
    }


    /**
     * Types "2" and "3" show the same shared section, so switching between them keeps whatever was
     * typed there, and only the code sent onward differs.
     */
    @OnClick({R.id.iv_back, R.id.tv_left_title, R.id.ll_cz, R.id.ll_ggpdz, R.id.ll_zx, R.id.ll_zpxx, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_left_title:
                showBackDialog();
                break;
            case R.id.ll_cz:
                // Each type tap sets the code, checks only its own checkbox and shows one section.
                selectPosition = "1";
                setSelect(true, false, false, false);
                setshowItem(View.VISIBLE, View.GONE, View.GONE);
                break;
            case R.id.ll_ggpdz:
                selectPosition = "2";
                setSelect(false, true, false, false);
                setshowItem(View.GONE, View.VISIBLE, View.GONE);

                break;
            case R.id.ll_zx:
                selectPosition = "3";
                setSelect(false, false, true, false);
                setshowItem(View.GONE, View.VISIBLE, View.GONE);
                break;
            case R.id.ll_zpxx:
                selectPosition = "5";
                setSelect(false, false, false, true);
                setshowItem(View.GONE, View.GONE, View.VISIBLE);

                break;
            case R.id.tv_next:
                next();
                break;
        }
    }

    /**
     * Picking the single menu item finishes the form. Cancelling does nothing, so the form stays
     * with all its input intact.
     */
    private void showBackDialog() {
        //退出发布弹框
        List<String> list = new ArrayList<>();
        list.add("退出发布");
        new MenuDialog.Builder(getActivity())
                .setList(list)
                .setListener(new MenuDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, String string) {
                        finish();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }


    //选中view
    private void setSelect(boolean b1, boolean b2, boolean b3, boolean b4) {
        // The boxes only display the choice; next() decides what to validate from selectPosition,
        // never from their checked state.
        checboxUtureGenerations1.setChecked(b1);
        checboxUtureGenerations2.setChecked(b2);
        checboxUtureGenerations3.setChecked(b3);
        checboxUtureGenerations4.setChecked(b4);
    }

    //设置各信息区域的显示状态
    private void setshowItem(int rentSaleVisibility, int sharedVisibility, int recruitmentVisibility) {
        // Only visibility changes, so hidden sections keep their text. next() still reads them,
        // though it validates only the selected one.
        ll_czzr_item.setVisibility(rentSaleVisibility);
        ll_zx_item.setVisibility(sharedVisibility);
        ll_zpxx_item.setVisibility(recruitmentVisibility);
    }

    /**
     * All three sections are read on every call, but selectPosition holds one value, so at most
     * one of the three blocks below validates and launches. Example: with "3" selected, title,
     * contact, phone and price filled but the description blank, the toast appears, nothing is
     * launched and the rent/sale fields are ignored.
     */
    private void next() {

        //出租出售
        String czzrTitle = etCzzrTitle.getText().toString().trim();//出租出售标题
        String czzrFwmj = etZuzzFmmj.getText().toString().trim();//出租出售房面/面积
        String czzrAddress = etZuzzAddress.getText().toString().trim();//出租出售地址
        String czzrLxr = etEtZuzzLianxiren.getText().toString().trim();//出租出售联系人
        String czzrPhone = etEtZuzzPhone.getText().toString().trim();//出租出售电话
        String czzrXinZi = etEtZuzzJiage.getText().toString().trim();//出租出售价格
        String czzrDesc = etEtZuzzDesc.getText().toString().trim();//出租出售介绍


        //公共 和 他人代租
        String title = etTitle.getText().toString().trim();//标题
        String lianxiren = etLianxiren.getText().toString().trim();//联系人
        String phone = etPhone.getText().toString().trim();//电话
        String jiage = etJiage.getText().toString().trim();//价格或者租金
        String desc = etDesc.getText().toString().trim();//介绍


        //招聘信息
        String zpxxtitle = etZpxxTitle.getText().toString().trim();//招聘信息标题
        String zpxxZwmc = etCzzrZwmc.getText().toString().trim();//招聘信息职位名称
        String zpxxAddress = etCzzrAddress.getText().toString().trim();//招聘信息地址
        String zpxxLianxiRen = etCzzrLxr.getText().toString().trim();//招聘信息联系人
        String zpxxPhone = etCzzrPhone.getText().toString().trim();//招聘信息联系电话
        String zpxxJiage = etCzzrXinzi.getText().toString().trim();//招聘信息薪资
        String zpxxDesc = etCczrDesc.getText().toString().trim();//招聘信息介绍










        if (TextUtils.equals(selectPosition, "1")) {


            // Each field is only checked for being non-empty after trim: a phone of "   " counts
            // as blank, while any other text passes. All blanks give the same generic toast, which
            // does not say which field is missing.
            if (TextUtils.isEmpty(czzrTitle) || TextUtils.isEmpty(czzrFwmj) || TextUtils.isEmpty(czzrAddress) || TextUtils.isEmpty(czzrLxr)
                    || TextUtils.isEmpty(czzrPhone) || TextUtils.isEmpty(czzrXinZi) || TextUtils.isEmpty(czzrDesc)) {
                toast("请完善信息");
            } else {
                // The extra keys match the local variable names, so renaming a key here changes
                // what the receiving screen gets under that name.
                Intent intent = new Intent(getBaseContext(), NextReleaseImgActivity.class);
                intent.putExtra("select_position", selectPosition);
                intent.putExtra("czzrTitle", czzrTitle);
                intent.putExtra("czzrFwmj", czzrFwmj);
                intent.putExtra("czzrAddress", czzrAddress);
                intent.putExtra("czzrLxr", czzrLxr);
                intent.putExtra("czzrPhone", czzrPhone);
                intent.putExtra("czzrXinZi", czzrXinZi);
                intent.putExtra("czzrDesc", czzrDesc);
                startActivity(intent);
            }


        }
        // Types "2" and "3" send the same five keys, so the receiving screen can tell them apart
        // only by "select_position".
        if (TextUtils.equals(selectPosition, "2") || TextUtils.equals(selectPosition, "3")) {


            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(lianxiren) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(jiage)
                    || TextUtils.isEmpty(desc)) {
                toast("请完善信息");
            } else {
                Intent intent = new Intent(getBaseContext(), NextReleaseImgActivity.class);
                intent.putExtra("select_position", selectPosition);
                intent.putExtra("title", title);
                intent.putExtra("lianxiren", lianxiren);
                intent.putExtra("phone", phone);
                intent.putExtra("jiage", jiage);
                intent.putExtra("desc", desc);
                startActivity(intent);
            }

        }

        if (TextUtils.equals(selectPosition, "5")) {
            // Recruitment requires all seven of its fields. Its extras use the zpxx prefix, so
            // they never collide with the rent/sale keys.
            if (TextUtils.isEmpty(zpxxtitle) || TextUtils.isEmpty(zpxxZwmc) || TextUtils.isEmpty(zpxxAddress) ||
                    TextUtils.isEmpty(zpxxLianxiRen) || TextUtils.isEmpty(zpxxPhone) || TextUtils.isEmpty(zpxxJiage) || TextUtils.isEmpty(zpxxDesc)) {

                    toast("请完善信息");

            }else {


                Intent intent = new Intent(getBaseContext(), NextReleaseImgActivity.class);
                intent.putExtra("select_position", selectPosition);
                intent.putExtra("zpxxtitle", zpxxtitle);
                intent.putExtra("zpxxZwmc", zpxxZwmc);
                intent.putExtra("zpxxAddress", zpxxAddress);
                intent.putExtra("zpxxLianxiRen", zpxxLianxiRen);
                intent.putExtra("zpxxPhone", zpxxPhone);
                intent.putExtra("zpxxJiage", zpxxJiage);
                intent.putExtra("zpxxDesc", zpxxDesc);
                startActivity(intent);



            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks before leaving; the dialog decides. Other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            // Returning true consumes the back press, so the default handling never finishes the
            // activity here; only the menu item does.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
