/*
 * Lists membership orders as item_vip_bill rows. Each row gets the fixed title 开通超级会员, a validity
 * line built from start and end time, the opening time and the amount in yuan. All of these are
 * written into the four text fields of the shared holder.
 */
package com.dp0086.dqzb.my.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.bill.bean.VipBillBean;

import java.util.List;

/**
 * The membership orders behind one invoice: the rows of VipBillListAdapter, read only. item_vip_bill
 * has the ids of item_task_bill, so the holder of TaskBillOrderListAdapter serves it and hides the
 * check box.
 */
public class VipBillOrderListAdapter extends BaseAdapter {
    private List<VipBillBean.ContentBean.CouponListBean> mList;
    private LayoutInflater inflater;

    public VipBillOrderListAdapter(Context context, List<VipBillBean.ContentBean.CouponListBean> mList) {
        this.mList = mList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast on recycle holds because every row this adapter inflates is tagged with this
        // same holder class.
        TaskBillOrderListAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_vip_bill, parent, false);
            holder = new TaskBillOrderListAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TaskBillOrderListAdapter.ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText("开通超级会员");
        // Start and end are joined around 到 after a label: start A and end B give "有效期: A到B".
        holder.tvCity.setText("有效期: " + mList.get(position).getStart_time() + "到" + mList.get(position).getEnd_time());
        holder.tvTime.setText("开通时间: " + mList.get(position).getCreate_time());
        holder.tvMoney.setText(mList.get(position).getMoney() + "元");
        return convertView;
    }
}
