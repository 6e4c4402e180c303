/*
 * Shows a grid of image items handed over in the "image_list" extra and lets the user pick one,
 * either for cropping or to hand back to the caller. onCreate reads the intent extras, fills the
 * title from "buck_name" (or "文件" when absent) and binds the list to an ImageGridAdapter. The
 * "type" extra, read again on every tap, decides the branch: "headimage" opens
 * HeadImageReviseAvtivity with the tapped item, while "codeimage" returns it as the result and
 * closes this screen. The instance is kept in a static field so the revise screen can close it
 * once the upload succeeds.
 */
package com.dp0086.dqzb.my.setting.headimagechoose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.my.setting.adapter.ImageGridAdapter;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HeadImageChooseActivity extends Activity {
	private GridView headimagechoose_gridview;
	private List<ImageItem> imagelist = new ArrayList<ImageItem>();
	private ImageGridAdapter imageGridAdapter;
	private LinearLayout headimagechoose_back;// 返回
	private static final int BACK = 0X000;
	private TextView headimagechoose_filename;// 文件名
	private String filename;
	/**
	 * Set in onCreate; HeadImageReviseAvtivity.getcontent calls finish() on it after a successful
	 * upload so the user is not returned to this grid.
	 */
	public static Activity headimagechooseActivity = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.headimagechoose);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		headimagechooseActivity = this;
		// Registered with the application's activity list here and removed in onDestroy, so the
		// two calls must stay paired.
		MyApplication.getInstance().addActivity(this);
		headimagechoose_back = (LinearLayout) findViewById(R.id.headimagechoose_back);
		headimagechoose_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The extra is cast without checking; the null fallback below makes sure the adapter
		// always gets a list, so a missing extra shows an empty grid.
		imagelist = (List<ImageItem>) getIntent().getSerializableExtra(
				"image_list");
		if (imagelist == null) {
			imagelist = new ArrayList<ImageItem>();
		}
		filename = getIntent().getStringExtra("buck_name");
		headimagechoose_filename = (TextView) findViewById(R.id.headimagechoose_filename);
		if (filename != null) {
			headimagechoose_filename.setText(filename);
		} else {
			headimagechoose_filename.setText("文件");
		}
		headimagechoose_gridview = (GridView) findViewById(R.id.headimagechoose_gridview);
		imageGridAdapter = new ImageGridAdapter(this, imagelist);
		headimagechoose_gridview.setAdapter(imageGridAdapter);
		headimagechoose_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Any "type" value other than the two handled here makes a tap do nothing.
						if(getIntent().getStringExtra("type").equals("headimage")){
							Intent i = new Intent(HeadImageChooseActivity.this,
									HeadImageReviseAvtivity.class);
							// ImageItem implements Serializable, so the whole tapped item travels
							// in the extra under "selectimage".
							i.putExtra("selectimage", (Serializable) imagelist.get(position));
							startActivity(i);
						}else if(getIntent().getStringExtra("type").equals("codeimage")){
							Intent i = new Intent();
							i.putExtra("selectimage", (Serializable) imagelist.get(position));
							// The caller reads the picked item from the "selectimage" extra of the
							// result data sent with code 0.
							setResult(0, i);
							finish();
						}
					}
				});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking: onPageStart here must be matched by onPageEnd with the same page
		// name in onPause.
		MobclickAgent.onPageStart("HeadImageChooseActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HeadImageChooseActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}
}
