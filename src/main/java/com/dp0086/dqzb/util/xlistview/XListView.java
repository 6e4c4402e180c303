/*
 * A ListView whose pull-to-refresh header and load-more footer grow from the moves handled in
 * onTouchEvent. The header's visible size is its own layout height, while the footer's pull is the
 * bottom margin of its content. Both spring back through one Scroller driven from computeScroll,
 * with scrollBack saying which of them it moves. Refresh and load-more each set a busy flag that
 * blocks starting another until the caller calls stopRefresh or stopLoadMore. Every event still
 * reaches ListView's own onTouchEvent after this handling, so the list scrolls as usual.
 */
package com.dp0086.dqzb.util.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.dp0086.dqzb.R;

/**
 * 带下拉刷新头和加载更多尾的 ListView。
 * 刷新头是第 0 行，所以 OnItemClickListener 收到的 position 要减 1 才是数据下标。
 * 下拉超过头部高度后松手触发 onRefresh；上拉超过一段距离松手或点击尾部触发 onLoadMore。
 */
public class XListView extends ListView {

    /**
     * Display states shared by the header and the footer.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /**
     * The header and footer follow the finger at this fraction of its movement, so pulling feels
     * stiff.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private Scroller scroller;
    private int scrollBack;
    /**
     * -1 means no gesture is being tracked; it is reset on up and cancel.
     */
    private float lastY = -1;
    private IXListViewListener listViewListener;

    // 头部
    private LinearLayout headerView;
    private View headerContent;
    private ImageView headerArrow;
    private ProgressBar headerProgress;
    private TextView headerHint;
    private TextView headerTime;
    /**
     * Taken from the content's layout height, not measured. It is both the refresh threshold and
     * the height the header stays open at while refreshing.
     */
    private int headerViewHeight;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;

    // 尾部
    private View footerView;
    private View footerContent;
    private ProgressBar footerProgress;
    private TextView footerHint;
    private boolean enablePullLoad;
    private boolean pullLoading;
    /**
     * setAdapter can run more than once, and this flag keeps the footer from being added again.
     */
    private boolean footerAdded;
    /**
     * Pull distance (px) past the bottom that starts loading on release.
     */
    private int pullLoadDelta;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        LayoutInflater inflater = LayoutInflater.from(context);

