/*
 * Draws a centered horizontal row of equally sized dot indicators for a banner, with only the
 * selected dot enabled. When the view is inflated from XML, its settings come from the
 * IndicatorDotView styleable attributes. setCount rebuilds the dots, and setSelectPosition only
 * flips the enabled state on the existing child views.
 */
package com.dp0086.dqzb.util.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dp0086.dqzb.R;

/**
 * banner 的圆点指示器
 */
public class IndicatorDotView extends LinearLayout {

    private int mCount;
    private float mDotWidthSize;
    private float mDotHeightSize;
    private float mDotPadding;
    private int mSelectedPosition;
    private int mDotSelectorResId;

    public IndicatorDotView(Context context) {
        super(context);
        init(null);
    }

    public IndicatorDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public IndicatorDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IndicatorDotView);
            mCount = typedArray.getInt(0, 0);
            mDotSelectorResId = typedArray.getResourceId(4, 0);
            mSelectedPosition = typedArray.getInt(5, 0);
            // The defaults are raw pixel values, 20 by 20 px dots and 10 px spacing, because
            // getDimension returns pixels and the fallback is not converted.
            mDotWidthSize = typedArray.getDimension(2, 20);
            mDotHeightSize = typedArray.getDimension(3, 20);
            mDotPadding = typedArray.getDimension(1, 10);
            typedArray.recycle();
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        initDots();
    }

    private void initDots() {
        // Every dot gets the same size, and only the first has no left margin. When the view is
        // created from code without attributes, mCount is 0 and no dots appear until setCount.
        for (int i = 0; i < mCount; i++) {
            ImageView dot = new ImageView(getContext());
            if (mDotSelectorResId != 0) {
                dot.setBackgroundResource(mDotSelectorResId);
            }
            dot.setEnabled(i == mSelectedPosition);

            LayoutParams params = new LayoutParams((int) mDotWidthSize, (int) mDotHeightSize);
            if (i > 0) {
                params.leftMargin = (int) mDotPadding;
            }
            dot.setLayoutParams(params);

            addView(dot);
        }
    }

    public void setSelectPosition(int selectPosition) {
        // Positions beyond the last dot are ignored, while a negative position passes and leaves
        // every dot disabled. Children are looked up by index, which relies on initDots being the
        // only source of child views.
        if (mCount <= 0 || selectPosition <= mCount - 1) {
            mSelectedPosition = selectPosition;
            for (int i = 0; i<mCount; i++) {
                getChildAt(i).setEnabled(i == mSelectedPosition);
            }
        }
    }

    /**
     * 重新设置圆点数目和选中位置，负数按 0 处理
     */
    public void setCount(int count, int selectPosition) {

        mCount = count < 0 ? 0 : count;
        mSelectedPosition = selectPosition < 0 ? 0 : selectPosition;

        // Old dots are removed first so the rebuilt row does not append to them. A selected
        // position beyond the new count leaves no dot enabled.
        removeAllViews();
        initDots();
    }

}
