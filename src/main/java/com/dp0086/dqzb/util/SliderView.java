package com.dp0086.dqzb.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dp0086.dqzb.R;

/**
 * 可左滑露出删除按钮（R.id.holder）的列表行。行内容用 setContentView 放入，
 * 滑动手势由 SilderListView 交给它。
 */
public class SliderView extends LinearLayout {

    private static final int SCROLL_DURATION = 250;

    private FrameLayout contentView;
    private View holder;
    private Scroller scroller;
    private int dragStartScrollX;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
        // The content fills the row's width and the holder sits just past its right edge, so
        // scrolling the row left by the holder's width shows it.
        inflate(context, R.layout.slider_view, this);
        contentView = (FrameLayout) findViewById(R.id.slider_view_content);
        holder = findViewById(R.id.holder);
    }

    public void setContentView(View view) {
        contentView.removeAllViews();
        contentView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 立即收起删除按钮
     */
    public void shrink() {
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    void startDrag() {
        scroller.forceFinished(true);
        dragStartScrollX = getScrollX();
    }

    /**
     * @param distance how far the finger has moved left since the drag started (negative: right)
     */
    void dragBy(float distance) {
        int x = (int) (dragStartScrollX + distance);
        scrollTo(Math.max(0, Math.min(holder.getWidth(), x)), 0);
    }

    /**
     * Finishes a drag: past half the holder's width the row opens fully, otherwise it closes.
     *
     * @return true when the row ends up open
     */
    boolean settle() {
        int target = getScrollX() > holder.getWidth() / 2 ? holder.getWidth() : 0;
        smoothScrollTo(target);
        return target != 0;
    }

    void close() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        scroller.forceFinished(true);
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
