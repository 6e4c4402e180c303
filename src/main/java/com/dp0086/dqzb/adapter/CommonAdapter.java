package com.dp0086.dqzb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over one row layout: each row gets a holder, and subclasses fill it in setData.
 * The list is kept, not copied, so changes to it show after notifyDataSetChanged.
 */
public abstract class CommonAdapter<H extends ViewHolder> extends BaseAdapter {

    private Context context;
    private List list;
    private int layoutId;

    public CommonAdapter(Context context, List list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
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

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        setData(holder, getItem(position));
        return convertView;
    }

    /**
     * Makes the holder of a new row. Subclasses whose holder is a subclass of ViewHolder override
     * this.
     */
    @SuppressWarnings("unchecked")
    protected H createHolder(View convertView) {
        return (H) new ViewHolder(convertView);
    }

    public abstract void setData(H viewHolder, Object item);
}
