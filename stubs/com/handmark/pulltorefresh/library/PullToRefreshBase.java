/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library): a
 * vertical layout of a header label, a scrollable view and a footer label. Dragging the view down
 * while it is at its top (or up while at its bottom, as the Mode allows) pulls the header (footer)
 * open; letting go past the threshold keeps it open with "正在加载..." and calls
 * OnRefreshListener.onRefresh, until onRefreshComplete closes it. isShownHeader()/isShownFooter()
 * tell which end is open. Views that a layout puts inside go into the scrollable view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final boolean ready;
    private final int touchSlop;
    private final int threshold;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private CharSequence releaseLabel = "松开刷新";
    private boolean refreshing;
    private boolean dragging;
    private boolean fromStart;
    private float initialY;
    private int distance;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = label(context);
        footer = label(context);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        ready = true;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view is scrolled to its top, so a pull down opens the header. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view is scrolled to its bottom, so a pull up opens the footer. */
    protected abstract boolean isReadyForPullEnd();

    private static TextView label(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.GRAY);
        return label;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (ready && refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** Text shown while a pull is past the threshold, at either end. */
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    /** Whether the header is open (pulled or refreshing from the top). */
    public boolean isShownHeader() {
        return header.getLayoutParams().height > 0;
    }

    /** Whether the footer is open (pulled or refreshing from the bottom). */
    public boolean isShownFooter() {
        return footer.getLayoutParams().height > 0;
    }

    /** true opens the header and refreshes as if pulled from the top; false is onRefreshComplete. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            startRefreshing(true);
        } else {
            onRefreshComplete();
        }
    }

    /** Closes the open header or footer. */
    public void onRefreshComplete() {
        refreshing = false;
        dragging = false;
        setOpen(header, 0, "");
        setOpen(footer, 0, "");
    }

    private void startRefreshing(boolean start) {
        refreshing = true;
        fromStart = start;
        setOpen(start ? header : footer, threshold, "正在加载...");
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void setOpen(TextView label, int height, CharSequence text) {
        ViewGroup.LayoutParams params = label.getLayoutParams();
        params.height = height;
        label.setLayoutParams(params);
        label.setText(text);
    }

    private boolean allowsStart() {
        return mode == Mode.PULL_FROM_START || mode == Mode.BOTH;
    }

    private boolean allowsEnd() {
        return mode == Mode.PULL_FROM_END || mode == Mode.BOTH;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    if (dy > 0 && allowsStart() && isReadyForPullStart()) {
                        dragging = true;
                        fromStart = true;
                    } else if (dy < 0 && allowsEnd() && isReadyForPullEnd()) {
                        dragging = true;
                        fromStart = false;
                    }
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                return (allowsStart() && isReadyForPullStart()) || (allowsEnd() && isReadyForPullEnd());
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return onInterceptTouchEvent(event);
                }
                float dy = event.getY() - initialY;
                distance = (int) (Math.max(0f, fromStart ? dy : -dy) / FRICTION);
                CharSequence text = distance >= threshold ? releaseLabel : (fromStart ? "下拉刷新" : "上拉加载更多");
                setOpen(fromStart ? header : footer, distance, text);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (distance >= threshold) {
                    startRefreshing(fromStart);
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return dragging;
        }
    }
}
