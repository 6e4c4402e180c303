/*
 * Drives a RecyclerView of task rows built from IndexTaskBean.ContentBean, plus one trailing
 * footer that reflects the load-more state. setData replaces the list without notifying.
 * changeMoreStatus sets the footer state and redraws everything. Task rows use the same item_head
 * layout, category labels and status styling as AllClassifyListAdapter. Tapping a row opens one of
 * two detail screens depending on the task's app_version.
 */
package com.dp0086.dqzb.head.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.activity.AllClassify_Onther;
import com.dp0086.dqzb.head.activity.AllOrderDetailsActivity;
import com.dp0086.dqzb.head.model.IndexTaskBean;

import java.util.List;

public class HeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType. Only these two are handled by onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    LayoutInflater mInflater;
    private Context mContext;
    private List<IndexTaskBean.ContentBean> list;
    /**
     * Footer state, one of the three public constants. It starts at PULLUP_LOAD_MORE and only
     * changeMoreStatus changes it.
     */
    private int mLoadMoreStatus = PULLUP_LOAD_MORE;
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    public static final int NO_LOAD_MORE = 2;

    public HeadAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * No notify happens here, so the RecyclerView shows the new list only after a later notify,
     * such as the one inside changeMoreStatus.
     */
    public void setData(List<IndexTaskBean.ContentBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two constants. getItemViewType produces only
        // those two.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View itemView = mInflater.inflate(R.layout.item_head, parent, false);
            holder = new ItemViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            View itemView = mInflater.inflate(R.layout.load_more_footview_layout, parent, false);
            holder = new FooterViewHolder(itemView);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // ptype must be non-null, since a switch on null throws. Codes outside these six clear
            // the label.
            switch (list.get(position).getPtype()) {
                case "4":
                    // 电力任务
                    itemHolder.item_head_name.setText("电力任务");
                    break;
                case "39":
                    // 电梯任务
                    itemHolder.item_head_name.setText("电梯任务");
                    break;
                case "33":
                    // 家电
                    itemHolder.item_head_name.setText("家电任务");
                    break;
                case "31":
                    // 工控
                    itemHolder.item_head_name.setText("工控任务");
                    break;
                case "37":
                    // 消防
                    itemHolder.item_head_name.setText("消防任务");
                    break;
                case "35":
                    // 暖通
                    itemHolder.item_head_name.setText("暖通任务");
                    break;
                default:
                    itemHolder.item_head_name.setText("");
                    break;
            }

            // A new listener is set on every bind, replacing the one a recycled view held. It
            // captures the position of this bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // app_version is parsed as an integer. 562 or higher opens
                    // AllOrderDetailsActivity with wid and status_label. Anything lower, e.g.
                    // "561", opens AllClassify_Onther with wid only. A null or non-numeric version
                    // makes parseInt throw.
                    if (Integer.parseInt(list.get(position).getApp_version()) >= 562) {
                        mContext.startActivity(new Intent(mContext, AllOrderDetailsActivity.class).putExtra("wid", list.get(position).getWid()).putExtra("status_label", list.get(position).getStatus_label()));
                    } else {
                        mContext.startActivity(new Intent(mContext, AllClassify_Onther.class).putExtra("wid", list.get(position).getWid()));
                    }

                }
            });

            itemHolder.item_head_content.setText(list.get(position).getContent());
            itemHolder.item_head_time.setText(list.get(position).getFinish_time());
            itemHolder.item_head_adress.setText(list.get(position).getProvince() + list.get(position).getCity() + list.get(position).getCounty());
            itemHolder.item_head_stat_name.setText(list.get(position).getStatus_label());
            // current_status "20" with identity "30" shows item_head_stat_jie on the first
            // background. The 已完成 label takes the second background, and everything else the
            // third. Each branch sets the visibility too, so recycled holders reset.
            if (list.get(position).getCurrent_status() != null && list.get(position).getCurrent_status().equals("20") &&
                    list.get(position).getIdentity().equals("30")) {
                itemHolder.item_head_stat_name.setBackgroundResource(R.drawable.bg_head_order_one);
                itemHolder.item_head_stat_jie.setVisibility(View.VISIBLE);

            } else if (list.get(position).getStatus_label().equals("已完成")) {
                itemHolder.item_head_stat_name.setBackgroundResource(R.drawable.bg_head_order_two);
                itemHolder.item_head_stat_jie.setVisibility(View.GONE);
            } else {
                itemHolder.item_head_stat_name.setBackgroundResource(R.drawable.bg_head_order_three);
                itemHolder.item_head_stat_jie.setVisibility(View.GONE);
            }


        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;

            // NO_LOAD_MORE hides the whole footer layout. The other states show it again.
            footerHolder.mLoadLayout.setVisibility(View.VISIBLE);
            // The progress bar is toggled only in the first two states. NO_LOAD_MORE hides the
            // whole layout, so the bar inside it needs no change.
            switch (mLoadMoreStatus) {
                case PULLUP_LOAD_MORE:
                    footerHolder.mTvLoadText.setText("上拉加载更多...");
                    footerHolder.mPbLoad.setVisibility(View.GONE);
                    break;
                case LOADING_MORE:
                    footerHolder.mTvLoadText.setText("正加载更多...");
                    footerHolder.mPbLoad.setVisibility(View.VISIBLE);
                    break;
                case NO_LOAD_MORE:
                    footerHolder.mLoadLayout.setVisibility(View.GONE);
                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, not even the footer. Otherwise one slot is added for the
        // footer, so an empty list gives 1 and shows the footer alone.
        return list == null ? 0 : list.size() + 1;
    }

    /**
     * The footer takes one extra slot after the tasks. With 10 entries, positions 0–9 bind as
     * task rows and position 10 binds as the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Looks up the task row's views once, when the holder is created.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView item_head_name;
        private TextView item_head_stat_name;
        private TextView item_head_content;
        private TextView item_head_time;
        private TextView item_head_adress;
        private TextView item_head_stat_jie;

        public ItemViewHolder(View itemView) {
            super(itemView);
            item_head_name = (TextView) itemView.findViewById(R.id.item_head_name);//任务类型
            item_head_stat_name = (TextView) itemView.findViewById(R.id.item_head_stat_name);//状态
            item_head_content = (TextView) itemView.findViewById(R.id.item_head_content);//事件描述
            item_head_time = (TextView) itemView.findViewById(R.id.item_head_time);//完成时间
            item_head_adress = (TextView) itemView.findViewById(R.id.item_head_adress);//事件地址
            item_head_stat_jie = (TextView) itemView.findViewById(R.id.item_head_stat_jie);
        }
    }

    /**
     * Looks up the footer's progress bar, text and container once, when the holder is created.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar mPbLoad;
        private TextView mTvLoadText;
        private LinearLayout mLoadLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mPbLoad = (ProgressBar) itemView.findViewById(R.id.pbLoad);
            mTvLoadText = (TextView) itemView.findViewById(R.id.tvLoadText);
            mLoadLayout = (LinearLayout) itemView.findViewById(R.id.loadLayout);
        }
    }

    //上拉加载更多
    public void changeMoreStatus(int status) {
        // Expects one of the three status constants. Any other value matches no case, so the
        // footer becomes visible with its last-bound text. notifyDataSetChanged rebinds every row,
        // not just the footer.
        mLoadMoreStatus = status;
        notifyDataSetChanged();
    }
}
