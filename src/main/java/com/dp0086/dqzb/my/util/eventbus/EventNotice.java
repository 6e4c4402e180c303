package com.dp0086.dqzb.my.util.eventbus;

/**
 * Event carrying a received notice: its id, title and text, set once in the constructor.
 */
public class EventNotice {
    private String mUid;
    private String mTitle;
    private String mDescription;

    public EventNotice(String uid, String title, String description) {
        mUid = uid;
        mTitle = title;
        mDescription = description;
    }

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
