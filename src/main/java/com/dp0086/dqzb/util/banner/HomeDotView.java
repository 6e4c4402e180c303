/*
 * Draws a centered horizontal row of dot indicators in which the selected dot is wider (13 by 3
 * dp) and is the only one enabled. When the view is inflated from XML, count, sizes, spacing,
 * selector drawable and initial selection come from the IndicatorDotView styleable attributes.
 * initDots builds the dots and keeps them both as child views and in dotlist. setCount rebuilds
 * every dot, while setSelectPosition only updates the enabled state and layout params of the
 * existing ones.
 */
package com.dp0086.dqzb.util.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.util.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 banner 的圆点指示器，选中的圆点更宽
 */
public class HomeDotView extends LinearLayout {

    /**
     * Number of dots. It is 0 when the view is created from code without attributes, so nothing
     * shows until setCount is called.
     */
    private int mCount;
    private float mDotWidthSize;
    private float mDotHeightSize;
    private float mDotPadding;
    private int mSelectedPosition;
    private int mDotSelectorResId;
    /**
     * Holds the same ImageView objects as the child views, in the same order. Each initDots call
     * recreates it so it matches the current children.
     */
    private List<View> dotlist;
    public HomeDotView(Context context) {
        super(context);
        init(null);
    }

    public HomeDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HomeDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IndicatorDotView);
            // Attributes are read by index within the IndicatorDotView styleable: 0 count, 1
            // spacing, 2 dot width, 3 dot height, 4 selector drawable, 5 selected position. The
            // size defaults are 7 by 3 dp with 5 dp spacing.
            mCount = typedArray.getInt(0, 0);
            mDotSelectorResId = typedArray.getResourceId(4, 0);
            mSelectedPosition = typedArray.getInt(5, 0);
            mDotWidthSize = typedArray.getDimension(2, ToolUtils.dp2px(getContext(),7));
            mDotHeightSize = typedArray.getDimension(3, ToolUtils.dp2px(getContext(),3));
            mDotPadding = typedArray.getDimension(1, ToolUtils.dp2px(getContext(),5));
            // Returns the TypedArray to the system; it must not be used after this.
            typedArray.recycle();
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        initDots();
    }

    private void initDots() {
        dotlist =new ArrayList<>();
        for (int i = 0; i < mCount; i++) {
            ImageView dot = new ImageView(getContext());
            if (mDotSelectorResId != 0) {
                dot.setBackgroundResource(mDotSelectorResId);
            }
            // Only the selected dot is enabled, so a selector drawable with enabled states can
            // style it differently.
            dot.setEnabled(i == mSelectedPosition);

            if(i==mSelectedPosition){
             LayoutParams params=new LayoutParams(ToolUtils.dp2px(getContext(),13),ToolUtils.dp2px(getContext(),3));

                // The first dot gets no left margin, so spacing appears only between dots.
                if (i > 0) {
                    params.leftMargin = (int) mDotPadding;
                }
                dot.setLayoutParams(params);

            }else {
                LayoutParams params = new LayoutParams((int) mDotWidthSize, (int) mDotHeightSize);
                if (i > 0) {
                    params.leftMargin = (int) mDotPadding;
                }
                dot.setLayoutParams(params);
            }
            dotlist.add(dot);
            addView(dot);
        }
    }

    public void setSelectPosition(int selectPosition) {
        // Positions past the last dot are ignored. A negative position passes the check and leaves
        // every dot disabled and at normal size. With zero dots the loop does nothing.
        if (mCount <= 0 || selectPosition <= mCount - 1) {
            mSelectedPosition = selectPosition;
            for (int i = 0; i<mCount; i++) {
                dotlist.get(i).setEnabled(i == mSelectedPosition);
                if(i==mSelectedPosition)
                {
                    getChildAt(i).setEnabled(i==mSelectedPosition);
                    // Layout params are replaced for every dot. The previously selected dot
                    // shrinks back to the attribute size while the new one widens to 13 dp.
                    LayoutParams params=new LayoutParams(ToolUtils.dp2px(getContext(),13),ToolUtils.dp2px(getContext(),3));
                    if (i > 0) {
                        params.leftMargin = (int) mDotPadding;
                    }
                   dotlist.get(i).setLayoutParams(params);
                }else {
                    LayoutParams params = new LayoutParams((int) mDotWidthSize, (int) mDotHeightSize);
                    if (i > 0) {
                        params.leftMargin = (int) mDotPadding;
                    }
                    dotlist.get(i).setLayoutParams(params);
                }
            }
        }
    }

    /**
     * 重新设置圆点数目和选中位置，负数按 0 处理
     */
    public void setCount(int count, int selectPosition) {

        // Negative values are clamped to 0. A selected position beyond the new count is kept as is
        // and leaves every dot unselected. The old dots are removed before initDots runs so the
        // new row does not append to them.
        mCount = count < 0 ? 0 : count;
        mSelectedPosition = selectPosition < 0 ? 0 : selectPosition;

        removeAllViews();
        initDots();
    }

}
