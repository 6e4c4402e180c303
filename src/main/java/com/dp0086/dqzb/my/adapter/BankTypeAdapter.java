/*
 * Feeds a list of bank types to a ListView, one item_bank_type row each, showing the bank name and
 * a radio button. Only one row is checked: the one whose position equals defSelect. defSelect
 * starts at 0, so the first row is checked before any choice is made. setDefSelect moves the check
 * and redraws the list, and each bind in getView sets or clears every button. The row views are
 * looked up once per inflated row and kept in a ViewHolder stored in the view's tag.
 */
package com.dp0086.dqzb.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.model.MyBankCardModel;

import java.util.List;

/**
 * 类描述：银行卡类型列表，选中的一行打勾
 */
public class BankTypeAdapter extends BaseAdapter {

    private List<MyBankCardModel.ContentBean.ListBean> data;
    private LayoutInflater inflater;
    /**
     * Index of the checked row. A value outside 0 to count-1, such as -1, leaves every button
     * unchecked.
     */
    private int defSelect = 0;

    public BankTypeAdapter(Context context, List<MyBankCardModel.ContentBean.ListBean> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Marks the row at position as the chosen one and redraws the list.
     */
    public void setDefSelect(int position) {
        defSelect = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the ListView draws nothing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bank_type, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.item_bank_type_name = (TextView) convertView.findViewById(R.id.item_bank_type_name);
            viewHolder.item_bank_type_check = (RadioButton) convertView.findViewById(R.id.item_bank_type_check);
            // The holder rides in the tag so findViewById runs only when a row is first inflated,
            // not on every scroll.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_bank_type_name.setText(data.get(position).getName());
        // Set on every bind, not only after inflating, because a recycled row still carries the
        // check state of the row it showed before.
        viewHolder.item_bank_type_check.setChecked(position == defSelect);
        return convertView;
    }

    public static class ViewHolder {
        TextView item_bank_type_name;
        RadioButton item_bank_type_check;
    }
}
