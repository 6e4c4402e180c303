/*
 * Shows the signed-in user's invoice headers fetched from "wallet/invoice_list" and returns the
 * tapped one to the caller. onCreate builds a Handler whose case 0 passes the JSON reply to
 * getResult. getResult parses the reply with Gson into myFaPiaoList and binds a
 * SelectHeaderAdapter. The add row opens AddHeaderActivity for a result, and any returned Intent
 * sends the same request again so the list refreshes. Tapping a row sends its invoice, id and
 * index back with RESULT_OK and closes the screen.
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
import com.dp0086.dqzb.my.adapter.SelectHeaderAdapter;
import com.dp0086.dqzb.my.model.MyFaPiaoInfo;
import com.dp0086.dqzb.util.CommentActivity;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectTaitouActivity extends CommentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private SharedPreferences sharedPreferences;
	private LinearLayout ll_select_taitou_add;
	private MeasureListView select_taitou_listview;
	private Handler handler;
	private String position;
	private MyFaPiaoInfo myFaPiaoInfo;
	private List<MyFaPiaoInfo.ContentBean> myFaPiaoList;
	private SelectHeaderAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_taitou);
		setTitle("选择抬头");
		sharedPreferences = MyContext.getInstance().getSharedPreferences();
		// The handler runs on the main thread, so getResult may touch views. Only what 0 is
		// handled, the same value passed to MyThreadNew in both requests.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					getResult(msg.obj.toString());
				
					break;
				default:
					break;
				}
			};
		};
		initView();
		initData();
	}

	private void initView() {
		ll_select_taitou_add = (LinearLayout) findViewById(R.id.ll_select_taitou_add);
		ll_select_taitou_add.setOnClickListener(this);
	
     	select_taitou_listview = (MeasureListView) findViewById(R.id.select_taitou_listview);
     	select_taitou_listview.setOnItemClickListener(this);
	}

	private void initData() {
		// The uid comes from shared preferences and becomes an empty string when absent.
		Client.getInstance().getService(
				new MyThreadNew(this, handler,
						"wallet/invoice_list", "uid="
								+ sharedPreferences.getString("uid", ""), 0, 0));
	}

	@Override
	public void onClick(View v) {
		// The view that was clicked is not checked; only the add row registers this click
		// listener.
		startActivityForResult(AddHeaderActivity.class, 1);
	}

	private void getResult(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// Only statuses 200 and 400 are acted on, and any other status leaves the list as it
			// was. A missing status key throws JSONException, which is caught below.
			if (object.getString("status").equals("200")) {
				Gson gson = new Gson();
				myFaPiaoInfo = gson.fromJson(result, MyFaPiaoInfo.class);
				myFaPiaoList = myFaPiaoInfo.getData();
				// The adapter receives the caller's "position" extra as a string, which
				// getStringExtra returns as null if the caller did not set it.
				adapter = new SelectHeaderAdapter(SelectTaitouActivity.this, myFaPiaoList,getIntent().getStringExtra("position"));
				select_taitou_listview.setAdapter(adapter);
			} else if (object.getString("status").equals("400")) {
				toast(object.getString("msg"));
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list reloads whenever a result Intent comes back, whatever the request or result
		// code. Returning with no result Intent leaves the list unchanged.
		if (data != null) {
			Client.getInstance().getService(
					new MyThreadNew(this, handler,"wallet/invoice_list", "uid="
							+ sharedPreferences.getString("uid", ""), 0, 0));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ApplyOpenBillActivity.class);
		intent.putExtra("invoice", myFaPiaoList.get(position).getInvoice());
		intent.putExtra("id", myFaPiaoList.get(position).getId());
		// The index goes back as a string; for example, the third row sends "2".
		intent.putExtra("position", position+"");
		setResult(RESULT_OK, intent);
		finish();
	}
}
