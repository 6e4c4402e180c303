/*
 * Binds payment records to item_transrecord rows for a ListView. The five child views are found
 * once per inflated row and kept in a ViewHolder tag. Each bind reads the record at the position
 * and hands its head image URL to the shared ImageLoader instance, which loads the picture
 * asynchronously. It then writes the name and time as they are, and adds a yuan sign before the
 * amount and a label before the order number.
 */
package com.dp0086.dqzb.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.model.TransRecordInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 交易记录列表: the other party's picture and name, the time, the amount and the order number of
 * each payment. The list is kept, so pages appended to it show after notifyDataSetChanged.
 */
public class TransrecordListAdapter extends BaseAdapter {

    /**
     * Used only to build an inflater whenever a new row has to be created.
     */
    private Context context;
    private List<TransRecordInfo> list;

    public TransrecordListAdapter(Context context, List<TransRecordInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested.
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
        ViewHolder viewHolder;
        if (convertView == null) {
            // attachToRoot is false so the row gets the list's layout params while the ListView
            // itself decides when to add it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_transrecord, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.item_transrecord_head = (ImageView) convertView.findViewById(R.id.item_transrecord_head);
            viewHolder.item_transrecord_name = (TextView) convertView.findViewById(R.id.item_transrecord_name);
            viewHolder.item_transrecord_time = (TextView) convertView.findViewById(R.id.item_transrecord_time);
            viewHolder.item_transrecord_money = (TextView) convertView.findViewById(R.id.item_transrecord_money);
            viewHolder.item_transrecord_orderno = (TextView) convertView.findViewById(R.id.item_transrecord_orderno);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TransRecordInfo info = list.get(position);
        // Issued on every bind, so a recycled row is given the picture of its new record rather
        // than keeping the one from the record it showed before.
        ImageLoader.getInstance().displayImage(info.getHeadimage(), viewHolder.item_transrecord_head);
        viewHolder.item_transrecord_name.setText(info.getName());
        viewHolder.item_transrecord_time.setText(info.getTime());
        // The amount string is shown unchanged after the sign: "12.50" displays as "￥12.50".
        viewHolder.item_transrecord_money.setText("￥" + info.getMoney());
        viewHolder.item_transrecord_orderno.setText("订单号：" + info.getOrder_no());
        return convertView;
    }

    static class ViewHolder {
        ImageView item_transrecord_head;
        TextView item_transrecord_name;
        TextView item_transrecord_time;
        TextView item_transrecord_money;
        TextView item_transrecord_orderno;
    }
}
