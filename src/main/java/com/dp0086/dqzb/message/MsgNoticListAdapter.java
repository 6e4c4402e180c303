/*
 * Binds notification entries to list rows, each wrapped in a SliderView, with a title, text, time
 * and an unread dot. The adapter holds the caller's list by reference, so edits to it show up
 * after notifyDataSetChanged. A tap on a row's holder view reports the row position back through
 * MesseageCallBackListener.
 */
package com.dp0086.dqzb.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.util.MesseageCallBackListener;
import com.dp0086.dqzb.util.SliderView;

import java.util.List;

public class MsgNoticListAdapter extends BaseAdapter{
    private Context context;
    private List<NoticeInfo.ContentBean> list;
    private MesseageCallBackListener callBackListener;
    public MsgNoticListAdapter(Context context,List<NoticeInfo.ContentBean> list,MesseageCallBackListener callBackListener){
        this.context = context;
        // Stored by reference rather than copied, so the owner can add or clear items and only
        // needs to notify.
        this.list = list;
        this.callBackListener = callBackListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is always a SliderView created below, with its ViewHolder kept in the
        // tag.
        SliderView slideView = (SliderView) convertView;
        ViewHolder viewHolder;
        if(slideView==null){
            View itemView = LayoutInflater.from(context).inflate(R.layout.message_notice_listitem, null);
            slideView = new SliderView(context);
            slideView.setContentView(itemView);
            viewHolder = new ViewHolder(slideView);
            slideView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) slideView.getTag();
        }
        // Runs for new and reused rows alike, before the row's data is bound.
        slideView.shrink();
        // Only an is_read of "1" hides the dot; any other value, such as "0", shows it.
        viewHolder.point.setVisibility(list.get(position).getIs_read().equals("1")?View.GONE:View.VISIBLE);
        viewHolder.title.setText(list.get(position).getTitle());
        viewHolder.description.setText(list.get(position).getContent());
        viewHolder.time.setText(list.get(position).getCreate_time());

        // The listener is replaced on each bind, so a reused row reports its current position
        // rather than a stale one.
        viewHolder.holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackListener.doCallBack(position);
            }
        });
        return slideView;
    }

    class ViewHolder {
        TextView title, description,time;
        ImageView headimage,point;
        View holder;
        ViewHolder(View view) {
            headimage = (ImageView) view.findViewById(R.id.message_notice_listitem_image);
            title = (TextView) view.findViewById(R.id.message_notice_listitem_title);
            description = (TextView) view.findViewById(R.id.message_notice_listitem_content);
            time = (TextView) view.findViewById(R.id.message_notice_listitem_time);
            point = (ImageView) view.findViewById(R.id.point);
            holder = view.findViewById(R.id.holder);
        }
    }
}
