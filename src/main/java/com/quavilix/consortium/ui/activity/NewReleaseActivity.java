/*
 * Builds a form for composing a post of one of three kinds and sends it to a server. A tapped
 * category row sets type and changes which fields are visible. The submit view checks the inputs
 * for that type, then posts a ReleaseApi request for types 1 and 2 or an UploadCircleApi request
 * for type 3. Images and a single video are picked through PictureSelector after a storage
 * permission and uploaded at once with UpLoadImgApi; only the returned URLs are kept in imgList or
 * circleVideoUrl for the later post. An AMap location client started in initView keeps latitude
 * and longitude current until onStop, and types 1 and 2 send those coordinates.
 */
package com.quavilix.consortium.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.base.BaseDialog;
import com.quavilix.consortium.adapter.UpLoadImgAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.net_bean.ReleaseApi;
import com.quavilix.consortium.bean.net_bean.UpLoadImgApi;
import com.quavilix.consortium.bean.net_bean.UpLoadImgBean;
import com.quavilix.consortium.bean.net_bean.UploadCircleApi;
import com.quavilix.consortium.bean.net_bean.UploadCircleResponse;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.dialog.AddressDialog;
import com.quavilix.consortium.dialog.MenuDialog;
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

public class NewReleaseActivity extends MyActivity implements AMapLocationListener {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.ll_czzr)
    LinearLayout llCzzr;
    @BindView(R.id.ll_zpxx)
    LinearLayout llZpxx;
    @BindView(R.id.ll_grdt)
    LinearLayout llGrdt;
    @BindView(R.id.ll_fwwx)
    LinearLayout llFwwx;
    @BindView(R.id.ll_zxjc)
    LinearLayout llZxjc;
    @BindView(R.id.radio_button1)
    RadioButton radioButton1;
    @BindView(R.id.radio_button2)
    RadioButton radioButton2;
    @BindView(R.id.radio_button3)
    RadioButton radioButton3;
    @BindView(R.id.radio_button4)
    RadioButton radioButton4;
    @BindView(R.id.radio_button5)
    RadioButton radioButton5;
    @BindView(R.id.tv_mianji)
    TextView tvMianji;
    @BindView(R.id.et_mianji)
    EditText etMianji;
    @BindView(R.id.tv_jiage)
    TextView tvJiage;
    @BindView(R.id.et_jiage)
    EditText etJiage;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_jianjie)
    EditText etJianjie;
    @BindView(R.id.et_address)
    TextView etAddress;
    @BindView(R.id.et_detail_address)
    EditText etDetailAddress;
    @BindView(R.id.ll_linear)
    LinearLayout ll_linear;
    @BindView(R.id.tv_add_bitian)
    TextView tvAddBitian;
    @BindView(R.id.tv_address_detail_bitian)
    TextView tvAddressDetailBitian;
    @BindView(R.id.tv_address_detail)
    TextView tvAddressDetail;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_jianjie)
    TextView tv_jianjie;
    @BindView(R.id.tv_mianjibitian)
    TextView tvMianjibitian;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.et_lianxiren)
    EditText etLianxiren;
    @BindView(R.id.et_lianxifangshi)
    EditText etLianxifangshi;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.play_view)
    VideoView playView;
    @BindView(R.id.shanchu)
    TextView shanchu;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;

    private String mProvince = "";
    private String mCity = "";
    private String mArea = "";
    /**
     * Holds the region string from the address dialog listener, which also writes it into
     * etAddress, the view zufang reads.
     */
    private String address = "";
    /**
     * Post kind chosen by the category rows. Types 1 and 2 go through zufang to fabu1 and fabu2,
     * and type 3 goes to fabu3. ll_fwwx and ll_zxjc only move the radio check and leave type
     * unchanged. selectPic also reads type to build its media menu.
     */
    private int type = 1;
    /**
     * Upload URLs of the chosen images in order, followed by the string "1", which stands for the
     * add slot. The adapter shows both. Every join or count over this list skips or subtracts that
     * one entry.
     */
    List<String> imgList = new ArrayList<>();
    private UpLoadImgAdapter upLoadImgAdapter;
    private List<String> dialogItem = new ArrayList<>();
    /**
     * Media kind sent with a type 3 post. It is 1 while images are in use and 2 after a video
     * upload succeeds. The delete view and the gallery choice set it back to 1.
     */
    int dtType = 1;
    /**
     * URL returned by the video upload, which fabu3 sends. The delete view resets it to empty.
     */
    private String circleVideoUrl = "";
    /**
     * Last video pick, passed back to selectVideo so the picker opens with it already selected.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Created in initView while null, then released and nulled in onStop.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Last fix from onLocationChanged. Both stay 0.0 until the first fix arrives, so a post sent
     * before then carries the location "0.0,0.0".
     */
    private double latitude;
    private double longitude;

    @Override
    protected int getLayoutId() {
        return R.layout.new_release_activity;
    }

    /**
     * Sets up the image grid, then starts location. The null check stops a second client from
     * being made while one is still held. The client is registered with this activity, so each fix
     * reaches onLocationChanged below.
     */
    @Override
    protected void initView() {

        tvBack.setText("发布");
        initRl();
        if (mlocationClient == null) {
            //初始化定位客户端
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位，在 onStop() 中停止
            mlocationClient.startLocation();
        }

    }

    @Override
    protected void initData() {
    }

    /**
     * Seeds imgList with the add-slot entry, so the three-column grid starts with that single
     * tile. A click reaches selectPic only when the adapter passes equal values for its two
     * arguments. A remove callback drops that index from imgList and redraws the whole grid.
     */
    private void initRl() {
        imgList.add("1");
        upLoadImgAdapter = new UpLoadImgAdapter(getBaseContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getBaseContext(), 3));
        recyclerView.setAdapter(upLoadImgAdapter);
        upLoadImgAdapter.setData(imgList);


        upLoadImgAdapter.setOnItenLickLisrner(new UpLoadImgAdapter.OnItenLickLisrner() {
            @Override
            public void onItemClickListener(int data, int position) {
                if (data == position) {
                    selectPic();
                }
            }

            @Override
            public void onRemoveItemCliclListener(int position) {
                imgList.remove(position);
                upLoadImgAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * One handler serves the back views, category rows, address field, submit view and video
     * delete view. Each category row checks one radio button. Only ll_czzr, ll_zpxx and ll_grdt
     * also set type and reshape the form, so the other two keep the previous type and layout.
     */
    @OnClick({R.id.iv_back, R.id.tv_contact, R.id.ll_czzr, R.id.ll_zpxx, R.id.ll_grdt, R.id.ll_fwwx, R.id.ll_zxjc, R.id.et_address, R.id.shanchu, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;
            // Type 1 shows every field, including the area row and the address block, so it
            // restores whatever ll_grdt hid.
            case R.id.ll_czzr:
                type = 1;
                chckedRadioButton(true, false, false, false, false);
                tvMianji.setVisibility(View.VISIBLE);
                tvMianjibitian.setVisibility(View.VISIBLE);
                etMianji.setVisibility(View.VISIBLE);

                ll_linear.setVisibility(View.VISIBLE);
                tvAddress.setVisibility(View.VISIBLE);
                etAddress.setVisibility(View.VISIBLE);
                tvAddressDetail.setVisibility(View.VISIBLE);
                etDetailAddress.setVisibility(View.VISIBLE);
                tvAddBitian.setVisibility(View.VISIBLE);
                tvAddressDetailBitian.setVisibility(View.VISIBLE);
                tvJiage.setText("价格");
                tv_jianjie.setText("简介");
                etJianjie.setHint("输入简介");
                etJianjie.setHint("输入简介");
                break;
            // Type 2 hides the area row but keeps the address block. It also gives the price row
            // its own label and hint.
            case R.id.ll_zpxx:
                type = 2;
                chckedRadioButton(false, false, false, true, false);
                tvMianji.setVisibility(View.GONE);
                etMianji.setVisibility(View.GONE);
                tvMianjibitian.setVisibility(View.GONE);
                ll_linear.setVisibility(View.VISIBLE);
                tvAddress.setVisibility(View.VISIBLE);
                etAddress.setVisibility(View.VISIBLE);
                tvAddressDetail.setVisibility(View.VISIBLE);
                etDetailAddress.setVisibility(View.VISIBLE);
                tvAddBitian.setVisibility(View.VISIBLE);
                tvAddressDetailBitian.setVisibility(View.VISIBLE);
                tvJiage.setText("薪资");
                etJiage.setHint("输入薪资");
                tv_jianjie.setText("简介");
                etJianjie.setHint("输入简介");

                break;
            // Type 3 hides the whole address block and ll_linear. The description field becomes
            // the post body, which is all fabu3 needs besides media.
            case R.id.ll_grdt:
                type = 3;
                tvAddress.setVisibility(View.GONE);
                etAddress.setVisibility(View.GONE);
                tvAddressDetail.setVisibility(View.GONE);
                etDetailAddress.setVisibility(View.GONE);
                tvAddBitian.setVisibility(View.GONE);
                tvAddressDetailBitian.setVisibility(View.GONE);
                chckedRadioButton(false, false, false, false, true);
                ll_linear.setVisibility(View.GONE);
                tv_jianjie.setText("发布内容");
                etJianjie.setHint("输入发布内容");
                break;
            case R.id.ll_fwwx:
                chckedRadioButton(false, false, true, false, false);

                break;
            case R.id.ll_zxjc:
                chckedRadioButton(false, true, false, false, false);
                break;
            case R.id.et_address:
                SelectAddress();
                break;
            // Type 3 needs only a non-empty body, checked here. Types 1 and 2 go through the
            // longer checks in zufang.
            case R.id.tv_contact:
                if (type == 3) {
                    String jianjie = etJianjie.getText().toString().trim();
                    if (TextUtils.isEmpty(jianjie)) {
                        toast("请输入发布内容");
                        return;
                    }
                    fabu3(jianjie);
                } else {
                    zufang();
                }
                break;
            case R.id.shanchu:
                // The views switch back and the video leaves the post.
                dtType = 1;
                circleVideoUrl = "";
                recyclerView.setVisibility(View.VISIBLE);
                llVideo.setVisibility(View.GONE);
                shanchu.setVisibility(View.GONE);
                playView.pause();
                break;
        }
    }

    /**
     * Sets each of the five buttons directly, so the caller decides which single one is checked.
     * The mapping is: button1 for ll_czzr, button2 for ll_zxjc, button3 for ll_fwwx, button4 for
     * ll_zpxx and button5 for ll_grdt.
     */
    public void chckedRadioButton(boolean b1, boolean b2, boolean b3, boolean b4, boolean b5) {
        radioButton1.setChecked(b1);
        radioButton2.setChecked(b2);
        radioButton3.setChecked(b3);
        radioButton4.setChecked(b4);
        radioButton5.setChecked(b5);
    }


    /**
     * Checks the form for types 1 and 2 in screen order and stops at the first empty field with a
     * toast, so each tap reports only one problem. The contact phone is passed on without a check.
     * The local address is read from etAddress, which the address dialog filled, and it hides the
     * field of the same name.
     */
    public void zufang() {
        String biaoti = etTitle.getText().toString().trim();
        String mianji = etMianji.getText().toString().trim();
        String lianxiren = etLianxiren.getText().toString().trim();
        String lianxifangshi = etLianxifangshi.getText().toString().trim();
        String jiage = etJiage.getText().toString().trim();
        String jianjie = etJianjie.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String address_detail = etDetailAddress.getText().toString().trim();

        if (TextUtils.isEmpty(biaoti)) {
            toast("请输入标题");
            return;
        }

        // Address and detail are required only for the two types whose layout shows them.
        if (type == 1 || type == 2) {
            if (TextUtils.isEmpty(address)) {
                toast("请选择地址");
                return;
            }
            if (TextUtils.isEmpty(address_detail)) {
                toast("请输入详细地址");
                return;
            }
        }
        if (type == 1) {
            if (TextUtils.isEmpty(mianji)) {
                toast("请输入面积");
                return;
            }
            if (TextUtils.isEmpty(mianji)) {
                toast("请输入面积");
                return;
            }
        }
        if (TextUtils.isEmpty(lianxiren)) {
            toast("请输入联系人");
            return;
        }
        // zufang is reached only when type is not 3, so the else branch is type 2. Its toast
        // matches the salary label that ll_zpxx sets.
        if (type == 1) {
            if (TextUtils.isEmpty(jiage)) {
                toast("请输入价格");
                return;
            }
        } else {
            if (TextUtils.isEmpty(jiage)) {
                toast("请输入薪资");
                return;
            }
        }

        if (TextUtils.isEmpty(jianjie)) {
            toast("请输入简介");
            return;
        }
        // Joins the image URLs with commas and skips the add slot. Traced for [a, b, "1"]: size is
        // 3, so i=0 gives "a," because 0 < 1, i=1 gives "a,b", and i=2 is the slot; the result is
        // "a,b". If only the slot is present, the result is empty and the post is refused.
        String imgReal = "";
        for (int i = 0; i < imgList.size(); i++) {
            if (!TextUtils.equals(imgList.get(i), "1")) {
                if (i < imgList.size() - 2) {
                    imgReal = imgReal + imgList.get(i) + ",";
                } else {
                    imgReal = imgReal + imgList.get(i);
                }
            }
        }
        if (TextUtils.isEmpty(imgReal)) {
            toast("请上传图片");
            return;
        }
        // The two senders differ in type id and fields, and only type 1 sends the area value.
        if (type == 1) {
            fabu1(biaoti, mianji, lianxiren, lianxifangshi, jiage, jianjie, address, address_detail, imgReal);
        } else if (type == 2) {
            fabu2(biaoti, lianxiren, lianxifangshi, jiage, jianjie, address, address_detail, imgReal);
        }
    }

    /**
     * Posts a release with type id "1", sending the area, the price in the salary field, and the
     * location as longitude then latitude. The address is the dialog region joined straight onto
     * the detail with no separator, so "AB" and "12" give "AB12". A success code of 1000000 shows
     * a toast and closes the screen. Any other code shows the server's message and keeps the form
     * for another try.
     */
    private void fabu1(String biaoti, String mianji, String lianxiren, String lianxifangshi, String jiage, String jianjie, String address, String address_detail, String imgReal) {
        EasyHttp.post(getActivity()).api(new ReleaseApi()
                .setTypeId("1")
                .setServiceState("2")
                .setTitleName(biaoti)
                .setHouseArea(mianji)
                .setLinkmanName(lianxiren)
                .setLinkmanPhone(lianxifangshi)
                .setSalary(jiage)
                .setLocation(longitude + "," + latitude)
                .setDescribes(jianjie)
                .setServiceAddress(address + address_detail)
                .setServiceImage(imgReal))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        // A refusal (e.g. an expired login) arrives here with the server's code and message.
                        if (result.getCode() != 1000000) {
                            toast(result.getMessage());
                            return;
                        }
                        toast("发布成功");
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Network or parse failures show the exception message and leave the form
                        // as it was filled.
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Same flow as fabu1 but with type id "5". The title also fills the job name, a fixed string
     * fills the company name, and no area is sent.
     */
    private void fabu2(String biaoti, String lianxiren, String lianxifangshi, String jiage, String jianjie, String address, String address_detail, String imgReal) {
        EasyHttp.post(getActivity())
                .api(new ReleaseApi()
                        .setTypeId("5")
                        .setServiceState("2")
                        .setTitleName(biaoti)
                        .setLinkmanName(lianxiren)
                        .setLinkmanPhone(lianxifangshi)
                        .setSalary(jiage)
                        .setJobName(biaoti)
                        .setDescribes(jianjie)
                        .setLocation(longitude + "," + latitude)
                        .setCompanyName("公司名称")
                        .setServiceAddress(address + address_detail)
                        .setServiceImage(imgReal))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        // A refusal (e.g. an expired login) arrives here with the server's code and message.
                        if (result.getCode() != 1000000) {
                            toast(result.getMessage());
                            return;
                        }
                        toast("发布成功");
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Posts a type 3 post with the body and any image URLs, joined the same way as in zufang.
     * Unlike zufang, this method does not refuse an empty image list. Both failure paths call
     * hideDialog before the toast, and a success closes the screen.
     */
    private void fabu3(String jianjie) {
        String imgReal = "";
        for (int i = 0; i < imgList.size(); i++) {
            if (!TextUtils.equals(imgList.get(i), "1")) {
                if (i < imgList.size() - 2) {
                    imgReal = imgReal + imgList.get(i) + ",";
                } else {
                    imgReal = imgReal + imgList.get(i);
                }
            }
        }
        // dtType and circleVideoUrl are sent as they stand, so the post carries whichever media
        // was uploaded or chosen last.
        EasyHttp.post(getActivity())
                .api(new UploadCircleApi(jianjie, imgReal, 2, circleVideoUrl, dtType,"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1602784021292&di=9bd72c995030f4faad8c2845e57c9b85&imgtype=0&src=http%3A%2F%2Fa3.att.hudong.com%2F14%2F75%2F01300000164186121366756803686.jpg"))
                .request(new HttpCallback<UploadCircleResponse>(this) {

                    @Override
                    public void onSucceed(UploadCircleResponse result) {
                        // A non-success code gets the same generic toast as a network failure, so
                        // the server's message is not shown.
                        if (result.getCode() != 1000000) {
                            hideDialog();
                            toast("上传失败");
                            return;
                        }
                        toast("发布成功");
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        toast("上传失败");
                    }
                });
    }

    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
        }
    };

    /**
     * Called for each fix from the client started in initView. Only the coordinates are kept, and
     * a type 1 or 2 post reads them when it is built.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        latitude = aMapLocation.getLatitude();
        longitude = aMapLocation.getLongitude();
    }

    /**
     * Asks for storage write permission first; a denial shows a toast and no menu. Types 1 and 2
     * are offered camera and images, and type 3 is offered video and images, so only the type 3
     * form can carry a video.
     */
    private void selectPic() {
        new RxPermissions(getActivity())
                // 申请权限
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    if (permission.granted) {
                        if (type == 1 || type == 2) {
                            dialogItem.clear();
                            dialogItem.add("拍照");
                            dialogItem.add("图片");
                        } else {
                            dialogItem.clear();
                            dialogItem.add("视频");
                            dialogItem.add("图片");
                        }
                        new MenuDialog.Builder(getActivity())
                                .setList(dialogItem)
                                .setListener(new MenuDialog.OnListener<String>() {
                                    @Override
                                    public void onSelected(BaseDialog dialog, int position, String text) {
                                        // The video views appear as soon as this item is chosen,
                                        // before the picker returns. The grid therefore stays
                                        // hidden even if the pick is cancelled, until shanchu
                                        // brings it back.
                                        if (TextUtils.equals(text, "视频")) {
                                            selectVideo();
                                            recyclerView.setVisibility(View.GONE);
                                            llVideo.setVisibility(View.VISIBLE);
                                            shanchu.setVisibility(View.VISIBLE);
                                        } else if (TextUtils.equals(text, "拍照")) {
                                            // The camera shares CHOOSE_REQUEST with the gallery,
                                            // so onActivityResult uploads its photo the same way.
                                            PictureSelector.create(getActivity())
                                                    .openCamera(PictureMimeType.ofImage())
                                                    .imageEngine(GlideEngine.createGlideEngine())
                                                    .compress(true)
                                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                                        } else {
                                            // imgList.size()-1 is the image count without the add
                                            // slot. At nine or more images, the gallery does not
                                            // open.
                                            if (imgList.size()-1 > 8) {
                                                toast("最多添加九张");
                                                return;
                                            }
                                            dtType = 1;
                                            llVideo.setVisibility(View.GONE);
                                            shanchu.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            // maxSelectNum caps the pick at the room left under
                                            // nine. With three images imgList holds four entries,
                                            // so 10 - 4 = 6 more may be chosen. Choosing images
                                            // sets dtType back to 1 and hands the screen back to
                                            // the grid.
                                            PictureSelector.create(NewReleaseActivity.this)
                                                    .openGallery(PictureMimeType.ofImage())
                                                    .imageEngine(GlideEngine.createGlideEngine())
                                                    .maxSelectNum(10 - imgList.size())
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

    /**
     * Opens the gallery for exactly one video, with preview and with selectList preselected. It
     * returns under request code 999, which onActivityResult routes to publishFile.
     */
    final void selectVideo() {
        PictureSelector.create(NewReleaseActivity.this)
                .openGallery(PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewVideo(true)
                .selectionMedia(selectList)
                .forResult(999);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker falls through with no change. Request code CHOOSE_REQUEST serves both
        // the camera and the gallery, and 999 serves video.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Only compressed paths are uploaded, and only when the first item reports
                // compression. All the files go in a single UpLoadImgApi request.
                List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                if (localMedia.get(0).isCompressed()) {
                    List<File> fileList = new ArrayList<>();
                    for (int i = 0; i < localMedia.size(); i++) {
                        fileList.add(new File(localMedia.get(i).getCompressPath()));
                    }
                    EasyHttp.post(getActivity())
                            .api(new UpLoadImgApi().setFile(fileList))
                            .request(new HttpCallback<UpLoadImgBean>(NewReleaseActivity.this) {
                                @Override
                                public void onSucceed(UpLoadImgBean result) {
                                    // Upload URLs are appended, then the add slot is taken out and
                                    // put back at the end so it stays last. Traced: [u1, "1"] plus
                                    // [u2, u3] becomes [u1, "1", u2, u3], then [u1, u2, u3], then
                                    // [u1, u2, u3, "1"].
                                    if (result.getData().size() > 0) {
                                        imgList.addAll(result.getData());
                                        // 移除占位的添加按钮，再追加到末尾
                                        for (int i = 0; i < imgList.size(); i++) {
                                            if (TextUtils.equals(imgList.get(i), "1")) {
                                                imgList.remove(i);
                                            }
                                        }
                                        imgList.add("1");
                                        upLoadImgAdapter.setData(imgList);
                                    }
                                }

                                @Override
                                public void onFail(Exception e) {
                                    toast("上传失败");
                                }
                            });
                }

            } else if (requestCode == 999) {
                selectList = PictureSelector.obtainMultipleResult(data);
                // Only a type check result of TYPE_VIDEO leads to an upload. The picked list is
                // kept in selectList so the next selectVideo call preselects it.
                int mediaType = PictureMimeType.getMimeType(selectList.get(0).getMimeType());
                boolean video = mediaType == PictureConfig.TYPE_VIDEO;
                if (video) {
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    // The path of the first picked item is uploaded as it is; an empty path skips
                    // the upload.
                    if (localMedia.size() > 0 && !TextUtils.isEmpty(localMedia.get(0).getPath())) {
                        publishFile(localMedia.get(0).getPath());
                    }
                    return;
                }
            }
        }
    }

    /**
     * Uploads the picked video through the same UpLoadImgApi used for images and reads the result
     * as a list of URLs.
     */
    private void publishFile(String path) {
        List<File> fileList = new ArrayList<>();
        fileList.add(new File(path));

        EasyHttp.post(getActivity())
                .api(new UpLoadImgApi().setFile(fileList))
                .request(new HttpCallback<UpLoadImgBean>(this) {

                    @Override
                    public void onSucceed(UpLoadImgBean result) {
                        List<String> data = result.getData();
                        if (data != null && data.size() > 0) {
                            String videoUrl = data.get(0);
                            // The first returned URL becomes the one video sent with a type 3
                            // post, which is marked as video only now; a failed upload keeps the
                            // previous values.
                            circleVideoUrl = videoUrl;
                            dtType = 2;
                            // Playback uses the URL returned by the server, not the local file.
                            playView.setVideoPath(videoUrl);
                            playView.start();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        toast("上传失败");
                    }
                });

    }

    /**
     * 选择地址
     */
    private void SelectAddress() {
        // Opens the region picker seeded with mProvince and mCity. The listener only joins the
        // three parts into address and etAddress, so a pick does not change those seeds. For
        // example, province "P", city "C" and area "A" give "PCA".
        new AddressDialog.Builder(this)
                // 设置默认省份
                .setProvince(mProvince)
                // 设置默认城市
                .setCity(mCity)
                .setListener((dialog, province, city, area) -> {
                    address = province + city + area;
                    etAddress.setText(address);
                })
                .show();
    }



    /**
     * Stops updates, releases the client, then nulls it so the check in initView would create a
     * new one. After this no more fixes reach onLocationChanged, and the last coordinates stay in
     * use.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
}
