/*
 * Provides a looping pager adapter in which subclasses supply the real item count and build each
 * real page. For more than one item, the adapter reports ten times the real count, so the pager
 * can be swiped a long way in either direction. getView folds each pager position back onto a real
 * index with a modulo. finishUpdate runs after each page change and jumps the pager from either
 * end back into the middle copies without animation.
 */
package com.dp0086.dqzb.util.banner;

import android.support.annotation.IntRange;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public abstract class CarouselPagerAdapter<V extends ViewPager> extends RecyclingPagerAdapter {

    protected V mViewPager;
    /**
     * 系数, 返回 ViewPager 的个数的多少倍
     */
    private static final int COEFFICIENT = 10;

    /**
     * @param viewPager 必须非空
     */
    public CarouselPagerAdapter(V viewPager) {
        mViewPager = viewPager;
    }

    /**
     * 真实的 ViewPager 的个数
     * @return 必须非负数
     */
    @IntRange(from = 0)
    public abstract int getCountOfVisual();
    public abstract View instantiateRealItem(View convertView, ViewGroup container, int position);

    /**
     * 真实个数大于 1 时返回其 10倍，否则返回真实个数
     */
    @Override
    public final int getCount() {

        // With 0 or 1 real items the count is returned unchanged, so a single item does not loop;
        // 3 real items give 30 pages.
        long realDataCount = getCountOfVisual();

        if (realDataCount > 1)
            realDataCount = getCountOfVisual() * COEFFICIENT;

        return (int) realDataCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        return instantiateRealItem(convertView, container,position % getCountOfVisual());
    }

    /**
     * 每次setCurrentItem后，都回调此方法，在这里做复位操作。
     */
    @Override
    public final void finishUpdate(ViewGroup container) {

        if (getCount() > 1) {

            int position = mViewPager.getCurrentItem();

            // Example with 3 real items: position 0 jumps to 3 and position 29 jumps to 2. Both
            // keep the same real index (0 and 2) under the modulo in getView, so the visible page
            // does not change.
            if (position == 0) {
                position = getCountOfVisual();
                mViewPager.setCurrentItem(position, false);
            } else if (position == getCount() - 1) {
                position = getCountOfVisual() - 1;
                mViewPager.setCurrentItem(position, false);
            }
        }
    }

}
