/*
 * Shows a list of discount coupons through the shared recycler base adapter, which calls convert
 * for each row with the entry and its position. When is_use is "0", the row gets the blue
 * background and taps on the use button go to an optional OnTextClickListener with the row
 * position. When is_use is "1", the row gets the gray background and a listener that does nothing.
 */
package com.dp0086.dqzb.my.adapter;

import android.content.Context;
import android.view.View;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.model.DiscountCouponBean;
import com.dp0086.dqzb.util.recyclerview.adapters.CommentRecyclerAdapter;
import com.dp0086.dqzb.util.recyclerview.adapters.CommentViewHolder;

import java.util.List;

public class DiscountCouponAdapter extends CommentRecyclerAdapter<DiscountCouponBean.ContentBean> {

    /**
     * Optional; when it is null, taps on the use button are ignored.
     */
    private OnTextClickListener onTextClickListener;

    public OnTextClickListener getOnTextClickListener() {
        return onTextClickListener;
    }

    public interface OnTextClickListener {
        void onClick(int position);
    }

    public void setOnTextClickListener(OnTextClickListener onTextClickListener) {
        this.onTextClickListener = onTextClickListener;
    }

    public DiscountCouponAdapter(Context mContext, List<DiscountCouponBean.ContentBean> mList, int layoutId) {
        super(mContext, mList, layoutId);
    }

    @Override
    public void convert(CommentViewHolder holder, DiscountCouponBean.ContentBean item, final int position) {
        holder.setText(R.id.tv_title, item.getName());
        holder.setText(R.id.tv_deadline, "有效期至" + item.getEnd());
        // A value other than "0" or "1" changes neither the background nor the button listener.
        switch (item.getIs_use()) {
            case "0":
                holder.setViewBackgroundResource(R.id.rl_item, R.mipmap.icon_discount_coupon_blue);
                holder.setOnBtnClickListener(R.id.tv_use, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTextClickListener!=null) {
                            onTextClickListener.onClick(position);
                        }
                    }
                });
                break;
            case "1":
                holder.setViewBackgroundResource(R.id.rl_item, R.mipmap.icon_discount_coupon_gray);
                // An empty listener makes the use button do nothing for this coupon.
                holder.setOnBtnClickListener(R.id.tv_use, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
        }
    }
}
