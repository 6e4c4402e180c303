/*
 * Event object whose message is held in a static field, so each new instance replaces the value
 * that getMsg returns.
 */
package com.dp0086.dqzb.my.util.eventbus;

public class LoginStatus {
    public static String mMsg;

    public LoginStatus(String desc) {
        mMsg = desc;
    }

    public static String getMsg() {
        return mMsg;
    }
}
