/*
 * Shows picked local images in a grid, each with a delete button, backed by a list of ImageItem
 * entries that can be appended to and trimmed. Images are loaded from each item's sourcePath
 * through Universal Image Loader using a file URI. Deleting an image removes the item, refreshes
 * the grid and then notifies the DeleteImageListener, so the host can react to the new count.
 */
package com.dp0086.dqzb.issue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ResponseAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImageItem> list;



    public DeleteImageListener getDeleteImageListener() {
        return deleteImageListener;
    }

    public void setDeleteImageListener(DeleteImageListener deleteImageListener) {
        this.deleteImageListener = deleteImageListener;
    }

    private  DeleteImageListener deleteImageListener;

    public interface DeleteImageListener {
        void onImageDelete();
    }
    public ResponseAdapter(Context mContext, List<ImageItem> list) {
        this.mContext = mContext;
        this.list = list;
    }
    //添加图片
    public void addList(List<ImageItem> imgList) {
        // Appends into the existing list object, so a list passed to the constructor is changed
        // too. When there is no list yet, the given one is adopted as it is.
        if (list != null) {
            list.addAll(imgList);
            notifyDataSetChanged();
        } else {
            list = imgList;
            notifyDataSetChanged();
        }
    }

    public void deleteImage(int position) {
        if (list != null) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the item's file path rather than the ImageItem itself.
        return list.get(i).sourcePath;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view =LayoutInflater.from(mContext).inflate(R.layout.response_gridview_items,null);
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) view.getTag();
        }
        // Only the first three positions are bound here; views at higher positions are returned
        // without loading an image or setting a delete handler.
        if (position<3){
            ImageLoader.getInstance().displayImage("file://"+list.get(position).sourcePath, viewHolder.imageView_response);
            viewHolder.imageView_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The grid is refreshed before the listener runs, so getCount already reflects
                    // the removal when onImageDelete is called.
                    deleteImage(position);
                    if (getDeleteImageListener() != null) {
                        getDeleteImageListener().onImageDelete();
                    }
                }
            });
        }



        return view;
    }
    class ViewHolder {
        ImageView imageView_response;
        ImageView imageView_delete;

        public ViewHolder(View view) {
            this.imageView_response = (ImageView) view.findViewById(R.id.imageView_response);
            this.imageView_delete = (ImageView) view.findViewById(R.id.imageView_delete);
        }
    }
}
