/*
 * Lists bill orders in a ListView. getView inflates dobill_item only when there is no row to
 * recycle, lets ButterKnife bind its views into a ViewHolder kept in the row's tag, then fills the
 * title, creation time, fee and status label. It also wires the detail button to open
 * ApplyBillDetailActivity with the entry's wid.
 */
package com.dp0086.dqzb.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.activity.ApplyBillDetailActivity;
import com.dp0086.dqzb.my.model.BillOrderModel;

import java.util.List;

public class DoBillListAdapter extends BaseAdapter {
    /**
     * Held by reference and read without a null check, so it must be non-null.
     */
    private List<BillOrderModel.ContentBean.ListBean> mList;
    private LayoutInflater inflater;
    private Context context;

    public DoBillListAdapter(Context context, List<BillOrderModel.ContentBean.ListBean> mList) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dobill_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.dobillTitle.setText(mList.get(position).getTitle());
        holder.dobillTime.setText(mList.get(position).getCreate_time());
        holder.dobillMoney.setText("¥" + mList.get(position).getService_fee());
        String status = mList.get(position).getStatus();
        // A null status is treated as "1", so the string switch below shows the applied label
        // instead of throwing on null.
        if (status == null) {
            status = "1";
        }
        switch (status) {
            case "1":
                holder.undobillType.setText("已申请");
                break;
            case "2":
                holder.undobillType.setText("已开票");
                break;
        }
        // A new listener is set on every bind, so a recycled row opens the entry at its current
        // position, not the one it first showed.
        holder.dobillDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ApplyBillDetailActivity.class);
                // The detail screen is given only the entry's wid, under the extra key "wid".
                intent.putExtra("wid", mList.get(position).getWid());
                context.startActivity(intent);
            }
        });
        return convertView;
    }


    public class ViewHolder {
        @Bind(R.id.dobill_title)
        TextView dobillTitle;
        @Bind(R.id.dobill_time)
        TextView dobillTime;
        @Bind(R.id.dobill_money)
        TextView dobillMoney;
        @Bind(R.id.dobill_type)
        TextView undobillType;
        @Bind(R.id.dobill_detail)
        TextView dobillDetail;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
