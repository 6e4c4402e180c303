/*
 * Stand-in for Baidu push's PushMessageReceiver (com.baidu.android.pushservice): a BroadcastReceiver
 * that hands each broadcast it receives to one of its callbacks. The push service is not rebuilt,
 * so a run delivers a push by sending the broadcast itself.
 *
 * How a run delivers a push: send a broadcast to the app's subclass (main.home.PushReceiver, which
 * the manifest registers) whose String extra "method" names the callback, with the callback's
 * arguments as extras named like its parameters:
 *   onBind                 int errorCode, String appid, userId, channelId, requestId
 *   onUnbind               int errorCode, String requestId
 *   onMessage              String message, customContentString
 *   onNotificationArrived  String title, description, customContentString
 *   onNotificationClicked  String title, description, customContentString
 *   onSetTags / onDelTags  int errorCode, String[] successTags, failTags, String requestId
 *   onListTags             int errorCode, String[] tags, String requestId
 * A missing int is 0, a missing String null. For example, under Robolectric:
 *   context.sendBroadcast(new Intent().setClassName(context, "com.dp0086.dqzb.main.home.PushReceiver")
 *       .putExtra("method", "onNotificationArrived").putExtra("title", "t")
 *       .putExtra("description", "d").putExtra("customContentString", "{\"type\":\"4\"}"));
 * or on a device:
 *   adb shell am broadcast -n com.dp0086.dqzb/.main.home.PushReceiver --es method onNotificationClicked
 *       --es title t --es description d --es customContentString '{"wid":"12","type":"1"}'
 * A broadcast without a known "method" is ignored.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra("method");
        if (method == null) {
            return;
        }
        int errorCode = intent.getIntExtra("errorCode", 0);
        String requestId = intent.getStringExtra("requestId");
        switch (method) {
            case "onBind":
                onBind(context, errorCode, intent.getStringExtra("appid"), intent.getStringExtra("userId"),
                        intent.getStringExtra("channelId"), requestId);
                break;
            case "onUnbind":
                onUnbind(context, errorCode, requestId);
                break;
            case "onMessage":
                onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("customContentString"));
                break;
            case "onNotificationArrived":
                onNotificationArrived(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                        intent.getStringExtra("customContentString"));
                break;
            case "onNotificationClicked":
                onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                        intent.getStringExtra("customContentString"));
                break;
            case "onSetTags":
                onSetTags(context, errorCode, list(intent, "successTags"), list(intent, "failTags"), requestId);
                break;
            case "onDelTags":
                onDelTags(context, errorCode, list(intent, "successTags"), list(intent, "failTags"), requestId);
                break;
            case "onListTags":
                onListTags(context, errorCode, list(intent, "tags"), requestId);
                break;
            default:
                break;
        }
    }

    private static List<String> list(Intent intent, String name) {
        String[] values = intent.getStringArrayExtra(name);
        return values == null ? null : Arrays.asList(values);
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
                                String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
                                               String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
                                               String customContentString);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                                   String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                                   String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);
}
