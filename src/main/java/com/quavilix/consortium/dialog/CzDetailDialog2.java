/*
 * Shows one listing's details in a bottom-sliding dialog using the cz_detail2 layout. The
 * constructor wires the views, and getData fills them from an IssueDetailBean while keeping the
 * id, contact phone and a collect flag of 1 or 2 for the click handlers. Tapping the collect icon
 * posts AddCollectApi with the opposite of the current flag. Only on success is the flag flipped,
 * the icon swapped, a toast shown and a CollectRx event posted on RxBus. In this variant the area
 * view is hidden, the distance is not filled from the bean, and the price always carries a
 * per-month suffix.
 */
package com.quavilix.consortium.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.base.BaseDialog;
import com.quavilix.base.action.AnimAction;
import com.quavilix.consortium.adapter.CzDetailDialogAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.IssueDetailBean;
import com.quavilix.consortium.bean.net_bean.AddCollectApi;
import com.quavilix.consortium.bean.rxbus.CollectRx;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.ui.activity.PicSelectActivity;
import com.quavilix.consortium.widget.ratingbar.BaseRatingBar;
import com.jwfy.consortium.R;

import java.io.Serializable;
import java.util.List;

public class CzDetailDialog2 {

    public static final class Builder extends BaseDialog.Builder<Builder>{

        private ImageView ivIcon, iv_shoucang;
        private TextView tvTitle, tvTime, tvDistance, tvArea, tvPrice, tvContact, tvContent;
        private BaseRatingBar ratingBar;
        private CzDetailDialogAdapter mAdapter;
        private String linkmanPhone = "";
        /**
         * Starts as "" so that a collect tap before getData sends an empty id rather than null.
         */
        private String mId = "";
        /**
         * Built in the instance initializer, ahead of the constructor body, so the builder already
         * has a Lifecycle when it is handed to EasyHttp.post(this).
         */
        private final LifecycleRegistry mLifecycle;
        /**
         * Holds 1 or 2 from the bean. Any other value leaves the icon as it is, and the next
         * request then sends type 1.
         */
        private int booleanCollect;

        {
            mLifecycle = new LifecycleRegistry(this);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return mLifecycle;
        }

        public Builder(Activity activity) {
            super(activity);
            // The views that initView looks up belong to this layout, so the two steps must stay
            // in this order.
            setContentView(R.layout.cz_detail2);
            setAnimStyle(AnimAction.ANIM_BOTTOM);
            setCancelable(true);
            initView();
        }

