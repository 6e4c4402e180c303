/*
 * Shows the tasks that can be invoiced as a paged pull-to-refresh list, lets the user pick some,
 * and sends their ids and total money on to ApplyTaskBillActivity. The Handler built in onCreate
 * routes each server reply by message number: 0 goes to getResult (first page or refresh), 1 to
 * loadMore (later pages) and 2 to getOldResult (whether any earlier bills exist). getResult and
 * loadMore keep dataAll and isSelected in step, one false flag per row, and hand both to the
 * adapter. The selected count, money and list arrive through changeChoseData. Writing the count
 * into tv_task_num fires the TextWatcher, which greys or lights the bill button.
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
import com.dp0086.dqzb.my.bill.adapter.TaskBillListAdapter;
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
 * 按任务开票
 */
public class TaskBillActivity extends CommentActivity implements XListView.IXListViewListener,TextWatcher {

    private XListView commonListview;

    private SharedPreferences sharedPreferences;
    private Handler handler;
    private LinearLayout include_task_bill;
    private TextView do_bill_empty;
    private LinearLayout ll_bottom;
    private LinearLayout task_bill_old;
    private TextView tv_task_num;
    private TextView tv_task_money;
    private TextView tv_bill;

    /**
     * Rows of the page most recently parsed, while dataAll holds every row loaded so far across
     * pages.
     */
    private List<TaskBillNewBean.ContentBean> data;
    private List<TaskBillNewBean.ContentBean> dataAll;
    /**
     * One selection flag per row of dataAll, with the same index and the same length; each
     * appended row adds a false flag.
     */
    private List<Boolean> isSelected;
    /**
     * Set only through changeChoseData, and read by the bill button when selectTaskNum is above
     * zero.
     */
    private List<TaskBillNewBean.ContentBean> mySelectList;
    private TaskBillListAdapter mAdapter;
    /**
     * Page number of the latest list request; onLoadMore raises it before sending and loadMore
     * lowers it again when the reply fails.
     */
    private int index = 1;
    private int selectTaskNum=0;
    /**
     * Kept as a string and passed on unchanged as the money extra.
     */
    private String selectMoney="0.00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_bill);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // Registers this screen with ApplyActyJumpUtil; onDestroy removes it again.
        ApplyActyJumpUtil.getInstance().addActivity(this);
        setTitle("按任务开票");
        // Replies for all three requests arrive here and are told apart by msg.what, so a new
        // request type needs a matching case.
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
                    case 2:
                        getOldResult(msg.obj.toString());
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
        ll_bottom= (LinearLayout) findViewById(R.id.ll_bottom);
        task_bill_old= (LinearLayout) findViewById(R.id.task_bill_old);
        tv_task_num= (TextView) findViewById(R.id.tv_task_num);
        // The activity itself watches the count text, so every change in the selected count
        // restyles tv_bill in onTextChanged.
        tv_task_num.addTextChangedListener(this);
        tv_task_money= (TextView) findViewById(R.id.tv_task_money);
        tv_bill= (TextView) findViewById(R.id.tv_bill);

