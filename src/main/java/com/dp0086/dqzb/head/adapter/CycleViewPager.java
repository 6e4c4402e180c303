/*
 * Builds its own view tree in onCreateView: a ViewPager that fills a FrameLayout, with a row of
 * dot indicators laid over the bottom. setData stores the views, infos and listener and calls
 * applyData, which does nothing until the view exists; onCreateView calls it as well, so data may
 * be set before or after the view is created. applyData rebuilds the dots, installs a PagerAdapter
 * over views, selects the first real page and re-posts wheelRunnable. The page-change listener
 * keeps currentPosition, the dot colours and dragging in step, and onDestroyView stops the
 * runnable and drops the views.
 */
package com.dp0086.dqzb.head.adapter;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dp0086.dqzb.head.model.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播（布局里用 fragment 标签声明）。
 * 循环时 views 比 infos 首尾各多一张（最后一张、全部、第一张），滑到首尾的副本时跳回对应的真实页；
 * 轮播时每隔 setTime 毫秒翻一页，手指拖动时暂停。圆点指示器默认靠右。
 */
public class CycleViewPager extends Fragment {

    private static final int DEFAULT_TIME = 5000;

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Holds one dot per entry of infos, not per page, and is rebuilt on every applyData.
     */
    private final List<ImageView> indicators = new ArrayList<>();

    /**
     * setData replaces these references; the lists are kept, not copied.
     */
    private List<ImageView> views = new ArrayList<>();
    private List<ADInfo> infos = new ArrayList<>();
    private ImageCycleViewListener listener;

    private boolean isCycle;
    private boolean isWheel;
    private boolean indicatorGone;
    private boolean indicatorCenter;
    private int time = DEFAULT_TIME;
    /**
     * Page currently shown; with cycling, page 1 is the first real image.
     */
    private int currentPosition;
    /**
     * True only while the finger drags; the wheel then skips a turn but keeps rescheduling.
     */
    private boolean dragging;
    private CycleViewPagerHandler handler;

    private final Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the chain of reposts once the view is destroyed, auto-play is off, or there is
            // at most one page.
            if (viewPager == null || !isWheel || views.size() <= 1) {
                return;
            }
            if (!dragging) {
                // Past the last page it wraps to 0. Example with cycling, 3 infos and 5 views:
                // from page 3 it goes to page 4, the copy of the first image, and the idle
                // handling below then moves it to page 1.
                int next = currentPosition + 1;
                if (next >= views.size()) {
                    next = 0;
                }
                viewPager.setCurrentItem(next, true);
            }
            // Reads time on each run, so a setTime call takes effect from the next tick.
            handler.postDelayed(this, time);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        viewPager = new ViewPager(getActivity());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(getActivity());
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        int margin = dp(10);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        lp.setMargins(margin, margin, margin, margin);
        root.addView(indicatorLayout, lp);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                selectIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                dragging = state == ViewPager.SCROLL_STATE_DRAGGING;
                // Example with 3 infos and 5 views: settling on page 0 jumps to page 3, the last
                // real image, and settling on page 4 jumps to page 1.
                if (state == ViewPager.SCROLL_STATE_IDLE && isCycle && views.size() > 1) {
                    // The copies at both ends are swapped for the real page they show, without
                    // animation, so paging seems endless.
                    if (currentPosition == 0) {
                        viewPager.setCurrentItem(views.size() - 2, false);
                    } else if (currentPosition == views.size() - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
        // Applies data that setData stored before the view existed.
        applyData();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacks(wheelRunnable);
        }
        // With viewPager null, applyData and wheelRunnable return early, so a later setData only
        // stores its arguments.
        viewPager = null;
        indicatorLayout = null;
    }

