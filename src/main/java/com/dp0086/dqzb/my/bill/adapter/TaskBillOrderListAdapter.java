/*
 * Shows the task orders under one invoice as item_task_bill rows: the task text as title, province
 * and city joined as the place, the creation time, and the invoiced amount in yuan. The nested
 * ViewHolder finds the four text views once per inflated row and hides the selection box.
 * VipBillOrderListAdapter builds its rows with the same holder, so the ids the holder looks up
 * must exist in both layouts.
 */
package com.dp0086.dqzb.my.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.bill.bean.TaskBillNewBean;

import java.util.List;

/**
 * The task orders behind one invoice: the rows of TaskBillListAdapter, read only, so the check
 * box is hidden.
 */
public class TaskBillOrderListAdapter extends BaseAdapter {

    private List<TaskBillNewBean.ContentBean> mList;
    private LayoutInflater inflater;

    public TaskBillOrderListAdapter(Context context, List<TaskBillNewBean.ContentBean> mList) {
        this.mList = mList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list means no rows.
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task_bill, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(mList.get(position).getContent());
        // Province and city are concatenated with no separator: "广东省" and "深圳市" give "广东省深圳市".
        holder.tvCity.setText(mList.get(position).getProvince() + mList.get(position).getCity());
        holder.tvTime.setText(mList.get(position).getCreate_time());
        // The amount string gets 元 appended: "300" shows as "300元".
        holder.tvMoney.setText(mList.get(position).getInvoice_money() + "元");
        return convertView;
    }

    /**
     * One row of item_task_bill or item_vip_bill, with the check box hidden.
     */
    static class ViewHolder {
        /**
         * Package-private fields, so VipBillOrderListAdapter in the same package can write them
         * directly.
         */
        TextView tvMoney;
        TextView tvTime;
        TextView tvCity;
        TextView tvTitle;

        ViewHolder(View view) {
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvCity = (TextView) view.findViewById(R.id.tv_city);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            // Hidden once, when the holder is built. A recycled row keeps its holder and view, so
            // the box stays hidden on every reuse without being set again in getView.
            view.findViewById(R.id.cb_task_ll).setVisibility(View.GONE);
        }
    }
}
