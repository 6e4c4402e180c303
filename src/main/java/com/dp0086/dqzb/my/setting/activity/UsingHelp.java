/*
 * Shows the help topics fetched from "base/question_list" and a customer-service hotline row.
 * Replies arrive through the Handler made in onCreate: case 0 goes to getResult, which fills the
 * list with Gson, and case 1 goes to getServiceNum. Tapping a topic opens UsingHelpListDetail with
 * that topic's title and url. The hotline number is only requested after the user confirms the
 * dialog, and the reply dials it and closes the dialog. The screen adds itself to MyApplication's
 * activity list on create and removes itself on destroy.
 */
package com.dp0086.dqzb.my.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.bean.ServerPhoneBean;
import com.dp0086.dqzb.issue.util.Tools;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.model.UsingHelpListview;
import com.dp0086.dqzb.my.setting.adapter.UsingHelpListViewAdapter;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UsingHelp extends CommentActivity {
    private ListView my_usinghelp_listview;
    private UsingHelpListViewAdapter adapter;
    private LinearLayout ll_kefu_phone;
    private Handler handler;
    private DeleteDialog phonedialog;
    private List<UsingHelpListview.ContentBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mysetting_usinghelp);
        setTitle("使用帮助");
        MyApplication.getInstance().addActivity(this);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                        getServiceNum(msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        };
        initView();
        initData();
        initListener();
    }

    private void initView() {
        my_usinghelp_listview = (ListView) findViewById(R.id.my_usinghelp_listview);
        ll_kefu_phone = (LinearLayout) findViewById(R.id.ll_kefu_phone);
        // Forced visible so the hotline row always shows on this screen.
        ll_kefu_phone.setVisibility(View.VISIBLE);
        ll_kefu_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's confirm button runs callphone, which starts the number request;
                // phonedialog must be set here because getServiceNum dismisses it.
                phonedialog = new DeleteDialog(UsingHelp.this, "确定拨打客服热线吗", callphone);
            }
        });
    }

    private void initData() {
        // No parameters are sent; the reply arrives on handler case 0.
        Client.getInstance().getService(new MyThreadNew(this, handler, "base/question_list", "", 0, 0));

    }

    private void initListener() {
        my_usinghelp_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UsingHelp.this, UsingHelpListDetail.class);
                // position indexes the same list handed to the adapter, so the row tapped and the
                // extras sent match.
                intent.putExtra("title", list.get(position).getTitle());
                intent.putExtra("url", list.get(position).getUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    //使用帮助列表接口数据接收
    private void getResult(String result) {
        // Status "200" replaces the list and adapter, "400" and "network" show a toast, and any
        // other status does nothing. A duration of 0 is Toast.LENGTH_SHORT.
        Gson gson = new Gson();
        UsingHelpListview usingHelpData = gson.fromJson(result, UsingHelpListview.class);
        if (usingHelpData.getStatus().equals("200")) {
            list = usingHelpData.getData();
            adapter = new UsingHelpListViewAdapter(UsingHelp.this, list);
            my_usinghelp_listview.setAdapter(adapter);
        } else if (usingHelpData.getStatus().equals("400")) {
            Toast.makeText(UsingHelp.this, "获取信息失败", 0).show();
        } else if (usingHelpData.getStatus().equals("network")) {
            Toast.makeText(UsingHelp.this, "请检查网络", 0).show();
        }
    }

    //客服电话
    View.OnClickListener callphone = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The reply arrives on handler case 1 and goes to getServiceNum.
            Client.getInstance().getService(new MyThreadNew(UsingHelp.this, handler, "base/get_service_phone", "", 1, 0));
        }
    };

    private void getServiceNum(String result) {
        // An empty reply does nothing and leaves the dialog open. Every other finished branch
        // dismisses it.
        if (!result.equals("")) {
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    // The reply is parsed twice: JSONObject reads the status, and Gson maps the
                    // same text to ServerPhoneBean for the number.
                    ServerPhoneBean serverPhoneBean = gson.fromJson(result, ServerPhoneBean.class);
                    // A null or empty number shows the failure toast instead of dialing.
                    if (serverPhoneBean.getData().getPlatform_phone() == null || serverPhoneBean.getData().getPlatform_phone().equals("")) {
                        Toast.makeText(UsingHelp.this, "获取客服电话失败,请稍后重试", 0).show();
                        phonedialog.tipsDialog.dismiss();
                        return;
                    }
                    Tools.testCall(UsingHelp.this, serverPhoneBean.getData().getPlatform_phone());
                    phonedialog.tipsDialog.dismiss();

                } else if (object.getString("status").equals("400")) {
                    Toast.makeText(UsingHelp.this, "获取客服电话失败,请稍后重试", 0).show();
                    phonedialog.tipsDialog.dismiss();
                } else if (object.getString("status").equals("network")) {
                    Toast.makeText(UsingHelp.this, "网络没有连接，请检查网络", 0).show();
                    phonedialog.tipsDialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                phonedialog.tipsDialog.dismiss();
            }
        }
    }
}
