/*
 * These tests drive the merchant screens under Robolectric: the shop-info form, the centre page's
 * income, the goods and category lists, the order tabs, the refund popup and the goods-of-one-type
 * screen. Each test changes server records through the StoreTestBase reflection helpers (set,
 * serverObject, serverRecord), acts on a screen, then polls with waitFor until the screen settles.
 * It then compares toasts, texts, visibility and adapter rows. The helpers saveToast and
 * endsWithAMessage reset ShadowToast before acting, so the toast they read is the one the action
 * produced.
 */
package com.quavilix.consortium.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jwfy.consortium.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavilix.consortium.Requests;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.net_bean.ModifyShopInfoApi;
import com.quavilix.consortium.storebusiness.activity.StoreGoodsForTypeActivity;
import com.quavilix.consortium.storebusiness.activity.StoreGoodsTypeActivity;
import com.quavilix.consortium.storebusiness.adapter.StoreGoodsManagerAdapter;
import com.quavilix.consortium.storebusiness.adapter.StoreGoodsTypeAdapter;
import com.quavilix.consortium.storebusiness.dialog.RefundManagerDialog;
import com.quavilix.consortium.storebusiness.net_bean.StoreMyIncomeApi;
import com.quavilix.consortium.storebusiness.net_bean.StoreMyIncomeBean;
import com.quavilix.consortium.ui.activity.NewLoginActivity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Needed because Requests.send results are cast to a typed HttpData.
 */
@SuppressWarnings("unchecked")
public class StoreRulesTest extends StoreTestBase {

    /**
     * Sets the text directly, with no key events, so an empty string clears a field that was
     * filled from a load.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String saveToast(Activity screen) {
        // Without this reset, a toast left from an earlier save would satisfy the wait at once and
        // be returned again.
        ShadowToast.reset();
        click(screen.findViewById(R.id.ll_save));
        waitFor(() -> lastToast() != null);
        return lastToast();
    }

    @Test
    public void shopInfoAsksForEachMissingFieldInTurn() throws Exception {
        // The merchant is registered with an empty license, so once every other check passes, the
        // license check is the one left to fail.
        Activity info = next(login(newMerchant("")));
        // The id card is filled in from the registration; waiting for it keeps the load from
        // overwriting text typed below.
        waitFor(() -> text(info.findViewById(android.R.id.content), R.id.et_id_card).length() > 0);
        assertEquals("请上传门店照片", saveToast(info));
        pickPhoto(info, R.id.iv_add_shope_img);
        waitFor(() -> String.valueOf(field(info, "shopImg")).startsWith("http"));
        // Registration filled in the shop name and id card, so both are cleared; with the address,
        // owner and bank card still empty, all five fields start empty.
        type(info, R.id.et_shop_name, "");
        type(info, R.id.et_id_card, "");
        int[] fields = {R.id.et_shop_name, R.id.et_shop_address, R.id.et_name, R.id.et_id_card, R.id.et_yhk};
        String[] asks = {"请输入店铺名称", "请输入店铺地址", "请输入营业人姓名", "请输入身份证号码", "请输入银行卡号码"};
        // Each save reports only the first missing field, so filling field i moves the next save
        // on to field i+1. For example, i=0 expects the shop-name prompt, then types "1" into the
        // shop name.
        for (int i = 0; i < fields.length; i++) {
            assertEquals(asks[i], saveToast(info));
            type(info, fields[i], "1");
        }
        // All five fields now hold "1" and the photo is uploaded, so only the license (registered
        // as "") is missing.
        assertEquals("请上传营业执照", saveToast(info));
    }

    @Test
    public void aShopSentBackForChangesSavesWithItsLoadedAddressAndImages() {
        String phone = newMerchant("");
        signIn(phone);
        // Fills in every field, with the license and shop image pointing at files the test server
        // holds, so the form needs no further input.
        Requests.send(new ModifyShopInfoApi().setAddress("文二路2号").setBankNumber("6222").setBusinessOwner("周").setIdCard("3301")
                .setLicense(server.url() + "files/seed-license12.png").setShopImg(server.url() + "files/seed-shop12.png").setUserName("回头店"),
                new Requests.Answer<HttpData<Object>>() { });
        set(serverObject("userByMobile", phone), "audit", 3);
        Activity info = next(login(phone));
        waitFor(() -> text(info.findViewById(android.R.id.content), R.id.et_shop_address).equals("文二路2号"));
        // Saving with no typing passes only if the loaded address and both loaded image URLs are
        // kept as the form's values.
        click(info.findViewById(R.id.ll_save));
        waitFor(info::isFinishing);
        assertEquals(NewLoginActivity.class, next(info).getClass());
    }

    @Test
    public void totalProfitCountsOrdersPaidBeforeThisWeek() {
        set(serverObject("order", paidOrder(31)), "payTime", System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
        View centre = StoreJobsTest.page(login(MERCHANT), R.id.fg_center).getView();
        // Reads the expected figures straight from the income API, so the label check below does
        // not depend on what other tests have added.
        StoreMyIncomeBean income = ((HttpData<StoreMyIncomeBean>) Requests.send(new StoreMyIncomeApi(),
                new Requests.Answer<HttpData<StoreMyIncomeBean>>() { })).getData();
        // A strict inequality shows that the backdated order is in the total but not in this
        // week's profit.
        assertTrue(income.getTotalProfit() > income.getThisWeekProfit());
        waitFor(() -> text(centre, R.id.money_today).equals("总盈利：¥" + income.getTotalProfit() + "元"));
    }

    @Test
    public void switchingToCategoriesLoadsThemAfresh() {
        View goods = StoreJobsTest.page(login(MERCHANT), R.id.fg_goods).getView();
        RecyclerView types = goods.findViewById(R.id.rv_goods_type);
        StoreGoodsTypeAdapter rows = (StoreGoodsTypeAdapter) types.getAdapter();
        // The shop starts with two categories; record 22 is shown in the second row.
        waitFor(() -> rows.getItemCount() == 2);
        Object cut = serverRecord("categories", 22);
        set(cut, "name", "鲜切水果");
        try {
            click(goods.findViewById(R.id.goods_layout_manager));
            waitFor(() -> rows.getData().get(1).getFactoryTypeName().equals("鲜切水果"));
        } finally {
            set(cut, "name", "果切果盘");
        }
    }

    /** Starts a refresh or load-more while the server can't be reached: it must end, with the failure shown. */
    static void endsWithAMessage(SmartRefreshLayout layout, Runnable start) {
        ShadowToast.reset();
        start.run();
        // Both conditions are needed: the spinner must be back to None, and a toast must have been
        // shown.
        waitFor(() -> layout.getState() == RefreshState.None && lastToast() != null);
        assertEquals("网络连接失败，请检查网络", lastToast());
    }

