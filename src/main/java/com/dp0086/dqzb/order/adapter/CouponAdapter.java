/*
 * Renders coupon rows for a ListView from a list of CouponBean.ContentBean. Each row is styled by
 * the adapter-wide status string and by the coupon's free and paid flags. getView inflates
 * item_coupon and picks a status branch that sets text, colours and backgrounds. It also wires the
 * action text, or the whole row, to one of three callbacks carrying the coupon id, plus the price
 * when paying. The click handlers call these callbacks directly, so each must be set through its
 * setter before the matching view can be tapped. The status given to the constructor is fixed, so
 * every row of one adapter goes through the same branch.
 */
package com.dp0086.dqzb.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.model.CouponBean;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

    /**
     * Rows to show, held by reference and read on every getCount and getView call.
     */
    private List<CouponBean.ContentBean> mLists;
    /**
     * Compared in getView against "未使用" and "已过期" to pick the row style; any other value gets the
     * greyed layout without the long-press delete.
     */
    private String status;
    private Context context;
    /**
     * Called when "立即使用" is tapped on a paid or free unused coupon.
     */
    private onUseClickListener onUseClickListener;

    /**
     * Called only from the long press that rows get when status is "已过期".
     */
    private CouponAdapter.onDeleteClickListener onDeleteClickListener;

    public void setOnDeleteClickListener(CouponAdapter.onDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setOnUseClickListener(CouponAdapter.onUseClickListener onUseClickListener) {
        this.onUseClickListener = onUseClickListener;
    }

    /**
     * Receives the id of the coupon whose row was long-pressed.
     */
    public interface onDeleteClickListener {
        void setOnDeleteClickListener(String couponId);
    }

    public interface onUseClickListener {
        void setOnUseClickListener(String couponId);
    }

    /**
     * Called when "立即购买" is tapped on an unpaid, non-free unused coupon.
     */
    private onPayClickListener onPayClickListener;

    public void setOnPayClickListener(CouponAdapter.onPayClickListener onPayClickListener) {
        this.onPayClickListener = onPayClickListener;
    }

    /**
     * Receives the coupon id and its price string, both as the bean returns them.
     */
    public interface onPayClickListener {
        void setOnPayClickListener(String couponId, String price);
    }

    /**
     * The status chosen here decides the style of every row; the list must be non-null because
     * getCount reads its size.
     */
    public CouponAdapter(Context context, String status, List<CouponBean.ContentBean> mLists) {
        this.context = context;
        this.status = status;
        this.mLists = mLists;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A new row is inflated only when no recycled view is offered; otherwise the holder stored
        // in its tag is reused.
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon,null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Views are looked up again on every call, so the holder always points into the current
        // convertView.
        viewHolder.item_coupon_tv_1 = (TextView) convertView.findViewById(R.id.item_coupon_tv_one);
        viewHolder.item_coupon_tv_2 = (TextView) convertView.findViewById(R.id.item_coupon_tv_two);
        viewHolder.item_coupon_tv_3 = (TextView) convertView.findViewById(R.id.item_coupon_tv_three);
        viewHolder.item_coupon_tv_4 = (TextView) convertView.findViewById(R.id.item_coupon_tv_four);
        viewHolder.item_coupon_tv_5 = (TextView) convertView.findViewById(R.id.item_coupon_tv_five);
        viewHolder.item_coupon_tv_6 = (TextView) convertView.findViewById(R.id.item_coupon_tv_six);
        viewHolder.item_coupon_tv_7 = (TextView) convertView.findViewById(R.id.item_coupon_tv_serve);
        viewHolder.item_coupon_tv_8 = (TextView) convertView.findViewById(R.id.item_coupon_tv_eight);
        viewHolder.item_coupon_ll = (LinearLayout) convertView.findViewById(R.id.item_coupon_ll);
        viewHolder.item_coupon_ll_two = (LinearLayout) convertView.findViewById(R.id.item_coupon_ll_two);


        // For unused coupons, is_free "0" means a priced coupon, split further by is_paid "1".
        // Both flags must be non-null because equals is called on them.
        if (status.equals("未使用")) {
            if (mLists.get(position).getIs_free().equals("0")) {//不免费
                if (mLists.get(position).getIs_paid().equals("1")) {//已支付
                    // Paid coupon: coupon_2 background and a blue status and action, the same look
                    // as a free coupon.
                    viewHolder.item_coupon_ll.setBackgroundResource(R.mipmap.coupon_2);
                    viewHolder.item_coupon_tv_4.setBackgroundResource(R.drawable.bg_coupon_one);
                    viewHolder.item_coupon_tv_4.setText("已支付");
                    viewHolder.item_coupon_tv_4.setTextColor(Color.parseColor("#ff1da1f2"));

                    viewHolder.item_coupon_tv_8.setTextColor(Color.parseColor("#ff1da1f2"));
                    viewHolder.item_coupon_tv_8.setText("立即使用");
                    // The handler captures position, so a tap reports the id of the coupon this
                    // row shows now; a reused row gets a fresh handler on each bind.
                    viewHolder.item_coupon_tv_8.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onUseClickListener.setOnUseClickListener(mLists.get(position).getId());
                        }
                    });

                } else {//未支付
                    // Unpaid coupon: coupon_1 background and a red status and action that leads to
                    // payment instead of use.
                    viewHolder.item_coupon_tv_4.setText("未支付");
                    viewHolder.item_coupon_ll.setBackgroundResource(R.mipmap.coupon_1);
                    viewHolder.item_coupon_tv_4.setBackgroundResource(R.drawable.bg_coupon_two);
                    viewHolder.item_coupon_tv_4.setTextColor(Color.parseColor("#FF6F61"));
                    viewHolder.item_coupon_tv_8.setTextColor(Color.parseColor("#FF6F61"));
                    viewHolder.item_coupon_tv_8.setText("立即购买");
                    viewHolder.item_coupon_tv_8.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Price is passed as the bean's string, unparsed, together with the
                            // id.
                            onPayClickListener.setOnPayClickListener(mLists.get(position).getId(), mLists.get(position).getPrice());
                        }
                    });
                }
                // Both the price block and tv_1 are set on every bind, because a recycled row may
                // come from a free coupon with the opposite visibility.
                viewHolder.item_coupon_ll_two.setVisibility(View.VISIBLE);
                viewHolder.item_coupon_tv_1.setVisibility(View.GONE);
                viewHolder.item_coupon_tv_3.setText(mLists.get(position).getPrice());
            } else {
                // Free coupon: the price block is hidden, tv_1 is shown, and the action goes to
                // the use callback.
                viewHolder.item_coupon_tv_4.setText("免费");
                viewHolder.item_coupon_tv_4.setTextColor(Color.parseColor("#ff1da1f2"));
                viewHolder.item_coupon_tv_8.setTextColor(Color.parseColor("#ff1da1f2"));
                viewHolder.item_coupon_ll_two.setVisibility(View.GONE);
                viewHolder.item_coupon_tv_1.setVisibility(View.VISIBLE);
                viewHolder.item_coupon_ll.setBackgroundResource(R.mipmap.coupon_2);
                viewHolder.item_coupon_tv_4.setBackgroundResource(R.drawable.bg_coupon_one);
                viewHolder.item_coupon_tv_8.setText("立即使用");
                viewHolder.item_coupon_tv_8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onUseClickListener.setOnUseClickListener(mLists.get(position).getId());
                    }
                });
            }
            // Dark name colour marks an active coupon; the other branch greys it.
            viewHolder.item_coupon_tv_5.setTextColor(Color.parseColor("#333333"));
        } else {

            // Only "已过期" rows get a long press that asks to delete; no click handler is attached
            // to tv_8 on this path.
            if (status.equals("已过期")) {
                viewHolder.item_coupon_ll.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        onDeleteClickListener.setOnDeleteClickListener(mLists.get(position).getId());
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
            }
            // Here the flags only change the status text and the price block; the colours below
            // are the same for every case.
            if (mLists.get(position).getIs_free().equals("0")) {
                if (mLists.get(position).getIs_paid().equals("1")) {
                    viewHolder.item_coupon_tv_4.setText("已支付");
                } else {
                    viewHolder.item_coupon_tv_4.setText("未支付");
                }
                viewHolder.item_coupon_ll_two.setVisibility(View.VISIBLE);
                viewHolder.item_coupon_tv_1.setVisibility(View.GONE);
                viewHolder.item_coupon_tv_3.setText(mLists.get(position).getPrice());
            } else {
                viewHolder.item_coupon_tv_4.setText("免费");
                viewHolder.item_coupon_ll_two.setVisibility(View.GONE);
                viewHolder.item_coupon_tv_1.setVisibility(View.VISIBLE);
            }
            // Everything is grey on a coupon_3 background whatever the free or paid state.
            viewHolder.item_coupon_tv_5.setTextColor(Color.parseColor("#999999"));
            viewHolder.item_coupon_tv_4.setTextColor(Color.parseColor("#999999"));
            viewHolder.item_coupon_tv_8.setTextColor(Color.parseColor("#999999"));
            viewHolder.item_coupon_ll.setBackgroundResource(R.mipmap.coupon_3);
            viewHolder.item_coupon_tv_4.setBackgroundResource(R.drawable.bg_coupon_three);
        }

        // Name and expiry are filled for every status.
        viewHolder.item_coupon_tv_5.setText(mLists.get(position).getName());

        // The end value is appended after "有效期至" as returned, without date formatting.
        viewHolder.item_coupon_tv_6.setText("有效期至" + mLists.get(position).getEnd());






        return convertView;
    }

    /**
     * Plain holder whose fields getView refills on each call instead of once at inflation.
     */
    static class ViewHolder {
        private TextView item_coupon_tv_1;//使用券(免费)
        private TextView item_coupon_tv_3;//优惠券价格
        private TextView item_coupon_tv_4;//支付状态
        private TextView item_coupon_tv_5;//服务名称
        private TextView item_coupon_tv_6;//过期时间
        private TextView item_coupon_tv_7;
        private TextView item_coupon_tv_8;//使用券
        private TextView item_coupon_tv_2;
        private LinearLayout item_coupon_ll_two;//金额
        private LinearLayout item_coupon_ll;
    }
}
