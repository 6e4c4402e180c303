/*
 * Stand-in for the UnionPay payment control (com.unionpay.UPPayAssistEx): the payment control is
 * not rebuilt. startPay answers as a payment the user cancelled: the calling activity gets, on the
 * main thread, onActivityResult(10, RESULT_CANCELED, data) with the extra pay_result = "cancel",
 * which is how the pay screens read the control's answer. Nothing is ever paid. Called with a
 * context that is not an activity there is no one to answer, and nothing happens.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

    private static final int REQUEST_CODE = 10;

    public static void startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        final Intent data = new Intent();
        data.putExtra("pay_result", "cancel");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE, Activity.RESULT_CANCELED, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("UPPayAssistEx: cannot answer the activity", e);
                }
            }
        });
    }
}
