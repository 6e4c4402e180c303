/*
 * Fills one tender card per ProductionHallModel.ContentBean with its title, budget, release time,
 * place, bidder count and avatar, plus the product name and quantity of its optional style. The
 * value of getStatut chooses the status label's background colour and which labelled time goes
 * into the last-time view. Every case but "6" uses status_time, and "6" uses bid_time. Colours are
 * resolved from the Context given at construction.
 */
package com.dp0086.dqzb.issue.production.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.production.model.ProductionHallModel;
import com.dp0086.dqzb.util.recyclerview.adapters.CommentRecyclerAdapter;
import com.dp0086.dqzb.util.recyclerview.adapters.CommentViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductionHallAdapter extends CommentRecyclerAdapter<ProductionHallModel.ContentBean>{
    private Context mContext;
    public ProductionHallAdapter(Context context, List<ProductionHallModel.ContentBean> list, int layoutResId) {
        super(context, list, layoutResId);
        this.mContext = context;
    }

    @Override
    public void convert(CommentViewHolder holder, ProductionHallModel.ContentBean item, final int position) {
        // A null item binds nothing, so the row keeps whatever an earlier binding set.
        if (item != null) {
            ProductionHallModel.ContentBean.StyleBean style = item.getStyle();
            // Without a style, the product and quantity views are not updated for this item.
            if (style != null) {
                holder.setText(R.id.tv_production_peoples, "产品：" + style.getName())
                        .setText(R.id.tv_production_project_time, "数量：" + style.getNum());
            }
            // The bidder count is appended to a fixed suffix, e.g. getNum() of 3 gives "3人已投标".
            holder.setText(R.id.tv_production_days, "预算：" + item.getOffer())
                    .setText(R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_production_release_time, "发布时间：" + item.getCreate_time())
                    .setText(R.id.tv_production_label, item.getStatus_name())
                    .setText(R.id.tv_production_count, item.getNum() + "人已投标")
                    .setText(R.id.tv_production_place, item.getPlace());
            holder.setImageByUrl(R.id.iv_production_header, new CommentViewHolder.HolderImageLoader(item.getHeadimg()) {
                @Override
                public void displayImage(Context context, ImageView imageView, String imagePath) {
                    ImageLoader.getInstance().displayImage(imagePath, imageView);
                }
            });
            holder.setText(R.id.tv_production_label, item.getStatus_name());
            // Status values outside "1" to "6" set neither the label colour nor the last-time
            // text. Statuses "1" and "3" share the remaining-time label and differ only in colour.
            switch (item.getStatut()) {
                case "1":
                    holder.setTextBackgroundColor(R.id.tv_production_label, ContextCompat.getColor(mContext, R.color.production_tv_orange));
                    holder.setText(R.id.tv_production_last_time, "招标剩余时间：" + item.getStatus_time());
                    break;
                case "2":
                    holder.setTextBackgroundColor(R.id.tv_production_label, ContextCompat.getColor(mContext, R.color.gray_ccc));
                    holder.setText(R.id.tv_production_last_time, "审核时间：" + item.getStatus_time());
                    break;
                case "3":
                    holder.setTextBackgroundColor(R.id.tv_production_label, ContextCompat.getColor(mContext, R.color.production_tag_yellow));
                    holder.setText(R.id.tv_production_last_time, "招标剩余时间：" + item.getStatus_time());
                    break;
                case "4":
                    holder.setText(R.id.tv_production_last_time, "中标时间：" + item.getStatus_time());
                    // For status "4" the colour follows the status name: green for "已中标", gray for
                    // "未中标", and unchanged for any other name.
                    if ("已中标".equals(item.getStatus_name())) {
                        holder.setTextBackgroundColor(R.id.tv_production_label, ContextCompat.getColor(mContext, R.color.production_tag_green));
                    } else if ("未中标".equals(item.getStatus_name())) {
                        holder.setTextBackgroundColor(R.id.tv_production_label, ContextCompat.getColor(mContext, R.color.gray_ccc));
                    }
                    break;
                case "5":
                    holder.setTextBackgroundColor(R.id.tv_production_label, ContextCompat.getColor(mContext, R.color.gray_ccc));
                    holder.setText(R.id.tv_production_last_time, "完成时间：" + item.getStatus_time());
                    // The completion-time text set just above is replaced by the win-time label
                    // when the status name is "未中标", so these two setText calls must stay in this
                    // order.
                    if ("未中标".equals(item.getStatus_name())) {
                        holder.setText(R.id.tv_production_last_time, "中标时间：" + item.getStatus_time());
                    }
                    break;
                case "6":
                    holder.setTextBackgroundColor(R.id.tv_production_label, ContextCompat.getColor(mContext, R.color.gray_ccc));
                    // This is the only case that reads getBid_time instead of getStatus_time.
                    holder.setText(R.id.tv_production_last_time, "结束时间：" + item.getBid_time());
                    break;
            }
        }

    }
}
