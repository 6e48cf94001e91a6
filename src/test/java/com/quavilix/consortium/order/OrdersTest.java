/*
 * Robolectric tests of the order lists, the refund and shipping dialogs, paying from a list, and
 * the two order detail screens. Orders are placed through the app's requests with `newOrder`.
 * Their states are then forced with `setState` in the stub server's memory, because no payment
 * completes here. `allOrders` and `openRefund` wait for loaded rows. `shown` reads the rows from
 * the first adapter inside the list's ConcatAdapter. `pagesThrough` compares that count with the
 * server's total while pulling up 20 rows at a time. `hosted` adds a list fragment to the screen's
 * content so that lists outside the tabs can be driven too.
 */
package com.quavilix.consortium.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jwfy.consortium.R;
import com.quavilix.consortium.Requests;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.OrderListBean;
import com.quavilix.consortium.bean.java_bean.RefundOrderBean;
import com.quavilix.consortium.bean.net_bean.OrderListApi;
import com.quavilix.consortium.bean.net_bean.OrderRefundApi;
import com.quavilix.consortium.common.MyAdapter;
import com.quavilix.consortium.dialog.RefundORderListDialog;
import com.quavilix.consortium.dialog.RefundORderListDialog1;
import com.quavilix.consortium.helper.WxPayStateListenerManger;
import com.quavilix.consortium.ui.activity.MyOrderListActivity;
import com.quavilix.consortium.ui.activity.OrderActivity;
import com.quavilix.consortium.ui.activity.OrderListDetailActivity;
import com.quavilix.consortium.ui.activity.OrderListDetailActivity1;
import com.quavilix.consortium.ui.fragment.CjOrderFragment1;
import com.quavilix.consortium.ui.fragment.CjOrderFragment2;
import com.quavilix.consortium.ui.fragment.CjOrderFragment3;
import com.quavilix.consortium.ui.fragment.OrderFragment1;
import com.quavilix.consortium.ui.fragment.OrderFragment2;
import com.quavilix.consortium.ui.fragment.OrderFragment4;
import com.quavilix.consortium.ui.fragment.OrderFragment5;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

public class OrdersTest extends OrderTestBase {

    private static final long DELIVERY = 1872381600000L; // in 2029

