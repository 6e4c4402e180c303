/*
 * Reserves space below each row and draws the divider drawable into it, across the list's width
 * inside its padding. getItemOffsets and onDraw share one test, so a row that gets no space also
 * gets no line: views without an adapter position, the last item, and the header or footer views
 * of a WrapRecyclerView.
 */
package com.dp0086.dqzb.util.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dp0086.dqzb.util.recyclerview.views.WrapRecyclerView;

/**
 * 竖直列表的分割线：每行下方画一条 drawable（高度取其固有高度），最后一行和刷新头、加载尾不画
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public RecyclerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(view, parent, state)) {
            outRect.set(0, 0, 0, dividerHeight());
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin and follows its translationY, so it
            // moves with a row being animated.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + dividerHeight());
            divider.draw(c);
        }
    }

    private boolean hasDivider(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example with 5 items: positions 0 to 3 get a divider and position 4 does not;
        // NO_POSITION covers a view no longer bound to an item.
        if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
            return false;
        }
        return !(parent instanceof WrapRecyclerView) || !((WrapRecyclerView) parent).isHeaderOrFooter(view);
    }

    private int dividerHeight() {
        // A colour drawable has no intrinsic height; it is drawn one pixel high.
        return divider.getIntrinsicHeight() > 0 ? divider.getIntrinsicHeight() : 1;
    }
}
