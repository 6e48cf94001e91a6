/*
 * Robolectric tests of the order confirmation screen. `buyNow` starts it as a one-goods buy-now.
 * `pickTimeAndPay` drives, in order, the delivery-time dialog, the settle button and the payment
 * dialog. `newestOrder` reads the first order the stub server lists, using the app's own request
 * class. The tests cover picking an address, a failed Alipay payment that leaves the order unpaid,
 * refusals for a missing time or address, a WeChat payment reported as paid, and a destroyed
 * screen that ignores an address posted later on RxBus.
 */
package com.quavilix.consortium.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jwfy.consortium.R;
import com.quavilix.consortium.Requests;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.OrderListBean;
import com.quavilix.consortium.bean.java_bean.GoodsBean;
import com.quavilix.consortium.bean.java_bean.UserAddressBean;
import com.quavilix.consortium.bean.net_bean.OrderListApi;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.helper.WxPayStateListenerManger;
import com.quavilix.consortium.ui.activity.AffirmOrderActivity;
import com.quavilix.consortium.ui.activity.NewShoppingCartActivity;
import com.quavilix.consortium.ui.activity.PaySucceedActivity;
import com.quavilix.consortium.ui.activity.UserAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

public class AffirmOrderTest extends OrderTestBase {

    /** Buy-now of one goods, started with the extras NewGoodsDetailActivity puts. */
    private static AffirmOrderActivity buyNow() {
        return start(AffirmOrderActivity.class, buyNowIntent());
    }

    /**
     * Builds one goods with item 36, factory "12" and price 9.9. totalPrice is 9.9 × 1 and
     * order_type is 0, where a cart settlement sends 1.
     */
    private static Intent buyNowIntent() {
        GoodsBean goods = new GoodsBean();
        goods.setItemId(36);
        goods.setFactoryId("12");
        goods.setGoods_name("原味薯片 大包装");
        goods.setArticlePrice(9.9);
        ArrayList<GoodsBean> list = new ArrayList<>();
        list.add(goods);
        return new Intent(RuntimeEnvironment.getApplication(), AffirmOrderActivity.class)
                .putExtra("jump_data", list).putExtra("totalPrice", 9.9).putExtra("totalCheckedCount", 1).putExtra("order_type", 0);
    }

