/*
 * Shows the signed-in user's own engineering-cooperation projects, either the ones they published
 * or the ones they replied to, chosen by the "tag" intent extra, in a list with pull-to-refresh
 * and load-more. Each request is sent through the client with this activity's handler and a code:
 * 0 for the first or refreshed page, 1 for the next page, 2 for a delete. Replies come back to the
 * handler, which routes them to getContent, getMore or getDeleteProject by that code. Those
 * methods share the row list, the adapter, the page counter and the delete guard. Tapping a row
 * opens the detail screen, and rows are also removed when a delete there reports back.
 */
package com.dp0086.dqzb.order.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.activity.EngineerHailDetailActivity;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.order.adapter.MyEngineerAdapter;
import com.dp0086.dqzb.order.model.MyEngineerHallModel;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.recyclerview.RecyclerItemDecoration;
import com.dp0086.dqzb.util.recyclerview.adapters.CommentRecyclerAdapter;
import com.dp0086.dqzb.util.recyclerview.views.LoadRefreshRecyclerView;
import com.dp0086.dqzb.util.recyclerview.views.RefreshRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的用途: 我的工程合作界面
 *
 */

public class MyEngineeCooperation extends CommentActivity implements RefreshRecyclerView.OnRefreshListener, LoadRefreshRecyclerView.OnLoadMoreListener {

    /**
     * First page number, sent on the initial load and on every refresh.
     */
    private int DEFAULT_PAGENO = 1;

    /**
     * Page last requested. onLoadMore raises it before sending, and a failed load-more lowers it
     * again so the same page is asked for next time.
     */
    private int PNO = DEFAULT_PAGENO;

    LoadRefreshRecyclerView engineerRecyclerView;

    /**
     * Blocks a second delete request while one is waiting for its reply. Each handled delete reply
     * sets it back to true.
     */
    private boolean isClick = true;

    // 我的工程合作删除Dialog
    private Commond_Dialog deleteDialog;

    // 删除成功的Dialog
    private DeleteDialog deleteSuccessDialog;

    /**
     * List index of the row whose delete is in progress; getDeleteProject removes this index from
     * the adapter on success.
     */
    private int pos;

    /**
     * Rows on screen. It stays null until the first successful reply, so the adapter is built with
     * a null list at first.
     */
    private List<MyEngineerHallModel.ContentBean> projectBeen;

    /**
     * Intent extra that picks the list: "MyPublishEngineer" for published projects,
     * "MyReplyEngineer" for replied ones. Any other value sends no request.
     */
    private String tag;

    private MyEngineerAdapter adapter;

    private SharedPreferences sharedPreferences;

    /**
     * Sent to the detail screen as "type" so it knows which list the row came from.
     */
    private String typeFlag;

