/*
 * Binds a list of strings as single-choice rows: the row at pressPosition gets the pressed
 * background and text colour, every other row the normal ones. Rows are inflated from the given
 * layout once and then reused through a ViewHolder kept as the view's tag. showType decides which
 * of the row's text views shows the string.
 */
package com.dp0086.dqzb.util.popupbutton;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp0086.dqzb.R;

import java.util.List;

/**
 * PopupButton 弹窗里的单选列表。选中行用 pressResId 背景，其它行用 normalResId 背景。
 * 行布局含 R.id.tv、R.id.pop_text、R.id.trues（见 popup_item）：
 * showType 为 2 时文字显示在 pop_text，选中行显示勾选图标 trues；否则文字显示在 tv。
 */
public class PopupAdapter extends BaseAdapter {

    private Context context;
    private int layoutId;
    private List<String> list;
    private int normalResId;
    private int pressResId;
    private int showType;
    /**
     * -1 matches no position, so a new adapter shows no row chosen until setPressPostion is
     * called.
     */
    private int pressPosition = -1;

    public PopupAdapter(Context context, int layoutId, List<String> list, int normalResId, int pressResId, int showType) {
        this.context = context;
        this.layoutId = layoutId;
        this.list = list;
        this.normalResId = normalResId;
        this.pressResId = pressResId;
        this.showType = showType;
    }

    /**
     * 设置选中的行，调用方随后 notifyDataSetChanged
     */
    public void setPressPostion(int position) {
        pressPosition = position;
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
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
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder();
            // The layout needs all three ids, because each bind sets the visibility of all three
            // views whatever the showType.
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            holder.pop_text = (TextView) convertView.findViewById(R.id.pop_text);
            holder.trues = (ImageView) convertView.findViewById(R.id.trues);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Example: after setPressPostion(2) and a refresh, row 2 gets pressResId and the pressed
        // colour while rows 0, 1 and 3 get the normal ones; with showType 2 only row 2 shows the
        // trues image.
        boolean pressed = position == pressPosition;
        convertView.setBackgroundResource(pressed ? pressResId : normalResId);
        // Every view is set on each bind, because a recycled row keeps the state of its last use.
        TextView text;
        if (showType == 2) {
            holder.tv.setVisibility(View.GONE);
            holder.pop_text.setVisibility(View.VISIBLE);
            holder.trues.setVisibility(pressed ? View.VISIBLE : View.GONE);
            text = holder.pop_text;
        } else {
            holder.pop_text.setVisibility(View.GONE);
            holder.trues.setVisibility(View.GONE);
            holder.tv.setVisibility(View.VISIBLE);
            text = holder.tv;
        }
        text.setText(list.get(position));
        text.setTextColor(pressed ? Color.parseColor("#3D8AF7") : Color.parseColor("#464444"));
        return convertView;
    }

    /**
     * Holds the row's three views so a bind does not look them up again.
     */
    class ViewHolder {
        TextView tv, pop_text;
        ImageView trues;
    }
}
