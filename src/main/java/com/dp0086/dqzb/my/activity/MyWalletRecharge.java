/*
 * Runs the wallet recharge screen, where the user picks an amount (one of four presets or typed
 * in) and one of four payment routes, then submits. On submit, the bank route opens
 * BankTransferActivity with the amount formatted to two decimals. The WeChat, Alipay and UnionPay
 * routes post an order request through Client and MyThreadNew, and the server reply comes back on
 * `handler` with a tag of 1, 2 or 3 that picks the matching parse method. That method hands the
 * returned order data to the payment SDK. Payment outcomes come back in three ways: the Alipay
 * result through `mHandler`, a code left in `Constans.code` read in `onResume`, and a `pay_result`
 * extra read in `onActivityResult`. The fields `isClick` and `num`, the four checkboxes and the
 * amount text together decide the commit button styling and the preset highlighting.
 */
package com.dp0086.dqzb.my.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.alipay.PayResult;
import com.dp0086.dqzb.constant.Constans;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.unionpay.UnionPayUtils;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.ToolUtils;
import com.dp0086.dqzb.wxapi.WXPayBean;
import com.dp0086.dqzb.wxapi.WXPayHttp;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own TextWatcher for the amount field and as the single click listener for the
 * presets, the payment rows, the commit button and the background area.
 */
public class MyWalletRecharge extends CommentActivity implements TextWatcher,View.OnClickListener{

	private TextView my_recharge_phone,my_recharge_account,recharge_one,recharge_two,recharge_three,recharge_four;
	private EditText my_wallet_recharge_etmoney;
	private LinearLayout my_wallet_recharge_zhifubao,my_wallet_recharge_wechat,my_wallet_recharge_unionpay,my_wallet_recharge_bank;
	private CheckBox wallet_recharge_zhifubao_checkbox,wallet_recharge_wechat_checkbox,wallet_recharge_unionpay_checkbox,my_wallet_recharge_bank_checkbox;
	private Button my_wallet_recharge_commit;
	private LinearLayout ll_parent,ll_recharge;

