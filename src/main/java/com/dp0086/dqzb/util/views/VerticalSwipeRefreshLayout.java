/*
 * Keeps SwipeRefreshLayout's usual interception, except once a gesture turns out to be horizontal.
 * The start point is recorded on down. As soon as sideways movement passes the touch slop and
 * exceeds vertical movement, interception is refused for the rest of that gesture. The flag clears
 * on up, cancel and the next down.
 */
package com.dp0086.dqzb.util.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 只响应竖直下拉的 SwipeRefreshLayout：横向拖动（如里面的 ViewPager）不会被它拦截
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * Set once a gesture turns out to be horizontal; the rest of that gesture goes to the children.
     */
    private boolean horizontalDrag;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Example: with a 16 px slop, moving 20 px across and 10 px down counts as
                // horizontal; 20 across and 30 down does not.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
