package com.quavilix.consortium.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quavilix.consortium.AppTestBase;
import com.quavilix.consortium.Requests;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.DefultAddressBean;
import com.quavilix.consortium.bean.java_bean.GoodsDataBean;
import com.quavilix.consortium.bean.java_bean.OrderDetailBean;
import com.quavilix.consortium.bean.java_bean.ShopCarDelListQuery;
import com.quavilix.consortium.bean.java_bean.ShoppingCartBean;
import com.quavilix.consortium.bean.net_bean.AddOrderApi;
import com.quavilix.consortium.bean.net_bean.AddToCartApi;
import com.quavilix.consortium.bean.net_bean.DeteleCartApi;
import com.quavilix.consortium.bean.net_bean.OrderDetailApi;
import com.quavilix.consortium.bean.net_bean.QueryDetultAddressApi;
import com.quavilix.consortium.bean.net_bean.QueryShopCarListApi;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Server set-up for the buying tests, done through the app's own request classes. */
abstract class OrderTestBase extends AppTestBase {

    /** Empties the logged-in buyer's cart, then adds the goods (an id given twice is added twice). */
    @SuppressWarnings("unchecked")
    static void cart(String... goodsIds) {
        HttpData<ShoppingCartBean> now = (HttpData<ShoppingCartBean>) Requests.send(new QueryShopCarListApi(),
                new Requests.Answer<HttpData<ShoppingCartBean>>() {});
        List<ShopCarDelListQuery> all = new ArrayList<>();
        for (ShoppingCartBean.ShopCarListBean shop : now.getData().getShopCarList()) {
            for (ShoppingCartBean.GoodsListBean goods : shop.getGoodsList()) {
                ShopCarDelListQuery query = new ShopCarDelListQuery();
                query.setId(goods.getId() + "");
                all.add(query);
            }
        }
        if (!all.isEmpty()) {
            Requests.send(new DeteleCartApi().setShopCarList(all), new Requests.Answer<HttpData<Object>>() {});
        }
        for (String id : goodsIds) {
            Requests.send(new AddToCartApi().setId(id), new Requests.Answer<HttpData<Object>>() {});
        }
    }

    /** Places a to-pay order of one goods at the default address, to be delivered at the given time; its id. */
    @SuppressWarnings("unchecked")
    static String newOrder(int goodsId, long deliveryTime) {
        HttpData<DefultAddressBean> address = (HttpData<DefultAddressBean>) Requests.send(new QueryDetultAddressApi(),
                new Requests.Answer<HttpData<DefultAddressBean>>() {});
        GoodsDataBean goods = new GoodsDataBean();
        goods.setArticleId(goodsId + "");
        goods.setArticleNumber(1);
        ArrayList<GoodsDataBean> list = new ArrayList<>();
        list.add(goods);
        HttpData<String> order = (HttpData<String>) Requests.send(new AddOrderApi().setAddressId(address.getData().getId())
                .setArticleQueryList(list).setDistributionTime(deliveryTime + "").setOrderRemark(""),
                new Requests.Answer<HttpData<String>>() {});
        return order.getData();
    }

    static int state(String orderId) {
        return ((OrderDetailBean) Requests.send(new OrderDetailApi().setId(orderId), new Requests.Answer<OrderDetailBean>() {}))
                .getData().getOrderState();
    }

    /** Marks the order paid (state 2) in the server's memory: no payment can complete here, so the test sets it. */
    static void paid(String orderId) {
        setState(orderId, 2);
    }

    /** Sets the order's state in the server's memory (2 paid, 3 shipped, 4 done, 6 cancelled). */
    static void setState(String orderId, int orderState) {
        try {
            Field store = StubServer.class.getDeclaredField("store");
            store.setAccessible(true);
            Object st = store.get(server);
            Method find = st.getClass().getDeclaredMethod("order", String.class);
            find.setAccessible(true);
            Object order = find.invoke(st, orderId);
            Field state = order.getClass().getDeclaredField("orderState");
            state.setAccessible(true);
            state.setInt(order, orderState);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks, then runs the main looper: ButterKnife drops a click until its posted re-enable has run. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list of the given order page inside the screen. */
    static RecyclerView page(FragmentActivity screen, Class<? extends Fragment> page) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(com.jwfy.consortium.R.id.recyclerView);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