    static void loadMore(SmartRefreshLayout layout) {
        // Clears any no-more-data mark left by an earlier page, so the load-more really starts.
        layout.setNoMoreData(false);
        layout.autoLoadMore();
    }

    @Test
    public void anOrderTabEndsAnEmptyAnswerAndAFailedLoadMore() throws Exception {
        String id = paidOrder(31);
        RecyclerView list = StoreJobsTest.orders(login(MERCHANT), 0);
        SmartRefreshLayout layout = (SmartRefreshLayout) list.getParent();
        // Waits for the first load to end before going offline, so that load cannot end the
        // spinner in place of the failing one.
        waitFor(() -> StoreJobsTest.first(list, id) && layout.getState() == RefreshState.None);
        offline(() -> endsWithAMessage(layout, () -> loadMore(layout)));
        // Code 1000000 with null data is a success that carries no rows; the list must hide, and
        // the empty view must show.
        try (Fixed empty = new Fixed("{\"code\":1000000,\"message\":\"成功\",\"data\":null}")) {
            layout.autoRefresh();
            waitFor(() -> layout.getState() == RefreshState.None && list.getVisibility() == View.GONE);
        }
        assertEquals(View.VISIBLE, ((View) layout.getParent()).findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void failedGoodsAndRefundListsEndTheirSpinnerWithAMessage() throws Exception {
        Activity manager = login(MERCHANT);
        // Opens the second tab of the home bar before the goods page is looked up.
        click(((ViewGroup) manager.findViewById(R.id.tb_home)).getChildAt(1));
        View goods = StoreJobsTest.page(manager, R.id.fg_goods).getView();
        click(StoreJobsTest.page(manager, R.id.fg_center).getView().findViewById(R.id.refund_manager));
        View refunds = popup(RefundManagerDialog.class);
        Activity types = start(StoreGoodsTypeActivity.class);
        // typeId 21 selects the category whose screen is expected to show three goods.
        Activity inType = start(StoreGoodsForTypeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreGoodsForTypeActivity.class).putExtra("typeId", 21));
        // The refund popup's layout comes last because it is driven by load-more, not by refresh.
        SmartRefreshLayout[] layouts = {goods.findViewById(R.id.srl_goods), types.findViewById(R.id.srl_goods),
                inType.findViewById(R.id.srl_goods), refunds.findViewById(R.id.srl_order)};
        // The refund list may hold no rows, so either rows or the no_order view counts as loaded.
        waitFor(() -> ((RecyclerView) inType.findViewById(R.id.rv_goods)).getAdapter().getItemCount() == 3
                && ((RecyclerView) types.findViewById(R.id.rv_goods)).getAdapter().getItemCount() > 0
                && (((RecyclerView) refunds.findViewById(R.id.rv_order_dai)).getAdapter().getItemCount() > 0
                    || refunds.findViewById(R.id.no_order).getVisibility() == View.VISIBLE));
        for (SmartRefreshLayout layout : layouts) waitFor(() -> layout.getState() == RefreshState.None);
        offline(() -> {
            // The first three layouts fail a refresh and the fourth fails a load-more, matching
            // the order of the array.
            for (int i = 0; i < 3; i++) endsWithAMessage(layouts[i], layouts[i]::autoRefresh);
            endsWithAMessage(layouts[3], () -> loadMore(layouts[3]));
        });
        // Code 1000001 is a refusal. Every layout must end its spinner, and every layout except
        // the goods page (index 0) must show the server's message.
        try (Fixed refused = new Fixed("{\"code\":1000001,\"message\":\"请稍后再试\",\"data\":null}")) {
            for (SmartRefreshLayout layout : layouts) {
                ShadowToast.reset();
                if (layout == layouts[3]) loadMore(layout); else layout.autoRefresh();
                waitFor(() -> layout.getState() == RefreshState.None && (layout == layouts[0] || "请稍后再试".equals(lastToast())));
            }
        }
    }

    @Test
    public void goodsLoadedInEditModeTakeTheEditMode() {
        Activity manager = login(MERCHANT);
        click(((ViewGroup) manager.findViewById(R.id.tb_home)).getChildAt(1));
        Activity inType = start(StoreGoodsForTypeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreGoodsForTypeActivity.class).putExtra("typeId", 21));
        // The screen for one type is searched from its decor view, and the goods tab from its
        // fragment view.
        View[] screens = {StoreJobsTest.page(manager, R.id.fg_goods).getView(), inType.getWindow().getDecorView()};
        for (View screen : screens) {
            StoreGoodsManagerAdapter rows = (StoreGoodsManagerAdapter) ((RecyclerView) screen.findViewById(R.id.rv_goods)).getAdapter();
            SmartRefreshLayout layout = screen.findViewById(R.id.srl_goods);
            waitFor(() -> rows.getItemCount() > 0 && layout.getState() == RefreshState.None);
            Object shown = rows.getData().get(0);
            // The delete-mode button has id goods_del on the tab and ll_del on the type screen.
            click(screen.findViewById(screen == screens[0] ? R.id.goods_del : R.id.ll_del));
            layout.autoRefresh();
            // Waits for a new row object, so the check below is made on goods loaded after delete
            // mode was switched on.
            waitFor(() -> layout.getState() == RefreshState.None && rows.getData().get(0) != shown);
            assertTrue(rows.getData().get(0).isDelMode());
        }
    }

    @Test
    public void aPhotoThePickerDidNotCompressIsUploaded() throws Exception {
        Activity info = next(login(newMerchant("")));
        waitFor(() -> text(info.findViewById(android.R.id.content), R.id.et_id_card).length() > 0);
        openAlbum(info, R.id.iv_add_shope_img);
        File photo = File.createTempFile("pick", ".png");
        // Copies the launcher icon into a temp file so that the picked path points at a real,
        // readable image.
        Files.copy(Paths.get("src/main/res/mipmap-xxhdpi/ic_launcher.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Only the path and the real path are set, so the result carries no compressed file for
        // the screen to use.
        LocalMedia original = new LocalMedia();
        original.setPath(photo.getPath());
        original.setRealPath(photo.getPath());
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(List.of(original))));
        // The upload has succeeded once the shop image becomes a URL under the test server's
        // files.
        waitFor(() -> String.valueOf(field(info, "shopImg")).startsWith(server.url() + "files/"));
    }
}
