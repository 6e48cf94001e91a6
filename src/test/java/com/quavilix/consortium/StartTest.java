/*
 * Start-up tests. launch() starts LauncherActivity, requires it to finish, and builds what it
 * started. One test walks the three-page guide to login and checks that the next launch skips the
 * guide. One checks that a stored login opens the home or store screen by account. One builds each
 * of the app's own activities with fixed extras under both accounts and gathers every failure.
 */
package com.quavilix.consortium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.jwfy.consortium.R;
import com.quavilix.consortium.bean.java_bean.HomeBannerListBean;
import com.quavilix.consortium.bean.java_bean.GoodsBean;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.storebusiness.activity.StoreManagerActivity;
import com.quavilix.consortium.ui.HomeActivity;
import com.quavilix.consortium.ui.LauncherActivity;
import com.quavilix.consortium.ui.activity.NewLoginActivity;
import com.quavilix.consortium.ui.activity.PageActivity;
import com.quavilix.consortium.widget.NoScrollViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StartTest extends AppTestBase {

    /**
     * The launcher must forward rather than stay open; next then builds the screen it chose.
     */
    private static Activity launch() {
        Activity launcher = start(LauncherActivity.class);
        assertTrue(launcher.isFinishing());
        return next(launcher);
    }

    @Test
    public void theGuidesLastPageOpensLoginAndTheNextStartSkipsTheGuide() {
        Activity guide = launch();
        assertEquals(PageActivity.class, guide.getClass());
        // The guide's ViewPager is the banner view's first child, and the guide must have three
        // pages.
        ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(R.id.bga_banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumping without smooth scroll puts index 2, the last page, in place once the looper has
        // idled.
        pager.setCurrentItem(2, false);
        waitFor(() -> true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The child whose left edge equals the pager's scroll offset is the page on screen;
            // only that page is clicked.
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
            }
        }
        assertEquals(NewLoginActivity.class, next(guide).getClass());
        // A second launch in the same test now goes straight to login, so what the guide stored is
        // kept.
        assertEquals(NewLoginActivity.class, launch().getClass());
    }

    @Test
    public void aStoredLoginStartsOnTheScreenOfItsUserType() {
        // first_login is written directly so this launch gets past the guide without walking it.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "first_login", "FRISTER_LOGIN");
        login("13800000001");
        // user_type "1" must lead to HomeActivity with a four-page pager. The second account's
        // launch below gets no user_type from the test.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "user_type", "1");
        Activity home = launch();
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(4, ((NoScrollViewPager) home.findViewById(R.id.vp_home_pager)).getCount());

        login("13800000002");
        assertEquals(StoreManagerActivity.class, launch().getClass());
    }

    @Test
    public void everyScreenOpens() throws Exception {
        List<String> failed = new ArrayList<>();
        // Buyer screens first, then the store's as a merchant; the circle screens that need a post are the circle tests'.
        for (String phone : new String[]{"13800000001", "13800000002"}) {
            // Each account logs in before its screens are built, so screens that read the session
            // find one.
            login(phone);
            for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                // Only the app's own activities are built. Storebusiness screens are built for the
                // number ending in 2 and the rest for the one ending in 1, and two circle screens
                // are skipped.
                boolean store = info.name.contains(".storebusiness.");
                if (!info.name.startsWith("com.quavilix") || store != phone.endsWith("2")
                        || info.name.endsWith("CircleCommentActivity") || info.name.endsWith("CircleDetailDialog")) {
                    continue;
                }
                // Every screen gets the same extras: ids as strings, shopId "11", an empty goods
                // list and jump_type "1". The next branch replaces jump_type for two screens that
                // read it as another type, one of them also getting a one-item url list on the
                // stub server's file.
                Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), info.name)
                        .putExtra("id", "1").putExtra("goods_id", "1").putExtra("order_id", "1").putExtra("shopId", "11")
                        .putExtra("jump_data", new ArrayList<GoodsBean>()).putExtra("jump_type", "1");
                if (info.name.endsWith("WebActivity")) {
                    intent.putExtra("jump_type", new HomeBannerListBean.BannerListBean());
                } else if (info.name.endsWith("PicSelectActivity")) {
                    intent.putExtra("jump_type", 1).putExtra("url", new ArrayList<>(Collections.singletonList(server.url() + "files/seed-1.png")));
                }
                // Any Throwable, including assertion errors and exceptions during setup, is
                // recorded instead of thrown, so one run lists every broken screen.
                try {
                    Activity screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
                    waitFor(() -> true);
                    // A nonzero decor width shows the window was laid out.
                    assertTrue(screen.getWindow().getDecorView().getWidth() > 0);
                } catch (Throwable e) {
                    failed.add(info.name + ": " + e);
                }
            }
        }
        // Comparing with the empty string makes a failure message that lists each failed screen on
        // its own line.
        assertEquals("", String.join("\n", failed));
    }
}
