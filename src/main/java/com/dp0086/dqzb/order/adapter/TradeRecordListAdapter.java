/*
 * Supplies the rows of a ListView from the record list. Each recycled row inflates
 * item_trade_record once and keeps its three TextViews in a ViewHolder stored as the view's tag.
 * Every row shows a record's time and content, and only the row at position 0 also shows the task
 * number.
 */
package com.dp0086.dqzb.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.order.model.OrderRecordModel;

import java.util.List;

/**
 * 任务日志: the task number over the first entry, then each entry's time and what happened.
 */
public class TradeRecordListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * May be null, in which case getCount reports no rows.
     */
    private List<OrderRecordModel.ContentBean.RecordBean> record;
    /**
     * Shown after the "任务编号：" label on the first row only.
     */
    private String no;

    public TradeRecordListAdapter(Context mContext, List<OrderRecordModel.ContentBean.RecordBean> record, String no) {
        this.mContext = mContext;
        this.record = record;
        this.no = no;
    }

    @Override
    public int getCount() {
        return record == null ? 0 : record.size();
    }

    @Override
    public Object getItem(int position) {
        return record.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false so the ListView adds the row itself, while the parent still
            // supplies the layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_trade_record, parent, false);
            holder = new ViewHolder();
            holder.item_trade_record_no = (TextView) convertView.findViewById(R.id.item_trade_record_no);
            holder.item_trade_record_time = (TextView) convertView.findViewById(R.id.item_trade_record_time);
            holder.item_trade_record_content = (TextView) convertView.findViewById(R.id.item_trade_record_content);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder it was given on inflation, which avoids another
            // findViewById.
            holder = (ViewHolder) convertView.getTag();
        }
        // Both states are set because rows are recycled.
        if (position == 0) {
            holder.item_trade_record_no.setVisibility(View.VISIBLE);
            holder.item_trade_record_no.setText("任务编号：" + no);
        } else {
            holder.item_trade_record_no.setVisibility(View.GONE);
        }
        // The time and content strings are shown exactly as received.
        holder.item_trade_record_time.setText(record.get(position).getCreate_time());
        holder.item_trade_record_content.setText(record.get(position).getContent());
        return convertView;
    }

    class ViewHolder {
        TextView item_trade_record_no;
        TextView item_trade_record_time;
        TextView item_trade_record_content;
    }
}
