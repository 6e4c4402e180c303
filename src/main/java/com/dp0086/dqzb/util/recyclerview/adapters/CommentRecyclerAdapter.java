/*
 * Holds the given list and inflates one layout for each row, handing every item with its position
 * to the subclass's convert. A click listener is attached to each row's view at bind time, so one
 * set later reaches only rows bound after it. notifyData replaces the list, loadMoreData appends
 * to it and deleteItem removes one entry, each followed by a RecyclerView notification.
 */
package com.dp0086.dqzb.util.recyclerview.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用 RecyclerView 适配器：子类只实现 convert 绑定一行。
 * 数据可以先为 null（0 行），之后用 notifyData 换成新列表。
 */
public abstract class CommentRecyclerAdapter<T> extends RecyclerView.Adapter<CommentViewHolder> {

    protected List<T> mData;
    protected int mLayoutId;
    private LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;

    public CommentRecyclerAdapter(Context context, List<T> data, int layoutId) {
        this.mData = data;
        this.mLayoutId = layoutId;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * 绑定一行
     *
     * @param position the item's index in the data list
     */
    public abstract void convert(CommentViewHolder holder, T item, int position);

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(mInflater.inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, final int position) {
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Item views are direct children of their RecyclerView.
                    mItemClickListener.onItemClick((RecyclerView) v.getParent(), v, position);
                }
            });
        }
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 换成新的数据列表并刷新
     */
    public void notifyData(List<T> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加一页数据
     */
    public void loadMoreData(List<T> data) {
        if (mData == null) {
            // A null list is replaced by a new one, so a first page can be appended to an adapter
            // created without data.
            mData = new ArrayList<>();
        }
        if (data != null) {
            // The page is added to the list object the adapter holds, which is the caller's own
            // list when one was passed in.
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 删除一行；后面的行重新绑定，使它们拿到新的位置
     */
    public void deleteItem(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        // Example: with 6 items, deleting position 2 leaves 5 and rebinds positions 2 to 4, so
        // their clicks and convert calls get the shifted positions.
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }
}