        private void initView() {
            LinearLayout llBack = findViewById(R.id.ll_back);
            iv_shoucang = findViewById(R.id.iv_shoucang);
            // The listener only reads state when clicked, so registering it before getData has run
            // is fine.
            iv_shoucang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shoucang();
                }
            });
            ivIcon = findViewById(R.id.iv_icon);
            tvTitle = findViewById(R.id.tv_title);
            tvTime = findViewById(R.id.tv_itme);
            ratingBar = findViewById(R.id.rating_bar);
            tvDistance = findViewById(R.id.tv_distance);
            tvArea = findViewById(R.id.tv_area);
            tvPrice = findViewById(R.id.tv_price);
            tvContent = findViewById(R.id.tv_content);
            RecyclerView recyclerView = findViewById(R.id.recyclerView);
            tvContact = findViewById(R.id.tv_contact);
            // initRl creates mAdapter, which getData needs later.
            initRl(recyclerView);
            llBack.setOnClickListener(v -> dismiss());
            tvContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty phone shows a toast. Otherwise ACTION_DIAL opens the dialer
                    // with the number filled in, without placing the call.
                    if (!TextUtils.isEmpty(linkmanPhone)) {
                        Intent dialIntent =  new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:" + linkmanPhone));
                        startActivity(dialIntent);
                    } else {
                        Toast.makeText(getContext(),"暂时无法联系", Toast.LENGTH_SHORT).show();
                    }
                }
            });


        }

        //初始化图片展示
        private void initRl(RecyclerView rl) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            // The images are laid out in one horizontal row.
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rl.setLayoutManager(linearLayoutManager);
            //获取管理类对象
            mAdapter = new CzDetailDialogAdapter(getContext());
            //添加适配器
            rl.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new CzDetailDialogAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(int position, List<String> url) {
                    Intent intent = new Intent(getContext(), PicSelectActivity.class);
                    intent.putExtra("jump_type", 1);//供跳转大图选择使用
                    intent.putExtra("position", position);
                    // The picture screen receives the tapped index and the whole list. The cast
                    // throws if the list type is not Serializable.
                    intent.putExtra("url", (Serializable) url);
                    startActivity(intent);
                }
            });
        }

        /**
         * 接收数据
         */
        public void getData(IssueDetailBean data) {
            // Each call replaces the id, phone and flag that the click handlers use.
            mId = data.getId();
            linkmanPhone = data.getLinkmanPhone();

            List<String> imgList = data.getImgList();
            // Only the first image is loaded into the icon, center-cropped and then rounded at 5
            // pixels. With no images, the icon keeps its earlier content.
            if (imgList!=null && imgList.size()>0) {
                String imgUrl = data.getImgList().get(0);
                RequestOptions options = new RequestOptions()
                        .transforms(new CenterCrop(), new RoundedCorners(5));
                Glide.with(getContext()).load(imgUrl).apply(options).into(ivIcon);
            }

            // Empty values are skipped, so those views keep whatever text they already had.
            if (!TextUtils.isEmpty(data.getTitleName()))
                tvTitle.setText(data.getTitleName());
            if (TextUtils.isEmpty(""))
                tvTime.setText("");
            ratingBar.setRating(5);//默认显示5星
            if (!TextUtils.isEmpty(""))
                tvDistance.setText("距离：");
            // The area view is hidden on every call, whatever the bean holds.
            tvArea.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(data.getHouseArea()))
                tvArea.setText("面积："+data.getHouseArea()+"㎡");
            // The salary is always shown with a per-month suffix, whatever the listing type.
            if (!TextUtils.isEmpty(data.getSalary()))
                tvPrice.setText("薪资："+data.getSalary()+"/月");
            if (!TextUtils.isEmpty(data.getDescribes()))
                tvContent.setText(data.getDescribes());

            // The icon changes only for 1 or 2; other values leave it as it was.
            booleanCollect = data.getBooleanCollect();
            if (booleanCollect==1) {
                iv_shoucang.setImageResource(R.drawable.shoucang_img1);
            } else if(booleanCollect==2) {
                iv_shoucang.setImageResource(R.drawable.shoucang_img2);
            }

            mAdapter.setData(data.getImgList());
        }

        private void shoucang() {
            // The request type is the opposite of the flag (1 sends 2, anything else sends 1). The
            // flag is not touched until the server succeeds, so a failed or still-pending request
            // keeps the old state.
            EasyHttp.post(this)
                    .api(new AddCollectApi()
                            .setCollectId(mId)
                            .setType(booleanCollect==1?2:1))
                    .request(new OnHttpListener<HttpData>() {

                        @Override
                        public void onSucceed(HttpData result) {
                            // This flips the flag with the same rule as the request type. The
                            // toast and icon that follow then reflect the new state.
                            booleanCollect = booleanCollect==1?2:1;
                            if (booleanCollect==1) {
                                Toast.makeText(getContext(),"已收藏", Toast.LENGTH_SHORT).show();
                                iv_shoucang.setImageResource(R.drawable.shoucang_img1);
                            } else if(booleanCollect==2) {
                                Toast.makeText(getContext(),"已取消", Toast.LENGTH_SHORT).show();
                                iv_shoucang.setImageResource(R.drawable.shoucang_img2);
                            }
                            // Posted with no arguments, so subscribers learn only that some
                            // collect state changed.
                            RxBus.getDefault().post(new CollectRx());
                        }

                        @Override
                        public void onFail(Exception e) {
                            // A failure only shows the exception message; the flag and icon stay
                            // as they were.
                            Toast.makeText(getContext(),e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

}
