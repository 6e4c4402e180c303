/*
 * Event object holding one message string, set only in its constructor.
 */
package com.dp0086.dqzb.my.util.eventbus;

public class MyUserInfo {
    private String mMsg;

    public MyUserInfo(String desc) {
        mMsg = desc;
    }

    public String getMsg() {
        return mMsg;
    }
}
