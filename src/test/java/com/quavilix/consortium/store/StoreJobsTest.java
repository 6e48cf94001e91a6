/*
 * Tests the merchant side of the store against the test server: the manager screen's tab bar, its
 * order, goods and centre pages, the popups they open, and a new merchant's shop-info form. The
 * helpers find a page fragment by its container id, find the list of an order tab inside the order
 * page's pager, and check whether an order heads a list. Data is seeded through server calls such
 * as paidOrder and Requests.send. Results are checked both on screen and in server objects read
 * with serverObject and field, so each test waits for asynchronous loads with waitFor before
 * asserting.
 */
package com.quavilix.consortium.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jwfy.consortium.R;
import com.quavilix.consortium.bean.rxbus.StoreOrderOpData;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.storebusiness.activity.StoreEditInfoActivity;
import com.quavilix.consortium.storebusiness.activity.StoreManagerActivity;
import com.quavilix.consortium.storebusiness.adapter.MyOrderAdapter;
import com.quavilix.consortium.storebusiness.dialog.OperateOrderDialog;
import com.quavilix.consortium.storebusiness.dialog.StoreOrderDetailDialog;

import android.content.Intent;
import android.widget.EditText;

import com.quavilix.consortium.Requests;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.net_bean.OrderRefundApi;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.storebusiness.activity.StoreGoodsTypeActivity;
import com.quavilix.consortium.storebusiness.adapter.StoreGoodsManagerAdapter;
import com.quavilix.consortium.storebusiness.dialog.CollectionDepotDialog;
import com.quavilix.consortium.storebusiness.dialog.MyHisOrderDialog;
import com.quavilix.consortium.storebusiness.dialog.MyInComeDialog;
import com.quavilix.consortium.storebusiness.dialog.RefundManagerDialog;
import com.quavilix.consortium.storebusiness.dialog.StoreGoodsDetailDialog;
import com.quavilix.consortium.storebusiness.dialog.StoreRefundOrderDetailDialog;
import com.quavilix.consortium.storebusiness.dialog.UnderGoodsDialog;
import com.quavilix.consortium.storebusiness.net_bean.StoreHisOrderApi;
import com.quavilix.consortium.storebusiness.net_bean.StoreHisOrderBean;
import com.quavilix.consortium.storebusiness.net_bean.StoreMyIncomeApi;
import com.quavilix.consortium.storebusiness.net_bean.StoreMyIncomeBean;
import com.quavilix.consortium.ui.activity.NewLoginActivity;
import com.quavilix.consortium.ui.activity.UserSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * The unchecked warning comes from casting Requests.send's result to a typed HttpData in the
 * centre test.
 */
@SuppressWarnings("unchecked")
public class StoreJobsTest extends StoreTestBase {

    /**
     * The cast fails for an Activity that is not a FragmentActivity, and an id with no fragment
     * gives null, which callers dereference at once through getView().
     */
    static Fragment page(Activity manager, int id) {
        return ((FragmentActivity) manager).getSupportFragmentManager().findFragmentById(id);
    }

