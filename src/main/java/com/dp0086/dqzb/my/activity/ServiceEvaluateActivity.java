/*
 * Shows two rows of five counts from "user/get_comment_assess", ordered from five down to one,
 * each followed by 次. onCreate registers the activity with MyApplication and builds a Handler that
 * passes what 1 replies to getcontent. It then finds the ten TextViews before sending the request,
 * so the views exist when the reply is handled. getcontent strips a leading byte order mark and
 * parses the JSON. On status 200 it fills the views; on 400 or network it shows a toast. onDestroy
 * removes the activity from MyApplication, balancing the registration.
 */
package com.dp0086.dqzb.my.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceEvaluateActivity extends CommentActivity{
	private Handler handler;
	private SharedPreferences sharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		setContentView(R.layout.my_serviseevaluate);
		setTitle("服务评价");
		//添加当前页面
		MyApplication.getInstance().addActivity(this);
		sharedPreferences = MyContext.getInstance().getSharedPreferences();
		// Only what 1 is handled, matching the 1 passed to MyThreadNew in initdate; other messages
		// are ignored.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					getcontent(msg.obj.toString());
					break;
				}
			}
		};
		initview();
		initdate();
	}
	/**
	 * 初始化控件
	 */
	private TextView sereva_iss_first;
	private TextView sereva_iss_second;
	private TextView sereva_iss_third;
	private TextView sereva_iss_forth;
	private TextView sereva_iss_fifth;
	
	private TextView sereva_get_first;
	private TextView sereva_get_second;
	private TextView sereva_get_third;
	private TextView sereva_get_forth;
	private TextView sereva_get_fifth;
	public void initview(){
		sereva_iss_first = (TextView)findViewById(R.id.sereva_iss_first);
		sereva_iss_second = (TextView)findViewById(R.id.sereva_iss_second);
		sereva_iss_third = (TextView)findViewById(R.id.sereva_iss_third);
		sereva_iss_forth = (TextView)findViewById(R.id.sereva_iss_forth);
		sereva_iss_fifth = (TextView)findViewById(R.id.sereva_iss_fifth);
		
		sereva_get_first = (TextView)findViewById(R.id.sereva_get_first);
		sereva_get_second = (TextView)findViewById(R.id.sereva_get_second);
		sereva_get_third = (TextView)findViewById(R.id.sereva_get_third);
		sereva_get_forth = (TextView)findViewById(R.id.sereva_get_forth);
		sereva_get_fifth = (TextView)findViewById(R.id.sereva_get_fifth);
	}
	/**
	 * 初始化数据
	 */
	public void initdate(){
		// The stored uid is sent as the id parameter; an absent uid becomes an empty string.
		Client.getInstance().getService(
				new MyThreadNew(this, handler, "user/get_comment_assess", "id="+sharedPreferences.getString("uid", ""),1,0));
	}
	/**
	 * 获取联网数据
	 * @param result
	 */
	public void getcontent(String result){
		// An empty reply is ignored entirely and the views keep their layout text.
		if (!result.equals("")) {
			// JSONObject would reject text that begins with the U+FEFF byte order mark, so that
			// character is cut off first.
			if(result.startsWith("\ufeff")){
				result = result.substring(1);
			}
			try {
				JSONObject object = new JSONObject(result);
				if (object.getString("status").equals("200")) {
					JSONObject content = object.getJSONObject("content");
					// For example, fivenum "3" shows as 3次 in the first view.
					sereva_iss_first.setText(content.getString("fivenum")+"次");
					sereva_iss_second.setText(content.getString("fournum")+"次");
					sereva_iss_third.setText(content.getString("threenum")+"次");
					sereva_iss_forth.setText(content.getString("twonum")+"次");
					sereva_iss_fifth.setText(content.getString("onenum")+"次");
					
					sereva_get_first.setText(content.getString("fivenum1")+"次");
					sereva_get_second.setText(content.getString("fournum1")+"次");
					sereva_get_third.setText(content.getString("threenum1")+"次");
					sereva_get_forth.setText(content.getString("twonum1")+"次");
					sereva_get_fifth.setText(content.getString("onenum1")+"次");
				}else if (object.getString("status").equals("400")) {
					toast("获取失败");
				}else if (object.getString("status").equals("network")) {
					toast("网络加载慢，请检查网络");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//销毁当前页面
		MyApplication.getInstance().removeActivity(this);
	}
}
