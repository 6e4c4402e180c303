/*
 * Event object carrying a title string, set once in the constructor and read through getTitle.
 */
package com.dp0086.dqzb.my.util.eventbus;

public class EventNoticeClick {
    private String mTitle;

    public EventNoticeClick(String desc) {
        mTitle = desc;
    }

    public String getTitle() {
        return mTitle;
    }
}
