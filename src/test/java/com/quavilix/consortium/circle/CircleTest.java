/*
 * Exercises the circle screens against the test server: the home feed, follow and like toggles,
 * comments, photo and video posts, a user's own and followed lists, the older pager pages, and bus
 * unsubscription on destroy. Fragments are located by walking fragment managers (find), data is
 * read straight from the adapter (rows), and item forces a tall layout so the view holder at any
 * position exists before clicking inside it. Toggles flip and flip back from whatever state the
 * server reports, so a test passes whichever way a seeded post or comment starts. Seeded post ids
 * such as 601, 602 and 603 and user ids 1, 3 and 4 are looked up by value.
 */
package com.quavilix.consortium.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jwfy.consortium.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavilix.consortium.AppTestBase;
import com.quavilix.consortium.Pages;
import com.quavilix.consortium.Requests;
import com.quavilix.consortium.bean.net_bean.CircleListResponse;
import com.quavilix.consortium.bean.net_bean.UploadCircleApi;
import com.quavilix.consortium.bean.net_bean.UploadCircleResponse;
import com.quavilix.consortium.bean.rxbus.CircleCommentChange;
import com.quavilix.consortium.bean.rxbus.RefershData2;
import com.quavilix.consortium.common.BaseListAdapter;
import com.quavilix.consortium.common.MyAdapter;
import com.quavilix.consortium.dialog.CircleDetailDialog;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.ui.HomeActivity;
import com.quavilix.consortium.ui.activity.CircleCommentActivity;
import com.quavilix.consortium.ui.activity.MyCircleActivity;
import com.quavilix.consortium.ui.activity.PicSelectActivity;
import com.quavilix.consortium.ui.activity.PublishCircleActivity;
import com.quavilix.consortium.ui.fragment.QzFragment;
import com.quavilix.consortium.ui.fragment.QzFragment2;
import com.quavilix.consortium.ui.fragment.QzFragment3;
import com.quavilix.consortium.ui.fragment.UserReleaseChildFragment2;
import com.quavilix.consortium.ui.fragment.UserReleaseFragment1;
import com.quavilix.consortium.ui.home_fragment.HomeFragmentC;
import com.quavilix.consortium.ui.home_fragment.NewFragmentC;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

public class CircleTest extends AppTestBase {

    @Test
    public void feedShowsPostsAndOpensDetail() {
        Activity home = login("13800000001");
        RecyclerView rv = list(home, NewFragmentC.class, R.id.circle_rv);
        // The feed fills asynchronously, so reading post 601's text waits for at least three rows.
        waitFor(() -> rows(rv).size() >= 3);
        assertTrue(texts(item(rv, indexOf(rv, "601"))).contains("周末在西湖边跑了10公里，天气真好！"));
        // A row click starts CircleDetailDialog through an Intent whose mPosition extra is the
        // clicked position, here 0.
        item(rv, 0).findViewById(R.id.ll_item_view).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(CircleDetailDialog.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("mPosition", -1));
    }

    @Test
    public void followChangesEveryPostOfTheAuthor() {
        login("13800000004");
        // User 4 posts once more so that at least two feed rows share author 4.
        Requests.send(new UploadCircleApi("第二条", "", 2, "", 3, ""), new Requests.Answer<UploadCircleResponse>() {});
        RecyclerView rv = list(login("13800000001"), NewFragmentC.class, R.id.circle_rv);
        waitFor(() -> authorRows(rv, "4").size() >= 2);
        // The loop expects the flipped label, then the original one. For example, starting from 关注
        // the first click expects 已关注 and the second 关注 again. Every row of author 4 must match
        // each time, so one click updates all that author's posts.
        String before = label(rv, authorRows(rv, "4").get(0));
        for (String expected : new String[]{before.equals("已关注") ? "关注" : "已关注", before}) {
            item(rv, authorRows(rv, "4").get(0)).findViewById(R.id.ll_guanzhu).performClick();
            waitFor(() -> authorRows(rv, "4").stream().allMatch(i -> label(rv, i).equals(expected)));
        }
    }

