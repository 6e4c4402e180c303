/*
 * Binds each bill-order entry to one row of a recycler layout chosen by the caller: the shared
 * base adapter creates the rows and calls convert for each position, and convert fills the title,
 * creation time, fee and a status label.
 */
package com.dp0086.dqzb.my.adapter;

import android.content.Context;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.model.BillOrderModel;
import com.dp0086.dqzb.util.recyclerview.adapters.CommentRecyclerAdapter;
import com.dp0086.dqzb.util.recyclerview.adapters.CommentViewHolder;

import java.util.List;

public class ApplyBillAdapter extends CommentRecyclerAdapter<BillOrderModel.ContentBean.ListBean> {

    public ApplyBillAdapter(Context mContext, List<BillOrderModel.ContentBean.ListBean> mList, int layoutId) {
        super(mContext, mList, layoutId);
    }

    @Override
    public void convert(CommentViewHolder holder, BillOrderModel.ContentBean.ListBean item, int position) {
        holder.setText(R.id.apply_bill_title,item.getTitle());
        holder.setText(R.id.apply_bill_time,item.getCreate_time());
        holder.setText(R.id.apply_bill_money,"¥"+item.getService_fee());
        // Status is compared as a string: "1" shows the applied label and "2" the invoiced label,
        // while any other value sets no status text.
        switch (item.getStatus()) {
            case "1":
                holder.setText(R.id.tv_detail_status, "已申请");
                break;
            case "2":
                holder.setText(R.id.tv_detail_status, "已开票");
                break;
        }
    }
}