        headerView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, this, false);
        headerContent = headerView.findViewById(R.id.xlistview_header_content);
        headerArrow = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
        headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
        headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        // Read before the row is collapsed, because only the outer header row is forced to height
        // 0.
        headerViewHeight = headerContent.getLayoutParams().height;
        // The header row starts collapsed; pulling raises its height and shows the content from the
        // bottom up.
        headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable, so the header row is not treated as a selectable item.
        addHeaderView(headerView, null, false);

        footerView = inflater.inflate(R.layout.xlistview_footer, this, false);
        footerContent = footerView.findViewById(R.id.xlistview_footer_content);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
        footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
        // 50 dp in pixels, for example 150 px at density 3.
        pullLoadDelta = (int) (50 * getResources().getDisplayMetrics().density);
        // Load-more stays off until a caller turns it on.
        setPullLoadEnable(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, as the last fixed row, before the first adapter is set.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * 是否允许下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 是否允许加载更多；关闭时尾部隐藏
     */
    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (enable) {
            pullLoading = false;
            footerContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
            // startLoadMore ignores taps while a load is running.
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        } else {
            footerContent.setVisibility(View.GONE);
            footerView.setOnClickListener(null);
            // setOnClickListener makes a view clickable even when given null, so clickability is
            // turned off separately.
            footerView.setClickable(false);
        }
    }

    /**
     * 停止刷新，收起头部
     */
    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            // pullRefreshing is cleared first, so the header springs fully closed.
            resetHeaderHeight();
        }
    }

    /**
     * 停止加载更多，尾部恢复
     */
    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            // Only the text and progress change here; the footer margin already springs back on
            // release.
            setFooterState(STATE_NORMAL);
        }
    }

    /**
     * 设置头部显示的上次刷新时间
     */
    public void setRefreshTime(String time) {
        headerTime.setText("最后更新：" + time);
    }

    public void setXListViewListener(IXListViewListener listener) {
        listViewListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY when the first event seen in a gesture is not a down.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header wins: at the top, a downward move or any move while it is open
                // resizes it; otherwise the footer gets the move when the last row is showing.
                if (enablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // Example: an 18 px downward move grows the header by 18 / 1.8 = 10 px.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (enablePullLoad && getLastVisiblePosition() == getCount() - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // Upward moves give a negative deltaY, which is negated to grow the margin.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // The header has to be pulled strictly past its full height before a refresh
                    // starts.
                    if (enablePullRefresh && !pullRefreshing && getHeaderVisibleHeight() > headerViewHeight) {
                        pullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    // Runs even when no refresh started, so a short pull closes again.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    // Example at density 3: a margin of 160 px is past the 150 px delta, so a load
                    // starts.
                    if (enablePullLoad && !pullLoading && getFooterBottomMargin() > pullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Called during drawing: each step applies the Scroller's current y as the header height
        // or the footer margin and posts another frame until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLLBACK_HEADER) {
                setHeaderVisibleHeight(scroller.getCurrY());
            } else {
                setFooterBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    private void startLoadMore() {
        // Guards against a tap and a pull both starting a load.
        if (pullLoading) {
            return;
        }
        pullLoading = true;
        setFooterState(STATE_LOADING);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    private void updateHeaderHeight(float delta) {
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!pullRefreshing) {
            setHeaderState(getHeaderVisibleHeight() > headerViewHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list pinned at its top while the header grows above the rows.
        setSelection(0);
    }

    /**
     * Springs the header back: fully open while refreshing, otherwise closed.
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // Nothing to do when closed, and a header at or under full height stays put while
        // refreshing.
        if (height == 0 || (pullRefreshing && height <= headerViewHeight)) {
            return;
        }
        int finalHeight = pullRefreshing ? headerViewHeight : 0;
        scrollBack = SCROLLBACK_HEADER;
        // Example: height 200 while refreshing with a 120 px header scrolls from 200 by -80.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int margin = getFooterBottomMargin() + (int) delta;
        if (!pullLoading) {
            // The hint switches to the release text once the margin passes pullLoadDelta, unless a
            // load is already running.
            setFooterState(margin > pullLoadDelta ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(margin);
    }

    private void resetFooterHeight() {
        int margin = getFooterBottomMargin();
        if (margin > 0) {
            scrollBack = SCROLLBACK_FOOTER;
            scroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            invalidate();
        }
    }

    private int getHeaderVisibleHeight() {
        return headerView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        // Negative heights from upward moves are clamped to 0.
        lp.height = Math.max(height, 0);
        headerView.setLayoutParams(lp);
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
        // Clamped at 0 like the header height.
        lp.bottomMargin = Math.max(margin, 0);
        footerContent.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        if (state == STATE_LOADING) {
            headerArrow.setVisibility(View.INVISIBLE);
            headerProgress.setVisibility(View.VISIBLE);
            headerHint.setText("正在刷新...");
        } else {
            headerArrow.setVisibility(View.VISIBLE);
            headerProgress.setVisibility(View.INVISIBLE);
            // The arrow points up once releasing would refresh.
            headerArrow.setRotation(state == STATE_READY ? 180 : 0);
            headerHint.setText(state == STATE_READY ? "松开刷新数据" : "下拉刷新");
        }
    }

    private void setFooterState(int state) {
        if (state == STATE_LOADING) {
            footerProgress.setVisibility(View.VISIBLE);
            footerHint.setText("正在加载...");
        } else {
            footerProgress.setVisibility(View.GONE);
            footerHint.setText(state == STATE_READY ? "松开载入更多" : "查看更多");
        }
    }

    /**
     * 下拉刷新和加载更多的回调
     */
    public interface IXListViewListener {
        /**
         * Called from touch handling when a release passes the threshold; stopRefresh ends it.
         */
        void onRefresh();

        void onLoadMore();
    }
}
