/*
 * Crops the picked image, saves the crop as a PNG on external storage and uploads it as the user's
 * new head image. The crop button calls saveimagetosd, which writes the file, corrects its
 * rotation, starts the upload with a progress indicator and returns at once. Replies arrive
 * through the shared handler: getcontent reads the upload reply and, for each returned thumbnail,
 * sends a "user/update_headimg" request. getImage reads that second reply, stores the new
 * "headimg" in preferences, posts a MyUserInfo event and closes the screen. The handler must exist
 * before any request is started, which onCreate ensures by creating it before wiring the buttons.
 */
package com.dp0086.dqzb.my.setting.headimagechoose;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.ImageMyThread;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.setting.activity.ImageBucketChooseActivity;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.my.util.eventbus.MyUserInfo;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.PhotoBitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadImageReviseAvtivity extends CommentActivity {
	private ClipImageLayout clipImageLayout;
	private TextView headimagerevise_clip;// 裁剪
	private TextView headimagerevise_cancel;// 取消
	/**
	 * Created in onCreate on the main thread, so replies from background requests are handled on
	 * the UI thread: what 1 goes to getcontent, what 2 to getImage.
	 */
	private Handler handler;
	private ImageItem imageItem;
	/**
	 * Supplies the "uid" sent in the update request and stores the returned "headimg".
	 */
	private SharedPreferences sharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_headimagerevise);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		MyApplication.getInstance().addActivity(this);
		sharedPreferences = MyContext.getInstance().getSharedPreferences();
		imageItem = (ImageItem) getIntent().getSerializableExtra("selectimage");
		// The picked item is marked "local" before it is handed to the clip layout.
		imageItem.type = "local";
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					getcontent(msg.obj.toString());
					break;
				case 2:
					getImage(msg.obj.toString());
					break;
				default:
					break;
				}
			}
		};
		clipImageLayout = (ClipImageLayout) findViewById(R.id.headimagerevise_layout);
		clipImageLayout.setbitmap(imageItem);
		headimagerevise_cancel = (TextView) findViewById(R.id.headimagerevise_cancel);
		headimagerevise_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headimagerevise_clip = (TextView) findViewById(R.id.headimagerevise_clip);
		headimagerevise_clip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clip() returns the cropped area; a failure to write it is reported as "更新失败" and
				// no upload starts.
				Bitmap bitmap = clipImageLayout.clip();
				try {
					saveimagetosd(bitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					toast("更新失败");
				} catch (IOException e) {
					e.printStackTrace();
					toast("更新失败");
				}
			}
		});
	}

	/**
	 * Only acts when external storage is mounted; otherwise it prints a log line and returns
	 * without uploading or showing progress.
	 */
	private void saveimagetosd(Bitmap bitmap) throws IOException {
		String status = Environment.getExternalStorageState();
		if(status.equals(Environment.MEDIA_MOUNTED)){
			System.out.println("sd卡插入了");
			String sDir= Environment.getExternalStorageDirectory().getAbsolutePath()+"/quanquan";
			File destDir = new File(sDir);
			if(!destDir.exists()){
				destDir.mkdirs();
			}
			String ssDir = sDir +"/image";
			File  destsDir = new File(ssDir);
			if(!destsDir.exists()){
				destsDir.mkdirs();
			}
			// The new file's number is the count of entries already in the folder, e.g. with 3
			// existing files the crop is saved as "3edittext_delete.png".
			File[] files = destsDir.listFiles();
			File imagefile = new File(destsDir, "/"+files.length+"edittext_delete.png");
			FileOutputStream fo = new FileOutputStream(imagefile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
			fo.flush();
			fo.close();
			List<ImageItem> list = new ArrayList<ImageItem>();
			ImageItem imageItem = new ImageItem();
			int degree = PhotoBitmapUtils.readPictureDegree(destsDir+"/"+files.length+"edittext_delete.png");
			String picPath = null;
			// When readPictureDegree reports a nonzero angle, the path returned by
			// amendRotatePhoto is uploaded instead of the saved file.
			if(degree != 0){
				picPath=PhotoBitmapUtils.amendRotatePhoto(destsDir+"/"+files.length+"edittext_delete.png",this);
			}else {
				picPath = destsDir+"/"+files.length+"edittext_delete.png";
			}
			imageItem.sourcePath = picPath;
			imageItem.type = "local";
			list.add(imageItem);
			// Upload options go in a LinkedHashMap, so they keep the order in which they are put.
			Map<String,String> params = new LinkedHashMap<String, String>();
			params.put("project", "dqzb");
			params.put("path", "headimg");
			params.put("rule", "custom");
			params.put("thumb", "1");
			// The progress shown next stays up until getcontent fails or getImage parses the final
			// reply.
			Client.getInstance().getService(new ImageMyThread(this, handler, list, params, 1, 0));
			loadProgress();
		}else {
			System.out.println("sd卡未插入");
		}
	}

	/**
	 * Handles the reply to "user/update_headimg". A leading byte-order mark is stripped before
	 * parsing, and an empty reply is ignored.
	 */
	private void getImage(String result) {
		if (!result.equals("")) {
			String s = result.toString();
			if (s.startsWith("\ufeff")) {
				s = s.substring(1);
			}
			try {
				JSONObject jsonObject = new JSONObject(s);
				loadDismiss();
				if (jsonObject.getString("status").equals("200")) {
					JSONObject data = jsonObject.getJSONObject("content");
					// commit() writes synchronously, so the event posted next reads the new value
					// back from preferences.
					sharedPreferences.edit().putString("headimg", data.getString("headimg")).commit();
					EventBus.getDefault()
					.post(new  MyUserInfo(sharedPreferences.getString("headimg", "")));
					toast("更新成功");
					finish();
				} else if (jsonObject.getString("status").equals("400")) {
					toast("更新失败");
				} else if (jsonObject.getString("status").equals("network")) {
					toast("网络加载慢，请检查网络");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Handles the upload reply. On status "200", each entry of "data" produces one update request
	 * carrying its "thumb" URL and the stored uid, sent with reply code 2.
	 */
	public void getcontent(String result) {
		if (!result.equals("")) {
			String s = result.toString();
			if (s.startsWith("\ufeff")) {
				s = s.substring(1);
			}
			try {
				JSONObject object = new JSONObject(s);
				if (object.getString("status").equals("200")) {
					JSONArray data = object.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject pic = data.getJSONObject(i);
						Map<String, String> parmas = new LinkedHashMap<String, String>();
						parmas.put("id", sharedPreferences.getString("uid", ""));
						parmas.put("headimg", pic.getString("thumb"));
						Client.getInstance().getService(
								new MyThreadNew(this, handler,
										"user/update_headimg", parmas, 2, 1));
					}
						// Closes the picker screens behind this one, so when getImage later
						// finishes this activity the user lands back where the choice began.
						HeadImageChooseActivity.headimagechooseActivity.finish();
						ImageBucketChooseActivity.imagebucketchooseactivity.finish();
				} else {
					loadDismiss();
					toast("网络加载慢，请检查网络");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				loadDismiss();
				toast("更新失败");
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HeadImageReviseAvtivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HeadImageReviseAvtivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		MyApplication.getInstance().removeActivity(this);
	}
}
