/*
 * Starts a UnionPay payment through UPPayAssistEx.startPay. getInstans lazily creates and returns
 * one shared instance. unionPay passes the caller's context and transaction number tn with the
 * fixed mode string mMode.
 */
package com.dp0086.dqzb.unionpay;

import android.content.Context;

import com.unionpay.UPPayAssistEx;

/**
 * 银联支付工具类
 */
public class UnionPayUtils {
    private static UnionPayUtils instance;
    private final String mMode = "00";
    Context context;

    public UnionPayUtils() {
    }

    public static UnionPayUtils getInstans() {
        if (instance == null) {
            instance = new UnionPayUtils();
        }
        return instance;
    }

    /**
     * 调用银联支付
     *
     * @param context 上下文
     * @param tn      交易流水号
     */
    public void unionPay(Context context, String tn) {
        this.context = context;
        UPPayAssistEx.startPay(context, null, null, tn, mMode);
    }

    private void getResult(String str) {

    }
}
