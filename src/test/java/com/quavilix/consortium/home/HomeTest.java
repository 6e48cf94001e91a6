/*
 * Robolectric tests of the home screen after logging in, covering its tabs and the screens they
 * open. They check bottom navigation and double back to exit, and the real-name gate before
 * publishing. They also check each tab's texts and taps, that a destroyed home releases its bus
 * subscriptions, that empty answers leave lists empty, and that paging survives a failed load.
 * Tabs are either the fragments the activity already holds (page) or new fragments added over the
 * content view (shown). Location answers are handed to the tabs by hand through located and
 * locatedAt. Fixed, opened with try-with-resources, puts canned answers in place, and answered
 * waits for the replies.
 */
package com.quavilix.consortium.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.jwfy.consortium.R;
import com.quavilix.consortium.adapter.HomeAChildItemAdapter2;
import com.quavilix.consortium.bean.java_bean.LoginBean;
import com.quavilix.consortium.bean.rxbus.Isreal;
import com.quavilix.consortium.bean.rxbus.ModifyBy;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.ui.HomeActivity;
import com.quavilix.consortium.ui.home_fragment.HomeFragmentA;
import com.quavilix.consortium.ui.home_fragment.HomeFragmentB;
import com.quavilix.consortium.ui.home_fragment.HomeFragmentC;
import com.quavilix.consortium.ui.home_fragment.HomeFragmentD;
import com.quavilix.consortium.ui.home_fragment.NewFragmentA;
import com.quavilix.consortium.ui.home_fragment.NewFragmentB;
import com.quavilix.consortium.ui.home_fragment.NewFragmentC;
import com.quavilix.consortium.ui.home_fragment.NewFragmentD;
import com.quavilix.consortium.ui.home_fragment.RecruitmentFragment;
import com.quavilix.consortium.ui.activity.NewGoodsDetailActivity;
import com.quavilix.consortium.ui.activity.NewReleaseActivity;
import com.quavilix.consortium.ui.activity.NewSearchActivity;
import com.quavilix.consortium.ui.activity.NewShoppingCartActivity;
import com.quavilix.consortium.ui.activity.OrderActivity;
import com.quavilix.consortium.ui.activity.PersonalInformationActivity;
import com.quavilix.consortium.ui.activity.RealNameAuthenticationActivity;
import com.quavilix.consortium.ui.activity.RecruitmentActivity;
import com.quavilix.consortium.ui.activity.RentActivity;
import com.quavilix.consortium.ui.activity.ShopDetailActivity;
import com.quavilix.consortium.ui.activity.UserSettingActivity;
import com.quavilix.consortium.ui.activity.WebActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends HomeTestBase {

    /**
     * Every test except the bus-counting one starts here; login must land on HomeActivity, or the
     * cast below would fail.
     */
    private static HomeActivity home() {
        Activity home = login("13800000001");
        assertTrue(home instanceof HomeActivity);
        return (HomeActivity) home;
    }

    /**
     * Returns the first fragment of the exact type among those the manager holds. If none is found
     * it throws an AssertionError naming the type, so a missing tab fails the test clearly.
     */
    private static <T extends Fragment> T page(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Shows the tab over the home screen, as CircleTest shows HomeFragmentC. */
    private static <T extends Fragment> T shown(HomeActivity home, T tab) {
        // commitNow runs the transaction synchronously, so the returned fragment already has its
        // view and can be queried at once.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    @Test
    public void tabsSwitchPagesPublishOpensPostingAndBackTwiceLeaves() {
        HomeActivity home = home();
        BottomNavigationView nav = home.findViewById(R.id.bv_home_navigation);
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        // Index i of this array must match pager page i. The loop walks from the last tab down, so
        // each selection differs from the one before it.
        int[] tabs = {R.id.menu_home, R.id.home_found, R.id.home_nav_qzi, R.id.home_me};
        for (int i = tabs.length - 1; i >= 0; i--) {
            nav.setSelectedItemId(tabs[i]);
            assertEquals(i, pager.getCurrentItem());
        }
        // The message item has no page; selecting it opens the posting screen instead.
        nav.setSelectedItemId(R.id.home_nav_message);
        opened(home, NewReleaseActivity.class);

        // The first back press only shows the exit hint; the activity must still be running.
        home.onBackPressed();
        assertEquals(home.getString(R.string.home_exit_hint), lastToast());
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        // The second press finishes the activity only after the main looper is advanced 400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(home.isFinishing());
    }

    @Test
    public void unverifiedUserIsAskedForRealNameBeforePublishing() {
        HomeActivity home = home();
        // isReal is set to 1 and Isreal is posted on the bus, so the home screen takes up the new
        // flag before the publish item is pressed.
        SharedPreferencesUtils.setParam(home, "isReal", 1);
        RxBus.getDefault().post(new Isreal());
        ((BottomNavigationView) home.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.home_nav_message);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("请实名认证后再来发布消息吧～"));
        // The dialog's tv_text is the button that leads to real-name authentication.
        dialog.findViewById(R.id.tv_text).performClick();
        opened(home, RealNameAuthenticationActivity.class);
    }

    @Test
    public void homeTabShowsBannersServicesAndNearbyAds() throws Exception {
        HomeActivity home = home();
        NewFragmentA tab = page(home, NewFragmentA.class);
        View a = tab.getView();
        tap(a, "招聘");
        opened(home, RecruitmentActivity.class);
        tap(a, "出租转让");
        Intent rent = opened(home, RentActivity.class);
        // The rent entry passes its type id "1" and its own label as jump_data.
        assertEquals("1", rent.getStringExtra("id"));
        assertEquals("出租转让", rent.getStringExtra("jump_data"));
        // The ads come after AMap's first callback (an error here, at 0,0).
        located(tab);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The list's first row is there before any ads, so a count above 1 means the ad rows have
        // arrived. Scrolling to 1 lays the row out so tap can find its text.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        list.scrollToPosition(1);
        tap(list, "红富士苹果 5斤装");
        Intent goods = opened(home, NewGoodsDetailActivity.class);
        assertEquals("31", goods.getStringExtra("id"));
        assertEquals("11", goods.getStringExtra("shopId"));
        // The banner widget's first child is its ViewPager; the seed holds three banners.
        ViewPager banners = (ViewPager) ((android.view.ViewGroup) a.findViewById(R.id.bga_banner)).getChildAt(0);
        assertEquals(3, banners.getAdapter().getCount());
        banners.getChildAt(0).performClick();
        // The first seeded banner's page, served by the replacement server.
        Intent web = opened(home, WebActivity.class);
        // Starting WebActivity with the captured intent shows which URL its WebView loads. The URL
        // must point at the test server, and fetching it must return the seeded page.
        String url = shadowOf((WebView) start(WebActivity.class, web).findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(server.url() + "files/banner-41.html", url);
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("新鲜水果节"));
        }
        a.findViewById(R.id.ll_search).performClick();
        opened(home, NewSearchActivity.class);
    }

    @Test
    public void merchantsTabListsNearbyShopsAndOpensOne() {
        HomeActivity home = home();
        NewFragmentB tab = page(home, NewFragmentB.class);
        View b = tab.getView();
        // The merchants tab also waits for a location answer before asking for nearby shops.
        located(tab);
        waitFor(() -> find(b, "邻家便利店") != null);
        assertTrue(texts(b).contains("营业中"));
        assertTrue(texts(b).stream().anyMatch(t -> t.startsWith("距离：")));
        tap(b, "鲜果小铺");
        Intent shop = opened(home, ShopDetailActivity.class);
        assertEquals("11", shop.getStringExtra("id"));
        // The shop's name is passed under the "shopeName" key, spelled as the screen reads it.
        assertEquals("鲜果小铺", shop.getStringExtra("shopeName"));
        assertNotNull(shop.getStringExtra("imgurl"));
    }

    @Test
    public void meTabShowsTheProfileReloadsItAndOpensItsEntries() {
        HomeActivity home = home();
        View d = page(home, NewFragmentD.class).getView();
        assertTrue(texts(d).contains("小林") && texts(d).contains("爱逛街的上班族"));
        // The stored user_info JSON is read, given a new nickname and written back; posting
        // ModifyBy makes the tab reload it. The check follows the post with no wait, so the redraw
        // must happen during post itself.
        LoginBean user = new Gson().fromJson((String) SharedPreferencesUtils.getParam(home, "user_info", ""), LoginBean.class);
        user.setNickname("小林2");
        SharedPreferencesUtils.setParam(home, "user_info", new Gson().toJson(user));
        RxBus.getDefault().post(new ModifyBy());
        assertTrue(texts(d).contains("小林2"));

        // The two arrays are parallel: tapping entries[i] must open screens[i].
        int[] entries = {R.id.ll_shope_car, R.id.ll_order, R.id.iv_user_header, R.id.ll_setting};
        Class<?>[] screens = {NewShoppingCartActivity.class, OrderActivity.class, PersonalInformationActivity.class, UserSettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            d.findViewById(entries[i]).performClick();
            waitFor(() -> true);
            opened(home, screens[i]);
        }
        // rl_butto3 switches the inner pager to page 2 and shows that page's underline.
        d.findViewById(R.id.rl_butto3).performClick();
        assertEquals(2, ((ViewPager) d.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, d.findViewById(R.id.v_line3).getVisibility());
    }

    @Test
    public void aClosedHomeAndItsTabsLeaveTheBus() throws Exception {
        // login runs first so the count below excludes its own subscriptions; a second
        // HomeActivity is then built and driven through create and start by hand.
        login("13800000001");
        int before = busSubscriptions();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).create().start();
        for (Fragment tab : new Fragment[]{HomeFragmentA.newInstance(), HomeFragmentC.newInstance(), HomeFragmentD.newInstance(),
                NewFragmentC.newInstance(), NewFragmentD.newInstance()}) {
            shown(controller.get(), tab);
        }
        // Across the activity and the five tabs, ten subscriptions are added, and destroying the
        // activity must drop all of them.
        assertEquals(before + 10, busSubscriptions());
        controller.destroy();
        assertEquals(before, busSubscriptions());
    }

    @Test
    public void answersWithoutDataLeaveTheHomeListsEmpty() throws Exception {
        HomeActivity home = home();
        // While this answer with null data is in place, both lists must end with zero items rather
        // than fail.
        try (Fixed nulls = new Fixed("{\"code\":1000000,\"data\":null}")) {
            HomeFragmentA a = shown(home, HomeFragmentA.newInstance());
            RecruitmentFragment jobs = shown(home, RecruitmentFragment.newInstance());
            answered();
            assertEquals(0, ((RecyclerView) a.getView().findViewById(R.id.type_recyclerview)).getAdapter().getItemCount());
            assertEquals(0, ((RecyclerView) jobs.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        }
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgainAndAnotherGoodsTypeStartsAtItsFirstPage() throws Exception {
        HomeActivity home = home();
        HomeFragmentB goods = shown(home, HomeFragmentB.newInstance());
        NewFragmentA ads = page(home, NewFragmentA.class);
        NewFragmentC circles = shown(home, NewFragmentC.newInstance());
        // Each of these five tabs is both a refresh listener and a load-more listener, which the
        // cast below relies on.
        List<Fragment> tabs = Arrays.asList(shown(home, HomeFragmentA.newInstance()), goods,
                shown(home, RecruitmentFragment.newInstance()), circles, ads);
        answered();
        // The answer reports 41 rows in total but returns none, so load more is never stopped for
        // running out of data.
        try (Fixed pages = new Fixed("{\"code\":1000000,\"data\":{\"total\":41,\"rows\":[],\"typeList\":[],\"bannerList\":[]}}")) {
            for (Fragment tab : tabs) {
                OnRefreshLoadMoreListener list = (OnRefreshLoadMoreListener) tab;
                // NewFragmentC names its refresh layout circle_srl; the others use smart.
                SmartRefreshLayout layout = tab.getView().findViewById(tab instanceof NewFragmentC ? R.id.circle_srl : R.id.smart);
                // Three pages; the ads' first page comes with a fix.
                if (tab == ads) {
                    locatedAt(ads, 30.275, 120.135);
                } else {
                    list.onRefresh(layout);
                }
                answered();
                list.onLoadMore(layout);
                answered();
                // The 500 makes the third page fail. After status is set back and bodies is
                // cleared, the retry must request page 3 again, so a failed load does not advance
                // the page counter. The tab's class name is the failure message.
                pages.status = 500;
                list.onLoadMore(layout);
                answered();
                pages.status = 200;
                pages.bodies.clear();
                list.onLoadMore(layout);
                answered();
                assertEquals(tab.getClass().getSimpleName(), 3, pages.lastPage());
            }
            // Choosing another goods type restarts that list, so the next request must ask for
            // page 1.
            tap(goods.getView(), "限时抢购");
            answered();
            assertEquals(1, pages.lastPage());
        }
        // The emptied feed leaves the bus: later tests' like events carry other lists' positions.
        home.getSupportFragmentManager().beginTransaction().remove(circles).commitNow();
    }

    @Test
    public void aRealFixAfterAnErrorReloadsTheNearbyAdsAndShops() {
        HomeActivity home = home();
        NewFragmentA a = page(home, NewFragmentA.class);
        NewFragmentB b = page(home, NewFragmentB.class);
        // Both tabs first get the error answer, which gives them the nearby lists for no
        // coordinates.
        located(a);
        located(b);
        RecyclerView list = a.getView().findViewById(R.id.recyclerView);
        // The list's adapter joins two adapters; the second holds the ad rows.
        HomeAChildItemAdapter2 adRows = (HomeAChildItemAdapter2) ((ConcatAdapter) list.getAdapter()).getAdapters().get(1);
        waitFor(() -> adRows.getItemCount() == 3 && find(b.getView(), "邻家便利店") != null);
        assertEquals("31", adRows.getData().get(0).getArticleId());
        // At the second shop its goods and the shop itself come first.
        locatedAt(a, 30.275, 120.135);
        locatedAt(b, 30.275, 120.135);
        // After the real fix both tabs must reload: the first ad changes from 31 to 35, and the
        // nearer shop moves above the other.
        waitFor(() -> "35".equals(adRows.getData().get(0).getArticleId())
                && texts(b.getView()).indexOf("邻家便利店") < texts(b.getView()).indexOf("鲜果小铺"));
    }
}
