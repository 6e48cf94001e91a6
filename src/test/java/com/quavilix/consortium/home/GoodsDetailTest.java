/*
 * Robolectric tests that drive two goods-detail screens from start to the confirm-order screen.
 * Each test logs in, starts the screen with an intent whose extras pick the item, and waits for
 * the detail to load. It then checks the shown texts and taps buy now. Finally it reads the
 * GoodsBean list that the confirm-order screen received in "jump_data", along with that screen's
 * own texts. The newer screen gets rush-sale item 33 of shop 11, and the older screen gets item 31
 * with a typed quantity.
 */
package com.quavilix.consortium.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jwfy.consortium.R;
import com.quavilix.consortium.bean.java_bean.GoodsBean;
import com.quavilix.consortium.ui.activity.AffirmOrderActivity;
import com.quavilix.consortium.ui.activity.GoodsDetailActivity;
import com.quavilix.consortium.ui.activity.NewGoodsDetailActivity;
import com.quavilix.consortium.ui.activity.NewShoppingCartActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class GoodsDetailTest extends HomeTestBase {

    @Test
    public void goodsDetailShowsTheItemAddsToCartAndBuysIt() {
        login("13800000004");
        // As ShopDetailFragment3 opens a running rush-sale item.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGoodsDetailActivity.class)
                .putExtra("id", "33").putExtra("shopId", "11").putExtra("activityType", "1");
        NewGoodsDetailActivity detail = start(NewGoodsDetailActivity.class, intent);
        View root = detail.findViewById(android.R.id.content);
        // The detail loads after start returns, so the test waits for the sale price before
        // reading any texts. Every later assertion reads the view tree once, with no further
        // waiting.
        waitFor(() -> find(root, "￥25.0元") != null);
        List<String> shown = texts(root);
        assertTrue(shown.contains("缤纷果切拼盘") && shown.contains("零售价：￥32.0元") && shown.contains("当日现切，冷藏配送"));
        // Only the shape is checked: two month-day hour:minute stamps joined by a dash. The values
        // depend on when the seed's sale runs, so they are not compared.
        assertTrue(shown.stream().anyMatch(t -> t.matches("抢购时间：\\d\\d-\\d\\d \\d\\d:\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d")));
        // The distance label must be visible for a rush-sale item opened with a shop id.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_distance1).getVisibility());

        detail.findViewById(R.id.tv_add_car).performClick();
        waitFor(() -> "加入购物车成功".equals(lastToast()));
        detail.findViewById(R.id.iv_car).performClick();
        // opened takes the cart's intent off the started-activity queue, so next(detail) below
        // sees the buy-now screen rather than the cart.
        opened(detail, NewShoppingCartActivity.class);
        // The condition is true at once; the call is here only for the settling that waitFor
        // itself does before the next click.
        waitFor(() -> true);
        detail.findViewById(R.id.tv_buy_now).performClick();
        Activity affirm = next(detail);
        assertTrue(affirm instanceof AffirmOrderActivity);
        // The extra is a serializable list, cast unchecked; a buy now puts a single item at index
        // 0.
        GoodsBean item = ((List<GoodsBean>) affirm.getIntent().getSerializableExtra("jump_data")).get(0);
        assertEquals("11", item.getFactoryId());
        assertEquals(33, item.getItemId());
        List<String> order = texts(affirm.findViewById(android.R.id.content));
        // The order shows the rush price of 25.0, not the retail price of 32.0 shown on the detail
        // screen, for one piece.
        assertTrue(order.contains("缤纷果切拼盘") && order.contains("￥25.0") && order.contains("共计1件"));
    }

    @Test
    public void olderGoodsDetailBuysTheChosenQuantityOfAFullItem() {
        login("13800000004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goods_id", "31");
        GoodsDetailActivity detail = start(GoodsDetailActivity.class, intent);
        // The older screen fills the name view when its answer arrives, so the wait looks only
        // inside tv_goods_name.
        waitFor(() -> find(detail.findViewById(R.id.tv_goods_name), "红富士苹果 5斤装") != null);
        assertTrue(texts(detail.findViewById(android.R.id.content)).contains("市场参考价: ￥39.9"));
        // The quantity is typed before buy now, and the bean's goods_amount below must carry it as
        // 3.
        detail.<EditText>findViewById(R.id.ed_input_number).setText("3");
        detail.findViewById(R.id.tv_buy_now).performClick();
        Activity affirm = next(detail);
        GoodsBean item = ((List<GoodsBean>) affirm.getIntent().getSerializableExtra("jump_data")).get(0);
        assertEquals("11", item.getFactoryId());
        assertEquals(3, item.getGoods_amount());
        List<String> order = texts(affirm.findViewById(android.R.id.content));
        // The order texts are passed as the failure message, so a failed check prints everything
        // the screen showed.
        assertTrue(order.toString(), order.contains("红富士苹果 5斤装") && order.contains("￥29.9") && order.contains("数量: x3"));
        // The total is 3 × 29.9 = 89.7; the 39.9 "market reference" price on the detail screen is
        // not used.
        assertTrue(order.toString(), order.contains("共计3件") && order.contains("共计：￥89.7"));
    }
}
