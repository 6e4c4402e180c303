/*
 * Lets a user rate finished work with one to five stars, write text and attach up to three
 * pictures, then posts the review to the server. Star clicks set starnum and unlock the submit
 * button. Submit opens a confirm dialog whose sureClick either posts the review directly or first
 * uploads the pictures. Replies come back through the handler built in onCreate: code 0 is a
 * direct review reply (judgeresult), 1 is an upload reply (loadImg, which then posts the review
 * with the returned thumbnail paths), and 2 is that follow-up review reply (addImg). The tag flag
 * is raised when a request starts and lowered on failure, which blocks repeat submits in between.
 */
package com.dp0086.dqzb.order.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.ImageMyThread;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.adapter.ImageAdapters;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.my.setting.showbigpicture.ShowbigpicActivity;
import com.dp0086.dqzb.my.views.ZGridview;
import com.dp0086.dqzb.util.CircleImageView;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.PhotoBitmapUtils;
import com.dp0086.dqzb.util.ToolUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCommentActivity extends CommentActivity implements View.OnClickListener, TextWatcher {
	private CircleImageView order_comment_head;
	private TextView order_comment_name, order_comment_tishi, order_comment_diglimit, order_comment_star;
	private EditText order_comment_edit;
	private ZGridview order_comment_image;
	private Button order_comment_commite;

	private ImageAdapters imageAdapters;

	/**
	 * Parallel to star_id: star[i] is looked up from star_id[i] in initView, and clicking star n
	 * colours entries 0..n-1 blue.
	 */
	private ImageView[] star = new ImageView[5];
	private int[] star_id = new int[]{R.id.order_comment_star1, R.id.order_comment_star2, R.id.order_comment_star3, R.id.order_comment_star4, R.id.order_comment_star5};
	/**
	 * The rating sent as "assess". It starts at 5, but submit stays blocked until a star click
	 * sets isClick.
	 */
	private int starnum = 5;


	private DeleteDialog deleteDialog;

	/**
	 * Request codes that onActivityResult switches on, one for picker results and one for camera
	 * results.
	 */
	private final static int IMAGELIST = 1;
	private final static int CERTAKE_PICTURE = 2;
	private ReSelectImagePopWindow selectImagePopWindow;

	/**
	 * paths, savepaths and saveList grow together, one entry per attached picture. The size of
	 * savepaths decides which grid cell is the add cell, and saveList is what gets shown full-size
	 * and uploaded.
	 */
	private List<String> paths = new ArrayList<>();
	private List<String> savepaths = new ArrayList<>();
	private List<ImageItem> saveList = new ArrayList<>();

	/**
	 * tag is true while a submit is under way or finished, so further commit clicks are ignored.
	 * isClick turns true on the first star click and enables submit.
	 */
	private boolean tag = false;
	private boolean isClick = false;

	private SharedPreferences sharedPreferences;

	private Map<String, String> nameValuePairs;
	private Handler handler;


	private JSONArray objects;
	private String headimg;
	private String name;
	private String tid;
	private String wid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_go_comment);
		MyApplication.getInstance().addActivity(this);

		setTitle("发表评价");

		sharedPreferences = MyContext.getInstance().getSharedPreferences();

		// The handler runs on the main thread, so the reply methods can touch views and show
		// toasts; msg.obj holds the raw reply text.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 0:
						judgeresult(msg.obj.toString());

						break;
					case 1:
						loadImg(msg.obj.toString());
						break;
					case 2:
						addImg(msg.obj.toString());
						break;
				}
			}
		};
		// initView must run first, because initData and initListener use the views it looks up.
		initView();
		initData();
		initListener();
	}


	/**
	 * 组件初始化
	 */
	private void initView() {

		order_comment_head = (CircleImageView) findViewById(R.id.order_comment_head);

		order_comment_name = (TextView) findViewById(R.id.order_comment_name);
		order_comment_tishi = (TextView) findViewById(R.id.order_comment_tishi);
		order_comment_diglimit = (TextView) findViewById(R.id.order_comment_diglimit);

		order_comment_edit = (EditText) findViewById(R.id.order_comment_edit);
		order_comment_image = (ZGridview) findViewById(R.id.order_comment_image);
		order_comment_commite = (Button) findViewById(R.id.order_comment_commite);
		order_comment_star = (TextView) findViewById(R.id.order_comment_star);

		order_comment_commite.setOnClickListener(this);
		order_comment_edit.addTextChangedListener(this);

		order_comment_edit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
					case R.id.order_comment_edit:
						// When the text is long enough to scroll, the parent is asked not to take
						// the drag, so the text scrolls instead of the page.
						if (ToolUtils.canVerticalScroll(order_comment_edit)) {
							//外层不拦截
							v.getParent().requestDisallowInterceptTouchEvent(true);
						}
						break;
				}
				// When the finger lifts, control goes back to the parent so later drags outside
				// the text scroll the page again.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						//外层拦截
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
				}
				// Returning false leaves the touch to the EditText's own handling of the cursor,
				// selection and scrolling.
				return false;
			}
		});

		for (int i = 0; i < star.length; i++) {
			star[i] = (ImageView) findViewById(star_id[i]);
			star[i].setBackgroundResource(R.drawable.gray_star);
			star[i].setOnClickListener(this);
		}


	}

	private void initData() {

		headimg = this.getIntent().getStringExtra("headimg");
		name = this.getIntent().getStringExtra("name");
		tid = this.getIntent().getStringExtra("tid");

		// The avatar and name are set only when the caller passed a non-empty value; otherwise the
		// layout's defaults remain.
		if (headimg != null && !headimg.equals("")) {
			ImageLoader.getInstance().displayImage(headimg, order_comment_head);
		}


		if (name != null && !name.equals("")) {
			order_comment_name.setText(name);
		}
		order_comment_image.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter gets the same list objects that later steps append to, so
		// notifyDataSetChanged can pick up the additions.
		imageAdapters = new ImageAdapters(this, savepaths, saveList);
		order_comment_image.setAdapter(imageAdapters);


	}

	/**
	 * 点击添加按钮添加图片，点击图片查看大图
	 */
	private void initListener() {
		order_comment_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				//当点击gridview时隐藏输入法
				View views = OrderCommentActivity.this.getWindow().peekDecorView();
				// peekDecorView can return null, so the keyboard is hidden only when a decor view
				// exists.
				if (views != null) {
					InputMethodManager inputmanger = (InputMethodManager) OrderCommentActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(views.getWindowToken(), 0);
				}

				// The cell just past the last picture is the add cell. With 3 pictures a toast is
				// shown; otherwise camera gets the slots that are left, so 1 picture gives
				// camera(2).
				if (position == savepaths.size()) {
					if (position == 3) {
						Toast.makeText(OrderCommentActivity.this, "图片上传数量到达上限", Toast.LENGTH_SHORT).show();
					} else {
						camera(3 - position);
					}
				} else {
					Intent intent = new Intent(OrderCommentActivity.this, ShowbigpicActivity.class);
					intent.putExtra("position", position);
					// Passes the whole list and the tapped position so the viewer can open at that
					// picture.
					intent.putExtra("showlist", (Serializable) saveList);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case IMAGELIST:
				try {
					// A cancelled picker can leave data or the list null; the NullPointerException
					// catch below turns that into doing nothing.
					List<String> pathes = data.getStringArrayListExtra("select_result");

					for (int i = 0; i < pathes.size(); i++) {

						int degree = PhotoBitmapUtils.readPictureDegree(pathes.get(i));

						ImageItem imageItem = new ImageItem();
						// A picture with a non-zero rotation degree is replaced by the corrected
						// copy from amendRotatePhoto before it is stored in all three lists.
						if (degree != 0) {
							paths.add(PhotoBitmapUtils.amendRotatePhoto(pathes.get(i), OrderCommentActivity.this));
							savepaths.add(PhotoBitmapUtils.amendRotatePhoto(pathes.get(i), OrderCommentActivity.this));
							imageItem.sourcePath = PhotoBitmapUtils.amendRotatePhoto(pathes.get(i), OrderCommentActivity.this);
						} else {
							paths.add(pathes.get(i));
							savepaths.add(pathes.get(i));
							imageItem.sourcePath = pathes.get(i);
						}
						imageItem.type = "local";
						saveList.add(imageItem);
					}
					// A fresh adapter is set after each pick so the grid rebuilds with the added
					// pictures.
					imageAdapters = new ImageAdapters(OrderCommentActivity.this, savepaths, saveList);
					order_comment_image.setAdapter(imageAdapters);
					imageAdapters.notifyDataSetChanged();
				} catch (NullPointerException e) {

				}
				break;


			case CERTAKE_PICTURE:
				// A camera picture is added only if fewer than 9 are held, the capture returned
				// RESULT_OK and a path is set.
				if (saveList.size() < 9) {
					if (resultCode == RESULT_OK) {
						if (!TextUtils.isEmpty(path)) {
							ImageItem imageItem = new ImageItem();
							imageItem.sourcePath = path;
							imageItem.type = "local";
							saveList.add(imageItem);
							paths.add(path);
							savepaths.add(path);
							imageAdapters.notifyDataSetChanged();
						}
					}
				}
				// Runs even when nothing was added, so the grid is re-bound to the current lists.
				imageAdapters = new ImageAdapters(OrderCommentActivity.this, savepaths, saveList);
				order_comment_image.setAdapter(imageAdapters);

				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Each star case first greys all five stars and then colours the first n blue. For
			// example, star3 leaves stars 0–2 blue, 3–4 grey and starnum at 3.
			case R.id.order_comment_star1:
				for (int i = 0; i < star.length; i++) {
					star[i].setBackgroundResource(R.drawable.gray_star);
				}
				for (int i = 0; i < 1; i++) {
					star[i].setBackgroundResource(R.drawable.blue_star);
				}
				starnum = 1;

				isClick = true;
				changedColor();
				break;
			case R.id.order_comment_star2:
				for (int i = 0; i < star.length; i++) {
					star[i].setBackgroundResource(R.drawable.gray_star);
				}
				for (int i = 0; i < 2; i++) {
					star[i].setBackgroundResource(R.drawable.blue_star);
				}
				starnum = 2;

				isClick = true;
				changedColor();
				break;
			case R.id.order_comment_star3:
				for (int i = 0; i < star.length; i++) {
					star[i].setBackgroundResource(R.drawable.gray_star);
				}
				for (int i = 0; i < 3; i++) {
					star[i].setBackgroundResource(R.drawable.blue_star);
				}
				starnum = 3;

				isClick = true;
				changedColor();
				break;
			case R.id.order_comment_star4:
				for (int i = 0; i < star.length; i++) {
					star[i].setBackgroundResource(R.drawable.gray_star);
				}
				for (int i = 0; i < 4; i++) {
					star[i].setBackgroundResource(R.drawable.blue_star);
				}
				starnum = 4;

				isClick = true;
				changedColor();
				break;
			case R.id.order_comment_star5:
				for (int i = 0; i < star.length; i++) {
					star[i].setBackgroundResource(R.drawable.gray_star);
				}
				for (int i = 0; i < 5; i++) {
					star[i].setBackgroundResource(R.drawable.blue_star);
				}
				starnum = 5;

				isClick = true;
				changedColor();
				break;
			case R.id.order_comment_commite:
				// Goes on only when no submit is running or done and a star has been chosen;
				// otherwise the click does nothing.
				if (!tag && isClick) {

					if (starnum < 1) {
						Toast.makeText(this, "星级不能为空", Toast.LENGTH_SHORT).show();
						return;
					}

					// Nothing is sent yet; sending waits until the user confirms in this dialog,
					// which calls sureClick.
					deleteDialog = new DeleteDialog(OrderCommentActivity.this, "是否确认发表评价？", sureClick);
				}
				break;
		}
	}

	/**
	 * Styles the submit button as active or inactive from isClick. Every call here follows a star
	 * click that has just set isClick, so these calls take the active branch.
	 */
	private void changedColor() {
		if (isClick) {
			order_comment_commite.setBackgroundResource(R.drawable.login_btn_bg);
			order_comment_commite.setTextColor(getResources().getColor(R.color.white));
		} else {
			order_comment_commite.setBackgroundResource(R.drawable.login_btn_unbg);
			order_comment_commite.setTextColor(getResources().getColor(R.color.button_gray_text));
		}
	}

	private View.OnClickListener sureClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With no pictures the review goes out at once with an empty pics field. With
			// pictures, they are uploaded first and the review is sent from loadImg.
			deleteDialog.tipsDialog.dismiss();
			if (saveList.size() == 0) {
				Map<String, String> params = new HashMap<>();
				params.put("wid", getIntent().getStringExtra("wid"));
				params.put("content", order_comment_edit.getText().toString() + "");
				params.put("assess", String.valueOf(starnum));
				params.put("pics", "");
				// tag is raised in both branches, so a second confirm cannot start another submit.
				tag = true;
				Client.getInstance().getService(new MyThreadNew(OrderCommentActivity.this, handler, "work562/create_comment", params, 0, 1));
			} else {
				// LinkedHashMap keeps these upload options in insertion order.
				Map<String, String> params = new LinkedHashMap<>();
				params.put("project", "dqzb");
				params.put("path", "work");
				params.put("rule", "custom");
				params.put("thumb", "1");
				Client.getInstance().getService(new ImageMyThread(OrderCommentActivity.this, handler, saveList, params, 1, 0));
				tag = true;
			}
		}
	};


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Text that is only whitespace counts as empty, so the hint shows and the counter reads 0.
		// Otherwise the counter shows the full untrimmed length (" ab" gives 3), and a toast warns
		// once the text reaches 200 characters.
		if (order_comment_edit.getText().toString().trim().equals("")) {
			order_comment_tishi.setVisibility(View.VISIBLE);
			order_comment_diglimit.setText("0");
		} else {
			order_comment_tishi.setVisibility(View.GONE);
			order_comment_diglimit.setText(String.valueOf(order_comment_edit.getText().toString().length()));
			if (order_comment_edit.getText().toString().length() >= 200) {
				Toast.makeText(OrderCommentActivity.this, "您已超过字数", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Handles the picture-upload reply. An empty reply is ignored and leaves tag unchanged.
	 */
	private void loadImg(String result) {
		if (!result.equals("")) {
			String s = result;
			// A leading byte-order mark would make JSONObject fail, so it is cut off, and line
			// breaks are removed before parsing.
			if (s.startsWith("\uFEFF")) {
				s = s.substring(1);
			}
			try {
				JSONObject object = new JSONObject(s.replace("\n", "").replace("\r",""));
				if (object.getString("status").equals("200")) {
					tag = true;
					JSONArray data = object.getJSONArray("data");
					List<ImageItem> imagelist = new ArrayList<>();
					for (int i = 0; i < data.length(); i++) {
						JSONObject pic = data.getJSONObject(i);
						ImageItem imageItem = new ImageItem();
						imageItem.sourcePath = pic.getString("thumb");
						imageItem.type = "network";
						imagelist.add(imageItem);
					}
					objects = new JSONArray();
					for (int j = 0; j < imagelist.size(); j++) {
						objects.put(imagelist.get(j).sourcePath);
					}

					nameValuePairs = new HashMap<>();
					nameValuePairs.put("wid", getIntent().getStringExtra("wid"));
					nameValuePairs.put("content", order_comment_edit.getText().toString());
					nameValuePairs.put("assess", String.valueOf(starnum));
					String imageParam = "";
					// Joins the returned thumbnail paths with commas and no trailing comma, so
					// thumbs a and b give "a,b".
					for (int i = 0; i < imagelist.size(); i++) {
						if (i == imagelist.size() - 1) {
							imageParam += imagelist.get(i).sourcePath;
						} else {
							imageParam += imagelist.get(i).sourcePath + ",";
						}
					}
					nameValuePairs.put("pics", imageParam);
					// tag stays true from here until addImg reports a failure.
					Client.getInstance().getService(new MyThreadNew(OrderCommentActivity.this, handler, "work562/create_comment", nameValuePairs, 2, 1));
				} else if (object.getString("status").equals("network")) {
					// Each failure path lowers tag so the user can tap submit again.
					tag = false;
					Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
				} else {
					tag = false;
					String msg = object.getString("msg");
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				tag = false;
				Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Handles the reply to the review sent after the upload. On status 200 it reports RESULT_OK to
	 * the caller and closes the screen.
	 */
	private void addImg(String result) {
		if (!result.equals("")) {
			String s = result;
			s = s.replace("\n", "").replace("\r", "");
			if (s.startsWith("\uFEFF")) {
				s = s.substring(1);
			}
			try {
				JSONObject object = new JSONObject(s);
				if (object.getString("status").equals("200")) {
					tag = true;
					setResult(RESULT_OK);
					Toast.makeText(this, "评价成功", Toast.LENGTH_SHORT).show();
					finish();
				} else if (object.getString("status").equals("400")) {
					tag = false;
					Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
				} else if (object.getString("status").equals("network")) {
					tag = false;
					Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				tag = false;
				Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Handles the reply to a review sent without pictures. Unlike addImg, it shows the server's
	 * msg on status 400 and a generic failure toast for any other status.
	 */
	public void judgeresult(String result) {
		if (!result.equals("")) {
			String s = result;
			if (s.startsWith("\uFEFF")) {
				s = s.substring(1);
			}
			try {
				JSONObject object = new JSONObject(s.replace("\n","").replace("\r", ""));
				if (object.getString("status").equals("200")) {
					tag = true;
					setResult(RESULT_OK);
					Toast.makeText(this, "评价成功", Toast.LENGTH_SHORT).show();
					finish();
				} else if (object.getString("status").equals("400")) {
					tag = false;
					Toast.makeText(this, object.getString("msg"), Toast.LENGTH_SHORT).show();
				} else if (object.getString("status").equals("network")) {
					tag = false;
					Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
				} else {
					tag = false;
					Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				tag = false;
				Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
			}

		}
	}
}
