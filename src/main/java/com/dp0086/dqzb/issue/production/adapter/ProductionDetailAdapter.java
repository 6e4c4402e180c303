/*
 * Binds one bid record per list row. The record's origin value (getFrom) decides which name, time
 * and buttons appear, and its type decides whether getCreate_time or getB_time is shown. For
 * origin "3", the uid stored in the shared preferences is compared with the record's uid to decide
 * whether the select or check button appears. Both buttons report taps through one
 * OnSelectListener that the caller sets, passing the row position and the record id. When no
 * listener is set, taps do nothing.
 */
package com.dp0086.dqzb.issue.production.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.production.model.ProductionDetailModel;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.util.recyclerview.adapters.CommentRecyclerAdapter;
import com.dp0086.dqzb.util.recyclerview.adapters.CommentViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductionDetailAdapter extends CommentRecyclerAdapter<ProductionDetailModel> {
    private Context mContext;
    private OnSelectListener onSelectListener;
    /**
     * Read in the constructor from the MyContext instance; only its "uid" entry is used, compared
     * with each record's uid.
     */
    private SharedPreferences sharedPreferences;

    public OnSelectListener getOnSelectListener() {
        return onSelectListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public ProductionDetailAdapter(Context context, List<ProductionDetailModel> list, int layoutResId) {
        super(context, list, layoutResId);
        this.mContext = context;
        this.sharedPreferences = MyContext.getInstance().getSharedPreferences();
    }

    @Override
    public void convert(CommentViewHolder holder, final ProductionDetailModel item, final int position) {
        // The check button starts hidden on every bind so a reused row does not keep it from an
        // earlier record; only origin "3", type "1", status "0" for the stored uid shows it again.
        holder.setViewVisibility(R.id.tv_detail_list_check, View.GONE);
        // Origin values other than "1", "2" and "3" set no name, time or select visibility, so
        // only the avatar and click handlers are bound. A type other than "1" or "2" likewise
        // leaves the time text as an earlier binding set it.
        switch (item.getFrom()) {
            case "1":
                switch (item.getType()) {
                    case "1":
                        holder.setText(R.id.tv_detail_list_name, item.getName())
                                .setText(R.id.tv_detail_list_time, "投标时间：" + item.getCreate_time());
                        break;
                    case "2":
                        holder.setText(R.id.tv_detail_list_name, item.getName())
                                .setText(R.id.tv_detail_list_time, "中标时间：" + item.getB_time());
                        break;
                }
                holder.setViewVisibility(R.id.tv_detail_list_select, View.GONE);
                break;
            case "2":
                switch (item.getType()) {
                    case "1":
                        holder.setText(R.id.tv_detail_list_time, "投标时间：" + item.getCreate_time());
                        break;
                    case "2":
                        holder.setText(R.id.tv_detail_list_time, "中标时间：" + item.getB_time());
                        break;
                }
                // In this origin the name view shows the price instead of a name. The span starts
                // at index 5, the length of the five-character prefix, so a price of 300 colours
                // only "300元" with production_tv_money.
                SpannableString spann = new SpannableString("投标金额：" + item.getPrice() + "元");
                spann.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.production_tv_money)), 5, spann.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tv_detail_list_name, spann)
                        .setViewVisibility(R.id.tv_detail_list_select, View.VISIBLE);
                break;
            case "3":
                holder.setViewVisibility(R.id.tv_detail_list_select, View.GONE);
                switch (item.getType()) {
                    case "1":
                        holder.setText(R.id.tv_detail_list_name, item.getName())
                                .setText(R.id.tv_detail_list_time, "投标时间：" + item.getCreate_time());
                        // The default "0" is used when no uid is stored, and the record counts as
                        // the user's own only when the stored uid equals item.getUid(). A status
                        // other than "0" or "1" leaves both buttons hidden.
                        if (sharedPreferences.getString("uid", "0").equals(item.getUid())) {
                            // Status "0" swaps the select button for the check button. Any other
                            // status leaves the check button hidden.
                            switch (item.getStatus()) {
                                case "0":
                                    holder.setViewVisibility(R.id.tv_detail_list_select, View.GONE)
                                            .setViewVisibility(R.id.tv_detail_list_check, View.VISIBLE);
                                    break;
                                case "1":
                                    holder.setViewVisibility(R.id.tv_detail_list_select, View.VISIBLE);
                                    break;
                            }
                        }
                        break;
                    case "2":
                        holder.setText(R.id.tv_detail_list_name, item.getName())
                                .setText(R.id.tv_detail_list_time, "中标时间：" + item.getB_time());
                        // For this type the select button appears only for the stored uid's own
                        // record; otherwise it stays hidden from the reset above the switch.
                        if (sharedPreferences.getString("uid", "0").equals(item.getUid())) {
                            holder.setViewVisibility(R.id.tv_detail_list_select, View.VISIBLE);
                        }
                        break;
                }
                break;
        }
        // The avatar URL from getHeadimg is handed to the Universal Image Loader singleton, which
        // displays it in the row's ImageView.
        holder.setImageByUrl(R.id.iv_detail_list_avatar, new CommentViewHolder.HolderImageLoader(item.getHeadimg()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String imagePath) {
                ImageLoader.getInstance().displayImage(imagePath, imageView);
            }
        });
        // Both handlers pass the position captured at bind time and the record id. The listener
        // field is read at tap time, so a listener set after binding still receives the taps.
        holder.setOnBtnClickListener(R.id.tv_detail_list_select, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSelectListener != null) {
                    onSelectListener.onClick(position, item.getId());
                }
            }
        });
        holder.setOnBtnClickListener(R.id.tv_detail_list_check, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSelectListener != null) {
                    onSelectListener.onClick(position, item.getId());
                }
            }
        });
    }

    /**
     * Receives taps from both the select and check buttons with the same arguments: the bound
     * position and the record's id as bid_id.
     */
    public interface OnSelectListener {
        void onClick(int position, String bid_id);
    }

}
