package com.quavilix.consortium.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jwfy.consortium.R;
import com.quavilix.consortium.bean.java_bean.RefundOrderBean;
import com.quavilix.consortium.dialog.RefundORderListDialog;
import com.quavilix.consortium.dialog.RefundORderListDialog1;
import com.quavilix.consortium.ui.activity.MyOrderListActivity;
import com.quavilix.consortium.ui.activity.OrderActivity;
import com.quavilix.consortium.ui.activity.OrderListDetailActivity;
import com.quavilix.consortium.ui.activity.OrderListDetailActivity1;
import com.quavilix.consortium.ui.fragment.OrderFragment1;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrdersTest extends OrderTestBase {

    private static final long DELIVERY = 1872381600000L; // in 2029

    /** Page 0 (all orders, newest first) of OrderActivity, started as NewFragmentD starts it, once loaded. */
    private static RecyclerView allOrders(OrderActivity orders) {
        RecyclerView list = page(orders, OrderFragment1.class);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1
                && row(list, 0) != null && texts(row(list, 0)).size() > 0);
        return list;
    }

    /** Opens the refund dialog of row 0 (a paid order) and waits for its goods. */
    private static RecyclerView openRefund(RecyclerView list) {
        click(row(list, 0).findViewById(R.id.tv_order_cancle));
        waitFor(() -> dialog().findViewById(R.id.edittext) != null && dialog().isShowing());
        RecyclerView goods = dialog().findViewById(R.id.recyclerView);
        waitFor(() -> goods.getAdapter().getItemCount() == 1 && row(goods, 0) != null);
        return goods;
    }

    @Test
    public void ordersListCancelsAnUnpaidOrderAndRefundsAPaidOne() {
        login("13800000001");
        String unpaid = newOrder(36, DELIVERY);
        String paid = newOrder(35, DELIVERY);
        paid(paid);
        OrderActivity orders = start(OrderActivity.class);
        RecyclerView list = allOrders(orders);
        assertTrue(texts(row(list, 0)).containsAll(java.util.Arrays.asList("待发货", "退款")));
        assertTrue(texts(row(list, 1)).containsAll(java.util.Arrays.asList("待付款", "取消订单", "付款")));

        click(row(list, 1).findViewById(R.id.tv_order_cancle));
        click(dialog().findViewById(R.id.tv_qued));
        waitFor(() -> list.getAdapter().getItemCount() > 0 && state(unpaid) == 6);

        RecyclerView goods = openRefund(list);
        click(row(goods, 0).findViewById(R.id.checkbox));
        ((EditText) dialog().findViewById(R.id.edittext)).setText("买错了");
        click(dialog().findViewById(R.id.button));
        waitFor(() -> "退款成功".equals(lastToast()));
        assertEquals(7, state(paid));
    }

    @Test
    public void refundRefusesAnUntickedLineOrNoReason() {
        login("13800000001");
        paid(newOrder(35, DELIVERY));
        RecyclerView goods = openRefund(allOrders(start(OrderActivity.class)));
        click(row(goods, 0).findViewById(R.id.checkbox));
        click(dialog().findViewById(R.id.button));
        assertEquals("请输入退款原因", lastToast());
        click(row(goods, 0).findViewById(R.id.checkbox)); // unticked again
        ((EditText) dialog().findViewById(R.id.edittext)).setText("买错了");
        click(dialog().findViewById(R.id.button));
        assertEquals("请选择要退款的商品", lastToast());
    }

    /** Two goods lines as the order's goods list sends them, three of each to ship. */
    private static List<RefundOrderBean.RowsBean> lines() {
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
        RecyclerView refund = dialog().findViewById(R.id.recyclerView);
        new RefundORderListDialog1.Builder(home, lines(), "选择要发货的商品").show();
        RecyclerView ship = dialog().findViewById(R.id.recyclerView);
        waitFor(() -> refund.findViewHolderForAdapterPosition(1) != null && ship.findViewHolderForAdapterPosition(1) != null);
        // The shipping quantity lowered on a row stays when the row is bound again.
        RecyclerView.ViewHolder first = ship.findViewHolderForAdapterPosition(0);
        click(first.itemView.findViewById(R.id.tv_reduce));
        ship.getAdapter().bindViewHolder(first, 0);
        assertEquals("2", ((TextView) first.itemView.findViewById(R.id.tv_num)).getText().toString());
        // A ticked row's view reused for an unticked row shows no tick.
        for (RecyclerView goods : List.of(refund, ship)) {
            RecyclerView.ViewHolder ticked = goods.findViewHolderForAdapterPosition(0);
            click(ticked.itemView.findViewById(R.id.checkbox));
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
        waitFor(() -> lastToast() != null && (lastToast().startsWith("支付") || lastToast().equals("订单不存在")));
        assertEquals("支付失败", lastToast());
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
        String delivery = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒", Locale.getDefault()).format(DELIVERY);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("待发货"));
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("36.0", "支付宝支付", delivery)));

        // The older detail, as CjOrderFragment1 opens it: its own banner, no delivery row.
        OrderListDetailActivity1 older = start(OrderListDetailActivity1.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderListDetailActivity1.class).putExtra("order_id", paid).putExtra("refundType", -1).putExtra("departType", 3));
        waitFor(() -> texts(older.getWindow().getDecorView()).contains("已付款,等待发货..."));
        assertTrue(!texts(older.getWindow().getDecorView()).contains(delivery));
    }

    @Test
    public void myOrderListOpensToPayAndToReceiveOnTheirOwnTabs() {
        login("13800000001");
        for (String[] tab : new String[][]{{"dfk", "1"}, {"dsh", "2"}}) {
            MyOrderListActivity screen = start(MyOrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    MyOrderListActivity.class).putExtra("pay_type", tab[0]));
            assertEquals(Integer.parseInt(tab[1]), ((ViewPager) screen.findViewById(R.id.view_Pager_order)).getCurrentItem());
        }
    }
}
