/*
 * Robolectric tests of three search screens and the shop classification screen. A keyword is typed
 * and submitted through the keyboard's search action, a search button or a search icon. The tests
 * then tap results that either open a detail dialog or start a detail screen. They check that a
 * blank keyword is refused with a toast and that a refresh without a keyword stops spinning.
 * Paging is tested by forcing pageSize to 1 through reflection, so the few seeded goods span
 * several pages.
 */
package com.quavilix.consortium.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jwfy.consortium.R;
import com.quavilix.consortium.ui.activity.IssueDetailActivity;
import com.quavilix.consortium.ui.activity.NewSearchActivity;
import com.quavilix.consortium.ui.activity.NewSearchActivity1;
import com.quavilix.consortium.ui.activity.SearchActivity;
import com.quavilix.consortium.ui.activity.ShopeClassificationActivty;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

public class SearchTest extends HomeTestBase {

    /**
     * The keyword is submitted the way the keyboard's search key would submit it, through
     * onEditorAction with IME_ACTION_SEARCH.
     */
    private static void search(Activity screen, String keyword) {
        EditText key = screen.findViewById(R.id.et_search);
        key.setText(keyword);
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * getLatestDialog keeps returning the last dialog created, even after it is dismissed. Waiting
     * until it differs from the given one, and is showing, is what tells a new dialog apart.
     */
    private static Dialog dialogAfter(Dialog before) {
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void searchFindsPostsAndShowsTheirDetail() {
        NewSearchActivity screen = start(NewSearchActivity.class);
        View list = screen.findViewById(R.id.recyclerView1);
        search(screen, "地铁口");
        // The latest dialog is captured before the tap, so dialogAfter waits for the one the tap
        // opens.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(list, "地铁口两室一厅出租");
        Dialog rent = dialogAfter(before);
        assertTrue(texts(rent.getWindow().getDecorView()).contains("价格:¥ 3500/月"));
        rent.dismiss();

        search(screen, "夜班");
        tap(list, "便利店夜班兼职");
        // The dismissed rent dialog is still the latest, so it is what the job dialog must differ
        // from.
        Dialog job = dialogAfter(rent);
        assertTrue(texts(job.getWindow().getDecorView()).contains("薪资：25元/时/月"));

        SearchActivity old = start(SearchActivity.class);
        old.<EditText>findViewById(R.id.et_search).setText("商铺");
        old.findViewById(R.id.tv_search).performClick();
        tap(old.findViewById(R.id.recyclerView), "临街商铺转让");
        // The old search screen opens a post's detail as a separate screen, passing jump_type
        // "502", not a dialog.
        assertEquals("502", opened(old, IssueDetailActivity.class).getStringExtra("jump_type"));
    }

    @Test
    public void anEmptyKeywordIsRefusedWithAMessage() {
        Intent inShop = new Intent(RuntimeEnvironment.getApplication(), NewSearchActivity1.class).putExtra("shopeId", "11");
        for (Activity screen : new Activity[]{start(NewSearchActivity.class), start(NewSearchActivity1.class, inShop)}) {
            // The toast record is cleared before each screen, so lastToast cannot return the
            // previous screen's message.
            ShadowToast.reset();
            // A keyword of only spaces is refused the same way as an empty one.
            search(screen, "  ");
            assertEquals("请输入搜索内容", lastToast());
        }
        SearchActivity old = start(SearchActivity.class);
        ShadowToast.reset();
        old.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", lastToast());
    }

    /** Shrinks the screen's page size, so that the seed's few goods span pages. */
    private static void pageSize(Activity screen, int size) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class itself, so the screen class must
        // declare an int field named pageSize; setAccessible lets a private field be written.
        Field field = screen.getClass().getDeclaredField("pageSize");
        field.setAccessible(true);
        field.setInt(screen, size);
    }

    @Test
    public void theSearchIconSearchesAndARefreshWithNoKeywordEnds() {
        Intent inShop = new Intent(RuntimeEnvironment.getApplication(), NewSearchActivity1.class).putExtra("shopeId", "11");
        for (Activity screen : new Activity[]{start(NewSearchActivity.class), start(NewSearchActivity1.class, inShop)}) {
            SmartRefreshLayout smart = screen.findViewById(R.id.smart);
            ShadowToast.reset();
            // A refresh with no keyword must show the prompt and then stop refreshing. Two seconds
            // on the main looper give the layout time to finish.
            smart.autoRefresh();
            waitFor(() -> "请输入搜索内容".equals(lastToast()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(smart.isRefreshing());
        }
        NewSearchActivity posts = start(NewSearchActivity.class);
        posts.<EditText>findViewById(R.id.et_search).setText("夜班");
        // The icon submits the typed keyword just as the keyboard's search action does.
        posts.findViewById(R.id.iv_search).performClick();
        waitFor(() -> find(posts.findViewById(R.id.recyclerView1), "便利店夜班兼职") != null);
        NewSearchActivity1 shop = start(NewSearchActivity1.class, inShop);
        shop.<EditText>findViewById(R.id.et_search).setText("苹果");
        shop.findViewById(R.id.iv_search).performClick();
        waitFor(() -> find(shop.findViewById(R.id.recyclerView1), "红富士苹果 5斤装") != null);
    }

    @Test
    public void pagedGoodsStopAtTheLastPageAndANewKeywordStartsAtTheFirst() throws Exception {
        NewSearchActivity1 shop = start(NewSearchActivity1.class,
                new Intent(RuntimeEnvironment.getApplication(), NewSearchActivity1.class).putExtra("shopeId", "11"));
        pageSize(shop, 1);
        View found = shop.findViewById(R.id.recyclerView1);
        search(shop, "斤"); // apples, then bananas
        waitFor(() -> find(found, "红富士苹果 5斤装") != null);
        // With one item per page, load more must bring the second match.
        shop.onLoadMore(shop.findViewById(R.id.smart));
        waitFor(() -> find(found, "海南香蕉 3斤") != null);
        search(shop, "果"); // apples, then the fruit platter
        // The new keyword replaces the list instead of appending to it, so the bananas from the
        // old search vanish and the apples come back as page 1.
        waitFor(() -> find(found, "海南香蕉 3斤") == null);
        assertNotNull(find(found, "红富士苹果 5斤装"));

        ShopeClassificationActivty kinds = start(ShopeClassificationActivty.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopeClassificationActivty.class).putExtra("id", "11"));
        View grid = kinds.findViewById(R.id.recyclerView2);
        waitFor(() -> find(grid, "海南香蕉 3斤") != null);
        // The size is shrunk only after the first load has shown the bananas, so the reload after
        // the category tap is the first one that pages by one.
        pageSize(kinds, 1);
        tap(kinds.findViewById(R.id.recyclerView1), "时令水果");
        waitFor(() -> find(grid, "海南香蕉 3斤") == null);
        SmartRefreshLayout smart = kinds.findViewById(R.id.smart);
        kinds.onLoadMore(smart);
        waitFor(() -> find(grid, "海南香蕉 3斤") != null);
        // The second load more finds nothing left, and the footer shows its no-more-data text.
        kinds.onLoadMore(smart);
        waitFor(() -> texts(smart).contains("No More Data"));
    }
}
