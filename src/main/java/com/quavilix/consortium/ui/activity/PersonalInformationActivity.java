/*
 * Lets the signed-in user edit their profile: avatar, nickname, gender and signature. The cached
 * user is read as JSON from shared preferences under "user_info" and shown in the form. The gender
 * menu and a finished avatar upload only change the fields `sex` and `imgUrl`. Nothing reaches the
 * server until the save button posts all four values at once. After a successful save the same
 * values are written back into the cached JSON, a `ModifyBy` event is posted on `RxBus`, and the
 * screen closes.
 */
package com.quavilix.consortium.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.base.BaseDialog;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.LoginBean;
import com.quavilix.consortium.bean.net_bean.ModifyByPersonCenterApi;
import com.quavilix.consortium.bean.net_bean.UpLoadImgApi;
import com.quavilix.consortium.bean.net_bean.UpLoadImgBean;
import com.quavilix.consortium.bean.rxbus.ModifyBy;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.dialog.MenuDialog;
import com.quavilix.consortium.helper.GlideEngine;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.jwfy.consortium.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PersonalInformationActivity extends MyActivity {


    @BindView(R.id.iv_back)
    ImageView ivBackIcon;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.ll_select_header)
    RelativeLayout llSelectHeader;
    @BindView(R.id.tv_user_name)
    EditText tvUserName;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.ll_setting_gender)
    LinearLayout llSettingGender;
    @BindView(R.id.et_qianm)
    EditText etQianm;
    @BindView(R.id.tv_save)
    TextView tvSave;
    /**
     * Shared by the gender menu and the photo-source menu, so each menu clears it and refills it
     * before showing.
     */
    private List<String> dialogItem = new ArrayList<>();
    /**
     * Avatar URL that `save` sends. It starts as the cached photo and is replaced only when an
     * upload in `onActivityResult` returns a non-empty URL.
     */
    private String imgUrl = "";
    private LoginBean loginBean;
    /**
     * Gender code: 1 for "保密" (kept private), 2 for male, 3 for female. It is filled from the
     * cache, changed by the gender menu and sent by `save`; it stays 0 when there is no cached
     * user.
     */
    private int sex;
    /**
     * Created here and reused in `save` to serialise the updated bean back into the same
     * preference key.
     */
    private Gson gson;

    @Override
    protected int getLayoutId() {
        return R.layout.personal_information_activity;
    }

    @Override
    protected void initView() {
        tvBack.setText("个人设置");
        // An empty value means no cached user, so `loginBean` stays null and the form is left
        // unfilled.
        String userInfo = (String) SharedPreferencesUtils.getParam(getBaseContext(), "user_info", "");
        gson = new Gson();
        if (!TextUtils.isEmpty(userInfo)) {
            loginBean = gson.fromJson(userInfo, LoginBean.class);
            sex = loginBean.getSex();
        }
    }


    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        // With no cached user the form is left blank. `imgUrl` then keeps its empty default, and
        // that is what `save` would send.
        if (loginBean == null) return;
        imgUrl = loginBean.getUserPhoto();
        // The default header drawable is used as placeholder, error and fallback image, so a null
        // or failing URL still shows an avatar.
        Glide.with(getBaseContext()).load(imgUrl).apply(new RequestOptions().transforms(new CenterCrop()).fallback(R.drawable.header_icon).placeholder(R.drawable.header_icon).error(R.drawable.header_icon)).into(ivHeader);
        if (!TextUtils.isEmpty(loginBean.getNickname())) {
            tvUserName.setText(loginBean.getNickname());
        }
        // Maps the stored code to its label. Any other code, such as 0, leaves the gender text as
        // the layout defines it.
        int sex = loginBean.getSex();
        if (sex == 1) {
            tvGender.setText("保密");
        } else if (sex == 2) {
            tvGender.setText("男");
        } else if (sex == 3) {
            tvGender.setText("女");
        }
        etQianm.setText(loginBean.getSignature());
    }

    /**
     * The back icon and the back text both close the screen without saving.
     */
    @OnClick({R.id.ll_setting_gender, R.id.ll_select_header, R.id.tv_save, R.id.iv_back, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_select_header:     //选择头像
                uploadImg();
                break;
            case R.id.ll_setting_gender:        //修改性别
                selectGender();
                break;
            case R.id.tv_save:  //保存
                save();
                break;
        }
    }

    private void save() {
        // Both texts are trimmed, and an empty field is sent as an empty string rather than
        // skipped.
        final String name = tvUserName.getText().toString().trim();
        final String signature = etQianm.getText().toString().trim();
        // All four fields are sent on every save, whether or not they changed, using `sex` and
        // `imgUrl` as they stand when the button is tapped.
        EasyHttp.post(getActivity()).api(new ModifyByPersonCenterApi().setNickname(name).setSex(sex).setSignature(signature).setUserPhoto(imgUrl)).request(new OnHttpListener<HttpData>() {

            @Override
            public void onSucceed(HttpData result) {
                // The same values that were sent are written back, so the cache matches what the
                // server accepted. With no cached user there is nothing to update.
                if (loginBean != null) {
                    loginBean.setUserPhoto(imgUrl);
                    loginBean.setSex(sex);
                    loginBean.setSignature(signature);
                    loginBean.setNickname(name);
                    String userInfoStr = gson.toJson(loginBean);
                    SharedPreferencesUtils.setParam(getBaseContext(), "user_info", userInfoStr);
                }
                toast("修改成功");
                // Listeners subscribed to `ModifyBy` elsewhere can reload the profile. The event
                // is posted after the cache write, so they read the new values.
                RxBus.getDefault().post(new ModifyBy());
                finish();
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    private void selectGender() {
        // Refilled in the order 保密, 男, 女. The labels are matched by text in `onSelected`, not by
        // position.
        dialogItem.clear();
        dialogItem.add("保密");
        dialogItem.add("男");
        dialogItem.add("女");
        new MenuDialog.Builder(this)
                .setList(dialogItem)
                .setListener(new MenuDialog.OnListener<String>() {

                    @Override
                    public void onSelected(BaseDialog dialog, int position, String item) {
                        // Picking "女" sets `sex` to 3, for example. Any label other than 男 or 女
                        // falls through to 1.
                        if (TextUtils.equals(item, "男")) {
                            sex = 2;
                        } else if (TextUtils.equals(item, "女")) {
                            sex = 3;
                        } else {
                            sex = 1;
                        }
                        // Only the label and the field change here. The server sees the new gender
                        // only after save.
                        tvGender.setText(item);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        toast("取消了");
                    }
                })
                .show();
    }

    @SuppressLint("CheckResult")
    private void uploadImg() {
        RxPermissions rxPermission = new RxPermissions(this);
        // `requestEach` emits one result per requested permission, and only the storage write
        // permission is asked for. A denial just shows a toast.
        rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
            if (permission.granted) {
                dialogItem.clear();
                dialogItem.add("拍照");
                dialogItem.add("相册选择");
                new MenuDialog.Builder(this).setList(dialogItem).setListener(new MenuDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, String item) {
                        // "拍照" opens the camera. Any other item ("相册选择") opens the album with
                        // exactly one image allowed.
                        if (TextUtils.equals(item, "拍照")) {
                            // Both paths use request code CHOOSE_REQUEST, which onActivityResult checks.
                            // compress(true) matters because only compressed results are uploaded.
                            PictureSelector.create(getActivity())
                                    .openCamera(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .compress(true)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        } else {
                            PictureSelector.create(getActivity())
                                    .openGallery(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .maxSelectNum(1)
                                    .minSelectNum(1)
                                    .imageSpanCount(4)
                                    .compress(true)
                                    .selectionMode(PictureConfig.SINGLE)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        toast("取消了");
                    }
                }).show();
            } else {
                toast("已拒绝");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and album both return under `CHOOSE_REQUEST`, so a single branch handles either
        // source.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first returned item is used. If it was not compressed, nothing is uploaded
            // and no message is shown.
            if (selectList.get(0).isCompressed()) {
                //上传文件
                String path = selectList.get(0).getCompressPath();
                File file = new File(path);
                List<File> fileList = new ArrayList<>();
                fileList.add(file);
                EasyHttp.post(getActivity()).api(new UpLoadImgApi().setFile(fileList)).request(new HttpCallback<UpLoadImgBean>(this) {

                    @Override
                    public void onSucceed(UpLoadImgBean result) {
                        // The first URL in the response becomes the new avatar. An empty URL keeps
                        // the previous `imgUrl`.
                        if (!TextUtils.isEmpty(result.getData().get(0))) {
                            imgUrl = result.getData().get(0);
                            // The new avatar is drawn circle-cropped at once, but it is kept only
                            // locally until save sends `imgUrl`.
                            Glide.with(getBaseContext()).load(imgUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHeader);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast("上传失败");
                    }
                });
            }
        }

    }
}
