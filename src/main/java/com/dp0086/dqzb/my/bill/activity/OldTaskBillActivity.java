/*
 * Lets the user pick tasks from a paged list from "wallet/work_bill_list" and start an invoice
 * application for them. Code 0 replies (initial load and refresh) go to getResult, which rebuilds
 * dataAll, a parallel isSelected list of false flags and the adapter. Code 1 replies (load-more)
 * go to loadMore, which appends to both lists. changeChoseData updates the count and amount
 * labels, and a change to the count label fires onTextChanged, which restyles the submit button.
 * The submit button joins the selected task ids, opens ApplyTaskBillActivity with them and the
 * amount, and then finishes this screen.
 */
package com.dp0086.dqzb.my.bill.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.bill.adapter.TaskBillListOldAdapter;
import com.dp0086.dqzb.my.bill.bean.TaskBillNewBean;
import com.dp0086.dqzb.my.util.ApplyActyJumpUtil;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.xlistview.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务开票页面
 * */
public class OldTaskBillActivity extends CommentActivity implements XListView.IXListViewListener,TextWatcher {

    private TextView tv_bill;
    private TextView do_bill_empty;
    private XListView commonListview;
    private LinearLayout include_task_bill;
    private LinearLayout ll_bottom;
    private LinearLayout task_bill_old;
    private TextView tv_task_num;
    private TextView tv_task_money;

    private SharedPreferences sharedPreferences;
    private Handler handler;

