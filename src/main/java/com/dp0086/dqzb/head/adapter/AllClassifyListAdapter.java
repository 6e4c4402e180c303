/*
 * Feeds a ListView with one row per AllClassInfo.ContentBean, inflating item_head rows and caching
 * their six TextViews in a ViewHolder kept as the row's tag, so recycled rows skip the lookups.
 * getView maps the numeric ptype code to a fixed category label, fills in the description, the
 * finish time and the address, then picks one of three status backgrounds. notifyData swaps in a
 * whole new list and redraws. getCount and getItem read the same list field, so it must not be
 * null when the view asks for rows.
 */
package com.dp0086.dqzb.head.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.model.AllClassInfo;

import java.util.List;

public class AllClassifyListAdapter extends BaseAdapter {
    private Context context;
    private Boolean show;
    /**
     * Public, so callers can read or replace it directly, but only notifyData also triggers a
     * redraw.
     */
    public List<AllClassInfo.ContentBean> list;

    public AllClassifyListAdapter(Context context, List<AllClassInfo.ContentBean> list, Boolean show) {
        this.context = context;
        this.list = list;
        this.show = show;
    }

    /**
     * Stores the caller's list reference instead of copying its entries, so later changes the
     * caller makes to that list show up on the next redraw.
     */
    public void notifyData(List<AllClassInfo.ContentBean> newsDataBeenList) {
        this.list = newsDataBeenList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids describe slots rather than items and change
        // meaning after a notifyData swap.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the inflater does not apply layout params from
            // item_head's root to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_head, null);
            viewHolder.item_head_name = (TextView) convertView.findViewById(R.id.item_head_name);//任务类型
            viewHolder.item_head_stat_name = (TextView) convertView.findViewById(R.id.item_head_stat_name);//状态
            viewHolder.item_head_content = (TextView) convertView.findViewById(R.id.item_head_content);//事件描述
            viewHolder.item_head_time = (TextView) convertView.findViewById(R.id.item_head_time);//完成时间
            viewHolder.item_head_adress = (TextView) convertView.findViewById(R.id.item_head_adress);//事件地址
            viewHolder.item_head_stat_jie = (TextView) convertView.findViewById(R.id.item_head_stat_jie);
            convertView.setTag(viewHolder);
        } else {
            // Reuses the holder that was set as the tag when this row view was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A switch on a null String throws NullPointerException, so ptype must be set. Codes outside
        // these six clear the label.
        switch (list.get(position).getPtype()) {
            case "4":
                // 电力任务
                viewHolder.item_head_name.setText("电力任务");
                break;
            case "39":
                // 电梯任务
                viewHolder.item_head_name.setText("电梯任务");
                break;
            case "33":
                // 家电
                viewHolder.item_head_name.setText("家电任务");
                break;
            case "31":
                // 工控
                viewHolder.item_head_name.setText("工控任务");
                break;
            case "37":
                // 消防
                viewHolder.item_head_name.setText("消防任务");
                break;
            case "35":
                // 暖通
                viewHolder.item_head_name.setText("暖通任务");
                break;
            default:
                viewHolder.item_head_name.setText("");
                break;
        }
        viewHolder.item_head_content.setText(list.get(position).getContent());
        viewHolder.item_head_time.setText(list.get(position).getFinish_time());
        // Province, city and county are joined with no separator, e.g. parts A, B and C show as
        // ABC. A null part is rendered as the text null by string concatenation.
        viewHolder.item_head_adress.setText(list.get(position).getProvince() + list.get(position).getCity() + list.get(position).getCounty());
        viewHolder.item_head_stat_name.setText(list.get(position).getStatus_label());
        // Status picks a background. current_status "20" together with identity "30" takes the
        // first style and shows item_head_stat_jie. Otherwise a status label equal to 已完成 takes
        // the second style, and anything else takes the third. Every branch sets both the
        // background and the visibility, so a recycled row never keeps the previous row's look.
        if (list.get(position).getCurrent_status()!=null && list.get(position).getCurrent_status().equals("20") &&
                list.get(position).getIdentity().equals("30")) {
            viewHolder.item_head_stat_name.setBackgroundResource(R.drawable.bg_head_order_one);
            viewHolder.item_head_stat_jie.setVisibility(View.VISIBLE);

        } else if (list.get(position).getStatus_label().equals("已完成")) {
            viewHolder.item_head_stat_name.setBackgroundResource(R.drawable.bg_head_order_two);
            viewHolder.item_head_stat_jie.setVisibility(View.GONE);
        } else {
            viewHolder.item_head_stat_name.setBackgroundResource(R.drawable.bg_head_order_three);
            viewHolder.item_head_stat_jie.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds one row's view references, so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        private TextView item_head_name;
        private TextView item_head_stat_name;
        private TextView item_head_content;
        private TextView item_head_time;
        private TextView item_head_adress;
        private TextView item_head_stat_jie;
    }
}
