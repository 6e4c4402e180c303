/*
 * Shows a read-only grid of ImageItem entries. Items typed "network" load their sourcePath through
 * ImageLoader; all others go through ImageDisplayer with the thumbnail and source paths. The tag
 * given at construction only changes the gravity set on each image's LinearLayout params: "left"
 * applies to every item, "leftCenterRight" applies to the first three positions, and any other tag
 * sets none. notifyData swaps the backing list and refreshes.
 */
package com.dp0086.dqzb.my.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.my.setting.util.ImageDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImageGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<ImageItem> list;
	/**
	 * Null when the two-argument constructor is used, which falls into the plain branch of
	 * getView.
	 */
	private String tag;

	/**
	 * Caches the image view on each row so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView image;
	}

	public ImageGridViewAdapter(Context context, List<ImageItem> list) {
		this.context = context;
		this.list = list;
	}

	public ImageGridViewAdapter(Context context, List<ImageItem> list, String tag) {
		this.context = context;
		this.list = list;
		this.tag = tag;
	}

	public void notifyData(List<ImageItem> mlist) {
		list = mlist;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid, so getItem and getView only run against a non-null
		// list.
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ordersdetail_griditem, null);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.ordersdetail_griditem_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The cast requires the image to sit inside a LinearLayout in ordersdetail_griditem.
		// Gravity is changed in place on the existing params object.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.image
				.getLayoutParams();
		if ("left".equals(tag)) {
			params.gravity = Gravity.LEFT;
			if (list.get(position).type.equals("network")) {
				ImageLoader.getInstance().displayImage(list.get(position).sourcePath, viewHolder.image);
			} else {

				ImageDisplayer.getInstance(context).displayBmp(viewHolder.image,
						list.get(position).thumbnailPath,
						list.get(position).sourcePath);
			}
		} else if ("leftCenterRight".equals(tag)) {
			// Positions 0, 1 and 2 map to left, center and right. Any later position keeps
			// whatever gravity the params already hold.
			switch (position) {
			case 0:
				params.gravity = Gravity.LEFT;
				break;
			case 1:
				params.gravity = Gravity.CENTER;
				break;
			case 2:
				params.gravity = Gravity.RIGHT;
				break;
			default:
				break;
			}
			if (list.get(position).type.equals("network")) {
				ImageLoader.getInstance().displayImage(list.get(position).sourcePath, viewHolder.image);
			} else {
				ImageDisplayer.getInstance(context).displayBmp(viewHolder.image,
						list.get(position).thumbnailPath,
						list.get(position).sourcePath);
			}
		} else {
			if (list.get(position).type.equals("network")) {
				ImageLoader.getInstance().displayImage(list.get(position).sourcePath, viewHolder.image);
			} else {

				ImageDisplayer.getInstance(context).displayBmp(viewHolder.image,
						list.get(position).thumbnailPath,
						list.get(position).sourcePath);
			}
		}
		return convertView;
	}

}
