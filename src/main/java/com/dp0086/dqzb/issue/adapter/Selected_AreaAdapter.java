package com.dp0086.dqzb.issue.adapter;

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

/**
 * The city list of Selected_AreaActivity, sorted by initial, with a letter header over the first
 * city of each initial. Tapping a city hands its position in the current list to the listener.
 */
public class Selected_AreaAdapter extends BaseAdapter {
    private Context mContext;
    private List<CityModel> list;
    private OnSelectClickListener onSelectClickListener;

    public interface OnSelectClickListener {
        void setOnSelectClickListener(View view, int position);
    }

    public Selected_AreaAdapter(Context mContext, List<CityModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setOnSelectClickListener(OnSelectClickListener onSelectClickListener) {
        this.onSelectClickListener = onSelectClickListener;
    }

    /**
     * The list shown now: the whole list, or the filtered one given to updateListView.
     */
    public List<CityModel> getList() {
        return list;
    }

    public void updateListView(List<CityModel> list) {
        this.list = list;
        notifyDataSetChanged();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.public_cityhot_item, parent, false);
            holder = new ViewHolder();
            holder.city_pinyin = (LinearLayout) convertView.findViewById(R.id.city_pinyin);
            holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
            holder.name = (TextView) convertView.findViewById(R.id.public_cityhot_item_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CityModel city = list.get(position);
        // The header shows only over the first city of its initial.
        if (position == getPositionForSection(city.getInitial().toUpperCase().charAt(0))) {
            holder.city_pinyin.setVisibility(View.VISIBLE);
            holder.alpha.setText(city.getInitial());
        } else {
            holder.city_pinyin.setVisibility(View.GONE);
        }
        holder.name.setText(city.getValueName());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectClickListener != null) {
                    onSelectClickListener.setOnSelectClickListener(v, position);
                }
            }
        });
        return convertView;
    }

    /**
     * The position of the first city whose initial, upper-cased, is the given char; -1 if none.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getInitial().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    private class ViewHolder {
        LinearLayout city_pinyin;
        TextView alpha;
        TextView name;
    }
}
