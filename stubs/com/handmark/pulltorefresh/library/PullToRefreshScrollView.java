/*
 * Stand-in for Android-PullToRefresh's PullToRefreshScrollView
 * (com.handmark.pulltorefresh.library): a PullToRefreshBase around a ScrollView; the layout's
 * content goes into the ScrollView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    private ScrollView scrollView;

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        scrollView = new ScrollView(context);
        scrollView.setFillViewport(true);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !scrollView.canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !scrollView.canScrollVertically(1);
    }
}
