/*
 * Lets a shop owner view and edit the shop profile: shop name, address, owner name, ID number,
 * bank card number, shop photo and business licence image. initView reads the stored audit state,
 * and initData fetches the shop info, then fills the form and may lock it depending on that state.
 * Tapping an image records which slot it is for, asks for storage permission and opens the camera
 * or gallery. onActivityResult then uploads the chosen file, and uploadImg keeps the returned URL
 * for that slot. save checks every field and submits them with both image URLs, then stores audit
 * as 2 and moves to the login screen.
 */
package com.quavilix.consortium.storebusiness.activity;

import android.Manifest;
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
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.base.BaseDialog;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.SotreInFo;
import com.quavilix.consortium.bean.net_bean.GetShopInfoApi;
import com.quavilix.consortium.bean.net_bean.ModifyShopInfoApi;
import com.quavilix.consortium.bean.net_bean.UpLoadImgApi;
import com.quavilix.consortium.bean.net_bean.UpLoadImgBean;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.dialog.MenuDialog;
import com.quavilix.consortium.helper.GlideEngine;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.ui.activity.NewLoginActivity;
import com.jwfy.consortium.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoreEditInfoActivity extends MyActivity {
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.et_shop_name)
    EditText etShopName;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.et_yhk)
    EditText etYhk;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_save)
    LinearLayout llSave;
    @BindView(R.id.iv_add_shope_img)
    ImageView ivAddShopeImg;
    @BindView(R.id.iv_add_yezz)
    ImageView ivAddYezz;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.et_shop_address)
    EditText etShopAddress;
    @BindView(R.id.sure_update)
    TextView sureUpdate;
    /**
     * 1 means the shop photo slot and 2 the licence slot. selectImg sets it and uploadImg reads it
     * after the asynchronous pick and upload, so the URL goes to the slot last tapped.
     */
    private int selectType = -1;
    /**
     * Server URLs of the two images, filled by setData from the fetched info or by a successful
     * upload; save refuses to submit while either is empty.
     */
    private String shopImg = "";
    private String licenseImg = "";
    /**
     * Cleared before each use so reopening the menu does not repeat the two options.
     */
    private List<String> dialogItem = new ArrayList<>();
    /**
     * Stays -1 until initView reads it. initData only handles 1, 2 and 3, so any other value
     * leaves the form empty and editable.
     */
    private int audit = -1;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_info_edit;
    }

    @Override
    protected void initView() {
        audit = SharedPreferencesUtils.getAudit(getBaseContext());
    }

    @Override
    protected void initData() {
        EasyHttp.post(getActivity()).api(new GetShopInfoApi())
                .request(new OnHttpListener<HttpData<SotreInFo>>() {
                    @Override
                    public void onSucceed(HttpData<SotreInFo> data) {
                        if (data == null) {
                            return;
                        }
                        SotreInFo shopInfo = data.getData();
                        // In state 1 the form is filled and locked only when the bank number and
                        // shop image are both present. Otherwise it returns early, leaving the
                        // fields empty with saving disabled.
                        if (audit == 1) {
                            llSave.setClickable(false);//保存按钮禁用
                            if (TextUtils.isEmpty(shopInfo.getBankNumber()) || TextUtils.isEmpty(shopInfo.getShopImg())) {
                                return;
                            }
                            setData(shopInfo);
                            // Removing focusability keeps the keyboard from opening, so the filled
                            // text fields become read-only; the two image views are also made
                            // unclickable.
                            etIdCard.setFocusable(false);
                            etName.setFocusable(false);
                            etShopAddress.setFocusable(false);
                            etShopName.setFocusable(false);
                            etYhk.setFocusable(false);
                            ivAddShopeImg.setClickable(false);
                            ivAddYezz.setClickable(false);
                            setData(shopInfo);
                        } else if (audit == 2) {//审核中
                            llSave.setClickable(false);//保存按钮禁用
                            setData(shopInfo);
                            etIdCard.setFocusable(false);
                            etName.setFocusable(false);
                            etShopAddress.setFocusable(false);
                            etShopName.setFocusable(false);
                            etYhk.setFocusable(false);
                            ivAddShopeImg.setClickable(false);
                            ivAddYezz.setClickable(false);
                        } else if (audit == 3) {
                            llSave.setClickable(true);
                            setData(shopInfo);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Copies the server values into the form and into shopImg and licenseImg, so saving without
     * new uploads resends the existing image URLs.
     */
    private void setData(SotreInFo shopInfo) {
        // With no shop photo a placeholder drawable is shown, while a missing licence leaves
        // whatever the view already displays.
        if (!TextUtils.isEmpty(shopInfo.getShopImg())) {
            Glide.with(getBaseContext()).load(shopInfo.getShopImg()).into(ivAddShopeImg);
        } else {
            Glide.with(getBaseContext()).load(R.drawable.store_center_edit_publish_bg).into(ivAddShopeImg);
        }
        if (!TextUtils.isEmpty(shopInfo.getLicense())) {
            Glide.with(getBaseContext()).load(shopInfo.getLicense()).into(ivAddYezz);
        }
        // The shop name field shows the info's userName, and save sends it back through
        // setUserName.
        etShopName.setText(shopInfo.getUserName());
        etYhk.setText(shopInfo.getBankNumber());
        etIdCard.setText(shopInfo.getIdCard());
        etName.setText(shopInfo.getBusinessOwner());
        etShopAddress.setText(shopInfo.getAddress());
        shopImg = shopInfo.getShopImg();
        licenseImg = shopInfo.getLicense();
    }

    @OnClick({R.id.ll_back, R.id.iv_add_shope_img, R.id.iv_add_yezz, R.id.ll_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add_shope_img:
                selectImg(1);
                break;
            case R.id.iv_add_yezz:
                selectImg(2);

                break;
            // Leaving this way discards unsaved edits.
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_save:
                save();
                break;

        }
    }

    /**
     * Checks run in a fixed order, and the first empty value shows its prompt and stops. Text is
     * trimmed first, so a field of only spaces counts as empty.
     */
    private void save() {
        String shopName = etShopName.getText().toString().trim();
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        String bankNumber = etYhk.getText().toString().trim();
        String address = etShopAddress.getText().toString().trim();
        if (TextUtils.isEmpty(shopImg)) {
            toast("请上传门店照片");
            return;
        }
        if (TextUtils.isEmpty(shopName)) {
            toast("请输入店铺名称");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            toast("请输入店铺地址");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            toast("请输入营业人姓名");
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            toast("请输入身份证号码");
            return;
        }
        if (TextUtils.isEmpty(bankNumber)) {
            toast("请输入银行卡号码");
            return;
        }
        if (TextUtils.isEmpty(licenseImg)) {
            toast("请上传营业执照");
            return;
        }

        // The request is only sent once all seven values are non-empty.
        EasyHttp.post(getActivity())
                .api(new ModifyShopInfoApi().setAddress(address).setBankNumber(bankNumber).setBusinessOwner(name).setIdCard(idCard)
                        .setLicense(licenseImg).setShopImg(shopImg).setUserName(shopName))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData data) {
                        // Saves 2 under the audit key, the number initData handles as under
                        // review. The user is then sent to the login screen and this page is
                        // closed.
                        SharedPreferencesUtils.setParam(getBaseContext(), "audit", 2);
                        startActivity(NewLoginActivity.class);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    private void selectImg(int type) {
        // selectType is set before the permission answer, so it changes even when the user then
        // refuses.
        selectType = type;
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits a result for the one requested permission, and the menu is built only
        // when it is granted.
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    if (permission.granted) {
                        dialogItem.clear();
                        dialogItem.add("拍照");
                        dialogItem.add("相册选择");
                        new MenuDialog.Builder(this)
                                .setList(dialogItem)
                                .setListener(new MenuDialog.OnListener<String>() {
                                    @Override
                                    public void onSelected(BaseDialog dialog, int position, String data) {
                                        // The choice is told apart by the item text: the first
                                        // item opens the camera and anything else opens the
                                        // gallery.
                                        if (TextUtils.equals(data, "拍照")) {
                                            // Both branches use CHOOSE_REQUEST, so
                                            // onActivityResult handles a photo and a gallery pick
                                            // the same way.
                                            PictureSelector.create(getActivity())
                                                    .openCamera(PictureMimeType.ofImage())
                                                    .imageEngine(GlideEngine.createGlideEngine())
                                                    .compress(true)
                                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                                        } else {
                                            // Single selection mode with a minimum and maximum of
                                            // one limits the pick to one image, which
                                            // onActivityResult reads at index 0.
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
                                        // Cancelling the menu only shows a message; selectType
                                        // keeps the value just set.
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
        // Cancelled picks and other request codes fall through without changes.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // The compressed file is uploaded, or the original one when the picker did not
                // compress. If that path is empty, nothing is uploaded.
                if (selectList.get(0).isCompressed()) {
                    String path = selectList.get(0).getCompressPath();
                    if (!TextUtils.isEmpty(path)) {
                        File f = new File(path);

                        // uploadImg takes a list, so the single file is wrapped in one.
                        List<File> files = new ArrayList<>();
                        files.add(f);
                        uploadImg(files);
                    }

                } else {
                    String path = selectList.get(0).getRealPath();
                    if (!TextUtils.isEmpty(path)) {
                        File f = new File(path);
                        List<File> files = new ArrayList<>();
                        files.add(f);
                        uploadImg(files);
                    }
                }

            }
        }


    }

    /**
     * Uploads the files and keeps the first returned URL for the slot recorded in selectType,
     * showing it in that slot's image view. Any other selectType value drops the URL.
     */
    private void uploadImg(List<File> files) {
        EasyHttp.post(getActivity())
                .api(new UpLoadImgApi().setFile(files))
                .request(new HttpCallback<UpLoadImgBean>(this) {
                    @Override
                    public void onSucceed(UpLoadImgBean result) {
                        // An empty first URL leaves the previous image and value untouched.
                        if (!TextUtils.isEmpty(result.getData().get(0))) {
                            String path = result.getData().get(0);
                            if (selectType == 1) {
                                shopImg = path;
                                Glide.with(getBaseContext()).load(path).into(ivAddShopeImg);
                            } else if (selectType == 2) {
                                licenseImg = path;
                                Glide.with(getBaseContext()).load(path).into(ivAddYezz);
                            }

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure shopImg and licenseImg keep their earlier values.
                        toast("上传失败");
                    }
                });
    }


}
