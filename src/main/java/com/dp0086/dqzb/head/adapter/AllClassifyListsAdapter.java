/*
 * Binds AllClassInfo.ContentBean items through the shared CommentRecyclerAdapter base. It hands
 * the context, list and layout id to the base constructor and keeps the context for row binding in
 * convert.
 */
package com.dp0086.dqzb.head.adapter;

import android.content.Context;

import com.dp0086.dqzb.head.model.AllClassInfo;
import com.dp0086.dqzb.util.recyclerview.adapters.CommentRecyclerAdapter;
import com.dp0086.dqzb.util.recyclerview.adapters.CommentViewHolder;

import java.util.List;

public class AllClassifyListsAdapter extends CommentRecyclerAdapter<AllClassInfo.ContentBean> {
    private Context mContext;

    public AllClassifyListsAdapter(Context context, List<AllClassInfo.ContentBean> list, int layoutId) {
        super(context, list, layoutId);
        this.mContext = context;
    }

    @Override
    public void convert(CommentViewHolder holder, AllClassInfo.ContentBean o, int position) {

    }
}
