/*
 * Shows the tasks that belong to one bill, named by the bid extra of the starting Intent, in a
 * list that can be refreshed but not paged. initData and onRefresh send the same
 * invoice_work_detail request with that bid, and the Handler passes message 0 replies to
 * getResult. getResult rebuilds the list and adapter on each successful reply. It shows the empty
 * notice when there are no rows, when the status is 400 or when the JSON cannot be parsed.
 */
package com.dp0086.dqzb.my.bill.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.bill.adapter.TaskBillOrderListAdapter;
import com.dp0086.dqzb.my.bill.bean.TaskBillNewBean;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.xlistview.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**开票任务订单
 */
public class TaskBillOrderActivity extends CommentActivity implements XListView.IXListViewListener {

    private XListView commonListview;

    private SharedPreferences sharedPreferences;
    private Handler handler;
    private LinearLayout include_task_bill;
    private TextView do_bill_empty;

    private List<TaskBillNewBean.ContentBean> data;
    private List<TaskBillNewBean.ContentBean> dataAll;
    private TaskBillOrderListAdapter mAdapter;
    /**
     * Bill id read from the Intent extra bid and sent as the only request parameter.
     */
    private String bid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_bill_order);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        bid=getIntent().getStringExtra("bid");
        setTitle("开票任务订单");
        handler = new Handler() {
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
            }
        };
        initView();
        initData();

    }

    private void initView() {
        commonListview= (XListView) findViewById(R.id.common_listview);
        do_bill_empty= (TextView) findViewById(R.id.do_bill_empty);
        include_task_bill= (LinearLayout) findViewById(R.id.include_task_bill);


    }

    private void initData() {
        Client.getInstance().getService(new MyThreadNew(TaskBillOrderActivity.this, handler, "wallet/invoice_work_detail",
                "bid=" + bid, 0, 0));
        loadProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getResult(String result) {
        if (result == null) {
        } else {
            // A leading byte-order mark is removed before parsing, because JSONObject would reject
            // it.
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                loadDismiss();
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    TaskBillNewBean taskBillBean = gson.fromJson(result,
                            TaskBillNewBean.class);
                    // Each reply builds a new list and a new adapter, so a refresh replaces the
                    // rows.
                    dataAll = new ArrayList<>();
                    data = taskBillBean.getContent();
                    if (data == null || data.size() == 0) {
                        include_task_bill.setVisibility(View.GONE);
                        do_bill_empty.setVisibility(View.VISIBLE);

                    } else {
                        for (int i = 0; i < data.size(); i++) {
                            dataAll.add(data.get(i));
                        }
                        commonListview.setVisibility(View.VISIBLE);
                        do_bill_empty.setVisibility(View.GONE);
                        mAdapter = new TaskBillOrderListAdapter(TaskBillOrderActivity.this,dataAll);
                        commonListview.setAdapter(mAdapter);
                        commonListview.setPullRefreshEnable(true);
                        // The detail comes in a single reply, so pull-to-load stays off.
                        commonListview.setPullLoadEnable(false);
                        commonListview.setXListViewListener(TaskBillOrderActivity.this);
                        // Ends the pull-to-refresh animation started by onRefresh.
                        close();
                    }



                } else if (object.getString("status").equals("400")) {
                    toast("暂无数据");
                    include_task_bill.setVisibility(View.GONE);
                    do_bill_empty.setVisibility(View.VISIBLE);
                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
                // Runs after every status, including the empty and 400 cases, so a pull-to-refresh
                // always stops spinning.
                close();
            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();
                include_task_bill.setVisibility(View.GONE);
                do_bill_empty.setVisibility(View.VISIBLE);
                close();
            }
        }
    }


    public void close() {
        commonListview.stopRefresh();
        commonListview.stopLoadMore();
    }

    @Override
    public void onRefresh() {



        // Repeats the initData request without the progress indicator, and the reply goes through
        // getResult again.
        Client.getInstance().getService(
                new MyThreadNew(TaskBillOrderActivity.this, handler, "wallet/invoice_work_detail",
                        "bid=" + bid, 0, 0));


    }

    /**
     * Left empty because getResult turns pull-to-load off, so this callback has nothing to load.
     */
    @Override
    public void onLoadMore() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
