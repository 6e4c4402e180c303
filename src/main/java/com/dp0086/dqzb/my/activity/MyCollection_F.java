/*
 * Shows the user's collected tasks page by page from the get_collection1 service, opens a task's
 * detail screen on tap and removes expired tasks through cancel_collection. Replies come back on
 * the handler. what 0 rebuilds datas from page 1 in getResult, what 1 appends the next page in
 * getLoadMore, and what 2 removes the entry at currentPos in getDelete. index holds the page last
 * asked for: onLoadMore raises it, and a failed load-more lowers it again. Pull-to-load is turned
 * on only after a page of exactly ten items.
 */
package com.dp0086.dqzb.my.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.activity.AllClassify_Onther;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.adapter.CollectionListAdapter;
import com.dp0086.dqzb.my.model.CollectionInfo;
import com.dp0086.dqzb.order.activity.ReceiverTaskDetailActivity;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.TypePopuwindow;
import com.dp0086.dqzb.util.xlistview.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollection_F extends CommentActivity implements AdapterView.OnItemClickListener,XListView.IXListViewListener{
	private XListView xListView;
	private TextView empty;

	private Handler handler;
	private CollectionListAdapter collectionListAdapter;
	/**
	 * data holds the latest page from the server; datas is the list the adapter shows, built from
	 * page 1 and extended by each load-more.
	 */
	private List<CollectionInfo.ContentBean> data,datas;
	private SharedPreferences sharedPreferences;
	private TypePopuwindow typePopuwindow; //popuwindow作为删除失效任务的弹出框
	/**
	 * Index into datas, set on each item tap and read by deleteClick and getDelete.
	 */
	private int currentPos; //点击位置
	/**
	 * Page number of the last request: set to 1 by initData, raised by onLoadMore, lowered when
	 * that load fails.
	 */
	private int index; //刷新的页数

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection);
		
		setTitle("我的收藏");
		// Added to the application's activity list here and removed in onDestroy.
		MyApplication.getInstance().addActivity(this);
		xListView = (XListView) findViewById(R.id.common_listview1);
		
		sharedPreferences = MyContext.getInstance().getSharedPreferences();
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 0:
						getResult(msg.obj.toString());
						break;
					case 1:
						getLoadMore(msg.obj.toString());
						break;
					case 2:
						getDelete(msg.obj.toString());
						break;
				}
			}
		};

		initView();
		initData();
	}

	private void initView() {
		empty = (TextView) findViewById(R.id.empty);
		xListView.setOnItemClickListener(this);
		// Pull-to-refresh starts off; getResult and getLoadMore turn it on after a non-empty page.
		xListView.setPullRefreshEnable(false);
		xListView.setXListViewListener(this);
	}

	/**
	 * 取消弹框
	 */
	private View.OnClickListener cancelClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			typePopuwindow.dismiss();
		}
	};
	/**
	 * 删除失效任务
	 */
	private View.OnClickListener deleteClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//点击删除时，取消收藏该任务
			Client.getInstance().getService(new MyThreadNew(MyCollection_F.this, handler, "cancel_collection", "id=" + sharedPreferences.getString("uid","") + "&wid=" + datas.get(currentPos).getWid(),2,0));
			// The popup closes as soon as the request is sent; getDelete handles the reply, which
			// comes back as what 2.
			typePopuwindow.dismiss();
		}
	};

	/**
	 * 请求数据
	 */
	private void initData() {
		// Resets to page 1 so onRefresh and onActivityResult also restart paging; the reply comes
		// back as what 0 and replaces datas.
		index=1;
		Client.getInstance().getService(new MyThreadNew(this, handler, "get_collection1", "uid=" + sharedPreferences.getString("uid","") + "&page="+index, 0,0));

		// Shows a progress indicator; getResult, getLoadMore and getDelete each dismiss it when a
		// reply arrives.
		loadProgress();
	}

	/**
	 * 关闭xListView
	 */
	private void close(){
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onLoadMore() {
		// Asks for the next page with what code 1, so getLoadMore appends the reply to datas.
		index++;
		Client.getInstance().getService(new MyThreadNew(this, handler, "get_collection1", "uid=" + sharedPreferences.getString("uid","") + "&page="+index, 1,0));
	}
	//item点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// XListView keeps its header row at position 0, so positions run one ahead of datas
		// indexes. Tapping the first item gives position 1, index 0; the header opens nothing.
		int pos=position-1;
		if (pos < 0) {
			return;
		}
		currentPos = pos;//赋值给全局变量，记录点击位置
		// Status 4 marks an expired task; a tap on it offers deletion and never opens a detail
		// screen.
		if (datas.get(pos).getStatus() == 4) {
			//失效任务，弹出popuwindow提示删除
			typePopuwindow =new TypePopuwindow(this,xListView,"删除已失效任务",getResources().getColor(R.color.red),"取消",getResources().getColor(R.color.bluecolor),deleteClick,cancelClick);
		} else {
			if (datas.size()==0) {
				toast("网络加载慢，请检查网络");
				return;
			} else {
				//identity 1领单版2:发单版
				switch (datas.get(pos).getIdentity()) {
					// Both detail screens open with request code 1; when one returns with a result
					// intent, onActivityResult reloads page 1.
					case 1:
						this.jump(this, ReceiverTaskDetailActivity.class, new String[]{
								"wid"}, new Object[]{
								datas.get(pos).getWid()}, 1);
						break;
					case 2:
						this.jump(this, AllClassify_Onther.class, new String[]{
								"wid"}, new Object[]{
								datas.get(pos).getWid()}, 1);
						break;
					default:
						break;
				}
			}

		}
	}

	private void getDelete(String result) {
		try {
			JSONObject object = new JSONObject(result);
			loadDismiss();
			if(object.getString("status").equals("200")) {
				// Removes the tapped entry from datas, the list the adapter holds, so
				// notifyDataSetChanged drops that row.
				datas.remove(currentPos);
				collectionListAdapter.notifyDataSetChanged();
				toast("删除成功");
			} else if (object.getString("status").equals("400")) {
				toast("删除失败");
			}else if (object.getString("status").equals("network")) {
				toast("网络加载慢，请检查网络");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取数据
	 */
	private void getResult(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			loadDismiss();
			if(jsonObject.getString("status").equals("200")) {
				Gson gson = new Gson();
				CollectionInfo collectInfo = gson.fromJson(result, CollectionInfo.class);
				// A fresh datas list is built for every page-1 reply, so pages loaded earlier are
				// dropped on each reload.
				datas = new ArrayList<CollectionInfo.ContentBean>();
				data = collectInfo.getData();
				// An empty page installs an adapter over the empty datas and shows a no-data
				// toast, leaving the refresh and load settings as they were.
				if (data==null || data.size()==0) {
					toast("暂无数据");
					collectionListAdapter = new CollectionListAdapter(this, datas);
					xListView.setAdapter(collectionListAdapter);
					close();
				} else {
					for (int i = 0; i < data.size(); i++) {
						datas.add(data.get(i));
					}
					collectionListAdapter = new CollectionListAdapter(this, datas);
					xListView.setAdapter(collectionListAdapter);

					close();
					xListView.setPullRefreshEnable(true);
					// Load-more stays on only when a page holds exactly ten items: 10 items enable
					// it and 7 turn it off.
					xListView.setPullLoadEnable(data.size()==10?true:false);
					empty.setVisibility(View.GONE);
					xListView.setVisibility(View.VISIBLE);

				}
			} else if (jsonObject.getString("status").equals("400")) {
				//如果是400，清除之前加载的数据
				if(collectionListAdapter!=null){
					datas.clear();
					collectionListAdapter.notifyDataSetChanged();
				}
				close();
				empty.setVisibility(View.VISIBLE);
				xListView.setVisibility(View.GONE);

			}else if (jsonObject.getString("status").equals("network")) {
				if(collectionListAdapter!=null){
					datas.clear();
					collectionListAdapter.notifyDataSetChanged();
				}
				toast("网络加载慢，请检查网络");
				close();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取更多数据
	 */
	private void getLoadMore(String result) {
		Gson gson = new Gson();
		CollectionInfo collectInfo = gson.fromJson(result, CollectionInfo.class);
		loadDismiss();
		switch (collectInfo.getStatus()) {
			case "200":
				data = collectInfo.getData();
				// Appends the new page to datas, so positions already shown keep their indexes.
				for (int i=0;i<data.size();i++) {
					datas.add(data.get(i));
				}
				collectionListAdapter.notifyDataSetChanged();

				xListView.setPullRefreshEnable(true);
				xListView.setPullLoadEnable(data.size()==10?true:false);
				
				close();
				break;
			case "400":
				// Steps index back so the next onLoadMore asks for the same page again: if page 3
				// fails, index returns to 2 and the retry asks for 3.
				index--;
				xListView.setAdapter(collectionListAdapter);
				if(collectionListAdapter!=null){
					collectionListAdapter.notifyDataSetChanged();
				}
				close();
				break;
			case "network":
				index--;
				toast("网络加载慢，请检查网络");
				xListView.setAdapter(collectionListAdapter);
				if(collectionListAdapter!=null){
					collectionListAdapter.notifyDataSetChanged();
				}
				close();
			default:
				break;
		}
	}
	/**
	 * 刷新
     */
	@Override
	public void onRefresh() {
		// Reloads from page 1, replacing every page loaded so far.
		initData();
	}
	//当收藏任务返回时，刷新我的收藏列表
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null result from a detail screen reloads the list from page 1, whatever its
		// request or result code.
		if (data!=null){
			initData();
		}

	}
}
