/*
 * Shows a list of engineer replies. Each row has an avatar loaded through Universal Image Loader,
 * a name, optional text, a time, an optional picture grid and an optional delete control. The
 * reply list is shared by reference: deleteItem removes from it and loadMore appends to it, each
 * followed by a redraw. Tapping a picture opens ShowbigpicActivity with the tapped index and the
 * row's full image list. Tapping the delete control only reports the row position to the
 * registered OnReplyDeleteClickListener and leaves removal to the caller.
 */
package com.dp0086.dqzb.head.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.model.EngineerHallDetailModel;
import com.dp0086.dqzb.my.adapter.ImageGridViewAdapter;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.my.setting.showbigpicture.ShowbigpicActivity;
import com.dp0086.dqzb.util.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EngineerResponseAdapter extends BaseAdapter {
    private Context mcontext;
    /**
     * Changed in place by deleteItem and loadMore, so the constructor must receive a modifiable
     * list.
     */
    private List<EngineerHallDetailModel.ContentBean.ReplyBean> replyBeanList;


    /**
     * Null until set. Delete clicks are then ignored.
     */
    private OnReplyDeleteClickListener onReplyDeleteClickListener;

    public OnReplyDeleteClickListener getOnReplyDeleteClickListener() {
        return onReplyDeleteClickListener;
    }

    public void setOnReplyDeleteClickListener(OnReplyDeleteClickListener onReplyDeleteClickListener) {
        this.onReplyDeleteClickListener = onReplyDeleteClickListener;
    }

    public EngineerResponseAdapter(Context mcontext, List<EngineerHallDetailModel.ContentBean.ReplyBean> replyBeanList) {
        this.mcontext = mcontext;
        this.replyBeanList = replyBeanList;

    }


    /**
     * An out-of-range position, e.g. position 3 on a 3-item list, returns without a change or a
     * redraw instead of throwing.
     */
    public  void deleteItem(int posotion){
        if(replyBeanList == null || replyBeanList.size()<=posotion){
            return;
        }
        replyBeanList.remove(posotion);
        notifyDataSetChanged();
    }


    /**
     * A null or empty page returns early with no redraw. The held list must be non-null here,
     * since addAll is called on it.
     */
    public void loadMore(List<EngineerHallDetailModel.ContentBean.ReplyBean> replyBeanList){
        if(replyBeanList == null || replyBeanList.size() == 0){
            return;
        }
        this.replyBeanList.addAll(replyBeanList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be attached before any data arrives.
        return replyBeanList == null ? 0 : replyBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return replyBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.response_item, null);
            viewHolder.iv_header = (CircleImageView) convertView.findViewById(R.id.iv_header);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_response = (TextView) convertView.findViewById(R.id.tv_response);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            viewHolder.gv_image_response = (GridView) convertView.findViewById(R.id.gv_image_response);
            viewHolder.ll_delete=(LinearLayout)convertView.findViewById(R.id.ll_delete);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The avatar is requested again on every bind, so a reused CircleImageView gets the
        // current row's image.
        ImageLoader.getInstance().displayImage(replyBeanList.get(position).getHeadimg(),viewHolder.iv_header);
        viewHolder.tv_name.setText(replyBeanList.get(position).getName());

        String resp = replyBeanList.get(position).getContent();
        // Null or empty content hides the text view instead of leaving a blank line. Both branches
        // set the visibility, so recycled rows reset.
        if(!TextUtils.isEmpty(resp)){
            viewHolder.tv_response.setVisibility(View.VISIBLE);
            viewHolder.tv_response.setText(replyBeanList.get(position).getContent());
        }else{
            viewHolder.tv_response.setVisibility(View.GONE);
        }

        viewHolder.tv_time.setText(replyBeanList.get(position).getCreate_time());

        // Each picture URL becomes an ImageItem of type network. A new ImageGridViewAdapter is
        // built on every bind, so a recycled row shows only its own pictures.
        final List<EngineerHallDetailModel.ContentBean.ReplyBean.PicsBean> pics = replyBeanList.get(position).getPics();
        if(pics == null || pics.size() == 0){
            viewHolder.gv_image_response.setVisibility(View.GONE);
        }else{
            viewHolder.gv_image_response.setVisibility(View.VISIBLE);
            final List<ImageItem> imageItemList = new ArrayList<ImageItem>();
            for (int i = 0; i < pics.size(); i++) {
                ImageItem imageItem = new ImageItem();
                imageItem.sourcePath = pics.get(i).getPic();
                imageItem.type = "network";
                imageItemList.add(imageItem);
            }
            ImageGridViewAdapter imageGridViewAdapter = new ImageGridViewAdapter(mcontext, imageItemList,"leftCenterRight");
            viewHolder.gv_image_response.setAdapter(imageGridViewAdapter);
            // Inside this listener, position shadows the row position and means the tapped
            // picture's index within imageItemList.
            viewHolder.gv_image_response.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent intent = new Intent(mcontext, ShowbigpicActivity.class);
                    intent.putExtra("position", position);
                    // Cast so the Intent can carry the list as a serializable extra. imageItemList
                    // is an ArrayList.
                    intent.putExtra("showlist", (Serializable) imageItemList);
                    mcontext.startActivity(intent);
                }
            });
        }


        // The delete object's show value decides the delete control: 0 hides it, and 1 shows it
        // and attaches the click handler. Any other value leaves the control as the reused row
        // last had it.
        int isshow = replyBeanList.get(position).getDelete().getShow();
        switch (isshow) {
            case 0:
                viewHolder.ll_delete.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.ll_delete.setVisibility(View.VISIBLE);
                viewHolder.ll_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onReplyDeleteClickListener != null) {
                            // Passes the final row index captured at bind time. The listener
                            // decides what to do, e.g. call deleteItem with it after a server
                            // delete.
                            onReplyDeleteClickListener.setOnReplyDeleteClickListener(v, position);
                        }
                    }
                });
                break;
        }

        return convertView;
    }


    /**
     * Callback for the delete control. Its single method receives the clicked view and the row
     * position.
     */
    public interface OnReplyDeleteClickListener{
        public void setOnReplyDeleteClickListener(View v, int position);
    }


    class ViewHolder {
        private CircleImageView iv_header;
        private TextView tv_name;
        private TextView tv_response;
        private TextView tv_time;
        private TextView tv_delete;
        private LinearLayout ll_delete;
        private GridView gv_image_response;
    }
}
