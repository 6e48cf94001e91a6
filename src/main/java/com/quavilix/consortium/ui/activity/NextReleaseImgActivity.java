/*
 * Collects the form values of a posting, lets the user add up to nine pictures that are uploaded
 * as soon as they are picked, and submits everything in one ReleaseApi call. initView reads the
 * values by key, choosing the key set from select_position. initRl binds imgList, whose last entry
 * is kept as the marker "1", to a three-column grid. selectPic asks for storage permission and
 * opens the camera or gallery; onActivityResult uploads the compressed files and puts the returned
 * strings ahead of the marker. fabu joins them into serviceImage, and a successful post broadcasts
 * ReleaseSucceed on RxBus and closes the screen.
 */
package com.quavilix.consortium.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.quavilix.base.BaseDialog;
import com.quavilix.consortium.adapter.UpLoadImgAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.net_bean.ReleaseApi;
import com.quavilix.consortium.bean.net_bean.UpLoadImgApi;
import com.quavilix.consortium.bean.net_bean.UpLoadImgBean;
import com.quavilix.consortium.bean.rxbus.ReleaseSucceed;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.dialog.MenuDialog;
import com.quavilix.consortium.helper.GlideEngine;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.widget.WrapRecyclerView;
import com.jwfy.consortium.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NextReleaseImgActivity extends MyActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_left_title)
    TextView tvLeftTitle;
    @BindView(R.id.wrap_recycler_view)
    WrapRecyclerView wrapRecyclerView;
    @BindView(R.id.tv_fb)
    TextView tvFb;
    private UpLoadImgAdapter upLoadImgAdapter;
    /**
     * Picture strings returned by uploads, followed by the marker "1". fabu skips the marker, and
     * the upload callback moves it back to the end.
     */
    List<String> imgList = new ArrayList<>();
    private String typeId;
    private String titleName;
    private String houseArea;
    private String serviceAddress;
    private String linkmanName;
    private String salary;
    private String linkmanPhone;
    private String describes;
    private String jobName;
    private String serviceImage = "";
    /**
     * Fixed state value sent with every post.
     */
    private String serviceState = "2";
    private List<String> dialogItem = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.next_release_img_activity;
    }

    @Override
    protected void initView() {
        typeId = getString("select_position");
        // The key set depends on the type. "1" reads house area and address. "2" or "3" read
        // neither of those nor a job name, leaving houseArea, serviceAddress and jobName null. Any
        // other value reads the job name and address but leaves houseArea null.
        if (TextUtils.equals(typeId, "1")) {
            titleName = getString("czzrTitle");
            houseArea = getString("czzrFwmj");
            serviceAddress = getString("czzrAddress");
            linkmanName = getString("czzrLxr");
            linkmanPhone = getString("czzrPhone");
            salary = getString("czzrXinZi");
            describes = getString("czzrDesc");
        } else if (TextUtils.equals(typeId, "2") || TextUtils.equals(typeId, "3")) {
            titleName = getString("title");
            linkmanName = getString("lianxiren");
            linkmanPhone = getString("phone");
            salary = getString("jiage");
            describes = getString("desc");
        } else {
            titleName = getString("zpxxtitle");
            jobName = getString("zpxxZwmc");
            serviceAddress = getString("zpxxAddress");
            linkmanName = getString("zpxxLianxiRen");
            linkmanPhone = getString("zpxxPhone");
            salary = getString("zpxxJiage");
            describes = getString("zpxxDesc");
        }
        initRl();
    }

    @Override
    protected void initData() {

    }

    private void initRl() {
        // The list starts with only the marker, so the grid shows one entry before any upload.
        imgList.add("1");
        upLoadImgAdapter = new UpLoadImgAdapter(getBaseContext());
        wrapRecyclerView.setLayoutManager(new GridLayoutManager(getBaseContext(), 3));
        wrapRecyclerView.setAdapter(upLoadImgAdapter);
        upLoadImgAdapter.setData(imgList);
        upLoadImgAdapter.setOnItenLickLisrner(new UpLoadImgAdapter.OnItenLickLisrner() {
            @Override
            public void onItemClickListener(int itemPosition, int position) {
                // The picker opens only when the adapter reports the two positions as equal; other
                // taps do nothing here.
                if (itemPosition == position) {
                    selectPic();
                }
            }

            @Override
            public void onRemoveItemCliclListener(int position) {

            }
        });
    }

    private void selectPic() {
        /**请求读写权限**/
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    if (permission.granted) {
                        // imgList.size() - 1 is the picture count without the marker, so nine
                        // pictures (size 10) stop further picking.
                        if (imgList.size() - 1 > 8) {
                            toast("最多添加九张");
                            return;
                        }

                        dialogItem.clear();
                        dialogItem.add("拍照");
                        dialogItem.add("相册选择");
                        new MenuDialog.Builder(getActivity())
                                .setList(dialogItem)
                                .setListener(new MenuDialog.OnListener<String>() {

                                    @Override
                                    public void onSelected(BaseDialog dialog, int position, String item) {
                                        if (TextUtils.equals(item, "拍照")) {
                                            PictureSelector.create(getActivity())
                                                    .openCamera(PictureMimeType.ofImage())
                                                    .imageEngine(GlideEngine.createGlideEngine())
                                                    .compress(true)
                                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                                        } else {
                                            // The gallery allows 10 - imgList.size() picks,
                                            // topping up to nine: up to 9 with only the marker
                                            // (size 1), up to 6 with three pictures (size 4).
                                            // Compression is requested in both branches because
                                            // onActivityResult uploads only compressed paths.
                                            PictureSelector.create(NextReleaseImgActivity.this)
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

    @OnClick({R.id.iv_back, R.id.tv_left_title, R.id.tv_fb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_left_title:
                finish();
                break;
            case R.id.tv_fb:
                fabu();
                break;
        }
    }

    private void fabu() {
        // Rebuilt from scratch on each tap so a retry does not repeat pictures.
        serviceImage = "";
        for (int i = 0; i < imgList.size(); i++) {
            if (!TextUtils.equals(imgList.get(i), "1")) {
                // The marker sits last, so the last picture is at index size - 2 and gets no
                // trailing comma; for example ["a","b","1"] gives "a,b".
                if (i < imgList.size() - 2) {
                    serviceImage = serviceImage + imgList.get(i) + ",";
                } else {
                    serviceImage = serviceImage + imgList.get(i);
                }
            }
        }
        EasyHttp.post(getActivity())
                .api(new ReleaseApi()
                        .setTypeId(typeId)
                        .setTitleName(titleName)
                        .setDescribes(describes)
                        .setHouseArea(houseArea)
                        .setJobName(jobName)
                        .setLinkmanName(linkmanName)
                        .setLinkmanPhone(linkmanPhone)
                        .setSalary(salary)
                        .setServiceAddress(serviceAddress)
                        .setServiceImage(serviceImage)
                        .setServiceState(serviceState)
                )
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        // A refusal (e.g. an expired login) arrives here with the server's code and message.
                        if (data.getCode() != 1000000) {
                            toast(data.getMessage());
                            return;
                        }
                        // Only code 1000000 counts as success; ReleaseSucceed goes out on RxBus
                        // before the screen closes.
                        RxBus.getDefault().post(new ReleaseSucceed());
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for CHOOSE_REQUEST is handled; a cancelled pick changes
        // nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // The upload happens only when the first picked item is marked compressed, and
                // then each item's compressed path is sent.
                if (selectList.get(0).isCompressed()) {
                    List<File> files = new ArrayList<>();

                    for (int i = 0; i < selectList.size(); i++) {
                        files.add(new File(selectList.get(i).getCompressPath()));
                    }

                    EasyHttp.post(getActivity())
                            .api(new UpLoadImgApi()
                                    .setFile(files)
                            )
                            .request(new HttpCallback<UpLoadImgBean>(this) {
                                @Override
                                public void onSucceed(UpLoadImgBean data) {
                                    if (data.getData().size() > 0) {
                                        // New strings land after the marker, so the marker is
                                        // removed and added back at the end; for example ["a","1"]
                                        // plus ["b","c"] becomes ["a","b","c","1"]. An empty
                                        // result leaves the list unchanged.
                                        imgList.addAll(data.getData());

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
                                    // The list is left as before, so the picked files are not
                                    // added.
                                    toast("上传失败");
                                }
                            });

                }
            }
        }
    }

}
