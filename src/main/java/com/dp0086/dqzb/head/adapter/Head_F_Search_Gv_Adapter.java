/*
 * Fills a GridView with one text cell per Head_F_gv.ContentBean, showing that bean's word. Each
 * cell is inflated from head_f_gv_item once, with its container made visible and its views cached
 * in a ViewHolder tag. Later calls for a recycled cell only rebind the text.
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
import com.dp0086.dqzb.head.model.Head_F_gv;

import java.util.List;

public class Head_F_Search_Gv_Adapter extends BaseAdapter {
    private Context context;
    private List<Head_F_gv.ContentBean> gvlist;

    public Head_F_Search_Gv_Adapter(Context context,List<Head_F_gv.ContentBean> gvlist) {
    this.gvlist = gvlist;
        this.context = context ;
    }

    @Override
    public int getCount() {
        // The list must be non-null. An empty list yields an empty grid.
        return gvlist.size();
    }

    @Override
    public Object getItem(int position) {
        return gvlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Text is bound on every call, so a recycled convertView shows the word of the current
        // position.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.head_f_gv_item, null);
            holder.head_hot_gv_item = (LinearLayout) convertView.findViewById(R.id.head_hot_gv_item);//布局
            // Visibility is forced once, at inflation. Nothing else changes it, so recycled cells
            // stay visible.
            holder.head_hot_gv_item.setVisibility(View.VISIBLE);
            holder.textview = (TextView) convertView.findViewById(R.id.head_hot_ed);
            convertView.setTag(holder);
        }
        // The holder is read back from the tag for both new and recycled views, so both paths bind
        // through the same holder.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.textview.setText(gvlist.get(position).getWord());

        return convertView;
    }

    public class ViewHolder {
        TextView textview;
        LinearLayout head_hot_gv_item;
    }

}
