/*
 * Holds one RecyclerView row and looks its child views up by id, keeping each found view in a
 * SparseArray so later binds of the same recycled row skip the tree search. Every setter goes
 * through getView and returns the holder itself, so an adapter can write a whole bind as one
 * chained expression. Image loading is handed to a HolderImageLoader that the caller builds with
 * the path and whose displayImage does the actual loading.
 */
package com.dp0086.dqzb.util.recyclerview.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * CommentRecyclerAdapter 的通用 ViewHolder：按 id 缓存控件，设置方法都返回自身以便链式调用
 */
public class CommentViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id and filled lazily by getView; it lives as long as the holder, which
     * RecyclerView reuses across many rows.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public CommentViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The first call for an id searches itemView and later calls return the cached view. The
        // cast to T is unchecked, so asking for the wrong type fails with a ClassCastException at
        // the caller's assignment, not here.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public CommentViewHolder setText(int viewId, CharSequence text) {
        // viewId must name a TextView or a subclass of it, or this assignment throws
        // ClassCastException.
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public CommentViewHolder setViewVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public CommentViewHolder setTextBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public CommentViewHolder setViewBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public CommentViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    /**
     * 由调用方提供的加载器把 loader 的路径显示到该 ImageView
     */
    public CommentViewHolder setImageByUrl(int viewId, HolderImageLoader loader) {
        ImageView iv = getView(viewId);
        // The path is read back from the loader itself, so one object carries both what to load
        // and how; the row's context is passed for the loader's use.
        loader.displayImage(itemView.getContext(), iv, loader.getPath());
        return this;
    }

    public CommentViewHolder setOnBtnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * Adds the watcher; watchers from earlier binds stay on the field.
     */
    public CommentViewHolder addTextChangeListener(int viewId, TextWatcher watcher) {
        TextView tv = getView(viewId);
        tv.addTextChangedListener(watcher);
        return this;
    }

    /**
     * 图片加载：构造时给出图片路径，displayImage 决定怎样加载
     */
    public static abstract class HolderImageLoader {
        private final String path;

        public HolderImageLoader(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public abstract void displayImage(Context context, ImageView imageView, String imagePath);
    }
}
