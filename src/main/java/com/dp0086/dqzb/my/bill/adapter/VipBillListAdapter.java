/*
 * Feeds VIP membership bill rows to a list and tracks which rows the user ticks. getView fills a
 * new or reused row through ViewHolder. Each checkbox click flips the caller's flag at that
 * position, updates the running count, total and selected items, and sends all three to the
 * hosting VipBillActivity through changeChoseData. The flag list must hold one entry per bill,
 * because both drawing and clicks read it by position.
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
import com.dp0086.dqzb.my.bill.activity.VipBillActivity;
import com.dp0086.dqzb.my.bill.bean.VipBillBean;
import com.dp0086.dqzb.util.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class VipBillListAdapter extends BaseAdapter {
    private Context context;
    private List<VipBillBean.ContentBean.CouponListBean> mList;
    private LayoutInflater inflater;
    private VipBillActivity taskBillActivity;
    /**
     * Shared with the caller rather than copied; entry i holds the ticked state of bill i in
     * mList.
     */
    private List<Boolean> cbIsSelected;
    private List<VipBillBean.ContentBean.CouponListBean> selectList; //存储已选中的vip账单
    /**
     * Ticking one row raises this from 0 to 1, and unticking the same row brings it back to 0.
     */
    private int selectNum = 0; // 存储总共选择的账单数
    /**
     * Running total kept as a decimal string; each click replaces it with the result of
     * ToolUtils.add or ToolUtils.sub applied to the row's money.
     */
    private String money = "0.00"; // 存储总共选择的账单金额

    public VipBillListAdapter(Context context, List<VipBillBean.ContentBean.CouponListBean> mList, List<Boolean> cbIsSelected) {
        this.mList = mList;
        this.context = context;
        this.cbIsSelected = cbIsSelected;
        // The context must be a VipBillActivity; any other context makes this cast throw
        // ClassCastException.
        taskBillActivity = (VipBillActivity) context;
        selectList = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
            convertView = inflater.inflate(R.layout.item_vip_bill, parent, false);
            holder = new ViewHolder(convertView);
            // The holder is stored in the row's tag, so a recycled convertView skips both
            // inflation and view binding.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText("开通超级会员");
        holder.tvCity.setText("有效期: " + mList.get(position).getStart_time() + "到" + mList.get(position).getEnd_time());
        holder.tvTime.setText("开通时间: " + mList.get(position).getCreate_time());
        holder.tvMoney.setText(mList.get(position).getMoney() + "元");
        final ViewHolder finalHolder = holder;
        // Each call sets a new listener that replaces the one from the row's earlier position, so
        // a click acts on the bill now shown.
        holder.cbTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbIsSelected.get(position)) {
                    // 原本是勾上的
                    cbIsSelected.set(position, false);
                    selectNum--;
                    money = ToolUtils.sub(money, mList.get(position).getMoney());
                    selectList.remove(mList.get(position));
                } else {
                    cbIsSelected.set(position, true);
                    selectNum++;
                    money = ToolUtils.add(money, mList.get(position).getMoney());
                    selectList.add(mList.get(position));
                }
                // Reads the box state back from the flag list, so the box matches the stored state
                // after the toggle.
                finalHolder.cbTask.setChecked(cbIsSelected.get(position));
                taskBillActivity.changeChoseData(selectNum, money, selectList);
            }
        });
        // Without this, a recycled row would keep the tick of the bill it showed before.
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
