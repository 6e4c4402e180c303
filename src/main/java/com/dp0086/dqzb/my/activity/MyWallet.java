/*
 * Shows the wallet balance, lets the user hide or reveal it, and opens the recharge, withdrawal,
 * bank card, invoice and record screens. The balance and the hide flag are kept in shared
 * preferences under "balance" and "isOpen", so the screen first paints the cached value and
 * replaces it when a user_info reply reaches handler and then judgeresult. Withdrawal depends on
 * the Hawk values "PersionOrEnterprise" and "AuthenticatingState" and on the "cash_password"
 * preference, which the EventBus subscriber hello keeps current. The dialog listeners close
 * whichever dialog is held in Maindecide, phonedialog or hintDialog3, so those fields must be set
 * before their buttons fire.
 */
package com.dp0086.dqzb.my.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.bean.ServerPhoneBean;
import com.dp0086.dqzb.issue.util.Tools;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.bill.activity.MyBillActivity;
import com.dp0086.dqzb.my.setting.activity.SettingWithDrawPassword;
import com.dp0086.dqzb.my.util.eventbus.WithDrawStatus;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWallet extends CommentActivity implements
		View.OnClickListener {

	private LinearLayout my_wallet_tv_withdraw, my_wallet_tv_input, my_bankcard,
			my_fapiao, my_check,tv_withdraw_info;
	private ImageView my_wallet_isOpen;
	private SharedPreferences sharedPreferences;
	private String balance;
	private TextView my_wallet_account;
	private DeleteDialog phonedialog;
	private Commond_Dialog Maindecide;
	private  DeleteDialog hintDialog3;
	/**
	 * Replies posted to this handler are split by what: 1 carries the service phone reply and 2
	 * the user_info reply, and a null payload of either kind only shows the network toast.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj!=null){
				switch (msg.what) {
					case 1:
						getServiceNum(msg.obj.toString());
						break;
					case 2:
						judgeresult(msg.obj.toString());
						break;
				}
			}else {
				toast("请检查网络");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wallet);
		setTitle("");
		MyApplication.getInstance().addActivity(this);
		EventBus.getDefault().register(this);
		sharedPreferences = MyContext.getInstance().getSharedPreferences();
		// The cached balance may be empty on first run, in which case the label reads "¥ " until a
		// refresh stores a value.
		balance = sharedPreferences.getString("balance", "");
		initView();
	}

	private void initView() {
		my_wallet_isOpen = (ImageView) findViewById(R.id.my_wallet_isOpen);
		my_wallet_account = (TextView) findViewById(R.id.my_wallet_account);
		my_wallet_tv_withdraw = (LinearLayout) findViewById(R.id.my_wallet_tv_withdraw);
		my_wallet_tv_withdraw.setOnClickListener(this);
		my_wallet_tv_input = (LinearLayout) findViewById(R.id.my_wallet_tv_input);
		my_wallet_tv_input.setOnClickListener(this);
		my_bankcard = (LinearLayout) findViewById(R.id.my_bankcard);
		my_bankcard.setOnClickListener(this);
		my_fapiao = (LinearLayout) findViewById(R.id.my_fapiao);
		my_fapiao.setOnClickListener(this);
		my_check = (LinearLayout) findViewById(R.id.my_check);
		my_check.setOnClickListener(this);
		tv_withdraw_info = (LinearLayout) findViewById(R.id.tv_withdraw_info);
		tv_withdraw_info.setOnClickListener(this);
		my_wallet_isOpen.setOnClickListener(this);

		// "isOpen" defaults to true, so the balance is visible unless the user has hidden it;
		// judgeresult and onClick repeat this same open/closed rendering.
		if (sharedPreferences.getBoolean("isOpen", true)) {
			my_wallet_isOpen.setImageResource(R.mipmap.qb_open);
			my_wallet_account.setText("¥ " + balance);
		} else {
			my_wallet_isOpen.setImageResource(R.mipmap.qb_close);
			my_wallet_account.setText("¥ *******");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 comes from the withdrawal jump and 4 from the recharge jump; resultCode
		// is not checked, so the balance is fetched again even when the user backs out.
		if (requestCode == 3) {
			Client.getInstance().getService(new MyThreadNew(this, handler, "user/user_info", "id=" + sharedPreferences.getString("uid", ""), 2,0));
		} else if (requestCode == 4) {
			Client.getInstance().getService(new MyThreadNew(this, handler,"user/user_info", "id=" + sharedPreferences.getString("uid", ""), 2,0));
		}
	}

	/**
	 * Updates the balance only when status is "200" and content.balance is neither empty nor the
	 * text "null"; any other status leaves the screen and cache untouched. For example, content
	 * {"balance":"12.50"} with isOpen true shows "¥ 12.50" and stores "12.50" under "balance".
	 */
	private void judgeresult(String result) {
		if (result != null) {
			if (result.startsWith("\ufeff")) {
				result = result.substring(1);// 有效处理流的BOM
			}
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				if (jsonObject.getString("status").equals("200")) {
					JSONObject data = jsonObject.getJSONObject("content");
					if (!data.getString("balance").equals("null")
							&& !data.getString("balance").equals("")) {
						balance = data.getString("balance");
						if (sharedPreferences.getBoolean("isOpen", true)) {
							my_wallet_isOpen.setImageResource(R.mipmap.qb_open);
							my_wallet_account.setText("¥ " + balance);
						} else {
							my_wallet_isOpen.setImageResource(R.mipmap.qb_close);
							my_wallet_account.setText("¥ *******");
						}
						// Storing the new value lets the next onCreate and the recharge and
						// withdrawal extras start from it.
						sharedPreferences.edit()
								.putString("balance", data.getString("balance"))
								.commit();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The flipped flag is written with commit, so it is on disk before the method returns and
		// the next onCreate paints the same state.
		case R.id.my_wallet_isOpen:
			if (sharedPreferences.getBoolean("isOpen", true)) {
				my_wallet_isOpen.setImageResource(R.mipmap.qb_close);
				my_wallet_account.setText("¥ *******");
				sharedPreferences.edit().putBoolean("isOpen", false).commit();
			} else {
				my_wallet_isOpen.setImageResource(R.mipmap.qb_open);
				my_wallet_account.setText("¥ " + balance);
				sharedPreferences.edit().putBoolean("isOpen", true).commit();
			}
			break;
		case R.id.my_wallet_tv_input:
			// Passes the cached balance, or "0" if none is stored, with request code 4 so that
			// onActivityResult refreshes afterwards.
			jump(MyWallet.this, MyWalletRecharge.class,
					new String[] { "balance" },
					new Object[] { sharedPreferences.getString("balance", "0") }, 4);
			break;
		case R.id.my_wallet_tv_withdraw:
			String type = Hawk.get("PersionOrEnterprise", "");
			String allStatus= Hawk.get("AuthenticatingState", "");
			// Only types "1" and "2" reach the status checks; any other value, including the empty
			// default, shows the start-certification dialog. With an accepted type but an empty
			// "AuthenticatingState", no branch runs and the tap does nothing.
			if (type.equals("1") || type.equals("2")) {
				//已认证
				if (allStatus.equals("11")){
					//认证审核中
					Maindecide=new Commond_Dialog(this,"您申请的认证正在审核中，暂时无法使用提现功能哦","in_certification",wait_order,help_order,null);
					return;
				}else if (allStatus.equals("14")){
					//认证审核失败
					Maindecide=new Commond_Dialog(this,"您申请的认证没有通过审核，暂时无法使用提现功能哦","failure_certification",fail_order,help_order,wait_order);
					return;
				}else if (!allStatus.equals("")){
					//认证已通过
					if(sharedPreferences.getString("cash_password","").equals("0")){
						hintDialog3=new DeleteDialog(this,"温馨提示！","您还未设置支付密码","去设置",true,setPassword);
					}else {
						jump(MyWallet.this, MyWalletWithDraw.class,
								new String[] { "balance" },
								new Object[] { sharedPreferences.getString("balance", "0") },
								3);
					}
				}
			}else {
				Maindecide=new Commond_Dialog(this,"您还没有进行认证，只有通过认证才可以使用提现功能哦","start_certification",decide_order,wait_order,null);
			}
			break;
		case R.id.my_bankcard:
			jump(MyWallet.this, MyBankCardActivity.class,
					new String[] { "tag" }, new Object[] { "wallet" }, null);
			break;
		case R.id.my_fapiao:
			jump(MyWallet.this, MyBillActivity.class, null, null, null);
			break;
		case R.id.my_check:
			jump(MyWallet.this, WithDrawRecord.class, null, null, null);
			break;
		case R.id.tv_withdraw_info:
			jump(MyWallet.this, WithDrawInfoActivity.class, null, null, null);
			break;
		}
	}

	/**
	 * Keeps "cash_password" in step with WithDrawStatus events: message "0" stores "0", "1" stores
	 * "1", and any other message is ignored; this is the only place in this class that writes the
	 * key.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void hello(WithDrawStatus stats){
		if (stats.getMsg().equals("0")){
			sharedPreferences.edit()
					.putString("cash_password", "0").commit();
		}else if (stats.getMsg().equals("1")){
			sharedPreferences.edit()
					.putString("cash_password", "1").commit();
		}

	}
	//开始认证
	View.OnClickListener decide_order=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Like the other dialog listeners, this dismisses Maindecide, so it must only be
			// attached to the dialog that onClick has just stored there.
			jump(MyWallet.this,ShenQingRenZheng.class,null,null,null);
			Maindecide.tipsDialog.dismiss();
		}
	};
	//认证失败
	View.OnClickListener fail_order=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			jump(MyWallet.this,MyZiZhiResultActivity.class,null,null,null);
			Maindecide.tipsDialog.dismiss();
		}
	};
	//等一下
	View.OnClickListener wait_order=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Maindecide.tipsDialog.dismiss();
		}
	};
	//拨打客服电话
	View.OnClickListener help_order=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tips dialog is closed and replaced by a confirmation whose button fires
			// callphone; phonedialog must stay set because getServiceNum dismisses it.
			phonedialog=new DeleteDialog(MyWallet.this,"确定拨打客服热线吗",callphone);
			Maindecide.tipsDialog.dismiss();
		}
	};

	View.OnClickListener callphone=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The reply comes back through handler, whose case 1 passes it to getServiceNum.
			Client.getInstance().getService(new MyThreadNew(MyWallet.this,handler,"base/get_service_phone","",1,0));
		}
	};

	/**
	 * Dials the returned withdrawal_phone and closes phonedialog. A "200" reply with an empty or
	 * null number leaves the dialog open, as does any status other than "200", "400" and
	 * "network". An empty reply is ignored entirely.
	 */
	private void getServiceNum(String jsonData) {
	/*
	* 获取客服电话并进行拨打
	* */
		if (!jsonData.equals("")) {
			if (jsonData.startsWith("\ufeff")) {
				jsonData = jsonData.substring(1);// 有效处理流的BOM
			}
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(jsonData);
				if (jsonObject.getString("status").equals("200")) {
					Gson gson = new Gson();
					// Parses the reply a second time with Gson to reach the nested
					// data.withdrawal_phone field.
					ServerPhoneBean bean = gson.fromJson(jsonData,ServerPhoneBean.class);
					if (bean.getData().getWithdrawal_phone()!= null && !bean.getData().getWithdrawal_phone().equals("")) {
						Tools.testCall(this,bean.getData().getWithdrawal_phone());
						phonedialog.tipsDialog.dismiss();
					}
				} else if (jsonObject.getString("status").equals("400")) {
					Toast.makeText(this, "获取客服电话失败,请稍后重试",Toast.LENGTH_SHORT).show();
					phonedialog.tipsDialog.dismiss();
				} else if (jsonObject.getString("status").equals("network")) {
					Toast.makeText(this,"网络没有连接，请检查网络",Toast.LENGTH_SHORT).show();
					phonedialog.tipsDialog.dismiss();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				phonedialog.tipsDialog.dismiss();
			}
		}
	}

	//去设置支付密码
	View.OnClickListener  setPassword=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			    // No result is requested, so cash_password changes here only if hello later
			    // receives a WithDrawStatus event.
			    Intent  intent=new Intent(MyWallet.this, SettingWithDrawPassword.class);
				startActivity(intent);
				hintDialog3.tipsDialog.dismiss();
		}
	};
	//升级认证
	private View.OnClickListener remain_improved=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Closes the dialog with dismiss1 rather than tipsDialog.dismiss, unlike the other
			// dialog listeners.
			Intent  intent=new Intent(MyWallet.this,MyZiZhiResultActivity.class);
			startActivity(intent);
			Maindecide.dismiss1();
		}
	};
}
