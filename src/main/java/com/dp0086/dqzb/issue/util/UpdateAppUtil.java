/*
 * Static helpers for app updates and device info. They read the installed version of package
 * com.dp0086.dqzb, read the telephony device id, start an activity with an id extra, and decide
 * from a server version name whether an update is needed. isRefresh compares the server name with
 * getVerName's result part by part.
 */
package com.dp0086.dqzb.issue.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

public class UpdateAppUtil {
    /**
     * 获得版本号
     *
     * @param context
     * @return 版本号，获取失败返回-1
     */
    public static int getVerCode(Context context) {
        int verCode = -1;
        try {
            // The fixed package name is queried rather than the context's own package, so the
            // result is -1 when that package is not installed.
            verCode = context.getPackageManager().getPackageInfo(
                    "com.dp0086.dqzb", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("msg", e.getMessage());
        }
        return verCode;
    }

    /**
     * 获得版本号名
     *
     * @param context
     * @return 版本名，获取失败返回空串
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(
                    "com.dp0086.dqzb", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("msg", e.getMessage());
        }
        return verName;
    }

    public static String getDevicedId(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // 取出设备id
        String IMEI = tm.getDeviceId();
        return IMEI;
    }

    /**
     * 以"wid"传入id启动页面
     *
     * @param context
     * @param id
     * @param clazz
     * @return 传入的id
     */
    public static String startForActivity(Context context, String id, Class clazz) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("wid", id);
        context.startActivity(intent);
        return id;
    }

    /**
     * 去掉小数点
     *
     * @param version 例如：2.0.1
     * @return 去掉小数点后的数字，失败返回-1
     */
    public static int getPan(String version) {
        int i = -1;
        try {
            // The dots are removed and the digits joined, so "2.0.1" becomes 201; a null input or
            // any non-digit part ends in the catch and returns -1.
            String[] arr = version.split("\\.");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i1 = 0; i1 < arr.length; i1++) {
                stringBuffer.append(arr[i1]);
            }
            i = Integer.valueOf(stringBuffer.toString());
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * 逐位比较版本号
     * @param serviceVersonName
     * @param mContext
     * @return true 需要更新 false不需要
     */
    public static boolean isRefresh(String serviceVersonName, Context mContext) {
        String localVersonName = UpdateAppUtil.getVerName(mContext);
        // A missing server or local name counts as no update.
        if (TextUtils.isEmpty(serviceVersonName) || TextUtils.isEmpty(localVersonName)) {
           return false;
        }
        try {
            String[] serviceVN = serviceVersonName.split("\\.");
            String[] localVN = localVersonName.split("\\.");

            int serviceLength = serviceVN.length;
            int localLength = localVN.length;
            // When the local name has more parts, the first differing shared part decides, and
            // running out of server parts means no update. For example, server "2.1" against local
            // "2.0.5" gives true at the second part, while server "2.0" against local "2.0.1"
            // gives false.
            if (serviceLength < localLength) {
                for (int i = 0; i < localLength; i++) {
                    if (serviceLength <= i) {
                        return false;
                    } else {
                        if (Integer.valueOf(localVN[i]) > Integer.valueOf(serviceVN[i])) {
                            return false;
                        } else if (Integer.valueOf(localVN[i]) < Integer.valueOf(serviceVN[i])) {
                            return true;
                        }
                    }
                }
            } else {
                // When the server name has as many parts or more, any extra server part above 0
                // means an update: "2.0.1" against "2.0" gives true, and "2.0.0" against "2.0"
                // gives false.
                for (int i = 0; i < serviceLength; i++) {
                    if (localLength <= i) {
                        if (Integer.valueOf(serviceVN[i]) > 0) {
                            return true;
                        }
                    } else {
                        if (Integer.valueOf(serviceVN[i]) > Integer.valueOf(localVN[i])) {
                            return true;
                        } else if (Integer.valueOf(serviceVN[i]) < Integer.valueOf(localVN[i])) {
                            return false;
                        }
                    }
                }
            }
        }catch (Exception e){
            // A non-numeric part makes Integer.valueOf throw NumberFormatException, which counts
            // as no update.
            return false;
        }
        // Reached when every compared part is equal, which means no update.
        return false;
    }
}
