/*
 * Collects a person's name, ID card number and province/city/county, checks them, and submits them
 * as a "task_personal_auth" request; the result is tracked in the Hawk key "per_task". onCreate
 * binds the views and calls initData, which reads per_task to pick an editable form ("0") or a
 * read-only one ("1"). Text edits and place selection both lead to changeColorStatus, which
 * enables the submit button only when all three fields are non-empty. Server replies arrive on
 * handler, which passes them to getResult or getRequestData. A successful submit sets per_task to
 * "1" and shows a dialog that leads on to ProductionAuthActivity.
 */
package com.dp0086.dqzb.issue.production.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CityDialog;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.JudgeNumber;
import com.dp0086.dqzb.util.ToolUtils;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//个人认证
public class PersonAuthActivity extends CommentActivity implements TextWatcher {
	@Bind(R.id.et_getcertificate_name)
	EditText etGetcertificateName;
	@Bind(R.id.et_getcertificate_code)
	EditText etGetcertificateCode;
	@Bind(R.id.tv_getcertificate_place)
	TextView tvGetcertificatePlace;
	@Bind(R.id.ll_getcertificate_top)
	LinearLayout llGetcertificateTop;
	@Bind(R.id.btn_getcertificate_commite)
	Button btnGetcertificateCommite;
	@Bind(R.id.tv_notice)
	TextView tvNotice;
	private SharedPreferences sharedPreferences;
	/**
	 * Holds the province, city and county chosen in the place dialog or loaded from the server;
	 * onClick sends these values instead of re-parsing the displayed place text.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private Commond_Dialog tipDalog;
	private DeleteDialog finshDialog;
	private CityDialog cityDialog;
	/**
	 * Copy of the Hawk "per_task" status read in initData; "0" makes back navigation ask for
	 * confirmation, and any other value finishes at once.
	 */
	private String per_task;                              //个人认证任务
	/**
	 * Set in onDestroy so that getResult can skip creating a dialog once the activity is gone.
	 */
	private boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persion_auth);
		// Binding must come before initData, which uses the bound views.
		ButterKnife.bind(this);
		sharedPreferences = MyContext.getInstance().getSharedPreferences();
		setTitle("个人认证");
		initData();
	}

	private void initData() {
		// surePlace is a field initialized when the activity is constructed, so it already exists
		// when it is passed here.
		cityDialog = new CityDialog(this,surePlace);
		etGetcertificateCode.addTextChangedListener(this);
		etGetcertificateName.addTextChangedListener(this);

		findViewById(R.id.conversation_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same rule as onBackPressed: while nothing has been uploaded ("0"), leaving goes
				// through a DeleteDialog whose confirm button runs finshClick.
				if ("0".equals(per_task)){
					finshDialog = new DeleteDialog(PersonAuthActivity.this, getString(R.string.pro_auth_back), finshClick);
				}else {
					finish();
				}
			}
		});

		// Defaults to "0" when the key was never stored, so a first visit shows the editable form.
		per_task = Hawk.get("per_task", "0");

		switch (per_task) {
			case "0":
				//0是未上传资料
				llGetcertificateTop.setVisibility(View.VISIBLE);
				break;
			case "1":
				//1是上传个人认证了 置灰
				tvGetcertificatePlace.setClickable(false);
				tvGetcertificatePlace.setEnabled(false);
				etGetcertificateCode.setClickable(false);
				etGetcertificateCode.setFocusable(false);
				etGetcertificateName.setClickable(false);
				etGetcertificateName.setFocusable(false);
				tvGetcertificatePlace.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);//右对齐
				etGetcertificateName.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				etGetcertificateCode.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				btnGetcertificateCommite.setVisibility(View.GONE);
				break;
			case "2":
				break;
		}
	}

	@OnClick({R.id.tv_getcertificate_place, R.id.btn_getcertificate_commite})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_getcertificate_place:
				if (cityDialog!=null){
					cityDialog.show1();
				}
				break;
			case R.id.btn_getcertificate_commite:
				Map<String, String> parmas;
				String personName = etGetcertificateName.getText().toString().trim();
				String personCode = etGetcertificateCode.getText().toString().trim();
				String personPlace = tvGetcertificatePlace.getText().toString().trim();
				// If any field is blank, the click does nothing and shows no message;
				// changeColorStatus normally keeps the button disabled in that state anyway.
				if (!TextUtils.isEmpty(personName) && !TextUtils.isEmpty(personCode) && !TextUtils.isEmpty(personPlace)) {
					if (!JudgeNumber.checkNameChese(personName)) {
						toast("请输入真实姓名");
						return;
					}
					if (!JudgeNumber.isIdNO(personCode)){
						toast("请输入正确的身份证号码");
						return;
					}
					parmas = new HashMap<>();
					// Falls back to "0" when no uid is stored.
					parmas.put("uid", sharedPreferences.getString("uid", "0"));
					parmas.put("name", personName);
					parmas.put("card", personCode);
					parmas.put("province", map.get("province"));
					parmas.put("city", map.get("city"));
					parmas.put("county", map.get("county"));
					// The handler passed here dispatches replies by message code; code 1 goes to
					// getResult.
					Client.getInstance().getService(new MyThreadNew(PersonAuthActivity.this, handler, "task_personal_auth", parmas, 1, 1));
				}
				break;
		}
	}

	private View.OnClickListener surePlace=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String district=cityDialog.getTxt();
			if(!TextUtils.isEmpty(district)){
				// The dialog text must split at "_" into exactly three parts. Any other count is
				// rejected with a toast, and the previous place text and map values stay as they
				// were. For example, "A_B_C" shows "A B C" and stores A, B and C in map.
				List<String> distrctList= ToolUtils.getStrArray(district,"_");
				if(distrctList.size()==3){
					String mCurrentProviceName=distrctList.get(0);
					String mCurrentCityName=distrctList.get(1);
					String mCurrentDistrictName=distrctList.get(2);
					tvGetcertificatePlace.setText(mCurrentProviceName + " " + mCurrentCityName + " " + mCurrentDistrictName);
					map.put("province", mCurrentProviceName);
					map.put("city", mCurrentCityName);
					map.put("county", mCurrentDistrictName);
					changeColorStatus();
				}else{
					toast("请填写正确的地区!");
				}
			}
			// Dismissed in every case, including an empty selection, which leaves the place
			// unchanged.
			cityDialog.dismiss1();
		}
	};


	/**
	 * Recomputes the submit button state from the trimmed contents of all three fields, so a field
	 * holding only spaces counts as empty.
	 */
	private void changeColorStatus() {
		if (!TextUtils.isEmpty(etGetcertificateName.getText().toString().trim()) &&
				!TextUtils.isEmpty(etGetcertificateCode.getText().toString().trim()) &&
				!TextUtils.isEmpty(tvGetcertificatePlace.getText().toString().trim())) {
			btnGetcertificateCommite.setBackgroundResource(R.drawable.login_btn_bg);
			btnGetcertificateCommite.setTextColor(getResources().getColor(R.color.white));
			btnGetcertificateCommite.setEnabled(true);
		} else {
			btnGetcertificateCommite.setBackgroundResource(R.drawable.login_btn_unbg);
			btnGetcertificateCommite.setTextColor(getResources().getColor(R.color.button_gray_text));
			btnGetcertificateCommite.setEnabled(false);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj must be non-null, because toString is called on it before the parsers check
			// for an empty string.
			switch (msg.what) {
				case 1://提交数据
					getResult(msg.obj.toString());
					break;
				case 2://请求数据
					getRequestData(msg.obj.toString());
					break;
			}
		}
	};

	//提交数据处理
	private void getResult(String result) {
		// An empty reply or unparseable JSON is ignored apart from the logged stack trace. A
		// status other than "200", "400" or "network" is also ignored without any message.
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				// getString throws JSONException if "status" is absent, which lands in the catch
				// below.
				if (jsonObject.getString("status").equals("200")) {
					//上传成功 并跳转到下一步
					Hawk.put("per_task","1");     //个人认证  1代表上传审核
					// A reply after onDestroy still records the submission, but shows no dialog.
					if (destroyed) {
						return;
					}
					tipDalog = new Commond_Dialog(PersonAuthActivity.this, true, "您的个人认证已提交审核，", "请耐心等待", "我知道了", sureClick);
				} else if (jsonObject.getString("status").equals("400")) {
					toast(jsonObject.getString("msg") + "");
				} else if (jsonObject.getString("status").equals("network")) {
					toast("请检查网络");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	//数据请求处理
	private void getRequestData(String result) {
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				if (jsonObject.getString("status").equals("200")) {
					// Expects content.auth to hold card, name, province, city and county. It fills
					// both the form and map from these, so a resubmit sends the same values, and
					// it enables the button directly.
					JSONObject data = jsonObject.getJSONObject("content").getJSONObject("auth");
					etGetcertificateCode.setText(data.getString("card"));
					etGetcertificateName.setText(data.getString("name"));
					tvGetcertificatePlace.setText(data.getString("province") + " " + data.getString("city") + " " + data.getString("county"));
					map.put("province", data.getString("province"));
					map.put("city", data.getString("city"));
					map.put("county", data.getString("county"));
					btnGetcertificateCommite.setBackgroundResource(R.drawable.login_btn_bg);
					btnGetcertificateCommite.setTextColor(getResources().getColor(R.color.white));
					btnGetcertificateCommite.setEnabled(true);
					llGetcertificateTop.setVisibility(View.VISIBLE);
				} else if (jsonObject.getString("status").equals("400")) {
					toast(jsonObject.getString("msg"));
				} else if (jsonObject.getString("status").equals("network")) {
					toast("请检查网络");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private View.OnClickListener sureClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			tipDalog.dismiss1();
			// Hands jump the target ProductionAuthActivity together with the key "from" and the
			// value "per".
			jump(PersonAuthActivity.this, ProductionAuthActivity.class, new String[]{"from"}, new Object[]{"per"}, null);
		}
	};

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit of either text field, keeping the submit button in step with the
		// inputs.
		changeColorStatus();
	}

	@Override
	public void onBackPressed() {
		if ("0".equals(per_task)){
			finshDialog = new DeleteDialog(PersonAuthActivity.this, getString(R.string.pro_auth_back), finshClick);
		}else {
			finish();
		}
	}

	private View.OnClickListener finshClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finshDialog.dismiss();
			PersonAuthActivity.this.finish();
		}
	};

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy and unbind, so a reply handled afterwards sees it and stops
		// before creating a dialog.
		destroyed = true;
		super.onDestroy();
		// Clears the bound view fields through the generated ViewBinder's unbind.
		ButterKnife.unbind(this);
	}

}
