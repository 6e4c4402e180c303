/*
 * Shows the invoicing rules screen and fills in the customer service phone line from the
 * "base/get_service_phone" endpoint. initData sends the request with message code 1, and the
 * handler routes that reply to getServiceNum. getServiceNum parses the reply and either writes the
 * number into tv_kefu or shows a toast for status "400" or "network".
 */
package com.dp0086.dqzb.my.bill.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.bean.ServerPhoneBean;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开票规则页面
 * */
public class InvoiceRuleActivity extends CommentActivity {
    private TextView tv_kefu;
    /**
     * Created as a field initializer, so it exists before onCreate passes it to the request in
     * initData. Only code 1 is handled.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1 :

                    getServiceNum(msg.obj.toString());

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_rule);

        initView();
        initData();
    }

    private void initView() {
        tv_kefu = (TextView) findViewById(R.id.tv_kefu);
    }

    private void initData() {
        setTitle("开票规则");

        /**
         * 获取客服电话号码
         * */
        MyThreadNew myThreadNew = new MyThreadNew(this, handler, "base/get_service_phone", "",1,0);
        Client.getInstance().getService(myThreadNew);

    }

    /**
     * 获取客服电话
     * */
    private void getServiceNum(String str) {
        // An empty reply is ignored and leaves the layout's default text in place.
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
                    // Only a non-null, non-empty number replaces the text, and it is written with
                    // the prefix for rule item 9.
                    if (serverPhoneBean.getData().getPlatform_phone() != null && !(serverPhoneBean.getData().getPlatform_phone().equals(""))) {

                        tv_kefu.setText("9、客服电话" + serverPhoneBean.getData().getPlatform_phone());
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
