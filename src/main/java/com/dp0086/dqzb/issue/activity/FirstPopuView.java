/*
 * Shows the first level of task types as a grid over a blurred copy of the main screen, and sends
 * the user on to publish a task of the chosen type. On creation it fires two requests, one for the
 * type list and one for the publish check; their answers come back through one Handler, which
 * fills the grid and stores the coupon and VIP flags. A grid click goes straight on only if one of
 * those flags is 1, otherwise it shows a VIP dialog. The back key and the close button finish the
 * activity, and it also finishes itself whenever it stops.
 */
package com.dp0086.dqzb.issue.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.bean.ServerPhoneBean;
import com.dp0086.dqzb.head.util.ClassifyGridView;
import com.dp0086.dqzb.head.util.MeasureListView;
import com.dp0086.dqzb.issue.TaskIcon;
import com.dp0086.dqzb.issue.adapter.FirstPopuViewAdapter;
import com.dp0086.dqzb.issue.adapter.SecondPopuListviewAdapter;
import com.dp0086.dqzb.issue.production.activity.ProductionHallActivity;
import com.dp0086.dqzb.issue.util.Tools;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.activity.CouponActivity;
import com.dp0086.dqzb.my.activity.MyVipDetailActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.FastBlurUtility;
import com.dp0086.dqzb.util.SaveActivityUtils;
import com.dp0086.dqzb.util.SaveProActivityUtils;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

/**
 * 任务发布第一层类型选择界面
 */

public class FirstPopuView extends Activity {

