/*
 * Lists invoice title entries for choosing one, with the same type label and default marker as the
 * plain invoice list plus a check image. When pos is empty the default entry is checked; otherwise
 * the row whose index equals pos parsed as an integer is checked. While binding the default entry,
 * getView also writes that entry's title and id into Hawk under faPiaoName and faPiaoId.
 */
package com.dp0086.dqzb.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.model.MyFaPiaoInfo;
import com.orhanobut.hawk.Hawk;

import java.util.List;

public class SelectHeaderAdapter extends BaseAdapter {

	private Context context;
	private List<MyFaPiaoInfo.ContentBean> myFaPiaoList;
	/**
	 * Selected index held as a string. Empty or null falls back to the default entry, and a
	 * non-numeric value makes Integer.valueOf throw.
	 */
	private String pos;
	class ViewHolder {
		TextView fapiao_person_type;
		TextView fapiao_person_name;
		TextView fapiao_person_tip;
		ImageView fapiao_checked;
	}

	public SelectHeaderAdapter(Context context, List<MyFaPiaoInfo.ContentBean> myFaPiaoList, String pos) {
		this.context = context;
		this.myFaPiaoList = myFaPiaoList;
		this.pos = pos;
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
			viewholder.fapiao_checked = (ImageView) view.findViewById(R.id.fapiao_checked);
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}
		if (myFaPiaoList.get(position).getType().equals("1")) {
			viewholder.fapiao_person_type.setText("个人");
		} else if (myFaPiaoList.get(position).getType().equals("2")) {
			viewholder.fapiao_person_type.setText("企业");
		}
		if (myFaPiaoList.get(position).getIs_default().equals("1")) {
			viewholder.fapiao_person_tip.setVisibility(View.VISIBLE);
			// These values are stored only when getView binds the default row, so they depend on
			// that row having been displayed.
			Hawk.put("faPiaoName", myFaPiaoList.get(position).getInvoice());
			Hawk.put("faPiaoId", myFaPiaoList.get(position).getId());
		} else {
			viewholder.fapiao_person_tip.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(pos)) {
			if (myFaPiaoList.get(position).getIs_default().equals("1")) {
				viewholder.fapiao_checked.setImageResource(R.drawable.pay_select);
			} else {
				viewholder.fapiao_checked.setImageResource(R.drawable.report_unselect);
			}
		} else {
			// For example, pos "2" checks the third row and unchecks every other row, the default
			// one included.
			if (Integer.valueOf(pos) == position) {
				viewholder.fapiao_checked.setImageResource(R.drawable.pay_select);
			} else {
				viewholder.fapiao_checked.setImageResource(R.drawable.report_unselect);
			}
		}


		viewholder.fapiao_person_name.setText(myFaPiaoList.get(position).getInvoice());

		return view;
	}



}