    /**
     * 设置轮播的图片和数据
     *
     * @param views    有循环时比 list 首尾各多一张
     * @param list     每张真实图片的数据
     * @param listener 点击回调
     */
    public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
        this.views = views;
        this.infos = list;
        this.listener = listener;
        applyData();
    }

    private void applyData() {
        if (viewPager == null) {
            return;
        }
        indicatorLayout.removeAllViews();
        indicators.clear();
        int size = dp(6);
        for (int i = 0; i < infos.size(); i++) {
            ImageView dot = new ImageView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Dots are 6dp wide with a 5dp gap between neighbours and none before the first.
            lp.leftMargin = i > 0 ? dp(5) : 0;
            indicatorLayout.addView(dot, lp);
            indicators.add(dot);
        }
        setIndicatorLayout();

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView v = views.get(position);
                // An ImageView can have only one parent, and the same instances are reused when
                // the view is recreated, so one still attached elsewhere is detached first.
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener gets the info for the real image and the raw page position.
                        if (listener != null && !infos.isEmpty()) {
                            listener.onImageClick(infos.get(realIndex(position)), position, view);
                        }
                    }
                });
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // With cycling the pager starts on page 1 so that the copy on page 0 stays to its left.
        currentPosition = isCycle && views.size() > 1 ? 1 : 0;
        viewPager.setCurrentItem(currentPosition, false);
        selectIndicator();

        // The handler is created once and kept across view recreations; removing the callback
        // first leaves at most one wheelRunnable pending.
        if (handler == null) {
            handler = new CycleViewPagerHandler(getActivity());
        }
        handler.removeCallbacks(wheelRunnable);
        if (isWheel && views.size() > 1) {
            handler.postDelayed(wheelRunnable, time);
        }
    }

    /**
     * Index into infos for a page: with cycling, page 0 is a copy of the last image and page
     * size-1 a copy of the first.
     */
    private int realIndex(int position) {
        if (!isCycle || views.size() <= 1) {
            // Without cycling the page is clamped to the last info; with no infos this gives -1,
            // but selectIndicator returns early when there are no dots and the click handler
            // checks isEmpty first.
            return Math.min(position, infos.size() - 1);
        }
        // Example with 3 infos: page 0 maps to 2, page 4 maps to 0, and page 2 maps to 1.
        int index = position - 1;
        if (index < 0) {
            index = infos.size() - 1;
        } else if (index >= infos.size()) {
            index = 0;
        }
        return index;
    }

    private void selectIndicator() {
        if (indicators.isEmpty()) {
            return;
        }
        int selected = realIndex(currentPosition);
        for (int i = 0; i < indicators.size(); i++) {
            // A new oval is made for each dot on every selection: opaque white for the selected
            // dot and half-transparent white for the others.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            indicators.get(i).setImageDrawable(dot);
        }
    }

    private void setIndicatorLayout() {
        // setIndicatorCenter and setIndicatorIsGone may be called before the view exists; the
        // flags are kept and applied when applyData runs.
        if (indicatorLayout == null) {
            return;
        }
        indicatorLayout.setVisibility(indicatorGone ? View.GONE : View.VISIBLE);
        // Relies on the FrameLayout params that onCreateView gave indicatorLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | (indicatorCenter ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT);
        indicatorLayout.setLayoutParams(lp);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; at density 1.5, 5dp gives 7.5 + 0.5 = 8 pixels. It needs
        // getResources, so it works only while the fragment is attached.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 是否循环；在 setData 之前设置
     */
    public void setCycle(boolean cycle) {
        isCycle = cycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    /**
     * 是否自动轮播；在 setData 之前设置
     */
    public void setWheel(boolean wheel) {
        isWheel = wheel;
    }

    /**
     * 轮播间隔（毫秒）
     */
    public void setTime(int time) {
        // Takes effect on the next repost of wheelRunnable, not on the tick already pending.
        this.time = time;
    }

    /**
     * 圆点指示器居中显示（默认靠右）
     */
    public void setIndicatorCenter() {
        indicatorCenter = true;
        setIndicatorLayout();
    }

    public void setIndicatorIsGone(boolean gone) {
        indicatorGone = gone;
        setIndicatorLayout();
    }

    /**
     * 广告图片点击回调
     */
    public interface ImageCycleViewListener {
        /**
         * @param info     点击的图片的数据
         * @param position 页码；循环时第一张真实图片是 1
         */
        void onImageClick(ADInfo info, int position, View imageView);
    }
}
