package com.dp0086.dqzb.issue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dp0086.dqzb.R;

import java.util.List;
import java.util.Map;

/**
 * Grid of the chosen cooperation cities (entries with "CityValueName", "CityId", "CityInitial").
 * Tapping a city's delete mark removes it from the list, which is the caller's own list.
 */
public class Selected_GridAdapter extends BaseAdapter {
    private Context mContext;
    private List<Map<String, String>> list;

    public Selected_GridAdapter(Context mContext, List<Map<String, String>> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_selected_grid, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.item_selected_grid_name);
        name.setText(list.get(position).get("CityValueName"));
        // Set on every bind so a recycled cell removes its current position.
        convertView.findViewById(R.id.item_selected_grid_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
