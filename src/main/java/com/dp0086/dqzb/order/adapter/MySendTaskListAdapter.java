/*
 * Fills ordertask_item_new rows of a list view from MySendTaskInfo.ContentBean entries. getView
 * builds the row and a ViewHolder only when no view is handed back for reuse, then binds the
 * category label from ptype, the time, content, address and status texts, and a status background
 * from current_status. Unlike the receiver adapter, getItem returns the bean at the position and
 * getItemId returns the position itself. The list is held by reference, so changes the caller
 * makes to it show up on the next getCount and bind.
 */
package com.dp0086.dqzb.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.order.model.MySendTaskInfo;

import java.util.List;

public class MySendTaskListAdapter extends BaseAdapter {
    private Context context; // 运用 LayoutInflater 服务，   
    private List<MySendTaskInfo.ContentBean> poiList;

    public MySendTaskListAdapter(Context context, List<MySendTaskInfo.ContentBean> mList) {
        this.context = context;
        poiList = mList;
    }

    /**
     * This throws NullPointerException when the constructor was given a null list.
     */
    @Override
    public int getCount() {
        return poiList.size();
    }

    @Override
    public Object getItem(int position) {
        return poiList.get(position);
    }

    /**
     * The position doubles as the id, so ids are unique only within the current list order.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // The row is inflated and its six TextViews are looked up only for a new view. A reused
        // view returns its holder from its tag. A null parent at inflate time means the layout's
        // root layout_ attributes are not applied.
        if (convertView == null) {
            //加载布局为一个视图
            convertView = LayoutInflater.from(context).inflate(R.layout.ordertask_item_new, null);
            holder = new ViewHolder();// 获取实例 
            holder.item_ordertask_name = (TextView) convertView.findViewById(R.id.item_ordertask_name);
            holder.item_ordertask_stat_name = (TextView) convertView.findViewById(R.id.item_ordertask_stat_name);
            holder.item_ordertask_context = (TextView) convertView.findViewById(R.id.item_ordertask_context);
            holder.item_ordertask_time = (TextView) convertView.findViewById(R.id.item_ordertask_time);
            holder.item_ordertask_adress = (TextView) convertView.findViewById(R.id.item_ordertask_adress);
            holder.item_ordertask_pub_time = (TextView) convertView.findViewById(R.id.item_ordertask_pub_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();// 获取实例 
        }


        //判断任务类型
        switch (poiList.get(position).getPtype()) {
            // A null getPtype() makes this String switch throw NullPointerException. Codes other
            // than these six clear the name text.
            case "4":
                holder.item_ordertask_name.setText("电力任务");
                break;
            case "31":
                holder.item_ordertask_name.setText("工控任务");
                break;
            case "33":
                holder.item_ordertask_name.setText("家电任务");
                break;
            case "35":
                holder.item_ordertask_name.setText("暖通任务");
                break;
            case "37":
                holder.item_ordertask_name.setText("消防任务");
                break;
            case "39":
                holder.item_ordertask_name.setText("电梯任务");
                break;
            default:
                holder.item_ordertask_name.setText("");
                break;
        }
        // All texts are rewritten on each bind, so nothing from a previously shown row is left in
        // a reused view.
        holder.item_ordertask_pub_time.setText(poiList.get(position).getTime_label());
        holder.item_ordertask_context.setText(poiList.get(position).getContent());
        holder.item_ordertask_time.setText(poiList.get(position).getFinish_time());
        // The three parts are concatenated with no separator, so "A" + "B" + "C" gives "ABC", and
        // any null part appears as "null".
        holder.item_ordertask_adress.setText(poiList.get(position).getProvince() + poiList.get(position).getCity() + poiList.get(position).getCounty());
        holder.item_ordertask_stat_name.setText(poiList.get(position).getStatus_label());

        //根据任务当前状态设置背景
        if (poiList.get(position).getCurrent_status() != null && poiList.get(position).getCurrent_status().equals("20")) {
            holder.item_ordertask_stat_name.setBackgroundResource(R.drawable.bg_head_order_one);
        } else if (poiList.get(position).getCurrent_status() != null && poiList.get(position).getCurrent_status().equals("60")) {
            holder.item_ordertask_stat_name.setBackgroundResource(R.drawable.bg_head_order_two);
        } else {
            holder.item_ordertask_stat_name.setBackgroundResource(R.drawable.bg_head_order_three);
        }

        return convertView;

    }


    /**
     * Being static, the holder keeps no reference to the adapter, only to the six row views.
     */
    static class ViewHolder {
        private TextView item_ordertask_name;
        private TextView item_ordertask_stat_name;
        private TextView item_ordertask_context;
        private TextView item_ordertask_time;
        private TextView item_ordertask_adress;
        private TextView item_ordertask_pub_time;


    }
}
