/*
 * Serves as the invoice menu screen. Four rows open the task invoice, membership-fee invoice,
 * invoice history and rules screens, and a phone row offers to call customer service. initData
 * asks "base/get_service_phone" for the number with message code 3, and the handler routes the
 * reply to getServiceNum, which stores it in phoneNum and shows it. Tapping the phone row opens a
 * confirmation dialog. Its confirm listener, callphone, dials phoneNum and dismisses the dialog
 * through the stored Phonedialog reference.
 */
package com.dp0086.dqzb.my.bill.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.bean.ServerPhoneBean;
import com.dp0086.dqzb.issue.util.Tools;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBillActivity extends CommentActivity implements View.OnClickListener{
    private LinearLayout ll_task_bill;
    private LinearLayout ll_vip_bill;
    private LinearLayout ll_bill_history;
    private LinearLayout ll_bill_rule;
    private TextView tv_phone;
    private SharedPreferences sharedPreferences;
    /**
     * Kept as a field so that callphone can reach its tipsDialog and dismiss it after dialing.
     */
    private DeleteDialog Phonedialog;
    private Handler handler;
    /**
     * Number dialed by callphone. Only getServiceNum sets it, and only when a non-empty number
     * arrives, so until then it keeps its initial value.
     */
    private String phoneNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_bill);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();

        // Handles only code 3, the code initData passes with the phone request.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 3:
                        getServiceNum(msg.obj.toString());
                        break;
                }
            }
        };
        initView();
        initData();
    }

    private void initView() {
        ll_task_bill = (LinearLayout) findViewById(R.id.ll_task_bill);
        ll_task_bill.setOnClickListener(this);
        ll_vip_bill = (LinearLayout) findViewById(R.id.ll_vip_bill);
        ll_vip_bill.setOnClickListener(this);
        ll_bill_history = (LinearLayout) findViewById(R.id.ll_bill_history);
        ll_bill_history.setOnClickListener(this);
        ll_bill_rule = (LinearLayout) findViewById(R.id.ll_bill_rule);
        ll_bill_rule.setOnClickListener(this);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone.setOnClickListener(this);
    }

    private void initData() {
        setTitle("我的发票");

        /**
         * 获取客服电话号码
         * */
        MyThreadNew myThreadNew = new MyThreadNew(this, handler, "base/get_service_phone", "",3,0);
        Client.getInstance().getService(myThreadNew);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            /**
             * 按任务开票
             * */
            case R.id.ll_task_bill:
                startActivity(TaskBillActivity.class);
                break;
            /**
             * 按会员使用费开票
             * */
            case R.id.ll_vip_bill:
                startActivity(VipBillActivity.class);
                break;
            /**
             * 开票记录
             * */
            case R.id.ll_bill_history:
                startActivity(BillRecordActivity.class);
                break;
            /**
             * 开票规则
             * */
            case R.id.ll_bill_rule:
                startActivity(InvoiceRuleActivity.class);
                break;
            /**
             * 客服热线
             * */
            case R.id.tv_phone:
                // The dialog is built with callphone as its confirm action. Each tap builds a new
                // dialog and replaces the stored reference.
                Phonedialog = new DeleteDialog(this,"确定拨打客服热线吗",callphone);
                break;
        }
    }

    /**
     * 拨打电话回调
     * */
    View.OnClickListener callphone = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Tools.testCall(MyBillActivity.this, phoneNum);
            Phonedialog.tipsDialog.dismiss();
        }
    };

    /**
     * 获取客服电话
     * */
    private void getServiceNum(String str) {
        if (!(str.equals(""))) {
            // 去掉 UTF-8 BOM
            if (str.startsWith("\ufeff")) {
                // Stripped so that JSONObject can parse a reply that starts with a byte-order
                // mark.
                str = str.substring(1);
            }
            JSONObject object = null;
            try {
                object = new JSONObject(str);
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    ServerPhoneBean serverPhoneBean = gson.fromJson(str, ServerPhoneBean.class);
                    // Only a non-null, non-empty number replaces phoneNum and the label; otherwise
                    // the previous values stay.
                    if (serverPhoneBean.getData().getPlatform_phone() != null && !(serverPhoneBean.getData().getPlatform_phone().equals(""))) {
                        phoneNum = serverPhoneBean.getData().getPlatform_phone();
                        tv_phone.setText("客服电话为 " + phoneNum);
                    }

                } else if (object.getString("status").equals("400")) {
                    Toast.makeText(this, "获取客服电话失败,请稍后重试", Toast.LENGTH_SHORT).show();
                } else if (object.getString("status").equals("network")) {
                    Toast.makeText(this, "网络没有连接，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
