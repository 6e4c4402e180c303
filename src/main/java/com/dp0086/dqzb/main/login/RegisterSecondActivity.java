/*
 * Runs the second registration step: the phone number arrives as the "mobile" intent extra, and
 * the user enters an SMS code, a password twice and an optional invite code, which are posted to
 * "user/register". Network calls go through Client and MyThreadNew with this activity's handler,
 * and each reply comes back as a handler message whose what code picks the parser: 1 for
 * registration, 2 for sending a code and 4 for the service phone lookup. Countdown ticks arrive as
 * code 3 from a TimeThread, which locks the resend button for about 60 seconds. The shared
 * volatile timeGeneration counter lets a newer countdown, or onDestroy, cancel an older one. Text
 * watchers and focus listeners keep the register button colour, the clear icons and the inline
 * password checks in step with the fields.
 */
package com.dp0086.dqzb.main.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.bean.ServerPhoneBean;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.ToolUtils;
import com.dp0086.dqzb.util.togglebutton.ToggleButton;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSecondActivity extends CommentActivity implements
		TextWatcher, OnClickListener {
	private LinearLayout ll_registersecond;
	private EditText registersecond_captcha, registersecond_password,
			registersecond_passwordagain, register_invitecode;
	private ImageView registersecond_captcha_delete,
			registersecond_password_delete, registersecond_passwordagain_delete,
			register_invitecode_delete;
	private Button registersecond_getcaptcha, registersecond_register;
	private TextView registersecond_text,tv_no_msg;
	/**
	 * Set once in initview from the "mobile" intent extra; it is shown on screen, sent with both
	 * the code request and the registration, and copied into the login screen after success.
	 */
	private String mobile;// 手机号
	/**
	 * Flipped by both toggle listeners, so it tracks how many toggles have happened rather than
	 * the state of either field.
	 */
	private Boolean isHidden = true; // 明文、密文切换
	private ToggleButton register_secondpwdselect,
			register_secondnewpwdselect;
	private Handler handler;
	/**
	 * Bumped each time a TimeThread is built and again in onDestroy; a countdown keeps running and
	 * its ticks are shown only while the value still equals the one it took at construction.
	 */
	private volatile int timeGeneration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registersecond);
		MyApplication.getInstance().addActivity(this);
		setTitle("注册");
		// Runs on the thread that creates the activity, so all view updates for network replies
		// and countdown ticks happen here and not on the worker threads.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					judgeresult(msg.obj.toString());
					break;
				case 2:// 获取验证码
					getcode(msg.obj.toString());
					break;
				case 3:
					// A tick from a superseded countdown is dropped, so two loops never fight over
					// the button label.
					if (msg.arg2 != timeGeneration) {
						break;
					}
					// Zero is the last tick. The button is then restyled as active and given a
					// listener that requests a new code and starts a fresh countdown right away,
					// which also cancels any older loop.
					if (msg.arg1 == 0) {
						registersecond_getcaptcha.setText("重新获取");
						registersecond_getcaptcha
								.setBackgroundResource(R.drawable.login_btn_bg);
						registersecond_getcaptcha.setTextColor(getResources()
								.getColor(R.color.white));
						registersecond_getcaptcha
								.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										Client.getInstance()
												.getService(
														new MyThreadNew(
																RegisterSecondActivity.this,
																handler,
																"base/send_msg",
																"mobile="
																		+ getIntent()
																				.getStringExtra(
																						"mobile")
																		+ "&ciphertext="
																		+ ToolUtils.getParam(getIntent()
																				.getStringExtra(
																						"mobile")),
																2, 0));
										new Thread(new TimeThread()).start();
									}
								});
					} else {
						// For example, arg1 = 42 shows "倒计时（42s)". The grey style and the empty
						// listener keep repeated code requests from being sent during the
						// countdown.
						registersecond_getcaptcha.setText("倒计时（" + msg.arg1
								+ "s)");
						registersecond_getcaptcha
								.setBackgroundResource(R.drawable.login_btn_unbg);
						registersecond_getcaptcha.setTextColor(getResources()
								.getColor(R.color.button_gray_text));
						registersecond_getcaptcha
								.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										// 倒计时期间不响应点击
									}
								});
					}
					break;
				case 4:
					getServiceNum(msg.obj.toString());
					break;
				}
			}
		};
		// The order matters: initview looks up every view and reads mobile, and initdate and
		// initlistener then use them.
		initview();
		initdate();
		initlistener();
	}

	public void initview() {
		ll_registersecond = (LinearLayout) findViewById(R.id.ll_registersecond);
		registersecond_captcha_delete = (ImageView) findViewById(R.id.registersecond_captcha_delete);
		registersecond_password_delete = (ImageView) findViewById(R.id.registersecond_password_delete);
		registersecond_passwordagain_delete = (ImageView) findViewById(R.id.registersecond_passwordagain_delete);
		register_invitecode_delete = (ImageView) findViewById(R.id.register_invitecode_delete);
		registersecond_captcha_delete.setOnClickListener(this);
		registersecond_password_delete.setOnClickListener(this);
		registersecond_passwordagain_delete.setOnClickListener(this);
		register_invitecode_delete.setOnClickListener(this);
		registersecond_text = (TextView) findViewById(R.id.registersecond_text);
		tv_no_msg = (TextView) findViewById(R.id.tv_no_msg);
		tv_no_msg.setOnClickListener(this);

		registersecond_captcha = (EditText) findViewById(R.id.registersecond_captcha);
		registersecond_password = (EditText) findViewById(R.id.registersecond_password);
		registersecond_passwordagain = (EditText) findViewById(R.id.registersecond_passwordagain);
		registersecond_getcaptcha = (Button) findViewById(R.id.registersecond_getcaptcha);
		registersecond_register = (Button) findViewById(R.id.registersecond_register);
		registersecond_register.setOnClickListener(this);
		register_secondpwdselect = (ToggleButton) findViewById(R.id.register_secondpwdselect);
		register_secondnewpwdselect = (ToggleButton) findViewById(R.id.register_secondnewpwdselect);
		register_invitecode = (EditText) findViewById(R.id.register_invitecode);
		registersecond_captcha.addTextChangedListener(this);
		registersecond_password.addTextChangedListener(this);
		registersecond_passwordagain.addTextChangedListener(this);
		register_invitecode.addTextChangedListener(this);
		mobile = getIntent().getStringExtra("mobile");
		// Makes the container take focus on any touch, which pulls focus out of the edit texts and
		// so fires their focus-loss checks below. Returning false lets the touch continue to other
		// handlers.
		ll_registersecond.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				ll_registersecond.setFocusable(true);// 获取焦点
				ll_registersecond.setFocusableInTouchMode(true);// 通过触屏模式获取焦点
				ll_registersecond.requestFocus();
				return false;
			}
		});
		registersecond_password
				.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Runs only when the field loses focus and is non-empty. A 5- or
						// 21-character password shows the length hint; the submit check in onClick
						// repeats the same 6 to 20 rule.
						if (!hasFocus) {
							ToolUtils
									.closeInputMethod(
											RegisterSecondActivity.this,
											registersecond_password);
							if (!registersecond_password.getText().toString()
									.equals("")) {
								if (registersecond_password.getText()
										.toString().length() < 6
										|| registersecond_password.getText()
												.toString().length() > 20) {
									toast("请输入6-20位密码");
								}
							}
						}

					}
				});
		registersecond_passwordagain
				.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							ToolUtils
									.closeInputMethod(
											RegisterSecondActivity.this,
											registersecond_passwordagain);
							// Compares the two raw texts without trimming, so "abc123" and "abc123
							// " count as different.
							if (!registersecond_passwordagain.getText()
									.toString().equals("")) {
								if (!registersecond_password.getText()
										.toString()
										.equals(registersecond_passwordagain
												.getText().toString())) {
									toast("两次输入的密码不一致，请重新输入");
								}
							}
						}

					}
				});

	}

	public void initdate() {
		// The register button starts grey because all fields are empty.
		registersecond_register.setBackgroundResource(R.drawable.login_btn_unbg);
		registersecond_text.setText(mobile);
		// Starts the first countdown as soon as the screen opens, so the resend button is locked
		// from the start.
		new Thread(new TimeThread()).start();
	}

	public void initlistener() {
		register_secondpwdselect
				.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
					@Override
					public void onToggle(boolean on) { // on是当前状态
						// on means plain text. The cursor is then put after the last character so
						// typing continues at the end of the password.
						if (on) { // 明文
							registersecond_password
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
						} else { // 密文
							registersecond_password
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
						}
						isHidden = !isHidden; // 切换密码的状态
						registersecond_password.postInvalidate(); // 刷新编辑框
						CharSequence charSequence = registersecond_password
								.getText();
						if (charSequence instanceof Spannable) { // 将光标移到最后
							Spannable spanText = (Spannable) charSequence;
							Selection.setSelection(spanText,
									charSequence.length());
						}
					}
				});

		register_secondnewpwdselect
				.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
					@Override
					public void onToggle(boolean on) { // on是当前状态
						if (on) { // 明文
							registersecond_passwordagain
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
						} else { // 密文
							registersecond_passwordagain
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
						}
						isHidden = !isHidden; // 切换密码的状态
						registersecond_passwordagain.postInvalidate(); // 刷新编辑框
						CharSequence charSequence = registersecond_passwordagain
								.getText();
						if (charSequence instanceof Spannable) { // 将光标移到最后
							Spannable spanText = (Spannable) charSequence;
							Selection.setSelection(spanText,
									charSequence.length());
						}
					}
				});
		// This first listener only sends the request. The countdown starts in getcode when the
		// reply has status "200", and later the tick handler replaces this listener with its own.
		registersecond_getcaptcha.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The number passed as the fifth argument (2) matches the handler case that
				// receives the reply.
				Client.getInstance().getService(
						new MyThreadNew(RegisterSecondActivity.this, handler,
								"base/send_msg", "mobile=" + mobile
										+ "&ciphertext="
										+ ToolUtils.getParam(mobile), 2, 0));
			}
		});
	}

	/**
	 * 注册
	 */
	public void judgeresult(String json) {
		// An empty reply is ignored entirely. A leading byte order mark is removed first because
		// JSONObject would not parse it.
		if (!json.equals("")) {
			if (json.startsWith("\ufeff")) {
				json = json.substring(1);
			}
			JSONObject jsonobject;
			try {
				jsonobject = new JSONObject(json);
				// Dismissed once the reply parses; on JSONException the catch below dismisses the
				// progress shown in onClick.
				loadDismiss();
				// On success this uses the static RegisterFirstActivity and LoginActivity
				// instances, so both must still exist. It closes the first step, puts the phone
				// number into the login form, clears and focuses its password field, and then
				// closes this screen.
				if (jsonobject.getString("status").equals("200")) {
					RegisterFirstActivity.registerfirstactivity.finish();
					showToast(RegisterSecondActivity.this, "注册成功",
							R.drawable.success_register);
					EditText login_phone = (EditText) LoginActivity.loginactivity
							.findViewById(R.id.login_phone);// 获取登录界面控件
					EditText login_password = (EditText) LoginActivity.loginactivity
							.findViewById(R.id.login_password);
					login_phone.setText(mobile);
					login_password.setText("");
					login_password.setFocusable(true);
					login_password.setFocusableInTouchMode(true);
					login_password.requestFocus();
					finish();

				} else if (jsonobject.getString("status").equals("400")) {
					// A status of "400" shows the server's msg; the invite code error gets its own
					// icon toast. Any other status leaves the screen unchanged apart from the
					// dismissed progress.
					if(jsonobject.getString("msg")!=null){
						if (jsonobject.getString("msg").equals("邀请码错误")) {
							showToast(this, "邀请码错误!", R.drawable.error_yanzhengma);
						} else {
							toast(jsonobject.getString("msg"));
						}
					}
				}else if(jsonobject.getString("status").equals("network")){
					Toast.makeText(RegisterSecondActivity.this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				loadDismiss();
				toast("注册失败，请稍后重试");
			}
		}

	}

	/**
	 * 获取验证码
	 */
	public void getcode(String json) {
		// Only status "200" starts the countdown; any other status shows a failure toast and keeps
		// the resend button clickable.
		if (!json.equals("")) {
			if (json.startsWith("\ufeff")) {
				json = json.substring(1);
			}
			JSONObject jsonobject;
			try {
				jsonobject = new JSONObject(json);
				if (jsonobject.getString("status").equals("200")) {
					toast("发送验证码成功");
					new Thread(new TimeThread()).start();
				} else {
					Toast.makeText(RegisterSecondActivity.this, "获取验证码失败",
							Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only the code and the two passwords decide the colour; the invite code is optional. The
		// colour changes only the look, and clicks are still checked in onClick.
		if (registersecond_captcha.getText().toString().equals("")
				|| registersecond_password.getText().toString().equals("")
				|| registersecond_passwordagain.getText().toString().equals("")) {
			registersecond_register
					.setBackgroundResource(R.drawable.login_btn_unbg);
			registersecond_register.setTextColor(getResources().getColor(
					R.color.button_gray_text));
		} else {
			registersecond_register
					.setBackgroundResource(R.drawable.login_btn_bg);
			registersecond_register.setTextColor(getResources().getColor(
					R.color.white));
		}
	}

	/**
	 * The captcha, the two password fields and the invite code have this watcher, so every clear
	 * icon is refreshed when any of those four changes.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// 是否显示清除按钮
		ToolUtils.isShowDelete(registersecond_captcha,
				registersecond_captcha_delete);
		ToolUtils.isShowDelete(registersecond_password,
				registersecond_password_delete);
		ToolUtils.isShowDelete(registersecond_passwordagain,
				registersecond_passwordagain_delete);
		ToolUtils.isShowDelete(register_invitecode,
				register_invitecode_delete);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registersecond_register:
			// With any required field empty the click does nothing. The checks then run in order
			// and stop at the first failure: an invite code longer than 11 characters after
			// trimming, a trimmed code whose length is not 6 (for example "12345 " trims to 5), a
			// password outside 6 to 20 characters, and finally mismatched passwords.
			if (registersecond_captcha.getText().toString().equals("")
					|| registersecond_password.getText().toString().equals("")
					|| registersecond_passwordagain.getText().toString()
							.equals("")) {
			} else {
				if(register_invitecode.getText().toString().trim().length()>11){
					showToast(RegisterSecondActivity.this, "邀请码错误!", R.drawable.error_yanzhengma);
					break;
				}
				if (registersecond_captcha.getText().toString().trim().length() != 6) {
					toast("请输入正确的验证码");
					break;
				}
				if (registersecond_password.getText().toString().length() < 6
						|| registersecond_password.getText().toString()
								.length() > 20) {
					toast("请输入6-20位密码");
					break;
				}
				if (!registersecond_password
						.getText()
						.toString()
						.equals(registersecond_passwordagain.getText()
								.toString())) {
					toast("两次输入的密码不一致，请重新输入");
					break;
				}
				try {
					// The password and code are sent as typed. An empty invite code is sent as an
					// empty string.
					Map<String, String> params = new HashMap<String, String>();
					params.put("mobile", mobile);
					params.put("password", registersecond_password.getText()
							.toString());
					params.put("code", registersecond_captcha.getText()
							.toString());
					params.put("invitationcode",""+register_invitecode.getText().toString());
					Client.getInstance().getService(
							new MyThreadNew(RegisterSecondActivity.this,
									handler, "user/register", params, 1, 1));
					// The progress shown here is dismissed in judgeresult when the what = 1 reply
					// arrives.
					loadProgress();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.registersecond_captcha_delete:
			registersecond_captcha.setText("");
			break;
		case R.id.registersecond_password_delete:
			registersecond_password.setText("");
			break;
		case R.id.registersecond_passwordagain_delete:
			registersecond_passwordagain.setText("");
			break;
		case R.id.register_invitecode_delete:
			register_invitecode.setText("");
			break;
		case R.id.tv_no_msg:
			// Asks for the platform service number. The reply comes back as case 4 and is handled
			// in getServiceNum.
			Client.getInstance().getService(
					new MyThreadNew(RegisterSecondActivity.this, handler,
							"base/get_service_phone", "", 4, 0));
			break;
		default:
			break;
		}

	}


	/**
	 * The reply is parsed twice: JSONObject reads status, then Gson maps the whole text onto
	 * ServerPhoneBean. Commond_Dialog is built only when platform_phone is present and non-empty.
	 */
	private void getServiceNum(String json) {
		if (!json.equals("")) {
			if (json.startsWith("\ufeff")) {
				json = json.substring(1);
			}
			JSONObject jsonobject = null;
			try {
				jsonobject = new JSONObject(json);
				if (jsonobject.getString("status").equals("200")) {
					Gson gson = new Gson();
					ServerPhoneBean serverPhoneBean = gson.fromJson(json,
							ServerPhoneBean.class);
					if(serverPhoneBean.getData().getPlatform_phone()!=null && !serverPhoneBean.getData().getPlatform_phone().equals(""))
					{
						new Commond_Dialog(RegisterSecondActivity.this,serverPhoneBean.getData().getPlatform_phone());
					}
				} else {
					// "400" and "network" each get their own toast. Any other non-200 status is
					// ignored.
					if (jsonobject.getString("status").equals("400")) {
						Toast.makeText(RegisterSecondActivity.this,
								"获取信息失败,请稍后重试", Toast.LENGTH_SHORT).show();
					}else if (jsonobject.getString("status").equals("network")) {
						Toast.makeText(RegisterSecondActivity.this,
								"网络没有连接，请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Runs off the UI thread and touches views only through handler messages. Each run lasts about
	 * 60 seconds. Starting it again stops any earlier run, whose ticks are then ignored.
	 */
	public class TimeThread implements Runnable {
		/**
		 * The field initializer runs when the object is built, on the caller's thread, so making a
		 * new TimeThread cancels any earlier loop even before this one starts.
		 */
		private final int generation = ++timeGeneration;
		public void run() {
			// The counter is decremented before each one-second sleep. The first message carries
			// 59 after about one second, and the last carries 0 after about 60 seconds, which
			// unlocks the button.
			int i = 60;
			// A loop that has been superseded sees the changed generation and exits after its
			// current sleep.
			while (i > 0 && generation == timeGeneration) {
				i--;
				try {
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = 3;
					msg.arg1 = i;
					msg.arg2 = generation;
					handler.sendMessage(msg);
				} catch (Exception e) {

				}
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired here and in onPause under the same page name, so the
		// analytics record covers the time this screen is visible.
		MobclickAgent.onPageStart("RegisterSecondActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegisterSecondActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any running countdown after its current sleep and makes its already queued ticks
		// be dropped by the handler.
		timeGeneration++;
		MyApplication.getInstance().removeActivity(this);
	}

}
