/*
 * Adds a pull-up load-more footer to RefreshRecyclerView, reusing its height helpers, drag ratio
 * and shared state values. The footer is measured once at full height, collapsed to 0 and added as
 * a footer row. dispatchTouchEvent grows it while the list is at its bottom and the finger moves
 * up; on release it either opens the footer to full height and calls onLoadMore, or animates it
 * shut. The caller must call onStopLoad when the data arrives, because no new pull starts while
 * loading. Events not consumed here go on to RefreshRecyclerView's dispatchTouchEvent, so
 * pull-down refresh still works.
 */
package com.dp0086.dqzb.util.recyclerview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dp0086.dqzb.util.recyclerview.creators.LoadViewCreator;

/**
 * 可下拉刷新、上拉加载更多的 RecyclerView。列表在底部时上拉露出加载尾（由 LoadViewCreator 提供），
 * 拉过尾部高度后松手回调 onLoadMore，数据回来后调用 onStopLoad 收起。
 */
public class LoadRefreshRecyclerView extends RefreshRecyclerView {

    /**
     * Same numbers as the parent's pull and busy states, but the footer keeps its own loadState,
     * separate from refreshState.
     */
    private static final int STATE_PULL_UP = 1;
    private static final int STATE_LOADING = 3;

    private LoadViewCreator loadCreator;
    private View loadView;
    /**
     * Full natural height of the footer: the threshold for starting a load, and the height it
     * stays open at while loading.
     */
    private int loadViewHeight;
    private boolean loadEnable;
    private int loadState = STATE_NORMAL;
    private OnLoadMoreListener onLoadMoreListener;

    private boolean pulling;
    private float pullStartY;
    private float lastY;

    public LoadRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLoad(context);
    }

    private void initLoad(Context context) {
        loadCreator = new DefaultLoadCreator();
        loadView = loadCreator.getLoadView(context, this);
        // Measured before the height is forced to 0, otherwise the threshold would read as 0.
        loadViewHeight = measureHeight(loadView);
        loadView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addFooterView(loadView);
    }

    /**
     * 是否允许加载更多
     */
    public void setLoadEnable(boolean enable) {
        loadEnable = enable;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * 停止加载，收起加载尾
     */
    public void onStopLoad() {
        // Returns early when idle, so the footer text isn't reset and no collapse animation starts
        // when nothing is loading.
        if (loadState == STATE_NORMAL) {
            return;
        }
        loadState = STATE_NORMAL;
        loadCreator.onStopLoad();
        animateHeight(loadView, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getRawY();
                // A pull starts only on an upward move while the list can't scroll further down;
                // cancelling a running collapse stops the animator from overwriting the heights
                // set by the finger.
                if (!pulling && loadEnable && loadState != STATE_LOADING && getAdapter() != null
                        && !canScrollVertically(1) && y < lastY) {
                    // The pull starts where the list reached its bottom.
                    pulling = true;
                    pullStartY = lastY;
                    cancelAnimation(loadView);
                }
                lastY = y;
                if (pulling) {
                    // Example: the finger is 150 px above pullStartY, so distance is (int) (150 *
                    // 0.4) = 60; with a 48 px footer that is past the threshold and the state
                    // becomes STATE_LOOSEN.
                    int distance = (int) ((pullStartY - y) * DRAG_RATIO);
                    // Moving back below the start ends the pull and lets the event reach the list
                    // as a normal scroll; a later upward move can start a new pull.
                    if (distance <= 0) {
                        pulling = false;
                        setViewHeight(loadView, 0);
                        loadState = STATE_NORMAL;
                        break;
                    }
                    setViewHeight(loadView, distance);
                    // Keeps the growing footer in sight at the bottom.
                    scrollToPosition(getAdapter().getItemCount() - 1);
                    loadState = distance >= loadViewHeight ? STATE_LOOSEN : STATE_PULL_UP;
                    loadCreator.onPull(distance, loadViewHeight, loadViewHeight);
                    // Consumed so the list doesn't also scroll under the finger while the footer
                    // grows.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Only a pull that reached full height starts a load; anything shorter just
                    // collapses.
                    if (loadState == STATE_LOOSEN) {
                        loadState = STATE_LOADING;
                        loadCreator.onLoading();
                        animateHeight(loadView, loadViewHeight);
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                    } else {
                        loadState = STATE_NORMAL;
                        animateHeight(loadView, 0);
                    }
                    // The real up event is swallowed and a cancel copy is sent down instead, so
                    // rows drop their pressed state without a click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 加载更多回调
     */
    public interface OnLoadMoreListener {
        /**
         * Called once per release past the threshold, from inside touch dispatch; the listener
         * must later call onStopLoad to collapse the footer.
         */
        void onLoadMore();
    }

    /**
     * The load footer used here: one line of text that follows the pull.
     */
    private static class DefaultLoadCreator extends LoadViewCreator {
        /**
         * Set by getLoadView, which initLoad calls first, so onPull, onLoading and onStopLoad can
         * rely on it.
         */
        private TextView textView;

        @Override
        public View getLoadView(Context context, ViewGroup viewGroup) {
            textView = hintView(context, "上拉加载更多");
            return textView;
        }

        @Override
        public void onPull(int y, int headerViewHeight, int killFundHeight) {
            // This class passes the footer's height as killFundHeight, so the hint switches to the
            // release text exactly when letting go would start a load.
            textView.setText(y >= killFundHeight ? "松开加载更多" : "上拉加载更多");
        }

        @Override
        public void onLoading() {
            textView.setText("正在加载...");
        }

        @Override
        public void onStopLoad() {
            textView.setText("上拉加载更多");
        }
    }
}
