/*
 * Stand-in for WheelView's ArrayWheelAdapter (com.wx.wheelview.adapter): shows a WheelView's items
 * as text rows, the selected one in the selected colour and size. Above the first and below the
 * last item it adds empty rows, half the wheel's size each, so every item can reach the middle.
 */
package com.wx.wheelview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> extends BaseAdapter {

    private final Context context;
    private List<T> data = new ArrayList<T>();
    private int padding;
    private int selection;
    private int rowHeight;
    private WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    /** Called by WheelView: the items, the empty rows on each side, the row height in px. */
    public void setWheel(List<T> data, int padding, int rowHeight, WheelView.WheelViewStyle style) {
        this.data = data != null ? data : new ArrayList<T>();
        this.padding = padding;
        this.rowHeight = rowHeight;
        this.style = style;
        notifyDataSetChanged();
    }

    /** Called by WheelView: the index of the selected item. */
    public void setSelection(int selection) {
        this.selection = selection;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return data.size() + 2 * padding;
    }

    @Override
    public Object getItem(int position) {
        int index = position - padding;
        return index >= 0 && index < data.size() ? data.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return position >= padding && position < padding + data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setSingleLine(true);
        }
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        T item = (T) getItem(position);
        row.setText(item == null ? "" : String.valueOf(item));
        boolean selected = position - padding == selection;
        row.setTextColor(selected ? style.selectedTextColor : style.textColor);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? style.selectedTextSize : style.textSize);
        return row;
    }
}
