package com.quavilix.consortium.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jwfy.consortium.R;
import com.quavilix.consortium.Requests;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.net_bean.ModifyShopInfoApi;
import com.quavilix.consortium.storebusiness.adapter.StoreGoodsTypeAdapter;
import com.quavilix.consortium.storebusiness.net_bean.StoreMyIncomeApi;
import com.quavilix.consortium.storebusiness.net_bean.StoreMyIncomeBean;
import com.quavilix.consortium.ui.activity.NewLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

@SuppressWarnings("unchecked")
public class StoreRulesTest extends StoreTestBase {

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String saveToast(Activity screen) {
        ShadowToast.reset();
        click(screen.findViewById(R.id.ll_save));
        waitFor(() -> lastToast() != null);
        return lastToast();
    }

    @Test
    public void shopInfoAsksForEachMissingFieldInTurn() throws Exception {
        Activity info = next(login(newMerchant("")));
        waitFor(() -> text(info.findViewById(android.R.id.content), R.id.et_id_card).length() > 0);
        assertEquals("请上传门店照片", saveToast(info));
        pickPhoto(info, R.id.iv_add_shope_img);
        waitFor(() -> String.valueOf(field(info, "shopeImg")).startsWith("http"));
        type(info, R.id.et_shop_name, "");
        type(info, R.id.et_id_card, "");
        int[] fields = {R.id.et_shop_name, R.id.et_shop_address, R.id.et_name, R.id.et_id_card, R.id.et_yhk};
        String[] asks = {"请输入店铺名称", "请输入店铺地址", "请输入营业人姓名", "请输入身份证号码", "请输入银行卡号码"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(asks[i], saveToast(info));
            type(info, fields[i], "1");
        }
        assertEquals("请上传营业执照", saveToast(info));
    }

    @Test
    public void aShopSentBackForChangesSavesWithItsLoadedAddressAndImages() {
        String phone = newMerchant("");
        signIn(phone);
        Requests.send(new ModifyShopInfoApi().setAddress("文二路2号").setBankNumber("6222").setBusinessOwner("周").setIdCard("3301")
                .setLicense(server.url() + "files/seed-license12.png").setShopImg(server.url() + "files/seed-shop12.png").setUserName("回头店"),
                new Requests.Answer<HttpData<Object>>() { });
        set(serverObject("userByMobile", phone), "audit", 3);
        Activity info = next(login(phone));
        waitFor(() -> text(info.findViewById(android.R.id.content), R.id.et_shop_address).equals("文二路2号"));
        click(info.findViewById(R.id.ll_save));
        waitFor(info::isFinishing);
        assertEquals(NewLoginActivity.class, next(info).getClass());
    }

    @Test
    public void totalProfitCountsOrdersPaidBeforeThisWeek() {
        set(serverObject("order", paidOrder(31)), "payTime", System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
        View centre = StoreJobsTest.page(login(MERCHANT), R.id.fg_center).getView();
        StoreMyIncomeBean income = ((HttpData<StoreMyIncomeBean>) Requests.send(new StoreMyIncomeApi(),
                new Requests.Answer<HttpData<StoreMyIncomeBean>>() { })).getData();
        assertTrue(income.getTotalProfit() > income.getThisWeekProfit());
        waitFor(() -> text(centre, R.id.money_today).equals("总盈利：¥" + income.getTotalProfit() + "元"));
    }

    @Test
    public void switchingToCategoriesLoadsThemAfresh() {
        View goods = StoreJobsTest.page(login(MERCHANT), R.id.fg_goods).getView();
        RecyclerView types = goods.findViewById(R.id.rv_goods_type);
        StoreGoodsTypeAdapter rows = (StoreGoodsTypeAdapter) types.getAdapter();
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
}
