/*
 * Renders the user's collected tasks in a ListView using the task hall row layout. Each row's
 * views are looked up once and cached in a ViewHolder kept in the row's tag. getView then fills
 * the avatar, name, creation time and city, and uses the numeric status to choose a status banner,
 * label colors and a money line. The task title and region are filled last.
 */
package com.dp0086.dqzb.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.model.CollectionInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 描述：收藏列表Adapter
 */
public class CollectionListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Public, so callers can read or replace entries directly; getCount and getItem read it
     * without a null check, so it must be non-null.
     */
    public List<CollectionInfo.ContentBean> list;

    public CollectionListAdapter(Context context, List<CollectionInfo.ContentBean> list) {
        this.context = context;
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so layout_ attributes on the row's root element are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.task_hall, null);
            viewHolder.task_img = (ImageView) convertView.findViewById(R.id.task_img);
            viewHolder.task_titile = (TextView) convertView.findViewById(R.id.task_titile);
            viewHolder.task_minute = (TextView) convertView.findViewById(R.id.task_minute);
            viewHolder.task_city = (TextView) convertView.findViewById(R.id.task_city);
            viewHolder.task_text = (TextView) convertView.findViewById(R.id.task_text);
            //时间
            viewHolder.task_time = (TextView) convertView.findViewById(R.id.task_time);
            viewHolder.task_content = (TextView) convertView.findViewById(R.id.task_content);
            viewHolder.task_money = (TextView) convertView.findViewById(R.id.task_money);
            //任务预算
            viewHolder.task_money_name = (TextView) convertView.findViewById(R.id.task_money_name);
            viewHolder.task_province = (TextView) convertView.findViewById(R.id.task_province);
            viewHolder.task_town = (TextView) convertView.findViewById(R.id.task_town);
            //背景图
            viewHolder.task_timing = (ImageView) convertView.findViewById(R.id.task_timing);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(list.get(position).getHeadimg(), viewHolder.task_img);
        viewHolder.task_titile.setText(list.get(position).getName());
        viewHolder.task_minute.setText(list.get(position).getCreate_time());
        viewHolder.task_city.setText(list.get(position).getAuth_city());

        // Status picks one of four presentations: 1 counts down to the deadline, 2 is in progress,
        // 3 is completed and 4 is expired. Only status 1 shows task_time; the other statuses hide
        // it with GONE so it takes no space.
        if (list.get(position).getStatus() == 1) {
            viewHolder.task_time.setVisibility(View.VISIBLE);
            viewHolder.task_text.setText("距截止还有");
            // The remaining time is shown as days plus hours from the last_time object; for
            // example, day 2 and hour 5 give "2天5小时".
            viewHolder.task_time.setText(list.get(position).getLast_time().getDay() + "天" +
                    list.get(position).getLast_time().getHour() + "小时");
            // White text is set here so it shows over the wait_time banner drawable set just
            // below.
            viewHolder.task_text.setTextColor(Color.parseColor("#ffffffff"));
            viewHolder.task_time.setTextColor(Color.parseColor("#ffffffff"));
            viewHolder.task_timing.setBackgroundResource(R.drawable.wait_time);
            viewHolder.task_money_name.setText("预算：");
            viewHolder.task_money.setText("¥ " + list.get(position).getBudget());
        } else if (list.get(position).getStatus() == 2) {
            // Each branch sets task_text's color again, because a recycled row may still carry the
            // color set by another branch.
            viewHolder.task_time.setVisibility(View.GONE);
            viewHolder.task_text.setText("进行中");
            viewHolder.task_text.setTextColor(Color.parseColor("#ffffffff"));
            viewHolder.task_timing.setBackgroundResource(R.drawable.wait_center);
            viewHolder.task_money_name.setText("预算：");
            viewHolder.task_money.setText("¥ " + list.get(position).getBudget());
        } else if (list.get(position).getStatus() == 3) {
            viewHolder.task_time.setVisibility(View.GONE);
            viewHolder.task_text.setText("已完成");
            viewHolder.task_text.setTextColor(Color.parseColor("#808080"));
            viewHolder.task_timing.setBackgroundResource(R.drawable.wait_finish);
            // A completed task shows the total amount paid (pay_all) under a different label
            // instead of the budget, and its status label is gray.
            viewHolder.task_money_name.setText("任务支付总金额：");
            viewHolder.task_money.setText("¥ " + list.get(position).getPay_all());
        } else if (list.get(position).getStatus() == 4) {
            viewHolder.task_time.setVisibility(View.GONE);
            viewHolder.task_text.setText("已失效");
            viewHolder.task_text.setTextColor(Color.parseColor("#ffffffff"));
            viewHolder.task_timing.setBackgroundResource(R.drawable.wait_fail);
            viewHolder.task_money_name.setText("预算：");
            viewHolder.task_money.setText("¥ " + list.get(position).getBudget());
        }
        viewHolder.task_content.setText(list.get(position).getTitle());
        // Province and city are joined with no separator; for example, province "A" and city "B"
        // give "任务地区：AB".
        viewHolder.task_town.setText("任务地区：" + list.get(position).getProvince() + list.get(position).getCity());
        return convertView;
    }


    /**
     * Caches one row's views, which are looked up once when the row is inflated and reused
     * whenever ListView recycles the row.
     */
    class ViewHolder {
        ImageView task_img;
        TextView task_titile;
        TextView task_minute;
        TextView task_city;
        TextView task_text;
        //时间
        TextView task_time;
        TextView task_content;
        TextView task_money;
        //任务预算
        TextView task_money_name;
        TextView task_province;
        TextView task_town;
        //背景图
        ImageView task_timing;
    }
}
