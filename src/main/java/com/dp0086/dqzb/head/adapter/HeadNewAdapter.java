/*
 * Shows one row per notice from the kept list. getView inflates item_head_new only when no
 * recycled row is given, then keeps its three child views in a ViewHolder stored as the row's tag.
 * Every call, new or recycled, sets the title and create time and loads the picture URL through
 * ImageLoader.
 */
package com.dp0086.dqzb.head.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.model.HeadNewinfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 电圈公告列表: each row shows a notice's picture, title and publish time. The list is kept, so
 * pages appended to it show after notifyDataSetChanged.
 */
public class HeadNewAdapter extends BaseAdapter {
    private Context mContext;
    private List<HeadNewinfo.ContentBean.ResBean> list;

    public HeadNewAdapter(Context context, List<HeadNewinfo.ContentBean.ResBean> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_head_new, parent, false);
            holder = new ViewHolder();
            holder.item_head_new_pic = (ImageView) convertView.findViewById(R.id.item_head_new_pic);
            holder.item_head_new_title = (TextView) convertView.findViewById(R.id.item_head_new_title);
            holder.item_head_new_time = (TextView) convertView.findViewById(R.id.item_head_new_time);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so the child views are not looked up
            // again.
            holder = (ViewHolder) convertView.getTag();
        }
        HeadNewinfo.ContentBean.ResBean bean = list.get(position);
        holder.item_head_new_title.setText(bean.getTitle());
        holder.item_head_new_time.setText(bean.getCreate_time());
        // The load is requested on every bind, so a recycled row's ImageView gets this row's
        // picture rather than the picture of the row it showed before.
        ImageLoader.getInstance().displayImage(bean.getPic(), holder.item_head_new_pic);
        return convertView;
    }

    private class ViewHolder {
        ImageView item_head_new_pic;
        TextView item_head_new_title;
        TextView item_head_new_time;
    }
}
