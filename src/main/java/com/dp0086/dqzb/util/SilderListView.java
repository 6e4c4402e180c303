/*
 * Routes each touch gesture either to the list's own scrolling and clicks or to the SliderView row
 * under the finger. On down it finds that row, closes a row left open by an earlier gesture if it
 * is a different one, and starts a drag on the touched row. The first move beyond the touch slop
 * decides the gesture's direction, once per gesture. A mostly horizontal gesture cancels the
 * list's own handling and feeds every later move to the row's dragBy; on up or cancel the row
 * settles, and it is remembered as opened if it stays open.
 */
package com.dp0086.dqzb.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 行可左滑删除的 ListView（行是 SliderView）。横向拖动交给手指下的那一行，
 * 同一时间只有一行保持打开。放在下拉刷新的 ScrollView 里，所以显示全部条目。
 */
public class SilderListView extends ListView {

    /**
     * The scaled touch slop: how far in pixels a finger must travel before the gesture counts as a
     * scroll or a slide.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The row under the finger in the current gesture, and the row left open by an earlier one.
     */
    private SliderView touched;
    private SliderView opened;
    /**
     * decided is set once the finger has moved past the touch slop; sliding tells whether that
     * movement was horizontal.
     */
    private boolean decided;
    private boolean sliding;

    public SilderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size part of a MeasureSpec has 30 bits, so Integer.MAX_VALUE >> 2 is the largest
        // size it can hold; with AT_MOST the list measures to the full height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                decided = false;
                sliding = false;
                touched = sliderAt(ev.getX(), ev.getY());
                // Touching another row, or space with no row, animates the open row closed.
                // Touching the open row itself keeps it open, and startDrag then continues the
                // drag from its current scroll.
                if (opened != null && opened != touched) {
                    opened.close();
                    opened = null;
                }
                if (touched != null) {
                    touched.startDrag();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touched != null && !decided) {
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    // Example with a slop of 8 px: a move of dx 12, dy 5 decides a horizontal
                    // slide; dx 3, dy 10 decides a vertical scroll, and the row is left alone for
                    // the rest of the gesture because decided stays true.
                    if (dx > touchSlop || dy > touchSlop) {
                        decided = true;
                        sliding = dx > dy;
                        if (sliding) {
                            // The list and its scrolling parent stop handling this gesture.
                            if (getParent() != null) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                            // A copy of the event sent as ACTION_CANCEL ends any press or scroll
                            // the list had begun on this gesture before the row takes over.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }
                }
                if (sliding) {
                    // downX minus the current x is positive when the finger moves left, which
                    // scrolls the row open; returning true keeps these moves from the list.
                    touched.dragBy(downX - ev.getX());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    // opened holds the row only when settle leaves it open, so the next down
                    // elsewhere can close it.
                    opened = touched.settle() ? touched : null;
                    return true;
                }
                break;
        }
        // Taps, vertical gestures and any gesture that starts where no SliderView is reach the
        // list unchanged.
        return super.dispatchTouchEvent(ev);
    }

    private SliderView sliderAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition gives an adapter position while getChildAt takes an index among the
        // visible children, hence the subtraction.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SliderView ? (SliderView) child : null;
    }
}
