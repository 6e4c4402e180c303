/*
 * Lists announcements for the area id passed as the "headCityID" extra, with pull-to-refresh and
 * load-more on an XListView. A refresh requests index/news_list and getcontent rebuilds the list
 * and adapter from the reply; load-more sends the last item's id as minId and getmore appends the
 * results. Ten items is treated as a full page: load-more stays enabled only while the list holds
 * at least ten. isRefresh blocks a second refresh until getcontent has finished, and tapping a row
 * opens HeadNewDetail with that item's id.
 */
package com.dp0086.dqzb.head.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.adapter.HeadNewAdapter;
import com.dp0086.dqzb.head.model.HeadNewinfo;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.xlistview.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

/**
 * 电圈公告
 */

public class ECircleNewsActivity extends CommentActivity implements XListView.IXListViewListener {

    private XListView head_listview;
    private Handler handler;
    /**
     * True from onRefresh until getcontent handles the reply, so repeated pulls do not start
     * overlapping requests.
     */
    private boolean isRefresh;
    private HeadNewAdapter headListAdapter;
    /**
     * Rows shown by the adapter; created in getcontent, so it stays null until the first
     * successful reply.
     */
    private List<HeadNewinfo.ContentBean.ResBean> newsList;
    /**
     * Last page received from the server; its rows are copied into newsList.
     */
    private List<HeadNewinfo.ContentBean.ResBean> resBeen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecircle_news);
        setTitle("电圈公告");
        // Replies with msg.what 0 are first-page or refresh results, and those with 1 are
        // load-more results.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getcontent(msg.obj.toString());
                        break;
                    case 1:
                        getmore(msg.obj.toString());
                        break;
                    default:
                        break;
                }

            }
        };
        intiView();
        initData();
    }

    private void initData() {
        // The first load and each refresh use this same request, always without minId.
        Client.getInstance().getService(new MyThreadNew(ECircleNewsActivity.this, handler, "index/news_list", "aid=" + getIntent().getStringExtra("headCityID"), 0, 0));
        loadProgress();
    }

    private void intiView() {

        FrameLayout right_fl = (FrameLayout) findViewById(R.id.right_fl);
        right_fl.setBackgroundColor(getResources().getColor(R.color.bluecolor));
        StatusBarCompat.setStatusBarColor(ECircleNewsActivity.this, getResources().getColor(R.color.bluecolor));
        head_listview = (XListView) findViewById(R.id.head_listview);
        head_listview.setPullLoadEnable(true);
        head_listview.setPullRefreshEnable(true);
        head_listview.setXListViewListener(this);
        head_listview.setOnItemClickListener(HeadNewListener);
    }


    AdapterView.OnItemClickListener HeadNewListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list's refresh header takes position 0, so data rows start at 1. The header
            // opens nothing.
            position -= 1;
            if (position < 0) {
                return;
            }
            // The list being empty means no data has arrived yet, so a toast is shown instead of
            // opening a detail.
            if (newsList.size()!=0) {
                startActivityForResult(new Intent(ECircleNewsActivity.this, HeadNewDetail.class).putExtra("id", newsList.get(position).getId()).putExtra("isHead_F", false), 0);
            } else {
                toast("网络加载慢，请检查网络");
            }
        }
    };

    public void getcontent(String result) {
        Log.i("getcontentResult", "getcontent: "+result);
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("status").equals("200")) {
                Gson gson = new Gson();
                HeadNewinfo headNewinfo = gson.fromJson(result, HeadNewinfo.class);
                // A fresh list and adapter replace the old ones on every successful load, which
                // drops any pages appended earlier.
                newsList = new ArrayList<>();
                resBeen = headNewinfo.getData().getRes();
                for (int i = 0; i < resBeen.size(); i++) {
                    newsList.add(resBeen.get(i));
                }
                // A first page shorter than ten rows, e.g. eight, disables load-more because
                // nothing can follow.
                head_listview.setPullLoadEnable(newsList.size() >= 10);
                headListAdapter = new HeadNewAdapter(ECircleNewsActivity.this, newsList);
                head_listview.setAdapter(headListAdapter);
                refreshSet();
            } else if (object.getString("status").equals("400")) {
                // On status 400 the current rows are cleared, but only if a list and adapter
                // already exist.
                if (newsList != null && headListAdapter != null) {
                    newsList.clear();
                    headListAdapter.notifyDataSetChanged();
                }
                refreshSet();
                toast("暂时没有数据");
            } else if (object.getString("status").equals("network")) {
                refreshSet();
                toast("网络加载慢，请检查网络");
            }
            // Progress is hidden and isRefresh cleared for every status, so the next pull can
            // start.
            loadDismiss();
            isRefresh = false;
        } catch (JSONException e) {
            e.printStackTrace();
            refreshSet();
            loadDismiss();
            isRefresh = false;
        }

    }

    public void getmore(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("status").equals("200")) {
                Gson gson = new Gson();
                HeadNewinfo headNewinfo = gson.fromJson(result, HeadNewinfo.class);
                // Appends to the existing list; this assumes getcontent has already created
                // newsList and headListAdapter.
                resBeen = headNewinfo.getData().getRes();
                for (int i = 0; i < resBeen.size(); i++) {
                    newsList.add(resBeen.get(i));
                }
                headListAdapter.notifyDataSetChanged();
                refreshSet();
            } else if (object.getString("status").equals("400")) {
                refreshSet();
                head_listview.setPullLoadEnable(false);
                toast("加载到底了...");
            } else if (object.getString("status").equals("network")) {
                refreshSet();
                toast("网络加载慢，请检查网络");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            refreshSet();
        }
    }

    /**
     * Ends both the refresh and the load-more animations, since either may be running, and labels
     * the refresh time.
     */
    public void refreshSet() {
        head_listview.stopRefresh();
        head_listview.stopLoadMore();
        head_listview.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        if (!isRefresh) {
            isRefresh = true;
            initData();
        }
    }

    @Override
    public void onLoadMore() {
        if (newsList != null && newsList.size() != 0) {
            if (newsList.size() >= 10) {
                // Asks for items after the last shown id, e.g. with 10 rows whose last id is 57 it
                // sends minId=57 with tag 1.
                Client.getInstance().getService(new MyThreadNew(ECircleNewsActivity.this, handler, "index/news_list", "aid=" + getIntent().getStringExtra("headCityID") + "&minId=" + newsList.get(newsList.size() - 1).getId(), 1, 0));
            } else {
                init();
            }
        } else {
            init();
        }
    }

    /**
     * Stops the load-more spinner at once and disables load-more when the list is empty or shorter
     * than a full page.
     */
    public void init() {
        refreshSet();
        head_listview.setPullLoadEnable(false);
        toast("加载到底了...");
    }
}
