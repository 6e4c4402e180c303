/*
 * Shows a paged list of invoiced orders for the user whose id is stored under "uid" in shared
 * preferences. Each request goes to wallet/invoice_list with type=1 through MyThreadNew and this
 * activity's handler; the reply comes back as message 0 for the first page or a refresh, and as
 * message 1 for a further page. getResult rebuilds the rows and the adapter, and loadMore appends
 * to the same rows. The page counter index goes up before each load-more request and back down
 * when that page brings nothing, and close stops both list indicators after each handled reply.
 */
package com.dp0086.dqzb.my.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.adapter.DoBillListAdapter;
import com.dp0086.dqzb.my.model.BillOrderModel;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.xlistview.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已开发票
 */
public class DobillActivity extends CommentActivity implements XListView.IXListViewListener {

    /**
     * Sends each reply by msg.what: 0 goes to getResult and 1 goes to loadMore, matching the 0 or
     * 1 that each request passes to MyThreadNew.
     */
    private Handler handler;
    private XListView commonListview;
    private DoBillListAdapter mAdapter;
    /**
     * Last page number requested. It starts at 1, onRefresh resets it, onLoadMore raises it, and
     * it is lowered again when that page fails or has no list.
     */
    private int index = 1;
    private TextView do_bill_empty;
    private LinearLayout include_dobill;
    private SharedPreferences sharedPreferences;
    /**
     * All rows shown so far. It is created anew on each first-page reply and given to the adapter,
     * so loadMore appends to this same list and then notifies.
     */
    private List<BillOrderModel.ContentBean.ListBean> dataAll;
    /**
     * Rows of the latest page only, used to decide whether another page may exist.
     */
    private List<BillOrderModel.ContentBean.ListBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_do_bill);
        ButterKnife.bind(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        setTitle("已开发票订单");
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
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
        // First-page request, sent once at creation; the uid is empty when none is stored.
        Client.getInstance().getService(new MyThreadNew(this, handler, "wallet/invoice_list", "uid=" + sharedPreferences.getString("uid", "") + "&type=1&page=1", 0, 0));
        loadProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getResult(String result) {
        if (result != null) {
            // A leading byte-order mark is dropped so that the text parses as JSON.
            if (result.startsWith("\uFEFF")) {
                result = result.substring(1);
            }
            JSONObject object;
            try {
                object = new JSONObject(result);
                // Reached only when the text parses; on a JSONException the catch block only logs.
                loadDismiss();
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    BillOrderModel billOrderModel = gson.fromJson(result, BillOrderModel.class);
                    // A fresh list and adapter replace any earlier rows, which is how a
                    // pull-to-refresh drops the pages loaded before it.
                    dataAll = new ArrayList<>();
                    data = billOrderModel.getData().getList();
                    if (data != null && data.size() != 0) {
                        for (int i = 0; i < data.size(); i++) {
                            dataAll.add(data.get(i));
                        }
                        commonListview.setVisibility(View.VISIBLE);
                        do_bill_empty.setVisibility(View.GONE);
                        mAdapter = new DoBillListAdapter(this, dataAll);
                        commonListview.setAdapter(mAdapter);
                        commonListview.setPullRefreshEnable(true);              //设置可刷新
                        // Load-more is offered only when this page held 10 or more rows; for
                        // example, 7 rows means no further page is asked for.
                        commonListview.setPullLoadEnable(data.size() < 10 ? false : true);
                        commonListview.setXListViewListener(this);
                        close();
                    } else {
                        // An empty or null first page hides the list container and shows the empty
                        // text instead.
                        include_dobill.setVisibility(View.GONE);
                        do_bill_empty.setVisibility(View.VISIBLE);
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

    private void loadMore(String result) {
        if (result != null) {
            if (result.startsWith("\uFEFF")) {
                result = result.substring(1);
            }
            JSONObject object;
            try {
                object = new JSONObject(result);
                loadDismiss();
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    BillOrderModel billOrderModel = gson.fromJson(result, BillOrderModel.class);
                    data = billOrderModel.getData().getList();
                    // A null list counts as no page, so index steps back and the next load-more
                    // asks for the same page number. An empty non-null list adds nothing and turns
                    // load-more off, since 0 < 10.
                    if (data != null) {
                        for (int i = 0; i < data.size(); i++) {
                            dataAll.add(data.get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                        commonListview.setPullLoadEnable(data.size() < 10 ? false : true);
                        close();
                    } else {
                        index--;
                        close();
                    }
                } else if (object.getString("status").equals("400")) {
                    toast("获取信息失败");
                    // Stepping back keeps index equal to the last page that arrived; a failed page
                    // 3 leaves it at 2.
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
     * Both spinners are stopped, because one method serves pull-refresh and load-more alike. It is
     * reached on status 200 with a non-null list, on status 400 or network, and on an empty first page.
     */
    public void close() {
        commonListview.stopRefresh();
        commonListview.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 and is answered as message 0, so getResult rebuilds
        // the whole list.
        index = 1;
        Client.getInstance().getService(new MyThreadNew(this, handler, "wallet/invoice_list","uid=" + sharedPreferences.getString("uid", "") + "&type=1&page=" + index, 0, 0));
    }

    @Override
    public void onLoadMore() {
        // index is raised before the request, so the first load-more asks for page 2; the reply
        // arrives as message 1.
        index++;
        Client.getInstance().getService(new MyThreadNew(this, handler, "wallet/invoice_list","uid=" + sharedPreferences.getString("uid", "") + "&type=1&page=" + index, 1, 0));
    }

}
