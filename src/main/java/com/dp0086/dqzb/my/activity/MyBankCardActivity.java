/*
 * Shows the user's bank cards from the wallet/card_list service, and the "tag" extra decides what
 * the screen is for. With "withdraw" a tap returns the chosen card to the caller; with "wallet" a
 * tap offers to delete it. Replies come back on the handler: what 0 goes to getResult, which
 * rebuilds the adapter, and what 1 goes to getDeleteResult, which removes the row at pos. A delete
 * runs item tap, then popup, then confirm dialog, then the wallet/delete_card request; pos is set
 * at the tap and read when the reply arrives.
 */
package com.dp0086.dqzb.my.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.util.MeasureListView;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.adapter.BankCardAdapter;
import com.dp0086.dqzb.my.model.BankCardModel;
import com.dp0086.dqzb.my.setting.activity.SettingWithDrawPassword;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.TypePopuwindow;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBankCardActivity extends CommentActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private MeasureListView bankcard_listview; //我的银行卡列表
	private LinearLayout ll_bankcard_add; //添加银行卡
	private SharedPreferences sharedPreferences;
	private Handler handler;
	/**
	 * Read from the launching intent's "tag" extra; "withdraw" and "wallet" set the title, the
	 * add-card target and what a tap on a card does.
	 */
	private String tag;
	private BankCardAdapter mAdapter;
	private List<BankCardModel.ContentBean> data;
	/**
	 * Re-read from shared preferences in each onResume; "0" means no payment password has been
	 * set.
	 */
	private String cash_password;
	private DeleteDialog deleteDialog;
	private TypePopuwindow typePopuwindow;//删除银行卡弹框
	/**
	 * Position of the card tapped in wallet mode; sureClick sends that card's id, and
	 * getDeleteResult removes that index from data when the reply comes.
	 */
	private int pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_bankcard);
		sharedPreferences = MyContext.getInstance().getSharedPreferences();
		// Runs on the main thread and sends each reply by msg.what: 0 for the card list, 1 for a
		// delete.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 0:
						getResult(msg.obj.toString());
						break;

					case 1:
						getDeleteResult(msg.obj.toString());
						break;
				}
			}
		};
		initView();
		initData();
	}

	private void initView() {
		ll_bankcard_add = (LinearLayout) findViewById(R.id.ll_bankcard_add);
		ll_bankcard_add.setOnClickListener(this);
		bankcard_listview = (MeasureListView) findViewById(R.id.bankcard_listview);
		bankcard_listview.setOnItemClickListener(this);
	}



	/**
	 * Requests the card list with the stored uid, or an empty uid if none is stored, then sets the
	 * title from tag. onResume sends the same request, so the list is fetched twice when the
	 * screen first opens.
	 */
	private void initData() {
		//获取数据
		Client.getInstance().getService(new MyThreadNew(this,handler,"wallet/card_list","uid=" + sharedPreferences.getString("uid", ""),0,0));

		//获取跳转之前的页面参数
		if (getIntent().getStringExtra("tag")!=null) {
			tag = getIntent().getStringExtra("tag");
		}
		if (tag.equals("withdraw")) {
			setTitle("选择银行卡");
		}else if (tag.equals("wallet")) {
			setTitle("我的银行卡");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_bankcard_add:
				//点击添加银行卡时先判断该用户是否已经设置了支付密码 0表示未设置
				if (cash_password.equals("0")) {
					// Shows a tip dialog whose button runs setPassword, in place of opening the
					// add-card screen.
					deleteDialog = new DeleteDialog(this,"温馨提示！","您还未设置支付密码","去设置",true,setPassword);
				} else {
					if (tag.equals("withdraw")) {
						// Request code 1024 is the one onActivityResult checks when the add-card
						// screen returns.
						jump(this, BankCardTestActivity.class,new String[]{"tag"},new Object[]{"withdraw"},1024);
					} else if (tag.equals("wallet")) {
						jump(this, BankCardTestActivity.class,new String[]{"tag"},new Object[]{"wallet"},1024);
					}
				}
				break;
		}
	}

	//去设置支付密码点击事件
	private View.OnClickListener setPassword = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(SettingWithDrawPassword.class);
			// Closes the dialog that onClick stored in deleteDialog, after the password screen has
			// been started.
			deleteDialog.tipsDialog.dismiss();
		}
	};

	@Override
	protected void onResume() {
		// Re-reads the password flag and reloads the list each time the screen comes back, so a
		// card added or a password set on another screen shows on return.
		super.onResume();
		//获取支付密码状态
		cash_password = sharedPreferences.getString("cash_password","");
		//重新获取数据
		Client.getInstance().getService(new MyThreadNew(MyBankCardActivity.this,handler,"wallet/card_list","uid=" + sharedPreferences.getString("uid", ""),0,0));
	}

	//获取银行卡详情信息
	public void getResult(String result) {
		// Strips a leading byte-order mark, then reads status twice, once as raw JSON and once
		// from the Gson model. Only "200" with a non-null list replaces data and installs a new
		// adapter, so a null list keeps the old rows on screen.
		if(result != null) {
			// 去除数据头部的BOM标记
			if (result.startsWith("\uFEFF")) {
				result = result.substring(1);
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				if(jsonObject.getString("status").equals("200")) {
					Gson gson = new Gson();
					BankCardModel bankCardModel = gson.fromJson(result, BankCardModel.class);
					switch (bankCardModel.getStatus()) {
						case "200":
							List<BankCardModel.ContentBean> list = bankCardModel.getData();
							if (list!=null){
								data = list;
								mAdapter = new BankCardAdapter(data,this);
								bankcard_listview.setAdapter(mAdapter);
							}
							break;
						case "400":
								toast("获取信息失败");
							break;
					}

				}else{
					toast("获取信息失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	//删除银行卡
	public void getDeleteResult(String result) {
		if(result != null) {
			// 去除数据头部的BOM标记
			if (result.startsWith("\uFEFF")) {
				result = result.substring(1);
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("status").equals("200")) {
					// Removes the row at pos from the same list the adapter holds, so
					// notifyDataSetChanged redraws without the deleted card.
					data.remove(pos);
					mAdapter.notifyDataSetChanged();
				} else {
					toast("删除失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	//删除银行卡
	private View.OnClickListener deleteClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			typePopuwindow.dismiss();
			// Closes the popup and asks for confirmation; on confirm, sureClick sends the delete.
			deleteDialog =new DeleteDialog(MyBankCardActivity.this,"是否确认删除该银行卡？","确认",sureClick);

		}
	};
	//取消删除
	private View.OnClickListener cancelClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			typePopuwindow.dismiss();
		}
	};
	//确认删除
	private View.OnClickListener sureClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Sends the id of the card at pos with what code 1, so the reply reaches
			// getDeleteResult. The popup and dialog close at once, before that reply arrives.
			Client.getInstance().getService(new MyThreadNew(MyBankCardActivity.this,handler,"wallet/delete_card","id=" + data.get(pos).getId(),1,0));
			typePopuwindow.dismiss();
			deleteDialog.tipsDialog.dismiss();

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (tag.equals("withdraw")) {
			// In withdraw mode the tapped card's hex, id, bank, number and logo go back to the
			// caller with RESULT_OK, and this screen closes.
			Intent intent =new Intent();
			intent.putExtra("hex",data.get(position).getHex());
			intent.putExtra("id",data.get(position).getId());
			intent.putExtra("bank",data.get(position).getBank());
			intent.putExtra("cardnum",data.get(position).getCard_num());
			intent.putExtra("icon_bank",data.get(position).getLogo());
			setResult(RESULT_OK,intent);
			finish();
		}else if(tag.equals("wallet")){
			// In wallet mode the tap records pos and opens a delete/cancel popup anchored on the
			// list.
			pos = position;
			typePopuwindow =new TypePopuwindow(this,bankcard_listview,"删除银行卡",getResources().getColor(R.color.red),"取消",getResources().getColor(R.color.bluecolor), deleteClick,cancelClick);
		}
	}
	//添加银行卡之后返回时，更新actionbar标题
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-null result for request 1024 resets the title. tag is read again from this
		// activity's own intent, and withdraw mode gets a different title here than the one
		// initData set.
		if (data!=null && requestCode==1024) {
			//获取跳转之前的页面参数
			if (getIntent().getStringExtra("tag") != null) {
				tag = getIntent().getStringExtra("tag");
			}
			if (tag.equals("withdraw")) {
				setTitle("提现");
			} else if (tag.equals("wallet")) {
				setTitle("我的银行卡");
			}else{
				setTitle("");
			}
		}
	}
}
