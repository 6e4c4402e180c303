/*
 * Lists the ChildrenBean entries of a task type as rows, each with a name and a check icon, and
 * reuses row views through a ViewHolder kept in the view tag. The list is set once in the
 * constructor and this adapter keeps no selection of its own.
 */
package com.dp0086.dqzb.issue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.TaskIcon;

import java.util.List;

public class SecondPopuListviewAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private List<TaskIcon.ContentBean.ChildrenBean> children;
	
	public SecondPopuListviewAdapter(Context context, List<TaskIcon.ContentBean.ChildrenBean> children) {
		this.context = context;
		this.children = children;
		this.inflater = LayoutInflater.from(context);
 	}

	@Override
	public int getCount() {
		// A null list shows as empty, but getItem and getView assume the list is not null.
		return children != null ? children.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return children.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.issue_secondpopuwin_list_item,null);
			viewHolder = new ViewHolder();
			viewHolder.issue_two_type = (TextView)view.findViewById(R.id.issue_two_type);
			viewHolder.issue_two_checkbox = (ImageView)view.findViewById(R.id.issue_two_checkbox);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)view.getTag();
		}
		viewHolder.issue_two_type.setText(children.get(i).getName());
		// The check icon is reset to the unselected image on every bind, so any selected look set
		// on a row view is replaced when that view is rebound.
		viewHolder.issue_two_checkbox.setBackgroundResource(R.drawable.first_unselect);
		return view;
	}
	
	static class ViewHolder {
		TextView issue_two_type;
		ImageView issue_two_checkbox;
		
	}
}
