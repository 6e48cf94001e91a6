/*
 * Registers a merchant or a factory account. The REGISTERED_TYPE extra picks the mode in initView,
 * which sets the title, the name label and the type code sent later. The user requests an SMS code
 * and picks a licence photo by camera or gallery. onActivityResult uploads that photo and stores
 * the returned URL in imgUrl. register() then checks that each field and imgUrl are non-empty and
 * posts them all; on success it opens the login screen and closes this one.
 */
package com.quavilix.consortium.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.quavilix.base.BaseDialog;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.net_bean.GetYzmApi;
import com.quavilix.consortium.bean.net_bean.RegisterApi;
import com.quavilix.consortium.bean.net_bean.UpLoadImgApi1;
import com.quavilix.consortium.bean.net_bean.UpLoadImgBean;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.dialog.MenuDialog;
import com.quavilix.consortium.helper.CountdownView;
import com.quavilix.consortium.helper.GlideEngine;
import com.jwfy.consortium.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MerchantsRegisteredActivity extends MyActivity {


    @BindView(R.id.rl_title)
    TitleBar rlTitle;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_get_validation)
    CountdownView tvGetValidation;
    @BindView(R.id.et_input_yzm)
    EditText etInputYzm;
    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.et_psw_agin)
    EditText etPswAgin;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.tv_img)
    ImageView tvImg;
    @BindView(R.id.iv_complete)
    ImageView ivComplete;

    /**
     * Read from the REGISTERED_TYPE extra. The value REGISTERED_TYPE_2 selects merchant mode;
     * anything else, a missing extra included, selects factory mode.
     */
    private String jumpType = "";
    private List<String> dialogItem;
    /**
     * URL of the uploaded licence image. It stays empty until an upload succeeds in
     * onActivityResult, and register() refuses to post while it is empty.
     */
    private String imgUrl = "";
    /**
     * Account type sent with the registration: "1" in merchant mode and "2" in factory mode, set
     * once in initView.
     */
    private String type = "";

    @Override
    protected int getLayoutId() {
        return R.layout.merchants_registered_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // the chained getString call would throw.
        jumpType = getIntent().getExtras().getString("REGISTERED_TYPE");

        if (TextUtils.equals(jumpType, "REGISTERED_TYPE_2")) {
            rlTitle.setTitle("商家注册");
            tv_name.setText("商家名称");
            type = "1";
        } else {
            rlTitle.setTitle("厂家注册");
            tv_name.setText("厂家名称");
            type = "2";
        }
    }

    @OnClick({R.id.iv_complete, R.id.tv_get_validation, R.id.tv_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_complete:
                register();
                break;
            case R.id.tv_get_validation:
                // Only emptiness is checked before requesting a code, and the trimmed number goes
                // to getYzm as typed.
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast("请输入手机号码");
                    return;
                }
                getYzm(phone);
                break;
            case R.id.tv_img:
                selectPic();
                break;
        }
    }

    /**
     * Reads all inputs, then checks them in a fixed order and stops at the first empty one with
     * its own toast, so the user sees one problem at a time. RegisterApi is posted only when every
     * field and imgUrl are non-empty.
     */
    private void register() {
        String phone = etPhone.getText().toString().trim();
        String yzm = etInputYzm.getText().toString().trim();
        String psw = etPsw.getText().toString().trim();
        String pswAgin = etPswAgin.getText().toString();
        String idCard = etIdCard.getText().toString().trim();
        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(yzm)) {
            toast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            toast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(pswAgin)) {
            toast("请再次输入密码");
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            toast("请再次输入身份证号码");
            return;
        }
        if (TextUtils.isEmpty(imgUrl)) {
            toast("请上传营业执照");
            return;
        }
        // The name is checked last, and its prompt follows the mode that jumpType chose.
        if (TextUtils.isEmpty(name)) {
            if (TextUtils.equals(jumpType, "REGISTERED_TYPE_2")) {
                toast("请输入商家名称");
            } else {
                toast("请输入厂家名称");
            }
            return;
        }
        // The two passwords are not compared here; both are sent, as password and confirmPwd.
        EasyHttp.post(getActivity())
                .api(new RegisterApi()
                        .setCode(yzm)
                        .setIdcard(idCard)
                        .setMobile(phone)
                        .setPassword(psw)
                        .setType(type)
                        .setLicense(imgUrl)
                        .setUserName(name)
                        .setConfirmPwd(pswAgin))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // A refusal (e.g. a wrong code) arrives here with the server's code and message.
                        if (data.getCode() != 1000000) {
                            toast(data.getMessage());
                            return;
                        }
                        // On success the login screen opens, and finish() drops this screen from
                        // the back stack.
                        toast("注册成功");
                        startActivity(NewLoginActivity.class);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }


    /**
     * Posts GetYzmApi with the given number and type "1". The countdown on the button starts only
     * after the request succeeds, so a failed request leaves the countdown idle.
     */
    private void getYzm(String phone) {
        EasyHttp.post(getActivity())
                .api(new GetYzmApi()
                        .setMobile(phone)
                        .setType("1"))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        toast("验证码已发送,请注意查收");
                        tvGetValidation.start();
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Storage write permission is needed before the camera or gallery is offered. Both paths
     * return through onActivityResult with request code CHOOSE_REQUEST.
     */
    private void selectPic() {
        // The option list is rebuilt on each call, with the camera item first and the gallery item
        // second.
        dialogItem = new ArrayList<>();
        if (dialogItem.size() == 0) {
            dialogItem.add("拍照");
            dialogItem.add("相册选择");
        }
        RxPermissions permissions = new RxPermissions(getActivity());
        // requestEach emits one Permission result per requested permission, and only one is
        // requested here, so the subscriber runs once per request.
        permissions.requestEach("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(permission -> {
                    if (permission.granted) {
                        //用户已授予权限
                        new MenuDialog.Builder(getActivity())
                                .setList(dialogItem)
                                .setListener(new MenuDialog.OnListener<String>() {
                                    @Override
                                    public void onSelected(BaseDialog dialog, int position, String item) {
                                        // The choice is matched by item text, so any item other
                                        // than the camera entry opens the gallery.
                                        if (TextUtils.equals(item, "拍照")) {
                                            PictureSelector.create(getActivity())
                                                    .openCamera(PictureMimeType.ofImage())
                                                    .imageEngine(GlideEngine.createGlideEngine())
                                                    .compress(true)
                                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                                        } else {
                                            // Minimum and maximum selection are both 1, so one
                                            // image comes back even though the selection mode is
                                            // MULTIPLE. The result is read the same way as the
                                            // camera's.
                                            PictureSelector.create(getActivity())
                                                    .openGallery(PictureMimeType.ofImage())
                                                    .imageEngine(GlideEngine.createGlideEngine())
                                                    .maxSelectNum(1)
                                                    .minSelectNum(1)
                                                    .imageSpanCount(4)
                                                    .compress(true)
                                                    .selectionMode(PictureConfig.MULTIPLE)
                                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                                        }
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                        toast("取消了");
                                    }
                                })
                                .show();

                    } else {
                        toast("已拒绝");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with CHOOSE_REQUEST is handled. A cancelled pick leaves imgUrl and the
        // preview unchanged.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    // obtainMultipleResult serves both the camera and the gallery returns, and
                    // only the first entry is used.
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    // Only a compressed result is uploaded, from its compressed file path.
                    // Otherwise nothing is sent and imgUrl keeps its previous value.
                    if (list.get(0).isCompressed()) {
                        String compressPath = list.get(0).getCompressPath();
                        File file = new File(compressPath);
                        EasyHttp.post(getActivity())
                                .api(new UpLoadImgApi1()
                                        .setFile(file))
                                .request(new HttpCallback<UpLoadImgBean>(MerchantsRegisteredActivity.this) {
                                    @Override
                                    public void onSucceed(UpLoadImgBean bean) {
                                        // The first returned URL becomes imgUrl and is loaded into
                                        // the preview. An empty list leaves both unchanged, so
                                        // register() still sees the earlier value or an empty one.
                                        if (bean.getData().size() > 0) {
                                            imgUrl = bean.getData().get(0);
                                            //上传成功
                                            Glide.with(getBaseContext()).load(bean.getData().get(0)).into(tvImg);
                                        }
                                    }

                                    @Override
                                    public void onFail(Exception e) {
                                        // A failed upload only shows a toast, and imgUrl keeps
                                        // whatever an earlier upload stored.
                                        toast("上传失败");
                                    }
                                });
                    }
                }
                break;
        }
    }
}
