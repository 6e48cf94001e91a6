/*
 * Shows one circle post passed in the intent under "data", with its author, text, photos or video,
 * like and follow state, and a paged list of its comments. initView reads the post and jump_type,
 * works out the photo cell widths and sets up the comment adapter; initData then fills the header
 * from the post and asks for the first comment page, and pulling up loads later pages through the
 * same adapter. Liking the post, liking a comment, following the author, commenting and deleting
 * each send an EasyHttp post. On success they update rowsBean or the adapter rows and the views,
 * and most post an RxBus event so other screens can refresh. rowsBean is the state every handler
 * reads and changes.
 */
package com.quavilix.consortium.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.CircleCommentAdapter;
import com.quavilix.consortium.adapter.CirclePhotoAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.CircleLikeBean;
import com.quavilix.consortium.bean.java_bean.CommentZanBean;
import com.quavilix.consortium.bean.java_bean.LoginBean;
import com.quavilix.consortium.bean.net_bean.CircleAddCommentApi;
import com.quavilix.consortium.bean.net_bean.CircleCommentApi;
import com.quavilix.consortium.bean.net_bean.CircleCommentsResponse;
import com.quavilix.consortium.bean.net_bean.CircleListResponse;
import com.quavilix.consortium.bean.net_bean.DeleteCirclesApi;
import com.quavilix.consortium.bean.net_bean.GuanZhuApi;
import com.quavilix.consortium.bean.net_bean.ModifyCirclesByLikeApi;
import com.quavilix.consortium.bean.net_bean.ModifyComLikeApi;
import com.quavilix.consortium.bean.rxbus.CircleCommentChange;
import com.quavilix.consortium.bean.rxbus.CircleDetele;
import com.quavilix.consortium.bean.rxbus.RefershData;
import com.quavilix.consortium.bean.rxbus.RefershData2;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.dialog.CircleCommentView;
import com.quavilix.consortium.helper.DensityUtil;
import com.quavilix.consortium.helper.ImageUtil;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.helper.TimeUtils;
import com.quavilix.consortium.widget.CirclePhotoRecyclerView;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own load-more listener, as the comment adapter's child-click listener (commentZan)
 * and as the photo adapter's item-click listener (onItemClickLisrener).
 */
