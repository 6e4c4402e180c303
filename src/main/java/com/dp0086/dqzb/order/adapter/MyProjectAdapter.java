/*
 * Shows project rows in a ListView from one of two lists, chosen by tag. Tag "MyEngineerOrder"
 * reads MyEngineerHallModel items; any other tag, including the null left by the two-argument
 * constructor, reads EngineerHallModel project items. Both paths fill the same item_myproject_hall
 * views through a ButterKnife-bound holder. They differ only in source type and in the extra top
 * margin on the second path. notifyData and mynotifyData swap in a new list and refresh,
 * deleteItem removes a row, and delete taps go to the registered OnDeleteClickListener with the
 * view and position.
 */
package com.dp0086.dqzb.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.model.EngineerHallModel;
import com.dp0086.dqzb.my.util.DensityUtil;
import com.dp0086.dqzb.order.model.MyEngineerHallModel;
import com.dp0086.dqzb.util.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyProjectAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Source list whenever tag is not "MyEngineerOrder".
     */
    private List<EngineerHallModel.ContentBean.ProjectBean> projectBeen;
    /**
     * Source list when tag is "MyEngineerOrder".
     */
    private List<MyEngineerHallModel.ContentBean> myProjectBeen;
    /**
     * Compared with "MyEngineerOrder" in getCount, getItem and getView, so all three always read
     * the same list.
     */
    private String tag;
    private MyProjectAdapter.OnDeleteClickListener onDeleteClickListener;

    public MyProjectAdapter.OnDeleteClickListener getOnDeleteClickListener() {
        return onDeleteClickListener;
    }

    public void setOnDeleteClickListener(MyProjectAdapter.OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    /**
     * Hall mode: tag stays null, so projectBeen is the list read.
     */
    public MyProjectAdapter(Context context, List<EngineerHallModel.ContentBean.ProjectBean> projectBeen) {
        this.mContext = context;
        this.projectBeen = projectBeen;
    }

    /**
     * Tag "MyEngineerOrder" selects myProjectBeen; any other tag falls back to projectBeen, which
     * this constructor leaves null.
     */
    public MyProjectAdapter(Context mContext, List<MyEngineerHallModel.ContentBean> myProjectBeen, String tag) {
        this.mContext = mContext;
        this.myProjectBeen = myProjectBeen;
        this.tag = tag;
    }


    /**
     * 刷新数据
     *
     * @param projectBeen
     */

    public void notifyData(List<EngineerHallModel.ContentBean.ProjectBean> projectBeen) {
        // Keeps the caller's list reference and redraws the rows from it.
        this.projectBeen = projectBeen;
        notifyDataSetChanged();
    }

    /**
     * Same as notifyData, but for the list used when tag is "MyEngineerOrder".
     */
    public void mynotifyData(List<MyEngineerHallModel.ContentBean> myProjectBeen) {
        this.myProjectBeen = myProjectBeen;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as 0 rows, e.g. before notifyData is first called in hall mode.
        int count = 0;
        if ("MyEngineerOrder".equals(tag)) {
            if (myProjectBeen != null) count = myProjectBeen.size();
        } else {
            if (projectBeen != null) count = projectBeen.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Uses the same tag test as getCount, so positions line up with the rows shown.
        if ("MyEngineerOrder".equals(tag)) {
            return myProjectBeen.get(position);
        }
        return projectBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vieHolder;
        // A new row is inflated and bound only when no recycled view is offered; otherwise the
        // tagged holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myproject_hall, null);
            vieHolder = new ViewHolder(convertView);
            convertView.setTag(vieHolder);
        } else {
            vieHolder = (ViewHolder) convertView.getTag();

        }
        if ("MyEngineerOrder".equals(tag)) {
            //控制订单标题
            String title = myProjectBeen.get(position).getTitle();
            if (!TextUtils.isEmpty(title)) {
                vieHolder.tvEngineerTitle.setText(title.trim());
            } else {
                vieHolder.tvEngineerTitle.setText("");
            }
            //控制订单内容
            String content = myProjectBeen.get(position).getContent();
            if (!TextUtils.isEmpty(content)) {
                vieHolder.tvEngineerContent.setText(content.trim());
            } else {
                vieHolder.tvEngineerContent.setText("");
            }
            //订单时间
            vieHolder.tvEngineerTime.setText(myProjectBeen.get(position).getCreate_time());
            vieHolder.tvEngineerAddress.setText(myProjectBeen.get(position).getCity());//订单地址
            vieHolder.tvEngineerInterest.setText(myProjectBeen.get(position).getClick());//感兴趣的人
            vieHolder.tvEngineerIntention.setText(myProjectBeen.get(position).getChat()); //有意向的人
            //发起人头像
            ImageLoader.getInstance().displayImage(myProjectBeen.get(position).getHeadimg(), vieHolder.ivEngineerHead);
            //控制订单删除是否显示
            switch (myProjectBeen.get(position).getDelete().getShow()) {
                // Show flag 0 hides delete and 1 shows it; other values leave a reused row's
                // visibility unchanged. getDelete() must be non-null.
                case 0:
                    vieHolder.tvEngineerDelete.setVisibility(View.GONE);
                    break;
                case 1:
                    vieHolder.tvEngineerDelete.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            //设置边距
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vieHolder.llItem.getLayoutParams();
            // Top margin is set on the existing layout params to DensityUtil.dip2px(mContext, 10),
            // and only for hall rows.
            params.topMargin = DensityUtil.dip2px(mContext, 10);

            //控制订单标题
            String title = projectBeen.get(position).getTitle();
            if (!TextUtils.isEmpty(title)) {
                vieHolder.tvEngineerTitle.setText(title.trim());
            } else {
                vieHolder.tvEngineerTitle.setText("");
            }
            //控制订单内容
            String content = projectBeen.get(position).getContent();
            if (!TextUtils.isEmpty(content)) {
                vieHolder.tvEngineerContent.setText(content.trim());
            } else {
                vieHolder.tvEngineerContent.setText("");
            }
            //订单时间
            vieHolder.tvEngineerTime.setText(projectBeen.get(position).getCreate_time());
            vieHolder.tvEngineerAddress.setText(projectBeen.get(position).getCity());//订单地址
            vieHolder.tvEngineerInterest.setText(projectBeen.get(position).getClick());//感兴趣的人
            vieHolder.tvEngineerIntention.setText(projectBeen.get(position).getChat()); //有意向的人
            //发起人头像
            ImageLoader.getInstance().displayImage(projectBeen.get(position).getHeadimg(), vieHolder.ivEngineerHead);
            //控制订单删除是否显示
            switch (projectBeen.get(position).getDelete().getShow()) {
                // Same show-flag rule as the MyEngineerOrder path.
                case 0:
                    vieHolder.tvEngineerDelete.setVisibility(View.GONE);
                    break;
                case 1:
                    vieHolder.tvEngineerDelete.setVisibility(View.VISIBLE);
                    break;
            }
        }
        //调用监听
        vieHolder.tvEngineerDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured on each bind, so a reused row reports the position it
                // currently shows.
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.setOnDeleteClickListener(v, position);
                }
            }
        });
        return convertView;
    }

    /**
     * projectBeen is checked first, so in hall mode it loses the row; in MyEngineerOrder mode it
     * is null unless notifyData was called, and then myProjectBeen loses the row. Example: with
     * five items, deleteItem(2) leaves four, and the old item 3 is redrawn at 2.
     */
    public void deleteItem(int position) {
        if (projectBeen != null) {
            projectBeen.remove(position);
            notifyDataSetChanged();
        } else if (myProjectBeen != null) {
            myProjectBeen.remove(position);
            notifyDataSetChanged();
        }

    }

    /**
     * Receives the tapped delete view and the position of its row.
     */
    public interface OnDeleteClickListener {
        void setOnDeleteClickListener(View view, int position);
    }

    /**
     * ButterKnife.bind in the constructor fills these fields, so they are ready as soon as the
     * holder is built.
     */
    static class ViewHolder {
        @Bind(R.id.iv_engineer_head)
        CircleImageView ivEngineerHead;
        @Bind(R.id.tv_engineer_title)
        TextView tvEngineerTitle;
        @Bind(R.id.tv_engineer_time)
        TextView tvEngineerTime;
        @Bind(R.id.tv_engineer_content)
        TextView tvEngineerContent;
        @Bind(R.id.tv_engineer_address)
        TextView tvEngineerAddress;
        @Bind(R.id.tv_engineer_delete)
        TextView tvEngineerDelete;
        @Bind(R.id.tv_engineer_interest)
        TextView tvEngineerInterest;
        @Bind(R.id.tv_engineer_intention)
        TextView tvEngineerIntention;
        @Bind(R.id.ll_item)
        LinearLayout llItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
