/*
 * First registration step: the user types a mobile number and ticks the terms checkbox, and the
 * next button sends user/check_phone. That reply reaches handler case 1 and judgeresult, where
 * status 200 sends base/send_msg. Its reply reaches case 2 and getcode, which on 200 opens
 * RegisterSecondActivity with the number in the mobile extra. The next button's look is recomputed
 * from both inputs by onTextChanged and onCheckedChanged. The static registerfirstactivity points
 * at the live instance from onCreate until onDestroy.
 */
package com.dp0086.dqzb.main.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.JudgeNumber;
import com.dp0086.dqzb.util.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFirstActivity extends CommentActivity implements TextWatcher, CompoundButton.OnCheckedChangeListener,View.OnClickListener {

	private EditText registerfirst_phone;
	private Button registerfirst_next;
	private TextView registerfirst_text;//我已阅读并同意
	private LinearLayout ll_register;//根布局
	private CheckBox register_checkbox;
	private ImageView registerfirst_delete;//删除按钮
	private TextView registerfirst_textsecond;//用户服务条款
	/**
	 * Holds the number captured when the code request is sent, so later edits to the field do not
	 * change what getcode passes on.
	 */
	private String sentMobile;

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at that instance, so
	 * destroying an older instance does not clear a newer one.
	 */
	public static	Activity	registerfirstactivity	=	null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registerfirst);
		MyApplication.getInstance().addActivity(this);
		registerfirstactivity	=	this;
		
		iniview();
		inidate();
	}

	//设置监听
	private void iniview() {
		ll_register = (LinearLayout) findViewById(R.id.ll_register);
		registerfirst_phone = (EditText) findViewById(R.id.registerfirst_phone);//输入手机号
		registerfirst_text = (TextView) findViewById(R.id.registerfirst_text);
		registerfirst_next = (Button) findViewById(R.id.registerfirst_next);
		registerfirst_next.setOnClickListener(this);
		registerfirst_textsecond = (TextView) findViewById(R.id.registerfirst_textsecond);
		registerfirst_textsecond.setOnClickListener(this);
		register_checkbox = (CheckBox) findViewById(R.id.register_checkbox);
		registerfirst_delete = (ImageView) findViewById(R.id.registerfirst_delete);
		registerfirst_delete.setOnClickListener(this);

		registerfirst_phone.addTextChangedListener(this);
		register_checkbox.setOnCheckedChangeListener(this);

		// Touching the root takes focus away from the phone field, which fires its focus listener
		// below to hide the keyboard and check the number. Returning false leaves the touch
		// unconsumed.
		ll_register.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ll_register.setFocusable(true);
				ll_register.setFocusableInTouchMode(true);
				ll_register.requestFocus();
				return false;
			}
		});

		registerfirst_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 焦点消失
				if (hasFocus == false) {
					ToolUtils.closeInputMethod(RegisterFirstActivity.this, registerfirst_phone);
					// An empty field gets no warning; only a non-empty invalid number is reported.
					if (!registerfirst_phone.getText().toString().equals("")
							&& !JudgeNumber.isMobileNO(registerfirst_phone.getText().toString())) {
						toast("请输入正确的手机号码");
					}
				}
			}
		});
	}

	private void inidate() {
		setTitle("注册");
		registerfirst_text.setText("我已阅读并同意");
		// The grey background is only appearance: the button stays clickable, and onClick rechecks
		// the checkbox and the number itself.
		registerfirst_next.setBackgroundResource(R.drawable.login_btn_unbg);
	}

	// 点击事件
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registerfirst_delete:
			registerfirst_phone.setText("");
			break;
		case R.id.registerfirst_next:// 下一步
			// With the box unticked or the field empty, the tap does nothing and shows no message.
			if (register_checkbox.isChecked()) {
				if (!TextUtils.isEmpty(registerfirst_phone.getText().toString())) {
					if (JudgeNumber.isMobileNO(registerfirst_phone.getText().toString())) {
						Client.getInstance().getService(
								new MyThreadNew(this, handler, "user/check_phone",
										"mobile=" + registerfirst_phone.getText().toString(), 1, 0));
						// The progress dialog is closed in judgeresult or getcode once a non-empty
						// reply arrives.
						loadProgress();
					} else {
						toast("请输入正确的手机号码");
					}
				}
			}
			break;
		case R.id.registerfirst_textsecond:// 用户协议
			startActivity(AgreeClauseActivity.class);
			break;
		}
	}

	/**
	 * Case 1 receives the user/check_phone reply and case 2 the base/send_msg reply, matching the
	 * codes passed to MyThreadNew.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 手机号校验结果
				judgeresult(msg.obj.toString());
				break;
			case 2:
				getcode(msg.obj.toString());
				break;
			default:
				break;
			}
		};
	};
	
	// 结果判断
	public void judgeresult(String str){
		// An empty reply is ignored, and a leading byte order mark is stripped because JSONObject
		// would not parse it.
		if(!str.equals("")){
			// 判断字符串是否以BOM开头
			String resultStr = "";
			if(str.startsWith("\ufeff")){
				resultStr = str.substring(1);
			}else{
				resultStr = str;
			}
			try {
				JSONObject jsonall = new JSONObject(resultStr);
				// The dialog closes as soon as the reply parses, before the status is read. The
				// catch below also covers a 400 reply without msg.
				loadDismiss();
				String status = jsonall.getString("status");
				// For {"status":"400","msg":"..."} the server's msg is shown, and "network" gets
				// the offline message. Any other status only closes the dialog.
				if (status.equals("200")) {
					// 手机号可用，发送验证码
					sentMobile = registerfirst_phone.getText().toString();
					// The ciphertext is computed by ToolUtils.getParam from the same number that
					// is sent.
					Client.getInstance().getService(
							new MyThreadNew(this, handler, "base/send_msg",
									"mobile="+sentMobile+"&ciphertext="+ ToolUtils.getParam(sentMobile) , 2, 0));
				}else if (status.equals("400")) {
					toast(jsonall.getString("msg"));
				}else if (status.equals("network")) {
					toast("网络没有连接，请检查网络");
				}
			}catch(Exception e){
				e.printStackTrace();
				loadDismiss();
				toast("获取验证码失败");
			}
		}
	}

	/**
	 * Follows judgeresult's steps for the base/send_msg reply, but a 400 shows a fixed failure
	 * message instead of the server's msg.
	 */
	public void getcode(String str){
		if(!str.equals("")){
			// 判断字符串是否以BOM开头
			String resultStr = "";
			if(str.startsWith("\ufeff")){
				resultStr = str.substring(1);
			}else{
				resultStr = str;
			}
			try {
				JSONObject jsonall = new JSONObject(resultStr);
				loadDismiss();
				String status = jsonall.getString("status");
				if (status.equals("200")) {
					//验证码发送成功，进入下一步
					Intent intent =	new Intent(this, RegisterSecondActivity.class);
					// The mobile extra is the number the code was sent to. The next screen
					// depends on it.
					intent.putExtra("mobile", sentMobile);
					startActivity(intent);
					toast("发送验证码成功");
				}else if (status.equals("400")) {
					toast("获取验证码失败");
				}else if (status.equals("network")) {
					toast("网络没有连接，请检查网络");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				loadDismiss();
				toast("获取验证码失败");
			}
		}
	}
	
	//手机号输入框文本改变监听
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	//手机号输入框文本改变监听
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count){
		// Reads the field rather than s and trims it, so "   " counts as empty. The button is
		// highlighted only when the number has a non-space character and the box is ticked.
		if (registerfirst_phone.getText().toString().trim().equals("")|| !register_checkbox.isChecked()) {
			registerfirst_next.setBackgroundResource(R.drawable.login_btn_unbg);
			registerfirst_next.setTextColor(getResources().getColor(R.color.button_gray_text));
		} else {
			registerfirst_next.setBackgroundResource(R.drawable.login_btn_bg);
			registerfirst_next.setTextColor(getResources().getColor(R.color.white));
		}
	}

	//手机号输入框文本改变监听
	@Override
	public void afterTextChanged(Editable s) {
		// Uses the untrimmed length, so a field holding only spaces still shows the delete icon.
		if (s.length() == 0) {
			registerfirst_delete.setVisibility(View.GONE);
		}else {
			registerfirst_delete.setVisibility(View.VISIBLE);
		}
	}

	//CheckBox点击监听
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Applies the same rule as onTextChanged, so whichever input changes last, the button look
		// agrees with both.
		if (register_checkbox.isChecked() && !registerfirst_phone.getText().toString().trim().equals("")) {
			registerfirst_next.setBackgroundResource(R.drawable.login_btn_bg);
			registerfirst_next.setTextColor(getResources().getColor(R.color.white));
		}else {
			registerfirst_next.setBackgroundResource(R.drawable.login_btn_unbg);
			registerfirst_next.setTextColor(getResources().getColor(R.color.button_gray_text));
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RegisterFirstActivity");  
		MobclickAgent.onResume(this);

	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegisterFirstActivity"); 
		MobclickAgent.onPause(this);
	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
		if (registerfirstactivity == this) {
			registerfirstactivity = null;
		}
	}
}
