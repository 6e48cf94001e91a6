/*
 * Exercises the same-city post lists. It covers type lists, the user's own posts, search, paging
 * in steps of 20, detail screens and dialogs with dial, follow and collect, and deletion. Posts
 * are made through ReleaseApi as the logged-in account. Titles that must be unique carry
 * System.nanoTime(), since posts from earlier runs stay on the server. The list helpers wait until
 * the first page has at least one row, so callers never read a list before its data arrives.
 */
package com.quavilix.consortium.samecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jwfy.consortium.R;
import com.quavilix.consortium.Pages;
import com.quavilix.consortium.Requests;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.net_bean.AddCollectApi;
import com.quavilix.consortium.bean.net_bean.ReleaseApi;
import com.quavilix.consortium.bean.rxbus.DeleteFb;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.ui.HomeActivity;
import com.quavilix.consortium.ui.activity.InformationTypeActivity;
import com.quavilix.consortium.ui.activity.IssueDetailActivity;
import com.quavilix.consortium.ui.activity.RecruitmentActivity;
import com.quavilix.consortium.ui.activity.RentActivity;
import com.quavilix.consortium.ui.activity.SameCityActivity;
import com.quavilix.consortium.ui.activity.SearchActivity;
import com.quavilix.consortium.ui.fragment.RentFragment1;
import com.quavilix.consortium.ui.fragment.UserReleaseChildFragment;
import com.quavilix.consortium.ui.fragment.UserReleaseChildFragment1;
import com.quavilix.consortium.ui.fragment.UserReleaseFragment2;
import com.quavilix.consortium.ui.home_fragment.RecruitmentFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

public class PostListsTest extends SameCityTestBase {

    private static RecyclerView list(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        waitFor(() -> count(list) > 0);
        return list;
    }

    private static RecyclerView list(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        waitFor(() -> count(list) > 0);
        return list;
    }

