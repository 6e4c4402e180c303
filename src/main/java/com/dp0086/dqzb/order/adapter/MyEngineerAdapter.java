/*
 * Binds MyEngineerHallModel.ContentBean items into rows of a recycler list through the
 * CommentRecyclerAdapter base, which receives the list and layout id. convert fills one row with
 * title, content, time, city, the two counts and the head image. It shows an audit badge for check
 * states "1" and "3" and toggles the delete text by the item's delete show flag. Tapping delete
 * passes the row position to the listener given to setOnDeleteClickListener, when one is set.
 */
package com.dp0086.dqzb.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.order.model.MyEngineerHallModel;
import com.dp0086.dqzb.util.recyclerview.adapters.CommentRecyclerAdapter;
import com.dp0086.dqzb.util.recyclerview.adapters.CommentViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyEngineerAdapter extends CommentRecyclerAdapter<MyEngineerHallModel.ContentBean> {
    private Context mContext;

    private OnDeleteClickListener onDeleteClickListener;

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    /**
     * The list and layout id go straight to the base adapter; the context is also kept as
     * mContext.
     */
    public MyEngineerAdapter(Context context, List<MyEngineerHallModel.ContentBean> myProjectBeen, int mLayoutId) {
        super(context, myProjectBeen, mLayoutId);
        this.mContext = context;
    }

    @Override
    public void convert(CommentViewHolder holder, MyEngineerHallModel.ContentBean myProjectBeen, final int position) {
        //控制订单标题
        String title = myProjectBeen.getTitle();
        // A null or empty title or content becomes ""; any other text is trimmed of surrounding
        // whitespace.
        if (!TextUtils.isEmpty(title)) {
            holder.setText(R.id.tv_engineer_title, myProjectBeen.getTitle().trim());
        } else {
            holder.setText(R.id.tv_engineer_title, "");
        }
        //控制订单内容
        String content = myProjectBeen.getContent();
        if (!TextUtils.isEmpty(content)) {
            holder.setText(R.id.tv_engineer_content, content.trim());
        } else {
            holder.setText(R.id.tv_engineer_content, "");
        }
        //订单时间
        holder.setText(R.id.tv_engineer_time, myProjectBeen.getCreate_time())

                .setText(R.id.tv_engineer_address, myProjectBeen.getCity())//订单地址
                .setText(R.id.tv_engineer_interest, myProjectBeen.getClick())//感兴趣的人
                .setText(R.id.tv_engineer_intention, myProjectBeen.getChat())//有意向的人
                //订单发起人头像
                .setImageByUrl(R.id.iv_engineer_head, new CommentViewHolder.HolderImageLoader(myProjectBeen.getHeadimg()) {
                    // Loading goes through the shared ImageLoader instance, which puts the head
                    // image URL into the view.
                    @Override
                    public void displayImage(Context context, ImageView imageView, String imagePath) {
                        ImageLoader.getInstance().displayImage(imagePath, imageView);
                    }
                });
        String checkState;
        // A null check state is mapped to "" because a switch on a null String throws
        // NullPointerException; "" then falls to default and hides the badge.
        if (myProjectBeen.getCheck_state() == null) {
            checkState = "";
        } else {
            checkState = myProjectBeen.getCheck_state();
        }
        //控制订单是否待审核
        switch (checkState) {
            //待审核
            case "1":
                holder.setViewVisibility(R.id.iv_shenghe, View.VISIBLE);
                holder.setImageResource(R.id.iv_shenghe, R.drawable.ic_wait_pass);
                break;
            //审核未通过
            case "3":
                holder.setViewVisibility(R.id.iv_shenghe, View.VISIBLE);
                holder.setImageResource(R.id.iv_shenghe, R.drawable.ic_no_pass);
                break;
            default:
                holder.setViewVisibility(R.id.iv_shenghe, View.GONE);
                break;
        }

        //控制订单删除是否显示
        switch (myProjectBeen.getDelete().getShow()) {
            // Show flag 0 hides delete and 1 shows it; any other value leaves whatever visibility
            // a reused row had. getDelete() must be non-null.
            case 0:
                holder.setViewVisibility(R.id.tv_engineer_delete, View.GONE);
                break;
            case 1:
                holder.setViewVisibility(R.id.tv_engineer_delete, View.VISIBLE);
                break;
        }
        //调用监听
        holder.setOnBtnClickListener(R.id.tv_engineer_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one convert received; the null check lets rows work with no
                // listener set.
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.setOnDeleteClickListener(position);
                }
            }
        });
    }
    /**
     * Receives the adapter position of the row whose delete text was tapped.
     */
    public interface OnDeleteClickListener {
        void setOnDeleteClickListener(int position);
    }
}
