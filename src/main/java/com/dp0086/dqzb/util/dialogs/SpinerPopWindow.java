/*
 * Shows a wrap-content popup listing the grade of each AfterSalesModel.ContentBean. The
 * constructor stores the inflater and the list, then init inflates the popup layout, makes the
 * popup focusable with a transparent background, binds the adapter and forwards row taps to the
 * caller's listener. The adapter reads the shared list field directly when drawing, so rows
 * reflect whatever that list holds at the time they are built.
 */
package com.dp0086.dqzb.util.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.model.AfterSalesModel;

import java.util.List;

public class SpinerPopWindow extends PopupWindow {
    private LayoutInflater inflater;
    private MyAdapter myAdapter;
    /**
     * Kept by reference, so the caller's later edits to this list appear the next time rows are
     * rebuilt.
     */
    private List<AfterSalesModel.ContentBean> list;
    public SpinerPopWindow(Context context, List<AfterSalesModel.ContentBean>list, AdapterView.OnItemClickListener clickListener) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.list = list;
        init(clickListener);
    }

    private void init(AdapterView.OnItemClickListener clickListener) {
        View view = inflater.inflate(R.layout.popup, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // 点其它地方消失
        ColorDrawable dw = new ColorDrawable(0x00);
        // 设置背景色
        setBackgroundDrawable(dw);
        ListView mListView = (ListView) view.findViewById(R.id.lv);
        // On the constructor's call myAdapter is still null, so a new adapter is created and bound
        // to this ListView.
        if (myAdapter == null) {
            myAdapter = new MyAdapter();
            mListView.setAdapter(myAdapter);
        } else {
            myAdapter.notifyDataSetChanged();
        }
        mListView.setOnItemClickListener(clickListener);
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list yields zero rows, so the list view asks for no items or row views.
            return (list == null) ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return  list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift whenever the list's contents change
            // order.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled. A row is inflated and its views cached in a ViewHolder tag only
            // when no old row is offered; otherwise the cached holder is reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.popup_item, null);
                viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
                viewHolder.pop_text = (TextView) convertView.findViewById(R.id.pop_text);
                viewHolder.trues = (ImageView) convertView.findViewById(R.id.trues);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every row is reset the same way, because a recycled row keeps the visibility and
            // color from its last use. tv and the trues image are hidden, and only pop_text shows
            // the item's grade in one fixed color.
            viewHolder.tv.setVisibility(View.GONE);
            viewHolder.pop_text.setVisibility(View.VISIBLE);
            viewHolder.pop_text.setTextColor(Color.parseColor("#464444"));
            viewHolder.pop_text.setText(list.get(position).getGrade());
            viewHolder.trues.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            ImageView trues;
            TextView tv,pop_text;
        }
    }
}
