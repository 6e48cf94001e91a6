package com.quavilix.consortium.store;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import com.quavilix.consortium.AppTestBase;
import com.quavilix.consortium.Requests;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.DefultAddressBean;
import com.quavilix.consortium.bean.java_bean.GoodsDataBean;
import com.quavilix.consortium.bean.java_bean.LoginBean;
import com.quavilix.consortium.bean.net_bean.AddOrderApi;
import com.quavilix.consortium.bean.net_bean.GetYzmApi;
import com.quavilix.consortium.bean.net_bean.LoginApi;
import com.quavilix.consortium.bean.net_bean.QueryDetultAddressApi;
import com.quavilix.consortium.bean.net_bean.RegisterApi;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Merchant set-up: buyer orders for shop 11 (merchant 13800000002), new merchants, popups and photos. */
public abstract class StoreTestBase extends AppTestBase {
    protected static final String MERCHANT = "13800000002";
    private static final Random RANDOM = new Random();

    /** Signs the app's requests in as the account (password 123456), without a screen. */
    @SuppressWarnings("unchecked")
    protected static void signIn(String phone) {
        HttpData<LoginBean> in = (HttpData<LoginBean>) Requests.send(new LoginApi().setLoginType(1).setMobile(phone).setPassword("123456"),
                new Requests.Answer<HttpData<LoginBean>>() { });
        EasyConfig.getInstance().addHeader("token", in.getData().getTokenId());
    }

    /** Buyer 13800000001 orders one of the goods (31 and 32 are shop 11's); the order id, still to pay. */
    @SuppressWarnings("unchecked")
    protected static String buyerOrder(int goodsId) {
        signIn("13800000001");
        HttpData<DefultAddressBean> address = (HttpData<DefultAddressBean>) Requests.send(new QueryDetultAddressApi(),
                new Requests.Answer<HttpData<DefultAddressBean>>() { });
        GoodsDataBean goods = new GoodsDataBean();
        goods.setArticleId(goodsId + "");
        goods.setArticleNumber(1);
        ArrayList<GoodsDataBean> list = new ArrayList<>();
        list.add(goods);
        return ((HttpData<String>) Requests.send(new AddOrderApi().setAddressId(address.getData().getId()).setArticleQueryList(list)
                .setDistributionTime("").setOrderRemark(""), new Requests.Answer<HttpData<String>>() { })).getData();
    }

    /** A buyer's order the shop has to deliver: no payment can complete here, so the test marks it paid. */
    protected static String paidOrder(int goodsId) {
        String id = buyerOrder(goodsId);
        set(serverObject("order", id), "orderState", 2);
        set(serverObject("order", id), "payTime", System.currentTimeMillis());
        return id;
    }

    /** A field of a server record (see serverObject). */
    protected static Object field(Object record, String name) {
        try {
            Field f = record.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(record);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void set(Object record, String name, Object value) {
        try {
            Field f = record.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(record, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A record of the server's memory found by one of its Store finders (order, goods, userByMobile, shopOf). */
    protected static Object serverObject(String finder, Object key) {
        try {
            Field store = server.getClass().getDeclaredField("store");
            store.setAccessible(true);
            Object st = store.get(server);
            for (Method find : st.getClass().getDeclaredMethods()) {
                if (find.getName().equals(finder) && find.getParameterCount() == 1) {
                    find.setAccessible(true);
                    return find.invoke(st, key);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no " + finder);
    }

    /** The record of a server list (e.g. "categories") that has this id. */
    protected static Object serverRecord(String list, int id) {
        try {
            Field store = server.getClass().getDeclaredField("store");
            store.setAccessible(true);
            Field records = store.get(server).getClass().getDeclaredField(list);
            records.setAccessible(true);
            for (Object record : (List<?>) records.get(store.get(server))) {
                if (field(record, "id").equals(id)) return record;
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no " + list + " " + id);
    }

    /** A merchant registered with an SMS code, shop still to fill in (audit 3); its phone. */
    protected static String newMerchant(String license) {
        String phone = String.format("135%08d", RANDOM.nextInt(100_000_000));
        Requests.send(new GetYzmApi().setMobile(phone).setType("1"), new Requests.Answer<HttpData<String>>() { });
        Requests.send(new RegisterApi().setCode(server.lastCode(phone)).setMobile(phone).setPassword("123456").setType("2")
                .setUserName("新店" + phone.substring(7)).setLicense(license).setIdcard("330100199901010000"),
                new Requests.Answer<HttpData<String>>() { });
        return phone;
    }

    /** Clicks, then runs the main looper: ButterKnife drops a click until its posted re-enable has run. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The content of the popup shown last. */
    protected static View popup() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : d.getWindow().getDecorView();
    }

    /** Waits for a shown popup of this type. */
    protected static <T extends View> T popup(Class<T> type) {
        waitFor(() -> popup() != null && find(popup(), type) != null);
        return find(popup(), type);
    }

    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static int drawable(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Grants storage, taps the view, picks "相册选择" and hands a compressed photo back to the screen. */
    protected static void pickPhoto(Activity screen, int id) throws Exception {
        openAlbum(screen, id);
        handPhotoBack(screen);
    }

    /** Grants storage, taps the view and picks "相册选择": the screen then waits for the picker's result. */
    protected static void openAlbum(Activity screen, int id) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(screen.findViewById(id));
        waitFor(() -> popup() != null && textView(popup(), "相册选择") != null);
        View v = textView(popup(), "相册选择");
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    protected static TextView textView(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
