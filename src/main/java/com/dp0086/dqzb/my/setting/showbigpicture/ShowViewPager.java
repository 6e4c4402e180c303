package com.dp0086.dqzb.my.setting.showbigpicture;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.dp0086.dqzb.util.PinchImageView;

/**
 * 查看大图的 ViewPager。页面通过 setObjectForPosition 登记，翻页后其它页的缩放被还原。
 */
public class ShowViewPager extends ViewPager {

    private final SparseArray<View> objects = new SparseArray<>();

    public ShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < objects.size(); i++) {
                    View view = objects.valueAt(i);
                    if (objects.keyAt(i) != position && view instanceof PinchImageView) {
                        ((PinchImageView) view).reset();
                    }
                }
            }
        });
    }

    /**
     * 登记某一页显示的 View
     */
    public void setObjectForPosition(View view, int position) {
        objects.put(position, view);
    }

    /**
     * A second finger during a pinch can reach the pager with a pointer it never saw go down, and
     * ViewPager then throws; such an event is simply not intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
