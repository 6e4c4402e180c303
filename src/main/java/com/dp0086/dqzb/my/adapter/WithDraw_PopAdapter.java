/*
 * Lists withdrawal options for a popup, where each row is one TextView whose text and background
 * come from the map at that position in wayList. Row i shows the value stored under keys.get(i) in
 * map i, so keys needs at least as many entries as wayList. Each map also needs a "tag" entry,
 * whose value "true" selects the highlighted background. Rows are reused through a ViewHolder kept
 * as the view's tag.
 */
package com.dp0086.dqzb.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dp0086.dqzb.R;

import java.util.List;
import java.util.Map;

public class WithDraw_PopAdapter extends BaseAdapter {
   private  Context context;
   private List<Map<String,String>> wayList;
    private List<String> keys;
    public WithDraw_PopAdapter(Context context, List<Map<String, String>> wayList, List<String> keys) {
        this.context = context;
        this.wayList = wayList;
        this.keys = keys;
    }

    @Override
    public int getCount() {
        // A null option list gives zero rows; a null keys list is not checked here.
        return wayList==null? 0 : wayList.size();
    }

    @Override
    public Object getItem(int position) {
        return wayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new ViewHolder();
            // Inflated with no parent, so the parent's layout params are not applied to the row
            // root.
            convertView= LayoutInflater.from(context).inflate(R.layout.wallet_pop_way,null);
            viewHolder.wallet_way_tv= (TextView) convertView.findViewById(R.id.wallet_way_tv);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // For example, with keys ["bank", "card"], row 1 shows wayList.get(1).get("card").
        viewHolder.wallet_way_tv.setText(wayList.get(position).get(keys.get(position)));
        // equals is called on the "tag" value, so a map without that key throws
        // NullPointerException. Both branches set a background, so a reused row never keeps the
        // wrong one.
        if(wayList.get(position).get("tag").equals("true")) {
            viewHolder.wallet_way_tv.setBackgroundResource(R.drawable.wallet_select_down);
        }else {
            viewHolder.wallet_way_tv.setBackgroundResource(R.drawable.wallet_pop_bg);
        }
        return convertView;
    }

    class ViewHolder {
        TextView wallet_way_tv;
    }
}
