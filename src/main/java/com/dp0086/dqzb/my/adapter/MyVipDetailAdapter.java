/*
 * Lists VIP privilege entries in one of two row forms, chosen by whether the model carries an
 * image resource. Entries with a non-zero image show an icon, title and content in one container.
 * Entries with zero merge name and content into a single styled line in the other container. Row
 * views are recycled, and ViewHolder's fields are filled by ButterKnife; notifyData swaps the list
 * and refreshes.
 */
package com.dp0086.dqzb.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.model.MyVipDetailModel;

import java.util.List;

public class MyVipDetailAdapter extends BaseAdapter {

    private List<MyVipDetailModel> dataList;
    private Context context;

    public MyVipDetailAdapter(Context context, List<MyVipDetailModel> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return dataList == null? 0:dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.my_vip_privilege,null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A non-zero image id picks the icon form. Both containers get their visibility set on
        // every call, so a recycled row never shows both.
        if (dataList.get(position).getVipimg() != 0) {
            viewHolder.vipPrivilegeLl.setVisibility(View.VISIBLE);
            viewHolder.vipPrivilegeDetailLl.setVisibility(View.GONE);
            viewHolder.vipTitle.setText(dataList.get(position).getVipname());
            viewHolder.vipContent.setText(dataList.get(position).getVipcontent());
            viewHolder.vipIv.setImageResource(dataList.get(position).getVipimg());
        } else {
            viewHolder.vipPrivilegeDetailLl.setVisibility(View.VISIBLE);
            viewHolder.vipPrivilegeLl.setVisibility(View.GONE);
            // Name and content are concatenated, and the first five characters get the colour
            // parsed from the hex string and are enlarged by 10 percent. For example, name "ABCDE"
            // with content "xyz" styles only ABCDE. The combined text needs at least five
            // characters, since setSpan rejects a span past the end.
            SpannableString spannableString = new SpannableString(dataList.get(position).getVipname() + dataList.get(position).getVipcontent());
            ForegroundColorSpan span =new ForegroundColorSpan(Color.parseColor("#666666"));
            spannableString.setSpan(span,0,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.1f), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.privilegeTitle.setText(spannableString);
        }

        return view;
    }

    static class ViewHolder {
        @Bind(R.id.vip_iv)
        ImageView vipIv;

        @Bind(R.id.vip_title)
        TextView vipTitle;

        @Bind(R.id.vip_content)
        TextView vipContent;

        @Bind(R.id.vip_privilege_ll)
        LinearLayout vipPrivilegeLl;

        @Bind(R.id.privilege_title)
        TextView privilegeTitle;

        @Bind(R.id.vip_privilege_detail_ll)
        LinearLayout vipPrivilegeDetailLl;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Replaces the list reference instead of copying it, then redraws.
     */
    public void notifyData(List<MyVipDetailModel> newDataList){
        this.dataList = newDataList;
        this.notifyDataSetChanged();
    }
}
