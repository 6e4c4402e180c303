/*
 * Works like TaskBillListAdapter but reports to OldTaskBillActivity. Rows show task text, place,
 * time and amount. Selection is tracked in the caller's cbIsSelected flags plus a running count,
 * amount string and selected-item list kept here. The CheckBox is disabled and the click goes to
 * the row's cb_task_ll container, whose listener toggles the flag at its position, reapplies it to
 * the CheckBox and reports the three values through changeChoseData.
 */
package com.dp0086.dqzb.my.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.bill.activity.OldTaskBillActivity;
import com.dp0086.dqzb.my.bill.bean.TaskBillNewBean;
import com.dp0086.dqzb.util.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskBillListOldAdapter extends BaseAdapter {

    private List<TaskBillNewBean.ContentBean> mList;
    private int selectNum = 0;
    private Context context;
    private List<Boolean> cbIsSelected;
    private OldTaskBillActivity taskBillActivity;

    private List<TaskBillNewBean.ContentBean> selectList;

    /**
     * Starts at "0.00" and is changed only by ToolUtils.add and ToolUtils.sub in the row listener;
     * for example, checking two rows of 3.00 and then unchecking one leaves it worth 3.00.
     */
    private String money = "0.00";

    private LayoutInflater inflater;

    public TaskBillListOldAdapter(Context context, List<TaskBillNewBean.ContentBean> mList, List<Boolean> cbIsSelected) {
        this.context = context;
        this.mList = mList;
        this.cbIsSelected = cbIsSelected;
        // Only an OldTaskBillActivity context passes this cast.
        taskBillActivity = (OldTaskBillActivity)context;
        selectList = new ArrayList<>();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task_bill, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(mList.get(position).getContent());
        // Province and city are joined with no separator.
        holder.tvCity.setText(mList.get(position).getProvince()+mList.get(position).getCity());
        holder.tvTime.setText(mList.get(position).getCreate_time());
        holder.tvMoney.setText(mList.get(position).getInvoice_money()+"元");

        final ViewHolder finalHolder = holder;
        // Disabled so it cannot be toggled by its own touch; setChecked still updates it from the
        // flag.
        holder.cbTask.setEnabled(false);
        holder.cb_task_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag, count, amount and selectList all move together, with checking adding
                // and unchecking subtracting, so they stay consistent as long as no other code
                // changes cbIsSelected.
                if (cbIsSelected.get(position)){
                    cbIsSelected.set(position,false);
                    selectNum = selectNum-1;

                    money = ToolUtils.sub(money,mList.get(position).getInvoice_money());

                    selectList.remove(mList.get(position));
                }else {
                    cbIsSelected.set(position,true);
                    selectNum = selectNum+1;

                    money = ToolUtils.add(money,mList.get(position).getInvoice_money());

                    selectList.add(mList.get(position));
                }
                finalHolder.cbTask.setChecked(cbIsSelected.get(position));

                //这里发送一个回调接口告诉主界面显示数目，这里传过去的是一个类实体
                taskBillActivity.changeChoseData(selectNum,money,selectList);
            }
        });

        // Applied on every bind so reused rows show the flag of their own position.
        holder.cbTask.setChecked(cbIsSelected.get(position));
        return convertView;
    }

    public class ViewHolder {
        @Bind(R.id.tv_money)
        TextView tvMoney;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_city)
        TextView tvCity;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.cb_task)
        CheckBox cbTask;

        @Bind(R.id.cb_task_ll)
        LinearLayout cb_task_ll;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
