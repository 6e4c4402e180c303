/*
 * Binds each work entry of a bill detail to a row showing its title, creation time and service fee
 * prefixed with ¥, plus a status label taken from one adapter-wide status field.
 */
package com.dp0086.dqzb.my.adapter;

import android.content.Context;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.model.BillDetailModel;
import com.dp0086.dqzb.util.recyclerview.adapters.CommentRecyclerAdapter;
import com.dp0086.dqzb.util.recyclerview.adapters.CommentViewHolder;

import java.util.List;

public class InvoiceAdapter extends CommentRecyclerAdapter<BillDetailModel.ContentBean.WorkBean> {

	/**
	 * Shared by all rows: "1" shows the applied label, "2" shows the invoiced label, and any other
	 * value leaves the status text unset. setStatus does not refresh rows by itself.
	 */
	private String status = "1";

	public InvoiceAdapter(Context mContext, List<BillDetailModel.ContentBean.WorkBean> mList, int layoutId) {
		super(mContext, mList, layoutId);
	}

	@Override
	public void convert(CommentViewHolder holder, BillDetailModel.ContentBean.WorkBean item, final int position) {
		holder.setText(R.id.apply_bill_title, item.getTitle())
				.setText(R.id.apply_bill_time, item.getCreate_time())
				.setText(R.id.apply_bill_money, "¥" + item.getService_fee());
		switch (status) {
			case "1":
				holder.setText(R.id.tv_detail_status, "已申请");
				break;
			case "2":
				holder.setText(R.id.tv_detail_status, "已开票");
				break;
		}

	}

	public void setStatus(String status) {
		this.status = status;
	}
}