    @Test
    public void detailCommentsAndLikesFollowTheServer() {
        Activity home = login("13800000001");
        RecyclerView feed = list(home, NewFragmentC.class, R.id.circle_rv);
        waitFor(() -> indexOf(feed, "603") >= 0);
        item(feed, indexOf(feed, "603")).findViewById(R.id.ll_item_view).performClick();
        Activity detail = next(home);
        RecyclerView comments = detail.findViewById(R.id.comment_rv);
        waitFor(() -> comments.getAdapter().getItemCount() > 0);
        // The seeded comment: like, then unlike.
        String zan = ((TextView) item(comments, 0).findViewById(R.id.zan_num)).getText().toString();
        for (String expected : new String[]{zan.equals("0") ? "1" : "0", zan}) {
            item(comments, 0).findViewById(R.id.ll_zan).performClick();
            waitFor(() -> ((TextView) item(comments, 0).findViewById(R.id.zan_num)).getText().toString().equals(expected));
        }
        // After one comment, both the screen's count and the feed row's count must rise by one, so
        // the change reaches the feed's data too.
        int count = Integer.parseInt(text(detail, R.id.comment_num));
        comment(detail, "真不错");
        waitFor(() -> text(detail, R.id.comment_num).equals("" + (count + 1)));
        waitFor(() -> row(feed, indexOf(feed, "603")).getCircleCommentNum() == count + 1);
        // The new comment has no id until the list loads again: the server refuses its like and the row stays.
        TextView fresh = item(comments, 0).findViewById(R.id.zan_num);
        String freshZan = fresh.getText().toString();
        item(comments, 0).findViewById(R.id.ll_zan).performClick();
        // The expected outcome is no change, so the text is compared after answered() instead of
        // waiting for a change.
        answered();
        assertEquals(freshZan, fresh.getText().toString());
        // The seeded comment moved down a row: liking it there likes that comment.
        String moved = ((TextView) item(comments, 1).findViewById(R.id.zan_num)).getText().toString();
        item(comments, 1).findViewById(R.id.ll_zan).performClick();
        waitFor(() -> !((TextView) item(comments, 1).findViewById(R.id.zan_num)).getText().toString().equals(moved));
        // own skips list contents, so this finds the post's like button and count on the screen
        // rather than a comment row's.
        int likes = Integer.parseInt(text(detail, R.id.zan_num));
        own(detail, R.id.ll_zan).performClick();
        waitFor(() -> !text(detail, R.id.zan_num).equals("" + likes));
        own(detail, R.id.ll_zan).performClick();
        waitFor(() -> text(detail, R.id.zan_num).equals("" + likes));
    }

