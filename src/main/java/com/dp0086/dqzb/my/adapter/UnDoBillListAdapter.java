/*
 * Supplies rows for a list of orders that have no invoice yet, each with title, time, fee, receipt
 * status, a details link and a checkbox image. getView binds one ListBean per row and reuses
 * recycled rows through the ViewHolder kept in the view's tag. Clicking the checkbox toggles the
 * bean's checked flag, swaps the image, and adds the bean to or removes it from checkedList. The
 * whole checkedList is then passed to the registered SelectedClickListener, if one is set.
 * Selection lives both on the beans, which drives redrawing, and in checkedList, which drives the
 * callback.
 */
package com.dp0086.dqzb.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.model.BillOrderModel;
import com.dp0086.dqzb.order.activity.SendTaskDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 未开发票 列表
 */
public class UnDoBillListAdapter extends BaseAdapter {
    /**
     * Held by reference as passed in. getCount and getView read it directly, so it must not be
     * null.
     */
    private List<BillOrderModel.ContentBean.ListBean> mList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Beans ticked through the checkbox, in click order; it starts empty and only the checkbox
     * listener changes it. A bean whose flag is already true when the list is passed in is drawn
     * ticked but is not in this list.
     */
    private List<BillOrderModel.ContentBean.ListBean> checkedList;

    public UnDoBillListAdapter(Context context, List<BillOrderModel.ContentBean.ListBean> mList) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        checkedList = new ArrayList<>();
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
        // The position doubles as the id, so ids follow list order rather than any order field.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view; otherwise the holder saved in
        // the tag is reused and no lookups are repeated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.undobill_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.undobillTitle.setText(mList.get(position).getTitle());
        holder.undobillTime.setText(mList.get(position).getCreate_time());
        // Prefixes the fee with a yuan sign; for example, a fee of "120" shows "¥120".
        holder.undobillMoney.setText("¥" + mList.get(position).getService_fee());
        // The status text is set only when is_receipt equals "0". For any other value the TextView
        // keeps its layout text or whatever a recycled row last showed.
        if (mList.get(position).getIs_receipt().equals("0")) {
            holder.undobillType.setText("未开票");
        }
        //查看详情
        holder.undobillLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the task detail screen and passes the row's wid under the extra key "wid".
                // A new listener is attached on every bind, so a recycled row always opens its
                // current item.
                context.startActivity(new Intent(context, SendTaskDetailActivity.class).putExtra("wid", mList.get(position).getWid()));
            }
        });

        //checkBox的状态
        boolean ischecked = mList.get(position).isChecked();
        // The image comes from the bean's flag on every bind, so a recycled row shows its current
        // item's state rather than the previous item's.
        if (!ischecked) {
            holder.ivChecked.setImageResource(R.drawable.checkbox_normal);
        } else {
            holder.ivChecked.setImageResource(R.drawable.checkbox_checked);
        }

        // The holder is copied to a final local so the anonymous click listener can capture it.
        final ViewHolder finalHolder = holder;
        holder.ivChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is fetched at click time from the captured position, and its flag
                // decides which way the toggle goes.
                BillOrderModel.ContentBean.ListBean listBean = mList.get(position);
                boolean ischecked = listBean.isChecked();
                if (ischecked) {
                    // Unticking clears the flag, shows the normal image and removes the bean from
                    // checkedList; removing a bean that is not in the list changes nothing.
                    listBean.setChecked(false);
                    //修改状态
                    finalHolder.ivChecked.setImageResource(R.drawable.checkbox_normal);
                    //修改数据
                    checkedList.remove(listBean);
                } else {
                    // Ticking sets the flag, shows the checked image and appends the bean. The
                    // listener afterwards receives the updated checkedList.
                    listBean.setChecked(true);
                    //修改状态
                    finalHolder.ivChecked.setImageResource(R.drawable.checkbox_checked);
                    //修改数据
                    checkedList.add(listBean);
                }

                //通过接口回调通知选中列表的变化
                if (selectedClickListener != null)
                    selectedClickListener.selectedClick(checkedList);
            }
        });
        return convertView;
    }

    /**
     * A non-static inner holder whose fields are filled by ButterKnife.bind in its constructor,
     * using the ids in the annotations.
     */
    public class ViewHolder {
        @Bind(R.id.undobill_title)
        TextView undobillTitle;
        @Bind(R.id.undobill_time)
        TextView undobillTime;
        @Bind(R.id.undobill_money)
        TextView undobillMoney;
        @Bind(R.id.undobill_type)
        TextView undobillType;
        @Bind(R.id.undobill_look)
        TextView undobillLook;
        @Bind(R.id.iv_checked)
        ImageView ivChecked;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //选中回调接口
    public interface SelectedClickListener {
        /**
         * Receives the adapter's own checkedList object, so the list the listener holds changes
         * with later clicks.
         */
        public void selectedClick(List<BillOrderModel.ContentBean.ListBean> mlist);
    }

    /**
     * Stays null until set, and the checkbox listener skips the callback while it is null.
     */
    private SelectedClickListener selectedClickListener;

    public SelectedClickListener getSelectedClickListener() {
        return selectedClickListener;
    }

    public void setSelectedClickListener(SelectedClickListener selectedClickListener) {
        this.selectedClickListener = selectedClickListener;
    }


}
