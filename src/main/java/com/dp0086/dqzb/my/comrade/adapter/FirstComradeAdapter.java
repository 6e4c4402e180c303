/*
 * Turns a list of comrade entries into rows showing avatar, number, rank, counts, phone and join
 * time. getView inflates fg_first_comrade_item once per row view and caches its seven children in
 * a ViewHolder kept in the view's tag. It then refills them for each position, loading the avatar
 * through the shared ImageLoader. How the middle two lines are laid out depends on whether the
 * entry reports a level-one count.
 */
package com.dp0086.dqzb.my.comrade.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.comrade.model.ComradeOneModel;
import com.dp0086.dqzb.util.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FirstComradeAdapter extends BaseAdapter {
    private List<ComradeOneModel.ContentBean.ComBean> mList;
    private LayoutInflater inflater;
    private Context context;

    public FirstComradeAdapter(Context context, List<ComradeOneModel.ContentBean.ComBean> list) {
        this.context = context;
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so passing null before data arrives shows an empty list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    public static class ViewHolder {
        CircleImageView lenvel_avator;
        TextView junhao;
        TextView junxian;
        TextView first_zhanyou;
        TextView renzheng;
        TextView comrade_list_phone;
        TextView enlisted_time;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false keeps the row's layout parameters
            // while leaving the ListView to attach the row.
            convertView = inflater.inflate(R.layout.fg_first_comrade_item, parent, false);
            holder = new ViewHolder();
            holder.lenvel_avator = (CircleImageView) convertView.findViewById(R.id.lenvel_avator);
            holder.junhao = (TextView) convertView.findViewById(R.id.junhao);
            holder.first_zhanyou = (TextView) convertView.findViewById(R.id.first_zhanyou);
            holder.junxian = (TextView) convertView.findViewById(R.id.junxian);
            holder.renzheng = (TextView) convertView.findViewById(R.id.renzheng);
            holder.comrade_list_phone = (TextView) convertView.findViewById(R.id.comrade_list_phone);
            holder.enlisted_time = (TextView) convertView.findViewById(R.id.enlisted_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 头像
        ImageLoader.getInstance().displayImage(mList.get(position).getHeadimg(), holder.lenvel_avator);
        holder.junhao.setText("军号：" + mList.get(position).getRank_no());

        holder.junxian.setText("军衔：" + mList.get(position).getRanks());
        // With no level-one count, the certification text moves up into first_zhanyou and renzheng
        // is cleared. With a count such as 3, the first line reads 一级战友：3 and renzheng takes the
        // certification text. Both lines are set on each path, so a recycled row never keeps old
        // text in them.
        if (TextUtils.isEmpty(mList.get(position).getLevel_one_num())) {
            holder.first_zhanyou.setText("接单认证：" + mList.get(position).getIsrz());
            holder.renzheng.setText("");
        } else {
            holder.first_zhanyou.setText("一级战友：" + mList.get(position).getLevel_one_num());
            holder.renzheng.setText("接单认证：" + mList.get(position).getIsrz());
        }

        holder.comrade_list_phone.setText(mList.get(position).getMobile());
        holder.enlisted_time.setText(mList.get(position).getCreate_time());

        return convertView;
    }
}
