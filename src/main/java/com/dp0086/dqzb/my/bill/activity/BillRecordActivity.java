/*
 * Shows the user's invoice history as a paged pull-to-refresh list fetched from the
 * "wallet/invoice_list" endpoint. onCreate builds a Handler, binds the views and requests the
 * first page. Replies come back through the handler. Code 0 goes to getResult, which rebuilds the
 * list and the adapter. Code 1 goes to loadMore, which appends to the same dataAll list the
 * adapter holds. onRefresh and onLoadMore are the XListView callbacks that send those two kinds of
 * request, and the shared index field tracks the page number across them.
 */
package com.dp0086.dqzb.my.bill.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.bill.adapter.BillRecordListAdapter;
import com.dp0086.dqzb.my.bill.bean.BillRecordBean;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.xlistview.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillRecordActivity extends CommentActivity implements XListView.IXListViewListener{

    private TextView do_bill_empty;
    private XListView commonListview;
    private LinearLayout include_dobill;

    /**
     * Page number of the last requested page, starting at 1. onRefresh resets it, onLoadMore
     * increments it before requesting, and loadMore steps it back on failure.
     */
    private int index = 1;
    private List<BillRecordBean.ContentBean> data;
    /**
     * Backing list held by the adapter. getResult replaces it and loadMore appends to it in place,
     * so the adapter shows new rows after notifyDataSetChanged.
     */
    private List<BillRecordBean.ContentBean> dataAll;
    private SharedPreferences sharedPreferences;
    private BillRecordListAdapter mAdapter;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_bill);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();

        setTitle("开票记录");

        // Dispatches replies by message code: 0 is a first page (initial load or refresh) and 1 is
        // a further page. These are the same codes initData, onRefresh and onLoadMore pass as the
        // fourth MyThreadNew argument.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                        loadMore(msg.obj.toString());
                        break;
                }
            }
        };

        initView();
        initData();
    }

    private void initView() {
        commonListview = (XListView) findViewById(R.id.common_listview);
        do_bill_empty = (TextView) findViewById(R.id.do_bill_empty);
        include_dobill = (LinearLayout) findViewById(R.id.include_dobill);
    }

    private void initData() {
        String params = "&page=" + index;
        MyThreadNew m0 = new MyThreadNew(this, handler, "wallet/invoice_list", params, 0,0);
        Client.getInstance().getService(m0);
        // The progress indicator shown here is hidden by loadDismiss once a reply parses as JSON.
        loadProgress();
    }

    public void getResult(String result) {
        if (result != null) {
            // 去掉 UTF-8 BOM
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            JSONObject object = null;
            try {
                object = new JSONObject(result);
                // 把明文打印出来
                Log.d("相应结果", "任务发票申请" + new Gson().toJson(object));
                loadDismiss();
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    BillRecordBean bean = gson.fromJson(result, BillRecordBean.class);
                    dataAll = new ArrayList<BillRecordBean.ContentBean>();
                    data = bean.getContent();
                    // Empty content hides the list container and shows the empty-state text, and
                    // no adapter is built.
                    if (data == null || data.size() == 0){
                        include_dobill.setVisibility(View.GONE);
                        do_bill_empty.setVisibility(View.VISIBLE);
                    } else {
                        for (int i = 0; i < data.size(); i++) {
                            dataAll.add(data.get(i));
                        }
                        commonListview.setVisibility(View.VISIBLE);
                        do_bill_empty.setVisibility(View.GONE);
                        mAdapter = new BillRecordListAdapter(BillRecordActivity.this, dataAll);
                        commonListview.setAdapter(mAdapter);
                        commonListview.setPullRefreshEnable(true);
                        // A page with fewer than 10 rows is taken as the last page: 7 rows turns
                        // pull-to-load off, and 10 rows leaves it on.
                        commonListview.setPullLoadEnable(data.size() < 10 ? false : true);
                        // The listener is attached only once a non-empty first page has been
                        // shown.
                        commonListview.setXListViewListener(this);
                        // Ends whichever refresh or load-more animation started this request.
                        close();
                    }
                } else if (object.getString("status").equals("400")) {
                    toast("暂无数据");
                    include_dobill.setVisibility(View.GONE);
                    do_bill_empty.setVisibility(View.VISIBLE);
                    close();
                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                    close();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadMore(String str) {
        if (str != null) {
            // 去掉 UTF-8 BOM
            if (str.startsWith("\ufeff")) {
                str = str.substring(1);
            }
            JSONObject object = null;
            try {
                object = new JSONObject(str);
                loadDismiss();
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    BillRecordBean bean = gson.fromJson(str, BillRecordBean.class);
                    // New rows are appended to dataAll rather than replacing it, so earlier pages
                    // stay in the list.
                    data = bean.getContent();
                    if (data != null) {
                        for (int i = 0; i < data.size(); i++) {
                            dataAll.add(data.get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                        commonListview.setPullLoadEnable(data.size() < 10 ? false : true);
                        close();
                    }
                } else if (object.getString("status").equals("400")) {
                    toast("获取信息失败");
                    // Rolls back the increment made in onLoadMore, so the next attempt asks for
                    // the same page. For example, index goes from 2 to 3 on load-more, the failure
                    // returns it to 2, and the retry requests page 3 again.
                    index--;
                    close();
                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                    index--;
                    close();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops both the pull-to-refresh and the load-more indicators, since either one may have
     * started the request.
     */
    public void close() {
        commonListview.stopRefresh();
        commonListview.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from page 1 and uses code 0, so the reply goes through getResult, which
        // replaces the whole list and adapter.
        index = 1;
        String params = "&page=" + index;
        MyThreadNew m0 = new MyThreadNew(BillRecordActivity.this, handler, "wallet/invoice_list", params, 0,0);
        Client.getInstance().getService(m0);
    }

    @Override
    public void onLoadMore() {
        // Increments before requesting. Code 1 routes the reply to loadMore.
        index++;
        String params = "&page=" + index;
        MyThreadNew m0 = new MyThreadNew(BillRecordActivity.this, handler, "wallet/invoice_list", params, 1,0);
        Client.getInstance().getService(m0);
    }
}
