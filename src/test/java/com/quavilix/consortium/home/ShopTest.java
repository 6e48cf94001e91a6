/*
 * Robolectric tests of the shop screen for shop id 11, started with the same extras a shop row
 * puts. They check its title, its three tab pages and what each page lists from the stub server,
 * and that goods taps on a tab, on search results and on the category screen open the goods detail
 * with the goods id and shop id. The private helpers `fragment` and `page` look up a tab's
 * fragment among those the activity's fragment manager holds, so a tab must already be attached
 * before its page is read.
 */
package com.quavilix.consortium.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jwfy.consortium.R;
import com.quavilix.consortium.adapter.ShopDetailFragmentAdapter;
import com.quavilix.consortium.Pages;
import com.quavilix.consortium.ui.activity.NewGoodsDetailActivity;
import com.quavilix.consortium.ui.activity.ShopDetailActivity;
import com.quavilix.consortium.ui.activity.ShopeClassificationActivty;
import com.quavilix.consortium.ui.fragment.ShopDetailFragment1;
import com.quavilix.consortium.ui.fragment.ShopDetailFragment2;
import com.quavilix.consortium.ui.fragment.ShopDetailFragment3;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ShopTest extends HomeTestBase {

    /**
     * Gives the root view of the first attached fragment of the type, which is null if that
     * fragment has not built its view yet.
     */
    private static View page(ShopDetailActivity shop, Class<? extends Fragment> type) {
        return fragment(shop, type).getView();
    }

    private static Fragment fragment(ShopDetailActivity shop, Class<? extends Fragment> type) {
        // Walks the attached fragments in order and returns the first that is an instance of the
        // type, so subclasses match too. When none is attached it fails with an AssertionError
        // naming the class, not a later NullPointerException.
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * The image URL points at the stub server's files path. The id "11" is what the goods detail
     * intents must later carry as shopId.
     */
    private static ShopDetailActivity shop11() {
        // As NewFragmentB's row tap opens it.
        return start(ShopDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("imgurl", server.url() + "files/seed-shop11.png").putExtra("shopeName", "鲜果小铺").putExtra("id", "11"));
    }

    @Test
    public void shopPagesListItsGoodsSearchAndCategories() {
        ShopDetailActivity shop = shop11();
        // The shop name passed as an extra must appear among the texts under the back view.
        assertTrue(texts(shop.findViewById(R.id.tv_back)).contains("鲜果小铺"));
        // The three tab labels, read from text1 to text3 in order.
        assertEquals(List.of("全部", "优惠", "抢购"), Stream.of(R.id.text1, R.id.text2, R.id.text3)
                .map(id -> ((TextView) shop.findViewById(id)).getText().toString()).collect(Collectors.toList()));
        View all = shop.findViewById(R.id.viewPager);
        // Both the apple and the fruit-platter goods must show on the all-goods pager before any
        // row is inspected.
        waitFor(() -> find(all, "红富士苹果 5斤装") != null && find(all, "缤纷果切拼盘") != null);
        // Shown rows keep their images for the next time they are bound.
        RecyclerView goodsList = page(shop, ShopDetailFragment1.class).findViewById(R.id.recyclerView);
        // Looks up the apple goods in the adapter's data and expects two images on it.
        assertEquals(2, ((ShopDetailFragmentAdapter) goodsList.getAdapter()).getData().stream()
                .filter(g -> g.getArticleTitle().equals("红富士苹果 5斤装")).findFirst().get().getArticleImgList().size());
        // The second tab button moves the pager to item 1.
        shop.findViewById(R.id.rl_butto2).performClick();
        assertEquals(1, ((ViewPager) all).getCurrentItem());
        // With the pager on item 1, the ViewPager's default off-screen limit of one keeps pages 0
        // to 2 attached, so the discount and rush fragments can both be looked up.
        View discount = page(shop, ShopDetailFragment2.class), rush = page(shop, ShopDetailFragment3.class);
        waitFor(() -> find(discount, "海南香蕉 3斤") != null && find(rush, "缤纷果切拼盘") != null);
        // Each tab filters its goods: the apples are not on the discount page and the bananas are
        // not on the rush page.
        assertNull(find(discount, "红富士苹果 5斤装"));
        assertNull(find(rush, "海南香蕉 3斤"));
        tap(rush, "缤纷果切拼盘");
        Intent goods = opened(shop, NewGoodsDetailActivity.class);
        // A rush-page tap must send goods 33 of shop 11 with activityType "1".
        assertEquals("33", goods.getStringExtra("id"));
        assertEquals("11", goods.getStringExtra("shopId"));
        assertEquals("1", goods.getStringExtra("activityType"));

        shop.findViewById(R.id.ll_search).performClick();
        Activity search = next(shop);
        EditText key = search.findViewById(R.id.et_search);
        key.setText("苹果");
        // Sends the IME search action, as the keyboard's search key would, after the key word is
        // typed.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tap(search.findViewById(R.id.recyclerView1), "红富士苹果 5斤装");
        Intent found = opened(search, NewGoodsDetailActivity.class);
        // The apple result opens goods 31, still tied to shop 11.
        assertEquals("31", found.getStringExtra("id"));
        assertEquals("11", found.getStringExtra("shopId"));

        shop.findViewById(R.id.tv_fl).performClick();
        Activity kinds = next(shop);
        assertTrue(kinds instanceof ShopeClassificationActivty);
        // recyclerView2 holds the goods of the selected category. Before any pick it has the
        // bananas but not the fruit platter.
        View grid = kinds.findViewById(R.id.recyclerView2);
        waitFor(() -> find(grid, "海南香蕉 3斤") != null);
        assertNull(find(grid, "缤纷果切拼盘"));
        // Picking the category row in recyclerView1 loads that category's goods into the same
        // grid, after which the platter can be tapped.
        tap(kinds.findViewById(R.id.recyclerView1), "果切果盘");
        tap(grid, "缤纷果切拼盘");
        assertEquals("33", opened(kinds, NewGoodsDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void allGoodsPageToTheEndAndAFailedPageComesAgain() {
        // Runs the shared paging check on the all-goods fragment of a freshly started shop screen.
        Pages.assertPagesToTheEnd(fragment(shop11(), ShopDetailFragment1.class));
    }
}
