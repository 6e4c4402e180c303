package com.dp0086.dqzb.my.comrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.comrade.model.BusMoneyModel;

import java.util.List;

/**
 * Rows of one month's business bonus: who it came from, the amount as an income and the time.
 * Uses the withdraw_item row and the holder of ComradeMoneyAdapter.
 */
public class ComradeBusMoneyAdapter extends BaseAdapter {

    //上下文
    private Context mContext;

    private List<BusMoneyModel.ContentBean.BillBean> list;

    //构造
    public ComradeBusMoneyAdapter(Context mContext, List<BusMoneyModel.ContentBean.BillBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Shows another month's bills in place of the current ones.
     */
    public void setData(List<BusMoneyModel.ContentBean.BillBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComradeMoneyAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.withdraw_item, parent, false);
            viewHolder = new ComradeMoneyAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ComradeMoneyAdapter.ViewHolder) convertView.getTag();
        }
        BusMoneyModel.ContentBean.BillBean bill = list.get(position);
        viewHolder.tvWdWays.setText(bill.getMobile());
        // An income, so the amount is shown with a plus sign: "50.00" displays as "+50.00".
        viewHolder.tvWdMoney.setText("+" + bill.getMoney());
        viewHolder.tvWdTime.setText(bill.getCreate_time());
        viewHolder.tvWdStatus.setText("");
        return convertView;
    }
}
