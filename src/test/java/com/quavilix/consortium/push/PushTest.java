/*
 * Checks the push wiring and the merchant's message list. At app start, MyPushService and
 * MyIntentService must have been started, the latter with a clientId, and MyIntentService stops
 * itself after one command. A clicked notification opens NoticeMessageActivity as a new task.
 * Eleven cancelled orders then give the merchant a badge, a first page of 20 messages that
 * load-more extends, and an unread count of 0 after viewing.
 */
package com.quavilix.consortium.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jwfy.consortium.R;
import com.quavilix.consortium.Requests;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.MessageNum;
import com.quavilix.consortium.bean.net_bean.GUnreadCountByUserIdApi;
import com.quavilix.consortium.bean.net_bean.OrderCancleApi;
import com.quavilix.consortium.store.StoreTestBase;
import com.quavilix.consortium.storebusiness.activity.NoticeMessageActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class PushTest extends StoreTestBase {

    @Test
    public void theAppStartsPushAndItsIntentServiceGetsTheCallbacks() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> started = new ArrayList<>();
        Intent callbacks = null;
        // Drains every service start the app recorded, keeping the last intent aimed at
        // MyIntentService.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
            if (i.getComponent().getClassName().equals(MyIntentService.class.getName())) callbacks = i;
        }
        assertTrue(started.contains(MyPushService.class.getName()));
        // Throws a null pointer if MyIntentService was never started, failing the test before the
        // service is built.
        assertTrue(callbacks.getStringExtra("clientId").length() > 0);
        // Replays that intent into a built service; after handling one command, the service must
        // have stopped itself.
        MyIntentService service = Robolectric.buildService(MyIntentService.class, callbacks).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aClickedNotificationOpensTheMessagesAsANewTask() {
        MyIntentService service = Robolectric.buildService(MyIntentService.class).create().get();
        // A null message is enough; the click only opens the messages screen.
        service.onNotificationMessageClicked(service, null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NoticeMessageActivity.class.getName(), opened.getComponent().getClassName());
        // The activity is started from a service context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void messagesAreMarkedReadAndListedInPagesAndTheBadgeFollows() {
        String last = null;
        // Each order is cancelled right after it is made; last keeps the final id, whose number
        // must head the list.
        for (int i = 0; i < 11; i++) {
            last = buyerOrder(32);
            Requests.send(new OrderCancleApi().setId(last), new Requests.Answer<HttpData<Object>>() { });
        }
        String number = (String) field(serverObject("order", last), "orderNumber");
        Activity manager = login(MERCHANT);
        View centre = ((FragmentActivity) manager).getSupportFragmentManager().findFragmentById(R.id.fg_center).getView();
        // The centre fragment shows mess_img while unread messages exist.
        waitFor(() -> drawable(centre, R.id.iv_mess) == R.drawable.mess_img);
        click(centre.findViewById(R.id.ll_message));
        // Opening the messages switches the icon back at once, before the list screen is read.
        assertEquals(R.drawable.store_center_message, drawable(centre, R.id.iv_mess));

        Activity notices = next(manager);
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        // The first page holds 20 items; load-more must then bring more than 20.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Newest first: row 0 names the last cancelled order.
        assertTrue(texts(row(list, 0)).contains("订单 " + number + " 已被买家取消"));
        ((SmartRefreshLayout) notices.findViewById(R.id.smart)).autoLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() > 20);
        // After the list was opened, the server reports no unread messages, so viewing marked them
        // read.
        assertEquals(0, ((MessageNum) Requests.send(new GUnreadCountByUserIdApi(), new Requests.Answer<MessageNum>() { })).getData());
    }
}
