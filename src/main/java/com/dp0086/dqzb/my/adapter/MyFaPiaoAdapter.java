/*
 * Lists invoice title entries. Each row shows the title text, a personal or company type label,
 * and a marker for the default entry. Rows are recycled through a ViewHolder that caches the three
 * text views.
 */
package com.dp0086.dqzb.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.model.MyFaPiaoInfo;

import java.util.List;

public class MyFaPiaoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Must be non-null, because getCount reads its size directly.
	 */
	private List<MyFaPiaoInfo.ContentBean> myFaPiaoList;
	class ViewHolder {
		TextView fapiao_person_type;
		TextView fapiao_person_name;
		TextView fapiao_person_tip;
	}

	public MyFaPiaoAdapter(Context context, List<MyFaPiaoInfo.ContentBean> myFaPiaoList) {
		this.context = context;
		this.myFaPiaoList = myFaPiaoList;
	}

	@Override
	public int getCount() {
		return myFaPiaoList.size();
	}

	@Override
	public Object getItem(int i) {
		return myFaPiaoList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewholder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.act_my_fapiao_item, null);
			viewholder = new ViewHolder();
			viewholder.fapiao_person_name = (TextView) view.findViewById(R.id.fapiao_person_name);
			viewholder.fapiao_person_type = (TextView) view.findViewById(R.id.fapiao_person_type);
			viewholder.fapiao_person_tip = (TextView) view.findViewById(R.id.fapiao_person_tip);
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}
		// Type "1" is labelled personal and "2" company. Any other value leaves the label text as
		// the recycled row had it.
		if (myFaPiaoList.get(position).getType().equals("1")) {
			viewholder.fapiao_person_type.setText("个人");
		} else if (myFaPiaoList.get(position).getType().equals("2")) {
			viewholder.fapiao_person_type.setText("企业");
		}
		// A default flag of "1" shows the tip and every other value hides it, so recycled rows are
		// reset either way.
		if (myFaPiaoList.get(position).getIs_default().equals("1")) {
			viewholder.fapiao_person_tip.setVisibility(View.VISIBLE);
		} else {
			viewholder.fapiao_person_tip.setVisibility(View.GONE);
		}
		viewholder.fapiao_person_name.setText(myFaPiaoList.get(position).getInvoice());

		return view;
	}
}
