/*
 * Shows the orders behind one membership entry, whose id arrives as the "vid" intent extra, in a
 * read-only list. One detail request is made on start and again on each pull-to-refresh. Every
 * reply goes through getResult, which rebuilds the rows. Coupon entries and converted membership
 * entries are merged into a single list the same way the selection screen does it, but here there
 * are no selection flags and no paging.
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
import com.dp0086.dqzb.my.bill.adapter.VipBillOrderListAdapter;
import com.dp0086.dqzb.my.bill.bean.VipBillBean;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.xlistview.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VipBillOrderActivity extends CommentActivity implements XListView.IXListViewListener {

    private XListView commonListview;
    private TextView do_bill_empty;
    private LinearLayout include_task_bill;
    private SharedPreferences sharedPreferences;

    private Handler handler;
    /**
     * Taken from the starting intent and sent as the "vid" parameter of every detail request.
     */
    private String vid = "";

    private VipBillOrderListAdapter mAdapter;

    //声明对象数组
    private List<VipBillBean.ContentBean.CouponListBean> data;
    /**
     * Rows for the adapter: coupon entries, then membership entries converted to the coupon type.
     */
    private List<VipBillBean.ContentBean.CouponListBean> dataAll;
    private VipBillBean.ContentBean dataCvAll;
    private List<VipBillBean.ContentBean.VipListBean> vipListBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_bill_order);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // Replaces the empty-string default with whatever the intent carries, which is null if the
        // extra is absent.
        vid = getIntent().getStringExtra("vid");
        setTitle("开票会员订单");
        // Only message code 0 is handled, because both the first load and a refresh request with
        // code 0.
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getResult(msg.obj.toString());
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
    }

    private void initData() {
        // Shows the progress indicator until getResult dismisses it.
        Client.getInstance().getService(new MyThreadNew(VipBillOrderActivity.this, handler, "wallet/invoice_vip_detail",
                "vid=" + vid, 0, 0));
        loadProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles both the first load and a refresh. A fresh dataAll and adapter are built each time,
     * so a refresh replaces rows instead of adding to them.
     */
    public void getResult(String result) {
        if (result != null) {
            // 解析数据
            if (result.startsWith("\uFEFF")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                // Runs only once the text parses. A JSONException skips it, and the catch below
                // hides the progress indicator instead.
                loadDismiss();
                // Stopping the refresh here covers every parsed status, including the 400 and
                // network branches that do not call close themselves.
                close();
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    VipBillBean taskBillBean = gson.fromJson(result, VipBillBean.class);
                    // getReData appends into this list, so it has to exist first.
                    dataAll = new ArrayList<VipBillBean.ContentBean.CouponListBean>();
                    dataCvAll = taskBillBean.getContent();
                    data = taskBillBean.getContent().getCoupon_list();
                    vipListBeans = taskBillBean.getContent().getVip_list();
                    // The adapter takes only the rows, with no selection state.
                    mAdapter = new VipBillOrderListAdapter(this, getReData(dataCvAll));
                    commonListview.setAdapter(mAdapter);
                    // 启用下拉刷新
                    commonListview.setPullRefreshEnable(true);
                    // Same 10-coupon threshold as the selection screen, counting coupons only.
                    commonListview.setPullLoadEnable(data == null || data.size() < 10 ? false : true);
                    // 设置监听是上下拉的监听
                    commonListview.setXListViewListener(this);
                    // 停止刷新数据的方法
                    close();
                } else if (object.getString("status").equals("400")) {
                    toast("暂无数据");
                    // A 400 status hides the list block and shows the empty message.
                    include_task_bill.setVisibility(View.GONE);
                    do_bill_empty.setVisibility(View.VISIBLE);
                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();
                close();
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
        Client.getInstance().getService(new MyThreadNew(VipBillOrderActivity.this, handler, "wallet/invoice_vip_detail",
                "vid=" + vid, 0, 0));
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Merges coupon and membership entries into dataAll and returns it. It returns null, and shows
     * the empty view, only when both lists are missing.
     */
    private List<VipBillBean.ContentBean.CouponListBean> getReData(VipBillBean.ContentBean ListBeans) {
        Log.i("vipListBeans", "getReData: " + (data == null ? 0 : data.size()) + "###" + (vipListBeans == null ? 0 : vipListBeans.size()));
        if (data != null || vipListBeans != null) {
            commonListview.setVisibility(View.VISIBLE);
            do_bill_empty.setVisibility(View.GONE);
            // The null check inside the loop condition lets membership rows still load when there
            // are no coupons.
            for (int i = 0; data != null && i < data.size(); i++) {
                dataAll.add(data.get(i));
            }
            // The membership entries are read from the argument. The check above used the
            // vipListBeans field, which holds the same list from this response.
            if (ListBeans.getVip_list() != null && ListBeans.getVip_list().size() > 0) {
                for (int i = 0; i < ListBeans.getVip_list().size(); i++) {
                    VipBillBean.ContentBean.CouponListBean couponListBean = new VipBillBean.ContentBean.CouponListBean();
                    couponListBean.setCid(ListBeans.getVip_list().get(i).getVid());
                    couponListBean.setCreate_time(ListBeans.getVip_list().get(i).getCreate_time());
                    couponListBean.setStart_time(ListBeans.getVip_list().get(i).getStart_time());
                    couponListBean.setEnd_time(ListBeans.getVip_list().get(i).getEnd_time());
                    couponListBean.setMoney(ListBeans.getVip_list().get(i).getMoney());
                    // Marks the row as a converted membership entry, whose vid goes into the cid
                    // slot.
                    couponListBean.setCoupon(true);
                    dataAll.add(couponListBean);
                }
            }
            return dataAll;
        } else {
            // Hides the list block and shows the empty message, as a 400 status does.
            include_task_bill.setVisibility(View.GONE);
            do_bill_empty.setVisibility(View.VISIBLE);
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
