/*
 * Shows a user's bonus summary and withdrawal history, and starts a withdrawal. onCreate binds the
 * views, installs a main-thread Handler and calls initData, which sends two requests keyed by the
 * stored uid and raises a progress dialog. Each response comes back as a Message: what 0 goes to
 * getWithDrawalResult, which fills the three amount fields and stores sdbonus, and what 1 goes to
 * getRecordResult, which builds the list adapter and keeps comProRecordModel for item clicks. The
 * withdraw button needs sdbonus to be set, and a matching result from the withdrawal screen sends
 * both requests again.
 */
package com.dp0086.dqzb.my.comrade.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.util.MeasureListView;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.activity.CheckDetailActivity;
import com.dp0086.dqzb.my.comrade.adapter.ComradeMoneyAdapter;
import com.dp0086.dqzb.my.comrade.model.ComProRecordModel;
import com.dp0086.dqzb.my.comrade.model.ComWithDrawModel;
import com.dp0086.dqzb.util.CommentActivity;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发展奖金
 */
public class ProMoneyActivity extends CommentActivity {
    @Bind(R.id.tv_money_surplus)
    TextView tvMoneySurplus;
    //总发展色块
    @Bind(R.id.tv_money_all)
    TextView tvMoneyAll;
    //已提现金额色块
    @Bind(R.id.tv_money_wd_all)

    TextView tvMoneyWdAll;
    @Bind(R.id.lv_withdraw_record)
    MeasureListView lvWithdrawRecord;
    @Bind(R.id.btn_withdraw)
    Button btnWithdraw;

    /**
     * Holds the available amount from the last successful summary response. It stays null until
     * then, and while it is null the withdraw button does nothing.
     */
    private String sdbonus;
    private SharedPreferences sharedPreferences;

    private Handler handler;

    private ComradeMoneyAdapter comradeMoneyAdapter;
    /**
     * Kept so item clicks can look up the tapped record's id; it is set only by a status-200
     * record response.
     */
    private ComProRecordModel comProRecordModel;
    @Bind(R.id.tv_money_kinds)
    TextView tvMoneyKinds;
    @Bind(R.id.scrollView)
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_money);
        ButterKnife.bind(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // After onDestroy, ButterKnife.unbind has nulled the bound views, so a response
                // that arrives late is dropped here instead of touching them.
                if (tvMoneySurplus == null) {
                    return;
                }
                switch (msg.what) {
                    case 0:
                        getWithDrawalResult(msg.obj.toString());
                        break;
                    case 1:
                        getRecordResult(msg.obj.toString());
                        break;
                }
            }
        };

        setTitle("发展奖金");
        intView();
        initData();
    }

    private void getWithDrawalResult(String result) {
        if (result != null) {
            // A leading byte-order mark would make JSONObject reject the text, so it is removed
            // first.
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Only "200", "400" and "network" close the progress dialog here. Any other status
                // leaves it showing.
                if (jsonObject.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    ComWithDrawModel comWithDrawModel = gson.fromJson(result, ComWithDrawModel.class);
                    sdbonus = comWithDrawModel.getData().getSdbonus();
                    // Only the available amount gets a currency sign; the total and withdrawn
                    // amounts are shown exactly as the server sends them.
                    tvMoneySurplus.setText("¥" + sdbonus);
                    tvMoneyAll.setText(comWithDrawModel.getData().getDbonus());
                    tvMoneyWdAll.setText(comWithDrawModel.getData().getYtxbonus());
                    loadDismiss();
                } else if (jsonObject.getString("status").equals("400")) {
                    toast(jsonObject.getString("msg"));
                    loadDismiss();
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                    loadDismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();
            }
        }
    }

    private void getRecordResult(String result) {
        if (result != null) {
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    comProRecordModel = gson.fromJson(result, ComProRecordModel.class);
                    // A new adapter is built on every successful response, so a reload after
                    // withdrawing replaces the whole list rather than adding to it.
                    comradeMoneyAdapter = new ComradeMoneyAdapter(this, comProRecordModel.getData());
                    lvWithdrawRecord.setAdapter(comradeMoneyAdapter);
                    loadDismiss();
                } else if (jsonObject.getString("status").equals("400")) {
                    toast(jsonObject.getString("msg"));
                    loadDismiss();
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                    loadDismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void intView() {
        // Puts the ScrollView at its top before any content loads.
        scrollView.smoothScrollTo(0, 0);
        //提现记录单击事件
        lvWithdrawRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id equals the position here because ComradeMoneyAdapter.getItemId returns
                // the position. Tapping the third row reads record index 2 and passes that
                // record's id together with the fixed tag productTag.
                jump(ProMoneyActivity.this, CheckDetailActivity.class, new String[]{"wdId", "httpTag"}, new Object[]{comProRecordModel.getData().get((int) id).getId(), "productTag"}, null);
            }
        });
    }

    private void initData() {
        // Both requests go out together and may answer in either order. The record request carries
        // 1 and the summary request 0, the same values the handler switches on.
        Client.getInstance().getService(
                new MyThreadNew(ProMoneyActivity.this, handler,
                        "bonus/Withdrawals_record",
                        "uid=" + sharedPreferences.getString("uid", ""), 1, 0));

        Client.getInstance().getService(
                new MyThreadNew(ProMoneyActivity.this, handler,
                        "bonus/Withdrawals",
                        "uid=" + sharedPreferences.getString("uid", ""), 0, 0));
        // Both result handlers call loadDismiss for the statuses they recognise.
        loadProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one onClick passes when opening the withdrawal screen; only a
        // result code of 2 from it reloads the summary and the history.
        if(requestCode==1&&resultCode==2){
            initData();
        }
    }

    @OnClick(R.id.btn_withdraw)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_withdraw:
                // Without a loaded balance the tap is ignored, so the withdrawal screen is only
                // opened with a loaded sdbonus as its extra.
                if (sdbonus != null) {
                    jump(this, ComradeWithDrawActivity.class, new String[]{"sdbonus"}, new Object[]{sdbonus},1);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
