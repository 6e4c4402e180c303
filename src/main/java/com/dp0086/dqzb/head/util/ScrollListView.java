package com.dp0086.dqzb.head.util;

/**
 * Holds the listener that Head_F implements; the list view itself is used nowhere.
 */
public class ScrollListView {

    /**
     * 触摸变成滚动时的回调
     */
    public interface ChangeTouchScrollListener {
        void setChangeTouchScrollListener();
    }
}
