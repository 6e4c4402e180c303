/*
 * Runs a screen where the user sets a login password, or sets, changes or resets a payment
 * password, after confirming with an SMS code sent to the stored mobile number. The "pay" intent
 * extra picks the mode: "pay" means reset, "notpay" means login password, and anything else means
 * payment password set or change, depending on the stored "cash_password" flag. Requests go
 * through Client with the activity's handler. Replies come back to that handler and are routed by
 * msg.what, and a countdown thread posts ticks to the same handler. On success the screen updates
 * preference flags, posts a WithDrawStatus event, returns RESULT_OK with "update"="yes" and
 * finishes.
 */
package com.dp0086.dqzb.my.setting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.util.eventbus.WithDrawStatus;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.ToolUtils;
import com.dp0086.dqzb.util.togglebutton.ToggleButton;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own TextWatcher, so all three input fields share onTextChanged, which recolors the
 * commit button.
 */
public class SettingWithDrawPassword extends CommentActivity implements TextWatcher{
	private TextView withdraw_settingpsd_phone;
	private Button withdraw_btn_getcaptcha;
	private TextView withdraw_btn_commit;
	private EditText withdraw_et_captcha;
	private EditText withdraw_et_settingpsd_password;
	private EditText withdraw_et_settingpsd_passwordagain;
	private LinearLayout ll_settingpassword;
	private TextView settingpsd_text;
	private ToggleButton withdraw_password_selected;
	private ToggleButton withdraw_passwordagain_selected;
	/**
	 * Built in onCreate on the main thread. Every request reply and every countdown tick is
	 * delivered here, so all view updates run on that thread.
	 */
	private Handler handler;
	private SharedPreferences sharedPreferences;
	private Boolean isHidden = true;
	/**
	 * Set from the "pay" extra in initData, or to "" when the extra is absent. It is never null
	 * after that, which the equals calls on it in listeners, onKeyDown and the result handlers
	 * rely on.
	 */
	private String pay;
	private DeleteDialog hintDialog;
	private ScrollView scroll_psd;
	/**
	 * At most one countdown runs at a time, because startTimeThread only creates a thread when
	 * none is alive; onDestroy interrupts it.
	 */
	private Thread timeThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_withraw_settingpassword);
		sharedPreferences = MyContext.getInstance().getSharedPreferences();
		// Routes by what: 0 is the SMS code reply, 1 the login password reply, 2 the payment
		// password reply, 6 the receive_msg reply, and 3 a countdown tick. The codes passed to
		// MyThreadNew below match these cases.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					getcode(msg.obj.toString());
					break;
				case 1:
					getResult(msg.obj.toString());
					break;
				case 2:
					getResult1(msg.obj.toString());
					break;
				case 6:
					getMsg(msg.obj.toString());
					break;
				case 3:
					// arg1 reaches 0 on the last tick, 60 seconds after the countdown starts. The
					// button is then restored, and its new listener resends the code and starts
					// the countdown at once, without waiting for the reply.
					if(msg.arg1 == 0){
						withdraw_btn_getcaptcha.setText("重新获取");
						withdraw_btn_getcaptcha.setBackgroundResource(R.drawable.login_btn_bg);
						withdraw_btn_getcaptcha.setTextColor(getResources().getColor(R.color.white));
						withdraw_btn_getcaptcha.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Client.getInstance().getService(new MyThreadNew(SettingWithDrawPassword.this,handler, "base/send_msg",
				                          "mobile="+sharedPreferences.getString("mobile", "")+"&ciphertext="
				                                        +ToolUtils.getParam(sharedPreferences.getString("mobile", "")), 0,0));
				                // Starting here means the startTimeThread call in getcode after a
				                // 200 reply finds the thread alive and does nothing, so no second
				                // countdown runs.
				                startTimeThread();
				                loadProgress();
							}
						});
					}else{
						// While counting, taps are absorbed by an empty listener rather than by
						// disabling the button. For example, arg1 = 42 shows the remaining 42
						// seconds.
						withdraw_btn_getcaptcha.setText("倒计时（"+ msg.arg1+"s)");
						withdraw_btn_getcaptcha.setBackgroundResource(R.drawable.login_btn_unbg);
						withdraw_btn_getcaptcha.setTextColor(getResources().getColor(R.color.button_gray_text));
						withdraw_btn_getcaptcha.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
							}
						});
					}
					break;
				default:
					break;
				}
			}
		};
		// Order matters: initView must bind the views before initData writes to them, and initData
		// sets pay and calls setTitle, which attaches the back-arrow listener.
		initView();
		initData();
		initListenr();
	}

	private void initView() {
		scroll_psd = (ScrollView)findViewById(R.id.scroll_psd);
		withdraw_settingpsd_phone = (TextView) findViewById(R.id.withdraw_settingpsd_phone);
		settingpsd_text = (TextView) findViewById(R.id.settingpsd_text);
		withdraw_et_captcha = (EditText) findViewById(R.id.withdraw_et_captcha);
		withdraw_et_settingpsd_password = (EditText) findViewById(R.id.withdraw_et_settingpsd_password);
		withdraw_et_settingpsd_passwordagain = (EditText) findViewById(R.id.withdraw_et_settingpsd_passwordagain);
		withdraw_btn_getcaptcha = (Button) findViewById(R.id.withdraw_btn_getcaptcha);
		withdraw_btn_commit = (TextView) findViewById(R.id.withdraw_btn_commit);
		withdraw_password_selected = (ToggleButton) findViewById(R.id.withdraw_password_selected);
		withdraw_passwordagain_selected = (ToggleButton) findViewById(R.id.withdraw_passwordagain_selected);
		ll_settingpassword = (LinearLayout) findViewById(R.id.ll_settingpassword);
		withdraw_et_captcha.addTextChangedListener(this);
		withdraw_et_settingpsd_password.addTextChangedListener(this);
		withdraw_et_settingpsd_passwordagain.addTextChangedListener(this);
		// Losing focus closes the keyboard. The two password fields also warn early on bad input,
		// but the commit listener repeats every check, so these toasts never block anything.
		withdraw_et_captcha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					ToolUtils.closeInputMethod(SettingWithDrawPassword.this, withdraw_et_captcha);
				}
			}
		});
		withdraw_et_settingpsd_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					ToolUtils.closeInputMethod(SettingWithDrawPassword.this, withdraw_et_settingpsd_password);
					if(!withdraw_et_settingpsd_password.getText().toString().trim().equals("")){
						if(pay.equals("notpay")){
							// Only the trimmed length is checked. In "notpay" mode 6 to 20
							// characters pass, so a 5-character entry warns; in any other mode
							// exactly 6 is required, so "12345" or a 7-character entry warns.
							if(withdraw_et_settingpsd_password.getText().toString().trim().length()>20||withdraw_et_settingpsd_password.getText().toString().trim().length()<6){
								Toast.makeText(SettingWithDrawPassword.this, "请输入6-20位密码", Toast.LENGTH_SHORT).show();
							}
						}else{
							if(withdraw_et_settingpsd_password.getText().toString().trim().length()>6||withdraw_et_settingpsd_password.getText().toString().trim().length()<6){
								Toast.makeText(SettingWithDrawPassword.this, "请输入6位数字的支付密码", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
		});
		withdraw_et_settingpsd_passwordagain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					ToolUtils.closeInputMethod(SettingWithDrawPassword.this, withdraw_et_settingpsd_passwordagain);
					if(!withdraw_et_settingpsd_passwordagain.getText().toString().trim().equals("")){
						// Compares the untrimmed texts, unlike the blank check above, so "123456 "
						// and "123456" count as different.
						if(!withdraw_et_settingpsd_password.getText().toString().equals(withdraw_et_settingpsd_passwordagain.getText().toString())){
							Toast.makeText(SettingWithDrawPassword.this, "密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}
	@Override
	public void setTitle(String title) {
		super.setTitle(title);
		findViewById(R.id.conversation_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (pay.equals("pay")) {
					hintDialog = new DeleteDialog(SettingWithDrawPassword.this, "温馨提示！", "重置支付密码还未完成，您确定要离开吗？", "确定", false, back);
				}else if (pay.equals("notpay")) {
					hintDialog = new DeleteDialog(SettingWithDrawPassword.this, "温馨提示！", "设置登录密码还未完成，您确定要离开吗？", "确定", false, back);
				}else {
					if (sharedPreferences.getString("cash_password", "").equals("0")) {
						hintDialog = new DeleteDialog(SettingWithDrawPassword.this, "温馨提示！", "设置支付密码还未完成，您确定要离开吗？", "确定", false, back);
					}
					if (sharedPreferences.getString("cash_password", "").equals("1")) {
						hintDialog = new DeleteDialog(SettingWithDrawPassword.this, "温馨提示！", "修改支付密码还未完成，您确定要离开吗？", "确定", false, back);
					}
				}
			}
		});
	}
	/**
	 * Confirm action shared by every leave-confirmation dialog. Finishing leads to onDestroy,
	 * which stops the countdown.
	 */
	private View.OnClickListener back = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When a leave-confirmation dialog is built, the key is consumed; otherwise it goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Cleared first so a dialog from an earlier press cannot make this press count as
			// consumed. For example, with pay "" and no stored "cash_password", it stays null and
			// super handles the key.
			hintDialog = null;
			if (pay.equals("pay")) {
				hintDialog = new DeleteDialog(SettingWithDrawPassword.this, "温馨提示！", "重置支付密码还未完成，您确定要离开吗？", "确定", false, back);
			}else if (pay.equals("notpay")) {
				hintDialog = new DeleteDialog(SettingWithDrawPassword.this, "温馨提示！", "设置登录密码还未完成，您确定要离开吗？", "确定", false, back);
			}else {
				if (sharedPreferences.getString("cash_password", "").equals("0")) {
					hintDialog = new DeleteDialog(SettingWithDrawPassword.this, "温馨提示！", "设置支付密码还未完成，您确定要离开吗？", "确定", false, back);
				}
				if (sharedPreferences.getString("cash_password", "").equals("1")) {
					hintDialog = new DeleteDialog(SettingWithDrawPassword.this, "温馨提示！", "修改支付密码还未完成，您确定要离开吗？", "确定", false, back);
				}
			}
			if (hintDialog != null) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private void initData() {
		// Reading the extra once and substituting "" keeps later equals calls on pay from seeing
		// null.
		if (getIntent().getStringExtra("pay") != null) {
			pay = getIntent().getStringExtra("pay");
		}else {
			pay = "";
		}
		
		withdraw_btn_getcaptcha.setBackgroundResource(R.drawable.login_btn_bg);
		// Masks the middle four digits, e.g. "13812345678" becomes "138****5678"; a shorter stored
		// mobile is not shown.
		String mobile = sharedPreferences.getString("mobile", "");
		if (mobile.length() >= 11) {
			withdraw_settingpsd_phone.setText(mobile.substring(0, 3)+"****"+mobile.substring(7,11));
		}
		if (pay.equals("pay")) {
			setTitle("重置支付密码");
			settingpsd_text.setText("重置支付密码");
		}else if (pay.equals("notpay")) {
			// Only when the stored "password" flag is "0" does the login mode swap title, hints
			// and input type. With any other flag the layout's defaults stay. The text-class
			// password type accepts letters, which the 6-20 character rule allows.
			if(sharedPreferences.getString("password", "").equals("0")){
				setTitle("设置登录密码");
				settingpsd_text.setText("设置登录密码");
				withdraw_et_settingpsd_password.setHint("请输入登录密码（6-20位）");
				withdraw_et_settingpsd_passwordagain.setHint("请确认登录密码");
				withdraw_et_settingpsd_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				withdraw_et_settingpsd_passwordagain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}else {
				// Payment mode picks its title from the flag: "1" means change and "0" means set.
				// Any other value leaves the title unset.
				if (sharedPreferences.getString("cash_password", "").equals("1")) {
					setTitle("修改支付密码");
					settingpsd_text.setText("修改支付密码");
				}else if (sharedPreferences.getString("cash_password", "").equals("0")) {
					setTitle("设置支付密码");
					settingpsd_text.setText("设置支付密码");
				}
		}
	}

	private void initListenr() {
		isShowPsd();
		// The first request does not start the countdown. getcode starts it only when the reply
		// status is "200", unlike the resend listener installed by handler case 3.
		withdraw_btn_getcaptcha.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the stored mobile together with a ciphertext that ToolUtils.getParam
				// derives from that same number. The 0 passed here routes the reply to getcode.
				Client.getInstance().getService(new MyThreadNew(SettingWithDrawPassword.this,handler, "base/send_msg",
                          "mobile="+sharedPreferences.getString("mobile", "")+"&ciphertext="
                                        +ToolUtils.getParam(sharedPreferences.getString("mobile", "")), 0,0));
                loadProgress();
			}
		});
		// Touching the scroll area or the container pulls focus off any edit field, which fires
		// that field's focus listener, closes the keyboard and runs its early checks. Returning
		// false lets scrolling and clicks still proceed.
		scroll_psd.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scroll_psd.setFocusableInTouchMode(true);
				scroll_psd.setFocusable(true);
				scroll_psd.requestFocus();
				return false;
			}
		});
		ll_settingpassword.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ll_settingpassword.setFocusable(true);
				ll_settingpassword.setFocusableInTouchMode(true);
				ll_settingpassword.requestFocus();
				return false;
			}
		});
		withdraw_btn_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing happens and no toast appears unless all three fields are non-blank after
				// trimming. The checks then run in order: length for the mode, then equality, and
				// only then the request.
				if (!withdraw_et_captcha.getText().toString().trim().equals("")&&!withdraw_et_settingpsd_password.getText().toString().trim().equals("")
						&&!withdraw_et_settingpsd_passwordagain.getText().toString().trim().equals("")) {
					if (pay.equals("notpay")) {
						if(withdraw_et_settingpsd_password.getText().toString().trim().length()>20||withdraw_et_settingpsd_password.getText().toString().trim().length()<6){
							Toast.makeText(SettingWithDrawPassword.this, "请输入6-20位密码", Toast.LENGTH_SHORT).show();
							return;
						}
					}else{
						if(withdraw_et_settingpsd_password.getText().toString().trim().length()>6||withdraw_et_settingpsd_password.getText().toString().trim().length()<6){
							Toast.makeText(SettingWithDrawPassword.this, "请输入6位数字的支付密码", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					if(!withdraw_et_settingpsd_password.getText().toString().equals(withdraw_et_settingpsd_passwordagain.getText().toString())){
						Toast.makeText(SettingWithDrawPassword.this, "密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
					}else{
						try {
							// Login password mode sends to user/set_password with code 1; the
							// payment password modes send to user/cash_password with code 2.
							if (pay.equals("notpay")) {
								//设置登录密码
								Map<String, String> params = new HashMap<String, String>();
								// The login password request identifies the user by the stored
								// "uid" and "mobile". The payment branch below sends only the code
								// and the new password.
								params.put("id", sharedPreferences.getString("uid", ""));
								params.put("mobile", sharedPreferences.getString("mobile", ""));
								params.put("code", withdraw_et_captcha.getText().toString());
								params.put("password", withdraw_et_settingpsd_password.getText().toString());
								Client.getInstance().getService(new MyThreadNew(SettingWithDrawPassword.this, handler, "user/set_password", params, 1, 1));
			                    loadProgress();
							}else {
								//设置支付密码
								Map<String, String> params = new HashMap<String, String>();
								params.put("code", withdraw_et_captcha.getText().toString());
								params.put("cash_password",withdraw_et_settingpsd_password.getText().toString());
								// Code 2 routes the reply to getResult1 rather than getResult.
								Client.getInstance().getService(new MyThreadNew(SettingWithDrawPassword.this, handler, "user/cash_password", params, 2, 1));
			                    loadProgress();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
	/**
	 * Each toggle switches only its own field between plain and masked display. The cursor is then
	 * moved back to the end, so after "1234" typing continues at position 4 instead of wherever
	 * the display change left it.
	 */
	private void isShowPsd() {
		withdraw_password_selected.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			
			@Override
			public void onToggle(boolean on) {
				if (on) {
					withdraw_et_settingpsd_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					withdraw_et_settingpsd_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Both toggles flip this same field, so after one toggle on each field it is back
				// to its starting value.
				isHidden = !isHidden;
				withdraw_et_settingpsd_password.postInvalidate();
				CharSequence text = withdraw_et_settingpsd_password.getText();
				if (text instanceof Spannable) {
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
				}
			}
		});
		withdraw_passwordagain_selected.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			
			@Override
			public void onToggle(boolean on) {
				if (on) {
					withdraw_et_settingpsd_passwordagain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					withdraw_et_settingpsd_passwordagain.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				isHidden = !isHidden;
				withdraw_et_settingpsd_passwordagain.postInvalidate();
				CharSequence text = withdraw_et_settingpsd_passwordagain.getText();
				if (text instanceof Spannable) {
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
				}
			}
		});
	}
	/**
	 * 60 倒计时
	 * 
	 */
    public class TimeThread implements Runnable {
		/**
		 * The counter is decremented before each one-second sleep. The first tick arrives after 1
		 * second with arg1 = 59 and the last after 60 seconds with arg1 = 0, which restores the
		 * button.
		 */
		public void run() {
			int i = 60;
			while (i > 0) {
				i--;
				try {
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = 3;
					msg.arg1 = i;
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					// An interrupt from onDestroy ends the loop during the sleep, so no further
					// ticks are queued.
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	// Runs on any edit in any of the three fields. The button is highlighted only when all
    	// three are non-blank after trimming, so a field of spaces counts as empty. This is only
    	// visual; the commit listener does its own checks.
    	if (!withdraw_et_captcha.getText().toString().trim().equals("")&&!withdraw_et_settingpsd_password.getText().toString().trim().equals("")
				&&!withdraw_et_settingpsd_passwordagain.getText().toString().trim().equals("")) {
    		withdraw_btn_commit.setBackgroundResource(R.drawable.login_btn_bg);
    		withdraw_btn_commit.setTextColor(getResources().getColor(R.color.white));
    	}else {
    		withdraw_btn_commit.setBackgroundResource(R.drawable.login_btn_unbg);
    		withdraw_btn_commit.setTextColor(getResources().getColor(R.color.button_gray_text));
		}
    }
    
    
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
		if (timeThread != null) {
			timeThread.interrupt();
		}
		// Drops ticks already queued, so the handler does not update views after destroy. Replies
		// with other what codes are not removed here.
		handler.removeMessages(3);
	}
	private void startTimeThread() {
		// A finished thread is replaced with a new one, while a running one is kept, so taps
		// during a countdown cannot stack timers.
		if (timeThread == null || !timeThread.isAlive()) {
			timeThread = new Thread(new TimeThread());
			timeThread.start();
		}
	}
	/**
	 * Handles the login password reply, routed from handler case 1. An empty string is ignored
	 * entirely. A leading U+FEFF byte order mark is stripped first, because JSONObject would not
	 * parse it.
	 */
	public void getResult(String arg) {
		if (!arg.equals("")) {
			String json = arg;
			if (json.startsWith("\ufeff")) {
				json = json.substring(1);
			}
			try {
				JSONObject jsonObject = new JSONObject(json);
				// Dismissed before the status check, so the progress indicator clears on every
				// reply that parses; an unparseable reply clears it in the catch.
				loadDismiss();
				if (jsonObject.getString("status").equals("200")) {
					// 密码设置完成
					if (pay.equals("pay")) {
						showToast(this, "重置支付密码成功！", R.drawable.register_success);
					}else if (pay.equals("notpay")) {
						// Storing "1" means initData no longer switches to the set-login layout
						// the next time this screen opens.
						sharedPreferences.edit().putString("password", "1").commit();
						toast("设置登录密码成功");
					}else {
						if (sharedPreferences.getString("cash_password", "").equals("0")) {
							toast("设置支付密码成功");
							// The flag is updated before the event is posted, so the
							// WithDrawStatus below carries "1" after a first-time set.
							sharedPreferences.edit().putString("cash_password", "1").commit();
						}else if (sharedPreferences.getString("cash_password", "").equals("1")) {
							toast("修改支付密码成功");
						}
					}
					// 发送事件通知
					EventBus.getDefault().post(new WithDrawStatus(sharedPreferences.getString("cash_password", "")));
					// A caller that started this screen for a result receives RESULT_OK with
					// "update" = "yes". The EventBus post reaches any other subscribers.
					Intent intent = new Intent();
					intent.putExtra("update", "yes");
					setResult(RESULT_OK, intent);
					finish();
				}else if (jsonObject.getString("status").equals("400")) {
					// 提交失败
					String msg = jsonObject.getString("msg");
					toast(msg);
				}else if (jsonObject.getString("status").equals("network")) {
					toast("网络加载慢，请检查网络");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				loadDismiss();
				toast("提交失败");
			}
		}
	}
	/**
	 * Handles the payment password reply, routed from handler case 2. It first forwards the raw
	 * reply text to index/receive_msg under "msg", with code 6 routing that reply to getMsg. It
	 * then processes the reply the same way as getResult.
	 */
	public void getResult1(String arg) {
		if (arg != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("msg", arg);
            Client.getInstance().getService(new MyThreadNew(this, handler, "index/receive_msg", params, 6, 1));
        }
		if (!arg.equals("")) {
			String json = arg;
			if (json.startsWith("\ufeff")) {
				json = json.substring(1);
			}
			try {
				JSONObject jsonObject = new JSONObject(json);
				loadDismiss();
				if (jsonObject.getString("status").equals("200")) {
					// 密码设置完成
					if (pay.equals("pay")) {
						showToast(this, "重置支付密码成功！", R.drawable.register_success);
					}else if (pay.equals("notpay")) {
						sharedPreferences.edit().putString("password", "1").commit();
						toast("设置登录密码成功");
					}else {
						if (sharedPreferences.getString("cash_password", "").equals("0")) {
							toast("设置支付密码成功");
							sharedPreferences.edit().putString("cash_password", "1").commit();
						}else if (sharedPreferences.getString("cash_password", "").equals("1")) {
							toast("修改支付密码成功");
						}
					}
					// 发送事件通知
					EventBus.getDefault().post(new WithDrawStatus(sharedPreferences.getString("cash_password", "")));
					Intent intent = new Intent();
					intent.putExtra("update", "yes");
					setResult(RESULT_OK, intent);
					finish();
				}else if (jsonObject.getString("status").equals("400")) {
					// 提交失败
					String msg = jsonObject.getString("msg");
					toast(msg);
				}else if (jsonObject.getString("status").equals("network")) {
					toast("网络加载慢，请检查网络");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				loadDismiss();
				toast("提交失败");
			}
		}
	}
	public void getMsg(String arg) {
		
		if (!arg.equals("")) {
			String json = arg;
			if (json.startsWith("\ufeff")) {
				json = json.substring(1);
			}
		}
		
	}

	/**
	 * Handles the SMS code reply from handler case 0. Only status "200" starts the 60-second
	 * countdown, so a failed send leaves the button ready to tap again.
	 */
	public void getcode(String arg) {
        if (!arg.equals("")) {
            String json = arg;
            if (json.startsWith("\ufeff")) {
                json = json.substring(1);
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                loadDismiss();
                if (jsonObject.getString("status").equals("200")) {
                    startTimeThread();
                    toast("发送验证码成功");
                } else if (jsonObject.getString("status").equals("400")) {
                    toast("获取验证码失败");
                }else if (jsonObject.getString("status").equals("network")) {
					toast("网络加载慢，请检查网络");
				}
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    
}
