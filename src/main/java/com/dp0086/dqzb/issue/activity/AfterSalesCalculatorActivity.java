/*
 * Lets a user pick a voltage grade, set install and fault options and enter labour, day, other-fee
 * and distance values, then asks the server for an after-sales price and returns it to the calling
 * screen. The "flagTask" extra picks one of two modes, which post to different endpoints and read
 * different reply fields. Requests go through Client with this activity's Handler, and replies
 * come back as messages whose what value selects judgeresult, getrelease or getreceive. State such
 * as voltageId, is_install, is_fault and totalmoney is written by clicks and replies and read when
 * calculating or returning.
 */
package com.dp0086.dqzb.issue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.model.AfterSalesModel;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.dialogs.SpinerPopWindow;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 : 售后计算器
 */
public class AfterSalesCalculatorActivity extends CommentActivity {

    @Bind(R.id.voltage_class_ll)
    LinearLayout voltageClassLl;
    @Bind(R.id.install_no)
    TextView installNo;
    @Bind(R.id.install_yes)
    TextView installYes;
    @Bind(R.id.fault_no)
    TextView faultNo;
    @Bind(R.id.fault_yes)
    TextView faultYes;
    @Bind(R.id.manpower_et)
    EditText manpowerEt;
    @Bind(R.id.construction_et)
    EditText constructionEt;
    @Bind(R.id.order_distance_et)
    EditText orderDistanceEt;
    @Bind(R.id.transport_fee_et)
    TextView transportFeeEt;
    @Bind(R.id.send_aftersales_ll)
    LinearLayout sendAftersalesLl;
    @Bind(R.id.after_sales_tv)
    TextView afterSalesTv;
    @Bind(R.id.after_sales_btn)
    Button afterSalesBtn;
    @Bind(R.id.after_sales_ll)
    LinearLayout afterSalesLl;
    @Bind(R.id.calculator_btn)
    Button calculatorBtn;
    @Bind(R.id.voltage_class)
    TextView voltageClass;
    @Bind(R.id.other_fee_ed)
    EditText otherFeeEd;
    @Bind(R.id.other_fee_ll)
    LinearLayout otherFeeLl;
    private String is_install = "0";//"0"代表没有安装，"1"代表有安装
    private String is_fault = "0";//"0"代表没有故障，"1"代表有故障
    private String tag;//判断是发售后计算器还是收售后计算器
    private Handler handler;
    private SpinerPopWindow popupWindow;//电压等级
    /**
     * Filled from the voltage reply and read by position in itemClickListener, so it must be the
     * same list the popup displays.
     */
    private List<AfterSalesModel.ContentBean> dataList;
    /**
     * Set only by itemClickListener; it is sent as the type parameter of both calculator requests.
     */
    private String voltageId;//电压等级id
    private Commond_Dialog tipDalog;
    /**
     * Cleared before each calculation and set only by a status 200 reply, so it is null while a
     * request is pending or after a failed one.
     */
    private String totalmoney;//总的钱

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aftersales_calculator);
        ButterKnife.bind(this);
        // Created on the main thread in onCreate, so handleMessage runs there and may touch views.
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // afterSalesTv becomes null once onDestroy unbinds the views, so replies arriving
                // after the screen has closed are dropped here.
                if (afterSalesTv == null) {
                    return;
                }
                switch (msg.what) {

                    // Cases 0, 1 and 2 match the first number passed to MyThreadNew by initData
                    // and by the send and receive calculator requests.
                    case 0:
                        judgeresult(msg.obj.toString());
                        break;
                    case 1:
                        getrelease(msg.obj.toString());
                        break;
                    case 2:
                        getreceive(msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        };
        initView();
    }

    private void initView() {
        // tag decides whether the send-aftersales row shows and which endpoint calculator_btn
        // calls; any other value leaves that row as laid out and makes calculator_btn send no
        // request.
        tag = getIntent().getStringExtra("flagTask");
        if ("sendCalculator".equals(tag)) {
            sendAftersalesLl.setVisibility(View.GONE);
        } else if ("receiveCalculator".equals(tag)) {
            sendAftersalesLl.setVisibility(View.VISIBLE);
        }
        otherFeeLl.setVisibility(View.VISIBLE);
        this.setTitle("售后计算器");
        // Registered with MyApplication here and removed again in onDestroy.
        MyApplication.getInstance().addActivity(this);
    }

    /**
     * Fetches the voltage grades every time the row is tapped; the reply opens the dropdown in
     * judgeresult.
     */
    private void initData() {
        Client.getInstance().getService(new MyThreadNew(
                this, handler, "work/get_voltage", "", 0, 0));
    }

    @OnClick({R.id.voltage_class_ll, R.id.install_no, R.id.install_yes, R.id.fault_no, R.id.fault_yes, R.id.after_sales_btn, R.id.calculator_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.voltage_class_ll:
                initData();
                break;
            // Install and fault are two-way toggles: the tapped option is highlighted, its partner
            // greyed out, and the flag set to "1" for yes or "0" for no.
            case R.id.install_no:
                setColor(true, installNo);
                setColor(false, installYes);
                is_install = "0";
                break;
            case R.id.install_yes:
                setColor(true, installYes);
                setColor(false, installNo);
                is_install = "1";
                break;
            case R.id.fault_no:
                setColor(true, faultNo);
                setColor(false, faultYes);
                is_fault = "0";
                break;
            case R.id.fault_yes:
                setColor(true, faultYes);
                setColor(false, faultNo);
                is_fault = "1";

                break;
            case R.id.after_sales_btn:
                // Does nothing until a successful reply has set totalmoney; then returns it under
                // "AfterMoney" with RESULT_OK and closes the screen.
                if (totalmoney != null) {
                    Intent intent = new Intent();
                    intent.putExtra("AfterMoney", totalmoney);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.calculator_btn:
                String voltage_tv = voltageClass.getText().toString().trim();
                String manpower_tv = manpowerEt.getText().toString().trim();
                String construct_tv = constructionEt.getText().toString().trim();
                // Voltage, labour and days are required and checked in that order; the first blank
                // one builds a Commond_Dialog with its prompt and stops before any request is
                // made.
                if (TextUtils.isEmpty(voltage_tv)) {
                    tipDalog = new Commond_Dialog(this, false, null, "请选择产品电压等级", "确定", null);
                    return;
                } else if (TextUtils.isEmpty(manpower_tv)) {
                    tipDalog = new Commond_Dialog(this, false, null, "请输入人工数", "确定", null);
                    return;
                } else if (TextUtils.isEmpty(construct_tv)) {
                    tipDalog = new Commond_Dialog(this, false, null, "请输入施工天数", "确定", null);
                    return;
                }
                String worker_num = manpowerEt.getText().toString().trim();
                String day_num = constructionEt.getText().toString().trim();
                String other = otherFeeEd.getText().toString().trim();
                // A blank other fee is sent as "0" rather than as an empty value.
                if(TextUtils.isEmpty(other)){
                    other = "0";
                }
                // Clearing the old total keeps after_sales_btn from returning a figure from an
                // earlier calculation while this one is pending.
                totalmoney = null;
                // LinkedHashMap keeps the parameters in the order they are put.
                Map<String, String> params = new LinkedHashMap<>();
                // Example in send mode with grade id "3", install yes, no fault, 2 workers, 1 day
                // and no other fee: type=3, is_install=1, is_fault=0, worker_num=2, day_num=1,
                // other=0 go to work/service_release_count with what value 1.
                if ("sendCalculator".equals(tag)) {
                    params.put("type", voltageId);
                    params.put("is_install", is_install);
                    params.put("is_fault", is_fault);
                    params.put("worker_num", worker_num);
                    params.put("day_num", day_num);
                    params.put("other", other);
                    Client.getInstance().getService(new MyThreadNew(this, handler, "work/service_release_count",
                            params, 1, 1));

                } else if ("receiveCalculator".equals(tag)) {
                    // Receive mode adds distance, with a blank entry sent as "0", and posts to a
                    // different path whose reply is handled under what value 2.
                    String distance = orderDistanceEt.getText().toString().trim();
                    if ("".equals(distance) || distance == null) {
                        distance = "0";
                    }
                    params.put("type", voltageId);
                    params.put("is_install", is_install);
                    params.put("is_fault", is_fault);
                    params.put("worker_num", worker_num);
                    params.put("day_num", day_num);
                    params.put("other", other);
                    params.put("distance", distance);
                    Client.getInstance().getService(new MyThreadNew(this, handler, "service_receive_count",
                            params, 2, 1));
                }
                // The result panel is shown as soon as the request is sent, before any reply has
                // filled it.
                afterSalesLl.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * On status "200" rebuilds dataList from the reply through Gson and opens a SpinerPopWindow as
     * wide as the voltage row, anchored below it. Status "400" shows the server's msg, "network"
     * shows a slow-network notice, other statuses do nothing and malformed JSON is only printed.
     */
    private void judgeresult(String result) {
        Log.i("popupWindow", "judgeresult: " + result);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                if ((object.getString("status").equals("200"))) {
                    // A fresh list on each reply replaces the grades from any earlier tap, so
                    // positions always match the popup just built.
                    dataList = new ArrayList<>();
                    Gson gson = new Gson();
                    AfterSalesModel data = gson.fromJson(result, AfterSalesModel.class);
                    List<AfterSalesModel.ContentBean> dataBeenList = data.getData();
                    dataList.addAll(dataBeenList);
                    popupWindow = new SpinerPopWindow(this, dataList, itemClickListener);
                    popupWindow.setWidth(voltageClassLl.getWidth());
                    popupWindow.showAsDropDown(voltageClassLl);
                } else if (object.getString("status").equals("400")) {
                    toast(object.getString("msg"));
                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the send-mode reply: content.money is stored in totalmoney and shown as "¥ " + money
     * + "元", so "150" appears as "¥ 150元". Status handling matches judgeresult.
     */
    private void getrelease(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("200")) {
                    afterSalesLl.setVisibility(View.VISIBLE);
                    totalmoney = object.getJSONObject("content").getString("money");
                    afterSalesTv.setText("¥ " + totalmoney + "元");

                } else if (object.getString("status").equals("400")) {
                    toast(object.getString("msg"));
                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as getrelease, but also writes content.fare into the transport fee view, which only
     * receive mode shows.
     */
    private void getreceive(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("200")) {
                    JSONObject obj = object.getJSONObject("content");
                    afterSalesLl.setVisibility(View.VISIBLE);
                    totalmoney = obj.getString("money");
                    afterSalesTv.setText("¥ " + totalmoney + "元");
                    transportFeeEt.setText(obj.getString("fare"));
                } else if (object.getString("status").equals("400")) {
                    toast(object.getString("msg"));
                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //电压等级点击事件
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // pos indexes dataList, the list handed to the popup, so the shown grade and the
            // stored id come from the same entry.
            voltageClass.setText(dataList.get(pos).getGrade());
            voltageId = dataList.get(pos).getId();
            popupWindow.dismiss();
        }
    };

    /**
     * 设置点击样式
     *
     * @param isClick
     */
    private void setColor(Boolean isClick, TextView firstItem) {
        // true gives the blue background and blue text of a selected option; false gives the grey
        // background and grey text of an unselected one.
        if (isClick) {
            firstItem.setBackground(getResources().getDrawable(R.drawable.production_blue_bg));
            firstItem.setTextColor(getResources().getColor(R.color.bluecolor));
        } else {
            firstItem.setBackground(getResources().getDrawable(R.drawable.production_gray_bg));
            firstItem.setTextColor(getResources().getColor(R.color.gray_666));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, which the Handler checks to ignore replies that arrive
        // late.
        ButterKnife.unbind(this);
        MyApplication.getInstance().removeActivity(this);
    }
}