    /**
     * `dialog()` always returns the latest dialog, so each step must run after the one that opened
     * its dialog. The time dialog's positive button accepts the preset time, settling opens the
     * pay dialog, `payRow` picks the method and `tv_pay` submits.
     */
    private static void pickTimeAndPay(AffirmOrderActivity affirm, int payRow) {
        click(affirm.findViewById(R.id.tv_select_time));
        click(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        click(affirm.findViewById(R.id.tv_settlement));
        click(dialog().findViewById(payRow));
        click(dialog().findViewById(R.id.tv_pay));
    }

    @SuppressWarnings("unchecked")
    private static OrderListBean.RowsBean newestOrder() {
        // Requests page 1 with up to 20 rows and takes row 0, which is the newest order because
        // the list comes newest first.
        return ((HttpData<OrderListBean>) Requests.send(new OrderListApi().setPageNo(1).setPageSize(20),
                new Requests.Answer<HttpData<OrderListBean>>() {})).getData().getRows().get(0);
    }

    @Test
    public void picksAnAddressAndATimeThenAlipayFailsHereAndTheOrderStaysUnpaid() {
        login("13800000001");
        AffirmOrderActivity affirm = buyNow();
        TextView address = affirm.findViewById(R.id.tv_detail_address);
        waitFor(() -> address.getText().length() > 0); // the default address

        click(affirm.findViewById(R.id.rl_address));
        UserAddressActivity picker = (UserAddressActivity) next(affirm);
        RecyclerView addresses = picker.findViewById(R.id.recyclerView);
        // The picker's list loads asynchronously, so the test waits until it has an adapter with
        // at least one row.
        waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getItemCount() > 0);
        // The first text of the row is expected to appear in the confirmation's name field after
        // the row is tapped.
        String picked = texts(row(addresses, 0)).get(0);
        click(row(addresses, 0));
        assertEquals(picked, ((TextView) affirm.findViewById(R.id.tv_user_name)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // Alipay refuses a call within 3 s of the clock's start
        pickTimeAndPay(affirm, R.id.ll_zfb_pay);
        // The failure toast comes after the order has already been placed, so the order exists on
        // the server.
        waitFor(() -> "支付失败".equals(lastToast()));
        OrderListBean.RowsBean order = newestOrder();
        // State 1 is to-pay, and the real price is the 9.9 buy-now total.
        assertEquals(1, order.getOrderState());
        assertEquals(9.9, order.getRealityPrice(), 0.001);
    }

    @Test
    public void missingTimeOrAddressIsRefusedBeforeAnyOrder() {
        login("13800000004"); // a buyer without an address
        AffirmOrderActivity affirm = buyNow();
        // Settling with neither a time nor an address is refused on the time first.
        click(affirm.findViewById(R.id.tv_settlement));
        click(dialog().findViewById(R.id.tv_pay));
        assertEquals("请选择配送时间", lastToast());
        // Once a time has been picked, the same attempt gets past the time check and is refused on
        // the address.
        pickTimeAndPay(affirm, R.id.ll_zfb_pay);
        assertEquals("请您选择收货地址", lastToast());
    }

    @Test
    public void weChatPaidOpensTheSuccessScreenAndRefreshesTheCart() {
        login("13800000001");
        // Goods 37 gives the cart two rows: the shop row at 0 and the goods row at 1.
        cart("37");
        NewShoppingCartActivity cart = start(NewShoppingCartActivity.class);
        RecyclerView list = cart.findViewById(R.id.order_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Ticking only the goods row is enough to settle it.
        click(row(list, 1).findViewById(R.id.checkbox));
        click(cart.findViewById(R.id.tv_settlement));
        AffirmOrderActivity affirm = (AffirmOrderActivity) next(cart);
        waitFor(() -> ((TextView) affirm.findViewById(R.id.tv_detail_address)).getText().length() > 0);

        pickTimeAndPay(affirm, R.id.ll_wx_pay);
        waitFor(() -> !dialog().isShowing()); // order placed and pay answered; the WeChat SDK refuses the request here
        WxPayStateListenerManger.getInstance().notifyPayState(0); // what WXPayEntryActivity hands on when WeChat says paid
        // Runs the main looper so that the work posted by the pay-state listener takes effect
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("支付成功", lastToast());
        assertTrue(affirm.isFinishing());
        PaySucceedActivity paid = (PaySucceedActivity) next(affirm);
        // The success screen shows the newest order's id, the paid total and the payment method.
        assertTrue(texts(paid.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "订单号: " + newestOrder().getId(), "￥19.9", "支付方式: 微信")));
        waitFor(() -> cart.findViewById(R.id.ll_n).getVisibility() == View.VISIBLE); // ordered goods left the cart
        // tv_wc closes the success screen.
        click(paid.findViewById(R.id.tv_wc));
        assertTrue(paid.isFinishing());
    }

    @Test
    public void aClosedConfirmationIgnoresALaterAddressPick() {
        login("13800000004");
        // `setup()` takes the screen to resumed before it is torn down. This buyer has no address,
        // so the name field starts empty.
        ActivityController<AffirmOrderActivity> closed = Robolectric.buildActivity(AffirmOrderActivity.class, buyNowIntent()).setup();
        TextView name = closed.get().findViewById(R.id.tv_user_name);
        closed.pause().stop().destroy();
        // An address posted on the bus after destroy must not reach the dead screen, so its name
        // field stays empty.
        RxBus.getDefault().post(new Gson().fromJson("{\"acceptName\":\"王五\"}", UserAddressBean.DataBean.class));
        assertEquals("", name.getText().toString());
    }
}
