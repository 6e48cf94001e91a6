/*
 * Collects a merchant name and a business-licence image from the camera or gallery, uploads the
 * image, and submits both for merchant verification. initView shows an intro dialog and prepares a
 * second dialog whose listener closes the screen. Tapping the add-image view runs uploadImg, which
 * asks for storage permission and opens the picture selector. The picked image comes back through
 * onActivityResult, which uploads the compressed file and keeps the returned URL in imgUrl. Submit
 * is sent only when both the name and imgUrl are non-empty, and a successful response shows the
 * prepared dialog.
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
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.base.BaseDialog;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.net_bean.ModifyByAttestationApi;
import com.quavilix.consortium.bean.net_bean.UpLoadImgApi;
import com.quavilix.consortium.bean.net_bean.UpLoadImgBean;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.dialog.MenuDialog;
import com.quavilix.consortium.dialog.ModifyByAttestationDialog;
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

/**
 * 商家认证
 */
public class AuthenticationActivity extends MyActivity {

    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.iv_add_img)
    ImageView ivAddImg;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Built once in initView and shown only after a successful submit; its listener finishes the
     * activity, so confirming it is how the user leaves after submitting.
     */
    private ModifyByAttestationDialog.Builder successDialog;
    /**
     * Stays empty until an upload in onActivityResult succeeds, and the submit branch treats empty
     * as "no licence yet", so a skipped or pending upload blocks submission; each later successful
     * upload replaces the URL.
     */
    private String imgUrl = "";
    /**
     * Shared backing list for the menu; uploadImg clears it before adding the two entries, so
     * repeated taps do not pile up duplicates.
     */
    private List<String> dialogItem = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.authentication_activity;
    }

    @Override
    protected void initView() {
        // The intro dialog is shown at once and not kept in a field; only the success dialog below
        // is kept for later use.
        ModifyByAttestationDialog.Builder builder = new ModifyByAttestationDialog.Builder(getActivity(), "商家认证", "认证成功后商品可以享受折扣价哦！");
        builder.show();
        successDialog = new ModifyByAttestationDialog.Builder(getActivity(), "商家认证", "认证成功\n审核中...！");

        successDialog.setOnSelectTypeListener(() -> {
            finish();
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_left_text, R.id.tv_submit, R.id.iv_add_img, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_text:
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // Trimmed, so a name made only of spaces counts as empty.
                String userName = etName.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    toast("请输入厂家名称");
                    return;
                }
                // imgUrl is set only inside the upload success callback, so this check also stops
                // a submit while an upload is still running.
                if (TextUtils.isEmpty(imgUrl)) {
                    toast("请上传营业执照");
                    return;
                }
                // The licence goes to the server as the uploaded URL rather than as a file, and
                // the type is fixed at 1.
                EasyHttp.post(getActivity())
                        .api(new ModifyByAttestationApi()
                                .setLicense(imgUrl)
                                .setType(1)
                                .setUserName(userName)
                        )
                        .request(new OnHttpListener<HttpData>() {
                            @Override
                            public void onSucceed(HttpData result) {
                                if (successDialog != null) {
                                    successDialog.show();
                                }
                            }

                            @Override
                            public void onFail(Exception e) {

                            }
                        });
                break;
            case R.id.iv_add_img: {
                uploadImg();
                break;
            }
        }
    }

    /**
     * Storage permission is requested on every tap. Only when it is granted is the camera or
     * gallery menu shown, and both choices return with request code CHOOSE_REQUEST.
     */
    private void uploadImg() {
        new RxPermissions(this)
                .requestEach("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(permission -> {
                    // Only one permission is requested, so this callback runs once per tap, and
                    // the menu opens only when that permission is granted.
                    if (permission.granted) {
                        dialogItem.clear();
                        dialogItem.add("拍照");
                        dialogItem.add("相册选择");
                        new MenuDialog.Builder(this)
                                .setList(dialogItem)
                                .setListener(new MenuDialog.OnListener<String>() {
                                    @Override
                                    public void onSelected(BaseDialog dialog, int position, String text) {
                                        // The choice is recognised by its text, so this string
                                        // must stay identical to the one added to dialogItem; any
                                        // other entry falls through to the gallery branch.
                                        if (TextUtils.equals(text, "拍照")) {
                                            PictureSelector.create(getActivity())
                                                    .openCamera(PictureMimeType.ofImage())
                                                    .imageEngine(GlideEngine.createGlideEngine())
                                                    .compress(true)
                                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                                        } else {
                                            // The gallery is limited to exactly one image in
                                            // single-selection mode, which matches
                                            // onActivityResult reading only the first result.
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
                                        // Dismissing the menu only shows a toast and leaves imgUrl
                                        // as it was.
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
        // CHOOSE_REQUEST must match the request code passed to forResult in uploadImg.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Both picker paths ask for compression, and only the first item of this list is used
            // below.
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            // Only a compressed item is uploaded, because the path sent is getCompressPath; an
            // uncompressed result leaves imgUrl unchanged and shows no message.
            if (images.get(0).isCompressed()) {
                String compressPath = images.get(0).getCompressPath();
                File file = new File(compressPath);
                List<File> files = new ArrayList<>();
                files.add(file);
                // The upload API takes a list of files, so the single file is wrapped in a
                // one-element list.
                EasyHttp.post(getActivity())
                        .api(new UpLoadImgApi()
                                .setFile(files)
                        )
                        .request(new HttpCallback<UpLoadImgBean>(this) {
                            @Override
                            public void onSucceed(UpLoadImgBean result) {
                                // The server returns a list of URLs; the first one becomes imgUrl
                                // and is also loaded into ivImg as a preview.
                                if (!TextUtils.isEmpty(result.getData().get(0))) {
                                    imgUrl = result.getData().get(0);
                                    Glide.with(getBaseContext()).load(imgUrl).into(ivImg);
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                // On failure imgUrl keeps its previous value, so an earlier
                                // successful upload can still be submitted.
                                toast("上传失败");
                            }
                        });
            }
        }
    }

}
