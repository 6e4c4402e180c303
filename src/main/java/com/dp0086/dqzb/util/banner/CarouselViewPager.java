/*
 * Turns the pager one page forward every four seconds while it is attached to a window, as long as
 * its adapter has more than one page. The delayed runnable reposts itself on each run. A finger
 * down removes it, and lifting the finger or a cancelled gesture posts it again, so the next turn
 * waits a full interval after the touch ends.
 */
package com.dp0086.dqzb.util.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页轮播图：有多页时每隔几秒自动翻到下一页，手指按住时暂停。
 * 配合 CarouselPagerAdapter，页数是真实图片数的倍数，翻到头尾时由适配器跳回中间。
 */
public class CarouselViewPager extends ViewPager {

    private static final long INTERVAL = 4000;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            // Rescheduling even with one page or no adapter keeps the loop running, so pages added
            // later start turning.
            postDelayed(this, INTERVAL);
        }
    };

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopTurning();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startTurning();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }

    private void startTurning() {
        // Removing first keeps at most one turn pending, however often turning is restarted.
        removeCallbacks(nextPage);
        postDelayed(nextPage, INTERVAL);
    }

    private void stopTurning() {
        removeCallbacks(nextPage);
    }
}
