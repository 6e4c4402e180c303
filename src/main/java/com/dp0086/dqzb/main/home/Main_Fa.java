package com.dp0086.dqzb.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.activity.Head_F;
import com.dp0086.dqzb.issue.activity.FirstPopuView;
import com.dp0086.dqzb.message.Message_F_New;
import com.dp0086.dqzb.my.setting.district.model.ProvinceModel;
import com.dp0086.dqzb.my.activity.My_F;
import com.dp0086.dqzb.order.activity.MyOrdersFragment;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.dialogs.LauncherDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start screen: hosts the four tabs (home, tasks, messages, me) above a bottom bar with the
 * publish entry. Each tab's fragment is added once and then shown or hidden, since the fragments
 * register with EventBus when their view is made. Until the user agrees, the consent dialog
 * shows on every start.
 */
public class Main_Fa extends CommentActivity implements View.OnClickListener {

    /** The running start screen, whose look FirstPopuView blurs for its background. */
    public static Activity Main_instance;
    private Fragment[] fragments;
    private TextView[] tabs;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_fa);
        Main_instance = this;
        fragments = new Fragment[]{new Head_F(), new MyOrdersFragment(), new Message_F_New(), new My_F()};
        for (int i = 0; i < fragments.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
            }
        }
        tabs = new TextView[]{(TextView) findViewById(R.id.main_tab_home), (TextView) findViewById(R.id.main_tab_order),
                (TextView) findViewById(R.id.main_tab_message), (TextView) findViewById(R.id.main_tab_my)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.main_tab_issue).setOnClickListener(this);
        showTab(0);
        if (Hawk.get("provincelist") == null) {
            Client.getInstance().getService(new MyThreadNew(this, regionHandler, "index/area_region", "", 1, 0));
        }
        if (!Hawk.get("isLauncherAgree", false)) {
            LauncherDialog launcherDialog = new LauncherDialog();
            launcherDialog.setAgreeInterface(new LauncherDialog.AgreeInterface() {
                @Override
                public void onAgree() {
                }

                @Override
                public void onUnAgree() {
                    finish();
                }
            });
            launcherDialog.show(getSupportFragmentManager(), "launcher");
        }
    }

    /**
     * Keeps the region tree that the province/city/district pickers read, once: Hawk "provincelist"
     * (util.CityDialog, CityNoDialog, DistrictReviseActivity; entry 0 is the "不限" entry those
     * skip) from content.province_list and "provincelist2" (issue.util.CreateCityViewUtils, "不限"
     * on every level) from content.province_list2 of the region reply.
     */
    private Handler regionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                JSONObject object = new JSONObject(msg.obj.toString());
                if (object.getString("status").equals("200")) {
                    JSONObject content = object.getJSONObject("content");
                    Type type = new TypeToken<ArrayList<ProvinceModel>>() {
                    }.getType();
                    ArrayList<ProvinceModel> provinceList = new Gson().fromJson(content.getJSONArray("province_list").toString(), type);
                    ArrayList<ProvinceModel> provinceList2 = new Gson().fromJson(content.getJSONArray("province_list2").toString(), type);
                    Hawk.put("provincelist", provinceList);
                    Hawk.put("provincelist2", provinceList2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_tab_issue) {
            startActivity(new Intent(this, FirstPopuView.class));
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i].isAdded() && !fragments[i].isHidden()) {
                transaction.hide(fragments[i]);
                fragments[i].setUserVisibleHint(false);
            }
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_content, fragments[index], "tab" + index);
        }
        transaction.commitNow();
        // Message_F_New loads its list when it is told it is visible.
        fragments[index].setUserVisibleHint(true);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        current = index;
    }
}