    /**
     * Sent to the detail screen as "status". onItemClick sets it again before each launch.
     */
    private String status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_enginee_cooperation);

        // The stored "uid" is read from these preferences for every request; "0" is sent when none
        // is stored.
        sharedPreferences = MyContext.getInstance().getSharedPreferences();

        status = "1";

        initView();
    }

    /**
     * Runs on the main thread. A null msg.obj is taken as a network failure for any code, so only
     * a toast appears and no parsing runs.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                switch (msg.what) {
                    case 0: // 获取数据
                        getContent(msg.obj.toString());
                        break;
                    case 1: // 加载更多
                        getMore(msg.obj.toString());
                        break;
                    case 2: // 删除项目
                        getDeleteProject(msg.obj.toString());
                        break;
                }
            }else{
                Toast.makeText(MyEngineeCooperation.this, "请检查网络", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Sends the first-page request before the list is set up. The handler cannot deliver the reply
     * until this call on the main thread has returned, so the adapter and listeners are in place
     * by then.
     */
    public void initView() {

        engineerRecyclerView = (LoadRefreshRecyclerView) findViewById(R.id.engineer_recyclerView);

        tag = getIntent().getStringExtra("tag");

        // 根据tag判断加载数据
        if ("MyPublishEngineer".equals(tag)) {
            setTitle("我发布的工程合作");
            // 我的发布-初始化数据
            initReleaseData(0, DEFAULT_PAGENO);
        } else if ("MyReplyEngineer".equals(tag)) {
            setTitle("我回复的工程合作");
            // 我的回复-初始化数据
            initReplyData(0, DEFAULT_PAGENO);
        }

        // Recycleview的默认设置
        setLinearManager();

        // 设置条目之间的分割线
        engineerRecyclerView.addItemDecoration(new RecyclerItemDecoration(getResources().getDrawable(R.drawable.recycler_item_production)));

        // On the first pass the adapter is always null, so it is created with the list as it
        // stands, which may still be null, and the click listeners are attached once.
        if (adapter == null) {
            adapter = new MyEngineerAdapter(this, projectBeen, R.layout.myproject_item);
            engineerRecyclerView.setAdapter(adapter);
            // 条目和回复的点击监听
            initClick();
        } else {
            adapter.notifyDataSetChanged();
        }

        // 开始时隐藏 加载成功后显示
        engineerRecyclerView.setVisibility(View.INVISIBLE);
        // Both gestures are enabled at the start. getContent later turns load-more off when the
        // first page comes back short.
        engineerRecyclerView.setRefreshEnable(true);
        engineerRecyclerView.setLoadEnable(true);
        engineerRecyclerView.setOnRefreshListener(this);
        engineerRecyclerView.setOnLoadMoreListener(this);
    }

    /**
     * 设置显示方式，默认为线性显示
     */
    private void setLinearManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        engineerRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * 我的发布-获取数据
     */
    private void initReleaseData(int what, int page) {
        // Code 0 or 1 is passed as "what" so the reply reaches getContent or getMore; page selects
        // the server page.
        Client.getInstance().getService(new MyThreadNew(MyEngineeCooperation.this, handler, "project/my_release_project", "uid=" + sharedPreferences.getString("uid","0") + "&page=" + page, what, 0));
    }

    /**
     * 我的回复-获取数据
     */
    private void initReplyData(int what, int page) {
        // Same query as initReleaseData, sent to the replied-projects endpoint.
        Client.getInstance().getService(new MyThreadNew(MyEngineeCooperation.this, handler, "project/my_reply_project", "uid=" + sharedPreferences.getString("uid","0") + "&page=" + page, what, 0));
    }


    /**
     * 条目和回复的点击事件
     */
    private void initClick() {
        // 条目点击
        adapter.setOnItemClickListener(new CommentRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {

                // For published projects the detail status depends on the row's check_state: "1"
                // or "3" sends status "2", and any other value sends "1". Replied projects always
                // send "1".
                if ("MyPublishEngineer".equals(tag)) {
                    typeFlag = "MyPublishFlag";
                    if (projectBeen.get(position).getCheck_state().equals("1") || projectBeen.get(position).getCheck_state().equals("3")) {
                        status = "2";
                    } else {
                        status = "1";
                    }
                }else if("MyReplyEngineer".equals(tag)){
                    typeFlag = "MyReplyFlag";
                    status = "1";
                }

                Intent intent = new Intent(MyEngineeCooperation.this, EngineerHailDetailActivity.class);
                intent.putExtra("pid", projectBeen.get(position).getId());
                intent.putExtra("position", position);
                intent.putExtra("type", typeFlag);
                intent.putExtra("status", status);
                // The request code 2219 is checked in onActivityResult. "position" is sent so the
                // detail screen can return it and that row can be removed.
                startActivityForResult(intent, 2219);
            }
        });

        // 直接图片删除
        adapter.setOnDeleteClickListener(new MyEngineerAdapter.OnDeleteClickListener() {
            @Override
            public void setOnDeleteClickListener(final int id) {
                // The dialog's confirm click sends the delete. The value from the adapter is used
                // as an index into projectBeen to find the project id.
                deleteDialog = new Commond_Dialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first confirm goes through until a reply resets isClick, so
                        // repeated taps cannot send duplicate deletes.
                        if (isClick) {
                            pos = id;
                            isClick = false;
                            Client.getInstance().getService(new MyThreadNew(MyEngineeCooperation.this,handler, "project/delete_project",
                                    "uid=" + sharedPreferences.getString("uid","0") + "&pid=" + projectBeen.get(pos).getId(), 2, 0));
                        }
                    }
                },MyEngineeCooperation.this,"删除此发布后，其中的所有回复都会被删除。","ttPublish");
            }
        });
    }

    /**
     * 请求数据成功
     * @param result
     */
    private void getContent(String result) {

        // An empty result does nothing at all, so the refresh indicator is not stopped and the
        // list stays hidden.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                // The list is shown as soon as the reply parses, whatever its status.
                engineerRecyclerView.setVisibility(View.VISIBLE);

                if (object.getString("status").equals("200")) { // 成功
                    // A fresh list replaces the old rows, so a refresh drops earlier pages and
                    // does not append to them.
                    projectBeen = new ArrayList<>();

                    Gson gson = new Gson();
                    MyEngineerHallModel hallModel = gson.fromJson(result, MyEngineerHallModel.class);
                    List<MyEngineerHallModel.ContentBean> projectBeanList = hallModel.getData();

                    projectBeen.addAll(projectBeanList);
                    if (adapter == null) {
                        adapter = new MyEngineerAdapter(MyEngineeCooperation.this, projectBeen, R.layout.myproject_item);
                        engineerRecyclerView.setAdapter(adapter);
                        // 条目和回复的点击事件
                        initClick();
                    } else {
                        // The adapter already exists, so the new list is handed to it in place of
                        // the one it held.
                        adapter.notifyData(projectBeen);
                    }

                    // A page with fewer than 10 items is taken as the last one, so load-more is
                    // turned off. A full page turns it back on.
                    if (projectBeanList == null || projectBeanList.size() < 10) {
                        // 没有更多可加载
                        engineerRecyclerView.setLoadEnable(false);
                    } else {
                        // Example: a 10-row first page leaves load-more on; a 7-row page turns it
                        // off until a later refresh brings back a full page.
                        engineerRecyclerView.setLoadEnable(true);
                    }

                } else if (object.getString("status").equals("400")) {
                    // 没有数据
                    if (projectBeen != null) {
                        // A 400 reply on the first page means no rows, so any old rows are cleared
                        // and the list shows empty.
                        projectBeen.clear();
                        adapter.notifyDataSetChanged();
                    }

                } else if (object.getString("status").equals("network")) { // 网络错误
                    if (projectBeen != null) {
                        projectBeen.clear();
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(MyEngineeCooperation.this, "请检查网络", Toast.LENGTH_SHORT).show();
                }

                // Runs for every status so the refresh or load indicator stops. An empty result
                // skips it.
                stopRefreshOrLoad();
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that cannot be parsed still shows the list and stops the indicators.
                engineerRecyclerView.setVisibility(View.VISIBLE);
                stopRefreshOrLoad();
            }
        }
    }

    /**
     * 加载更多
     * @param result
     */
    private void getMore(String result) {

        // Unlike getContent, this method appends to the rows already shown and never replaces
        // them.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("200")) {
                    // 数据加成功
                    Gson gson = new Gson();
                    MyEngineerHallModel model = gson.fromJson(result, MyEngineerHallModel.class);
                    List<MyEngineerHallModel.ContentBean> projectBeanList = model.getData();
                    // Appends to the rows already shown, starting a list if none was loaded.
                    if (projectBeen == null) {
                        projectBeen = new ArrayList<>();
                    }
                    // The new page goes after the existing rows, for example 10 + 10 gives 20 rows
                    // before the adapter is updated.
                    projectBeen.addAll(projectBeanList);
                    if (adapter == null) {
                        adapter = new MyEngineerAdapter(MyEngineeCooperation.this, projectBeen, R.layout.myproject_item);
                        engineerRecyclerView.setAdapter(adapter);
                        // 条目和回复的点击事件
                        initClick();
                    } else {
                        adapter.notifyData(projectBeen);
                    }
                    // A full page leaves load-more as it was. A short or missing page turns it
                    // off.
                    if (projectBeanList == null || projectBeanList.size() < 10) {
                        // 没有更多可加载
                        engineerRecyclerView.setLoadEnable(false);
                    }

                } else if(object.getString("status").equals("400")) { //  请求成功  但是没有数据了
                    Toast.makeText(MyEngineeCooperation.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    // Undoes the rise from onLoadMore. Example: after page 1, load-more asks for
                    // page 2; a 400 sets PNO back to 1, so the next load-more asks for page 2
                    // again.
                    PNO--;

                } else if (object.getString("status").equals("network")) { // 网络错误
                    Toast.makeText(MyEngineeCooperation.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    PNO--;
                }
                // A parse error skips this line, so the load-more indicator is not stopped in that
                // case.
                stopRefreshOrLoad();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Given to the success dialog. Its ticks do nothing, and when the 2000 ms run ends it
     * dismisses that dialog.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            deleteSuccessDialog.dismissDialog();
        }
    };


    /**
     * 删除之后  获取返回结果
     * @param result
     */
    private void getDeleteProject(String result) {

        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // On success the row at pos leaves the adapter. A new success dialog is built with
                // the timer, and the confirm dialog closes.
                if (jsonObject.getString("status").equals("200")) { // 删除成功
                    if (adapter != null) {
                        // 删除成功后
                        adapter.deleteItem(pos);
                    }
                    // Every handled branch, and the parse-error path, sets isClick back to true
                    // and closes the confirm dialog so another delete can be made.
                    isClick = true;
                    // 删除成功的弹框
                    deleteSuccessDialog = new DeleteDialog(MyEngineeCooperation.this, "ttDelete", countDownTimer, R.drawable.success_register);
                    deleteDialog.dismiss1();
                } else if (jsonObject.getString("status").equals("400")) { // 删除失败 请求数据成功 删除失败
                    isClick = true;
                    deleteDialog.dismiss1();
                    Toast.makeText(MyEngineeCooperation.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getString("status").equals("network")) { // 删除失败 请求数据失败
                    isClick = true;
                    deleteDialog.dismiss1();
                    Toast.makeText(MyEngineeCooperation.this, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                isClick = true;
                deleteDialog.dismiss1();
            }
        }
    }


    /**
     * 删除成功之后
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a return from the detail screen launched with 2219 that carries result code 2217
        // removes a row. The returned "position" defaults to 0 when missing.
        if (requestCode == 2219 && resultCode == 2217) {
            if (adapter != null && data != null) {
                try {
                    int position = data.getIntExtra("position", 0);
                    adapter.deleteItem(position);
                } catch (Exception e) {
                    // An index error from deleteItem is logged and otherwise ignored, so the list
                    // stays as it was.
                    Log.e("========", "索引异常！");
                }
            }
        }
    }

    /**
     * 刷新
     */
    @Override
    public void OnRefresh() {
        // Resetting the counter means the next load-more asks for page 2 after the first page
        // reloads.
        PNO = DEFAULT_PAGENO;
        if ("MyPublishEngineer".equals(tag)) {
            // 我的发布列表
            initReleaseData(0, DEFAULT_PAGENO);
        } else if ("MyReplyEngineer".equals(tag)) {
            // 我的回复列表
            initReplyData(0, DEFAULT_PAGENO);
        }
    }

    /**
     * 加载
     */
    @Override
    public void onLoadMore() {
        // The counter rises before the request. getMore lowers it again when the server has no
        // page or the network fails.
        PNO++;
        if ("MyPublishEngineer".equals(tag)) {
            initReleaseData(1, PNO);
        } else if ("MyReplyEngineer".equals(tag)) {
            initReplyData(1, PNO);
        }
    }

    /**
     * Stops both indicators whichever one was running; both calls are harmless when nothing is in
     * progress.
     */
    private void stopRefreshOrLoad() {
        if (engineerRecyclerView != null) {
            engineerRecyclerView.onStopLoad();
            engineerRecyclerView.onStopRefresh();
        }
    }

}
