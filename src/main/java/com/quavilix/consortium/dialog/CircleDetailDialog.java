/*
 * Shows one circle post full-screen with its author, text, images or video cover, like and follow
 * state, and a paged list of comments. The post arrives as a serialized row in the launching
 * intent, and every later request reads its id and user from the rowsBean field. Network calls
 * through EasyHttp handle comment paging, comment likes, post likes, follow changes and new
 * comments. Each success handler updates rowsBean or the adapter from the response, redraws the
 * affected views, and where the code does so, posts an RxBus event. Those events, some carrying
 * mPosition, let other screens refresh their copy of the post.
 */
package com.quavilix.consortium.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.CircleCommentAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.CircleLikeBean;
import com.quavilix.consortium.bean.java_bean.CommentZanBean;
import com.quavilix.consortium.bean.java_bean.LoginBean;
import com.quavilix.consortium.bean.net_bean.CircleAddCommentApi;
import com.quavilix.consortium.bean.net_bean.CircleCommentApi;
import com.quavilix.consortium.bean.net_bean.CircleCommentsResponse;
import com.quavilix.consortium.bean.net_bean.CircleListResponse;
import com.quavilix.consortium.bean.net_bean.GuanZhuApi;
import com.quavilix.consortium.bean.net_bean.ModifyCirclesByLikeApi;
import com.quavilix.consortium.bean.net_bean.ModifyComLikeApi;
import com.quavilix.consortium.bean.rxbus.CircleCommentChange;
import com.quavilix.consortium.bean.rxbus.PublishCircleSuc;
import com.quavilix.consortium.bean.rxbus.RefershData;
import com.quavilix.consortium.bean.rxbus.RefershData2;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.helper.ImageUtil;
import com.quavilix.consortium.helper.NavigationBarInfo;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.ui.activity.PicSelectActivity;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联盟圈子详情view
 */
