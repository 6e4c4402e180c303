/*
 * Feeds a grid of picked image paths plus a trailing add tile, and lets the user delete an entry
 * from two parallel lists. getCount and isShowAddItem reserve one extra slot after the last path
 * until the list holds six entries. getView fills the image tiles and turns the extra slot into
 * the camera tile. Each delete button stores its position in pos before the shared sure listener
 * removes that index from both list and saveList. The two lists must stay index-aligned so that a
 * deletion removes matching entries.
 */
package com.dp0086.dqzb.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.my.setting.util.ImageDisplayer;
import com.dp0086.dqzb.my.util.CallBackListener;
import com.dp0086.dqzb.util.DeleteDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImageAdapters extends BaseAdapter {

	private Context context;
	private List<String> list;
	/**
	 * Set through imageAdapter and invoked by call().
	 */
	public CallBackListener mc;
	private DeleteDialog deleteDialog;
	/**
	 * Index of the last tapped delete button, read later by sure.
	 */
	private int pos;
	private List<ImageItem> saveList;

	public ImageAdapters(Context context, List<String> list, List<ImageItem> saveList) {
		this.saveList = saveList;
		this.context = context;
		this.list = list;
	}


	public void imageAdapter(CallBackListener callBackListener) {
		mc = callBackListener;
	}

	@Override
	public int getCount() {
		// A null list gives only the add slot, and fewer than six paths give one extra slot (3
		// paths -> 4 tiles). At six paths the extra slot is dropped.
		return list == null ? 1 : list.size() == 6 ? 6 : list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return list != null && list.size() == 6 ? list.get(position) : list != null && position >= 0 && position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(final int position, View view, ViewGroup parent) {
		// A fresh row is inflated on every call rather than reusing view, so no listener or
		// visibility state carries over between positions.
		view = View.inflate(context, R.layout.my_receivefinish_select_imageitem, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.select_grid_image);
		ImageView deleteiv = (ImageView) view.findViewById(R.id.select_delete_image);
		deleteiv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Remembers which entry to remove when the dialog's confirm button fires sure.
				pos = position;
				deleteDialog = new DeleteDialog(context, "删除图片", "确定要删除此图片吗？", "确定", sure);
			}
		});

		// The position equal to the list size is the slot just past the last path; at position 6
		// the select_backs area is hidden instead of showing the camera tile.
		if (isShowAddItem(position)) {
			if (position == 6) {
				view.findViewById(R.id.select_backs).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.select_backs).setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.cameras);
				deleteiv.setVisibility(View.GONE);
			}

		} else {
			// The camera drawable is a placeholder until the image arrives. Paths containing
			// "http" go through ImageLoader; others go through ImageDisplayer with no thumbnail
			// path.
			imageView.setImageResource(R.drawable.cameras);
			if (list.get(position).contains("http"))
				ImageLoader.getInstance().displayImage(list.get(position), imageView);
			else
				ImageDisplayer.getInstance(context).displayBmp(imageView, null, list.get(position));
		}

        return view;
    }

	View.OnClickListener sure =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Removes the same index from both lists, then refreshes the grid and closes the
			// dialog.
			list.remove(pos);
			saveList.remove(pos);
			notifyDataSetChanged();
			deleteDialog.tipsDialog.dismiss();
		}
	};

	// 判断当前GridView中的position位置是加号（add）还是图片
	private  Boolean isShowAddItem(int position) {
		return position == (list == null ? 0 : list.size());
	}

    public void call() {
        mc.doCallBack();
    }
    
}
