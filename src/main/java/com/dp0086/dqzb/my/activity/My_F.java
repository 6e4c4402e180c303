/*
 * Runs the user's "my" page: it fills the header from cached login data in SharedPreferences and
 * Hawk, then refreshes it from the server on resume and VIP status when shown again. Every server
 * request is handed a Handler whose msg.what code picks the parser for the reply, so replies
 * arrive on the main thread and can update views directly. Taps open other screens, most of them
 * only when "islogin" equals "login", otherwise the login screen. EventBus events from login,
 * logout and profile editing redraw the header; registration happens in onCreateView and is undone
 * in onDestroy. A head photo flows camera, upload, "user/update_headimg", then a MyUserInfo event.
 */
package com.dp0086.dqzb.my.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.ImageMyThread;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.main.login.LoginActivity;
import com.dp0086.dqzb.my.bill.activity.MyBillActivity;
import com.dp0086.dqzb.my.comrade.activity.MyComradeActivity;
import com.dp0086.dqzb.my.model.PersonRenZhengInfo;
import com.dp0086.dqzb.my.setting.activity.AdviceActivity;
import com.dp0086.dqzb.my.setting.activity.EditInfoActivity;
import com.dp0086.dqzb.my.setting.activity.ImageBucketChooseActivity;
import com.dp0086.dqzb.my.setting.activity.PassworManagerActivity;
import com.dp0086.dqzb.my.setting.activity.SettingActivity;
import com.dp0086.dqzb.my.setting.activity.UsingHelp;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.my.util.eventbus.LoginStatus;
import com.dp0086.dqzb.my.util.eventbus.MyUserInfo;
import com.dp0086.dqzb.util.CommentFragment;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.ToolUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * jump, Sharing, toast, loadProgress and loadDismiss are not declared here, so they come from
 * CommentFragment.
 */
public class My_F extends CommentFragment implements OnClickListener {
	/**
	 * Request code 5 for the camera intent; onActivityResult matches it to start the head image
	 * upload.
	 */
	private static final int TAKE_PICTURE = 0x000005;
	private FrameLayout my_head_one;
	private RelativeLayout my_head_two;
	private LinearLayout my_layout, my_fapiao_zx, my_pwd_layout;
	private TextView my_account_text, my_coupon_text, my_username, my_denglu,
			my_phone, vip_time, vip_dredge;
	private ImageView my_headimage, my_approveimg, my_vipimg;
	private RelativeLayout my_setting;
	private LinearLayout my_zizhi_tv, my_wallet_tv, my_info_tv, my_comrade_tv,
			my_service_layout, my_suggestion_layout, setting_recommend,
			setting_guide;
	public Intent openCameraIntent;
	/**
	 * Built in onCreateView; reply codes 0 to 5 each route to one parser below.
	 */
	private Handler handler;
	private LinearLayout vip_detail;
	private LinearLayout my_tologinlayout;
	/**
	 * File path of the last camera photo, set in takePhoto and read in onActivityResult; empty
	 * until a photo has been requested.
	 */
	private String path = "";
	private SharedPreferences sharedPreferences;
	/**
	 * Kept as a field so the dialog's own click listener can reach it to dismiss it.
	 */
	private Commond_Dialog commondDialog;
	/**
	 * Cached "AuthenticatingState" from Hawk; the values "12" and "22" switch the badge to
	 * mine_11_2, anything else uses mine_11.
	 */
	private String allStatus;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout root's own layout params are not applied
		// against the container.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.my_f_new, null);
		// Must be set before initdate and isVipData below, which both read it.
		sharedPreferences = MyContext.getInstance().getSharedPreferences();
		// 注册EventBus
		EventBus.getDefault().register(this);
		// Created on the main thread with no explicit Looper, so handleMessage runs there and may
		// touch views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);