	private JSONObject mBill;
	/**
	 * Set to true by any payment row click and never cleared here. It must be true, together with
	 * a non-empty amount, for commit to do anything and for the button to look enabled.
	 */
	private boolean isClick=false;
	public static Activity walletActivity;
	private Handler handler;
	private SharedPreferences sharedPreferences;
	/**
	 * What-code used only between the Alipay worker thread and `mHandler`.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;
	/**
	 * Which preset is lit: 1 to 4 for 500, 1000, 3000 and 5000, and 0 for none. Only `resetButton`
	 * reads it.
	 */
	private int num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wallet_recharge);
		setTitle("账户充值");
		MyApplication.getInstance().addActivity(this);
		walletActivity=this;
		sharedPreferences=MyContext.getInstance().getSharedPreferences();
		// Routes server replies by the tag given to MyThreadNew in onClick: 1 goes to the WeChat
		// parser, 2 to Alipay, 3 to UnionPay.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 1:
						wxPayGetData(msg.obj.toString());
						break;
					case 2:
						aliPayGetData(msg.obj.toString());
						break;
					case 3:
						unionPayGetData(msg.obj.toString());
						break;
				}
			}
		};
		// initView must come first, because initData writes into the views it looks up and depends
		// on this activity's text watcher already being attached.
		initView();
		initData();
	}

	@Override
	public void setTitle(String title) {
		findViewById(R.id.conversation_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// `back` is a field initializer, so it is already set when onCreate calls
				// setTitle.
				new DeleteDialog(MyWalletRecharge.this, "温馨提示！", "充值还未完成，您确定要离开吗？", "确定", true, back);
			}
		});
		((TextView) findViewById(R.id.conversation_title)).setText(title);
	}
	private void initView() {
		ll_parent=findViewById(R.id.ll_parent);
		my_recharge_phone=findViewById(R.id.my_recharge_phone);
		my_recharge_account=findViewById(R.id.my_recharge_account);
		recharge_one=findViewById(R.id.recharge_one);
		recharge_two=findViewById(R.id.recharge_two);
		recharge_three=findViewById(R.id.recharge_three);
		recharge_four=findViewById(R.id.recharge_four);
		recharge_one.setOnClickListener(this);
		recharge_two.setOnClickListener(this);
		recharge_three.setOnClickListener(this);
		recharge_four.setOnClickListener(this);
		my_wallet_recharge_etmoney=findViewById(R.id.my_wallet_recharge_etmoney);
		my_wallet_recharge_zhifubao=findViewById(R.id.my_wallet_recharge_zhifubao);
		my_wallet_recharge_wechat=findViewById(R.id.my_wallet_recharge_wechat);
		my_wallet_recharge_unionpay=findViewById(R.id.my_wallet_recharge_unionpay);
		my_wallet_recharge_bank=findViewById(R.id.my_wallet_recharge_bank);
		my_wallet_recharge_zhifubao.setOnClickListener(this);
		my_wallet_recharge_wechat.setOnClickListener(this);
		my_wallet_recharge_unionpay.setOnClickListener(this);
		my_wallet_recharge_bank.setOnClickListener(this);

		wallet_recharge_zhifubao_checkbox=findViewById(R.id.wallet_recharge_zhifubao_checkbox);
		wallet_recharge_wechat_checkbox=findViewById(R.id.wallet_recharge_wechat_checkbox);
		wallet_recharge_unionpay_checkbox=findViewById(R.id.wallet_recharge_unionpay_checkbox);
		my_wallet_recharge_bank_checkbox=findViewById(R.id.my_wallet_recharge_bank_checkbox);

		my_wallet_recharge_commit=findViewById(R.id.my_wallet_recharge_commit);
		my_wallet_recharge_commit.setOnClickListener(this);

		ll_recharge=findViewById(R.id.ll_recharge);
		ll_recharge.setOnClickListener(this);

		my_wallet_recharge_etmoney.addTextChangedListener(this);
		// Tapping the background moves focus to the parent layout. The amount field then loses
		// focus, which fires its validation below. Returning false lets the touch carry on to
		// other handlers.
		ll_parent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ll_parent.setFocusable(true);
				ll_parent.setFocusableInTouchMode(true);
				ll_parent.requestFocus();
				return false;
			}
		});
		my_wallet_recharge_etmoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				// Runs only when focus is lost: it hides the keyboard and warns about an
				// out-of-range amount, but leaves the text unchanged.
				if (!b) {
					ToolUtils.closeInputMethod(MyWalletRecharge.this, my_wallet_recharge_etmoney);
					if (!my_wallet_recharge_etmoney.getText().toString().equals("") && my_wallet_recharge_etmoney.getText() != null && !my_wallet_recharge_etmoney.getText().toString().equals("")) {
						// Accepted range is 0.01 to 10,000,000 inclusive. For example, 0.005 gets
						// the too-small warning and 10000000.01 the too-large one, while 0.01 and
						// 10000000 pass.
						if (Double.parseDouble(my_wallet_recharge_etmoney.getText().toString().trim()) < 0.01) {
							toast("请输入正确的充值金额");
						} else if (Double.parseDouble(my_wallet_recharge_etmoney.getText().toString().trim()) > 10000000) {
							toast("金额不能超过1000万");
						}
					}
				}
			}
		});

	}

	private void initData() {
		// Starts with the disabled look, since no payment row has been chosen yet.
		my_wallet_recharge_commit.setBackgroundResource(R.drawable.login_btn_unbg);
		my_recharge_phone.setText(sharedPreferences.getString("mobile",""));
		my_recharge_account.setText(getIntent().getStringExtra("balance"));
		// This setText fires the activity's onTextChanged. checkboxChangeColor first clears the
		// presets because isClick is still false, then the text match lights preset 1.
		my_wallet_recharge_etmoney.setText("500");
		my_wallet_recharge_etmoney.setSelection(my_wallet_recharge_etmoney.getText().toString().length());
		// Registered after the initial text is set, so limitEditText sees only later edits and not
		// the starting 500.
		my_wallet_recharge_etmoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				ToolUtils.limitEditText(s,my_wallet_recharge_etmoney);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private View.OnClickListener back=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public void onBackPressed() {
		// super is not called, so the back key never closes the screen directly; only confirming
		// the dialog does.
		new DeleteDialog(MyWalletRecharge.this, "温馨提示！", "充值还未完成，您确定要离开吗？", "确定", true, back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_recharge:
					// peekDecorView can return null before the window has a decor, which is why it
					// is checked before taking its token to hide the keyboard.
					View view =getWindow().peekDecorView();
					if(view!=null){
						InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0);
					}
					break;
			// Each preset writes its amount and puts the cursor at the end. setText also triggers
			// onTextChanged, which sets num from the text again, so the highlight matches whether
			// num is set before or after setText.
			case R.id.recharge_one:
				my_wallet_recharge_etmoney.setText("500");
				my_wallet_recharge_etmoney.setSelection(my_wallet_recharge_etmoney.getText().toString().length());
				num=1;
				resetButton();
				break;
			case R.id.recharge_two:
				num=2;
				resetButton();
				my_wallet_recharge_etmoney.setText("1000");
				my_wallet_recharge_etmoney.setSelection(my_wallet_recharge_etmoney.getText().toString().length());
				break;
			case R.id.recharge_three:
				num=3;
				resetButton();
				my_wallet_recharge_etmoney.setText("3000");
				my_wallet_recharge_etmoney.setSelection(my_wallet_recharge_etmoney.getText().toString().length());
				break;
			case R.id.recharge_four:
				num=4;
				resetButton();
				my_wallet_recharge_etmoney.setText("5000");
				my_wallet_recharge_etmoney.setSelection(my_wallet_recharge_etmoney.getText().toString().length());
				break;
			case R.id.my_wallet_recharge_zhifubao:
				// Each payment row marks a method as chosen, refreshes the commit styling, and
				// checks its own box while clearing the other three, so only one route is selected
				// at a time.
				isClick=true;
				checkboxChangeColor();
				wallet_recharge_zhifubao_checkbox.setChecked(true);
				wallet_recharge_wechat_checkbox.setChecked(false);
				wallet_recharge_unionpay_checkbox.setChecked(false);
				my_wallet_recharge_bank_checkbox.setChecked(false);
				break;
			case R.id.my_wallet_recharge_wechat:
				isClick=true;
				checkboxChangeColor();
				wallet_recharge_zhifubao_checkbox.setChecked(false);
				wallet_recharge_wechat_checkbox.setChecked(true);
				wallet_recharge_unionpay_checkbox.setChecked(false);
				my_wallet_recharge_bank_checkbox.setChecked(false);
				break;
			case R.id.my_wallet_recharge_unionpay:
				isClick=true;
				checkboxChangeColor();
				wallet_recharge_zhifubao_checkbox.setChecked(false);
				wallet_recharge_wechat_checkbox.setChecked(false);
				wallet_recharge_unionpay_checkbox.setChecked(true);
				my_wallet_recharge_bank_checkbox.setChecked(false);
				break;
			case R.id.my_wallet_recharge_bank:
				isClick=true;
				checkboxChangeColor();
				wallet_recharge_zhifubao_checkbox.setChecked(false);
				wallet_recharge_wechat_checkbox.setChecked(false);
				wallet_recharge_unionpay_checkbox.setChecked(false);
				my_wallet_recharge_bank_checkbox.setChecked(true);
				break;
			case R.id.my_wallet_recharge_commit:
				// With an empty amount or no payment row tapped, the commit click does nothing,
				// with no message.
				if (!my_wallet_recharge_etmoney.getText().toString().equals("") && isClick) {
					if(Double.parseDouble(my_wallet_recharge_etmoney.getText().toString().trim())<0.01){
						toast("请输入正确的充值金额");
						return;
					}else if(Double.parseDouble(my_wallet_recharge_etmoney.getText().toString().trim())>10000000){
						toast("金额不能超过1000万");
						return;
					}
					// Routes are tried in the order bank, WeChat, Alipay, UnionPay, and each one
					// returns, so at most one request goes out per click.
					if (my_wallet_recharge_bank_checkbox.isChecked()) {
						Class<BankTransferActivity> c = BankTransferActivity.class;
						// Pattern 0.00 turns "500" into "500.00" and "12.5" into "12.50". Only the
						// bank route formats the amount; the others send the text exactly as
						// typed.
						DecimalFormat df = new DecimalFormat("0.00");
						String money = df.format(Double.parseDouble(my_wallet_recharge_etmoney.getText().toString()));
						jump(MyWalletRecharge.this, c, new String[]{"money"}, new Object[]{money}, null);
						return;
					}
					if (wallet_recharge_wechat_checkbox.isChecked()) {
						// WeChat installation and support are checked before any request is sent.
						// If the check fails, the user sees a toast and no order is created.
						if (WXPayHttp.getInstance().isWxAppInstalledAndSupported(MyWalletRecharge.this)) {
							Map<String, String> map = new HashMap<String, String>();
							// Each order request carries type=charge and the raw money text. The
							// last two constructor arguments differ only in the tag (1, 2 or 3)
							// that the handler switches on.
							map.put("type", "charge");
							map.put("money", my_wallet_recharge_etmoney.getText().toString());
							Client.getInstance().getService(new MyThreadNew(MyWalletRecharge.this, handler, "wxPay/pay", map, 1, 1));
						} else {
							toast("手机未安装微信");
						}
						return;
					}
					if (wallet_recharge_zhifubao_checkbox.isChecked()) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("type", "charge");
						map.put("money", my_wallet_recharge_etmoney.getText().toString());
						Client.getInstance().getService(new MyThreadNew(MyWalletRecharge.this, handler, "aliPay/pay", map, 2, 1));
						return;
					}
					if (wallet_recharge_unionpay_checkbox.isChecked()) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("type", "charge");
						map.put("money", my_wallet_recharge_etmoney.getText().toString());
						Client.getInstance().getService(new MyThreadNew(MyWalletRecharge.this, handler, "unionPay/pay", map, 3, 1));
					}
				}
				break;
		}
	}

	/**
	 * Parses the WeChat order reply. Status 200 builds a WXPayBean from the content fields and
	 * starts WeChat payment; 400 and network show toasts. Any other status does nothing, and a
	 * parse failure shows the payment-error toast.
	 */
	private void wxPayGetData(String result){
		if (result != null) {
			// A leading U+FEFF byte order mark would stop JSONObject from parsing, so it is
			// removed. Line breaks are removed next for the same reason.
			if (result.startsWith("\ufeff")) {
				result = result.substring(1);
			}
			try {
				JSONObject jsonObject = new JSONObject(result.replace("\n", "").replace("\r", ""));
				// The loading state is dismissed once parsing succeeds, before any status branch
				// runs.
				loadDismiss();
				if (jsonObject.getString("status").equals("200")) {
					// org.json's getJSONObject throws when the key is missing, so a reply without
					// content ends up in the catch block.
					JSONObject content = jsonObject.getJSONObject("content");
					if (content != null) {
						WXPayBean wxPayBean = new WXPayBean();
						wxPayBean.setAppid("YOUR_WX_APP_ID");
						wxPayBean.setPartnerid(content.getString("partnerid"));
						wxPayBean.setPrepayid(content.getString("prepayid"));
						wxPayBean.setNoncestr(content.getString("noncestr"));
						wxPayBean.setTimestamp(content.getString("timestamp"));
						wxPayBean.setPackageX(content.getString("package"));
						wxPayBean.setSign(content.getString("sign"));
						WXPayHttp.getInstance().WeixinPay(MyWalletRecharge.this, wxPayBean);
					}
				} else if (jsonObject.getString("status").equals("400")) {
					Toast.makeText(MyWalletRecharge.this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("status").equals("network")) {
					Toast.makeText(MyWalletRecharge.this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				loadDismiss();
				Toast.makeText(MyWalletRecharge.this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Parses the Alipay order reply the same way, then passes the order string from content.str to
	 * PayTask on a new thread.
	 */
	private void aliPayGetData(String result){
		if (result != null) {
			if (result.startsWith("\ufeff")) {
				result = result.substring(1);
			}
			try {
				JSONObject jsonObject = new JSONObject(result.replace("\n", "").replace("\r", ""));
				loadDismiss();
				if (jsonObject.getString("status").equals("200")) {
					JSONObject content = jsonObject.getJSONObject("content");
					if (content != null) {
						final String orderInfo = content.getString("str");
						Runnable payRunnable = new Runnable() {

							@Override
							public void run() {
								// payV2 blocks until the Alipay flow returns, so it runs on its
								// own thread and passes its result map back through mHandler
								// instead of touching views.
								PayTask alipay = new PayTask(MyWalletRecharge.this);
								Map<String, String> result = alipay.payV2(orderInfo, true);
								Message msg = new Message();
								msg.what = SDK_PAY_FLAG;
								msg.obj = result;
								// mHandler is created during field initialization on the main
								// thread, so the toast and finish in its handler run on the UI
								// thread.
								mHandler.sendMessage(msg);
							}
						};

						Thread payThread = new Thread(payRunnable);
						payThread.start();
					}
				} else if (jsonObject.getString("status").equals("400")) {
					Toast.makeText(MyWalletRecharge.this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("status").equals("network")) {
					Toast.makeText(MyWalletRecharge.this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(MyWalletRecharge.this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Parses the UnionPay order reply and passes the tn value from content to UnionPayUtils to
	 * start payment.
	 */
	private void unionPayGetData(String result){
		if (result != null) {
			if (result.startsWith("\ufeff")) {
				result = result.substring(1);
			}
			try {
				JSONObject jsonObject = new JSONObject(result.replace("\n", "").replace("\r", ""));
				loadDismiss();
				if (jsonObject.getString("status").equals("200")) {
					JSONObject content = jsonObject.getJSONObject("content");
					if (content != null) {
						String tn = content.getString("tn");
						UnionPayUtils.getInstans().unionPay(MyWalletRecharge.this, tn);
					}
				} else if (jsonObject.getString("status").equals("400")) {
					Toast.makeText(MyWalletRecharge.this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("status").equals("network")) {
					Toast.makeText(MyWalletRecharge.this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(MyWalletRecharge.this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Turns the Alipay result map into PayResult. Status 9000 shows success and closes the screen,
	 * 6001 shows cancelled, and any other status shows failure. getResult's return value is
	 * discarded.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					if (TextUtils.equals(resultStatus, "9000")) {
						toast("充值成功");
						finish();
					} else if (TextUtils.equals(resultStatus, "6001")) {
						toast("充值取消");
					}else {
						toast("充值失败");
					}
					break;
				}
				default:
					break;
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		int statuCode = Constans.code;
		if (Constans.code == 0) {
			toast("充值成功");
			// Each handled branch resets the code to 100, so one result is reported once and not
			// again on later resumes. 100 and any other value leave the screen unchanged.
			Constans.code = 100;
			finish();
		} else if (Constans.code == -1) {
			toast("充值失败,请稍后重试!");
			Constans.code = 100;
		} else if(Constans.code == -2){
			Constans.code = 100;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no Intent ends here, with no toast.
		if (data == null) {
			return;
		}
		// pay_result is compared ignoring case. Success also finishes the screen. Values other
		// than success, fail or cancel leave msg empty, and that empty text is still passed to
		// toast.
		String msg = "";
		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			msg = "充值成功";
			finish();
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "充值失败";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "充值取消";
		}
		toast(msg);
	}



	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		checkboxChangeColor();
		if(my_wallet_recharge_etmoney.getText().toString().trim().equals("500")){
			num=1;
			resetButton();
		}else if(my_wallet_recharge_etmoney.getText().toString().trim().equals("1000")){
			num=2;
			resetButton();
		}else if(my_wallet_recharge_etmoney.getText().toString().trim().equals("3000")){
			num=3;
			resetButton();
		}else if(my_wallet_recharge_etmoney.getText().toString().trim().equals("5000")){
			num=4;
			resetButton();
		}else{
			num=0;
			resetButton();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * The enabled look needs a non-empty trimmed amount and isClick. Otherwise the preset
	 * highlight is also cleared. This only changes appearance; onClick repeats the checks before
	 * acting.
	 */
	private void checkboxChangeColor() {
		if (!my_wallet_recharge_etmoney.getText().toString().trim().equals("") && isClick) {
			my_wallet_recharge_commit.setBackgroundResource(R.drawable.login_btn_bg);
			my_wallet_recharge_commit.setTextColor(getResources().getColor(R.color.white));
		} else {
			num=0;
			resetButton();
			my_wallet_recharge_commit.setBackgroundResource(R.drawable.login_btn_unbg);
			my_wallet_recharge_commit.setTextColor(getResources().getColor(R.color.button_gray_text));
		}
	}
	/**
	 * The preset at num gets white text on the selected background, and the others get blue text
	 * on the unselected one. num 0 unselects all four, and values outside 0 to 4 change nothing.
	 */
	private void resetButton() {
		if(num ==1){
			recharge_one.setTextColor(getResources().getColor(R.color.white));
			recharge_one.setBackgroundResource(R.drawable.recharge_button_select);
			recharge_two.setTextColor(getResources().getColor(R.color.bluecolor));
			recharge_two.setBackgroundResource(R.drawable.recharge_button_unselect);
			recharge_three.setTextColor(getResources().getColor(R.color.bluecolor));
			recharge_three.setBackgroundResource(R.drawable.recharge_button_unselect);
			recharge_four.setTextColor(getResources().getColor(R.color.bluecolor));
			recharge_four.setBackgroundResource(R.drawable.recharge_button_unselect);
		}
		if(num ==2){
			recharge_one.setTextColor(getResources().getColor(R.color.bluecolor));
			recharge_one.setBackgroundResource(R.drawable.recharge_button_unselect);
			recharge_two.setTextColor(getResources().getColor(R.color.white));
			recharge_two.setBackgroundResource(R.drawable.recharge_button_select);
			recharge_three.setTextColor(getResources().getColor(R.color.bluecolor));
			recharge_three.setBackgroundResource(R.drawable.recharge_button_unselect);
			recharge_four.setTextColor(getResources().getColor(R.color.bluecolor));
			recharge_four.setBackgroundResource(R.drawable.recharge_button_unselect);
		}
		if(num ==3){
			recharge_one.setTextColor(getResources().getColor(R.color.bluecolor));
			recharge_one.setBackgroundResource(R.drawable.recharge_button_unselect);
			recharge_two.setTextColor(getResources().getColor(R.color.bluecolor));
			recharge_two.setBackgroundResource(R.drawable.recharge_button_unselect);
			recharge_three.setTextColor(getResources().getColor(R.color.white));
			recharge_three.setBackgroundResource(R.drawable.recharge_button_select);
			recharge_four.setTextColor(getResources().getColor(R.color.bluecolor));
			recharge_four.setBackgroundResource(R.drawable.recharge_button_unselect);
		}
		if(num ==4){
			recharge_one.setTextColor(getResources().getColor(R.color.bluecolor));
			recharge_one.setBackgroundResource(R.drawable.recharge_button_unselect);
			recharge_two.setTextColor(getResources().getColor(R.color.bluecolor));
			recharge_two.setBackgroundResource(R.drawable.recharge_button_unselect);
			recharge_three.setTextColor(getResources().getColor(R.color.bluecolor));
			recharge_three.setBackgroundResource(R.drawable.recharge_button_unselect);
			recharge_four.setTextColor(getResources().getColor(R.color.white));
			recharge_four.setBackgroundResource(R.drawable.recharge_button_select);
		}
		if(num ==0){
			recharge_one.setTextColor(getResources().getColor(R.color.bluecolor));
			recharge_one.setBackgroundResource(R.drawable.recharge_button_unselect);
			recharge_two.setTextColor(getResources().getColor(R.color.bluecolor));
			recharge_two.setBackgroundResource(R.drawable.recharge_button_unselect);
			recharge_three.setTextColor(getResources().getColor(R.color.bluecolor));
			recharge_three.setBackgroundResource(R.drawable.recharge_button_unselect);
			recharge_four.setTextColor(getResources().getColor(R.color.bluecolor));
			recharge_four.setBackgroundResource(R.drawable.recharge_button_unselect);
		}


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the addActivity call in onCreate.
		MyApplication.getInstance().removeActivity(this);
	}

}
