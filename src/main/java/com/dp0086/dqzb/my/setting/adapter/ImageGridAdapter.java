/*
 * Adapts a list of ImageItem to grid cells. Each cell is an ImageView that ImageDisplayer fills
 * from the item's thumbnail path or source path, and inflated cells are reused through
 * convertView.
 */
package com.dp0086.dqzb.my.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.my.setting.util.ImageDisplayer;

import java.util.List;

/**
 * Grid of the pictures of one album.
 */
public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so the caller's later changes show once notifyDataSetChanged
     * is called.
     */
    private List<ImageItem> list;

    public ImageGridAdapter(Context context, List<ImageItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are never asked for a position in
        // it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.item_image_grid_image);
        // Both paths are handed over as they are; choosing between them is left to ImageDisplayer.
        ImageDisplayer.getInstance(context).displayBmp(image, list.get(position).thumbnailPath, list.get(position).sourcePath);
        return convertView;
    }
}
