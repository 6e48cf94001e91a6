/*
 * Receives callbacks from the igexin push SDK's intent service. Only a tap on a notification has
 * an effect: it opens NoticeMessageActivity whatever the notification carried. Every other
 * callback does nothing.
 */
package com.quavilix.consortium.push;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.quavilix.consortium.storebusiness.activity.NoticeMessageActivity;

/**
 * 继承 GTIntentService 接收来自个推的消息
 *
 */
public class MyIntentService extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }
    //点击通知后进入消息页面
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        // The message content is ignored, so every tapped notification leads to the same list
        // page.
        Intent intent = new Intent(getApplicationContext(), NoticeMessageActivity.class);
        // The service is not an activity, so starting one from the application context needs the
        // new-task flag or Android refuses the start.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(intent);
    }
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }
    @Override
    public void onReceiveClientId(Context context, String clientId) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

}
