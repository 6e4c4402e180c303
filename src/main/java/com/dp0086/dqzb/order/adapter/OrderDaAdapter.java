/*
 * Shows attendance records (DkBean.ContentBean) in a RecyclerView with the item_order_dk layout.
 * onCreateViewHolder inflates a row and MyViewHolder finds its views once. onBindViewHolder then
 * fills the date and entry time and place, and shows the exit block only when an exit time is
 * present. The item count is read straight from the list given to the constructor.
 */
package com.dp0086.dqzb.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.order.model.DkBean;

import java.util.List;

public class OrderDaAdapter extends RecyclerView.Adapter<OrderDaAdapter.MyViewHolder> {

    private List<DkBean.ContentBean> bean;
    private Context mContext;


    public OrderDaAdapter(Context mContext, List<DkBean.ContentBean> bean) {
        this.mContext = mContext;
        this.bean = bean;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the layout's root layout parameters
        // while leaving attaching to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_dk, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }





    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.item_order_dk_time.setText(bean.get(position).getDate());
        holder.item_order_dk_in_time.setText(bean.get(position).getEntry_time());
        holder.item_order_dk_in_adress.setText(bean.get(position).getEntry_place());

        // A null exit time hides the whole exit block. Both branches set visibility, so a reused
        // holder never keeps the state of its previous record.
        if (bean.get(position).getExit_time() != null) {
            holder.item_order_dk_out.setVisibility(View.VISIBLE);
            holder.item_order_dk_out_time.setText(bean.get(position).getExit_time());
            holder.item_order_dk_out_adress.setText(bean.get(position).getExit_place());
        }else {
            holder.item_order_dk_out.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the constructor's list, so changes to that list appear only when
        // the adapter is notified.
        return bean.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout item_order_dk_out;
        private TextView item_order_dk_out_time;
        private TextView item_order_dk_in_adress;
        private TextView item_order_dk_time;
        private TextView item_order_dk_in_time;
        private TextView item_order_dk_out_adress;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_order_dk_out = (LinearLayout) itemView.findViewById(R.id.item_order_dk_out);
            item_order_dk_out_time = (TextView) itemView.findViewById(R.id.item_order_dk_out_time);
            item_order_dk_in_adress = (TextView) itemView.findViewById(R.id.item_order_dk_in_adress);
            item_order_dk_time = (TextView) itemView.findViewById(R.id.item_order_dk_time);
            item_order_dk_in_time = (TextView) itemView.findViewById(R.id.item_order_dk_in_time);
            item_order_dk_out_adress = (TextView) itemView.findViewById(R.id.item_order_dk_out_adress);

        }
    }
}