				switch (msg.what) {

				// Reply to "user/check_vip" sent by isVipData with code 0.
				case 0:

					getvip(msg.obj.toString());

					break;

				// Reply to "user/user_info" sent by onResume with code 1.
				case 1:

					judgeresult(msg.obj.toString());

					break;



				// Reply to the image upload started in onActivityResult with code 2.
				case 2:

					getcontent(msg.obj.toString());

					break;




				// Reply to "user/update_headimg" sent by getcontent with code 3.
				case 3:


						// 获取结果
						getImage(msg.obj.toString());

						break;


				// Reply to "auth/get_auth_info" sent by getAuthInfo with code 4.
				case 4:
						//查询个人认证结果
						getRenZhengInfo(msg.obj.toString())	;
						break;





					// Reply to "user/user_info" sent by arriveZiZhi; same endpoint as case 1 but
					// the reply is read for the auth type instead.
					case 5:

						//个人，企业认证

						getAuthInfo(msg.obj.toString())	;



					break;

				}

			}

		};
		// Views must be bound before initdate writes to them; isVipData only sends a request,
		// whose reply arrives later through case 0.
		initview(view);

		initdate();
		isVipData();

		return view;

	}

	/**
	 * Binds views and registers this fragment as their click listener; my_tologinlayout and the
	 * text and image views are only shown, hidden or filled elsewhere.
	 */
	public void initview(View view) {
		// 头部个人信息
		my_head_one = (FrameLayout) view.findViewById(R.id.my_head_one);
		my_head_two = (RelativeLayout) view.findViewById(R.id.my_head_two);
		my_layout = (LinearLayout) view.findViewById(R.id.my_layout);
		my_account_text = (TextView) view.findViewById(R.id.my_account_text);
		my_approveimg = (ImageView) view.findViewById(R.id.my_approveimg);
		my_vipimg = (ImageView) view.findViewById(R.id.my_vipimg);
		vip_dredge = (TextView) view.findViewById(R.id.vip_dredge);
		my_phone = (TextView) view.findViewById(R.id.my_phone);
		vip_time = (TextView) view.findViewById(R.id.vip_time);
		vip_detail = (LinearLayout) view.findViewById(R.id.vip_detail);
		vip_dredge.setOnClickListener(this);
		setting_recommend = (LinearLayout) view
				.findViewById(R.id.setting_recommend);
		my_pwd_layout = (LinearLayout) view.findViewById(R.id.my_pwd_layout);
		my_pwd_layout.setOnClickListener(this);
		vip_detail.setOnClickListener(this);

		my_username = (TextView) view.findViewById(R.id.my_username);
		my_coupon_text = (TextView) view.findViewById(R.id.my_coupon_text);
		my_setting = (RelativeLayout) view.findViewById(R.id.my_setting);
		my_setting.setOnClickListener(this);
		setting_recommend.setOnClickListener(this);
		my_headimage = (ImageView) view.findViewById(R.id.my_headimage);
		my_zizhi_tv = (LinearLayout) view.findViewById(R.id.my_zizhi_tv);
		my_zizhi_tv.setOnClickListener(this);

		my_wallet_tv = (LinearLayout) view.findViewById(R.id.my_wallet_tv);
		my_wallet_tv.setOnClickListener(this);

		my_service_layout = (LinearLayout) view
				.findViewById(R.id.my_service_layout);
		my_service_layout.setOnClickListener(this);

		my_suggestion_layout = (LinearLayout) view
				.findViewById(R.id.my_suggestion_layout);
		my_suggestion_layout.setOnClickListener(this);

		my_denglu = (TextView) view.findViewById(R.id.my_denglu);
		// 点击头像登录
		my_layout.setOnClickListener(this);
		my_denglu.setOnClickListener(this);

		my_fapiao_zx = (LinearLayout) view.findViewById(R.id.my_fapiao_zx);
		my_fapiao_zx.setOnClickListener(this);
		my_info_tv = (LinearLayout) view.findViewById(R.id.my_info_tv);
		my_info_tv.setOnClickListener(this);

		// 使用帮助
		setting_guide = (LinearLayout) view.findViewById(R.id.setting_guide);
		setting_guide.setOnClickListener(this);
		my_tologinlayout = (LinearLayout) view
				.findViewById(R.id.my_tologinlayout);

		my_comrade_tv = (LinearLayout) view.findViewById(R.id.my_comrade_tv);
		my_comrade_tv.setOnClickListener(this);


	}

	/**
	 * Fills the header from cached preferences only, without a network call; logged in means
	 * "islogin" equals "login".
	 */
	public void initdate() {
		try {
			if (sharedPreferences.getString("islogin", "").equals("login")) {
				my_tologinlayout.setVisibility(View.VISIBLE);
				my_denglu.setVisibility(View.GONE);
				vip_detail.setVisibility(View.VISIBLE);
				my_head_one.setVisibility(View.VISIBLE);
				my_head_two.setVisibility(View.GONE);
				my_phone.setText(ToolUtils.setPhone(sharedPreferences.getString(
						"mobile", "")));
				my_username.setText(sharedPreferences.getString("uname", ""));
				ImageLoader.getInstance().displayImage(
						sharedPreferences.getString("headimg", ""),
						my_headimage);
				my_account_text.setText(sharedPreferences
						.getString("balance", ""));
				my_coupon_text.setText(sharedPreferences
						.getString("coupon", "0"));
				// Default "" keeps allStatus non-null for the equals checks.
				allStatus = Hawk.get("AuthenticatingState","");
				if (allStatus.equals("12")||allStatus.equals("22")) {
					my_approveimg.setBackgroundResource(R.mipmap.mine_11_2);
				}else {
					my_approveimg.setBackgroundResource(R.mipmap.mine_11);
				}
			} else {
				// Logged-out path zeroes the balance and coupon counts and swaps in the second
				// header.
				my_account_text.setText("0");
				my_coupon_text.setText("0");

				my_tologinlayout.setVisibility(View.GONE);
				my_denglu.setVisibility(View.VISIBLE);
				vip_detail.setVisibility(View.GONE);
				my_head_one.setVisibility(View.GONE);
				my_head_two.setVisibility(View.VISIBLE);
			}
		}catch (NullPointerException e){
			Toast.makeText(getActivity(),"你还未登陆",Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Sends nothing when logged out, so the VIP views keep their current text; the uid goes
	 * unencoded into the "uid=" query.
	 */
	private void isVipData() {
		if (sharedPreferences.getString("islogin", "").equals("login")) {
			Client.getInstance().getService(
					new MyThreadNew(getActivity(), handler, "user/check_vip",
							"uid=" + sharedPreferences.getString("uid", ""), 0,
							0));
		}
	}

	/**
	 * Runs on the main thread; it branches on the static LoginStatus.mMsg, not on the passed event
	 * object.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void helloEventBus(LoginStatus message) {
		// Mirrors the logged-in branch of initdate but leaves the auth badge unchanged.
		if (LoginStatus.mMsg.equals("action_login")) {
			// 从登陆界面过来，改UI
			my_tologinlayout.setVisibility(View.VISIBLE);
			my_denglu.setVisibility(View.GONE);
			vip_detail.setVisibility(View.VISIBLE);
			my_head_one.setVisibility(View.VISIBLE);
			my_head_two.setVisibility(View.GONE);
			my_phone.setText(ToolUtils.setPhone(sharedPreferences.getString(
					"mobile", "")));
			my_username.setText(sharedPreferences.getString("uname", ""));
			ImageLoader.getInstance().displayImage(
					sharedPreferences.getString("headimg", ""), my_headimage);
			my_account_text.setText(sharedPreferences.getString("balance", ""));
			my_coupon_text.setText(sharedPreferences.getString("coupon", "0"));

		}
		// Logout resets the VIP button text and counts to the logged-out header.
		if (LoginStatus.mMsg.equals("action_loginout")) {
			vip_dredge.setText("立即开通");

			my_account_text.setText("0");
			my_coupon_text.setText("0");
			my_tologinlayout.setVisibility(View.GONE);
			my_denglu.setVisibility(View.VISIBLE);
			vip_detail.setVisibility(View.GONE);
			my_head_one.setVisibility(View.GONE);
			my_head_two.setVisibility(View.VISIBLE);
		}
		if (LoginStatus.mMsg.equals("action_infoupdate")) {
			// 从信息编辑界面返回，进行信息更新
			my_username.setText(sharedPreferences.getString("uname", ""));
			my_phone.setText(ToolUtils.setPhone(sharedPreferences.getString(
					"mobile", "")));
			ImageLoader.getInstance().displayImage(
					sharedPreferences.getString("headimg", ""), my_headimage);
		}
	}

	// 用户头像更新信息
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void helloEventBus(MyUserInfo message) {
		// The event carries the head image URL posted by getImage after a successful update.
		ImageLoader.getInstance().displayImage(message.getMsg(), my_headimage);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 反注册EventBus
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful camera return starts the upload; other request codes under RESULT_OK
		// match no case and do nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				// One-item list of type "local" pointing at the file the camera wrote to path.
				List<ImageItem> headimagelist = new ArrayList<ImageItem>();
				ImageItem item = new ImageItem();
				item.sourcePath = path;
				item.type = "local";
				headimagelist.add(item);
				// Fixed upload options sent with the file; the reply comes back as code 2 and goes
				// to getcontent.
				Map<String, String> params = new LinkedHashMap<String, String>();
				params.put("project", "dqzb");
				params.put("path", "headimg");
				params.put("rule", "custom");
				params.put("thumb", "1");
				Client.getInstance().getService(
						new ImageMyThread(getActivity(), handler, headimagelist,
								params, 2, 0));
				// Progress shown here is closed in getcontent and getImage.
				loadProgress();
				break;

			}
		} else if (requestCode == 2232 && resultCode == 2233) {
			isVipData();
		}

	}

	@Override
	public void onClick(View v) {
		// Most entries repeat the same guard: logged in opens the target, otherwise LoginActivity.
		switch (v.getId()) {
		case R.id.my_layout:
			if (sharedPreferences.getString("islogin", "").equals("login")) {

				// 跳转到用户信息编辑界面
				startActivity(new Intent(getActivity(), EditInfoActivity.class));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;

		case R.id.my_setting:
			if (sharedPreferences.getString("islogin", "").equals("login")) {

				// 设置界面
				startActivity(new Intent(getActivity(), SettingActivity.class));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;

		// The head image shares the qualification branch.
		case R.id.my_headimage:
		case R.id.my_zizhi_tv:
			if (sharedPreferences.getString("islogin", "").equals("login")) {
				arriveZiZhi();
			} else {

				Intent intent = new Intent(getActivity(),
						LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.my_denglu:
			// 跳转到登陆界面
			startActivity(new Intent(getActivity(), LoginActivity.class));
			break;

		case R.id.my_wallet_tv:
			if (sharedPreferences.getString("islogin", "").equals("login")) {

				startActivity(new Intent(getActivity(), MyWallet.class));
			} else {

				Intent intent = new Intent(getActivity(),
						LoginActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.my_info_tv:
			if (sharedPreferences.getString("islogin", "").equals("login")) {

				// 跳转到优惠券
				startActivity(new Intent(getActivity(), CouponActivity.class));
			} else {
				Intent intent = new Intent(getActivity(),
						LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.vip_detail:
			if (sharedPreferences.getString("islogin", "").equals("login")) {
				// 跳转到VIP详情
				Intent ivip = new Intent(getActivity(), MyVipDetailActivity.class);
				// Request code 2232 pairs with the 2233 check in onActivityResult.
				startActivityForResult(ivip, 2232);
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;

		case R.id.vip_dredge:
			if (sharedPreferences.getString("islogin", "").equals("login")) {
				// 跳转到VIP开通界面
				Intent intent = new Intent(getActivity(), MyVipDredge.class);
				// "Payflag" = "vip_pay" is passed to the VIP screen.
				intent.putExtra("Payflag", "vip_pay");
				startActivityForResult(intent, 2232);
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;

		case R.id.my_fapiao_zx:
			// Opens the bill screen with no login check, unlike its neighbours.
			jump(getContext(), MyBillActivity.class, null, null, null);
			break;

		case R.id.my_pwd_layout:
			if (sharedPreferences.getString("islogin", "").equals("login")) {
				startActivity(new Intent(getActivity(),
						PassworManagerActivity.class));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;

		case R.id.my_comrade_tv:
			if (sharedPreferences.getString("islogin", "").equals("login")) {
				startActivity(new Intent(getActivity(), MyComradeActivity.class));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;

		case R.id.my_service_layout:
			if (sharedPreferences.getString("islogin", "").equals("login")) {
				// 跳转到服务评价
					startActivity(new Intent(getActivity(),
							ServiceEvaluateActivity.class));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;

		case R.id.my_suggestion_layout:
			if (sharedPreferences.getString("islogin", "").equals("login")) {
				// 跳转到意见投诉
				startActivity(new Intent(getActivity(), AdviceActivity.class));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;

		case R.id.setting_guide:
			if (sharedPreferences.getString("islogin", "").equals("login")) {
				// 跳转到使用帮助
				startActivity(new Intent(getActivity(), UsingHelp.class));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.setting_recommend:

			// Shares the app with a fixed title, description, download link and icon; no login
			// check.
			Sharing("", "中国电行业领先的众包（交易）服务平台", "示例App",
					"http://a.app.qq.com/o/simple.jsp?pkgname=com.dp0086.dqzb",
					"http://download.app.example/logo/images/white.png", getContext());


			break;
		}
	}

	// 跳转个人认证
	private void arriveZiZhi() {
		// Asks for the user's info with "id=<uid>"; the reply goes to getAuthInfo through code 5.
		Client.getInstance().getService(
				new MyThreadNew(getActivity(), handler, "user/user_info",
						"id=" + sharedPreferences.getString("uid", ""), 5, 0));


	}



	/**
	 * Reads the "type" field of a successful user-info reply: "1" or "2" both request the auth
	 * details (code 4, handled by getRenZhengInfo), any other value opens ShenQingRenZheng to
	 * apply. Non-200 replies are ignored, and a missing key ends in the printed JSONException.
	 */
	public void getAuthInfo(String result) {
		// 获取用户认证信息 方法进行认证处理
		if (result != null) {
			String mResult = "";
			// A leading U+FEFF byte order mark is dropped so JSONObject starts parsing at the
			// opening brace.
			if (result.startsWith("\ufeff")) {
				mResult = result.substring(1);
			} else {
				mResult = result;
			}
			try {

				JSONObject jsonObject = new JSONObject(mResult);
				if (jsonObject.getString("status").equals("200")) {//接收数据
					JSONObject jsonObject1 = jsonObject.getJSONObject("content");



					if (jsonObject1.getString("type") != null && jsonObject1.getString("type").equals("1")) {
						//个人认证
						Client.getInstance().getService(
								new MyThreadNew(getActivity(), handler, "auth/get_auth_info", "uid="
										+ sharedPreferences.getString("uid",
										""), 4, 0));

					} else if (jsonObject1.getString("type") != null && jsonObject1.getString("type").equals("2")) {
						//企业认证
						Client.getInstance().getService(
								new MyThreadNew(getActivity(), handler, "auth/get_auth_info", "uid="
										+ sharedPreferences.getString("uid",
										""), 4, 0));

					} else {

						startActivity(new Intent(getActivity(), ShenQingRenZheng.class));


						}


				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}



	/**
	 * Handles the auth-details reply without stripping a byte order mark. Status "200" opens the
	 * result screen, "400" with msg "401" asks to reapply, other "400" shows the server msg,
	 * "network" shows a slow-network toast, "401" opens ShenQingRenZheng, and any other status
	 * does nothing.
	 */
	private void getRenZhengInfo(String result){

		// 获取结果
		try {
			JSONObject jsonObject = new JSONObject(result);
			switch (jsonObject.getString("status")) {
				case "200":
					Gson gson = new Gson();
					// The whole reply, not just its content, is mapped by Gson onto
					// PersonRenZhengInfo and handed over as the Serializable "renzhengInfo".
					PersonRenZhengInfo person = gson.fromJson(result,PersonRenZhengInfo.class);
					Intent i = new Intent(getActivity(),MyZiZhiResultActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("renzhengInfo",person);
					i.putExtras(bundle);
					startActivity(i);

					break;
				case "400":
					if (jsonObject.getString("msg").equals("401")) {

							// 认证信息已被清除，询问是否重新认证
							commondDialog = new Commond_Dialog(
									new OnClickListener() {


										@Override
										public void onClick(View v) {

											startActivity(new Intent(getActivity(),
													ShenQingRenZheng.class));
											commondDialog.dismiss1();
										}
									}, getContext(), "您的认证信息已被清除,是否重新认证？", "head_Tip");

					}else {
						Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

					}


					break;
				case "network":

					Toast.makeText(getActivity(), "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();


					break;

				case "401":
					startActivity(new Intent(getActivity(), ShenQingRenZheng.class));

					break;

			}

		} catch (Exception e) {
			// Any exception, including a missing "status" or "msg", is only printed.
			e.printStackTrace();
		}

	}



	// 调用照相机
	public void takePhoto() {

		// A new intent is built on every call, replacing the public field.
		openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// Named by the clock, e.g. a time of 1234 ms gives <external
			// storage>/myimage/1234.jpg.
			File vFile = new File(Environment.getExternalStorageDirectory()
					+ "/myimage/", String.valueOf(System.currentTimeMillis())
					+ ".jpg");
			// A new name gets its folder created; an existing file is deleted so the camera writes
			// a fresh one.
			if (!vFile.exists()) {

				File vDirPath = vFile.getParentFile();

				vDirPath.mkdirs();

			} else {

				if (vFile.exists()) {
					vFile.delete();
				}

			}
			// Stored so onActivityResult knows which file to upload.
			path = vFile.getPath();
			Uri cameraUri = Uri.fromFile(vFile);
			// EXTRA_OUTPUT makes the camera write the full image to this file URI instead of
			// returning a thumbnail.
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		} catch (Exception e) {
			// Any failure only logs; no camera opens and no message is shown.
			Log.e("tag", "My_F上传头像出错");
		}

	}

	/**
	 * Parses the check_vip reply; null or empty input is skipped by TextUtils.isEmpty.
	 */
	public void getvip(String mes) {
		String result = mes;
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("status").equals("200")) {
					JSONObject jsonObject1 = jsonObject.getJSONObject("content");
					String is_vip = jsonObject1.getString("is_vip");
					// 未开通
					if ("0".equals(is_vip)) {
						vip_dredge.setText("立即开通");

						my_vipimg.setBackgroundResource(R.mipmap.mine_4);
					} else if ("1".equals(is_vip)) {// 已开通

						vip_dredge.setText("立即续费");

						vip_time.setText(jsonObject1.getString("vip_end") + " 会员到期");
						my_vipimg.setBackgroundResource(R.mipmap.mine_4_2);
					}
					// Stored in Hawk whatever its value, as long as status was "200".
					Hawk.put("is_vip", is_vip);
				} else if (jsonObject.getString("status").equals("400")) {

					toast(jsonObject.getString("msg"));
				} else if (jsonObject.getString("status").equals("network")) {
					toast("网络加载慢，请检查网络");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Parses the onResume user-info reply after stripping a byte order mark; only status "200"
	 * reaches refreshInfo, other statuses are ignored.
	 */
	public void judgeresult(String mes) {
		String result = mes;
		Log.i("judgeresult", "judgeresult: " + mes);
		if (result != null) {
			String mResult = "";
			if (result.startsWith("\ufeff")) {
				mResult = result.substring(1);
			} else {
				mResult = result;
			}
			try {
				JSONObject jsonObject = new JSONObject(mResult);
				if (jsonObject.getString("status").equals("200")) {
					JSONObject jsonObject1 = jsonObject.getJSONObject("content");
					refreshInfo(jsonObject1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Applies fresh user info only if still logged in, since a logout may happen before the reply.
	 * Views are set, preferences written and committed, then balance and coupon are re-read from
	 * preferences for display.
	 */
	private void refreshInfo(JSONObject jsonObject1) {
		SharedPreferences.Editor edit;
		try {
			if (sharedPreferences.getString("islogin", "").equals("login")) {
				my_tologinlayout.setVisibility(View.VISIBLE);
				// An empty head image URL keeps the cached image on screen.
				if (jsonObject1.getString("headimg") != null && !jsonObject1.getString("headimg").equals("")) {
					ImageLoader.getInstance().displayImage(jsonObject1.getString("headimg"),
							my_headimage);
				}
				if (jsonObject1.getString("mobile") != null) {
					my_phone.setText(ToolUtils.setPhone(jsonObject1.getString("mobile")));
				}

				if (jsonObject1.getString("name") != null) {
					my_username.setText(jsonObject1.getString("name"));
				}
				edit = sharedPreferences.edit();
				// getString throws for a missing key, so one absent field jumps to the catch
				// before commit and no preference change from this reply is saved.
				edit.putString("coupon", jsonObject1.getString("coupon"));
				// The literal "null" or an empty balance is stored as "0.00", e.g. "null" is shown
				// as 0.00.
				if (!jsonObject1.getString("balance").equals("null") && !jsonObject1.getString("balance").equals("")) {
					edit.putString("balance", jsonObject1.getString("balance"));

				} else {
					edit.putString("balance", "0.00");
				}
				edit.putString(
						"uid",
						jsonObject1.getString("id") == null ? "" : jsonObject1
								.getString("id"));
				edit.putString(
						"uname",
						jsonObject1.getString("name") == null ? ""
								: jsonObject1.getString("name"));

				edit.putString(
						"headimg",
						jsonObject1.getString("headimg") == null ? ""
								: jsonObject1.getString("headimg"));
				edit.putString(
						"city",
						jsonObject1.getString("city") == null ? ""
								:jsonObject1.getString("city"));
				// commit writes synchronously, so the reads just below see the new values.
				edit.commit();
				my_account_text.setText(sharedPreferences.getString("balance",
						""));
				my_coupon_text.setText(sharedPreferences.getString("coupon","0"));

				// Type and status are cached in Hawk; initdate reads the status back on the next
				// build of the view.
				Hawk.put("PersionOrEnterprise",	jsonObject1.getString("type"));//1:个人 2企业
				Hawk.put("AuthenticatingState",jsonObject1.getString("status"));
				allStatus = Hawk.get("AuthenticatingState","");
				if (allStatus.equals("12")||allStatus.equals("22")) {
					my_approveimg.setBackgroundResource(R.mipmap.mine_11_2);
				}else {
					my_approveimg.setBackgroundResource(R.mipmap.mine_11);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the upload reply. For status "200" each element of "data" sends its "thumb" URL to
	 * "user/update_headimg" with code 3, so one uploaded image gives one update request; other
	 * statuses show a slow-network toast.
	 */
	public void getcontent(String result) {

		loadDismiss();
		if (!result.equals("")) {
			String mResult = "";
			if (result.startsWith("\ufeff")) {
				mResult = result.substring(1);
			} else {
				mResult = result;
			}
			try {
				JSONObject jsonObject = new JSONObject(mResult);
				if (jsonObject.getString("status").equals("200")) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						Map<String, String> parmas = new LinkedHashMap<>();
						parmas.put("id", sharedPreferences.getString("uid", ""));
						parmas.put("headimg", jsonObject2.getString("thumb"));
						Client.getInstance().getService(
								new MyThreadNew(getActivity(), handler,
										"user/update_headimg", parmas, 3, 1));
					}
				} else {
					loadDismiss();
					toast("网络加载慢，请检查网络");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles the update_headimg reply: on "200" the new URL is saved and posted as MyUserInfo,
	 * which helloEventBus(MyUserInfo) uses to redraw the avatar. Duration 0 equals
	 * Toast.LENGTH_SHORT.
	 */
	private void getImage(String mes) {
		String result = mes;
		if (!result.equals("")) {
			String mResult = "";
			if (result.startsWith("\ufeff")) {
				mResult = result.substring(1);
			} else {
				mResult = result;
			}
			try {
				JSONObject jsonObject = new JSONObject(mResult);
				loadDismiss();
				if (jsonObject.getString("status").equals("200")) {
					JSONObject jsonObject1 = jsonObject.getJSONObject("content");
					sharedPreferences
							.edit()
							.putString("headimg",
									jsonObject1.getString("headimg")).commit();
					EventBus.getDefault().post(
							new MyUserInfo(sharedPreferences.getString(
									"headimg", "")));
					Toast.makeText(getActivity(), "更新成功", 0).show();
				} else if (jsonObject.getString("status").equals("400")) {
					Toast.makeText(getActivity(), "更新失败", 0).show();
				} else if (jsonObject.getString("status").equals("network")) {
					Toast.makeText(getActivity(), "网络加载慢，请检查网络", 0).show();
				}


			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Refreshes user info on every resume while logged in; the reply goes through judgeresult to
	 * refreshInfo.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (sharedPreferences.getString("islogin", "").equals("login")) {
			Client.getInstance().getService(
					new MyThreadNew(getActivity(), handler, "user/user_info",
							"id=" + sharedPreferences.getString("uid", ""), 1,
							0));
		}
	}




	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Code 1 comes from the camera button, which asks for CAMERA then WRITE_EXTERNAL_STORAGE
		// in that order; both must be granted to open the camera, otherwise nothing happens.
		if (requestCode == 1) {// photo
			if (permissions[0].equals(Manifest.permission.CAMERA)
					&& permissions[1].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				takePhoto();
			}
		}

		// Code 2 comes from the album button and needs only storage access.
		if (requestCode == 2 ){//photo
			if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				selectorPhoto();
			}
		}
	}




	/**
	 * Opens the album picker for a head image with room for one picture; it is started without a
	 * result, so nothing returns to onActivityResult.
	 */
	private void selectorPhoto(){

		Intent intent = new Intent (
				getActivity(),
				ImageBucketChooseActivity.class).putExtra("type", "headimage").putExtra("can_add_image_size", 1);
		startActivity(intent);

	}





	@Override
	public void onHiddenChanged(boolean hidden) {

		super.onHiddenChanged(hidden);

		// Re-checks VIP status each time the fragment is shown again.
		if (!hidden){

			isVipData();

		}

	}


	/**
	 * Full-screen photo source popup with camera, album and cancel buttons; the constructor shows
	 * it at once at the bottom of parent.
	 */
	public class PopupWindows extends PopupWindow {
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.image_popupwindow, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setFocusable(true);
			setOutsideTouchable(true);
			// Color 0 gives a fully transparent background behind the popup content.
			ColorDrawable dw = new ColorDrawable(0);
			setBackgroundDrawable(dw);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			RelativeLayout parent_window = (RelativeLayout) view
					.findViewById(R.id.parent_window);
			// Tapping the backdrop closes the popup.
			parent_window.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {


					int hasWriteContactsPermission = ContextCompat.checkSelfPermission(getActivity(),
							Manifest.permission.CAMERA);
					int hasWriteContactsPermission2 = ContextCompat.checkSelfPermission(getActivity(),
							Manifest.permission.WRITE_EXTERNAL_STORAGE);

					// Opens the camera only with both permissions; if either is missing both are
					// requested with code 1, and the popup closes either way.
					if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED && hasWriteContactsPermission2 == PackageManager.PERMISSION_GRANTED) {
						takePhoto();
					} else {

						My_F.this.requestPermissions(new String[] {Manifest.permission.CAMERA,
								Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
					}

					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					int hasWriteContactsPermission = ContextCompat.checkSelfPermission(getActivity(),
							Manifest.permission.WRITE_EXTERNAL_STORAGE);




					// Album access needs only storage; when missing it is requested with code 2.
					if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {

						selectorPhoto();

					} else {
						My_F.this.requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
					}

					dismiss();
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

}