        task_bill_old.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TaskBillActivity.this,OldTaskBillActivity.class);
                startActivity(intent);
            }
        });
        tv_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectTaskNum and mySelectList are both set in changeChoseData, so a count above
                // zero means the list has been supplied.
                if (selectTaskNum>0){
                    String wid="";
                    // Joins the ids with commas and adds no trailing separator, so ids a, b and c
                    // give "a,b,c".
                    for (int i=0;i<mySelectList.size();i++){
                        if (i==0){
                            wid=mySelectList.get(i).getWid();
                        }else {
                            wid=wid+","+mySelectList.get(i).getWid();
                        }
                    }
                    Intent intent=new Intent(TaskBillActivity.this,ApplyTaskBillActivity.class);
                    Bundle bundle=new Bundle();
                    // Both values go to the next screen as Serializable String extras under the
                    // keys wid and money.
                    bundle.putSerializable("wid", wid);
                    bundle.putSerializable("money", selectMoney);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // finish() takes this screen off the back stack, so Back from the apply screen
                    // does not return here.
                    finish();
                }else {
                    toast("请选择任务");
                }

            }
        });


    }

    private void initData() {
        // Two requests go out together. This one only decides whether the entry to older bills is
        // shown, and its 2 matches the handler case for getOldResult.
        Client.getInstance().getService(new MyThreadNew(TaskBillActivity.this, handler, "wallet/work_bill_list",
                "page=1", 2, 0));
        // Requests the first page of invoiceable tasks; message 0 routes the reply to getResult.
        Client.getInstance().getService(new MyThreadNew(TaskBillActivity.this, handler, "wallet/invoice_work_list",
                "page=1", 0, 0));
        // Whichever reply is parsed first calls loadDismiss and hides this progress indicator.
        loadProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    public void getOldResult(String result) {
        Log.i("getOldResult", "getOldResult: " + result);
        if (result == null) {
        } else {
            // A leading byte-order mark would make JSONObject fail, so it is removed first.
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                loadDismiss();
                // Only the row count matters here: no rows or status 400 hides task_bill_old and
                // any row shows it. The rows themselves are not kept.
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    TaskBillNewBean taskBillNewBean = gson.fromJson(result,
                            TaskBillNewBean.class);
                    List<TaskBillNewBean.ContentBean> data = taskBillNewBean.getContent();
                    if (data == null || data.size() == 0) {
                        task_bill_old.setVisibility(View.GONE);
                    } else {
                        task_bill_old.setVisibility(View.VISIBLE);
                    }

                } else if (object.getString("status").equals("400")) {
                    toast("暂无数据");
                    task_bill_old.setVisibility(View.GONE);
                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public void getResult(String result) {
        Log.i("getResult", "refResult: " + result);
        if (result == null) {
        } else {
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
                    // A 200 reply always starts fresh lists, so a refresh replaces the rows
                    // instead of appending, and a new adapter replaces the old one below.
                    dataAll = new ArrayList<>();
                    isSelected=new ArrayList<>();
                    data = taskBillBean.getContent();
                    // An empty first page hides the list block and shows the empty notice instead.
                    if (data == null || data.size() == 0) {
                        include_task_bill.setVisibility(View.GONE);
                        do_bill_empty.setVisibility(View.VISIBLE);

                    } else {
                        // The bottom bar with count, money and bill button appears only once there
                        // is at least one row.
                        ll_bottom.setVisibility(View.VISIBLE);
                        for (int i = 0; i < data.size(); i++) {
                            dataAll.add(data.get(i));
                            isSelected.add(false);
                        }
                        commonListview.setVisibility(View.VISIBLE);
                        do_bill_empty.setVisibility(View.GONE);
                        mAdapter = new TaskBillListAdapter(TaskBillActivity.this,dataAll,isSelected);
                        commonListview.setAdapter(mAdapter);
                        commonListview.setPullRefreshEnable(true);
                        // A page with fewer than 10 rows is taken as the last one: 7 rows turn
                        // pull-to-load off, while 10 leave it on.
                        commonListview.setPullLoadEnable(taskBillBean.getContent()
                                .size() < 10 ? false : true);
                        // onRefresh and onLoadMore are reached only through this listener, which
                        // is attached once the lists exist.
                        commonListview.setXListViewListener(TaskBillActivity.this);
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

    private void loadMore(String result) {
        Log.i("getResult", "loadMore: " + result);

        if (result == null) {
        } else {
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                loadDismiss();
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    TaskBillNewBean billOrderModel = gson.fromJson(result,
                            TaskBillNewBean.class);


                    data = billOrderModel.getContent();

                    // Each new row is appended to dataAll with a false flag, which keeps
                    // isSelected the same length; the existing adapter is then told to redraw.
                    if (data != null) {

                        for (int i = 0; i < data.size(); i++) {
                            dataAll.add(data.get(i));
                            isSelected.add(false);
                        }
                        mAdapter.notifyDataSetChanged();

                        // Same end-of-list rule as getResult: fewer than 10 new rows stops further
                        // loading.
                        commonListview.setPullLoadEnable(billOrderModel.getContent()
                                .size() < 10 ? false : true);
                        close();
                    }

                } else if (object.getString("status").equals("400")) {
                    toast("获取信息失败");
                    close();
                    // Undoes the increment from onLoadMore so the next pull asks for the same page
                    // again. For example, 3 drops back to 2, and the retry raises it to 3.
                    index--;
                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                    close();
                    index--;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Ends both the refresh animation and the load-more animation, whichever one is running.
     */
    public void close() {
        commonListview.stopRefresh();
        commonListview.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Resets the shown and stored selection to none; setting the count to 0 greys the bill
        // button through onTextChanged.
        tv_task_num.setText("0");
        tv_task_money.setText("0.00");
        selectTaskNum =0;
        selectMoney="0.00";
        index = 1;

        // Message 0 sends the reply to getResult, which rebuilds the lists and the adapter from
        // page 1.
        Client.getInstance().getService(new MyThreadNew(TaskBillActivity.this, handler, "wallet/invoice_work_list",
                "page=" + index, 0, 0));

    }

    @Override
    public void onLoadMore() {
        // Raised before the request so that it names the page being asked for; loadMore lowers it
        // after a failed reply.
        index++;

        Client.getInstance().getService(new MyThreadNew(TaskBillActivity.this, handler, "wallet/invoice_work_list",
                "page=" + index, 1, 0));
    }

    /**
     * Stores the current selection. The count and money drive the bottom bar and the button check,
     * and selectList supplies the ids that are joined when billing.
     */
    public void changeChoseData( int choseNum, String choseMoney,List<TaskBillNewBean.ContentBean> selectList){
        tv_task_num.setText(""+choseNum);
        tv_task_money.setText(choseMoney);
        selectTaskNum=choseNum;
        selectMoney=choseMoney;
        mySelectList=selectList;

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApplyActyJumpUtil.getInstance().removeActivity(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 未选任务时按钮置灰
        if(tv_task_num.getText().toString().equals("0")){
            tv_bill.setTextColor(getResources().getColor(R.color.button_gray_text));
            tv_bill.setBackground(getResources().getDrawable(R.drawable.bg_apply_back_false));
        }else{
            tv_bill.setTextColor(getResources().getColor(R.color.white));
            tv_bill.setBackground(getResources().getDrawable(R.drawable.bg_apply_back_true));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
