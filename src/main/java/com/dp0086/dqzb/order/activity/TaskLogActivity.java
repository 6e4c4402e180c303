/*
 * Shows a task's log. On creation it requests "work/work_record" with the stored uid and the
 * intent's "wid", and shows a progress indicator while it waits. The handler routes the reply
 * (what 0) to getResult. On status 200 the reply is parsed with Gson into OrderRecordModel, and
 * its record list and "no" value feed a TradeRecordListAdapter. Status 400 or "network" shows a
 * toast.
 */
package com.dp0086.dqzb.order.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.order.adapter.TradeRecordListAdapter;
import com.dp0086.dqzb.order.model.OrderRecordModel;
import com.dp0086.dqzb.util.CommentActivity;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务日志
 */

public class TaskLogActivity extends CommentActivity {
    private ListView mListview;
    private SharedPreferences sharedPreferences;
    private Handler handler;
    private String wid;
    /**
     * Log entries from the last successful reply; they are handed to the adapter.
     */
    private List<OrderRecordModel.ContentBean.RecordBean> record;
    private List<OrderRecordModel.ContentBean> data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_log);
        setTitle("任务日志");
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                }
            }

        };
        initView();
        initData();

    }




    private void initView() {
        mListview = (ListView) findViewById(R.id.order_log_listview);
    }

    private void initData() {
        wid = getIntent().getStringExtra("wid");
        // The final 0 argument matches handler case 0, so the reply goes to getResult.
        Client.getInstance().getService(new MyThreadNew(this, handler, "work/work_record"
                , "id=" + sharedPreferences.getString("uid", "") + "&wid=" + wid, 0, 0));
        // The progress indicator shows while waiting. getResult dismisses it once the reply
        // arrives.
        loadProgress();
    }
    private void getResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Dismissed only after the JSON has parsed; if parsing fails, the catch block
            // dismisses the indicator instead, so it closes in both cases.
            loadDismiss();
            if (jsonObject.getString("status").equals("200")) {
                Gson gson = new Gson();
                OrderRecordModel orderRecordModel = gson.fromJson(result, OrderRecordModel.class);
                record = orderRecordModel.getData().getRecord();
                String no=orderRecordModel.getData().getNo();
                // A new adapter is set on each successful reply. If the status is neither 200, 400
                // nor "network", the list stays empty and no toast is shown.
                TradeRecordListAdapter adapter = new TradeRecordListAdapter(TaskLogActivity.this, record,no);
                mListview.setAdapter(adapter);
            } else if (jsonObject.getString("status").equals("400")) {
                toast(jsonObject.getString("msg"));
            } else if (jsonObject.getString("status").equals("network")) {
                toast("网络加载慢，请检查网络");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            loadDismiss();
            toast("数据加载失败");
        }
    }

}