    /**
     * Returns without waiting; callers wait through list before reading rows.
     */
    private static SearchActivity search(String keyword) {
        SearchActivity search = start(SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        tap(search, R.id.tv_search);
        return search;
    }

    /** A post by the logged-in user, made the way the publish screens make it. */
    private static String post(String typeId, String title) {
        // The title text is used for both the title and the job name.
        Requests.send(new ReleaseApi().setTypeId(typeId).setServiceState("2").setTitleName(title).setJobName(title).setDescribes("J11")
                .setLinkmanName("阿杰").setLinkmanPhone("13800000004").setSalary("100"), new Requests.Answer<HttpData<Object>>() {});
        return title;
    }

    /** The detail dialog shown over the screen once its content is in. */
    private static Dialog detailDialog() {
        // Waits for a dialog that has the collect icon, skipping any other dialog shown earlier in
        // the test.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_shoucang) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static int collectIcon(Dialog dialog) {
        // Compares resource ids: shoucang_img1 shows after collecting, shoucang_img2 when not
        // collected.
        return shadowOf(((ImageView) dialog.findViewById(R.id.iv_shoucang)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsShowThePostsOfTheirTypeMineAndTheSearchedOnes() {
        login("13800000004");
        // Type 1 posts appear in the rent list, type 5 in the recruitment and job-type lists.
        String rentTitle = post("1", "J11出租" + System.nanoTime());
        String jobTitle = post("5", "J11招聘" + System.nanoTime());
        Intent rent = new Intent().putExtra("id", "1").putExtra("jump_data", "出租转让");
        assertTrue(rowTexts(list(fragment(start(RentActivity.class, rent), RentFragment1.class))).contains(rentTitle));
        assertTrue(rowTexts(list(fragment(start(RecruitmentActivity.class), RecruitmentFragment.class))).contains(jobTitle));
        Intent jobs = new Intent().putExtra("jump_type", "jump_type_zpxx");
        assertTrue(rowTexts(list(start(InformationTypeActivity.class, jobs), R.id.order_recycler_view)).contains(jobTitle));

        // SameCityActivity lists the logged-in user's own posts of every type.
        List<String> mine = rowTexts(list(start(SameCityActivity.class), R.id.wrap_recycler_view));
        assertTrue(mine.containsAll(List.of(rentTitle, jobTitle)));
        List<String> found = rowTexts(list(search(jobTitle), R.id.recyclerView));
        // The searched title must come first, and the rent post must not match.
        assertEquals(List.of(jobTitle), found.subList(0, 1));
        assertFalse(found.contains(rentTitle));
    }

    @Test
    public void loadMoreAppendsThePageAndRefreshStartsAgainFromTheFirst() {
        login("13800000004");
        // 21 posts guarantee a second page beyond the 20 per page; posts from earlier runs can
        // only add to that.
        for (int i = 0; i < 21; i++) {
            post("2", "J11广告牌" + i);
        }
        InformationTypeActivity screen = start(InformationTypeActivity.class, new Intent().putExtra("jump_type", "jump_type_ggpdz"));
        RecyclerView rows = list(screen, R.id.order_recycler_view);
        assertEquals(20, count(rows));
        SmartRefreshLayout refresh = screen.findViewById(R.id.sm_refresh);
        // Calls the screen's own listener methods instead of gestures. Refresh must drop the
        // appended rows and return to a single page of 20.
        screen.onLoadMore(refresh);
        waitFor(() -> count(rows) > 20);
        screen.onRefresh(refresh);
        waitFor(() -> count(rows) == 20);
    }

    @Test
    public void aRowWithoutSalaryShowsNoneOfTheRowWhoseViewItReuses() {
        login("13800000004");
        String paid = post("2", "J11有薪" + System.nanoTime());
        String unpaid = "J11无薪" + System.nanoTime();
        Requests.send(new ReleaseApi().setTypeId("2").setServiceState("2").setTitleName(unpaid).setDescribes("J11")
                .setLinkmanName("阿杰").setLinkmanPhone("13800000004"), new Requests.Answer<HttpData<Object>>() {});
        RecyclerView rows = list(start(InformationTypeActivity.class, new Intent().putExtra("jump_type", "jump_type_ggpdz")), R.id.order_recycler_view);
        // Binds the unpaid post into the holder that currently shows the paid one. The reused view
        // must show only its title and "面议", with no salary text left from the earlier binding.
        RecyclerView.ViewHolder shown = rows.getChildViewHolder(rowWith(rows, paid));
        rows.getAdapter().bindViewHolder(shown, rows.getChildAdapterPosition(rowWith(rows, unpaid)));
        assertEquals(List.of(unpaid, "面议"), texts(shown.itemView));
    }

    @Test
    public void loadMoreAsksAgainForAFailedPageAndStopsAtTheLast() {
        login("13800000004");
        for (int i = 0; i < 21; i++) {
            post("3", "J11装修" + i);
        }
        InformationTypeActivity types = start(InformationTypeActivity.class, new Intent().putExtra("jump_type", "jump_type_zx"));
        loadAll(types, list(types, R.id.order_recycler_view), types.findViewById(R.id.sm_refresh));
        SameCityActivity mine = start(SameCityActivity.class);
        loadAll(mine, list(mine, R.id.wrap_recycler_view), mine.findViewById(R.id.smart));

        // A SameCityActivity driven through to destroy: a DeleteFb posted afterwards must not
        // start a refresh on its layout, which stays None after 500 ms.
        SmartRefreshLayout closed = Robolectric.buildActivity(SameCityActivity.class).setup().pause().stop().destroy().get()
                .findViewById(R.id.smart);
        RxBus.getDefault().post(new DeleteFb());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(RefreshState.None, closed.getState());
    }

    /** A load-more with the server gone ends; then loads more until the list stops growing: each page once, none past the last. */
    private static void loadAll(OnLoadMoreListener screen, RecyclerView rows, SmartRefreshLayout refresh) {
        // With the server unreachable, one load-more must end in state None instead of staying in
        // loading.
        offline(() -> {
            assertTrue(refresh.autoLoadMore());
            waitFor(() -> refresh.getState() == RefreshState.None);
        });
        // Loads until a call adds no rows; answered() lets each reply land before rows are
        // counted.
        int before;
        do {
            before = count(rows);
            screen.onLoadMore(refresh);
            answered();
        } while (count(rows) > before);
        // The last pageNo sent must equal the pages the rows fill. So the failed page was asked
        // again, and the final empty attempt did not move past the last page. With 41 rows, (41 -
        // 1) / 20 + 1 = 3.
        assertEquals("" + ((count(rows) - 1) / 20 + 1), sent("api/sameService/querySameServiceList", "pageNo"));
    }

    @Test
    public void detailDialsAndFollowsThePosterAndTheDialogsCollect() {
        login("13800000004");
        // Searches posts already on the server; the detail checks rely on their fixed poster and
        // phone.
        SearchActivity search = search("便利店");
        list(search, R.id.recyclerView);
        tap(rowWith(search.findViewById(R.id.recyclerView), "便利店夜班兼职"));
        Activity detail = next(search);
        TextView poster = detail.findViewById(R.id.tv_user_name);
        waitFor(() -> poster.getText().toString().equals("邻家便利店"));
        assertEquals("便利店夜班兼职", ((TextView) detail.findViewById(R.id.tv_gsmc)).getText().toString());
        tap(detail, R.id.ll_call);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call row opens the dialler with the poster's number; it does not call directly.
        assertEquals("tel:13800000003", dial.getDataString());
        TextView follow = detail.findViewById(R.id.tv_gz);
        String before = follow.getText().toString();
        // The toast order depends on the starting label, so two taps return it to where it began,
        // whatever earlier runs left on the server.
        for (String toast : before.equals("关注") ? new String[]{"已关注", "已取消"} : new String[]{"已取消", "已关注"}) {
            tap(follow);
            waitFor(() -> toast.equals(lastToast()));
        }
        assertEquals(before, follow.getText().toString());

        Intent rent = new Intent().putExtra("id", "1").putExtra("jump_data", "出租转让");
        tap(rowWith(list(fragment(start(RentActivity.class, rent), RentFragment1.class)), "临街商铺转让"));
        Dialog rentDialog = detailDialog();
        assertEquals("临街商铺转让", ((TextView) rentDialog.findViewById(R.id.tv_title)).getText().toString());
        // A post not yet collected shows shoucang_img2; two taps must collect and then uncollect
        // it.
        assertEquals(R.drawable.shoucang_img2, collectIcon(rentDialog));
        tap(rentDialog, R.id.iv_shoucang);
        waitFor(() -> collectIcon(rentDialog) == R.drawable.shoucang_img1);
        tap(rentDialog, R.id.iv_shoucang);
        waitFor(() -> collectIcon(rentDialog) == R.drawable.shoucang_img2);

        RecruitmentActivity jobs = start(RecruitmentActivity.class);
        tap(rowWith(list(fragment(jobs, RecruitmentFragment.class)), "招聘水果店店员"));
        Dialog jobDialog = detailDialog();
        // The job dialog's contact button dials that post's number.
        tap(jobDialog, R.id.tv_contact);
        assertEquals("tel:13800000002", shadowOf(jobs).getNextStartedActivity().getDataString());
        tap(jobDialog, R.id.iv_shoucang);
        waitFor(() -> "已收藏".equals(lastToast()));
        tap(jobDialog, R.id.iv_shoucang);
        waitFor(() -> "已取消".equals(lastToast()));
    }

    @Test
    public void sameCityDeleteModeDeletesTheTappedPost() {
        login("13800000004");
        String title = post("5", "J11待删" + System.nanoTime());
        SameCityActivity mine = start(SameCityActivity.class);
        // Tapping one's own post opens IssueDetailActivity in delete mode, where the call button
        // reads "删除发布".
        tap(rowWith(list(mine, R.id.wrap_recycler_view), title));
        Activity detail = next(mine);
        assertTrue(detail instanceof IssueDetailActivity);
        TextView shown = detail.findViewById(R.id.tv_gsmc);
        waitFor(() -> shown.getText().toString().equals(title));
        assertEquals("删除发布", ((TextView) detail.findViewById(R.id.tv_call)).getText().toString());
        tap(detail, R.id.ll_call);
        waitFor(detail::isFinishing);
        assertEquals("删除成功", lastToast());
        // The list screen underneath drops the deleted post without being refreshed by hand.
        waitFor(() -> !rowTexts(mine.findViewById(R.id.wrap_recycler_view)).contains(title));
    }

    @Test
    public void profilePagesListMyPostsAndCollectionsAndDeleteAfterConfirm() {
        login("13800000004");
        String title = post("1", "J11我的出租" + System.nanoTime());
        HomeActivity home = start(HomeActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.home_me);
        tap(home, R.id.tv_zufang);
        RecyclerView myRents = list(fragment(home, UserReleaseChildFragment.class));
        tap(rowWith(myRents, title));
        Dialog dialog = detailDialog();
        tap(dialog, R.id.iv_shoucang);
        waitFor(() -> collectIcon(dialog) == R.drawable.shoucang_img1);
        tap(dialog, R.id.ll_back);
        // rl_butto3 switches to the collections page, which must now list the post collected in
        // the dialog.
        tap(home, R.id.rl_butto3);
        RecyclerView collected = list(fragment(home, UserReleaseFragment2.class));
        waitFor(() -> rowTexts(collected).contains(title));

        tap(home, R.id.rl_button1);
        // Deleting from the profile list needs the confirm button of the dialog that opens.
        tap(rowWith(myRents, title).findViewById(R.id.tv_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_qued));
        waitFor(() -> "删除成功".equals(lastToast()));
        assertFalse(rowTexts(myRents).contains(title));
    }

    @Test
    public void myPostsRentsAndCollectionsPageToTheEnd() {
        login("13800000004");
        post("5", "J11招聘甲");
        post("5", "J11招聘乙");
        // Collects two posts by id so the collections page has rows to page through.
        for (String id : new String[]{"501", "504"}) {
            Requests.send(new AddCollectApi().setCollectId(id).setType(1), new Requests.Answer<HttpData<Object>>() {});
        }
        Intent rent = new Intent().putExtra("id", "1").putExtra("jump_data", "出租转让");
        // Every list here, including both my-post pages and collections, must page through to its
        // end.
        Pages.assertPagesToTheEnd(fragment(start(RentActivity.class, rent), RentFragment1.class));
        HomeActivity home = start(HomeActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.home_me);
        Pages.assertPagesToTheEnd(fragment(home, UserReleaseChildFragment1.class));
        Pages.assertPagesToTheEnd(fragment(home, UserReleaseChildFragment.class));
        tap(home, R.id.rl_butto3);
        Pages.assertPagesToTheEnd(fragment(home, UserReleaseFragment2.class));
    }
}
