/*
 * Robolectric tests of the two cart screens, NewShoppingCartActivity and ShoppingCartActivity,
 * each fed by a server cart that `cart(...)` resets first. A cart lists each shop row followed by
 * its goods rows. Ticking a shop ticks its goods, and the total is shown with two decimals.
 * Settling hands AffirmOrderActivity the total, the ticked goods lines and order_type 1. Edit mode
 * turns the settle button into a delete button. The last test checks the login-expired message and
 * that destroyed screens ignore a PayBean posted later.
 */
package com.quavilix.consortium.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import com.jwfy.consortium.R;
import com.quavilix.consortium.Requests;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.PayBean;
import com.quavilix.consortium.bean.java_bean.ShoppingCartBean;
import com.quavilix.consortium.bean.net_bean.QueryShopCarListApi;
import com.quavilix.consortium.cart.CartAdapter;
import com.quavilix.consortium.cart.ParseHelper;
import com.quavilix.consortium.cart.bean.ICartItem;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.ui.activity.AffirmOrderActivity;
import com.quavilix.consortium.ui.activity.NewShoppingCartActivity;
import com.quavilix.consortium.ui.activity.ShoppingCartActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class CartTest extends OrderTestBase {

    @Test
    public void tickingAShopTicksItsGoodsTotalsTheirQuantitiesAndSettles() {
        login("13800000001");
        cart("31", "31", "32"); // 鲜果小铺: apples 29.9 ×2, bananas 15.8 ×1
        NewShoppingCartActivity cart = start(NewShoppingCartActivity.class);
        RecyclerView list = cart.findViewById(R.id.order_recycler_view);
        // Three rows: one shop row, then goods 31 once with quantity 2, then goods 32.
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        assertTrue(texts(row(list, 0)).contains("鲜果小铺"));
        // The duplicated id shows up as a quantity of 2 on a single line, not as two lines.
        assertTrue(texts(row(list, 1)).contains("2"));
        List<ICartItem> rows = ((CartAdapter<?>) list.findViewHolderForAdapterPosition(0).getBindingAdapter()).getData();
        assertEquals(rows.subList(1, 3), ParseHelper.getChildList(rows, 0)); // the shop row's goods
        click(row(list, 0).findViewById(R.id.checkbox));
        // Waits for the tick to reach the shop's last goods row.
        waitFor(() -> ((CheckBox) row(list, 2).findViewById(R.id.checkbox)).isChecked());
        // 29.9 × 2 + 15.8 = 75.6, shown as ¥75.60.
        assertEquals("¥75.60", ((TextView) cart.findViewById(R.id.tv_total_price)).getText().toString());

        click(cart.findViewById(R.id.tv_settlement));
        Intent settle = shadowOf(cart).getNextStartedActivity();
        assertEquals(AffirmOrderActivity.class.getName(), settle.getComponent().getClassName());
        // The settle intent carries the total of 75.6, two goods lines (not three ids) and
        // order_type 1. A buy-now sends 0 instead.
        assertEquals(75.6, settle.getDoubleExtra("totalPrice", 0), 0.001);
        assertEquals(2, ((List<?>) settle.getSerializableExtra("jump_data")).size());
        assertEquals(1, settle.getIntExtra("order_type", -1));
    }

    @Test
    public void emptyCartShowsItsViewAndNothingTickedIsRefusedBeforeDeletingOnTheServer() {
        login("13800000001");
        // Called with no ids, `cart()` only empties the cart, so the screen shows its empty view.
        cart();
        ShoppingCartActivity empty = start(ShoppingCartActivity.class);
        waitFor(() -> empty.findViewById(R.id.ll_n).getVisibility() == View.VISIBLE);

        // Goods 33 and 35 belong to different shops, which gives four rows: two shop rows, each
        // followed by its goods row.
        cart("33", "35");
        NewShoppingCartActivity cart = start(NewShoppingCartActivity.class);
        RecyclerView list = cart.findViewById(R.id.order_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // With nothing ticked, settling is refused. In edit mode the same button is a delete
        // button and is refused too.
        click(cart.findViewById(R.id.tv_settlement));
        assertEquals("你还没有选择任何商品", lastToast());
        click(cart.findViewById(R.id.tv_cart_editor));
        click(cart.findViewById(R.id.tv_settlement));
        assertEquals("请勾选你要删除的商品", lastToast());

        click(row(list, 1).findViewById(R.id.checkbox)); // 缤纷果切拼盘
        click(cart.findViewById(R.id.tv_settlement));
        // Deleting goods 33 drops it and its shop row, leaving the other shop and its bottled
        // water at rows 0 and 1.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && texts(row(list, 1)).contains("矿泉水 550ml×24瓶"));
        @SuppressWarnings("unchecked")
        HttpData<ShoppingCartBean> left = (HttpData<ShoppingCartBean>) Requests.send(new QueryShopCarListApi(),
                new Requests.Answer<HttpData<ShoppingCartBean>>() {});
        // The server agrees: one shop is left, and its goods is 35.
        assertEquals(1, left.getData().getShopCarList().size());
        assertEquals(35, left.getData().getShopCarList().get(0).getGoodsList().get(0).getId());
    }

    @Test
    public void theOtherCartPricesCheckedGoodsForEachAttestationAndDeletesInEditMode() {
        login("13800000001");
        cart("31", "31", "32");
        ShoppingCartActivity cart = start(ShoppingCartActivity.class);
        RecyclerView list = cart.findViewById(R.id.order_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // This screen shows each goods line's price with the label prefix.
        assertTrue(texts(row(list, 1)).contains("价格：¥29.9"));
        click(row(list, 0).findViewById(R.id.checkbox));
        // Ticking the shop gives the same ¥75.60 as the other cart.
        assertEquals("¥75.60", ((TextView) cart.findViewById(R.id.tv_total_price)).getText().toString());

        SharedPreferencesUtils.setParam(cart, "isAttestation", 3); // a certified merchant pays the small prices
        // A new screen is started so that it reads the changed preference.
        ShoppingCartActivity certified = start(ShoppingCartActivity.class);
        RecyclerView rows = certified.findViewById(R.id.order_recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        click(row(rows, 0).findViewById(R.id.checkbox));
        // The shown total is unchanged for a certified merchant. The lower sum travels separately
        // as the isAttestation extra: 70.6 for these same three goods.
        assertEquals("¥75.60", ((TextView) certified.findViewById(R.id.tv_total_price)).getText().toString());
        click(certified.findViewById(R.id.tv_settlement));
        Intent settle = shadowOf(certified).getNextStartedActivity();
        assertEquals(70.6, settle.getDoubleExtra("isAttestation", 0), 0.001);
        // Puts the preference back to 1 once the certified settle has been checked.
        SharedPreferencesUtils.setParam(cart, "isAttestation", 1);

        click(certified.findViewById(R.id.tv_cart_editor));
        // In edit mode the button counts the ticked goods lines: apples and bananas, 2.
        assertEquals("删除(2)", ((TextView) certified.findViewById(R.id.tv_settlement)).getText().toString());
        click(certified.findViewById(R.id.tv_settlement));
        // Deleting every ticked line empties the cart, which shows the empty view.
        waitFor(() -> certified.findViewById(R.id.ll_n).getVisibility() == View.VISIBLE);
    }

    @Test
    public void cartsShowAnExpiredLoginAndClosedOnesIgnoreLaterPayments() {
        // With the token header set to "expired", each cart load is refused and must end in the
        // login-expired toast.
        EasyConfig.getInstance().addHeader("token", "expired");
        for (Class<? extends Activity> type : List.of(ShoppingCartActivity.class, NewShoppingCartActivity.class)) {
            // Clears earlier toasts so that `lastToast` reflects only this screen.
            ShadowToast.reset();
            start(type);
            waitFor(() -> "登录已失效,请重新登录".equals(lastToast()));

            ActivityController<? extends Activity> closed = Robolectric.buildActivity(type).setup();
            SmartRefreshLayout refresh = closed.get().findViewById(R.id.sm_refresh);
            closed.pause().stop().destroy();
            RxBus.getDefault().post(new PayBean());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Even after a second of looper time, a PayBean posted once the screen is destroyed
            // starts no refresh, so the layout stays in state None.
            assertEquals(RefreshState.None, refresh.getState());
        }
    }
}
