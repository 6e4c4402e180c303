package com.dp0086.dqzb.util.recyclerview.creators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;


/**
 * Supplies the load view and updates it as the pull moves through pulling, loading and stopped.
 */
public abstract class LoadViewCreator {

    public abstract View getLoadView(Context context, ViewGroup viewGroup);

    /**
     * view is being pulled
     *
     * @param y                 your pulling finger's y-coordinate
     * @param headerViewHeight  view's height
     * @param killFundHeight    height at which loading is triggered
     */
    public abstract void onPull(int y, int headerViewHeight, int killFundHeight);

    public abstract void onLoading();

    public abstract void onStopLoad();
}
