/*
 * Lists the signed-in user's payment records from "payrecord" and loads more pages as the user
 * scrolls to the bottom. The Handler sends the first reply (what 1) to getcontent, which builds
 * list and attaches the loading footer and the adapter. Next-page replies (what 2) go to loadmore,
 * which appends to the same list and refreshes the adapter. The scroll listener tracks the last
 * visible index in count. When scrolling stops with the footer in view, it requests page and sets
 * loadingMore, so only one next-page request waits at a time. page advances only after a
 * successful next-page reply.
 */
package com.dp0086.dqzb.my.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.adapter.TransrecordListAdapter;
import com.dp0086.dqzb.my.model.TransRecordInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录页面 TransactRecordActivity
 */
public class TransactRecordActivity extends Activity{

	private LinearLayout transactrecord_back;
	private ListView transactrecord_listview;
	private SharedPreferences sharedPreferences;
	private Handler handler;
	
	private TransrecordListAdapter transrecordListAdapter;
	private int page = 1;
	private View moreview;
	private int count;
	private RelativeLayout load_more;
	/**
	 * True while a next-page request is waiting for its response.
	 */
	private boolean loadingMore;
	private List<TransRecordInfo> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transactrecord);
		MyApplication.getInstance().addActivity(this);
		sharedPreferences = MyContext.getInstance().getSharedPreferences();
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					getcontent(msg.obj.toString());
					break;
				case 2:
					// The flag is cleared before parsing, so a failed or empty reply still lets
					// the next scroll try again.
					loadingMore = false;
					loadmore(msg.obj.toString());
					break;
				}
			}
		};
		initview();
		initdata();
		initlistener();
	}
	/**
	 * 找控件
	 */
	public void initview(){
		transactrecord_back = (LinearLayout)findViewById(R.id.transactrecord_back);
		transactrecord_listview = (ListView)findViewById(R.id.transactrecord_listview);
		//列表尾处加一个试图
		moreview = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
		load_more = (RelativeLayout)moreview.findViewById(R.id.load_more);
	}
	/**
	 * 初始化数据
	 */
	public void initdata(){
		Client.getInstance().getService(
				new MyThreadNew(this, handler, "payrecord",
						"id=" + sharedPreferences.getString("uid", ""), 1,0));
	}
	/**
	 * 设置监听
	 */
	public void initlistener(){
		transactrecord_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//listview滑动事件
		transactrecord_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// scrollState 0 is SCROLL_STATE_IDLE. count equals list.size() exactly when the
				// footer, at index list.size(), is the last visible row. For example, with 10
				// records the footer is index 10; rows 3 to 10 visible give count 3+8-1 = 10, so a
				// request fires.
				if (!loadingMore && count == list.size() && scrollState == 0) {
					loadingMore = true;
					load_more.setVisibility(View.VISIBLE);
					//请求下一页内容
					Client.getInstance().getService(
							new MyThreadNew(TransactRecordActivity.this, handler, "payrecord", "id="
									+ sharedPreferences.getString("uid", "")+"&page="+page, 2, 0));
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				//动态获取加载显示的个数
				count = firstVisibleItem + visibleItemCount -1;
			}
		});
	}
	/**
	 * 显示最初的联网数据
	 * @param result
	 */
	public void getcontent(String result){
		// list is replaced on every initial reply, so earlier records are dropped.
		list = new ArrayList<TransRecordInfo>();
		if(!result.equals("")){
			if (result.startsWith("\ufeff")) {
				result = result.substring(1);
			}
			try {
				JSONObject object = new JSONObject(result);
				if(object.getString("status").equals("200")){
					JSONArray content = object.getJSONArray("content");
						for (int i = 0; i < content.length(); i++) {
							JSONObject contents = content.getJSONObject(i);
							TransRecordInfo transRecordInfo = new TransRecordInfo();
							transRecordInfo.setPid(contents.getString("pid"));
							transRecordInfo.setWid(contents.getString("wid"));
							transRecordInfo.setMoney(contents.getString("amount"));
							transRecordInfo.setOrder_no(contents.getString("order_no"));
							transRecordInfo.setChannel(contents.getString("channel"));
							transRecordInfo.setTime(contents.getString("createtime"));
							transRecordInfo.setType(contents.getString("type"));
							JSONArray person = contents.getJSONArray("person");
							// If person has several entries, the last one's name and head image
							// win. tid is read from the record itself, not from the person entry,
							// and stays unset when person is empty.
							for (int j = 0; j < person.length(); j++) {
								JSONObject contentm = person.getJSONObject(j);
								transRecordInfo.setName(contentm.getString("uname"));
								transRecordInfo.setHeadimage(contentm.getString("headimg"));
								transRecordInfo.setTid(contents.getString("uid"));
							}
							list.add(transRecordInfo);
						}
						//listview 加入尾处
							transactrecord_listview.addFooterView(moreview);
						//添加适配器，显示内容
							transrecordListAdapter = new TransrecordListAdapter(this, list);
							transactrecord_listview.setAdapter(transrecordListAdapter);
							//显示空间消失
							load_more.setVisibility(View.GONE);
								
				}else if(object.getString("status").equals("400")){
					// Status 400 on the first request means there are no records yet, and no
					// adapter is set.
					Toast.makeText(this, "暂无内容", Toast.LENGTH_SHORT).show();
					load_more.setVisibility(View.GONE);
				}else if(object.getString("status").equals("network")){
					Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
					load_more.setVisibility(View.GONE);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 加载更多的消息
	 * @param result
	 */
	public void loadmore(String result){
		if(!result.equals("")){
			if (result.startsWith("\ufeff")) {
				result = result.substring(1);
			}
			try {
				JSONObject object = new JSONObject(result);
				if(object.getString("status").equals("200")){
				
					JSONArray content = object.getJSONArray("content");
						for (int i = 0; i < content.length(); i++) {
							JSONObject contents = content.getJSONObject(i);
							TransRecordInfo transRecordInfo = new TransRecordInfo();
							transRecordInfo.setPid(contents.getString("pid"));
							transRecordInfo.setWid(contents.getString("wid"));
							transRecordInfo.setMoney(contents.getString("amount"));
							transRecordInfo.setOrder_no(contents.getString("order_no"));
							transRecordInfo.setChannel(contents.getString("channel"));
							transRecordInfo.setTime(contents.getString("createtime"));
							transRecordInfo.setType(contents.getString("type"));
							JSONArray person = contents.getJSONArray("person");
							for (int j = 0; j < person.length(); j++) {
								JSONObject contentm = person.getJSONObject(j);
								transRecordInfo.setName(contentm.getString("uname"));
								transRecordInfo.setHeadimage(contentm.getString("headimg"));
								transRecordInfo.setTid(contents.getString("uid"));
							}
							// New rows go into the same list the adapter was built with, so
							// notifyDataSetChanged shows them without a new adapter.
							list.add(transRecordInfo);
							}
						//通知适配器刷新
							transrecordListAdapter.notifyDataSetChanged();
							//显示消失
							load_more.setVisibility(View.GONE);
							//添加下一页
							page++;
						}else if(object.getString("status").equals("400")){
							// Status 400 on a next-page request is treated as reaching the end.
							// page is not advanced, so scrolling to the bottom again repeats the
							// same request.
							Toast.makeText(this, "加载到底了...", Toast.LENGTH_SHORT).show();
							load_more.setVisibility(View.GONE);
						}else if(object.getString("status").equals("network")){
							Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
							load_more.setVisibility(View.GONE);
						}
				} catch (JSONException e) {
					// A malformed reply or missing field stops the loop; records already appended
					// stay in list.
					e.printStackTrace();
				}
			}
		}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the addActivity call in onCreate.
		MyApplication.getInstance().removeActivity(this);
	}
	
}
