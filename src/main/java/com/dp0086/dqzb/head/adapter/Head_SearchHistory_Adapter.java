package com.dp0086.dqzb.head.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.model.SearchData;

import java.util.List;

/**
 * Rows of the search history, newest first as the list is given. The list is kept, so clearing
 * it and calling notifyDataSetChanged empties the rows.
 */
public class Head_SearchHistory_Adapter extends BaseAdapter {
    private Context mContext;
    private List<SearchData> list;

    public Head_SearchHistory_Adapter(Context context, List<SearchData> list) {
        mContext = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row is the same cell SearchHistoryAdapter shows for a recent city.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.head_f_city_gv_item, parent, false);
            convertView.findViewById(R.id.head_hot_lv_item).setVisibility(View.VISIBLE);
            holder.head_hot_lv_tv = (TextView) convertView.findViewById(R.id.head_hot_lv_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.head_hot_lv_tv.setText(list.get(position).getContent());
        return convertView;
    }

    private class ViewHolder {
        TextView head_hot_lv_tv;
    }
}
