/*
 * Turns the help topics of a base/question_list reply into rows with one TextView each, reusing
 * inflated rows through convertView. getItem returns the ContentBean itself, so a click handler
 * can read its url.
 */
package com.dp0086.dqzb.my.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.model.UsingHelpListview;

import java.util.List;

/**
 * 使用帮助列表: one row per question title.
 */
public class UsingHelpListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference; null is accepted and shows as an empty list.
     */
    private List<UsingHelpListview.ContentBean> list;

    public UsingHelpListViewAdapter(Context context, List<UsingHelpListview.ContentBean> list) {
        this.context = context;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_using_help, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.item_using_help_title);
        // A null title shows as empty text, since TextView treats null as an empty string.
        title.setText(list.get(position).getTitle());
        return convertView;
    }
}