    /**
     * Last requested page, starting at 1. onRefresh resets it, onLoadMore increments it, and
     * loadMore steps it back on failure.
     */
    private int index = 1;
    private List<TaskBillNewBean.ContentBean> data;
    private TaskBillListOldAdapter mAdapter;
    private List<TaskBillNewBean.ContentBean> dataAll;
    private List<TaskBillNewBean.ContentBean> mySelectList;
    /**
     * Selected task count. The submit button proceeds only when it is above zero, and otherwise
     * shows a toast.
     */
    private int selectTaskNum = 0;
    private String selectMoney = "0.00";
    /**
     * One flag per row of dataAll, handed to the adapter together with it. Every appended row adds
     * a false entry, so both lists keep the same length.
     */
    private List<Boolean> isSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_bill);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // The registration made here is undone in onDestroy.
        ApplyActyJumpUtil.getInstance().addActivity(this);

        setTitle("按任务开票");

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

    /**
     * 初始化view
     * */
    private void initView() {
        commonListview = (XListView) findViewById(R.id.common_listview);
        do_bill_empty = (TextView) findViewById(R.id.do_bill_empty);
        include_task_bill = (LinearLayout) findViewById(R.id.include_task_bill);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        task_bill_old = (LinearLayout) findViewById(R.id.task_bill_old);
        tv_task_num = (TextView) findViewById(R.id.tv_task_num);
        // The task_bill_old section is hidden at start, and nothing in this screen shows it again.
        task_bill_old.setVisibility(View.GONE);
        tv_task_num.addTextChangedListener(this);
        tv_task_money = (TextView) findViewById(R.id.tv_task_money);
        tv_bill = (TextView) findViewById(R.id.tv_bill);
        tv_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectTaskNum > 0){
                    String wid = "";
                    // Joins the task ids with commas in list order. For example, ids "12" and "15"
                    // give "12,15", and a single selection gives just its id.
                    for (int i = 0; i < mySelectList.size(); i++){
                        if (i == 0){
                            wid = mySelectList.get(i).getWid();
                        } else {
                            wid += "," + mySelectList.get(i).getWid();
                        }
                    }

                    Intent intent = new Intent(OldTaskBillActivity.this,ApplyTaskBillActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("wid",wid);
                    bundle.putSerializable("money",selectMoney);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Because this screen finishes, leaving the application screen does not return
                    // to this list.
                    finish();
                } else {
                    toast("请选择任务");
                }
            }
        });
    }

    /**
     * 初始化数据
     * */
    private void initData() {
        String params = "page=" + index;
        MyThreadNew m0 = new MyThreadNew(this, handler, "wallet/work_bill_list", params, 0,0);
        Client.getInstance().getService(m0);
        loadProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getResult(String str) {
        Log.i("getResult","refResult: " + str);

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
                    TaskBillNewBean taskBillNewBean = gson.fromJson(str, TaskBillNewBean.class);
                    dataAll = new ArrayList<TaskBillNewBean.ContentBean>();
                    // A fresh flag list is built with every first page, so earlier selection flags
                    // are dropped along with the old rows.
                    isSelected = new ArrayList<Boolean>();
                    data = taskBillNewBean.getContent();
                    // An empty first page hides the list container and shows the empty-state text.
                    // The bottom bar is made visible only when rows exist.
                    if (data == null || data.size() == 0){
                        include_task_bill.setVisibility(View.GONE);
                        do_bill_empty.setVisibility(View.VISIBLE);
                    } else {
                        ll_bottom.setVisibility(View.VISIBLE);
                        for (int i = 0; i < data.size(); i++) {
                            dataAll.add(data.get(i));
                            isSelected.add(false);
                        }
                        commonListview.setVisibility(View.VISIBLE);
                        do_bill_empty.setVisibility(View.GONE);
                        mAdapter = new TaskBillListOldAdapter(OldTaskBillActivity.this, dataAll,isSelected);
                        commonListview.setAdapter(mAdapter);
                        commonListview.setPullRefreshEnable(true);
                        // Fewer than 10 rows marks the last page: 7 rows turns pull-to-load off,
                        // and 10 leaves it on.
                        commonListview.setPullLoadEnable(taskBillNewBean.getContent().size() < 10 ? false : true);
                        commonListview.setXListViewListener(this);
                        close();
                    }
                } else if (object.getString("status").equals("400")) {
                    toast("暂无数据");
                    include_task_bill.setVisibility(View.GONE);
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
        Log.i("getResult","loadMore: " + str);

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
                    TaskBillNewBean billOrderModel = gson.fromJson(str, TaskBillNewBean.class);
                    data = billOrderModel.getContent();
                    if (data != null) {
                        for (int i = 0; i < data.size(); i++) {
                            dataAll.add(data.get(i));
                            // Each appended row gets an unselected flag, so row and flag indexes
                            // stay aligned. For example, after pages of 10 and 4 rows, both lists
                            // hold 14 entries.
                            isSelected.add(false);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Applies the same last-page rule to the size of the page just loaded.
                        commonListview.setPullLoadEnable(billOrderModel.getContent().size() < 10 ? false : true);
                        close();
                    }
                } else if (object.getString("status").equals("400")) {
                    toast("获取信息失败");
                    // Undoes the increment from onLoadMore so that a retry asks for the same page.
                    // For example, a failed page 3 leaves index at 2, and the next load-more
                    // requests page 3 again.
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

    public void close() {
        commonListview.stopRefresh();
        commonListview.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Setting the count label to "0" triggers onTextChanged, which returns the submit button
        // to its gray style. The counters are reset to match before page 1 is requested again.
        tv_task_num.setText("0");
        tv_task_money.setText("0.00");
        selectTaskNum = 0;
        selectMoney = "0.00";
        index = 1;
        String params = "page=" + index;
        MyThreadNew m0 = new MyThreadNew(OldTaskBillActivity.this, handler, "wallet/work_bill_list", params, 0,0);
        Client.getInstance().getService(m0);
    }

    @Override
    public void onLoadMore() {
        index++;
        String params = "page=" + index;
        MyThreadNew m0 = new MyThreadNew(OldTaskBillActivity.this, handler, "wallet/work_bill_list", params, 1,0);
        Client.getInstance().getService(m0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any count other than "0" gets the white text and active background, and "0" gets the
        // gray style. The text is read from the label itself rather than from s.
        if (!tv_task_num.getText().toString().equals("0")){
            tv_bill.setTextColor(getResources().getColor(R.color.white));
            tv_bill.setBackground(getResources().getDrawable(R.drawable.bg_apply_back_true));
        } else {
            tv_bill.setTextColor(getResources().getColor(R.color.button_gray_text));
            tv_bill.setBackground(getResources().getDrawable(R.drawable.bg_apply_back_false));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 选中一个任务 回调
     * */
    public void changeChoseData(int choseNum,String choseMoney, List<TaskBillNewBean.ContentBean> selectList){
        // Setting this label fires onTextChanged, so the button style follows the new count.
        tv_task_num.setText(choseNum + "");
        tv_task_money.setText(choseMoney);

        selectTaskNum = choseNum;
        selectMoney = choseMoney;

        // Keeps the passed list reference as it is, and the submit button reads from it later.
        mySelectList = selectList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApplyActyJumpUtil.getInstance().removeActivity(this);
    }
}
