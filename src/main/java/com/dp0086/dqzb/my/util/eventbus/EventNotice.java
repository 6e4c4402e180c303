package com.dp0086.dqzb.my.util.eventbus;

/**
 * Event carrying a received notice: its id, title and text. Message_F_New subscribes to it;
 * nothing in the app posts one.
 */
public class EventNotice {
    private String mUid;
    private String mTitle;
    private String mDescription;

    public String getUid() {
        return mUid;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }
}
