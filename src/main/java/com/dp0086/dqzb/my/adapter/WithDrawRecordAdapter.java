/*
 * Renders withdrawal records as rows showing description, amount, time and a status label whose
 * colour depends on the status text. Rows are reused through a ViewHolder stored as the view's
 * tag. The holder also keeps the status label's original colours from the first inflation, so a
 * reused row can be reset to them. A null data list yields no rows.
 */
package com.dp0086.dqzb.my.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.model.WithDrawInfo;

import java.util.List;

/**
 * 提现记录适配器
 */
public class WithDrawRecordAdapter extends BaseAdapter {
    private Context context;
    private List<WithDrawInfo.ContentBean> data;
    private LayoutInflater layoutInflater;

    public WithDrawRecordAdapter(Context context, List<WithDrawInfo.ContentBean> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty; because of that, getItem and getView are called only for
        // positions inside a non-null list.
        return data==null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView=layoutInflater.inflate(R.layout.my_wallet_childlist_item,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.wallet_list_content= (TextView) convertView.findViewById(R.id.wallet_list_content);
            viewHolder.wallet_list_money= (TextView) convertView.findViewById(R.id.wallet_list_money);
            viewHolder.wallet_list_time= (TextView) convertView.findViewById(R.id.wallet_list_time);
            viewHolder.wallet_list_remark= (TextView) convertView.findViewById(R.id.wallet_list_remark);
            // Saves the layout's default status colours before anything changes them. The final
            // else branch restores them, so a reused row does not keep the orange or grey of an
            // earlier record.
            viewHolder.wallet_list_remark_color=viewHolder.wallet_list_remark.getTextColors();
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.wallet_list_content.setText(data.get(position).getDescription());
        viewHolder.wallet_list_money.setText(data.get(position).getMoney());
        viewHolder.wallet_list_time.setText(data.get(position).getCreate_time());
        // The amount colour is set on every bind, so every row shows the same #333333 regardless
        // of reuse.
        viewHolder.wallet_list_money.setTextColor(Color.parseColor("#333333"));
        // The status text picks the colour: "进行中" gives #F76D3F, "已失败" gives #999999, and anything
        // else gets the saved default. equals is called on the status name, so it must not be
        // null.
        if(data.get(position).getStatus_name().equals("进行中")){
            viewHolder.wallet_list_remark.setTextColor(Color.parseColor("#F76D3F"));
        }else if(data.get(position).getStatus_name().equals("已失败")){
            viewHolder.wallet_list_remark.setTextColor(Color.parseColor("#999999"));
        }else {
            viewHolder.wallet_list_remark.setTextColor(viewHolder.wallet_list_remark_color);
        }
        viewHolder.wallet_list_remark.setText(data.get(position).getStatus_name());

        return convertView;
    }
 static class ViewHolder {
        TextView wallet_list_content;
        TextView wallet_list_money;
        TextView wallet_list_time;
        TextView wallet_list_remark;
        ColorStateList wallet_list_remark_color;
    }
}
