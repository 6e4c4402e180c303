/*
 * Renders each task item as one numbered line of text built from its name and quantity.
 */
package com.dp0086.dqzb.issue.production.adapter;

import android.content.Context;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.production.model.TaskContentModel;
import com.dp0086.dqzb.util.recyclerview.adapters.CommentRecyclerAdapter;
import com.dp0086.dqzb.util.recyclerview.adapters.CommentViewHolder;

import java.util.List;

public class TaskContentAdapter extends CommentRecyclerAdapter<TaskContentModel> {
    public TaskContentAdapter(Context context, List<TaskContentModel> list, int layoutResId) {
        super(context, list, layoutResId);
    }

    @Override
    public void convert(CommentViewHolder holder, TaskContentModel item, int position) {
        // Numbering is 1-based: position 0, name "A" and num 2 give "1、A  2台", with two spaces
        // before the count.
        String projectContent1 = ((position + 1) + "、" + item.getName() + "  " + item.getNum() + "台");
        holder.setText(R.id.tv_task_content, projectContent1);
    }
}