    /** Page 0 (all orders, newest first) of OrderActivity, started as NewFragmentD starts it, once loaded. */
    private static RecyclerView allOrders(OrderActivity orders) {
        RecyclerView list = page(orders, OrderFragment1.class);
        // Waits until the adapter has more than one item and row 0 is bound with at least one
        // text.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1
                && row(list, 0) != null && texts(row(list, 0)).size() > 0);
        return list;
    }

    /** Opens the refund dialog of row 0 (a paid order) and waits for its goods. */
    private static RecyclerView openRefund(RecyclerView list) {
        // On a paid row, `tv_order_cancle` is the refund button. On an unpaid row it cancels.
        click(row(list, 0).findViewById(R.id.tv_order_cancle));
        waitFor(() -> dialog().findViewById(R.id.edittext) != null && dialog().isShowing());
        RecyclerView goods = dialog().findViewById(R.id.recyclerView);
        // The order has one goods, so the refund dialog lists one line.
        waitFor(() -> goods.getAdapter().getItemCount() == 1 && row(goods, 0) != null);
        return goods;
    }

    /** The orders the list shows. */
    @SuppressWarnings("unchecked")
    private static List<OrderListBean.RowsBean> shown(RecyclerView list) {
        // Expects the list's adapter to be a ConcatAdapter whose first child is the MyAdapter of
        // rows. Any other adapter layout fails this cast.
        return ((MyAdapter<OrderListBean.RowsBean>) ((ConcatAdapter) list.getAdapter()).getAdapters().get(0)).getData();
    }

    @SuppressWarnings("unchecked")
    private static int total(Integer orderState) {
        // A page size of 1 keeps the answer small, since only the total is read. A null state asks
        // for orders of every state.
        return ((HttpData<OrderListBean>) Requests.send(new OrderListApi().setOrderState(orderState).setPageNo(1).setPageSize(1),
                new Requests.Answer<HttpData<OrderListBean>>() {})).getData().getTotal();
    }

    private static void loadMore(SmartRefreshLayout smart) {
        // `autoLoadMore` returns true only when it has started a load. The wait then holds until
        // the layout is idle again.
        assertTrue(smart.autoLoadMore());
        waitFor(() -> smart.getState() == RefreshState.None);
    }

    /** Pulls up through every further page of the list, the first try failing on the network: all the orders show, then no more. */
    private static void pagesThrough(RecyclerView list, Integer orderState) {
        SmartRefreshLayout smart = (SmartRefreshLayout) list.getParent();
        int total = total(orderState);
        // The first page holds at most 20 rows: with 21 orders it shows 20.
        waitFor(() -> shown(list).size() == Math.min(total, 20));
        // The first further load fails offline and adds nothing, so the loop below still has every
        // remaining page to fetch, which proves that the failed page is asked for again.
        offline(() -> loadMore(smart));
        // The last page number is (total − 1) / 20 + 1. For 21 orders that is 2, so one more load
        // runs. For 20 or fewer it is 1 and the loop is skipped.
        for (int page = 2; page <= (total - 1) / 20 + 1; page++) {
            loadMore(smart);
        }
        assertEquals(total, shown(list).size());
        // One more load still starts but brings nothing, after which the layout refuses further
        // loads.
        loadMore(smart);
        assertFalse(smart.autoLoadMore()); // the footer says no more
    }

    /** A payment WeChat reports as done reloads the list from its first page. */
    private static void paidInWeChat(RecyclerView list, String newest) {
        // Pay state 0 is the paid report. The list must reload to exactly one 20-row page with the
        // newest order first.
        WxPayStateListenerManger.getInstance().notifyPayState(0);
        waitFor(() -> shown(list).size() == 20 && shown(list).get(0).getId().equals(newest));
    }

    private static RecyclerView hosted(OrderActivity screen, Fragment list) {
        // `commitNow` attaches the fragment synchronously, so its view exists on the next line.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return list.getView().findViewById(R.id.recyclerView);
    }

    private static RecyclerView tab(int item, Class<? extends Fragment> page) {
        OrderActivity orders = start(OrderActivity.class);
        ((ViewPager) orders.findViewById(R.id.viewPager)).setCurrentItem(item, false);
        shadowOf(Looper.getMainLooper()).idle();
        return page(orders, page);
    }

    @Test
    public void ordersListCancelsAnUnpaidOrderAndRefundsAPaidOne() {
        login("13800000001");
        // Goods 36 stays unpaid and goods 35 is forced paid. Since the list is newest first, the
        // paid order is row 0 and the unpaid one is row 1.
        String unpaid = newOrder(36, DELIVERY);
        String paid = newOrder(35, DELIVERY);
        paid(paid);
        OrderActivity orders = start(OrderActivity.class);
        RecyclerView list = allOrders(orders);
        assertTrue(texts(row(list, 0)).containsAll(java.util.Arrays.asList("待发货", "退款")));
        assertTrue(texts(row(list, 1)).containsAll(java.util.Arrays.asList("待付款", "取消订单", "付款")));

        click(row(list, 1).findViewById(R.id.tv_order_cancle));
        // Confirms the cancel dialog. State 6 is cancelled.
        click(dialog().findViewById(R.id.tv_qued));
        waitFor(() -> list.getAdapter().getItemCount() > 0 && state(unpaid) == 6);

        RecyclerView goods = openRefund(list);
        click(row(goods, 0).findViewById(R.id.checkbox));
        ((EditText) dialog().findViewById(R.id.edittext)).setText("买错了");
        click(dialog().findViewById(R.id.button));
        waitFor(() -> "退款成功".equals(lastToast()));
        // After the refund the server holds the order in state 7.
        assertEquals(7, state(paid));
    }

    @Test
    public void refundRefusesAnUntickedLineOrNoReason() {
        login("13800000001");
        paid(newOrder(35, DELIVERY));
        RecyclerView goods = openRefund(allOrders(start(OrderActivity.class)));
        // A ticked line with no reason is refused.
        click(row(goods, 0).findViewById(R.id.checkbox));
        click(dialog().findViewById(R.id.button));
        assertEquals("请输入退款原因", lastToast());
        // A reason with no ticked line is refused too.
        click(row(goods, 0).findViewById(R.id.checkbox)); // unticked again
        ((EditText) dialog().findViewById(R.id.edittext)).setText("买错了");
        click(dialog().findViewById(R.id.button));
        assertEquals("请选择要退款的商品", lastToast());
    }

    /** Two goods lines as the order's goods list sends them, three of each to ship. */
    private static List<RefundOrderBean.RowsBean> lines() {
        // Ids "1" and "2", each with three to ship, so a row's quantity can be lowered once to 2.
        List<RefundOrderBean.RowsBean> lines = new ArrayList<>();
        for (String id : new String[]{"1", "2"}) {
            RefundOrderBean.RowsBean line = new RefundOrderBean.RowsBean();
            line.setId(id);
            line.setArticleTitle("商品" + id);
            line.setArticleDepartNumber(3);
            lines.add(line);
        }
        return lines;
    }

    @Test
    public void refundAndShippingRowsKeepTheirQuantityAndShowTheirOwnTickWhenBoundAgain() {
        Activity home = login("13800000001");
        new RefundORderListDialog.Builder(home, lines()).show();
        // Each dialog is read right after its own show, because `dialog()` only returns the latest
        // one.
        RecyclerView refund = dialog().findViewById(R.id.recyclerView);
        new RefundORderListDialog1.Builder(home, lines(), "选择要发货的商品").show();
        RecyclerView ship = dialog().findViewById(R.id.recyclerView);
        waitFor(() -> refund.findViewHolderForAdapterPosition(1) != null && ship.findViewHolderForAdapterPosition(1) != null);
        // The shipping quantity lowered on a row stays when the row is bound again.
        RecyclerView.ViewHolder first = ship.findViewHolderForAdapterPosition(0);
        // Lowers the first row from 3 to 2, then rebinds the same holder at position 0.
        click(first.itemView.findViewById(R.id.tv_reduce));
        ship.getAdapter().bindViewHolder(first, 0);
        assertEquals("2", ((TextView) first.itemView.findViewById(R.id.tv_num)).getText().toString());
        // A ticked row's view reused for an unticked row shows no tick.
        for (RecyclerView goods : List.of(refund, ship)) {
            RecyclerView.ViewHolder ticked = goods.findViewHolderForAdapterPosition(0);
            click(ticked.itemView.findViewById(R.id.checkbox));
            // Rebinds a ticked holder to position 1, which was never ticked, in both dialogs.
            goods.getAdapter().bindViewHolder(ticked, 1);
            assertFalse(((CheckBox) ticked.itemView.findViewById(R.id.checkbox)).isChecked());
        }
    }

    @Test
    public void payingFromTheListSendsTheOrderIdAndAFailedPaymentLeavesItUnpaid() {
        login("13800000001");
        String unpaid = newOrder(36, DELIVERY);
        RecyclerView list = allOrders(start(OrderActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // Alipay refuses a call within 3 s of the last
        click(row(list, 0).findViewById(R.id.tv_payment));
        click(dialog().findViewById(R.id.tv_pay)); // Alipay, the default
        // Waits for any pay result or an order-not-found toast, then requires the failure toast
        // specifically.
        waitFor(() -> lastToast() != null && (lastToast().startsWith("支付") || lastToast().equals("订单不存在")));
        assertEquals("支付失败", lastToast());
        // The failed payment leaves the order in state 1, to-pay.
        assertEquals(1, state(unpaid));
    }

    @Test
    public void detailShowsTheOrderWithItsDeliveryTime() {
        login("13800000001");
        String paid = newOrder(35, DELIVERY);
        paid(paid);
        OrderActivity orders = start(OrderActivity.class);
        click(row(allOrders(orders), 0).findViewById(R.id.ll_item));
        OrderListDetailActivity detail = (OrderListDetailActivity) next(orders);
        // The delivery time is formatted the way the detail screen is expected to print it, in the
        // default locale.
        String delivery = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒", Locale.getDefault()).format(DELIVERY);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("待发货"));
        // 36.0 is the price the detail shows for this order of goods 35.
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("36.0", "支付宝支付", delivery)));

        // The older detail, as CjOrderFragment1 opens it: its own banner, no delivery row.
        OrderListDetailActivity1 older = start(OrderListDetailActivity1.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderListDetailActivity1.class).putExtra("order_id", paid).putExtra("refundType", -1).putExtra("departType", 3));
        // The older detail screen shows its own banner for a paid order waiting to ship, and no
        // delivery time.
        waitFor(() -> texts(older.getWindow().getDecorView()).contains("已付款,等待发货..."));
        assertTrue(!texts(older.getWindow().getDecorView()).contains(delivery));
    }

    @Test
    public void myOrderListOpensToPayAndToReceiveOnTheirOwnTabs() {
        login("13800000001");
        // Each pay_type extra opens its own tab: "dfk" opens item 1 and "dsh" opens item 2.
        for (String[] tab : new String[][]{{"dfk", "1"}, {"dsh", "2"}}) {
            MyOrderListActivity screen = start(MyOrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    MyOrderListActivity.class).putExtra("pay_type", tab[0]));
            assertEquals(Integer.parseInt(tab[1]), ((ViewPager) screen.findViewById(R.id.view_Pager_order)).getCurrentItem());
        }
    }

    @Test
    public void everyOrderListRetriesAFailedPageEndsAtTheLastAndShowsItsFirstPageAfterAPayment() {
        login("13800000001");
        List<String> mine = new ArrayList<>();
        // Twenty-one orders: one more than a page of 20, which forces a second page.
        for (int i = 0; i < 21; i++) {
            mine.add(newOrder(36, DELIVERY));
        }
        // The last order placed is the newest one, so it must head each list after the reload.
        String newest = mine.get(20);
        MyOrderListActivity toPay = start(MyOrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyOrderListActivity.class).putExtra("pay_type", "dfk"));
        RecyclerView all = page(toPay, OrderFragment1.class);
        // null and 1 are the states the two lists show. CjOrderFragment1 is checked against the
        // server's total for state −1.
        pagesThrough(all, null);
        paidInWeChat(all, newest);

        OrderActivity orders = start(OrderActivity.class);
        RecyclerView unpaid = page(orders, OrderFragment2.class);
        pagesThrough(unpaid, 1);
        paidInWeChat(unpaid, newest);
        pagesThrough(hosted(orders, CjOrderFragment1.newInstance()), -1);

        // All 21 orders move to state 2 for the next two lists.
        mine.forEach(id -> setState(id, 2));
        pagesThrough(hosted(orders, CjOrderFragment2.newInstance()), 2);
        pagesThrough(hosted(orders, CjOrderFragment3.newInstance()), 2);
        mine.forEach(id -> setState(id, 3));
        // Tab 2 lists state 3 and tab 3 lists state 4. Each state is set before its tab is paged.
        pagesThrough(tab(2, OrderFragment4.class), 3);
        mine.forEach(id -> setState(id, 4));
        pagesThrough(tab(3, OrderFragment5.class), 4);
        mine.forEach(id -> setState(id, 6)); // out of the other lists
    }

    @Test
    public void aRefundOrShipmentTheServerRefusesIsNotShownAsDoneAndAnExpiredSessionOpensNoDialog() {
        login("13800000001");
        String paid = newOrder(35, DELIVERY);
        paid(paid);
        OrderActivity orders = start(OrderActivity.class);
        RecyclerView list = allOrders(orders);
        RecyclerView goods = openRefund(list);
        Dialog refund = dialog();
        click(row(goods, 0).findViewById(R.id.checkbox));
        ((EditText) refund.findViewById(R.id.edittext)).setText("买错了");
        // The older list is hosted beside the tabs, and its row-0 button opens the shipping
        // dialog.
        RecyclerView older = hosted(orders, CjOrderFragment1.newInstance());
        waitFor(() -> shown(older).size() > 0 && row(older, 0) != null);
        click(row(older, 0).findViewById(R.id.tv_payment)); // 发货
        // The new dialog must differ from the refund dialog and show its goods row. The list's
        // loading dialog is waited past.
        waitFor(() -> dialog() != refund && dialog().findViewById(R.id.recyclerView) != null
                && row(dialog().findViewById(R.id.recyclerView), 0) != null); // past the list's loading dialog
        Dialog ship = dialog();
        click(row(ship.findViewById(R.id.recyclerView), 0).findViewById(R.id.checkbox));
        Requests.send(new OrderRefundApi().setOrderId(paid).setDescription("买错了").setOrderRefundDetails(new ArrayList<>()),
                new Requests.Answer<HttpData<Object>>() {}); // refunded on another phone meanwhile

        // The order was refunded in the meantime, so the ship attempt ends with the pick-goods
        // toast.
        click(ship.findViewById(R.id.button));
        answered();
        assertEquals("请选择要发货的商品", lastToast());
        // The refund dialog opened earlier is refused by the server with a cannot-refund toast.
        click(refund.findViewById(R.id.button));
        answered();
        assertEquals("该订单不能退款", lastToast());

        StubServer fresh = StubServer.start(0); // a server that doesn't know the session: refusals without data
        // Points requests at a fresh server. The finally block restores the main server even if a
        // click throws, so later requests reach it.
        System.setProperty("server.host", fresh.url());
        try {
            click(row(list, 0).findViewById(R.id.tv_order_cancle));
            click(row(older, 0).findViewById(R.id.tv_payment));
            answered();
        } finally {
            System.setProperty("server.host", server.url());
            fresh.stop();
        }
        // Neither refused request opened a dialog, so the shipping dialog is still the latest one.
        assertSame(ship, dialog());
    }
}
