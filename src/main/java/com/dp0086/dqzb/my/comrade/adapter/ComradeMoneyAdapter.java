/*
 * Lists withdrawal records, one row per ComProRecordModel.ContentBean, for the activity's history
 * list. getView reuses a recycled row through the ViewHolder stored in its tag. It then fills in
 * the amount, time, payment method and status from the record at that position. The adapter reads
 * the list it is given and never changes it.
 */
package com.dp0086.dqzb.my.comrade.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.comrade.model.ComProRecordModel;

import java.util.List;

public class ComradeMoneyAdapter extends BaseAdapter {

    //上下文
    private Context mContext;

    private List<ComProRecordModel.ContentBean> list;

    //构造
    public ComradeMoneyAdapter(Context mContext, List<ComProRecordModel.ContentBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list from the model counts as zero rows, so the screen shows an empty list
        // instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, and the activity relies on this when it indexes the
        // record list with the id from a click.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.withdraw_item, null);
            viewHolder = new ViewHolder(convertView);
            // The holder is stored in the view's tag so that a recycled row skips the view
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Amounts are shown as outflows: a money value of 50 appears as -50.
        viewHolder.tvWdMoney.setText("-" + list.get(position).getMoney());
        viewHolder.tvWdTime.setText(list.get(position).getCreate_time());

        String style = list.get(position).getStyle();
        // Style must be non-null, since a switch on a null String throws. Only "alipay" sets text,
        // and any other style clears the label.
        switch (style) {
            case "alipay":
                viewHolder.tvWdWays.setText("支付宝 - 提现");
                break;
            default:
                viewHolder.tvWdWays.setText("");
                break;
        }

        String status = list.get(position).getStatus();

        // Statuses 0 and 1 both read as in progress in red, 2 blanks the label, and 3 shows failed
        // in grey.
        switch (status) {
            case "0":
            case "1":
                viewHolder.tvWdStatus.setText("进行中");
                viewHolder.tvWdStatus.setTextColor(mContext.getResources().getColor(R.color.tv_red));
                break;
            case "2":
                viewHolder.tvWdStatus.setText("");
                break;
            case "3":
                viewHolder.tvWdStatus.setText("已失败");
                viewHolder.tvWdStatus.setTextColor(Color.parseColor("#999999"));
                break;
        }
        return convertView;
    }
    //--------------------------------------------------------------->优化类
    static class ViewHolder {
        @Bind(R.id.tv_wd_ways)
        TextView tvWdWays;
        @Bind(R.id.tv_wd_money)
        TextView tvWdMoney;
        @Bind(R.id.tv_wd_time)
        TextView tvWdTime;
        @Bind(R.id.tv_wd_status)
        TextView tvWdStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
