/*
 * Shows the clock-in records for the work order whose wid arrives in the intent. onCreate binds
 * the views, builds a handler and then requests work562/clock_record for that wid. The reply comes
 * back on the handler with what 0, and getResult parses it with Gson into DkBean and shows its
 * content through OrderDaAdapter.
 */
package com.dp0086.dqzb.order.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.order.adapter.OrderDaAdapter;
import com.dp0086.dqzb.order.model.DkBean;
import com.dp0086.dqzb.util.CommentActivity;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 打卡记录页面
 */
public class DkListActivity extends CommentActivity {
    @Bind(R.id.order_dk_list_ry)
    RecyclerView orderDkListRy;
    private String wid;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dk_list);
        ButterKnife.bind(this);
        setTitle("打卡记录");
        wid = getIntent().getStringExtra("wid");
        // The handler is created before initView because the request is given this handler for its
        // reply.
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
    }

    private void initView() {
        // wid is appended as a query fragment; if the extra is missing, the string concatenation
        // sends the text null.
        Client.getInstance().getService(
                new MyThreadNew(DkListActivity.this, handler, "work562/clock_record", "&wid=" + wid, 0, 0));
    }

    private void getResult(String result) {
        try {
            JSONObject jsonObject =new JSONObject(result);
            // Only status 200 fills the list; other statuses leave it empty, and parse failures
            // are only logged.
            switch (jsonObject.getString("status")) {
                case "200":
                    Gson gson = new Gson();
                    // Gson maps the whole reply onto DkBean, and its content list feeds the
                    // adapter in a vertical LinearLayoutManager.
                    final DkBean dkBean = gson.fromJson(result, DkBean.class);
                    orderDkListRy.setLayoutManager(new LinearLayoutManager(this));
                    orderDkListRy.setNestedScrollingEnabled(false);
                    OrderDaAdapter orderDaAdapter = new OrderDaAdapter(this, dkBean.getContent());
                    orderDkListRy.setAdapter(orderDaAdapter);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
