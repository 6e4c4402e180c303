/*
 * Shows one invoice request. The bid and email come from the intent, bid is sent to
 * wallet/invoice_detail, and getResult fills the text views from the reply and shows or hides the
 * tax number and delivery rows. The parsed content is kept in bean, and once the reply has arrived
 * the list row uses it to open the task or membership order list. The email shown comes from the
 * intent, not from the reply.
 */
package com.dp0086.dqzb.my.activity;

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
import com.dp0086.dqzb.my.bill.activity.TaskBillOrderActivity;
import com.dp0086.dqzb.my.bill.activity.VipBillOrderActivity;
import com.dp0086.dqzb.my.model.BankEmailDetailModel;
import com.dp0086.dqzb.util.CommentActivity;
import com.google.gson.Gson;

import org.json.JSONObject;

public class BillEmailDetailActivity extends CommentActivity implements View.OnClickListener {

    private String bid = "";
    private String email = "";
    private TextView tv_status,tv_time,tv_vip_or_task,tv_money, tv_shuifei,tv_bill_money,tv_bill_head ,tv_shuihao,tvEmail,tv_express,tv_express_num;
    private LinearLayout ll_shuihao,ll_express,ll_list,ll_shuifei;
    /**
     * Null until a status 200 reply is parsed; onClick relies on this to ignore taps made before
     * then.
     */
    private BankEmailDetailModel.ContentBean bean;
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billemail);
        setTitle("开票详情");
        bid = getIntent().getStringExtra("bid");
        email = getIntent().getStringExtra("email");
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Case 0 matches the 0 that initData passes with the detail request.
                        getResult(msg.obj.toString());
                        break;
                }
            }
        };
        initView();
        initData();

    }

    private void initView() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_vip_or_task = (TextView) findViewById(R.id.tv_vip_or_task);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_shuifei = (TextView) findViewById(R.id.tv_shuifei);
        tv_bill_money = (TextView) findViewById(R.id.tv_bill_money);
        tv_bill_head = (TextView) findViewById(R.id.tv_bill_head);
        tv_shuihao = (TextView) findViewById(R.id.tv_shuihao);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvEmail.setText(email);
        tv_express = (TextView) findViewById(R.id.tv_express);
        tv_express_num = (TextView) findViewById(R.id.tv_express_num);
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        ll_list.setOnClickListener(this);

        ll_shuifei = (LinearLayout) findViewById(R.id.ll_shuifei);
        ll_shuihao = (LinearLayout) findViewById(R.id.ll_shuihao);
        ll_express = (LinearLayout) findViewById(R.id.ll_express);
    }

    private void initData() {
        // bid is sent as a "bid=" parameter string; the 0 routes the reply to getResult, which
        // dismisses the progress shown next.
        Client.getInstance().getService(new MyThreadNew(this,handler,"wallet/invoice_detail","bid="+bid,0,0));
        loadProgress();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_list:
              // details not loaded yet
              if(bean==null){
                  break;
              }
              // Category 1 is a task invoice, opened by its bid, and 2 is a membership invoice, opened
              // by vid. Any other value does nothing.
              if(bean.getCategory().equals("1")){
                  Intent intent = new Intent(this, TaskBillOrderActivity.class);
                  intent.putExtra("bid", bean.getBid());
                  startActivity(intent);
              }else if(bean.getCategory().equals("2")){
                  Intent intent = new Intent(this, VipBillOrderActivity.class);
                  intent.putExtra("vid", bean.getVid());
                  startActivity(intent);
              }
                break;
        }
    }

    private void getResult(String res) {
        // A null reply returns before anything else runs, leaving the views and the progress as
        // they are.
        if(res==null){
            return;
        }
        String s;
        if (res.startsWith("\ufeff")) {
            s = res.substring(1);
        } else {
            s = res;
        }
        try {
            JSONObject json = new JSONObject(s);
            // Dismissed right after parsing, so every status clears the progress; the catch covers
            // text that cannot be parsed.
            loadDismiss();
            if (json.getString("status").equals("200")) {
                Gson gson = new Gson();
                BankEmailDetailModel billDetailBean = gson.fromJson(s, BankEmailDetailModel.class);
                bean = billDetailBean.getContent();
                tv_time.setText(bean.getCreate_time());
                // Amounts are shown as returned with 元 appended, and the invoice amount is
                // labelled as tax-included.
                tv_money.setText(bean.getWork_money()+"元");
                tv_bill_money.setText(bean.getMoney()+"元（含税）");
                tv_bill_head.setText(bean.getInvoice());
                // The tax number row appears only when the reply has a non-empty tax number.
                if(bean.getTax_num()==null||bean.getTax_num().equals("")){
                    ll_shuihao.setVisibility(View.GONE);

                }else{
                    ll_shuihao.setVisibility(View.VISIBLE);
                    tv_shuihao.setText(bean.getTax_num());
                }
                // Status 1 means applied and hides the delivery row. Status 2 means issued and
                // shows it with the express company and number. Any other status leaves the layout defaults.
                if(bean.getStatus().equals("1")){
                    tv_status.setText("已申请");
                    ll_express.setVisibility(View.GONE);
                }else if(bean.getStatus().equals("2")){
                    tv_status.setText("已开票");
                    ll_express.setVisibility(View.VISIBLE);
                    tv_express.setText(bean.getExpress_name());
                    tv_express_num.setText(bean.getExpress_no());
                }
                // Category 1 also fills the tax fee with 元 appended. Category 2 only changes the
                // label and leaves tv_shuifei as the layout set it.
                if(bean.getCategory().equals("1")){
                    tv_vip_or_task.setText("任务可开票金额");
                    tv_shuifei.setText(bean.getTaxation()+"元");
                }else if(bean.getCategory().equals("2")){
                    tv_vip_or_task.setText("会员可开票金额");

                }
            }else if(json.getString("status").equals("400")){
                toast("暂无数据");
            } else if (json.getString("status").equals("network")) {
                toast("网络加载慢，请检查网络");

            }
        } catch (Exception e) {
            e.printStackTrace();
            loadDismiss();
            toast("暂无数据");
        }
    }
}
