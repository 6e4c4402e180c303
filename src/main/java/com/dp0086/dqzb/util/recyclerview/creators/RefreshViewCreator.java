package com.dp0086.dqzb.util.recyclerview.creators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the refresh header and updates it as the pull moves through pulling, refreshing and
 * stopped.
 */
public abstract class RefreshViewCreator {

    public abstract View getRefreshView(Context context, ViewGroup viewGroup);

    /**
     * header is pulling
     *
     * @param y                 your pulling finger's y-coordinate
     * @param headerViewHeight  header view's height
     * @param killFundHeight    height at which refreshing is triggered
     */
    public abstract void onPull(int y, int headerViewHeight, int killFundHeight);

    public abstract void onRefreshing();

    public abstract void onStopRefresh();
}
