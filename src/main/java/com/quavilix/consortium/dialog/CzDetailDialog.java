/*
 * Shows one listing's details in a bottom-sliding dialog. The constructor sets the layout and
 * wires the views, getData fills them from an IssueDetailBean, and the click handlers later act on
 * what getData stored: the contact phone, the item id and a collect flag of 1 or 2. Tapping the
 * collect icon sends an AddCollectApi request whose type is the opposite of the current flag. Only
 * when that request succeeds does the builder flip the flag, swap the icon and post a CollectRx
 * event on RxBus. getData should run before either button is tapped, otherwise the phone is still
 * empty and the id is still null.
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
import com.quavilix.consortium.widget.Formatter;
import com.quavilix.consortium.widget.ratingbar.BaseRatingBar;
import com.jwfy.consortium.R;

import java.io.Serializable;
import java.util.List;

public class CzDetailDialog {

    public static final class Builder extends BaseDialog.Builder<Builder>{

        private ImageView ivIcon, iv_shoucang;
        private TextView tvTitle, tvTime, tvDistance, tvArea, tvPrice, tvContact, tvContent;
        private BaseRatingBar ratingBar;
        private CzDetailDialogAdapter mAdapter;
        private String linkmanPhone = "";
        private String mId;
        /**
         * Stays -1 until getData records the caller's position.
         */
        private int mPosition = -1;
        /**
         * Built in the instance initializer, which runs before the constructor body, so
         * getLifecycle already has a value when the builder is passed to EasyHttp.post(this).
         */
        private final LifecycleRegistry mLifecycle;
        /**
         * Holds 1 or 2 as read from the bean. Both the icon and the request type key off this
         * value; for example, 0 leaves the icon unchanged and makes the next request send type 1.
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

        /**
         * initView must run after setContentView, because findViewById searches the layout that
         * was just set.
         */
        public Builder(Activity activity) {
            super(activity);
            setContentView(R.layout.cz_detail);
            setAnimStyle(AnimAction.ANIM_BOTTOM);
            setCancelable(true);
            initView();
        }

        private void initView() {
            LinearLayout llBack = findViewById(R.id.ll_back);
            iv_shoucang = findViewById(R.id.iv_shoucang);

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
            // initRl creates mAdapter, which getData relies on, so it has to finish inside the
            // constructor.
            initRl(recyclerView);


            llBack.setOnClickListener(v -> dismiss());

            tvContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TextUtils.isEmpty covers both null and "", so neither opens the dialer.
                    // ACTION_DIAL only pre-fills the number and does not place the call.
                    if (!TextUtils.isEmpty(linkmanPhone)) {
                        Intent dialIntent =  new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:" + linkmanPhone));
                        startActivity(dialIntent);
                    } else {
                        Toast.makeText(getContext(),"暂时无法联系", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            iv_shoucang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shoucang();
                }
            });
        }

        //初始化图片展示
        private void initRl(RecyclerView rl) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            // The images scroll sideways in one row.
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
                    // The position and the full list let the picture screen open at the tapped
                    // image. The cast throws if the adapter passes a List type that is not
                    // Serializable.
                    intent.putExtra("jump_type", 1);//供跳转大图选择使用
                    intent.putExtra("position", position);
                    intent.putExtra("url", (Serializable) url);
                    startActivity(intent);
                }
            });
        }

        /**
         * 接收数据
         */
        public void getData(IssueDetailBean data,int position) {
            // Each call overwrites the stored id, phone and flag, so the buttons always act on the
            // most recent bean.
            mPosition = position;

            mId = data.getId();
            int typeId = data.getTypeId();

            linkmanPhone = data.getLinkmanPhone();

            List<String> imgList = data.getImgList();
            // Only the first image goes into the header icon, center-cropped and then rounded with
            // a 5-pixel radius. With a null or empty list, the icon keeps what it showed before.
            if (imgList!=null && imgList.size()>0) {
                String imgUrl = data.getImgList().get(0);
                RequestOptions options = new RequestOptions()
                        .transforms(new CenterCrop(), new RoundedCorners(5));
                Glide.with(getContext()).load(imgUrl).apply(options).into(ivIcon);
            }

            // Empty fields are skipped, so those views keep their earlier text instead of being
            // cleared.
            if (!TextUtils.isEmpty(data.getTitleName()))
                tvTitle.setText(data.getTitleName());
            if (TextUtils.isEmpty(""))
                tvTime.setText("");
            ratingBar.setRating(5);//默认显示5星
            double location = data.getLocation();
            // Location is treated as kilometres. 0 or below reads as unknown, a value from just
            // above 0 up to 0.1 reads as within 100 metres, and anything larger, such as 3.2, goes
            // through Formatter.down with a km suffix.
            if (location>0) {
                if (location>0.1)
                    tvDistance.setText("距离："+ Formatter.down(location)+"km");
                else
                    tvDistance.setText("距离：100米以内");
            } else {
                tvDistance.setText("距离：未获取");
            }
            if(!TextUtils.isEmpty(data.getHouseArea())) {
                tvArea.setText("面积：" + data.getHouseArea() + "㎡");
            }
            // Type 1 appends a per-month suffix to the price; every other type shows the bare
            // amount.
            if (typeId==1) {
                if (!TextUtils.isEmpty(data.getSalary()))
                    tvPrice.setText("价格:¥ " + data.getSalary() + "/月");
            } else {
                if (!TextUtils.isEmpty(data.getSalary()))
                    tvPrice.setText("价格:¥ " + data.getSalary());
            }
            if (!TextUtils.isEmpty(data.getDescribes()))
                tvContent.setText(data.getDescribes());

            booleanCollect = data.getBooleanCollect();
            if (booleanCollect==1) {
                iv_shoucang.setImageResource(R.drawable.shoucang_img1);
            } else if(booleanCollect==2) {
                iv_shoucang.setImageResource(R.drawable.shoucang_img2);
            }

            // The adapter receives the whole list, including the first image already shown in the
            // header.
            mAdapter.setData(data.getImgList());
        }


        private void shoucang() {
            // Sends type 2 when the flag is 1, otherwise type 1. The flag changes only in
            // onSucceed, so a failure leaves state and icon as they were, and a second tap before
            // the reply sends the same type again.
            EasyHttp.post(this)
                    .api(new AddCollectApi()
                            .setCollectId(mId)
                            .setType(booleanCollect==1?2:1))
                    .request(new OnHttpListener<HttpData>() {

                        @Override
                        public void onSucceed(HttpData result) {
                            // The same toggle as the request type keeps the local flag in step
                            // with what the server was just told.
                            booleanCollect = booleanCollect==1?2:1;
                            if (booleanCollect==1) {
                                iv_shoucang.setImageResource(R.drawable.shoucang_img1);
                            } else if(booleanCollect==2) {
                                iv_shoucang.setImageResource(R.drawable.shoucang_img2);
                            }
                            // The event is built with no arguments and only notifies RxBus
                            // subscribers that a collect state changed.
                            RxBus.getDefault().post(new CollectRx());
                        }

                        @Override
                        public void onFail(Exception e) {
                            // On failure, the exception message is shown and nothing else changes.
                            Toast.makeText(getContext(),e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

}
