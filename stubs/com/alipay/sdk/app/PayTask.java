/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): the Alipay payment is not rebuilt.
 * payV2 answers at once as a payment the user cancelled: resultStatus "6001", an empty result.
 * Nothing is ever paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
