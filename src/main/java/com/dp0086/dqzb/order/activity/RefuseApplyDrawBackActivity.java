package com.dp0086.dqzb.order.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RefuseApplyDrawBackActivity extends CommentActivity implements
		View.OnClickListener, TextWatcher {

	private TextView drawback_money, drawback_reason;
	private EditText refuse_tuikuan_reason;
	private Button drawback_commit;
	private SharedPreferences sharedPreferences;
	/**
	 * This becomes true once the refusal has succeeded.
	 */
	private boolean isChoose = false;
	private EditText drawback_edit;

	private TextView drawback_hint, drawback_diglimit;
	private Handler handler;
	private DeleteDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refuse_applydrawback);
		setTitle("拒绝退款");

		sharedPreferences = MyContext.getInstance().getSharedPreferences();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					judgeresult(msg.obj.toString());
					break;

				default:
					break;
				}
			}
		};
		initView();
	}

	private void initView() {

		drawback_money = (TextView) findViewById(R.id.drawback_money);
		drawback_reason = (TextView) findViewById(R.id.drawback_reason);
		refuse_tuikuan_reason = (EditText) findViewById(R.id.refuse_tuikuan_reason);
		drawback_commit = (Button) findViewById(R.id.drawback_commit);
		drawback_edit = (EditText) findViewById(R.id.drawback_edit);
		drawback_hint = (TextView) findViewById(R.id.drawback_hint);
		drawback_diglimit = (TextView) findViewById(R.id.drawback_diglimit);

		drawback_commit.setOnClickListener(this);
		drawback_edit.addTextChangedListener(this);
		drawback_money.setText(getIntent().getStringExtra("money"));

	}

	private android.view.View.OnClickListener refuseRefund = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The dialog field is set in onClick before the dialog can call this listener.
			dialog.tipsDialog.dismiss();
			// Line breaks are removed and the reason is trimmed before it is put into the request
			// string.
			String drawback=drawback_edit.getText().toString().replace("\n", "").trim();
			Client.getInstance().getService(
					new MyThreadNew(RefuseApplyDrawBackActivity.this, handler,
							"work/refuse_refund", "id="
									+ sharedPreferences.getString("uid", "")
									+ "&wid="
									+ getIntent().getStringExtra("wid")
									+ "&fail_remarks="
									+drawback, 0, 0));
			loadProgress();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.drawback_commit:
			// isChoose becomes true only after a successful refusal, which stops a second
			// submission. Empty text opens no dialog.
			if (!isChoose) {
				if (!drawback_edit.getText().toString().equals("")) {
					dialog = new DeleteDialog(RefuseApplyDrawBackActivity.this,
							"是否确认拒绝退款?", refuseRefund);
				} 
			}
			break;

		default:
			break;
		}
	}

	public void judgeresult(String response) {
		if (!response.equals("")) {
			// 去掉返回数据开头的BOM
			String sourceString = "";
			// substring(0, 1) needs at least one character, which the empty check above
			// guarantees.
			if ("\ufeff".equals(response.substring(0, 1))) {
				sourceString = response.substring(1);
			} else {
				sourceString = response;
			}
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(sourceString.replace("\n", "")
						.replace("\r", ""));
				// The progress indicator is dismissed for every status that parses, but it stays
				// up if parsing throws.
				loadDismiss();
				if (jsonObject.getString("status").equals("200")) {
					isChoose = true;
					Toast.makeText(RefuseApplyDrawBackActivity.this, "拒绝退款成功",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					// The caller receives RESULT_OK along with the same wid it passed in.
					intent.putExtra("wid", getIntent().getStringExtra("wid"));
					setResult(RESULT_OK, intent);
					finish();
				} else if (jsonObject.getString("status").equals("400")) {
					isChoose = false;
					// On status 400 the server's own msg text is shown.
					Toast.makeText(RefuseApplyDrawBackActivity.this,
							jsonObject.getString("msg"), Toast.LENGTH_SHORT)
							.show();
				} else if (jsonObject.getString("status").equals("network")) {
					isChoose = false;
					Toast.makeText(RefuseApplyDrawBackActivity.this,
							"网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The button style uses the trimmed text, but the hint and counter below use the raw text.
		// For example, "ab " enables the button and shows a count of 3, while "   " keeps the
		// button grey and shows 3.
		if (drawback_edit.getText().toString().trim().equals("")) {
			drawback_commit.setBackgroundResource(R.drawable.login_btn_unbg);
			drawback_commit.setTextColor(getResources().getColor(R.color.button_gray_text));
		} else {
			drawback_commit.setBackgroundResource(R.drawable.login_btn_bg);
			drawback_commit.setTextColor(getResources().getColor(R.color.white));
		}

		if (drawback_edit.getText().toString().equals("")) {
			drawback_hint.setVisibility(View.VISIBLE);
			drawback_diglimit.setText("0");
		} else {
			drawback_hint.setVisibility(View.GONE);
			drawback_diglimit.setText(String.valueOf(drawback_edit.getText()
					.length()));
		}

	}
}
