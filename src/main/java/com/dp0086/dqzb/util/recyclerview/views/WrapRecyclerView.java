/*
 * Wraps whatever adapter is set in a private WrapAdapter that puts this view's header views before
 * and its footer views after the inner rows, forwarding each inner change notice shifted by the
 * header count. Header and footer rows get view types counted up from two bases near
 * Integer.MIN_VALUE, so onCreateViewHolder can tell them from inner types and hand back the stored
 * view itself, while every other type goes to the inner adapter. Only inner positions, translated
 * back, are bound by the inner adapter. When the inner adapter has no items, dispatchDraw paints
 * the blank image centred over the list.
 */
package com.dp0086.dqzb.util.recyclerview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部、尾部的 RecyclerView：设置的适配器被包一层，头尾占据最前和最后的位置，
 * 里面的适配器仍按自己的位置绑定。没有数据时在中间显示 setBlankImage 给出的图片。
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * Header and footer view types count up from these, far below any layout id an adapter uses.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    /**
     * Half of Integer.MIN_VALUE, leaving about 2^30 header types before footer types begin; for
     * example the second header is MIN_VALUE + 1 and the first footer MIN_VALUE / 2.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    /**
     * The adapter the caller set; its positions exclude headers and footers.
     */
    private Adapter innerAdapter;
    private WrapAdapter wrapAdapter;
    private Drawable blankDrawable;

    /**
     * Each inner position is shifted up by headerViews.size(): with two headers, an insert at
     * inner position 0 is reported as position 2. Notices that change the item count also
     * invalidate, so the blank image is drawn or cleared.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
            invalidate();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            invalidate();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            invalidate();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Only single moves are reported by RecyclerView.Adapter.
            wrapAdapter.notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
        }
    };

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering first keeps an old adapter from sending notices into the new wrapper.
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(observer);
        }
        innerAdapter = adapter;
        // Clearing both fields makes dispatchDraw count zero items, so the blank image shows.
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        // A fresh wrapper is built for each inner adapter; it reads innerAdapter from this view,
        // which is why that field is set first.
        wrapAdapter = new WrapAdapter();
        adapter.registerAdapterDataObserver(observer);
        super.setAdapter(wrapAdapter);
    }

    /**
     * 没有数据时显示的图片
     */
    public void setBlankImage(int resId) {
        blankDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /**
     * True for a header or footer row, which belongs to this view and not to the adapter.
     */
    public boolean isHeaderOrFooter(View child) {
        return headerViews.contains(child) || footerViews.contains(child);
    }

    protected void addHeaderView(View view) {
        // Adding the same view twice is ignored, so one view never fills two rows.
        if (!headerViews.contains(view)) {
            headerViews.add(fullWidth(view));
            if (wrapAdapter != null) {
                // Without an adapter there is nothing to refresh; the view appears once an adapter
                // is set.
                wrapAdapter.notifyDataSetChanged();
            }
        }
    }

    protected void addFooterView(View view) {
        if (!footerViews.contains(view)) {
            footerViews.add(fullWidth(view));
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }
    }

    private View fullWidth(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Keeps the view's own height, or WRAP_CONTENT when it has no layout params yet, while
        // stretching it to the list's width with RecyclerView layout params.
        int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Counts only inner rows, so headers and footers, even when open, don't hide the blank
        // image.
        int count = innerAdapter == null ? 0 : innerAdapter.getItemCount();
        if (blankDrawable != null && count == 0) {
            int w = blankDrawable.getIntrinsicWidth();
            int h = blankDrawable.getIntrinsicHeight();
            // Example: a 1080 px wide view and a 300 px wide image give left = 390.
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            blankDrawable.setBounds(left, top, left + w, top + h);
            blankDrawable.draw(canvas);
        }
    }

    /**
     * Puts the header views first and the footer views last around the inner adapter's rows.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return headerViews.size() + innerAdapter.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerViews.size();
            if (position < headers) {
                // Example: two headers at positions 0 and 1 get types MIN_VALUE and MIN_VALUE + 1.
                return TYPE_HEADER + position;
            }
            int inner = innerAdapter.getItemCount();
            if (position < headers + inner) {
                return innerAdapter.getItemViewType(position - headers);
            }
            // Example: with 2 headers and 5 inner rows, position 7 gives TYPE_FOOTER + 0, the
            // first footer.
            return TYPE_FOOTER + position - headers - inner;
        }

        @Override
        public long getItemId(int position) {
            int headers = headerViews.size();
            if (position >= headers && position < headers + innerAdapter.getItemCount()) {
                return innerAdapter.getItemId(position - headers);
            }
            // Header and footer rows have no stable id.
            return NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
                // The holder wraps the stored view itself, so each header has a single holder; the
                // empty body exists because ViewHolder is abstract.
                return new ViewHolder(headerViews.get(viewType - TYPE_HEADER)) {
                };
            }
            if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size()) {
                return new ViewHolder(footerViews.get(viewType - TYPE_FOOTER)) {
                };
            }
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int headers = headerViews.size();
            if (position >= headers && position < headers + innerAdapter.getItemCount()) {
                // Header and footer holders get no bind call; their content is managed by whoever
                // owns those views.
                innerAdapter.onBindViewHolder(holder, position - headers);
            }
        }
    }
}
