package com.dp0086.dqzb.issue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dp0086.dqzb.R;

import java.util.List;
import java.util.Map;

/**
 * Grid of the cooperation types. Each entry holds "id", "name" and "tag"; a tag of "true" draws
 * the type as chosen. The caller flips the tag and calls notifyDataSetChanged.
 */
public class RequestCooperationAdapter extends BaseAdapter {
    private Context mContext;
    private List<Map<String, String>> list;

    public RequestCooperationAdapter(Context mContext, List<Map<String, String>> list) {
        this.mContext = mContext;
        this.list = list;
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
        TextView name;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_request_cooperation, parent, false);
        }
        name = (TextView) convertView.findViewById(R.id.item_request_cooperation_name);
        name.setText(list.get(position).get("name"));
        // Both states are set because rows are recycled.
        if ("true".equals(list.get(position).get("tag"))) {
            name.setBackgroundColor(Color.parseColor("#1E88E5"));
            name.setTextColor(Color.WHITE);
        } else {
            name.setBackgroundColor(Color.parseColor("#F2F2F2"));
            name.setTextColor(Color.parseColor("#666666"));
        }
        return convertView;
    }
}
