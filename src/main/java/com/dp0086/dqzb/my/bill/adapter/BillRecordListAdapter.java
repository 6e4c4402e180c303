/*
 * Feeds a list of bill records to a list view, one row per record. getView reuses a recycled row
 * by taking its ViewHolder from the tag. It fills the type, amount, time and status texts from the
 * record at that position, and sets a row click that opens BillDetailActivity with the record's
 * bid. The record list is the caller's own, held by reference, so the count and the rows follow
 * its current contents.
 */
package com.dp0086.dqzb.my.bill.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.bill.activity.BillDetailActivity;
import com.dp0086.dqzb.my.bill.bean.BillRecordBean;

import java.util.List;

public class BillRecordListAdapter extends BaseAdapter {


    private List<BillRecordBean.ContentBean> mList;
    private Context context;

    private LayoutInflater inflater;

    public BillRecordListAdapter(Context context, List<BillRecordBean.ContentBean> mList) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new row is inflated and bound only when nothing is recycled; the holder stored as the
        // tag spares reused rows the id lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bill_record, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String category="";

        // A null category counts as "1". A value other than "1" or "2" matches no case and leaves
        // tv_style unchanged, still showing the text a recycled row last had.
        if (mList.get(position).getCategory()==null){
            category = "1";
        }else {
            category = mList.get(position).getCategory();
        }

        switch (category) {
            case "1" :

                holder.tv_style.setText("任务开票");
                break;

            case "2" :
                holder.tv_style.setText("会员开票");
                break;
        }

        holder.tv_money.setText(mList.get(position).getMoney()+"元");
        holder.tv_time.setText(mList.get(position).getCreate_time());

        String status = mList.get(position).getStatus();

        // Same pattern: a null status shows 已申请 like "1", "2" shows 已开票, and any other value
        // leaves tv_status unchanged.
        if (status==null){
            status = "1";
        }

        switch (status) {
            case "1" :

                holder.tv_status.setText("已申请");
                break;

            case "2" :
                holder.tv_status.setText("已开票");
                break;
        }

        // The listener is replaced on each bind, so a tap opens the record at the position this
        // row shows now.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context,BillDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bid",mList.get(position).getBid());
                intent.putExtras(bundle);

                context.startActivity(intent);

            }
        });

        return convertView;
    }


    public class ViewHolder {
        @Bind(R.id.tv_style)
        TextView tv_style;
        @Bind(R.id.tv_money)
        TextView tv_money;
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.tv_status)
        TextView tv_status;

        @Bind(R.id.ll_item)
        LinearLayout ll_item;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