    @Test
    public void commentInputRejectsEmptyCutsTooLongTextAndSendsFromTheKeyboard() {
        Activity home = login("13800000001");
        RecyclerView feed = list(home, NewFragmentC.class, R.id.circle_rv);
        waitFor(() -> indexOf(feed, "601") >= 0);
        // The comment screen is opened directly, with the feed row as its data extra and jump_type
        // "abc".
        Activity detail = start(CircleCommentActivity.class, new Intent(home, CircleCommentActivity.class)
                .putExtra("data", row(feed, indexOf(feed, "601"))).putExtra("jump_type", "abc"));
        own(detail, R.id.ll_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // Sending with the input empty is refused with a toast.
        input.findViewById(R.id.send_tv).performClick();
        assertEquals("请输入文字", lastToast());
        // 120 characters are typed, but the counter reads 100/100, so input is capped at 100.
        char[] tooLong = new char[120];
        Arrays.fill(tooLong, '长');
        ((EditText) input.findViewById(R.id.common_et)).setText(new String(tooLong));
        assertEquals("100/100", ((TextView) input.findViewById(R.id.max_num_tv)).getText().toString());
        EditText field = input.findViewById(R.id.common_et);
        field.setText("键盘发送");
        // The keyboard's send action posts the comment just like the send button, and it appears
        // as the first row.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        RecyclerView comments = detail.findViewById(R.id.comment_rv);
        waitFor(() -> comments.getAdapter().getItemCount() > 0 && texts(item(comments, 0)).contains("键盘发送"));
    }

    @Test
    public void commentScreenLikeShowsTheServersStateAndLeavesOtherRows() {
        Activity home = login("13800000001");
        RecyclerView feed = list(home, NewFragmentC.class, R.id.circle_rv);
        waitFor(() -> indexOf(feed, "603") >= 0 && rows(feed).size() >= 2);
        // The first two rows' like counts are kept so the test can later show that liking another
        // post left them alone.
        CircleListResponse.RowsBean first = row(feed, 0), second = row(feed, 1);
        int firstLikes = first.getCircleLikeNum(), secondLikes = second.getCircleLikeNum();
        CircleListResponse.RowsBean post = row(feed, indexOf(feed, "603"));
        int likes = post.getCircleLikeNum();
        Activity detail = start(CircleCommentActivity.class, new Intent(home, CircleCommentActivity.class)
                .putExtra("data", post).putExtra("jump_type", "abc"));
        // A post already liked (circleLike 1) drops by one on the first click, otherwise it rises.
        // For example, 5 likes and not liked gives 6, then 5 again.
        int sign = post.getCircleLike() == 1 ? -1 : 1;
        own(detail, R.id.ll_zan).performClick();
        waitFor(() -> text(detail, R.id.zan_num).equals("" + (likes + sign)));
        own(detail, R.id.ll_zan).performClick();
        waitFor(() -> text(detail, R.id.zan_num).equals("" + likes));
        waitFor(() -> rows(feed).size() >= 2);
        // Rows are found again by id, since the feed may have reloaded and reordered.
        assertEquals(firstLikes, row(feed, indexOf(feed, first.getId())).getCircleLikeNum());
        assertEquals(secondLikes, row(feed, indexOf(feed, second.getId())).getCircleLikeNum());
    }

    @Test
    public void picSelectShowsCounterOrVideoOrMessage() {
        // Position 1 of three URLs shows the counter as "2" of "3", one-based.
        Activity pics = start(PicSelectActivity.class, new Intent().setClass(home(), PicSelectActivity.class)
                .putExtra("jump_type", 1).putExtra("position", 1).putExtra("url", new ArrayList<>(List.of("a.png", "b.png", "c.png"))));
        assertEquals(Arrays.asList("2", "3"), Arrays.asList(text(pics, R.id.tv_current_position), text(pics, R.id.tv_count)));
        // jump_type 2 shows the video player. With no URL it also toasts the playback failure.
        Activity video = start(PicSelectActivity.class, new Intent().setClass(home(), PicSelectActivity.class)
                .putExtra("jump_type", 2).putExtra("url", new ArrayList<String>()));
        assertEquals(View.VISIBLE, video.findViewById(R.id.play_view).getVisibility());
        assertEquals("视频播放失败", lastToast());
    }

    @Test
    public void publishPhotosPutsThePostInTheFeed() throws Exception {
        Activity home = login("13800000001");
        RecyclerView feed = list(home, NewFragmentC.class, R.id.circle_rv);
        waitFor(() -> rows(feed).size() > 0);
        PublishCircleActivity publish = start(PublishCircleActivity.class);
        item(publish.findViewById(R.id.photo_rv), 0).findViewById(R.id.fiv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_photo).performClick();
        // Choosing a photo starts an activity for result whose class name contains "Picture".
        assertTrue(shadowOf(publish).getNextStartedActivityForResult().intent.getComponent().getClassName().contains("Picture"));
        // An 8×8 PNG is written to the cache so the picked item points at a decodable image file.
        File png = new File(publish.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(png.getPath());
        media.setCompressPath(png.getPath());
        media.setMimeType("image/png");
        // onActivityResult is protected on Activity, so it is looked up there and made accessible.
        // Invoking it dispatches to PublishCircleActivity's override with the picker result.
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(publish, 188, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        // nanoTime makes the text unique, so indexOf finds this post by its text.
        String text = "新照片 " + System.nanoTime();
        ((EditText) publish.findViewById(R.id.publish_text)).setText(text);
        publish.findViewById(R.id.circle_publish).performClick();
        waitFor(publish::isFinishing);
        // The new post must reach the top of the feed as a photo post (type 1) whose first image
        // is an http URL, i.e. the uploaded file.
        waitFor(() -> indexOf(feed, text) == 0);
        assertEquals(1, row(feed, 0).getCircleInfoType());
        assertTrue(row(feed, 0).getCirclesImgList().get(0).startsWith("http"));
    }

    @Test
    public void publishWithoutTextOrMediaGetsItsMessage() {
        login("13800000001");
        Activity publish = start(PublishCircleActivity.class);
        // With neither text nor media, publishing toasts a message and the screen stays open.
        publish.findViewById(R.id.circle_publish).performClick();
        assertEquals("请输入你想发布的内容", lastToast());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void myCirclesListFollowedAndOwnPostsAndDelete() {
        login("13800000003");
        String text = "我的动态 " + System.nanoTime();
        // User 3 posts unique text. MyCircleActivity must list it, and only rows whose uid is 3.
        Requests.send(new UploadCircleApi(text, "", 2, "", 3, ""), new Requests.Answer<UploadCircleResponse>() {});
        MyCircleActivity mine = start(MyCircleActivity.class);
        RecyclerView rv = mine.findViewById(R.id.circle_rv);
        waitFor(() -> indexOf(rv, text) >= 0);
        assertTrue(rows(rv).stream().allMatch(r -> r.getUid().equals("3")));
        item(rv, indexOf(rv, text)).performClick();
        Activity detail = next(mine);
        // Opened from one's own list, the detail screen shows the delete view. Deleting finishes
        // it, toasts success and removes the row from the list behind it.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_detele).getVisibility());
        detail.findViewById(R.id.tv_detele).performClick();
        waitFor(detail::isFinishing);
        assertEquals("删除成功", lastToast());
        waitFor(() -> indexOf(rv, text) < 0);

        // The profile pages: posts of followed authors, and one's own posts.
        Activity home = login("13800000001");
        // The followed-posts page must contain only rows with circleFocus 1, and its first row
        // must show the author's nickname.
        RecyclerView followed = list(home, UserReleaseFragment1.class, R.id.recyclerView);
        waitFor(() -> rows(followed).size() > 0);
        assertTrue(rows(followed).stream().allMatch(r -> r.getCircleFocus() == 1));
        assertTrue(texts(item(followed, 0)).contains(rows(followed).get(0).getNickname()));
        // tv_dongtai switches the profile to one's own posts, and idling the main looper lets that
        // fragment be created before find looks it up.
        home.findViewById(R.id.tv_dongtai).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView own = list(home, UserReleaseChildFragment2.class, R.id.recyclerView);
        waitFor(() -> indexOf(own, "602") >= 0);
        // On one's own posts the follow button reads 删除 (delete) instead, and every row has uid 1.
        assertEquals("删除", ((TextView) item(own, indexOf(own, "602")).findViewById(R.id.tv_guanzhu)).getText().toString());
        assertTrue(rows(own).stream().allMatch(r -> r.getUid().equals("1")));
    }

    @Test
    public void aVideoPostWithoutCoverShowsNoImagesOfTheRowWhoseViewItReuses() {
        login("13800000004");
        String video = "视频 " + System.nanoTime();
        // A video post (type 2) with a video URL and an empty cover field.
        Requests.send(new UploadCircleApi(video, "", 2, server.url() + "files/v.mp4", 2, ""), new Requests.Answer<UploadCircleResponse>() {});
        Activity home = login("13800000004");
        home.findViewById(R.id.tv_dongtai).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The check runs twice: on author 4's own-posts page, and as user 1 on the followed-posts
        // page.
        showsNoImages(list(home, UserReleaseChildFragment2.class, R.id.recyclerView), video);
        showsNoImages(list(login("13800000001"), UserReleaseFragment1.class, R.id.recyclerView), video);
    }

    /** Binds the row view of the image post 601 to the video post, as the list does when it reuses a view. */
    private static void showsNoImages(RecyclerView rv, String video) {
        waitFor(() -> indexOf(rv, video) >= 0 && indexOf(rv, "601") >= 0);
        // item lays the list out so that post 601's holder exists. That holder is then bound to
        // the video row, and the image block must be GONE, so a reused view does not keep 601's
        // pictures.
        item(rv, indexOf(rv, "601"));
        RecyclerView.ViewHolder shown = rv.findViewHolderForAdapterPosition(indexOf(rv, "601"));
        rv.getAdapter().bindViewHolder(shown, indexOf(rv, video));
        assertEquals(View.GONE, shown.itemView.findViewById(R.id.ll_img).getVisibility());
    }

    @Test
    public void olderFeedPagesLoadTheirLists() {
        FragmentActivity home = (FragmentActivity) login("13800000001");
        // feedPages adds the older circle pages to the home screen. The all-posts page must
        // contain 602, and the followed page only followed rows.
        feedPages(home);
        RecyclerView all = list(home, QzFragment.class, R.id.circle_rv);
        RecyclerView followed = list(home, QzFragment2.class, R.id.circle_rv);
        waitFor(() -> indexOf(all, "602") >= 0 && rows(followed).size() > 0);
        assertTrue(rows(followed).stream().allMatch(r -> r.getCircleFocus() == 1));
    }

    @Test
    public void profileCircleListsPageToTheEnd() {
        login("13800000004");
        // Extra posts by author 4 and by user 1 give the followed and own lists another row before
        // paging through them.
        Requests.send(new UploadCircleApi("关注的第二条", "", 2, "", 3, ""), new Requests.Answer<UploadCircleResponse>() {});
        Activity home = login("13800000001");
        Requests.send(new UploadCircleApi("我的第二条", "", 2, "", 3, ""), new Requests.Answer<UploadCircleResponse>() {});
        FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager();
        Pages.assertPagesToTheEnd(find(fm, UserReleaseFragment1.class));
        home.findViewById(R.id.tv_dongtai).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Pages.assertPagesToTheEnd(find(fm, UserReleaseChildFragment2.class));
    }

    @Test
    public void destroyedCircleScreensLeaveTheBus() {
        login("13800000001");
        // The bus subscription count before and after building and destroying MyCircleActivity
        // must be equal.
        int subscriptions = busSubscriptions();
        Robolectric.buildActivity(MyCircleActivity.class).setup().destroy();
        assertEquals(subscriptions, busSubscriptions());

        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        feedPages(screen.get());
        ((ViewPager) screen.get().findViewById(R.id.view_Pager_order)).setCurrentItem(1);
        waitFor(() -> find(screen.get().getSupportFragmentManager(), QzFragment3.class) != null);
        List<RecyclerView> feeds = new ArrayList<>();
        for (Class<? extends Fragment> type : List.of(QzFragment.class, QzFragment2.class, QzFragment3.class)) {
            feeds.add(list(screen.get(), type, R.id.circle_rv));
        }
        RecyclerView followed = list(screen.get(), UserReleaseFragment1.class, R.id.recyclerView);
        waitFor(() -> rows(followed).size() > 0 && feeds.stream().allMatch(feed -> rows(feed).size() > 0));
        // The first row object of each feed and the followed list are kept. After the screen is
        // destroyed, a refresh event and comment-change events for those rows must neither change
        // their counts nor replace the followed list's data list (checked by identity).
        List<CircleListResponse.RowsBean> firsts = new ArrayList<>(), shown = rows(followed);
        feeds.forEach(feed -> firsts.add(row(feed, 0)));
        List<Integer> comments = firsts.stream().map(CircleListResponse.RowsBean::getCircleCommentNum).collect(Collectors.toList());
        screen.destroy();
        RxBus.getDefault().post(new RefershData2());
        firsts.forEach(first -> RxBus.getDefault().post(new CircleCommentChange(first.getCircleCommentNum() + 1, first.getId(), 0)));
        answered();
        assertEquals(comments, firsts.stream().map(CircleListResponse.RowsBean::getCircleCommentNum).collect(Collectors.toList()));
        assertSame(shown, rows(followed));
    }

    // ---- helpers ----

    /** HomeFragmentC's circle pages over the screen, laid out so that its pager builds them. */
    private static void feedPages(FragmentActivity home) {
        // commitNow attaches the fragment at once. The explicit 720×1280 measure and layout let
        // its ViewPager build its pages, and the wait ends when QzFragment2 exists.
        HomeFragmentC pages = HomeFragmentC.newInstance();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pages).commitNow();
        View root = pages.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        waitFor(() -> find(home.getSupportFragmentManager(), QzFragment2.class) != null);
    }

    /**
     * The application context is used only as the Intent's context when setting the target class.
     */
    private static android.content.Context home() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** The screen's own view with the id, not one inside a list. */
    private static View own(Activity a, int id) {
        // The search starts at the window's decor view so it covers the whole screen.
        return own(a.getWindow().getDecorView(), id);
    }

    /**
     * Depth-first search that does not enter RecyclerViews, so a row's view with the same id is
     * never returned. It yields the first match or null.
     */
    private static View own(View v, int id) {
        if (v.getId() == id) return v;
        if (v instanceof android.view.ViewGroup && !(v instanceof RecyclerView)) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = own(((android.view.ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void comment(Activity detail, String text) {
        // common_fl opens the input dialog. The text is typed into it and sent with send_tv.
        own(detail, R.id.common_fl).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.common_et)).setText(text);
        input.findViewById(R.id.send_tv).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) own(a, id)).getText().toString();
    }

    private static String label(RecyclerView rv, int i) {
        return ((TextView) item(rv, i).findViewById(R.id.tv_guanzhu)).getText().toString();
    }

    /** The list view of the first fragment of the type anywhere under the activity. */
    private static RecyclerView list(Activity activity, Class<? extends Fragment> type, int id) {
        Fragment f = find(((FragmentActivity) activity).getSupportFragmentManager(), type);
        return f.getView().findViewById(id);
    }

    /**
     * Depth-first over each fragment and then its child fragments. The first match in the
     * managers' order wins, and null is returned if none matches.
     */
    private static Fragment find(FragmentManager fm, Class<? extends Fragment> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return f;
            Fragment inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<CircleListResponse.RowsBean> rows(RecyclerView rv) {
        // Screens use one of two adapter base classes, and the data list is read from whichever
        // this one is.
        Object adapter = rv.getAdapter();
        return adapter instanceof BaseListAdapter ? ((BaseListAdapter<CircleListResponse.RowsBean>) adapter).getData()
                : ((MyAdapter<CircleListResponse.RowsBean>) adapter).getData();
    }

    private static CircleListResponse.RowsBean row(RecyclerView rv, int i) {
        return rows(rv).get(i);
    }

    /** Index of the row with the id or text, -1 if none. */
    private static int indexOf(RecyclerView rv, String idOrText) {
        // Matching either id or text lets one helper find seeded posts by id and new posts by
        // their unique text.
        List<CircleListResponse.RowsBean> rows = rows(rv);
        for (int i = 0; i < rows.size(); i++) {
            if (idOrText.equals(rows.get(i).getId()) || idOrText.equals(rows.get(i).getCircleText())) return i;
        }
        return -1;
    }

    private static List<Integer> authorRows(RecyclerView rv, String uid) {
        List<Integer> out = new ArrayList<>();
        // Positions of every row by the given author, in list order.
        for (int i = 0; i < rows(rv).size(); i++) if (uid.equals(row(rv, i).getUid())) out.add(i);
        return out;
    }

    /** The bound row view at the position, after laying the list out tall enough to hold it. */
    private static View item(RecyclerView rv, int i) {
        // 1000 px per item plus one keeps every row inside the laid-out height, e.g. 3 items give
        // 4000 px, so each position has a bound holder.
        int height = 1000 * (rv.getAdapter().getItemCount() + 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, height);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }
}