public class CircleCommentActivity extends MyActivity implements OnLoadMoreListener,
        CircleCommentAdapter.OnItemChildClickListener, CirclePhotoAdapter.OnItemclickListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_detele)
    TextView tv_detele;

    @BindView(R.id.iv_user_header)
    ImageView ivUserHeader;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    @BindView(R.id.zan_num)
    TextView zanNum;

    @BindView(R.id.create_time)
    TextView createTime;

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.tv_left_text)
    TextView tv_left_text;

    @BindView(R.id.photo_rv)
    CirclePhotoRecyclerView photoRv;

    @BindView(R.id.comment_num)
    TextView commentNum;

    @BindView(R.id.comment_count)
    TextView commentCount;

    @BindView(R.id.comment_rv)
    RecyclerView commentRv;

    @BindView(R.id.iv_zan)
    ImageView ivZan;

    @BindView(R.id.comment_srl)
    SmartRefreshLayout commentSrl;
    @BindView(R.id.guanzhu)
    TextView guanzhu;

    private CircleCommentAdapter commentAdapter;
    /**
     * Photo cell widths in pixels for three, one and two columns, set by getPhotoSize and handed
     * to each CirclePhotoAdapter.
     */
    private int imgAlumCWithThree;
    private int imgAlumCWithOne;
    private int imgAlumCWithTwo;
    /**
     * Created on first use and then reused, so each later comment tap shows the same input view.
     */
    private CircleCommentView commentView;
    /**
     * The post on show; it comes from the intent, and the like, follow and comment counts in it
     * are changed in place after each successful request.
     */
    private CircleListResponse.RowsBean rowsBean;
    private String jumpType = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_comment;
    }

    @Override
    protected void initView() {

        // The "data" extra must hold the post: initView dereferences rowsBean a few lines below,
        // and every later handler uses it too.
        rowsBean = (CircleListResponse.RowsBean) getIntent().getSerializableExtra("data");
        jumpType = getString("jump_type");

        commentSrl.setOnLoadMoreListener(this);

        // The widths have to exist before initData runs setRowData, which passes them to the photo
        // adapter.
        getPhotoSize();
        iniAdapter();


        // When opened from "MyCircleActivity" the post belongs to the user, so delete is shown and
        // follow is hidden; otherwise delete is hidden and follow keeps its layout visibility.
        if (TextUtils.equals(jumpType, "MyCircleActivity")) {//我的不能关注
            tv_detele.setVisibility(View.VISIBLE);
            guanzhu.setVisibility(View.GONE);
        } else {
            tv_detele.setVisibility(View.GONE);
        }
        //头像
        ImageUtil.loadCircleImage(rowsBean.getUserPhoto(), ivUserHeader);

    }

    @Override
    protected void initData() {
        //圈子文章
        setRowData();
        // true asks for the first page and replaces whatever the adapter holds.
        getCommentData(true);
    }

    /**
     * Integer division sets the cells. On a 1080 px wide screen where dp2px(104f) gives 312 and
     * dp2px(114f) gives 342: one column is 1080/3 = 360, two are (1080-312)/2 = 384, three are
     * (1080-342)/3 = 246.
     */
    private void getPhotoSize(){
        int width  = getResources().getDisplayMetrics().widthPixels;
        imgAlumCWithOne = width/3;
        imgAlumCWithTwo = (width - DensityUtil.dp2px(104f))/2;
        imgAlumCWithThree = (width - DensityUtil.dp2px(114f))/3;
    }

    @OnClick({R.id.iv_back, R.id.ll_comment, R.id.common_fl, R.id.guanzhu, R.id.ll_zan,R.id.tv_detele,R.id.tv_left_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_left_text:
                finish();
                break;
            case R.id.tv_detele:
                if (rowsBean==null){
                    return;
                }
                // On success the CircleDetele event lets other screens drop the post before this
                // screen closes; on failure nothing changes and the screen stays open.
                EasyHttp.post(getActivity())
                        .api(new DeleteCirclesApi().setId(rowsBean.getId()))
                        .request(new OnHttpListener<HttpData>() {

                            @Override
                            public void onSucceed(HttpData data) {
                                toast("删除成功");
                                RxBus.getDefault().post(new CircleDetele());
                                finish();
                            }

                            @Override
                            public void onFail(Exception e) {
                            }
                        });

                break;
            case R.id.guanzhu:
                addFavForCircle();
                break;
            case R.id.ll_zan:
                circleZan();
                break;
            case R.id.common_fl:
            // The comment bar and the comment frame both open the same input view.
            case R.id.ll_comment:
                initCommonView();
                break;
            default:
                break;

        }


    }
    //评论
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // false asks the adapter for the page after the last one loaded and appends it.
        getCommentData(false);
    }



    /**
     * Sends the opposite of the row's state: comLike 1 (liked) sends type 2 to undo, any other
     * value sends 1. On success the row takes the type and like count the server returns, and only
     * that row is redrawn.
     */
    @Override
    public  void commentZan(int position){
        EasyHttp.post(getActivity())
                .api(new ModifyComLikeApi().setId(commentAdapter.getData().get(position).getId())
                        .setType(commentAdapter.getData().get(position).getComLike()==1?2:1))//要是点过吧就取消
                .request(new OnHttpListener<HttpData<CommentZanBean>>() {

                    @Override
                    public void onSucceed(HttpData<CommentZanBean> data) {
                        if (data!=null){//点赞成功之后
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

    /**
     * Sends the toggled like type for the post (1 becomes 2, anything else 1). On success rowsBean,
     * the icon and the count follow the server's answer, and the feeds reload.
     */
    private void circleZan() {

        EasyHttp.post(getActivity())
                .api(new ModifyCirclesByLikeApi().setId(rowsBean.getId())
                        .setLikeType(rowsBean.getCircleLike()==1?2:1))//要是点过吧就取消
                .request(new OnHttpListener<HttpData<CircleLikeBean>>() {

                    @Override
                    public void onSucceed(HttpData<CircleLikeBean> data) {
                        rowsBean.setCircleLike(data.getData().getCircleLike());
                        rowsBean.setCircleLikeNum(data.getData().getCircleLikeNum());
                        // Joining with an empty string turns the count into text, so setText does
                        // not treat a number as a string resource id.
                        zanNum.setText(rowsBean.getCircleLikeNum() + "");
                        setZanStatus();
                        // RefershData tells the post lists elsewhere to reload, so they show the
                        // new like state.
                        RxBus.getDefault().post(new RefershData());
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }



    private void iniAdapter() {
        commentAdapter = new CircleCommentAdapter(this);
        commentRv.setLayoutManager(new LinearLayoutManager(this));
        commentRv.setAdapter(commentAdapter);
        // Child clicks in a comment row come back here as commentZan(position).
        commentAdapter.setOnItemChildClickListener(this);

    }


    /**
     * Fills the header from rowsBean. Type 1 posts show the image list only when it has items;
     * type 2 posts wrap the single video URL in a one-item list for the same adapter. Any other
     * type leaves photoRv as the layout has it.
     */
    private void setRowData() {
        ImageUtil.loadCircleImage(rowsBean.getUserPhoto(), ivUserHeader);

        tvUserName.setText(rowsBean.getNickname());
        zanNum.setText(rowsBean.getCircleLikeNum() + "");
        createTime.setText(TimeUtils.getDate2String(rowsBean.getCreateTime(), "yyyy-MM-dd"));
        if (!TextUtils.isEmpty(rowsBean.getCircleText())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(rowsBean.getCircleText());
        } else {
            tvContent.setVisibility(View.GONE);
        }
        setCircleCommentCount();

        setFavStatus();
        setZanStatus();

        CirclePhotoAdapter adapter;
        adapter = new CirclePhotoAdapter(CircleCommentActivity.this, imgAlumCWithOne, imgAlumCWithTwo, imgAlumCWithThree, rowsBean.getCircleInfoType());
        // The image list's size is read for every post type, so getCirclesImgList must not be null
        // even for a video post.
        photoRv.setLayoutManager(rowsBean.getCirclesImgList().size());
        adapter.setOnItemclickListenernew(this);
        if (rowsBean.getCircleInfoType() == 1) { //图片
            if (rowsBean.getCirclesImgList().size() > 0) {
                photoRv.setVisibility(View.VISIBLE);
                photoRv.setAdapter(adapter);
                adapter.setData(rowsBean.getCirclesImgList());
            } else {
                photoRv.setVisibility(View.GONE);
            }
        } else if (rowsBean.getCircleInfoType() == 2) {//视频
            List<String> list = new ArrayList<>();
            list.add(rowsBean.getCircleVideoUrl());
            photoRv.setVisibility(View.VISIBLE);
            photoRv.setAdapter(adapter);
            adapter.setData(list);
        }
    }

    /**
     * Writes the same count to the small counter and to the "all comments (n)" header, so both
     * match after postEvent.
     */
    private void setCircleCommentCount() {
        commentNum.setText(rowsBean.getCircleCommentNum() + "");
        commentCount.setText("全部评论 (" + rowsBean.getCircleCommentNum() + ")");
    }

    private void setFavStatus() {

        // 1 means the user follows the author; any other value offers to follow.
        if (rowsBean.getCircleFocus() == 1) {//已关注
            guanzhu.setText("取消关注");
        } else {
            guanzhu.setText("关注");
        }
    }

    private void setZanStatus() {

        // 1 means liked; any other value shows the empty icon.
        if (rowsBean.getCircleLike() == 1) {//已点赞
            ivZan.setImageResource(R.drawable.like);
        } else {
            ivZan.setImageResource(R.drawable.nolike);
        }
    }

    /**************************评论****************************/
    private void getCommentData(boolean isRefresh) {
        // The adapter supplies the page index for a refresh or for the next page, and the page
        // size, so the adapter owns the paging state.
        CircleCommentApi api = new CircleCommentApi(rowsBean.getId(), commentAdapter.getNextPage(isRefresh), commentAdapter.getSize());
        EasyHttp.post(getActivity())
                .api(api)
                .request(new OnHttpListener<HttpData<CircleCommentsResponse>>() {
                    @Override
                    public void onSucceed(HttpData<CircleCommentsResponse> data) {
                        // The rows, the refresh layout and the flag go to the adapter, which
                        // either replaces or appends them.
                        commentAdapter.addData(data.getData().getRows(), commentSrl, isRefresh);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Stops the load-more footer so the user can pull again after a failed
                        // request.
                        commentSrl.finishLoadMore();
                    }
                });
    }

    private void initCommonView() {
        // Closes a view that is still open before showing it again.
        dismissInputDialog();
        if (commentView == null)
            commentView = new CircleCommentView(this);
        // The listener is set again on each open, replacing the earlier one, so a send calls
        // addComment once.
        commentView.setOnCommonSendListner(new CircleCommentView.OnCommonSendListner() {
            @Override
            public void onTextSend(String msg) {
                addComment(msg);
            }

            @Override
            public void dismiss() {
            }

        });
        commentView.show();
        // The limit and hint are set on every open, after show.
        commentView.setMaxNumber(100);
        commentView.setHint("说点啥吧...");
    }

    private void addComment(String commentContent) {
        EasyHttp.post(getActivity())
                .api(new CircleAddCommentApi(rowsBean.getId(), commentContent))
                .request(new OnHttpListener<HttpData<CircleListResponse>>() {
                    @Override
                    public void onSucceed(HttpData<CircleListResponse> data) {
                        updateComment(commentContent);
                        postEvent();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only stops the load-more footer; the typed text is not added.
                        commentSrl.finishLoadMore();
                    }
                });
    }

    private void updateComment(String commentContent) {
        // The local row goes in at index 0 and the list scrolls to it, so the user sees the new
        // comment first.
        commentAdapter.addData(0, buildCommentData(commentContent));
        commentRv.smoothScrollToPosition(0);
    }

    private void postEvent() {
        // The count goes up by one locally, e.g. 4 becomes 5, and the event carries the new count,
        // the post id and 1 so lists elsewhere can match it.
        rowsBean.setCircleCommentNum(rowsBean.getCircleCommentNum() + 1);
        setCircleCommentCount();
        RxBus.getDefault().post(new CircleCommentChange(rowsBean.getCircleCommentNum(), rowsBean.getId(), 1));
    }

    /**
     * comLike 2 and a count of 0 mark the new comment row as not yet liked.
     */
    private CircleCommentsResponse.RowsBean buildCommentData(String content) {

        CircleCommentsResponse.RowsBean commentRow = new CircleCommentsResponse.RowsBean();
        // Name and photo come from the stored "user_info" JSON; the time is the device clock in
        // milliseconds.
        commentRow.setComLike(2);
        commentRow.setComLikeNumber(0);
        commentRow.setComMessage(content);
        commentRow.setCreateTime(System.currentTimeMillis());
        try {
            // If the stored text is empty, Gson gives null and the NullPointerException from
            // getNickname is caught, so the row is still added, without name or photo.
            String userinfo =(String)  SharedPreferencesUtils.getParam(this, "user_info", "");
            LoginBean loginBean = new Gson().fromJson(userinfo, LoginBean.class);

            commentRow.setNickname(loginBean.getNickname());
            commentRow.setUserPhoto(loginBean.getUserPhoto());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commentRow;

    }

    /**
     * Follows or unfollows the post's author by uid, not the post: it sends 2 when already
     * following (1) and 1 otherwise. On success the state is flipped locally rather than read from
     * the response, e.g. 1 becomes 2 and the button offers to follow, and both refresh events are
     * posted.
     */
    private void addFavForCircle() {

        EasyHttp.post(getActivity())
                .api(new GuanZhuApi().setLikeType(rowsBean.getCircleFocus()==1?2:1).setUid(rowsBean.getUid()))//要是点过吧就取消
                .request(new OnHttpListener<HttpData>() {

                    @Override
                    public void onSucceed(HttpData data) {
                        rowsBean.setCircleFocus(rowsBean.getCircleFocus()==1?2:1);
                        if (rowsBean.getCircleFocus()==1){
                            guanzhu.setText("取消关注");
                        }else{
                            guanzhu.setText("关注");
                        }

                        RxBus.getDefault().post(new RefershData());
                        RxBus.getDefault().post(new RefershData2());
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast("关注失败");
                    }
                });

    }

    private void dismissInputDialog() {
        // Calls dismiss only on a view that exists and is showing; before the first comment tap
        // commentView is null.
        if (commentView != null && commentView.isShowing()) {
            commentView.dismiss();
        }
    }

    /**
     * Opens PicSelectActivity at the tapped item; the cast needs the list object to implement
     * Serializable, as the ArrayList built for a video post does.
     */
    @Override
    public void onItemClickLisrener(int type, List<String> url, int filePosition) {
        Intent intent = new Intent(getBaseContext(), PicSelectActivity.class);
        intent.putExtra("jump_type", type);
        intent.putExtra("position", filePosition);
        intent.putExtra("url", (Serializable) url);
        startActivity(intent);
    }

}
