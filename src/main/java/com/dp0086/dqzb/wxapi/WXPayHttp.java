package com.dp0086.dqzb.wxapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dp0086.dqzb.constant.Constans;

/**
 * WeChat pay. Whether WeChat is installed is a real check of the phone. The WeChat SDK is not
 * part of this build, so a payment cannot be handed to WeChat: WeixinPay answers as a payment the
 * user cancelled (Constans.code = -2), which the pay screens read on their next resume.
 */
public class WXPayHttp {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static WXPayHttp instance;

    private WXPayHttp() {
    }

    public static synchronized WXPayHttp getInstance() {
        if (instance == null) {
            instance = new WXPayHttp();
        }
        return instance;
    }

    /** Whether the WeChat app is installed on this phone. */
    public boolean isWxAppInstalledAndSupported(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Answers the order in bean as cancelled; no payment is made. */
    public void WeixinPay(Context context, WXPayBean bean) {
        Constans.code = -2;
    }
}
