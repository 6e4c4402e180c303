/*
 * Collects a service fee, a material fee and a material description for the task named by the wid
 * extra, and posts them to an endpoint chosen by the type extra. onCreate must run first: it binds
 * views, reads type and wid, sets the title and creates the handler that receives the server
 * reply. onClick validates the amounts, shows progress and queues a MyThreadNew request on Client.
 * The handler routes the reply to judgeresult, judgeresult0 or judgeresult3, which parse its JSON
 * status and report to the user.
 */
package com.dp0086.dqzb.head.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.order.activity.ReceiverTaskDetailNewActivity;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.ToolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	申请接单
 */
public class ApplyOrderNewActivity extends CommentActivity{

	@Bind(R.id.apply_order_new_et_money)
	EditText applyOrderNewEtMoney;
	@Bind(R.id.apply_order_new_et_money2)
	EditText applyOrderNewEtMoney2;
	@Bind(R.id.apply_order_new_context)
	EditText applyOrderNewContext;
	@Bind(R.id.dapply_order_new_diglimit)
	TextView dapplyOrderNewDiglimit;
	@Bind(R.id.apply_order_new_line)
	LinearLayout applyOrderNewLine;

	private Handler handler;

	private int type;
	private String wid;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_order_new);
		ButterKnife.bind(this);

		Intent intent = getIntent();
		// A missing extra gives type 0, the apply mode; a value outside 0–3 sets no title, and
		// onClick then shows the progress but sends no request.
		type = intent.getIntExtra("type", 0);
		wid = intent.getStringExtra("wid");

		// The counter shows the current length. Nothing disables the field, so text can still be
		// edited or deleted at any length.
		applyOrderNewContext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				dapplyOrderNewDiglimit.setText(applyOrderNewContext.getText().length() + "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		switch (type) {
			case 0:
				setTitle("申请接单");
				break;
			case 1:
				setTitle("追加费用");
				break;
			case 2:
				setTitle("修改追加费用");
				break;
			case 3:
				setTitle("修改报价");
				break;
		}
		// With no Looper argument this handler is tied to the main thread running onCreate, so the
		// reply handlers may touch views. Its cases 0–3 match the fifth MyThreadNew argument used
		// in onClick.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
					case 0:
						judgeresult(msg.obj.toString());
						break;
					// 追加费用
					case 1:
						judgeresult0(msg.obj.toString());
						break;
					case 2:
						judgeresult3(msg.obj.toString());
						break;
					case 3:
						judgeresult3(msg.obj.toString());
						break;
				}
			}
		};
	}

	/**
	 * Handles the add-fee reply (type 1). Unlike the other handlers it neither skips an empty
	 * reply nor strips a byte-order mark. Status 200 returns RESULT_OK to the caller before
	 * closing, and 400 shows the server's msg.
	 */
	public void judgeresult0(String result) {
		loadDismiss();
		try {
			JSONObject object = new JSONObject(result.replace("\n", "").replace("\r", ""));
			if (object.getString("status").equals("200")) {
				Toast.makeText(this, "追加成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				ApplyOrderNewActivity.this.finish();

			} else if (object.getString("status").equals("400")) {
				Toast.makeText(this, object.getString("msg"), Toast.LENGTH_SHORT).show();
			} else if (object.getString("status").equals("network")) {
				Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.apply_order_new_btn_commit)
	public void onClick() {

		// A service fee that ToolUtils.isPriceEmpty treats as filled must lie in 1 to 10,000,000,
		// so values such as 0.5 or 20000000 show the range toast and stop.
		if (!ToolUtils.isPriceEmpty(applyOrderNewEtMoney.getText().toString())
				&& (Double.parseDouble(applyOrderNewEtMoney.getText().toString()) < 1 || Double.parseDouble(applyOrderNewEtMoney.getText().toString()) > 10000000)) {
			toast("服务费用限制在1-1000万之间");
			return;
		}
		if (!ToolUtils.isPriceEmpty(applyOrderNewEtMoney2.getText().toString())) {
			// By precedence this reads (filled && below 0.01) || above 10,000,000; the outer check
			// already requires filled text, so 0.005 or 20000000 is rejected.
			if (!ToolUtils.isPriceEmpty(applyOrderNewEtMoney2.getText().toString()) && Double.parseDouble(applyOrderNewEtMoney2.getText().toString()) < 0.01
					|| Double.parseDouble(applyOrderNewEtMoney2.getText().toString()) > 10000000) {
				toast("物料费用限制在0.01-1000万之间");
				return;
			}
		}

		// Applying (0) and changing a quote (3) need a service fee; adding or changing an extra
		// fee (1, 2) accepts either fee, as long as both are not empty.
		if(type==0||type==3){
			if (ToolUtils.isPriceEmpty(applyOrderNewEtMoney.getText().toString())) {
				toast("服务费不能为 0");
				return;
			}
		}else{
			if (ToolUtils.isPriceEmpty(applyOrderNewEtMoney.getText().toString()) && ToolUtils.isPriceEmpty(applyOrderNewEtMoney2.getText().toString())) {
				toast("服务费和物料费不能同时为 0");
				return;
			}
		}

		loadProgress();
		Map<String, String> para = new HashMap<String, String>();
		para.put("wid", wid);
		para.put("service_money", applyOrderNewEtMoney.getText().toString());
		para.put("material_money", applyOrderNewEtMoney2.getText().toString());
		para.put("material_description", applyOrderNewContext.getText().toString());

		switch (type) {
			case 0:
				Client.getInstance().getService(
						new MyThreadNew(ApplyOrderNewActivity.this, handler, "work562/create_order", para, 0, 1));
				break;
			case 1:// 追加费用
				Client.getInstance().getService(
						new MyThreadNew(ApplyOrderNewActivity.this, handler, "work562/more_fee", para, 1, 1));
				break;
			case 2:// 修改追加费用
				Client.getInstance().getService(
						new MyThreadNew(ApplyOrderNewActivity.this, handler, "work562/modify_fee", para, 2, 1));
				break;
			case 3:// 修改报价
				// Changing a quote posts to the same endpoint as changing an extra fee; only the
				// number passed to MyThreadNew differs.
				Client.getInstance().getService(
						new MyThreadNew(ApplyOrderNewActivity.this, handler, "work562/modify_fee", para, 3, 1));
				break;
		}
	}

	public void judgeresult(String result) {
		if (!result.equals("")) {
			// A leading byte-order mark is removed so JSONObject can parse the text. An empty
			// reply returns straight away.
			if (result.startsWith("\ufeff")) {
				result = result.substring(1);
			}
			loadDismiss();
			try {
				JSONObject object = new JSONObject(result.replace("\n", "").replace("\r", ""));
				// getString throws JSONException when a key is absent, so a reply without msg
				// lands in the catch even with status 200.
				String msg = object.getString("msg");
				if (object.getString("status").equals("200")) {
					showToast(ApplyOrderNewActivity.this, "申请接单成功!", R.drawable.register_success);

					// On success the detail screen for the same wid opens and this one finishes,
					// with no result set for the caller.
					jump(ApplyOrderNewActivity.this, ReceiverTaskDetailNewActivity.class, new String[] { "wid" },
							new Object[] { wid }, null);
					finish();
				} else if (object.getString("status").equals("400")) {
					// This one server message gets an explanatory dialog; every other 400 message
					// is shown as a toast.
					if (object.getString("msg").equals("该任务类型未认证，请选择已认证的任务类型")) {
						new Commond_Dialog(ApplyOrderNewActivity.this, "", "您没有认证该任务类型的接单资格，如有疑问请咨询示例平台官方客服", true);
					} else {
						toast(msg);
					}
				} else if (object.getString("status").equals("network")) {
					toast(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void judgeresult3(String result) {
		if (!result.equals("")) {
			if (result.startsWith("\ufeff")) {
				result = result.substring(1);
			}
			loadDismiss();
			try {
				JSONObject object = new JSONObject(result.replace("\n", "").replace("\r", ""));
				if (object.getString("status").equals("200")) {
					// type separates the two modes that share this handler: 2 means an extra fee
					// was changed, and anything else means a quote was changed.
					if (type == 2) {
						toast("修改追加成功");
					} else {
						toast("修改报价成功");
					}
					setResult(RESULT_OK);
					finish();
				} else if (object.getString("status").equals("400")) {
					toast(object.getString("msg"));
				} else if (object.getString("status").equals("network")) {
					toast("网络加载慢，请检查网络");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