    /** The list of the order tab (0 new, 1 to deliver, 2 delivered). */
    static RecyclerView orders(Activity manager, int tab) {
        // The tab's list is reached through the pager's adapter, so the fragment it returns for
        // the tab must already have a view.
        ViewPager pager = page(manager, R.id.fg_order).getView().findViewById(R.id.cate_vp);
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rv_order);
    }

    /**
     * Checks the item count first so an empty list gives false instead of failing on get(0); the
     * numeric id is compared as a string because the order id is held as text.
     */
    static boolean first(RecyclerView list, String orderId) {
        MyOrderAdapter adapter = (MyOrderAdapter) list.getAdapter();
        return adapter.getItemCount() > 0 && String.valueOf(adapter.getData().get(0).getId()).equals(orderId);
    }

    @Test
    public void tabBarSwitchesPagesAndAShopToFillInOpensShopInfo() {
        Activity manager = login(MERCHANT);
        ViewGroup bar = manager.findViewById(R.id.tb_home);
        int[] pages = {R.id.fg_order, R.id.fg_goods, R.id.fg_center};
        // Tabs are visited in the order 1, 2, 0 so each click moves away from the page shown;
        // after each one, pages[i] must be hidden exactly when i differs from the tab, e.g. tab 2
        // shows only the centre page.
        for (int tab : new int[]{1, 2, 0}) {
            click(bar.getChildAt(tab));
            for (int i = 0; i < 3; i++) assertEquals(i != tab, page(manager, pages[i]).isHidden());
        }

        // A merchant just created with newMerchant is not let into the manager: the screen after
        // login finishes and the next activity is the shop-info form.
        Activity fresh = login(newMerchant(""));
        assertTrue(fresh.isFinishing());
        assertEquals(StoreEditInfoActivity.class, next(fresh).getClass());
    }

    @Test
    public void ordersAreTakenDeliveredAndFinished() {
        // The order is paid before the merchant logs in, so it is already among the new orders
        // when the manager loads.
        String id = paidOrder(31);
        Activity manager = login(MERCHANT);
        String[] buttons = {"取货成功!", "开始配送!", "配送完成"};
        int[] ids = {R.id.sure_take_delivery, R.id.sure_take_start, R.id.sure_take_already};
        // Each pass moves the order one stage: in tab t only ids[t] is visible, and clicking it
        // moves the order on and sets the server state to 2, 3 and then 4; for tab 1 that is
        // sure_take_start, the label buttons[1] and state 3.
        for (int tab = 0; tab < 3; tab++) {
            RecyclerView list = orders(manager, tab);
            // The tab's list loads from the server after the previous stage's change, hence the
            // wait.
            waitFor(() -> first(list, id));
            click(row(list, 0));
            View detail = popup(StoreOrderDetailDialog.class);
            assertEquals(field(serverObject("order", id), "consigneeName"), text(detail, R.id.goods_person));
            assertEquals("共计:¥ 29.9", text(detail, R.id.goods_price_total));
            assertTrue(texts(detail).contains("红富士苹果 5斤装"));
            for (int i = 0; i < 3; i++) assertEquals(i == tab, detail.findViewById(ids[i]).getVisibility() == View.VISIBLE);
            click(detail.findViewById(ids[tab]));
            if (tab < 2) {
                View done = popup(OperateOrderDialog.class);
                assertEquals(buttons[tab], text(done, R.id.order_state));
                // Idling three seconds of main-looper time runs whatever was posted with a delay,
                // after which the detail popup must no longer be attached.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                assertTrue(!detail.isAttachedToWindow());
            } else {
                // The last stage gives a toast instead of a result popup, awaited because it
                // follows the server's answer.
                waitFor(() -> "配送完成".equals(lastToast()));
            }
            assertEquals(new int[]{2, 3, 4}[tab], field(serverObject("order", id), "orderState"));
        }
    }

    @Test
    public void refundsOfTheShopAreListedAndShown() {
        String id = paidOrder(32);
        // The refund is filed directly through the API; the anonymous Answer subclass carries the
        // generic type of the reply, and only the refund's effect on the list is checked.
        Requests.send(new OrderRefundApi().setOrderId(id).setDescription("不新鲜"), new Requests.Answer<HttpData<Object>>() { });
        Activity manager = login(MERCHANT);
        click(page(manager, R.id.fg_center).getView().findViewById(R.id.refund_manager));
        RecyclerView list = popup(RefundManagerDialog.class).findViewById(R.id.rv_order_dai);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // containsAll checks the row's name, reason, price and quantity whatever their order in
        // the row.
        assertTrue(texts(row(list, 0)).containsAll(List.of("海南香蕉 3斤", "退款原因: 不新鲜", "¥15.8元", "数量：1")));
        click(row(list, 0));
        View detail = popup(StoreRefundOrderDetailDialog.class);
        assertEquals("海南香蕉 3斤", text(detail, R.id.et_name));
        assertEquals("x1", text(detail, R.id.et_price));
        assertEquals("¥15.8元", text(detail, R.id.et_stock));
    }

    @Test
    public void goodsAreSearchedSelectedShelvedAndBrowsedByCategory() {
        Activity manager = login(MERCHANT);
        click(((ViewGroup) manager.findViewById(R.id.tb_home)).getChildAt(1));
        View goods = page(manager, R.id.fg_goods).getView();
        RecyclerView grid = goods.findViewById(R.id.rv_goods);
        StoreGoodsManagerAdapter rows = (StoreGoodsManagerAdapter) grid.getAdapter();
        // The shop starts with 4 goods; typing in the search field filters the adapter to the
        // single grapes item without any button tap.
        waitFor(() -> rows.getItemCount() == 4);
        ((EditText) goods.findViewById(R.id.et_goods_search)).setText("葡萄");
        waitFor(() -> rows.getItemCount() == 1);

        // goods_del shows the delete bar; select-all marks the one shown row and switches its
        // icon, and del_complete hides the bar while the row stays, since it is opened next.
        click(goods.findViewById(R.id.goods_del));
        assertEquals(View.VISIBLE, goods.findViewById(R.id.fl_del).getVisibility());
        click(goods.findViewById(R.id.select_all));
        assertTrue(rows.getData().get(0).isSelect());
        assertEquals(R.drawable.login_select_icon, drawable(goods, R.id.iv_select_all));
        click(goods.findViewById(R.id.del_complete));
        assertEquals(View.GONE, goods.findViewById(R.id.fl_del).getVisibility());

        click(row(grid, 0));
        View detail = popup(StoreGoodsDetailDialog.class);
        Object grapes = serverObject("goods", 34);
        // Two passes flip the shelf state: the status button offers the state opposite to the
        // current one, so the first pass sets articleState of goods 34 to 2 on the server and the
        // second sets it back to 1.
        for (String label : new String[]{"上架", "下架"}) {
            click(detail.findViewById(R.id.tv_mode));
            click(detail.findViewById(R.id.ll_status));
            assertEquals(label, text(detail, R.id.tv_status_b));
            click(detail.findViewById(R.id.tv_status_b));
            click(detail.findViewById(R.id.sure_update));
            waitFor(() -> field(grapes, "articleState").equals(label.equals("上架") ? 2 : 1));
        }

        // The layout button shows the category list, whose visibility and two categories are
        // awaited because they load after the click; the first category opens a screen titled with
        // it and listing three goods.
        click(goods.findViewById(R.id.goods_layout_manager));
        RecyclerView types = goods.findViewById(R.id.rv_goods_type);
        waitFor(() -> types.getVisibility() == View.VISIBLE && types.getAdapter().getItemCount() == 2);
        click(row(types, 0));
        Activity category = next(manager);
        assertEquals("时令水果", text(category.getWindow().getDecorView(), R.id.tv_title));
        StoreGoodsManagerAdapter inType = (StoreGoodsManagerAdapter) ((RecyclerView) category.findViewById(R.id.rv_goods)).getAdapter();
        waitFor(() -> inType.getItemCount() == 3);

        // Started on its own, StoreGoodsTypeActivity searches the goods; its single match, when
        // tapped, starts an activity carrying typeId 22.
        Activity search = start(StoreGoodsTypeActivity.class);
        ((EditText) search.findViewById(R.id.et_goods_search)).setText("果切");
        RecyclerView found = search.findViewById(R.id.rv_goods);
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        click(row(found, 0));
        assertEquals(22, shadowOf(search).getNextStartedActivity().getIntExtra("typeId", 0));
    }

    @Test
    public void storeCentreShowsTheShopItsFiguresAndItsEntries() {
        // A buyer order is placed first so the shop has an order before the centre loads.
        buyerOrder(31);
        Activity manager = login(MERCHANT);
        View centre = page(manager, R.id.fg_center).getView();
        assertEquals(List.of("鲜果小铺", "每日新鲜到店", "4008001234"),
                List.of(text(centre, R.id.tv_user_name), text(centre, R.id.store_des), text(centre, R.id.store_phone)));
        waitFor(() -> drawable(centre, R.id.iv_mess) == R.drawable.mess_img);
        // The expected figures are fetched through StoreMyIncomeApi, so the test checks how the
        // centre formats them, e.g. the total profit between its prefix and the 元 suffix, without
        // hard-coding amounts.
        StoreMyIncomeBean income = ((HttpData<StoreMyIncomeBean>) Requests.send(new StoreMyIncomeApi(),
                new Requests.Answer<HttpData<StoreMyIncomeBean>>() { })).getData();
        waitFor(() -> text(centre, R.id.money_today).equals("总盈利：¥" + income.getTotalProfit() + "元"));
        assertEquals("今日接单：" + income.getTodayOrderCount() + "单", text(centre, R.id.order_today));

        click(centre.findViewById(R.id.my_income));
        View dialog = popup(MyInComeDialog.class);
        assertEquals("¥" + income.getTodayProfit() + "元", text(dialog, R.id.tv_jryl));
        assertEquals("¥" + income.getTotalProfit() + "元", text(dialog, R.id.tv_yl_total));
        click(dialog.findViewById(R.id.dismiss));
        StoreHisOrderBean delivered = ((HttpData<StoreHisOrderBean>) Requests.send(new StoreHisOrderApi(),
                new Requests.Answer<HttpData<StoreHisOrderBean>>() { })).getData();
        click(centre.findViewById(R.id.his_order));
        assertEquals(delivered.getTotalDelivery() + "单", text(popup(MyHisOrderDialog.class), R.id.tv_yl_total));

        Object owner = serverObject("userByMobile", MERCHANT);
        // State 0 is set with the bottom switch and 1 with the top one; each must reach both the
        // local preference and the owner's businessStatus on the server.
        for (int state : new int[]{0, 1}) {
            click(centre.findViewById(state == 0 ? R.id.store_state_bottom : R.id.store_state_top));
            waitFor(() -> SharedPreferencesUtils.getBusinessStatus(manager) == state);
            assertEquals(state, field(owner, "businessStatus"));
        }

        click(centre.findViewById(R.id.customer));
        // The customer entry dials the shop phone through a tel: intent, the avatar opens user
        // settings with jump_type 1, and the edit entry opens the shop-info form; all three are
        // checked as started intents without running them.
        assertEquals("tel:4008001234", shadowOf(manager).getNextStartedActivity().getDataString());
        click(centre.findViewById(R.id.iv_user_header));
        Intent settings = shadowOf(manager).getNextStartedActivity();
        assertEquals(UserSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(1, settings.getIntExtra("jump_type", 0));
        click(centre.findViewById(R.id.store_edit));
        assertEquals(StoreEditInfoActivity.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewShopIsFilledInSentForReviewAndThenLocked() throws Exception {
        // The license URL given to the new merchant must come back unchanged in the saved shop
        // below.
        String phone = newMerchant(server.url() + "files/seed-license11.png");
        Activity info = next(login(phone));
        // The shop name is prefilled as the prefix followed by phone.substring(7); for an
        // 11-character phone that is its last four characters.
        waitFor(() -> text(info.getWindow().getDecorView(), R.id.et_shop_name).equals("新店" + phone.substring(7)));
        pickPhoto(info, R.id.iv_add_shope_img);
        // pickPhoto uploads the picked image, and the form's shopImg field is read by reflection
        // until it holds a URL under the server's files path.
        waitFor(() -> String.valueOf(field(info, "shopImg")).startsWith(server.url() + "files/"));
        ((EditText) info.findViewById(R.id.et_shop_address)).setText("文二路1号");
        ((EditText) info.findViewById(R.id.et_name)).setText("周杰");
        ((EditText) info.findViewById(R.id.et_yhk)).setText("6222000000000099");
        click(info.findViewById(R.id.ll_save));
        // Saving finishes the form and leads to the login screen; the server shop then holds the
        // typed address, the seeded license and the uploaded image, and the user's audit is 2.
        waitFor(info::isFinishing);
        assertEquals(NewLoginActivity.class, next(info).getClass());
        Object shop = serverObject("shopOf", serverObject("userByMobile", phone));
        assertEquals(List.of("文二路1号", server.url() + "files/seed-license11.png", field(info, "shopImg")),
                List.of(field(shop, "address"), field(shop, "license"), field(shop, "shopImg")));
        assertEquals(2, field(serverObject("userByMobile", phone), "audit"));

        // After logging in again, the edit entry opens the form with the saved address loaded but
        // locked: save cannot be clicked and the bank card field cannot take focus.
        Activity manager = login(phone);
        click(page(manager, R.id.fg_center).getView().findViewById(R.id.store_edit));
        Activity pending = next(manager);
        waitFor(() -> text(pending.getWindow().getDecorView(), R.id.et_shop_address).equals("文二路1号"));
        assertTrue(!pending.findViewById(R.id.ll_save).isClickable() && !pending.findViewById(R.id.et_yhk).isFocusable());
    }

    @Test
    public void collectionDepotAndUnderGoodsToggleTheirLabels() {
        Activity manager = login(MERCHANT);
        View centre = page(manager, R.id.fg_center).getView();
        click(centre.findViewById(R.id.collection_depot));
        View depot = popup(CollectionDepotDialog.class);
        // Each dialog's mode button toggles its label, the depot's to the batch-delete text and
        // the under-goods one's to the delete text; the under-goods list is empty for this
        // merchant.
        click(depot.findViewById(R.id.tv_mode));
        assertEquals("批量删除", text(depot, R.id.tv_mode));
        click(depot.findViewById(R.id.dismiss));
        click(centre.findViewById(R.id.under_goods));
        View under = popup(UnderGoodsDialog.class);
        click(under.findViewById(R.id.tv_mode));
        assertEquals("删除", text(under, R.id.tv_mode));
        assertEquals(0, ((RecyclerView) under.findViewById(R.id.rv_order)).getAdapter().getItemCount());
    }

    @Test
    public void incomeAndDeliveryPopupsCloseFromTheirCloseIcon() {
        View centre = page(login(MERCHANT), R.id.fg_center).getView();
        click(centre.findViewById(R.id.my_income));
        // popup() without a type gives null once nothing is showing, so each close icon must
        // dismiss its popup completely.
        click(popup(MyInComeDialog.class).findViewById(R.id.iv_close));
        assertNull(popup());
        click(centre.findViewById(R.id.his_order));
        click(popup(MyHisOrderDialog.class).findViewById(R.id.iv_close));
        assertNull(popup());
    }

    @Test
    public void aClosedManagerNoLongerReloadsItsOrdersOnAnOrderEvent() {
        String old = paidOrder(31);
        login(MERCHANT);
        // This second manager is built by hand so it can be destroyed; its order list is kept
        // after destroy to see whether anything still refills it.
        ActivityController<StoreManagerActivity> closed = Robolectric.buildActivity(StoreManagerActivity.class).setup();
        RecyclerView list = orders(closed.get(), 0);
        waitFor(() -> first(list, old));
        closed.destroy();
        // A newer paid order is made after destroy and the merchant signs in again, so a reload on
        // the event would put the newer order first.
        String fresh = paidOrder(31);
        signIn(MERCHANT);
        RxBus.getDefault().post(new StoreOrderOpData());
        answered();
        // The list still has the old order first and not the new one, showing the destroyed
        // manager did not reload on StoreOrderOpData.
        assertTrue(first(list, old) && !first(list, fresh));
    }
}
