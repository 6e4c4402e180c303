/*
 * Loads one task's detail from the server and lets a logged-in user apply for it. onCreate binds
 * the views and then sends a "work562/detail" request with the handler. Case 0 of the handler
 * passes the reply text to getResult. getResult switches on the reply's status field: "200" fills
 * the description, the picture grid and the apply button, "400" toasts the server's msg, and
 * "network" toasts a network notice. Tapping apply checks the saved login flag and opens either
 * the apply screen or the login screen.
 */
package com.dp0086.dqzb.head.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.main.login.LoginActivity;
import com.dp0086.dqzb.my.adapter.ImageGridViewAdapter;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.order.model.TaskDetailBean;
import com.dp0086.dqzb.util.CommentActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务详情 of a task the user neither posted nor took (app_version 562 and later), opened from the
 * home list and the search with the extras "wid" and "status_label". It reads work562/detail like
 * the 562 detail screens, and while the task waits for a taker (status 20) offers to apply for it.
 */
public class AllOrderDetailsActivity extends CommentActivity implements View.OnClickListener {

    /**
     * Created in onCreate before the request is sent, because the request is handed this handler.
     */
    private Handler handler;
    private String wid;
    private TextView all_order_details_content, all_order_details_address, all_order_details_time;
    private GridView all_order_details_grid;
    private TextView all_order_details_apply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_order_details);
        setTitle("任务详情");
        // Sent as given in the "wid=" query and passed on to the apply screen; a missing extra is
        // concatenated as the text "null".
        wid = getIntent().getStringExtra("wid");
        // what 0 is the detail reply.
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
        // Runs before the request so the view fields are set by the time getResult uses them.
        initView();
        // The reply comes back through case 0 of handler.
        Client.getInstance().getService(new MyThreadNew(this, handler, "work562/detail", "wid=" + wid, 0, 0));
        loadProgress();
    }

    private void initView() {
        ((TextView) findViewById(R.id.all_order_details_status)).setText(getIntent().getStringExtra("status_label"));
        all_order_details_content = (TextView) findViewById(R.id.all_order_details_content);
        all_order_details_address = (TextView) findViewById(R.id.all_order_details_address);
        all_order_details_time = (TextView) findViewById(R.id.all_order_details_time);
        all_order_details_grid = (GridView) findViewById(R.id.all_order_details_grid);
        all_order_details_apply = (TextView) findViewById(R.id.all_order_details_apply);
        all_order_details_apply.setOnClickListener(this);
    }

    private void getResult(String result) {
        loadDismiss();
        try {
            // A reply that is not JSON or has no status field throws JSONException, which is only
            // printed, so the screen keeps its empty views; a status other than the three cases
            // below is ignored the same way.
            JSONObject object = new JSONObject(result);
            switch (object.getString("status")) {
                case "200":
                    // The reply is parsed a second time, with Gson; the code expects getData() and
                    // getDescription() to be non-null on a 200 reply.
                    TaskDetailBean taskDetailBean = new Gson().fromJson(result, TaskDetailBean.class);
                    TaskDetailBean.ContentBean.DescriptionBean descriptionBean = taskDetailBean.getData().getDescription();
                    all_order_details_content.setText(descriptionBean.getContent());
                    all_order_details_address.setText(descriptionBean.getAddress());
                    all_order_details_time.setText(descriptionBean.getFinish_time());
                    List<TaskDetailBean.ContentBean.DescriptionBean.PicsBean> pics = descriptionBean.getPics();
                    // The grid is shown only when there is at least one picture; each picture URL
                    // becomes an ImageItem of type "network".
                    if (pics != null && pics.size() != 0) {
                        all_order_details_grid.setVisibility(View.VISIBLE);
                        List<ImageItem> imagelist = new ArrayList<>();
                        for (int i = 0; i < pics.size(); i++) {
                            ImageItem imageItem = new ImageItem();
                            imageItem.sourcePath = pics.get(i).getPic();
                            imageItem.type = "network";
                            imagelist.add(imageItem);
                        }
                        all_order_details_grid.setAdapter(new ImageGridViewAdapter(this, imagelist));
                        Pointpic(this, all_order_details_grid, imagelist);
                    } else {
                        all_order_details_grid.setVisibility(View.GONE);
                    }
                    // 20: the task waits for a taker.
                    all_order_details_apply.setVisibility("20".equals(descriptionBean.getCurrent_status()) ? View.VISIBLE : View.GONE);
                    break;
                case "400":
                    toast(object.getString("msg"));
                    break;
                case "network":
                    toast("网络加载慢，请检查网络");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_order_details_apply:
                // A missing "islogin" key reads as "", so a user who never logged in is sent to
                // the login screen.
                if (MyContext.getInstance().getSharedPreferences().getString("islogin", "").equals("login")) {
                    // type 0 and the task's wid are the extras the apply screen receives.
                    startActivity(new Intent(this, ApplyOrderNewActivity.class).putExtra("type", 0).putExtra("wid", wid));
                } else {
                    jump(this, LoginActivity.class, new String[]{"flag"}, new Object[]{"flag"}, 1);
                }
                break;
        }
    }
}
