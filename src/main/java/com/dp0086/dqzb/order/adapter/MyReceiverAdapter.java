/*
 * Binds a list of ReceiverInfo.ContentBean rows to a list view. getView inflates the
 * ordertask_item_new row only when no view is handed back for reuse, keeps its six TextViews in a
 * ViewHolder set as the view's tag, and reads them back on later binds. Each bind sets the
 * category label from the ptype code, then the time, content, address and status texts, and picks
 * the status background from current_status. The adapter holds a reference to the caller's list,
 * so getCount and each bind read whatever that list holds at the time of the call.
 */
package com.dp0086.dqzb.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.order.model.ReceiverInfo;

import java.util.List;

public class MyReceiverAdapter extends BaseAdapter {
    private Context context; // 运用 LayoutInflater 服务，   
    private List<ReceiverInfo.ContentBean> poiList;
    private ReceiverInfo.ContentBean ContentBean;

    public MyReceiverAdapter(Context context, List<ReceiverInfo.ContentBean> mList) {
        this.context = context;
        poiList = mList;
    }

    /**
     * The row count is the size of the list passed to the constructor, and a null list makes this
     * throw NullPointerException.
     */
    @Override
    public int getCount() {
        return poiList.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so callers that look rows
     * up through the adapter get neither a bean nor a distinct id.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        //加载布局为一个视图
        ViewHolder holder = null;
        // A null convertView means the list has no view to reuse, so the row is inflated and its
        // views are found once. A reused view carries its holder in its tag, so later binds skip
        // the findViewById lookups. Inflating with a null parent leaves out the layout's own root
        // layout parameters.
        if (convertView == null) {
            holder = new ViewHolder();// 获取实例 
            convertView = LayoutInflater.from(context).inflate(R.layout.ordertask_item_new, null);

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
            // A switch on a String throws NullPointerException when getPtype() is null. Only these
            // six codes set the name, and any other code clears the text.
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
        // Every field is set again on each bind, so a reused row never keeps text from the row it
        // showed before.
        holder.item_ordertask_pub_time.setText(poiList.get(position).getTime_label());
        holder.item_ordertask_context.setText(poiList.get(position).getContent());
        holder.item_ordertask_time.setText(poiList.get(position).getFinish_time());
        // Province, city and county are joined with no separator, so "A", "B" and "C" show as
        // "ABC", and a null part is printed as the text "null".
        holder.item_ordertask_adress.setText(poiList.get(position).getProvince() + poiList.get(position).getCity() + poiList.get(position).getCounty());
        holder.item_ordertask_stat_name.setText(poiList.get(position).getStatus_label());

        // Every branch sets a background, so a reused row never keeps the previous row's colour.
        // Status "20" gets bg_head_order_one, "60" gets bg_head_order_two, and any other or null
        // status gets bg_head_order_three.
        if (poiList.get(position).getCurrent_status() != null && poiList.get(position).getCurrent_status().equals("20")) {
            holder.item_ordertask_stat_name.setBackgroundResource(R.drawable.bg_head_order_one);
        } else if (poiList.get(position).getCurrent_status() != null && poiList.get(position).getCurrent_status().equals("60")) {
            holder.item_ordertask_stat_name.setBackgroundResource(R.drawable.bg_head_order_two);
        } else {
            holder.item_ordertask_stat_name.setBackgroundResource(R.drawable.bg_head_order_three);
        }

        return convertView;


    }


    class ViewHolder {
        private TextView item_ordertask_name;
        private TextView item_ordertask_stat_name;
        private TextView item_ordertask_context;
        private TextView item_ordertask_time;
        private TextView item_ordertask_adress;
        private TextView item_ordertask_pub_time;


    }
}
