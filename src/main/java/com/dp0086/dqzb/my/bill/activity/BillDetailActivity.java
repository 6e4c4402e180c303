/*
 * Shows the details of one invoice record identified by the bid extra. initData requests
 * wallet/invoice_detail and shows progress. The reply is tagged 0 and reaches getResult, which
 * parses it, stores the content in bean and fills the labels, toggling the tax, tax-number and
 * express rows. bean is the shared state: onClick uses its category to open either the task order
 * list with the bid or the membership order list with the vid, and it ignores taps until a 200
 * reply has set bean.
 */
package com.dp0086.dqzb.my.bill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.bill.bean.BillDetailBean;
import com.dp0086.dqzb.util.CommentActivity;
import com.google.gson.Gson;

import org.json.JSONObject;

public class BillDetailActivity extends CommentActivity implements View.OnClickListener {

    private TextView tv_time, tv_status, tv_vip_or_task, tv_money, tv_shuifei, tv_bill_money;
    private TextView tv_bill_head, tv_shuihao, tv_person, tv_phone, tv_city, tv_address;
    private TextView tv_express, tv_express_num;
    private LinearLayout ll_shuifei, ll_shuihao, ll_express, ll_list;
    private Handler handler;
    private String bid = "";
    /**
     * Set only by a status 200 reply; it stays null before that and after any other reply.
     */
    private BillDetailBean.ContentBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);
        setTitle("开票详情");
        // Taken from the intent; if the extra is absent, bid becomes null and the query reads
        // "bid=null".
        bid = getIntent().getStringExtra("bid");
        // Created on the UI thread, so it is bound to the main looper; only what 0 is handled,
        // which matches the tag passed in initData.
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
        tv_time = ((TextView) findViewById(R.id.tv_time));
        tv_status = ((TextView) findViewById(R.id.tv_status));
        tv_vip_or_task = ((TextView) findViewById(R.id.tv_vip_or_task));
        tv_money = ((TextView) findViewById(R.id.tv_money));
        tv_shuifei = ((TextView) findViewById(R.id.tv_shuifei));
        tv_bill_money = ((TextView) findViewById(R.id.tv_bill_money));
        tv_bill_head = ((TextView) findViewById(R.id.tv_bill_head));
        tv_shuihao = ((TextView) findViewById(R.id.tv_shuihao));
        tv_person = ((TextView) findViewById(R.id.tv_person));
        tv_phone = ((TextView) findViewById(R.id.tv_phone));
        tv_city = ((TextView) findViewById(R.id.tv_city));
        tv_address = ((TextView) findViewById(R.id.tv_address));

        tv_express = ((TextView) findViewById(R.id.tv_express));
        tv_express_num = ((TextView) findViewById(R.id.tv_express_num));

        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        ll_list.setOnClickListener(this);
        ll_shuifei = (LinearLayout) findViewById(R.id.ll_shuifei);
        ll_shuihao = (LinearLayout) findViewById(R.id.ll_shuihao);
        ll_express = (LinearLayout) findViewById(R.id.ll_express);
    }

    private void initData() {
        Client.getInstance().getService(new MyThreadNew(BillDetailActivity.this, handler, "wallet/invoice_detail", "bid=" + bid, 0, 0));
        loadProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_list:
                // Details are not loaded yet
                if (bean == null) {
                    break;
                }
                // Category "1" opens the task list keyed by bid, and "2" opens the membership list
                // keyed by vid; any other category does nothing.
                if (bean.getCategory().equals("1")) {
                    Intent intent1 = new Intent(BillDetailActivity.this, TaskBillOrderActivity.class);
                    intent1.putExtra("bid", bean.getBid());
                    startActivity(intent1);
                } else if (bean.getCategory().equals("2")) {
                    Intent intent2 = new Intent(BillDetailActivity.this, VipBillOrderActivity.class);
                    intent2.putExtra("vid", bean.getVid());
                    startActivity(intent2);
                }
                break;
        }
    }

    private void getResult(String result) {
        if (result != null) {
            // Drops a leading byte order mark, which would otherwise make JSONObject reject the
            // text; the same trimmed string is passed to Gson below.
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // loadDismiss runs once the text parses as JSON, before the status is checked.
                loadDismiss();
                if (jsonObject.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    BillDetailBean billDetailBean = gson.fromJson(result, BillDetailBean.class);
                    bean = billDetailBean.getContent();
                    tv_time.setText(bean.getCreate_time());
                    // Status "1" hides the express row, and "2" shows it with the courier name and
                    // number. Any other value leaves tv_status and the row as the layout set them.
                    if (bean.getStatus().equals("1")) {
                        tv_status.setText("已申请");
                        ll_express.setVisibility(View.GONE);
                    } else if (bean.getStatus().equals("2")) {
                        tv_status.setText("已开票");
                        ll_express.setVisibility(View.VISIBLE);
                        tv_express.setText(bean.getExpress_name());
                        tv_express_num.setText(bean.getExpress_no());
                    }
                    // Category "1" shows the tax row with the taxation amount and "2" hides it;
                    // any other category leaves the label and row unchanged.
                    if (bean.getCategory().equals("1")) {
                        tv_vip_or_task.setText("任务可开票金额");
                        ll_shuifei.setVisibility(View.VISIBLE);
                        tv_shuifei.setText(bean.getTaxation() + "元");
                    } else if (bean.getCategory().equals("2")) {
                        tv_vip_or_task.setText("会员可开票金额");
                        ll_shuifei.setVisibility(View.GONE);
                    }
                    tv_money.setText(bean.getWork_money() + "元");
                    // The amount gets the tax-inclusive suffix, the same format that
                    // ApplyVipBillActivity uses for its amount.
                    tv_bill_money.setText(bean.getMoney() + "元（含税）");
                    tv_bill_head.setText(bean.getInvoice());
                    // The tax-number row is shown only for a non-null, non-empty tax number, so
                    // records without one hide it.
                    if (bean.getTax_num() != null && !bean.getTax_num().equals("")) {
                        ll_shuihao.setVisibility(View.VISIBLE);
                        tv_shuihao.setText(bean.getTax_num());
                    } else {
                        ll_shuihao.setVisibility(View.GONE);
                    }
                    tv_person.setText(bean.getTaker());
                    tv_phone.setText(bean.getPhone());
                    // The region is the three names joined with no separator; for example, "A",
                    // "B" and "C" give "ABC".
                    tv_city.setText(bean.getProvince() + bean.getCity() + bean.getCounty());
                    tv_address.setText(bean.getAddress());

                } else if (jsonObject.getString("status").equals("400")) {
                    // A 400 reply only shows a toast and leaves bean null, so taps on ll_list stay
                    // ignored.
                    toast("暂无数据");
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
