/*
 * Binds a list of TaskIcon content entries to rows that each show an icon and a name. Row views
 * are reused through a ViewHolder kept in the view tag. The icon is looked up at bind time from a
 * mipmap resource name built from the entry's ico value, so the data only needs names and icon
 * keys, not resource ids.
 */
package com.dp0086.dqzb.issue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.TaskIcon;

import java.util.List;

public class FirstPopuViewAdapter extends BaseAdapter {

    private Context context;
    private List<TaskIcon.ContentBean> typeone;
    private LayoutInflater inflater;

    public FirstPopuViewAdapter(Context context, List<TaskIcon.ContentBean> typeone) {
        this.context = context;
        this.typeone = typeone;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before data arrives; getItem
        // and getView still index the list directly.
        return typeone == null ? 0 : typeone.size();
    }

    @Override
    public Object getItem(int i) {
        return typeone.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.first_pop_item, null);
            viewHolder.pic = (ImageView) view.findViewById(R.id.first_pop_image);
            viewHolder.name = (TextView) view.findViewById(R.id.first_pop_text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The resource name is "push_" followed by the entry's ico value, so ico 3 looks up mipmap
        // push_3 in the app package; getIdentifier returns 0 when no such resource exists.
        viewHolder.pic.setImageResource(context.getResources()
                .getIdentifier("push_" + typeone.get(i).getIco(), "mipmap",
                        "com.dp0086.dqzb"));
        viewHolder.name.setText(typeone.get(i).getName());

        return view;
    }


    static class ViewHolder {
        ImageView pic;
        TextView name;
    }
}
