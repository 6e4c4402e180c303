/*
 * Fills a grid of tag labels the user can add, one text cell for each entry of list. Whether a
 * label is selected is read from the app-wide SharedPreferences, using the id at the same position
 * in bottomIdArray as the key. A tap on a label goes to the registered OnItemClickListner with the
 * cell's position.
 */
package com.dp0086.dqzb.my.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyContext;

import java.util.List;

public class GridViewAddAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private OnItemClickListner onItemClickListner;
    /**
     * Obtained once from the app singleton when the adapter is created; getView reads one boolean
     * flag per id from it.
     */
    private SharedPreferences sharedPreferences = MyContext.getInstance().getSharedPreferences();
    /**
     * Parallel to list: bottomIdArray.get(i) is the preferences key for the label at list.get(i),
     * so it needs at least as many entries as list.
     */
    private List<String> bottomIdArray;

    public interface OnItemClickListner {
        void onItemClick(View v, int position);
    }

    public GridViewAddAdapter(Context context, List<String> data, List<String> bottomIdArray) {
        this.context = context;
        this.list = data;
        this.bottomIdArray = bottomIdArray;
    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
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
        ViewHolder viewHolder;
        if ( convertView == null ) {
            convertView = LayoutInflater.from(context).inflate(R.layout.interesting_add_item, null);
            viewHolder = new ViewHolder();
            viewHolder.textView_interesting_add = (TextView) convertView.findViewById(R.id.textView_interesting_add);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textView_interesting_add.setText(list.get(position));
        // A missing key counts as not selected; for example, no stored value for the id gives the
        // plain white background.
        if (sharedPreferences.getBoolean(bottomIdArray.get(position), false)) {
            viewHolder.textView_interesting_add.setBackground(context.getResources().getDrawable(R.drawable.interesting_background_select));
        } else {
            viewHolder.textView_interesting_add.setBackgroundColor(0xffffffff);
        }
        viewHolder.textView_interesting_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not null-checked, so setOnItemClickListner must be called before
                // any cell is tapped.
                onItemClickListner.onItemClick(v, position);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView textView_interesting_add;
    }
}