    private ClassifyGridView issue_firstpopuwindow_gridview;
    private LinearLayout issue_first_delete;
    private RelativeLayout issue_first_layout;
    private PopupWindow popupWindow;
    private TextView textView;
    private int secondPosition;
    private SharedPreferences sharedPreferences;
    private SecondPopuListviewAdapter listAdapter;
    private int count = 0;
    private List<TaskIcon.ContentBean> typeone;
    private Handler handler;
    private FirstPopuViewAdapter adapter;
    private int firstPosition;
    private List<TaskIcon.ContentBean.ChildrenBean> children;
    private ImageView issue_two_checkboxs;
    private MeasureListView issue_secondView_listview;
    private TextView tv_title;
    /**
     * Back-key state: only the value 1 makes onKeyDown hide the popup and show the grid again; any
     * other value finishes the activity.
     */
    private int temp = -1;
    private boolean isClick = false;
    private List<ImageView> imageViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.issue_first_popuwindow);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bluecolor));
        MyApplication.getInstance().addActivity(this);
        SaveActivityUtils.getInstance().addActivity(this);
        SaveProActivityUtils.getInstance().addActivity(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();

        // Runs on the main thread, so the callbacks can touch views directly; the tags 0, 1 and 4
        // match the request tags passed to MyThreadNew for the type list, the publish check and
        // the service phone.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                        getCoupon(msg.obj.toString());
                        break;
                    case 4:
                        getServiceNum(msg.obj.toString());
                        break;
                }
            }
        };
        // Views must be bound before the requests go out, because the replies write into the grid
        // and title found in initView.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        issue_firstpopuwindow_gridview = (ClassifyGridView) findViewById(R.id.issue_firstpopuwindow_gridview);
        issue_first_delete = (LinearLayout) findViewById(R.id.issue_first_delete);
        issue_first_layout = (RelativeLayout) findViewById(R.id.issue_first_layout);
        tv_title = (TextView) findViewById(R.id.tv_title);
        Window window = getWindow();
        // The window background is a blurred picture taken from Main_Fa.Main_instance, so the
        // choice screen appears laid over the main screen.
        window.setBackgroundDrawable(new BitmapDrawable(getResources(), FastBlurUtility.getBlurBackgroundDrawer(Main_Fa.Main_instance)));

    }

    private void initData() {
        issue_first_delete.setVisibility(View.VISIBLE);
        // Both requests are sent together and may answer in any order; a grid click made before
        // the publish check answers still sees both flags at 0.
        Client.getInstance().getService(new MyThreadNew(FirstPopuView.this, handler, "base/get_type_list1", "", 0, 0));
        Client.getInstance().getService(new MyThreadNew(this, handler, "base/check_publish", "", 1, 0));
    }

    private void initListener() {
        issue_first_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        issue_firstpopuwindow_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                firstPosition = position;
                // Either flag alone is enough, e.g. has=0 and is_vip=1 lets the choice through;
                // with both at 0 the user is offered the VIP page instead.
                if (isCoupon == 1 || isVip == 1) {
                    chooseSecondTask();
                } else {
                    // Pressing the dialog's button runs vipClick, which opens the VIP detail page
                    // and closes this dialog.
                    vipDialog = new Commond_Dialog(FirstPopuView.this, getResources().getString(R.string.vip_dialog), vipClick, null, "isVip");
                }
            }
        });

    }

    private DeleteDialog phonedialog;
    private Commond_Dialog authDialog;
    private Commond_Dialog maindecide;

    /**
     * Parses the service-phone reply. An empty reply does nothing, and a leading byte-order mark
     * is stripped before parsing. On status 200 with a non-empty platform phone it starts the call
     * and closes the confirm dialog. An empty phone returns without closing it. Statuses 400 and
     * network, and a parse error, also close the dialog.
     */
    private void getServiceNum(String result) {
        if (!result.equals("")) {
            if (result.startsWith("\uFEFF")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    ServerPhoneBean serverPhoneBean = gson.fromJson(result, ServerPhoneBean.class);
                    if (serverPhoneBean.getData().getPlatform_phone() == null || serverPhoneBean.getData().getPlatform_phone().equals("")) {
                        return;
                    }
                    Tools.testCall(FirstPopuView.this, serverPhoneBean.getData().getPlatform_phone());
                    phonedialog.tipsDialog.dismiss();
                } else if (object.getString("status").equals("400")) {
                    Toast.makeText(FirstPopuView.this, "获取客服电话失败,请稍后重试", Toast.LENGTH_SHORT).show();
                    phonedialog.tipsDialog.dismiss();
                } else if (object.getString("status").equals("network")) {
                    Toast.makeText(FirstPopuView.this, "网络没有连接，请检查网络", Toast.LENGTH_SHORT).show();
                    phonedialog.tipsDialog.dismiss();

                }
            } catch (JSONException e) {
                e.printStackTrace();
                phonedialog.tipsDialog.dismiss();
            }
        }

    }

    /**
     * Confirm action of the dialog built in help_order; the reply is delivered as message 4 to
     * getServiceNum.
     */
    View.OnClickListener callphone = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Client.getInstance().getService(new MyThreadNew(FirstPopuView.this, handler, "base/get_service_phone", "", 4, 0));
        }
    };

    /**
     * secondPosition is never assigned in this class, so it stays 0 and the first child of the
     * chosen type is always passed on. The 工程合作 type opens the cooperation form instead, which
     * after publishing shows the cooperation hall, and the 生产任务 type the production task hall.
     */
    private void chooseSecondTask() {
        // Logs the name and id of the clicked type before choosing where to go.
        Log.i("chooseSecondTask", "chooseSecondTask: " + typeone.get(firstPosition).getName() + "###" + typeone.get(firstPosition).getId());
        if ("工程合作".equals(typeone.get(firstPosition).getName())) {
            Intent intent = new Intent(FirstPopuView.this, EngineeringActivity.class);
            intent.putExtra("jumpTag", "FirstPopuView");
            startActivity(intent);
            return;
        }
        if ("生产任务".equals(typeone.get(firstPosition).getName())) {
            Intent intent = new Intent(FirstPopuView.this, ProductionHallActivity.class);
            intent.putExtra("from_type", "hall");
            startActivity(intent);
            return;
        }
        // Every other type opens the release screen with the names and ids of the type and of its
        // child at secondPosition, so the type must have at least one child.
        Intent intent = new Intent(FirstPopuView.this, ReleaseTaskAty.class);
        intent.putExtra("first", typeone.get(firstPosition).getName());
        intent.putExtra("firstvalue", typeone.get(firstPosition).getId());
        intent.putExtra("second", typeone.get(firstPosition).getChildren().get(secondPosition).getName());
        intent.putExtra("secondvalue", typeone.get(firstPosition).getChildren().get(secondPosition).getId());
        intent.putExtra("flag", "true");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeActivity(this);
        SaveActivityUtils.getInstance().removeActivity(this);
        SaveProActivityUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key in both branches; every other key returns false and
        // is left to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (temp == 1) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                temp = -1;
                issue_first_delete.setVisibility(View.VISIBLE);
                issue_firstpopuwindow_gridview.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Turns the type-list reply into the grid. On 200 it keeps the content list, which the click
     * listener indexes by grid position, and gives it to the adapter. Each of the three handled
     * statuses shows the title, and a parse failure is only logged, leaving the grid empty.
     */
    private void getResult(String result) {
        Gson gson = new Gson();
        try {
            TaskIcon data = gson.fromJson(result, TaskIcon.class);
            if (data.getStatus().equals("200")) {
                typeone = data.getContent();
                adapter = new FirstPopuViewAdapter(FirstPopuView.this, typeone);
                issue_firstpopuwindow_gridview.setAdapter(adapter);
                tv_title.setVisibility(View.VISIBLE);
            } else if (data.getStatus().equals("400")) {
                Toast.makeText(FirstPopuView.this, "暂无数据", Toast.LENGTH_SHORT).show();
                tv_title.setVisibility(View.VISIBLE);
            } else if (data.getStatus().equals("network")) {

                Toast.makeText(FirstPopuView.this, "请检查网络", Toast.LENGTH_SHORT).show();
                tv_title.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set from the publish check reply: 1 means allowed, and both stay 0 until the reply arrives
     * or if it lacks the fields.
     */
    private int isCoupon = 0;
    private int isVip = 0;

    /**
     * Reads has and is_vip from the content object of a 200 reply into the two flags. It also
     * saves them in Hawk as strings, e.g. "1", for other screens to read. On 400 it shows the
     * server's msg, and on network a generic hint.
     */
    private void getCoupon(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    JSONObject object = jsonObject.optJSONObject("content");
                    if (object != null) {
                        isCoupon = object.optInt("has");
                        isVip = object.optInt("is_vip");
                        Log.i("getCoupon", "getCoupon: " + result);
                        Hawk.put("is_vip", String.valueOf(isVip));
                        Hawk.put("is_coupon", String.valueOf(isCoupon));
                    }
                } else if (jsonObject.getString("status").equals("400")) {
                    Toast.makeText(FirstPopuView.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getString("status").equals("network")) {
                    Toast.makeText(FirstPopuView.this, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by the VIP dialog made on a grid click; dismissing here relies on that dialog having
     * been built first.
     */
    private View.OnClickListener vipClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(FirstPopuView.this, MyVipDetailActivity.class));
            vipDialog.dismiss1();
        }
    };
    private Commond_Dialog vipDialog;
    /**
     * Opens the coupon list and closes the maindecide dialog.
     */
    View.OnClickListener couponClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(FirstPopuView.this, CouponActivity.class);
            startActivity(intent);
            maindecide.dismiss1();
        }
    };

    View.OnClickListener wait_order = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            maindecide.dismiss1();
        }
    };

    /**
     * Builds the confirm dialog for calling support; its confirm runs callphone, and getServiceNum
     * later closes it.
     */
    View.OnClickListener help_order = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            phonedialog = new DeleteDialog(FirstPopuView.this, "确定拨打客服热线吗", callphone);
            maindecide.dismiss1();
        }
    };

    /**
     * Any screen started from here, such as the release or VIP page, stops this activity and so
     * ends it, so going back does not return to the type grid.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}
