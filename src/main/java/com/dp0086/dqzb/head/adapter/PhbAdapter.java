/*
 * Fills a RecyclerView ranking list from a caller-supplied list of income entries, with one row
 * per entry. onCreateViewHolder inflates item_phb, and MyViewHolder looks up its four child views
 * once. onBindViewHolder then writes a rank badge or sort text, the name and a yen-prefixed total
 * into those views. getItemCount ties the row count to the list size, and the list is held by
 * reference rather than copied.
 */
package com.dp0086.dqzb.head.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.model.Head_F_Info;

import java.util.ArrayList;
import java.util.List;

public class PhbAdapter extends RecyclerView.Adapter<PhbAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The constructor overwrites this with the caller's list, which every bind and the row count
     * read from, so the argument must not be null.
     */
    private List<Head_F_Info.ContentBean.IncomeBean> bean = new ArrayList<>();

    public PhbAdapter(Context context, List<Head_F_Info.ContentBean.IncomeBean> incomeBeen) {
        mContext = context;
        bean = incomeBeen;
    }

    /**
     * 绑定视图
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_phb, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    /**
     * 给视图控件赋值
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Rows 0, 1 and 2 show an image badge (ph_3, ph_4 and ph_5) instead of the sort text;
        // position 4, for example, falls to the else branch and shows its own sort value. Each
        // branch sets both visibilities because holders are recycled, and a reused row may still
        // carry the other state.
        if (position == 0) {
            holder.item_phb_iv.setVisibility(View.VISIBLE);
            holder.item_phb_tv.setVisibility(View.GONE);
            holder.item_phb_iv.setBackgroundResource(R.mipmap.ph_3);
        } else if (position == 1) {
            holder.item_phb_iv.setVisibility(View.VISIBLE);
            holder.item_phb_tv.setVisibility(View.GONE);
            holder.item_phb_iv.setBackgroundResource(R.mipmap.ph_4);
        } else if (position == 2) {
            holder.item_phb_iv.setVisibility(View.VISIBLE);
            holder.item_phb_tv.setVisibility(View.GONE);
            holder.item_phb_iv.setBackgroundResource(R.mipmap.ph_5);
        } else {
            holder.item_phb_iv.setVisibility(View.GONE);
            holder.item_phb_tv.setVisibility(View.VISIBLE);
            holder.item_phb_tv.setText(bean.get(position).getSort());
        }
        holder.item_phb_tv_name.setText(bean.get(position).getName());
        // The total is shown after a ￥ sign exactly as returned, with no number formatting.
        holder.item_phb_tv_money.setText("￥"+bean.get(position).getTotal_money());
    }

    /**
     * 获取条目数量
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return bean.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView item_phb_iv;
        private TextView item_phb_tv;
        private TextView item_phb_tv_name;
        private TextView item_phb_tv_money;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_phb_iv = (ImageView) itemView.findViewById(R.id.item_phb_iv);
            item_phb_tv = (TextView) itemView.findViewById(R.id.item_phb_tv);
            item_phb_tv_name = (TextView) itemView.findViewById(R.id.item_phb_tv_name);
            item_phb_tv_money = (TextView) itemView.findViewById(R.id.item_phb_tv_money);
        }
    }
}
