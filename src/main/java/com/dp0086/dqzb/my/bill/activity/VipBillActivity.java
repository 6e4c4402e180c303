/*
 * Lists the billable coupon and membership entries for invoicing, lets the user pick some, and
 * hands the picked entries and their total to ApplyVipBillActivity. Requests go out through Client
 * with a MyThreadNew, and replies come back through the handler as message 0 or 1. Message 0 goes
 * to getResult, which rebuilds the whole list. Message 1 goes to loadMore, which appends the next
 * coupon page. The counts and money shown in the bottom bar come from changeChoseData, and the
 * bill button reads the same fields.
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
import com.dp0086.dqzb.my.bill.adapter.VipBillListAdapter;
import com.dp0086.dqzb.my.bill.bean.VipBillBean;
import com.dp0086.dqzb.my.util.ApplyActyJumpUtil;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.xlistview.XListView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VipBillActivity extends CommentActivity implements XListView.IXListViewListener,TextWatcher {

    private XListView commonListview;
    private TextView do_bill_empty;
    private LinearLayout include_task_bill;
    private LinearLayout ll_bottom;
    private TextView tv_task_num;
    private TextView tv_task_money;
    private TextView tv_bill;
    private SharedPreferences sharedPreferences;

    private Handler handler;
    /**
     * Page number for the list request. It starts at 1, goes up in onLoadMore, goes back down when
     * that page fails, and is reset by onRefresh.
     */
    private int index = 1;

    private VipBillListAdapter mAdapter;

    //声明对象数组
    private List<VipBillBean.ContentBean.CouponListBean> data;
    /**
     * Rows the adapter shows: coupon entries first, then membership entries converted to the
     * coupon type, with later coupon pages added at the end.
     */
    private List<VipBillBean.ContentBean.CouponListBean> dataAll;
    private VipBillBean.ContentBean dataCvAll;
    private List<VipBillBean.ContentBean.VipListBean> vipListBeans;
    /**
     * One flag per row of dataAll, kept in the same order. getReData rebuilds it, and loadMore
     * adds a false for each appended row.
     */
    private List<Boolean> isSelected;
    private int selectTaskNum = 0;
    private String selectMoney = "0.00";

    /**
     * Set only through changeChoseData. It is what the bill button sends on, so it is null until a
     * selection has been reported.
     */
    private List<VipBillBean.ContentBean.CouponListBean> mySelectList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_bill);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        ApplyActyJumpUtil.getInstance().addActivity(this);
        setTitle("按会员订单开票");
        // Routes replies by message code. 0 replaces the list and 1 appends a page.
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                        loadMore(msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }

            ;
        };
        initView();
        initData();
    }

    private void initView() {
        commonListview = (XListView) findViewById(R.id.common_listview);
        do_bill_empty = (TextView) findViewById(R.id.do_bill_empty);
        include_task_bill = (LinearLayout) findViewById(R.id.include_task_bill);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_task_num = (TextView) findViewById(R.id.tv_task_num);
        tv_task_num.addTextChangedListener(this);
        tv_task_money = (TextView) findViewById(R.id.tv_task_money);
        tv_bill = (TextView) findViewById(R.id.tv_bill);
        tv_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count comes from changeChoseData, so the button does nothing but show a
                // toast until at least one entry is selected.
                if (selectTaskNum > 0) {
                    Intent intent = new Intent(VipBillActivity.this, ApplyVipBillActivity.class);
                    Bundle bundle = new Bundle();
                    // The List is cast to Serializable so it can go into the Bundle. The money
                    // travels as its formatted string.
                    bundle.putSerializable("couponListBeans", (Serializable) mySelectList);
                    bundle.putSerializable("money", selectMoney);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Closing here means Back from the apply screen does not land on a stale
                    // selection.
                    finish();
                } else {
                    toast("请选择订单");
                }
            }
        });

    }

    private void initData() {
        // The first load always asks for page 1 and shows the progress indicator until getResult
        // dismisses it.
        Client.getInstance().getService(new MyThreadNew(VipBillActivity.this, handler, "wallet/invoice_vip_list",
                "page=" + 1, 0, 0));
        loadProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles the first page and pull-to-refresh. It replaces dataAll and the adapter outright
     * instead of appending, so a refresh drops any earlier pages.
     */
    public void getResult(String result) {
        if (result != null) {
            // 解析数据
            if (result.startsWith("\uFEFF")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                // Runs only once the text parses. A JSONException dismisses the progress indicator
                // in the catch below.
                loadDismiss();
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    VipBillBean taskBillBean = gson.fromJson(result, VipBillBean.class);
                    // A fresh list is needed because getReData appends into dataAll instead of
                    // creating it.
                    dataAll = new ArrayList<VipBillBean.ContentBean.CouponListBean>();
                    dataCvAll = taskBillBean.getContent();
                    data = taskBillBean.getContent().getCoupon_list();
                    vipListBeans = taskBillBean.getContent().getVip_list();
                    // getReData has to run before the adapter is built, because it also creates
                    // the isSelected list passed in here.
                    mAdapter = new VipBillListAdapter(this, getReData(dataCvAll), isSelected);
                    commonListview.setAdapter(mAdapter);
                    // 启用下拉刷新
                    commonListview.setPullRefreshEnable(true);
                    // The server page is taken as full at 10 coupons. With 7 coupons, loading more
                    // is turned off; with 10 or more it stays on. Membership rows are not counted.
                    commonListview.setPullLoadEnable(data == null || data.size() < 10 ? false : true);
                    // 设置监听是上下拉的监听
                    commonListview.setXListViewListener(this);
                    // 停止刷新数据的方法
                    close();
                } else if (object.getString("status").equals("400")) {
                    toast("暂无数据");
                    // A 400 status is treated as an empty account: the list block is hidden and
                    // the empty message is shown.
                    include_task_bill.setVisibility(View.GONE);
                    do_bill_empty.setVisibility(View.VISIBLE);
                    close();
                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                    close();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();
                close();
            }
        }
    }

    /**
     * Appends the coupon page requested by onLoadMore to the current rows, adding a false
     * selection flag for each.
     */
    private void loadMore(String result) {
        if (result != null) {
            // 解析数据
            if (result.startsWith("\uFEFF")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                loadDismiss();
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    VipBillBean taskListBean = gson.fromJson(result, VipBillBean.class);
                    data = taskListBean.getContent().getCoupon_list();
                    if (data != null) {
                        for (int i = 0; i < data.size(); i++) {
                            dataAll.add(data.get(i));
                            // Keeps isSelected the same length as dataAll so flag positions still
                            // match the rows.
                            isSelected.add(false);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Same rule as the first page: a page with fewer than 10 coupons ends
                        // paging.
                        commonListview.setPullLoadEnable(data.size() < 10 ? false : true);
                        close();
                    }
                } else if (object.getString("status").equals("400")) {
                    toast("获取信息失败");
                    // Undoes the increment from onLoadMore, so the next pull asks for the same
                    // page again.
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

    // 停止刷新和加载
    public void close() {
        commonListview.stopRefresh();
        commonListview.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // 当刷新的时候调用方法加载数据
        tv_task_num.setText("0");
        tv_task_money.setText("0.00");
        selectTaskNum = 0;
        selectMoney = "0.00";
        // Page 1 is requested with message code 0, so the reply goes through getResult and
        // rebuilds the list.
        index = 1;
        Client.getInstance().getService(new MyThreadNew(VipBillActivity.this, handler, "wallet/invoice_vip_list",
                "page=" + index, 0, 0));
    }

    @Override
    public void onLoadMore() {
        // 当加载的时候，页码加一
        index++;
        // Passes 1 where onRefresh passes 0, mirroring the handler's case 1 that routes the reply
        // to loadMore.
        Client.getInstance().getService(new MyThreadNew(VipBillActivity.this, handler, "wallet/invoice_vip_list",
                "page=" + index, 1, 0));
    }

    /**
     * Public entry for reporting the current selection. It updates the bottom bar labels and the
     * fields the bill button reads. Writing the count text also restyles the button through
     * onTextChanged.
     */
    public void changeChoseData(int choseNum, String choseMoney, List<VipBillBean.ContentBean.CouponListBean> selectList) {
        tv_task_num.setText("" + choseNum);
        tv_task_money.setText(choseMoney);
        selectTaskNum = choseNum;
        selectMoney = choseMoney;
        mySelectList = selectList;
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
        // The button looks active whenever the displayed count is anything but "0".
        if (!tv_task_num.getText().toString().equals("0")) {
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
     * Builds the adapter rows and a matching false flag for each row. The result is null, and the
     * empty view is shown, when neither list came back.
     */
    private List<VipBillBean.ContentBean.CouponListBean> getReData(VipBillBean.ContentBean ListBeans) {
        isSelected = new ArrayList<>();
        Log.i("vipListBeans", "getReData: " + (data == null ? 0 : data.size()) + "###" + (vipListBeans == null ? 0 : vipListBeans.size()));
        if (data != null || vipListBeans != null) {
            commonListview.setVisibility(View.VISIBLE);
            do_bill_empty.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            // The null check inside the loop condition lets membership rows still load when the
            // coupon list is missing.
            for (int i = 0; data != null && i < data.size(); i++) {
                dataAll.add(data.get(i));
                isSelected.add(false);
            }
            // Reads the membership list from the argument, while the check above uses the
            // vipListBeans field. Both come from the same response in getResult.
            if (ListBeans.getVip_list() != null && ListBeans.getVip_list().size() > 0) {
                for (int i = 0; i < ListBeans.getVip_list().size(); i++) {
                    VipBillBean.ContentBean.CouponListBean couponListBean = new VipBillBean.ContentBean.CouponListBean();
                    couponListBean.setCid(ListBeans.getVip_list().get(i).getVid());
                    couponListBean.setCreate_time(ListBeans.getVip_list().get(i).getCreate_time());
                    couponListBean.setStart_time(ListBeans.getVip_list().get(i).getStart_time());
                    couponListBean.setEnd_time(ListBeans.getVip_list().get(i).getEnd_time());
                    couponListBean.setMoney(ListBeans.getVip_list().get(i).getMoney());
                    // Marks the converted row as coming from a membership entry. Its vid is stored
                    // in the cid slot.
                    couponListBean.setCoupon(true);
                    isSelected.add(false);
                    dataAll.add(couponListBean);
                }
            }
            return dataAll;
        } else {
            // Hides the list block instead of the list view, as the 400 branch in getResult does.
            include_task_bill.setVisibility(View.GONE);
            do_bill_empty.setVisibility(View.VISIBLE);
        }
        return null;
    }

}
