/*
 * Composes a "circle" post from text plus either up to nine images or one video, and publishes it
 * through chained uploads. The `+` cell in the adapter opens a photo/video chooser, or reopens the
 * gallery for more images. The picker result replaces `selectList`, and for a video a frame is
 * grabbed as the cover. The publish button shows a progress dialog and calls `upload`. `upload`
 * sets `type`, and the flow runs through `publishFile`, then `uploadCover` for a video, then
 * `publishCircle`. Failure paths hide the dialog, and success finishes the activity after posting
 * `RefershData` on `RxBus`.
 */
package com.quavilix.consortium.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.quavilix.consortium.adapter.CirclePublishAdepter;
import com.quavilix.consortium.bean.net_bean.UpLoadImgApi;
import com.quavilix.consortium.bean.net_bean.UpLoadImgBean;
import com.quavilix.consortium.bean.net_bean.UploadCircleApi;
import com.quavilix.consortium.bean.net_bean.UploadCircleResponse;
import com.quavilix.consortium.bean.rxbus.RefershData;
import com.quavilix.consortium.common.BitmapUtils;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.helper.GlideEngine;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.widget.SelectVideoOrPhotoView;
import com.jwfy.consortium.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublishCircleActivity extends MyActivity {

    @BindView(R.id.photo_rv)
    RecyclerView photoRv;
    /**
     * Shows the selected media plus an add cell that calls back into `onAddPicClickListener`. Its
     * selection limit is switched between 1 and 9 depending on whether a video was picked.
     */
    private CirclePublishAdepter photoAdepter;
    /**
     * Current selection, passed back into the picker as preselected media so the returned list can
     * replace it wholesale.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    @BindView(R.id.publish_text)
    EditText publishText;
    private SelectVideoOrPhotoView selectVideoOrPhotoView;
    /**
     * Image URLs returned by the upload, joined into one comma-separated string in
     * `publishCircle`.
     */
    private List<String> urls = new ArrayList<>();
    /**
     * Post kind sent with the publish request: 1 for images, 2 for video, 3 for text only. It also
     * decides which file path `publishFile` uploads.
     */
    private int type;
    /**
     * Video and cover URLs stay empty except in the video flow. For images or text they are sent
     * as empty strings.
     */
    private String circleVideoUrl = "";
    private String circleCover = "";
    /**
     * Frame taken when a video is picked and uploaded as its cover. compressImage recycles what it
     * is given, so uploadCover hands it a copy and a retry still has the frame.
     */
    private Bitmap videoBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_circle;
    }

    @Override
    protected void initView() {
        initDialog();
        initAdapter();
    }

    private void initDialog() {
        selectVideoOrPhotoView = new SelectVideoOrPhotoView(this);
    }

    private void initAdapter() {
        photoAdepter = new CirclePublishAdepter(this, onAddPicClickListener);
        photoRv.setAdapter(photoAdepter);
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.ll_back, R.id.circle_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.circle_publish:
                // The dialog shown here is hidden by each failure path. On success the activity
                // finishes instead.
                showDialog("上传中...");
                upload();
                break;
        }
    }

    /**
     * Multi-select of up to nine compressed images, with the current selection preselected.
     */
    private void selectPhoto() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMedia(selectList)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .compress(true)
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private CirclePublishAdepter.onAddPicClickListener onAddPicClickListener = () -> {
        // With nothing selected, the chooser asks for video or photo. With images selected, the
        // gallery reopens to add more. With a video selected, the tap does nothing.
        if (selectList.size() <= 0) {
            if (selectVideoOrPhotoView == null)
                selectVideoOrPhotoView = new SelectVideoOrPhotoView(this);
            hideSoftKeyboard();
            selectVideoOrPhotoView.show(choice -> {
                if (choice == SelectVideoOrPhotoView.CHOICE_VIDEO) {
                    selectVideo();
                } else {
                    selectPhoto();
                }
            });
        } else {
            // The first item's MIME type decides the kind for the whole list, since a selection
            // holds either images or one video.
            int pictureType = PictureMimeType.getMimeType(selectList.get(0).getMimeType());
            boolean isVideo = pictureType == PictureConfig.TYPE_VIDEO;
            if (!isVideo) {
                selectPhoto();
            }
        }
    };

    private void selectVideo() {
        // Single video, with no compression asked for. That is why `publishFile` uploads the
        // video's original path.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewVideo(true)
                .selectionMedia(selectList)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Flow: images → publishCircle; video → upload the video → uploadCover → publishCircle;
     * text only → publishCircle directly. Each failure hides the dialog shown by the caller.
     */
    private void upload() {//2为视频
        // Cleared so a retried publish does not append to URLs from an earlier attempt.
        if (selectList.size() > 0) {
            urls.clear();
            circleVideoUrl = "";
            int pictureType = PictureMimeType.getMimeType(selectList.get(0).getMimeType());
            // A video first item gives `type` 2, and any image gives 1.
            type = pictureType == PictureConfig.TYPE_VIDEO ? 2 : 1;
            publishFile();
        } else {
            // A text-only post needs non-empty trimmed text. Otherwise the dialog is hidden and
            // nothing is sent.
            if (TextUtils.isEmpty(publishText.getText().toString().trim())) {
                toast("请输入你想发布的内容");
                hideDialog();
                return;
            }
            type = 3;
            publishCircle(2);
        }
    }

    private void publishFile() {
        List<File> fileList = new ArrayList<>();
        for (LocalMedia media : selectList) {
            // A video is uploaded from its original path, and images from their compressed paths.
            fileList.add(type == 2 ? new File(media.getPath()) : new File(media.getCompressPath()));
        }
        EasyHttp.post(getActivity()).api(new UpLoadImgApi().setFile(fileList)).request(new HttpCallback<UpLoadImgBean>(this) {

            @Override
            public void onSucceed(UpLoadImgBean result) {
                // An empty data list counts as a failed upload.
                if (result.getData().size() > 0) {
                    if (type == 1) {
                        urls.addAll(result.getData());
                        publishCircle(2);
                    } else {
                        circleVideoUrl = result.getData().get(0);
                        uploadCover();
                    }
                } else {
                    hideDialog();
                    toast("上传失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                toast("上传失败");
            }
        });
    }

    public void uploadCover() {
        List<File> fileList = new ArrayList<>();
        // `compressImage` recycles the bitmap it receives, so it gets a copy and `videoBitmap`
        // survives for a retry.
        File file = compressImage(videoBitmap.copy(Bitmap.Config.ARGB_8888, false));
        fileList.add(file);
        EasyHttp.post(getActivity()).api(new UpLoadImgApi().setFile(fileList)).request(new HttpCallback<UpLoadImgBean>(this) {

            @Override
            public void onSucceed(UpLoadImgBean result) {
                if (result.getData().size() > 0) {
                    circleCover = result.getData().get(0);
                    publishCircle(2);
                } else {
                    hideDialog();
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
            }
        });
    }

    //上传
    private void publishCircle(int circleType) {
        // Non-"1" entries are joined with commas: ["a", "b"] becomes "a,b". Entries equal to "1"
        // are skipped.
        String imgUrl = "";
        if (urls.size() > 0) {
            for (int i = 0; i < urls.size(); i++) {
                if (!TextUtils.equals(urls.get(i), "1")) {
                    if (i < urls.size() - 1) {
                        imgUrl = imgUrl + urls.get(i) + ",";
                    } else {
                        imgUrl = imgUrl + urls.get(i);
                    }
                }
            }
        }
        // Each caller passes `circleType` 2. The kind of post travels in `type`, alongside the
        // text, image string, video URL and cover URL.
        EasyHttp.post(getActivity()).api(new UploadCircleApi(publishText.getText().toString().trim(), imgUrl, circleType, circleVideoUrl, type, circleCover)).request(new HttpCallback<UploadCircleResponse>(this) {

            @Override
            public void onSucceed(UploadCircleResponse result) {
                // Only response code 1000000 counts as success. Any other code is reported as an
                // upload failure.
                if (result.getCode() == 1000000) {
                    RxBus.getDefault().post(new RefershData());
                    finish();
                } else {
                    hideDialog();
                    toast("上传失败");
                }

            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                toast("上传失败");
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {//多选图片返回
            // The whole list is replaced, because the picker was opened with the previous
            // selection preselected.
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                int pictureType = PictureMimeType.getMimeType(selectList.get(0).getMimeType());
                boolean isVideo = pictureType == PictureConfig.TYPE_VIDEO;
                if (isVideo) {
                    // A video limits the grid to one item, and its cover frame is taken now so
                    // `uploadCover` can use it later.
                    photoAdepter.setSelectMax(1);
                    videoBitmap = BitmapUtils.getVideoBitmap(selectList.get(0).getPath());
                } else
                    photoAdepter.setSelectMax(9);
            }
            // This also runs when the picker returns an empty list, which clears the grid.
            photoAdepter.setList(selectList);
            photoAdepter.notifyDataSetChanged();
        }

    }

    /**
     * Encodes the bitmap as JPEG, writes it to a timestamp-named file in external storage, then
     * recycles the bitmap and returns the file.
     */
    public File compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩方法，把压缩后的数据存放到baos中
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 100;
        // 循环判断如果压缩后图片是否大于500Kb,大于继续压缩
        while (baos.toByteArray().length / 1024 > 500) {
            baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
            quality -= 10;// 图片质量每次减少10
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String filename = format.format(date);
        // The name has one-second precision, so two calls within the same second write to the same
        // file.
        File file = new File(Environment.getExternalStorageDirectory(), filename + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                Log.e("PublishCircle", e.getMessage());
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            Log.e("PublishCircle", e.getMessage());
            e.printStackTrace();
        }
        // The input bitmap is unusable after this call, and callers must pass a bitmap they no
        // longer need.
        recycleBitmap(image);
        return file;
    }

    /**
     * A null array is ignored, and null or already recycled entries are skipped.
     */
    public void recycleBitmap(Bitmap... bitmaps) {
        if (bitmaps == null) {
            return;
        }
        for (Bitmap bm : bitmaps) {
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }
}