public class CircleDetailDialog extends MyActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.iv_guanzhu)
    ImageView ivGuanzhu;
    @BindView(R.id.iv_user_header)
    ImageView ivUserHeader;
    @BindView(R.id.tv_content)
    TextView tvContent;
    /**
     * Container for the five thumbnail views; it is shown only for image posts that have at least
     * one image.
     */
    @BindView(R.id.ll_img)
    LinearLayout llImg;
    @BindView(R.id.iv_img1)
    ImageView ivImg1;
    @BindView(R.id.iv_img2)
    ImageView ivImg2;
    @BindView(R.id.iv_img3)
    ImageView ivImg3;
    @BindView(R.id.iv_img4)
    ImageView ivImg4;
    @BindView(R.id.iv_img5)
    ImageView ivImg5;
    /**
     * Holds the video cover and play icon; tapping it opens the viewer with the single video URL.
     */
    @BindView(R.id.fl_video)
    FrameLayout flVideo;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.video_play)
    ImageView videoPlay;
    @BindView(R.id.comment_rv)
    RecyclerView commentRv;
    /**
     * Wraps the comment list; only load-more is enabled, so pulling down never triggers onRefresh.
     */
    @BindView(R.id.smart)
    SmartRefreshLayout smart;

    /**
     * Supplies the paging values for comment requests and holds the comment rows that the like and
     * add handlers change by index.
     */
    private CircleCommentAdapter commentAdapter;

    /**
     * The post being shown, read from the "data" extra in initData; the like, follow and comment
     * handlers all read it, and the post-like handler writes back into it.
     */
    private CircleListResponse.RowsBean rowsBean;
    @BindView(R.id.tv_guanzhu)
    TextView tvGuanzhu;
    @BindView(R.id.ll_guanzhu)
    LinearLayout ll_guanzhu;
    @BindView(R.id.zan_num)
    TextView zanNum;
    @BindView(R.id.iv_zan)
    ImageView ivZan;
    @BindView(R.id.ll_zan)
    LinearLayout ll_zan;
    @BindView(R.id.comment_num)
    TextView commentNum;
    @BindView(R.id.common_tv)
    TextView commonTv;
    @BindView(R.id.common_fl)
    FrameLayout commonFl;
    @BindView(R.id.common_ll)
    LinearLayout commonLl;
    @BindView(R.id.ll_close)
    LinearLayout llClose;
    /**
     * Follow state of the post author: 1 means followed, and any other value is treated as not
     * followed. It is flipped locally after each successful follow request.
     */
    private int circleFocus;
    /**
     * Comment input view, created on first use and reused for later taps.
     */
    private CircleCommentView commentView;
    @BindView(R.id.ll_linear)
    LinearLayout ll_linear;
    /**
     * Position of this post in the list that opened the screen, passed back in like and comment
     * events so that list can update the matching row.
     */
    private int mPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.circle_detail_dialog;
    }

    @Override
    protected void initView() {
        // Bottom padding equal to the navigation bar height keeps the close button and comment bar
        // above the system navigation bar.
        int navigationBarHeight = NavigationBarInfo.getNavigationBarHeight(getActivity());
        ll_linear.setPadding(0,0,0,navigationBarHeight);

        getWindow().setDimAmount(8f);
        // A tap outside the window does not close the screen; only the close control finishes it.
        setFinishOnTouchOutside(false);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        // Pull-to-refresh is off, so the first page comes from the explicit getCommentData(true)
        // at the end of initData, and later pages come from load-more.
        smart.setEnableRefresh(false);
        smart.setOnRefreshLoadMoreListener(this);
        commentAdapter = new CircleCommentAdapter(this);
        commentRv.setLayoutManager(new LinearLayoutManager(this));
        commentRv.setAdapter(commentAdapter);

        // A tap on a comment's like control arrives with its adapter position and is passed to
        // toggleCommentLike.
        commentAdapter.setOnItemChildClickListener(new CircleCommentAdapter.OnItemChildClickListener() {
            @Override
            public void commentZan(int position) {
                toggleCommentLike(position);
            }
        });
    }

    @Override
    protected void initData() {

        mPosition = getInt("mPosition");
        // The caller must put a CircleListResponse.RowsBean under "data". Every line below
        // dereferences rowsBean without a null check.
        rowsBean = (CircleListResponse.RowsBean) getIntent().getSerializableExtra("data");

        ImageUtil.loadCircleImage(rowsBean.getUserPhoto(), ivUserHeader);
        tvUserName.setText(rowsBean.getNickname());
        zanNum.setText("" + rowsBean.getCircleLikeNum());
        commentNum.setText("" + rowsBean.getCircleCommentNum());

        if (!TextUtils.isEmpty(rowsBean.getCircleText())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(rowsBean.getCircleText());
        } else {
            tvContent.setVisibility(View.GONE);
        }

        // The initial follow state is copied into circleFocus so that guanZhu can toggle it
        // without reading rowsBean again.
        circleFocus = rowsBean.getCircleFocus();
        if (circleFocus == 1) {
            tvGuanzhu.setText("已关注");
            ivGuanzhu.setImageResource(R.drawable.guanzhu_img1);
        } else {
            tvGuanzhu.setText("关注");
            ivGuanzhu.setImageResource(R.drawable.guanzhu_img2);
        }

        // A circleLike of 1 shows the liked icon; any other value shows the unliked one.
        if (rowsBean.getCircleLike() == 1) {
            ivZan.setImageResource(R.drawable.like_icon);
        } else {
            ivZan.setImageResource(R.drawable.no_like);
        }

        List<String> circlesImgList = rowsBean.getCirclesImgList();
        int circleInfoType = rowsBean.getCircleInfoType();


        // Type 1 is an image post and type 2 a video post. For any other type neither the image
        // row nor the video frame has its visibility changed here.
        if (circleInfoType == 1) {
            flVideo.setVisibility(View.GONE);
            // Up to five thumbnails are filled in list order, and extra views are hidden. For
            // example, 3 images show ivImg1 to ivImg3 with indices 0 to 2 and hide ivImg4 and
            // ivImg5.
            if (circlesImgList.size() > 0) {
                llImg.setVisibility(View.VISIBLE);
                if (circlesImgList.size() == 1) {
                    ivImg1.setVisibility(View.VISIBLE);
                    ivImg2.setVisibility(View.GONE);
                    ivImg3.setVisibility(View.GONE);
                    ivImg4.setVisibility(View.GONE);
                    ivImg5.setVisibility(View.GONE);

                    Glide.with(getBaseContext())
                            .load(circlesImgList.get(0))
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5)))
                            .into(ivImg1);

                } else if (circlesImgList.size() == 2) {
                    ivImg1.setVisibility(View.VISIBLE);
                    ivImg2.setVisibility(View.VISIBLE);
                    ivImg3.setVisibility(View.GONE);
                    ivImg4.setVisibility(View.GONE);
                    ivImg5.setVisibility(View.GONE);

                    Glide.with(getBaseContext())
                            .load(circlesImgList.get(0))
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5)))
                            .into(ivImg1);
                    Glide.with(getBaseContext())
                            .load(circlesImgList.get(1))
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5)))
                            .into(ivImg2);

                } else if (circlesImgList.size() == 3) {
                    ivImg1.setVisibility(View.VISIBLE);
                    ivImg2.setVisibility(View.VISIBLE);
                    ivImg3.setVisibility(View.VISIBLE);
                    ivImg4.setVisibility(View.GONE);
                    ivImg5.setVisibility(View.GONE);

                    Glide.with(getBaseContext())
                            .load(circlesImgList.get(0))
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5)))
                            .into(ivImg1);
                    Glide.with(getBaseContext())
                            .load(circlesImgList.get(1))
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5)))
                            .into(ivImg2);
                    Glide.with(getBaseContext())
                            .load(circlesImgList.get(2))
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5)))
                            .into(ivImg3);

                } else if (circlesImgList.size() == 4) {
                    ivImg1.setVisibility(View.VISIBLE);
                    ivImg2.setVisibility(View.VISIBLE);
                    ivImg3.setVisibility(View.VISIBLE);
                    ivImg4.setVisibility(View.VISIBLE);
                    ivImg5.setVisibility(View.GONE);

                    Glide.with(getBaseContext())
                            .load(circlesImgList.get(0))
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5)))
                            .into(ivImg1);
                    Glide.with(getBaseContext())
                            .load(circlesImgList.get(1))
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5)))
                            .into(ivImg2);
                    Glide.with(getBaseContext())
                            .load(circlesImgList.get(2))
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5)))
                            .into(ivImg3);
                    Glide.with(getBaseContext())
                            .load(circlesImgList.get(3))
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5)))
                            .into(ivImg4);

                } else if (circlesImgList.size() > 4) {
                    ivImg1.setVisibility(View.VISIBLE);
                    ivImg2.setVisibility(View.VISIBLE);
                    ivImg3.setVisibility(View.VISIBLE);
                    ivImg4.setVisibility(View.VISIBLE);
                    ivImg5.setVisibility(View.VISIBLE);

                    Glide.with(getBaseContext())
                            .load(circlesImgList.get(0))
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5)))
                            .into(ivImg1);
                    Glide.with(getBaseContext())
                            .load(circlesImgList.get(1))
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5)))
                            .into(ivImg2);
                    Glide.with(getBaseContext())
                            .load(circlesImgList.get(2))
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5)))
                            .into(ivImg3);
                    Glide.with(getBaseContext())
                            .load(circlesImgList.get(3))
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5)))
                            .into(ivImg4);
                    Glide.with(getBaseContext())
                            .load(circlesImgList.get(4))
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5)))
                            .into(ivImg5);
                }
            } else {
                llImg.setVisibility(View.GONE);
            }
        } else if (circleInfoType == 2) {
            // A video post shows its cover only when a cover URL is present. Without one, the
            // video frame is hidden.
            if (!TextUtils.isEmpty(rowsBean.getCircleCover())) {
                llImg.setVisibility(View.GONE);
                flVideo.setVisibility(View.VISIBLE);
                Glide.with(getBaseContext())
                        .load(rowsBean.getCircleCover())
                        .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5)))
                        .into(ivVideo);

            } else {
                flVideo.setVisibility(View.GONE);
            }
        }
        // Loads the first page of comments, since refresh is disabled on the layout.
        getCommentData(true);

    }

    /**
     * Requests one page of comments for this post. The adapter computes the page number from
     * isRefresh, and the same flag tells addData whether to replace or append rows and how to
     * finish the layout's loading state.
     */
    private void getCommentData(boolean isRefresh) {
        EasyHttp.post(this.getActivity())
                .api(new CircleCommentApi(rowsBean.getId(), commentAdapter.getNextPage(isRefresh), commentAdapter.getSize()))
                .request(new OnHttpListener<HttpData<CircleCommentsResponse>>() {
                    @Override
                    public void onSucceed(HttpData<CircleCommentsResponse> data) {
                        commentAdapter.addData(data.getData().getRows(), smart, isRefresh);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure only the load-more spinner is stopped, and the list keeps its
                        // current rows.
                        smart.finishLoadMore();
                    }
                });
    }

    /**
     * 评论-点赞
     */
    public void toggleCommentLike(final int position) {
        EasyHttp.post(getActivity())
                .api(new ModifyComLikeApi()
                        .setId(commentAdapter.getData().get(position).getId())//评论id
                        .setType(commentAdapter.getData().get(position).getComLike()
                                == 1 ? 2 : 1)//点亮 1点亮 2取消点亮
                )
                .request(new OnHttpListener<HttpData<CommentZanBean>>() {

                    @Override
                    public void onSucceed(HttpData<CommentZanBean> data) {

                        // The server's returned type and count are stored instead of a locally
                        // computed toggle, so the row shows the server's values. For example, if
                        // the server returns type 2 and a count of 4, the row shows unliked with
                        // 4.
                        if (data != null && data.getData() != null) {
                            commentAdapter.getData().get(position).setComLike(data.getData().getType());
                            commentAdapter.getData().get(position).setComLikeNumber(data.getData().getComLikeNumber());
                            commentAdapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks the adapter for the next page and appends the results.
        getCommentData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Requests the first page again, replacing the current rows.
        getCommentData(true);
    }


    /**
     * One handler serves every clickable view and dispatches on the view id.
     */
    @OnClick({R.id.common_fl, R.id.common_ll, R.id.ll_close, R.id.ll_guanzhu, R.id.ll_zan, R.id.fl_video, R.id.iv_img1, R.id.iv_img2, R.id.iv_img3, R.id.iv_img4, R.id.iv_img5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_fl:
            case R.id.common_ll:
                initCommonView();
                break;

            // The video is passed as a one-element list at index 0 with jump type 2, so the viewer
            // receives the same list-plus-index shape that it gets for images.
            case R.id.fl_video://视频播放
                List<String> videoUrls = new ArrayList<>();
                videoUrls.add(rowsBean.getCircleVideoUrl());//存放视频url
                onItemClickLisrener(2, videoUrls, 0);
                break;
            // Each thumbnail passes the full image list with its own index, 0 to 4, and jump type
            // 1. The viewer can then open on the tapped image and still page through the others.
            case R.id.iv_img1:
                onItemClickLisrener(1, rowsBean.getCirclesImgList(), 0);
                break;
            case R.id.iv_img2:
                onItemClickLisrener(1, rowsBean.getCirclesImgList(), 1);
                break;
            case R.id.iv_img3:
                onItemClickLisrener(1, rowsBean.getCirclesImgList(), 2);
                break;
            case R.id.iv_img4:
                onItemClickLisrener(1, rowsBean.getCirclesImgList(), 3);
                break;
            case R.id.iv_img5:
                onItemClickLisrener(1, rowsBean.getCirclesImgList(), 4);
                break;

            case R.id.ll_close:
                finish();
                break;

            case R.id.ll_guanzhu:
                guanZhu();
                break;

            case R.id.ll_zan:
                circleZan();
                break;
            default:
                break;
        }

    }

    /**
     * Follows the author when circleFocus is not 1 and unfollows when it is 1. On success
     * circleFocus is flipped locally rather than read from the response. For example, a starting
     * value of 0 sends type 1 and then becomes 1.
     */
    public void guanZhu() {
        EasyHttp.post(getActivity())
                .api(new GuanZhuApi()
                        .setLikeType(circleFocus == 1 ? 2 : 1)//操作类型 1关注 2取消类型
                        .setUid(rowsBean.getUid()))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData data) {
                        // Toggling from 1 gives 2 and from any other value gives 1, so after the
                        // first success circleFocus holds only 1 or 2.
                        circleFocus = (circleFocus == 1 ? 2 : 1);

                        // Two refresh events let other screens reload follow-dependent data after
                        // the change.
                        RxBus.getDefault().post(new RefershData());
                        RxBus.getDefault().post(new RefershData2());

                        if (circleFocus == 1) {
                            tvGuanzhu.setText("已关注");
                            ivGuanzhu.setImageResource(R.drawable.guanzhu_img1);
                        } else {
                            tvGuanzhu.setText("关注");
                            ivGuanzhu.setImageResource(R.drawable.guanzhu_img2);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast("关注失败");
                    }
                });
    }

    /**
     * 圈子点赞
     */
    private void circleZan() {


        EasyHttp.post(getActivity())
                .api(new ModifyCirclesByLikeApi()
                        .setId(rowsBean.getId())//圈子表ID
                        .setLikeType(rowsBean.getCircleLike() == 1 ? 2 : 1))//1点赞 2取消点赞
                .request(new OnHttpListener<HttpData<CircleLikeBean>>() {


                    @Override
                    public void onSucceed(HttpData<CircleLikeBean> data) {

                        // The response body is used without a null check, so a successful reply is
                        // expected to carry a CircleLikeBean.
                        CircleLikeBean likeBean = data.getData();
                        int circleLike = likeBean.getCircleLike();
                        int circleLikeNum = likeBean.getCircleLikeNum();

                        rowsBean.setCircleLike(circleLike);
                        rowsBean.setCircleLikeNum(circleLikeNum);

                        if (circleLike == 1) {
                            ivZan.setImageResource(R.drawable.like_icon);
                        } else {
                            ivZan.setImageResource(R.drawable.no_like);
                        }

                        zanNum.setText(circleLikeNum + "");

                        // Carries mPosition with the new state and count so the originating list
                        // can update that row without reloading.
                        RxBus.getDefault().post(new PublishCircleSuc(mPosition, circleLike,circleLikeNum));
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }


    /**
     * 评论
     */
    private void initCommonView() {
        // Closes an open input view first, so a second tap does not stack two inputs.
        dismissInputDialog();
        if (commentView == null) {
            commentView = new CircleCommentView(this);
        }
        // The listener is set on every call. Because the view is reused, this replaces the
        // previous listener instead of adding a second one.
        commentView.setOnCommonSendListner(new CircleCommentView.OnCommonSendListner() {
            @Override
            public void onTextSend(String commentContent) {
                addComment(commentContent);
            }

            @Override
            public void dismiss() {

            }
        });
        // The limit and hint are applied after show.
        commentView.show();
        commentView.setMaxNumber(100);
        commentView.setHint("说点啥吧...");
    }

    /**
     * 关闭评论输入框
     */
    private void dismissInputDialog() {
        if (commentView != null && commentView.isShowing()) {
            commentView.dismiss();
        }
    }

    /**
     * 添加评论
     */
    private void addComment(final String commentText) {

        EasyHttp.post(getActivity())
                .api(new CircleAddCommentApi(rowsBean.getId(), commentText))
                .request(new OnHttpListener<HttpData<CircleListResponse>>() {

                    @Override
                    public void onSucceed(HttpData<CircleListResponse> data) {
                        updateComment(commentText);
                        postEvent();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the load-more spinner is stopped; the text is not inserted.
                        smart.finishLoadMore();
                    }
                });
    }

    /**
     * 发送事件
     */
    private void postEvent() {
        rowsBean.setCircleCommentNum(rowsBean.getCircleCommentNum() + 1);
        setCircleCommentCount();
        // The event is built after the increment, so listeners receive the updated count.
        RxBus.getDefault().post(new CircleCommentChange(rowsBean.getCircleCommentNum(), rowsBean.getId(), mPosition));
    }

    /**
     * 显示评论条数
     */
    private void setCircleCommentCount() {
        // Shows the count held in rowsBean, so it must run after rowsBean is updated.
        commentNum.setText(rowsBean.getCircleCommentNum() + "");
    }

    /**
     * 更新评论列表
     */
    private void updateComment(String commentText) {
        // The new comment goes in at adapter index 0, and the list scrolls there so the user sees
        // it.
        commentAdapter.addData(0, buildCommentData(commentText));
        commentRv.smoothScrollToPosition(0);
    }

    /**
     * Opens PicSelectActivity with the jump type (1 for images, 2 for video), the starting index
     * and the URL list.
     */
    public void onItemClickLisrener(int jumptype, List<String> list, int position) {

        Intent intent = new Intent(getBaseContext(), PicSelectActivity.class);
        intent.putExtra("jump_type", jumptype);
        intent.putExtra("position", position);
        // The cast selects the Serializable overload of putExtra, so the runtime list object must
        // implement Serializable or this line throws ClassCastException.
        intent.putExtra("url", (Serializable) list);
        startActivity(intent);
    }

    /**
     * Builds a comment row from local data so it can be shown at once after a successful post,
     * without waiting for a refetch.
     */
    private CircleCommentsResponse.RowsBean buildCommentData(String commentText) {
        CircleCommentsResponse.RowsBean comment = new CircleCommentsResponse.RowsBean();
        // A value of 2 means not liked, matching the 1/2 convention in toggleCommentLike. A tap on
        // this comment therefore sends 1.
        comment.setComLike(2);
        comment.setComLikeNumber(0);
        comment.setComMessage(commentText);
        // The creation time is the device clock in milliseconds, not a server timestamp.
        comment.setCreateTime(System.currentTimeMillis());

        // The author name and photo come from the logged-in user's JSON stored under "user_info".
        // If reading or parsing fails, the exception is caught and the comment is returned without
        // a name or photo.
        try {
            String userInfoStr = (String) SharedPreferencesUtils.getParam(this, "user_info", "");
            Gson gson = new Gson();
            LoginBean loginBean = gson.fromJson(userInfoStr, LoginBean.class);
            comment.setNickname(loginBean.getNickname());
            comment.setUserPhoto(loginBean.getUserPhoto());
        } catch (Exception e) {

            e.printStackTrace();
        }

        return comment;
    }
}
