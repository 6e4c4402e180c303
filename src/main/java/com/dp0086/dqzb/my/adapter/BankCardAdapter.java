/*
 * Supplies rows for a list of the user's bank cards through the standard ListView adapter
 * contract. getView inflates bankcard_item only when there is no row to recycle, caches its views
 * in a ViewHolder stored as the row's tag, then fills the bank name, a fixed card-type label, the
 * card number and the logo. When an entry carries a hex color, the card's background is recolored
 * to it.
 */
package com.dp0086.dqzb.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.model.BankCardModel;
import com.dp0086.dqzb.util.CircleImageView;
import com.dp0086.dqzb.util.ToolUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 类描述：银行信息的自适应
 */

public class BankCardAdapter extends BaseAdapter {

    /**
     * Backing list as passed in; it may be null, in which case getCount reports zero rows.
     */
    private List<BankCardModel.ContentBean> data;
    private LayoutInflater inflater;
    private Context context;
    public BankCardAdapter(List<BankCardModel.ContentBean> data, Context context){
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data == null ?0:data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ?0:data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        //1.初始化convertview
        if (convertView == null){
            convertView = inflater.inflate(R.layout.bankcard_item,parent,false);
            viewHolder = new ViewHolder();
            //2.初始化控件
            viewHolder.bankcard_name = (TextView) convertView.findViewById(R.id.bankcard_name);
            viewHolder.bankcard_type = (TextView) convertView.findViewById(R.id.bankcard_type);
            viewHolder.bankcard_number = (TextView) convertView.findViewById(R.id.bankcard_number);
            viewHolder.rlt_bankcard = (RelativeLayout) convertView.findViewById(R.id.rlt_bankcard);
            viewHolder.icon_bank = (CircleImageView) convertView.findViewById(R.id.icon_bank);
            //3.绑定tag
            convertView.setTag(viewHolder);

        }else {
            // A recycled row already holds its ViewHolder in the tag, so the findViewById lookups
            // are skipped.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置数据
        viewHolder.bankcard_name.setText(data.get(position).getBank());
        // The type label is the same fixed debit-card text for every entry and is not taken from
        // the model.
        viewHolder.bankcard_type.setText("储蓄卡");
        viewHolder.bankcard_number.setText(data.get(position).getCard_num());
        // The logo URL is loaded asynchronously into the circular image view by Universal Image
        // Loader.
        ImageLoader.getInstance().displayImage(data.get(position).getLogo(),viewHolder.icon_bank);
        //背景颜色
        if(!ToolUtils.isEmpty(data.get(position).getHex())){
            // The cast assumes the row's background is a GradientDrawable, and setColor replaces
            // its fill while keeping its shape; for example, a hex of "#1E90FF" turns the card
            // that blue. Color.parseColor throws IllegalArgumentException for a string it cannot
            // parse.
            GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.rlt_bankcard.getBackground();
            gradientDrawable.setColor(Color.parseColor(data.get(position).getHex()));


        }


        return convertView;
    }


    public static class ViewHolder {
        TextView bankcard_name;
        TextView bankcard_type;
        TextView bankcard_number;
        RelativeLayout rlt_bankcard;
        CircleImageView icon_bank;

    }

}
