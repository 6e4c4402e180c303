/*
 * Shows at most the first three CityModel entries of a caller-held list as rows of
 * head_f_city_gv_item, each row showing the entry's value name. getView recycles rows through a
 * ViewHolder kept in the view's tag.
 */
package com.dp0086.dqzb.head.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.model.CityModel;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<CityModel> listmodel;

    public SearchHistoryAdapter(Context context, List<CityModel> listmodel) {
        mContext = context;
        this.listmodel = listmodel;
    }

    @Override
    public int getCount() {
        // Caps the row count at three: five stored entries give three rows, two give two, and an
        // empty list gives none.
        return listmodel.size() < 3 ? listmodel.size() : 3;
    }

    @Override
    public Object getItem(int position) {
        return listmodel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.head_f_city_gv_item, parent, false);
            holder.head_hot_lv_item = (LinearLayout) convertView.findViewById(R.id.head_hot_lv_item);
            // This is made visible once, when the row is created; recycled rows keep that state,
            // so the call is not repeated on reuse.
            holder.head_hot_lv_item.setVisibility(View.VISIBLE);
            holder.head_hot_lv_tv = (TextView) convertView.findViewById(R.id.head_hot_lv_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This runs on both paths, so a recycled row is refilled with the text for its new
        // position.
        holder.head_hot_lv_tv.setText(listmodel.get(position).getValueName());

        return convertView;
    }

    private class ViewHolder {
        LinearLayout head_hot_lv_item;
        TextView head_hot_lv_tv;
    }
}
