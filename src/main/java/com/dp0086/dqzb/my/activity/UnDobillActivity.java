/*
 * Shows the user's orders that have no invoice yet (type=0 of wallet/invoice_list) as a paged
 * pull-to-refresh list, and lets them pick orders to apply for an invoice. Requests go out through
 * Client and MyThreadNew. Responses come back on the handler, which sends the first page to
 * getResult and later pages to loadMore, while the shared index field tracks the page. The adapter
 * reports the current selection through selectedClick. Tapping the apply button joins the selected
 * wids and opens ApplyOpenBillActivity with them.
 */
package com.dp0086.dqzb.my.activity;

import android.content.Intent;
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
import com.dp0086.dqzb.my.adapter.UnDoBillListAdapter;
import com.dp0086.dqzb.my.model.BillOrderModel;
import com.dp0086.dqzb.my.util.ApplyActyJumpUtil;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.xlistview.XListView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 未开发票订单页面
 */
public class UnDobillActivity extends CommentActivity implements XListView.IXListViewListener, UnDoBillListAdapter.SelectedClickListener, View.OnClickListener {
    private XListView commonListview;
    private TextView undoBillEmpty;
    private UnDoBillListAdapter mAdapter;
    private Handler handler;
    /**
     * Every row the adapter shows, gathered across pages; rebuilt on each first-page response and
     * appended to by loadMore.
     */
    private List<BillOrderModel.ContentBean.ListBean> dataAll;
    /**
     * Rows from the most recent response only; its size decides whether further pages are offered.
     */
    private List<BillOrderModel.ContentBean.ListBean> data;
    /**
     * Selection handed over by the adapter through selectedClick; null until the first selection,
     * and its contents drive both the apply button look and the wid string.
     */
    private List<BillOrderModel.ContentBean.ListBean> checkedList;
    private LinearLayout include_undo;
    private TextView tv_invoice;//申请开票
    private SharedPreferences sharedPreferences;
    /**
     * Next page to request: starts at 1, reset by onRefresh, raised by onLoadMore and stepped back
     * when a later page fails.
     */
    private int index = 1;//下拉加载页数
    /**
     * Request code used when launching ApplyOpenBillActivity.
     */
    private final int REQUEST_CODE = 0x00BB9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_undo_bill);
        ButterKnife.bind(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        setTitle("未开发票订单");
        //将当前activity添加到管理里
        ApplyActyJumpUtil.getInstance().addActivity(this);
        // Routes response strings by msg.what: 0 is a first-page request (initData), 1 a further
        // page (onLoadMore), matching the integer each request passes to MyThreadNew.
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
        // Views are found before any request is sent, because the handler callbacks touch them;
        // loadProgress shows the indicator that getResult and loadMore dismiss.
        initView();
        initData();
        loadProgress();
    }

    private void initView() {
        commonListview = (XListView) findViewById(R.id.common_listview);
        undoBillEmpty = (TextView) findViewById(R.id.undo_bill_empty);
        include_undo = (LinearLayout) findViewById(R.id.include_undo);
        tv_invoice = (TextView) findViewById(R.id.tv_invoice);//申请开票按钮
        tv_invoice.setOnClickListener(this);
    }

    private void initData() {
        // Sends the stored uid, or an empty string if none is saved, with the current page; the
        // reply comes back as what 0 and so replaces the whole list.
        Client.getInstance().getService(new MyThreadNew(this, handler, "wallet/invoice_list", "uid=" + sharedPreferences.getString("uid", "") + "&type=0&page=" + index, 0, 0));
    }

    public void getResult(String result) {
        if (result != null) {
            // Drops a leading byte-order mark so JSONObject can parse the text.
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            JSONObject object;
            try {
                object = new JSONObject(result);
                loadDismiss();
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    BillOrderModel billOrderModel = gson.fromJson(result, BillOrderModel.class);
                    // A fresh list and adapter are built on every first-page reply, so a refresh
                    // discards rows that earlier loads appended.
                    dataAll = new ArrayList<>();
                    data = billOrderModel.getData().getList();
                    if (data == null || data.size() == 0) {
                        include_undo.setVisibility(View.GONE);
                        undoBillEmpty.setVisibility(View.VISIBLE);
                        tv_invoice.setVisibility(View.GONE);
                        close();
                    } else {
                        for (int i = 0; i < data.size(); i++) {
                            dataAll.add(data.get(i));
                        }
                        include_undo.setVisibility(View.VISIBLE);
                        tv_invoice.setVisibility(View.VISIBLE);
                        undoBillEmpty.setVisibility(View.GONE);
                        mAdapter = new UnDoBillListAdapter(this, dataAll);
                        mAdapter.setSelectedClickListener(this);
                        commonListview.setAdapter(mAdapter);
                        commonListview.setPullRefreshEnable(true);
                        // A short page ends paging: a reply of 7 rows turns pull-to-load off, and
                        // a reply of 10 leaves it on.
                        commonListview.setPullLoadEnable(data.size() < 10 ? false : true);
                        commonListview.setXListViewListener(this);
                        // Earlier selections belonged to the replaced adapter, so they are cleared
                        // before close, whose checkBtn then grays the apply button.
                        if (checkedList != null && checkedList.size() != 0) {
                            checkedList.clear();
                        }
                        close();
                    }
                } else if (object.getString("status").equals("400")) {
                    include_undo.setVisibility(View.GONE);
                    tv_invoice.setVisibility(View.GONE);
                    undoBillEmpty.setVisibility(View.VISIBLE);
                    toast("获取信息失败");
                    close();
                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                    close();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();
                close();
                toast("获取信息失败");
            }

        }
    }

    /**
     * Appends a further page to dataAll and refreshes the existing adapter, so getResult must have
     * created mAdapter and dataAll first.
     */
    private void loadMore(String result) {
        if (result != null) {
            if (result.startsWith("\ufeff")) {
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
                    // A null list is treated as no more data; the page counter is stepped back so
                    // that a retry asks for the same page again.
                    if (data != null) {
                        for (int i = 0; i < data.size(); i++) {
                            dataAll.add(data.get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                        commonListview.setPullLoadEnable(data.size() < 10 ? false : true);
                        close();
                    } else {
                        index -= 1;
                        close();
                    }
                } else if (object.getString("status").equals("400")) {
                    // onLoadMore raised index before sending, so a failed page is undone here; for
                    // example, a failure on page 3 leaves index at 2.
                    index -= 1;
                    close();
                    toast("获取信息失败");
                } else if (object.getString("status").equals("network")) {
                    index -= 1;
                    close();
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Stops both pull animations whatever the outcome and refreshes the apply button from
     * checkedList; the handled status branches end here.
     */
    public void close() {
        commonListview.stopRefresh();
        commonListview.stopLoadMore();
        checkBtn();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, and the reply goes through getResult, which rebuilds the
        // list.
        index = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Raises the page before sending and tags the reply with what 1, so it is appended by
        // loadMore rather than replacing the list.
        index += 1;
        Client.getInstance().getService(new MyThreadNew(this, handler, "wallet/invoice_list", "uid=" + sharedPreferences.getString("uid", "") + "&type=0&page=" + index, 1, 0));
    }

    //申请开票按钮点击效果
    private void checkBtn() {
        // The button is shown disabled unless at least one order is selected; onClick applies the
        // same rule.
        if (checkedList == null || checkedList.size() == 0) {
            tv_invoice.setBackgroundResource(R.drawable.login_btn_unbg);
            tv_invoice.setTextColor(getResources().getColor(R.color.button_gray_text));
        } else {
            tv_invoice.setBackgroundResource(R.drawable.login_btn_bg);
            tv_invoice.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void selectedClick(List<BillOrderModel.ContentBean.ListBean> checkedList) {
        // Keeps the adapter's own list instance, so later changes the adapter makes to it are seen
        // here too.
        this.checkedList = checkedList;
        checkBtn();

    }

    @Override
    public void onClick(View v) {
        // 申请开票点击事件
        if (checkedList != null && checkedList.size() != 0) {
            // Joins the selected wids with commas; for example, orders with wids 5, 8 and 9 give
            // "5,8,9".
            String wid = checkedList.get(0).getWid();
            for (int i = 1; i < checkedList.size(); i++) {
                wid += "," + checkedList.get(i).getWid();
            }
            Intent intent = new Intent(this, ApplyOpenBillActivity.class);
            intent.putExtra("wid", wid);
            // ApplyOpenBillActivity receives both the joined wid string and the selected rows
            // themselves.
            intent.putExtra("checkedList",(Serializable) checkedList);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁activity时将该activity从管理里移除
        ApplyActyJumpUtil.getInstance().removeActivity(this);
    }
}
