/*
 * Stand-in for Baidu push's PushManager (com.baidu.android.pushservice): the push service is not
 * rebuilt. startWork and stopWork only record (in the log, tag "PushManager") that the app turned
 * pushes on or off; no channel is bound, so no onBind follows. A run delivers a push itself (see
 * PushMessageReceiver).
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.i("PushManager", "startWork: pushes on");
    }

    public static void stopWork(Context context) {
        Log.i("PushManager", "stopWork: pushes off");
    }
}
