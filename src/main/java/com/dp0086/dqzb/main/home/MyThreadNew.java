/*
 * Performs one HTTP request on a worker thread, chosen by type, and posts the reply string to a
 * Handler after reacting to two server status codes. Each constructor fills the fields one group
 * of types reads: a query string for types 0 and 2, a parameter map for type 1, and a name-value
 * list for types 6 and 7, with type 7 also appending url to the user path. A request that yields
 * no reply becomes {"status":"network"}. Status 300 logs out a logged-in user, and 405 may open
 * AdvertisementActivity.
 */
package com.dp0086.dqzb.main.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.dp0086.dqzb.head.activity.AdvertisementActivity;
import com.dp0086.dqzb.main.login.LoginActivity;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.my.util.eventbus.LoginStatus;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyThreadNew extends Thread {

	private Context context;
	private Handler handler;
	private Map<String, String> params;
	private String url;
	private List<? extends NameValuePair> param;
	private int what;
	private int type; //请求类型
	private String paramsStr;
	private List<ImageItem> filePath;
	private int pos;
	private String fileKey;
	private String uid;
	private String title;
	private String description;
	private SharedPreferences sharedPreferences = MyContext.getInstance().getSharedPreferences();


	/**
	 * Used for types 0 and 2, which read paramsStr; params and param stay null.
	 */
	public MyThreadNew(Context context, Handler handler, String url, String paramsStr, int what, int type) {
		this.context = context;
		this.handler = handler;
		this.url = url;
		this.what = what;
		this.type = type;
		this.paramsStr = paramsStr;
	}

	public MyThreadNew(Context context, Handler handler, String url, Map<String, String> params, int what, int type) {
		this.context = context;
		this.handler = handler;
		this.url = url;
		this.what = what;
		this.type = type;
		this.params = params;

	}

	public MyThreadNew(Context context, Handler handler, String url, List<? extends NameValuePair> param, int what, int type) {
		this.param = param;
		this.context = context;
		this.handler = handler;
		this.what = what;
		this.url = url;
		this.type = type;
	}
	/**
	 * Leaves url null; type 6 does not read it.
	 */
	public MyThreadNew(Context context, Handler handler,   List<? extends NameValuePair> param, int what, int type) {
		this.param = param;
		this.context = context;
		this.handler = handler;
		this.what = what;
		this.type = type;
	}

	@Override
	public void run() {
		String result = null;
		Message message = handler.obtainMessage();
		switch (type) {
		case 0:
			result = MyConnection.sendGetRequest(context, url, paramsStr);
			if (result==null){
				Gson gson = new Gson();
				Map<String, String> map = new HashMap<String, String>();
				map.put("status", "network");
				result = gson.toJson(map);
				Log.i("result", "run: "+map+"###"+result);
			}
			Log.i("result", "run: "+result);
			break;
		case 1:
			result = MyConnection.sendPostRequest(context, url, params);
			if (result==null){
				Gson gson = new Gson();
				Map<String, String> map = new HashMap<String, String>();
				map.put("status", "network");
				result = gson.toJson(map);
			}
			break;
		case 2:
			result = MyConnection.sendAppGetRequest(context,  paramsStr);
			if (result==null){
				Gson gson = new Gson();
				Map<String, String> map = new HashMap<String, String>();
				map.put("status", "network");
				result = gson.toJson(map);
			}
			break;
		// Type 6 posts the name-value list, encoded as a UTF-8 form, to the fixed work address;
		// only a 200 response with a body sets result.
		case 6:// 工作页面
			HttpClient httpclient= new DefaultHttpClient();
		 	try {
				HttpPost httppost = new HttpPost(MyConnection.url("https://api.service.example//user/work"));
				httppost.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
				HttpResponse response = httpclient.execute(httppost);
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entitys = response.getEntity();
					if (entitys != null) {
						result =  EntityUtils.toString(entitys,"UTF-8");
						Log.e("log_tag", result);
					}
				}
			} catch (Exception e) {
				Log.e("log_tag", "Error in http MyConnection" + e.toString());
			} finally {
				// The finally block shuts down this one-off client's connections and supplies the
				// network fallback whether the request threw, returned a non-200 status or had no
				// body.
				httpclient.getConnectionManager().shutdown();
				if (result==null){
					Gson gson = new Gson();
					Map<String, String> map = new HashMap<String, String>();
					map.put("status", "network");
					result = gson.toJson(map);
				}
			}


		break;

			case 7:
				HttpClient client = new DefaultHttpClient();
			 	try {
					// Type 7 differs from type 6 only in the path, which is the user prefix
					// followed by url.
					HttpPost httppost = new HttpPost(MyConnection.url("https://api.service.example//user/"+url));
					httppost.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
					HttpResponse response = client.execute(httppost);
					if (response.getStatusLine().getStatusCode() == 200) {
						HttpEntity entitys = response.getEntity();
						if (entitys != null) {
							result =  EntityUtils.toString(entitys,"UTF-8");

						}
					}
				} catch (Exception e) {
					Log.e("log_tag", "Error in http MyConnection" + e.toString());
				} finally {
					client.getConnectionManager().shutdown();
					if (result==null){
						Gson gson = new Gson();
						Map<String, String> map = new HashMap<String, String>();
						map.put("status", "network");
						result = gson.toJson(map);
					}
				}


			break;

		// Unknown types leave result null, so the handler receives a null obj.
		default:
			break;
		}
		try {

			// Every reply is parsed here to check its status; a body that is not a JSON object, or
			// lacks status, throws and is only logged, and the message is still sent.
			JSONObject object = new JSONObject(result);
			Log.i("JSONObject", "run: "+object.getString("status")+"###"+url+"###"+object);
			if(object.getString("status").equals("300")){

				// Locking on the class serialises threads that get 300 at once; the first flips
				// islogin to unlogin, so later ones skip the logout and no second LoginActivity
				// starts.
				synchronized (MyThreadNew.class) {
				if (sharedPreferences.getString("islogin", "").equals("login")) {

					sharedPreferences.edit().putString("islogin", "unlogin").commit();
					LoginDown	loginDown = new LoginDown(context);
					// clearSharePreference resets islogin again along with the rest of the account
					// data.
					loginDown.clearSharePreference();
					EventBus.getDefault().post(new LoginStatus("action_loginout"));//退出登录发送广播
					PushManager.stopWork(context.getApplicationContext());
					context.startActivity(new Intent(context, LoginActivity.class));
				}
				}

			}
			else	if(object.getString("status").equals("405")){
				Log.i("hasupdate", "run: "+MyApplication.hasupdate);
					//发现新版本
					long hasUpdateTime = sharedPreferences.getLong("hasUpdateTime", 0);
					// Integer division truncates: 3999 ms gives 3 and does not open the screen,
					// 4000 ms gives 4 and does, so 405 replies within about three seconds of the
					// stored time are ignored.
					if ((System.currentTimeMillis()-hasUpdateTime)/1000>3){
						Intent intent=new Intent(context, AdvertisementActivity.class);
						context.startActivity(intent);
					}
				Log.i("hasUpdateTime", "run: "+hasUpdateTime+"###"+(System.currentTimeMillis()-hasUpdateTime)/1000);

			}
		}catch (Exception e){
			e.printStackTrace();
		}
		// The message is sent after the status handling, so the receiver gets the reply even when
		// a logout or update screen was triggered.
		message.arg1 = pos;
		message.obj = result;
		message.what = what;
		handler.sendMessage(message);


	}
}
