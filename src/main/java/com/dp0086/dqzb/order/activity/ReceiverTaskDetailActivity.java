/*
 * Shows one task's detail to the receiving side and drives the actions allowed at its current
 * stage. onCreate binds the views and builds a Handler. initData reads wid, uid and receive_id,
 * and refresh requests work/work_detail. Each reply comes back through the Handler, whose message
 * code picks getResult (0), cancelOrder (1) or getAdImage (8). getResult stores the parsed
 * sections, lays out the banner, buttons and blocks for the status, fills the texts and then
 * requests the ad carousel. onClick dispatches the three action buttons by their current label,
 * and child screens report back through onActivityResult, which reloads the detail.
 */
package com.dp0086.dqzb.order.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.adapter.CommonAdapter;
import com.dp0086.dqzb.adapter.ViewHolder;
import com.dp0086.dqzb.bean.AdImageBean;
import com.dp0086.dqzb.head.adapter.CycleViewPager;
import com.dp0086.dqzb.head.model.ADInfo;
import com.dp0086.dqzb.head.util.ViewFactory;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.adapter.ImageGridViewAdapter;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.my.util.MyListView;
import com.dp0086.dqzb.order.model.MyReceiverTaskDetailModel;
import com.dp0086.dqzb.util.CircleImageView;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.Navigation;
import com.dp0086.dqzb.util.ToolUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers such as toast, jump, dialog, Pointpic, setStatusColor, loadProgress and loadDismiss are
 * not defined in this class; they are reached through CommentActivity. The activity is the click
 * listener for its own views, so onClick sees every tap wired in initView.
 */
public class ReceiverTaskDetailActivity extends CommentActivity implements View.OnClickListener {
    /**
     * Task id taken from the launching intent's "wid" extra; it is sent with every request and
     * handed to each child screen.
     */
    private String wid;
    /**
     * Preferences obtained from MyContext; the stored "uid" is read into uid in initData, and read
     * again directly on every refresh.
     */
    private SharedPreferences sp;
    /**
     * Created in onCreate with the no-argument constructor, so it is bound to that thread's
     * looper; every MyThreadNew reply is delivered here.
     */
    private Handler handler;
    private String uid;
    /**
     * Starts empty, but initData overwrites it with the intent extra, which can be null. refresh
     * treats null and empty alike and then leaves receive_id out of the query.
     */
    private String receive_id = "";
    /**
     * Content of the last successful work_detail reply. The fields below hold its sections so that
     * click handlers can read them after getResult has returned.
     */
    private MyReceiverTaskDetailModel.ContentBean data;
    private MyReceiverTaskDetailModel.ContentBean.TitleBean topTitle;
    private MyReceiverTaskDetailModel.ContentBean.DescribeBean describe;
    private MyReceiverTaskDetailModel.ContentBean.CustomerBean customer;
    private MyReceiverTaskDetailModel.ContentBean.SenderBean sender;
    /**
     * First fee and second fee sections. Whether each is present decides several block
     * visibilities, and both feed the total that is passed to the task commit screen.
     */
    private MyReceiverTaskDetailModel.ContentBean.FeeBean firstFee;
    private MyReceiverTaskDetailModel.ContentBean.SecondFeeBean secondFee;
    /**
     * Refund section. For several statuses its presence shows the refund block, and its money is
     * passed to the refund screens and dialogs.
     */
    private MyReceiverTaskDetailModel.ContentBean.RefundBean tuiKuan;
    /**
     * Submitted-work section with service fee, material fee, commission, remarks and pictures.
     * After the status switch, a non-null value shows the commit block and a null one hides it.
     */
    private MyReceiverTaskDetailModel.ContentBean.ServiceFeeBean serviecFee;
    /**
     * The receiver's own quote. It fills the fee rows first, and then a present firstFee
     * overwrites those rows unless the status name is the failed-receive one.
     */
    private MyReceiverTaskDetailModel.ContentBean.MyReceiveBean baoJia;
    /**
     * The dialog opened most recently. sureClick and tuikuanClick dismiss its tipsDialog, so they
     * depend on this field still holding the dialog that called them.
     */
    private DeleteDialog dialog;

    /**
     * View references are bound once in initView. getResult and onClick write to them, so initView
     * must run before any reply is handled.
     */
    private LinearLayout mOrder_detail_issueline;
    private GridView mTaskdescribe_image;
    private ImageView mTaskdescribe_map;
    private CircleImageView mTaskdescribe_person_image;
    private Button mPlatform_order_phone;
    private Button mPlatform_order_chat;
    private TextView mTaskdescribe_content;
    private TextView mTaskdescribe_time;
    private TextView mTaskdescribe_address;
    private TextView mPlatform_person_name;
    private TextView mPlatform_person_phone;
    private TextView mOrder_detail_title;
    private TextView mOrder_detail_budget;
    private TextView mOrder_detail_district;
    private TextView mOrder_detail_issuetime;
    private Button mOrder_detail_reeditor;
    private ImageView mOrder_tip;
    private LinearLayout mAllclass_three_btn;
    /**
     * The three action buttons. getResult sets their visibility and text for each status, and
     * onClick branches on that text as well as on the view id.
     */
    private TextView mOrder_detail_buttonthree;
    private TextView mOrder_detail_buttontwo;
    private TextView mOrder_detail_buttonone;
    private LinearLayout include_order_top;
    private LinearLayout include_order_describe;
    private LinearLayout include_order_customer;
    private LinearLayout include_order_btn;
    private LinearLayout mStatus_layout;
    private Button mPlatform_order_phone2;
    private Button mPlatform_order_chat2;
    private LinearLayout mLl_order_customer2;
    private TextView mOrder_customer2_title;
    private CircleImageView mPlatform_person_image2;
    private TextView mPlatform_person_name2;
    private TextView mPlatform_person_phone2;
    private TextView mPay_text;
    private LinearLayout mLl_task_fee;
    private TextView mRecever_committask_time;
    private TextView mTaskFee_text;
    private TextView mTask_liuyan_text;
    private LinearLayout mLl_task_second_fee;
    private TextView mTask_secondFee_text;
    private TextView task_secondWuliao_text;
    private LinearLayout mLl_commit_task;
    private TextView mRecever_committask_time3;
    private TextView task_server_fee3;
    private TextView task_wuliao_fee3;
    private TextView task_yongjing_fee3;
    private ImageView mTask_serverFee_notice;
    private TextView mTask_explain_text3;
    private GridView mRecever_committask_image3;
    private LinearLayout ll_yongjing;
    private TextView mRecever_commit;
    private TextView mTuikuan_money_text;
    private LinearLayout mLl_tuikuan;
    private TextView mTuikuan_reason_text;
    private TextView mTuikuan_explain_text;
    /**
     * Whole payment section; getResult shows or hides it for each status, sometimes based on
     * whether a refund or first fee section is present.
     */
    private LinearLayout include_order_pay;
    /**
     * Material rows for the first fee, the commit and the second fee. They are hidden together
     * when the task's ptype is "1" and shown otherwise.
     */
    private LinearLayout ll_one_wuliao;
    private LinearLayout ll_commit_wuliao;
    private LinearLayout ll_two_wuliao;
    private MyListView mlv_wuliao_list;
    /**
     * A new adapter is made on every successful reply that has a non-empty material list.
     */
    private CommonAdapter wuliaoAdapter;

    /**
     * Material fee entries from the reply; each row's number comes from the entry's position in
     * this list.
     */
    private List<MyReceiverTaskDetailModel.ContentBean.MaterialFeeListBean> materialFeeListBeanList;
    private LinearLayout ll_task_wuliao_list;
    LinearLayout ll_cycle_viewpager;//广告整个布局
    private CycleViewPager cycleViewPager;//广告轮播器
    /**
     * Status name from the reply. It is compared with the literal "接单失败" to choose the
     * failed-receive layout before any switch on the numeric status.
     */
    private String identity;
    /**
     * isDelete1, isCancel1, isRefuse, orderChange and agreeRefund decide whether leaving the
     * screen returns RESULT_OK with "update1". cancelOrder reads isRefuse, isCancel1 and
     * agreeRefund to choose its response.
     */
    private boolean isDelete1 = false;
    private boolean isCancel1 = false;
    private boolean isRefuse = false;
    private boolean orderChange = false;
    /**
     * Reassigned to a new list each time a picture grid is filled; the description grid and the
     * commit grid both go through this one field.
     */
    private ArrayList<ImageItem> imagelist;
    /**
     * Created on the first reply that has pictures and reused on later refreshes through
     * notifyData, so each grid keeps a single adapter.
     */
    private ImageGridViewAdapter describe_adapter;
    private ImageGridViewAdapter commit_adapter;
    /**
     * Ad entries and the carousel's image views; getAdImage rebuilds both on every ad reply.
     */
    private List<ADInfo> infos;
    private ADInfo adInfo;
    private List<ImageView> views;
    private List<AdImageBean.ContentBean> adImgList;

    /**
     * Request codes for child screens; onActivityResult reloads for all four. UpdateOfferActivity
     * is started with the literal 1, which equals COMMITTASK, so its result follows the same path.
     */
    private static final int APPLYDRAWBACK = 0;
    private static final int SECONDFEE = 2;
    private static final int COMMITTASK = 1;
    private static final int COMMENT = 3;
    private ImageGridViewAdapter adapter;

    /**
     * Sets the layout and registers with MyApplication's order activity list; onDestroy calls
     * removeAllOrderActivity. It then builds the reply Handler and binds the views before loading
     * data, because initData issues a request whose reply writes into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendtask_detail);
        setTitle("任务详情");
        MyApplication.getInstance().addOrderActivity(this);
        // Must be set before initData, which reads uid from these preferences.
        sp = MyContext.getInstance().getSharedPreferences();
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The codes match the values passed to MyThreadNew: 0 for work_detail, 1 for
                // cancel_receive and agree_refund, and 8 for ad/index. The reply arrives as
                // msg.obj and is handed on as a string.
                switch (msg.what) {
                    case 0:
                        // Detail reply: lays out and fills the whole screen again.
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                       // Reply to a cancel or refund action.
                       cancelOrder(msg.obj.toString());
                        break;
                    case 8:
                        // Ad list reply. It is requested only at the end of getResult's success
                        // path.
                        getAdImage(msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        };

        setTitle("任务详情");
        initView();
        initData();
    }

    /**
     * Binds every view once. The activity is registered as click listener for the map icon, both
     * pairs of phone and chat buttons, the service-fee notice and the three action buttons.
     */
    private void initView() {
        setStatusColor(getResources().getColor(R.color.bluecolor));
        ll_cycle_viewpager= (LinearLayout) findViewById(R.id.ll_cycle_viewpager);
        // The carousel is a fragment declared in the layout, so it is fetched from the support
        // FragmentManager rather than with findViewById.
        cycleViewPager= (CycleViewPager) getSupportFragmentManager().findFragmentById(R.id.cycle_viewpager);
        include_order_top = (LinearLayout) findViewById(R.id.order_top);
        include_order_describe = (LinearLayout) findViewById(R.id.order_describe);
        include_order_customer = (LinearLayout) findViewById(R.id.order_customer);
        include_order_pay = (LinearLayout) findViewById(R.id.order_pay);
        include_order_btn = (LinearLayout) findViewById(R.id.order_btn);
        // The action button bar is shown from the start; getResult hides it again on a "400" or
        // "network" status.
        include_order_btn.setVisibility(View.VISIBLE);

        mOrder_detail_title = (TextView) findViewById(R.id.order_detail_title);
        mOrder_detail_budget = (TextView) findViewById(R.id.order_detail_budget);
        mOrder_detail_district = (TextView) findViewById(R.id.order_detail_district);
        mOrder_detail_issueline = (LinearLayout) findViewById(R.id.order_detail_issueline);
        mOrder_detail_issuetime = (TextView) findViewById(R.id.order_detail_issuetime);
        mStatus_layout = (LinearLayout) findViewById(R.id.status_layout);
        mOrder_detail_reeditor = (Button) findViewById(R.id.order_detail_reeditor);
        mTaskdescribe_content = (TextView) findViewById(R.id.taskdescribe_content);
        mTaskdescribe_image = (GridView) findViewById(R.id.taskdescribe_image);
        mTaskdescribe_time = (TextView) findViewById(R.id.taskdescribe_time);
        mTaskdescribe_address = (TextView) findViewById(R.id.taskdescribe_address);
        mTaskdescribe_map = (ImageView) findViewById(R.id.taskdescribe_map);
        mTaskdescribe_map.setOnClickListener(this);
        mTaskdescribe_person_image = (CircleImageView) findViewById(R.id.taskdescribe_person_image);
        mPlatform_person_name = (TextView) findViewById(R.id.platform_person_name);
        mPlatform_person_phone = (TextView) findViewById(R.id.platform_person_phone);
        mPlatform_order_phone = (Button) findViewById(R.id.platform_order_phone);
        mPlatform_order_chat = (Button) findViewById(R.id.platform_order_chat);
        mPlatform_order_phone.setOnClickListener(this);
        mPlatform_order_chat.setOnClickListener(this);
        mLl_order_customer2 = (LinearLayout) findViewById(R.id.ll_order_customer2);
        mOrder_customer2_title = (TextView) findViewById(R.id.order_customer2_title);
        // The second contact block always shows the sender, so its title is fixed here; getResult
        // fills it from the sender section.
        mOrder_customer2_title.setText("发单人");
        mPlatform_person_image2 = (CircleImageView) findViewById(R.id.platform_person_image2);
        mPlatform_person_name2 = (TextView) findViewById(R.id.platform_person_name2);
        mPlatform_person_phone2 = (TextView) findViewById(R.id.platform_person_phone2);
        mPlatform_order_phone2 = (Button) findViewById(R.id.platform_order_phone2);
        mPlatform_order_chat2 = (Button) findViewById(R.id.platform_order_chat2);
        mPlatform_order_phone2.setOnClickListener(this);
        mPlatform_order_chat2.setOnClickListener(this);
        mLl_task_fee = (LinearLayout) findViewById(R.id.ll_task_fee);
        mPay_text = (TextView) findViewById(R.id.pay_text);
        mRecever_committask_time = (TextView) findViewById(R.id.recever_committask_time);
        mTaskFee_text = (TextView) findViewById(R.id.taskFee_text);
        mTask_liuyan_text = (TextView) findViewById(R.id.task_liuyan_text);
        mLl_task_second_fee = (LinearLayout) findViewById(R.id.ll_task_second_fee);
        mTask_secondFee_text = (TextView) findViewById(R.id.task_secondFee_text);
        task_secondWuliao_text = (TextView) findViewById(R.id.task_secondWuliao_text);
        ll_task_wuliao_list = (LinearLayout) findViewById(R.id.ll_task_wuliao_list);
        mlv_wuliao_list = (MyListView) findViewById(R.id.mlv_wuliao_list);
        mLl_commit_task = (LinearLayout) findViewById(R.id.ll_commit_task);
        ll_yongjing = (LinearLayout) findViewById(R.id.ll_yongjing);
        mRecever_committask_time3 = (TextView) findViewById(R.id.recever_committask_time3);
        task_server_fee3 = (TextView) findViewById(R.id.task_server_fee3);
        task_wuliao_fee3 = (TextView) findViewById(R.id.task_wuliao_fee3);
        task_yongjing_fee3 = (TextView) findViewById(R.id.task_yongjing_fee3);
        mTask_serverFee_notice = (ImageView) findViewById(R.id.task_serverFee_notice);
        mTask_serverFee_notice.setOnClickListener(this);
        mTask_explain_text3 = (TextView) findViewById(R.id.task_explain_text3);
        mRecever_committask_image3 = (GridView) findViewById(R.id.recever_committask_image3);
        mLl_tuikuan = (LinearLayout) findViewById(R.id.ll_tuikuan);
        mTuikuan_money_text = (TextView) findViewById(R.id.tuikuan_money_text);
        mRecever_commit = (TextView) findViewById(R.id.recever_commit);
        mOrder_tip = (ImageView) findViewById(R.id.order_tip);
        mTuikuan_reason_text = (TextView) findViewById(R.id.tuikuan_reason_text);
        mTuikuan_explain_text = (TextView) findViewById(R.id.tuikuan_explain_text);
        mAllclass_three_btn = (LinearLayout) findViewById(R.id.allclass_three_btn);
        mOrder_detail_buttonone = (TextView) findViewById(R.id.order_detail_buttonone);
        mOrder_detail_buttontwo = (TextView) findViewById(R.id.order_detail_buttontwo);
        mOrder_detail_buttonthree = (TextView) findViewById(R.id.order_detail_buttonthree);
        mOrder_detail_buttonone.setOnClickListener(this);
        mOrder_detail_buttontwo.setOnClickListener(this);
        mOrder_detail_buttonthree.setOnClickListener(this);
        ll_one_wuliao = (LinearLayout) findViewById(R.id.ll_one_wuliao);
        ll_commit_wuliao = (LinearLayout) findViewById(R.id.ll_commit_wuliao);
        ll_two_wuliao = (LinearLayout) findViewById(R.id.ll_two_wuliao);
    }

    /**
     * Overridden only to wire the back control; the title argument is not used. Tapping back
     * returns RESULT_OK with extra "update1" set to "update" when any change flag is set, so the
     * caller can reload. Otherwise it finishes without setting a result here.
     */
    @Override
    public void setTitle(String title) {
        findViewById(R.id.conversation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDelete1 || isRefuse || isCancel1 || orderChange || agreeRefund) {//更新效果

                    Intent intent = new Intent();
                    intent.putExtra("update1", "update");
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same rule as the on-screen back control set up in setTitle, so the system back key and
        // that control report changes in the same way.
        if (isDelete1 || isRefuse || isCancel1 || orderChange || agreeRefund) {//更新效果
            Intent intent = new Intent();
            intent.putExtra("update1", "update");
            setResult(RESULT_OK, intent);
        }
        finish();
        super.onBackPressed();
    }

    /**
     * Reads the task id and the optional receive_id from the launching intent and uid from
     * preferences. It then issues the detail request and shows progress, which getResult closes
     * with loadDismiss.
     */
    private void initData() {
        wid = getIntent().getStringExtra("wid");
        uid = sp.getString("uid", "");
        receive_id = getIntent().getStringExtra("receive_id");
        refresh();
        loadProgress();
    }

    /**
     * Requests work/work_detail with message code 0, so the reply goes to getResult. receive_id is
     * appended only when it is non-null and non-empty: for example "uid=5&wid=12" alone, or
     * "uid=5&wid=12&receive_id=7". It is called again after refunds, cancellation and child
     * results so the screen reflects the new status.
     */
    private void refresh() {
        if (receive_id == null || receive_id.equals("")) {
            // uid is read from preferences on each call, not from the uid field.
            Client.getInstance().getService(new MyThreadNew(this, handler, "work/work_detail", "uid=" + sp.getString("uid", "") + "&wid="+wid, 0, 0));//任务详情
        } else {
            Client.getInstance().getService(new MyThreadNew(this, handler, "work/work_detail", "uid=" + sp.getString("uid", "") + "&wid=" + wid + "&receive_id=" + receive_id, 0, 0));//任务详情
        }
    }

    /**
     * Parses a work_detail reply. On "200" it copies the sections into fields, lays out the screen
     * for the status, fills every block and asks for ads. On "400" or "network" it shows a toast
     * and hides the main sections. Any exception is printed and progress is closed, so views set
     * before the failure keep their new values.
     */
    private void getResult(String responseInfo) {
        try {
            JSONObject object = new JSONObject(responseInfo);
            String status = object.getString("status");
            // The status is read as a string, so "200", "400" and "network" are matched as text;
            // any other value skips every branch and leaves progress showing.
            switch (status) {
                case "200":
                    //解析数据////////////////
                    Gson gson = new Gson();
                    // Gson maps the whole reply onto MyReceiverTaskDetailModel, and getData
                    // supplies the content whose sections are stored below.
                    MyReceiverTaskDetailModel rtdm = gson.fromJson(responseInfo, MyReceiverTaskDetailModel.class);
                    data = rtdm.getData();
                    if (data != null) {
                        topTitle = data.getTitle();
                        describe = data.getDescribe();
                        customer = data.getCustomer();
                        sender = data.getSender();
                        firstFee = data.getFee();
                        secondFee = data.getSecond_fee();
                        tuiKuan = data.getRefund();
                        serviecFee = data.getService_fee();
                        baoJia = data.getMy_receive();
                        // The sections can be absent. The null checks further down decide which
                        // blocks appear and which texts are filled.
                        materialFeeListBeanList = data.getMaterial_fee_list();
                    }
                    //任务下面的几个操作功能
                    identity = data.getStatus().getStatus_name();
                    // Failed receive: red banner, fee label changed to the quote label, fee,
                    // second-fee, commit and payment blocks hidden, and only the third button
                    // shown, as the task-log entry.
                    if (identity.equals("接单失败")) {
                        mOrder_detail_reeditor.setText("-- 接单失败 --");
                        mPay_text.setText("我的报价");
                        mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.red));
                        mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_allred_bg);
                        mLl_task_fee.setVisibility(View.GONE);
                        mLl_task_second_fee.setVisibility(View.GONE);
                        mLl_commit_task.setVisibility(View.GONE);
                        include_order_pay.setVisibility(View.GONE);
                        mOrder_detail_buttonone.setVisibility(View.GONE);
                        mOrder_detail_buttontwo.setVisibility(View.GONE);
                        mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                        mOrder_detail_buttonthree.setText("任务日志");
                    } else {
                        Log.d("============","===>"+data.getStatus().getStatus());
                        // Each case sets the banner text and colour, which of the three buttons
                        // show and with which labels, and which fee blocks are visible. A status
                        // not listed here, like default, leaves the previous layout untouched.
                        switch (data.getStatus().getStatus()) {
                            // Cancelled: the payment section and refund block follow whether a
                            // refund section exists, and the second-fee block follows secondFee.
                            case "0":
                                mOrder_detail_reeditor.setText("-- 任务已取消 --");
                                mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.red));
                                mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_allred_bg);
                                mOrder_detail_buttonone.setVisibility(View.GONE);
                                mOrder_detail_buttontwo.setVisibility(View.GONE);
                                mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonthree.setText("任务日志");
                                if (tuiKuan != null) {
                                    include_order_pay.setVisibility(View.VISIBLE);
                                    mLl_tuikuan.setVisibility(View.VISIBLE);
                                } else {
                                    include_order_pay.setVisibility(View.GONE);
                                    mLl_tuikuan.setVisibility(View.GONE);
                                }
                                if (secondFee == null) {
                                    mLl_task_second_fee.setVisibility(View.GONE);
                                } else {
                                    mLl_task_second_fee.setVisibility(View.VISIBLE);
                                }
                                break;
                            // Application pending: the buttons read 任务日志, 取消申请 and 修改报价. onClick
                            // maps these to the task log, the cancel confirmation and
                            // UpdateOfferActivity.
                            case "4":
                                mOrder_detail_reeditor.setText("-- 已申请接单 --");
                                mPay_text.setText("我的报价");
                                mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.bluecolor));
                                mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_all_bg);
                                mLl_task_second_fee.setVisibility(View.GONE);
                                mLl_commit_task.setVisibility(View.GONE);
                                include_order_pay.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonone.setVisibility(View.VISIBLE);
                                mOrder_detail_buttontwo.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonone.setText("任务日志");
                                mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.red));
                                mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_red_bg);
                                mOrder_detail_buttontwo.setText("取消申请");
                                mOrder_detail_buttontwo.setTextColor(getResources().getColor(R.color.bluecolor));
                                mOrder_detail_buttontwo.setBackgroundResource(R.drawable.order_status_bg);
                                mOrder_detail_buttonthree.setText("修改报价");
                                break;
                            // Waiting for the sender to pay the task fee: only the third button
                            // shows, as the task log.
                            case "5":
                                mOrder_detail_reeditor.setText("-- 请等待发单方支付任务费用 --");
                                mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.bluecolor));
                                mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_all_bg);
                                mLl_task_second_fee.setVisibility(View.GONE);
                                mLl_commit_task.setVisibility(View.GONE);
                                include_order_pay.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonone.setVisibility(View.GONE);
                                mOrder_detail_buttontwo.setVisibility(View.GONE);
                                mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonthree.setText("任务日志");
                                break;
                            // Waiting for payment of the extra fee: the second-fee block shows,
                            // and the third button's 修改追加费用 opens the fee editor with the current
                            // secondFee.
                            case "6":
                                mOrder_detail_reeditor.setText("-- 请等待发单方支付追加费用 --");
                                mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.bluecolor));
                                mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_all_bg);
                                mLl_task_second_fee.setVisibility(View.VISIBLE);
                                mLl_commit_task.setVisibility(View.GONE);
                                include_order_pay.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonone.setVisibility(View.VISIBLE);
                                mOrder_detail_buttontwo.setVisibility(View.GONE);
                                mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonone.setText("任务日志");
                                mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.bluecolor));
                                mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_bg);
                                mOrder_detail_buttonthree.setText("修改追加费用");
                                break;
                            // Paid. Without a second fee, button two submits the task and button
                            // three applies for a second fee. With one, button two hides and
                            // button three submits. In both layouts the submit click sends
                            // firstFee plus secondFee as the total.
                            case "7":
                                mOrder_detail_reeditor.setText("-- 发单方已支付费用，请尽快完成任务 --");
                                mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.bluecolor));
                                mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_all_bg);
                                if (secondFee == null) {
                                    mLl_task_second_fee.setVisibility(View.GONE);
                                    mOrder_detail_buttonone.setVisibility(View.VISIBLE);
                                    mOrder_detail_buttontwo.setVisibility(View.VISIBLE);
                                    mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                    mOrder_detail_buttonone.setText("任务日志");
                                    mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.bluecolor));
                                    mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_bg);
                                    mOrder_detail_buttontwo.setText("提交任务");
                                    mOrder_detail_buttontwo.setTextColor(getResources().getColor(R.color.bluecolor));
                                    mOrder_detail_buttontwo.setBackgroundResource(R.drawable.order_status_bg);
                                    mOrder_detail_buttonthree.setText("申请二次费用");
                                } else {
                                    mLl_task_second_fee.setVisibility(View.VISIBLE);
                                    mOrder_detail_buttonone.setVisibility(View.VISIBLE);
                                    mOrder_detail_buttontwo.setVisibility(View.GONE);
                                    mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                    mOrder_detail_buttonone.setText("任务日志");
                                    mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.bluecolor));
                                    mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_bg);
                                    mOrder_detail_buttonthree.setText("提交任务");
                                }
                                mLl_commit_task.setVisibility(View.GONE);
                                include_order_pay.setVisibility(View.VISIBLE);
                                break;
                            // Submitted and awaiting confirmation: the commit block is shown and
                            // only the task log is offered.
                            case "8":
                                mOrder_detail_reeditor.setText("-- 请等待发单方确认任务 --");
                                mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.bluecolor));
                                mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_all_bg);
                                if (secondFee == null) {
                                    mLl_task_second_fee.setVisibility(View.GONE);
                                } else {
                                    mLl_task_second_fee.setVisibility(View.VISIBLE);
                                }
                                mLl_commit_task.setVisibility(View.VISIBLE);
                                include_order_pay.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonone.setVisibility(View.GONE);
                                mOrder_detail_buttontwo.setVisibility(View.GONE);
                                mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonthree.setText("任务日志");
                                break;
                            // 9 and 10 share the refund, fee and commit layout. Status 9 always
                            // offers 评价, while 10 offers 评价 only when getIs_comment() is 0 and
                            // otherwise 查看评价.
                            case "9":
                            case "10":
                                if (tuiKuan != null) {
                                    include_order_pay.setVisibility(View.VISIBLE);
                                    mLl_tuikuan.setVisibility(View.VISIBLE);
                                } else {
                                    include_order_pay.setVisibility(View.GONE);
                                    mLl_tuikuan.setVisibility(View.GONE);
                                }
                                if (data.getStatus().getStatus().equals("9")) {
                                    mOrder_detail_reeditor.setText("-- 请评价该任务 --");
                                    mOrder_detail_buttonone.setVisibility(View.VISIBLE);
                                    mOrder_detail_buttontwo.setVisibility(View.GONE);
                                    mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                    mOrder_detail_buttonone.setText("任务日志");
                                    mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.bluecolor));
                                    mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_bg);
                                    mOrder_detail_buttonthree.setText("评价");
                                } else if (data.getStatus().getStatus().equals("10")) {
                                    // A value of 0 gives the same 评价 layout as status 9; any other
                                    // value, such as 1, switches the third button to 查看评价.
                                    if (data.getIs_comment() == 0) {
                                        mOrder_detail_reeditor.setText("-- 请评价该任务 --");
                                        mOrder_detail_buttonone.setVisibility(View.VISIBLE);
                                        mOrder_detail_buttontwo.setVisibility(View.GONE);
                                        mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                        mOrder_detail_buttonone.setText("任务日志");
                                        mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.bluecolor));
                                        mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_bg);
                                        mOrder_detail_buttonthree.setText("评价");
                                    } else {
                                        mOrder_detail_reeditor.setText("-- 请等待对方评价 --");
                                        mOrder_detail_buttonone.setVisibility(View.VISIBLE);
                                        mOrder_detail_buttontwo.setVisibility(View.GONE);
                                        mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                        mOrder_detail_buttonone.setText("任务日志");
                                        mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.bluecolor));
                                        mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_bg);
                                        mOrder_detail_buttonthree.setText("查看评价");
                                    }
                                }
                                // The banner colour is set after the inner branch so that 9 and 10
                                // share it.
                                mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.bluecolor));
                                mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_all_bg);
                                if (secondFee != null) {
                                    mLl_task_second_fee.setVisibility(View.VISIBLE);
                                } else {
                                    mLl_task_second_fee.setVisibility(View.GONE);
                                }
                                mLl_commit_task.setVisibility(View.VISIBLE);
                                include_order_pay.setVisibility(View.VISIBLE);
                                break;
                            // Completed: the refund block follows tuiKuan, and the buttons offer
                            // the task log and 查看评价.
                            case "11":
                                if (tuiKuan != null) {
                                    include_order_pay.setVisibility(View.VISIBLE);
                                    mLl_tuikuan.setVisibility(View.VISIBLE);
                                } else {
                                    include_order_pay.setVisibility(View.GONE);
                                    mLl_tuikuan.setVisibility(View.GONE);
                                }
                                mOrder_detail_reeditor.setText("-- 任务已完成 --");
                                mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.bluecolor));
                                mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_all_bg);
                                if (secondFee != null) {
                                    mLl_task_second_fee.setVisibility(View.VISIBLE);
                                } else {
                                    mLl_task_second_fee.setVisibility(View.GONE);
                                }
                                mLl_commit_task.setVisibility(View.VISIBLE);
                                include_order_pay.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonone.setVisibility(View.VISIBLE);
                                mOrder_detail_buttontwo.setVisibility(View.GONE);
                                mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonone.setText("任务日志");
                                mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.bluecolor));
                                mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_bg);
                                mOrder_detail_buttonthree.setText("查看评价");
                                break;
                            // Expired: the payment section is hidden while the second-fee block
                            // still follows secondFee, and only the log remains.
                            case "15":
                                mOrder_detail_reeditor.setText("-- 任务已过期 --");
                                mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.red));
                                mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_allred_bg);
                                if (secondFee != null) {
                                    mLl_task_second_fee.setVisibility(View.VISIBLE);
                                } else {
                                    mLl_task_second_fee.setVisibility(View.GONE);
                                }
                                include_order_pay.setVisibility(View.GONE);
                                mOrder_detail_buttonone.setVisibility(View.GONE);
                                mOrder_detail_buttontwo.setVisibility(View.GONE);
                                mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonthree.setText("任务日志");
                                break;
                            // Closed: the payment section is shown only when a first fee section
                            // exists.
                            case "16":
                                mOrder_detail_reeditor.setText("-- 任务已关闭 --");
                                mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.red));
                                mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_allred_bg);
                                if (firstFee != null) {
                                    include_order_pay.setVisibility(View.VISIBLE);
                                } else {
                                    include_order_pay.setVisibility(View.GONE);
                                }
                                if (secondFee != null) {
                                    mLl_task_second_fee.setVisibility(View.VISIBLE);
                                } else {
                                    mLl_task_second_fee.setVisibility(View.GONE);
                                }
                                mOrder_detail_buttonone.setVisibility(View.GONE);
                                mOrder_detail_buttontwo.setVisibility(View.GONE);
                                mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonthree.setText("任务日志");
                                break;
                            // Refund requested by the sender: the refund block is shown without
                            // checking tuiKuan, whose texts are filled further down only if it is
                            // present.
                            case "17":
                                mOrder_detail_reeditor.setText("-- 发单方申请退款请等待客服处理 --");
                                mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.bluecolor));
                                mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_all_bg);
                                if (secondFee != null) {
                                    mLl_task_second_fee.setVisibility(View.VISIBLE);
                                } else {
                                    mLl_task_second_fee.setVisibility(View.GONE);
                                }
                                mLl_tuikuan.setVisibility(View.VISIBLE);
                                include_order_pay.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonone.setVisibility(View.GONE);
                                mOrder_detail_buttontwo.setVisibility(View.GONE);
                                mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonthree.setText("任务日志");
                                break;
                            // Cancelled after work: the refund block is always shown, and the
                            // commit block follows serviecFee, as it does again after the switch.
                            case "18":
                                mOrder_detail_reeditor.setText("-- 任务已取消 --");
                                mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.red));
                                mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_allred_bg);
                                if (secondFee != null) {
                                    mLl_task_second_fee.setVisibility(View.VISIBLE);
                                } else {
                                    mLl_task_second_fee.setVisibility(View.GONE);
                                }
                                mLl_tuikuan.setVisibility(View.VISIBLE);
                                if (serviecFee != null) {
                                    mLl_commit_task.setVisibility(View.VISIBLE);
                                } else {
                                    mLl_commit_task.setVisibility(View.GONE);
                                }
                                include_order_pay.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonone.setVisibility(View.GONE);
                                mOrder_detail_buttontwo.setVisibility(View.GONE);
                                mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonthree.setText("任务日志");
                                break;
                            // Refund refused: the refund block is shown, the commit block is
                            // hidden here, and only the log is offered.
                            case "19":
                                mOrder_detail_reeditor.setText("-- 退款已拒绝 --");
                                mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.bluecolor));
                                mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_all_bg);
                                if (secondFee != null) {
                                    mLl_task_second_fee.setVisibility(View.VISIBLE);
                                } else {
                                    mLl_task_second_fee.setVisibility(View.GONE);
                                }
                                mLl_commit_task.setVisibility(View.GONE);
                                mLl_tuikuan.setVisibility(View.VISIBLE);
                                include_order_pay.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonone.setVisibility(View.GONE);
                                mOrder_detail_buttontwo.setVisibility(View.GONE);
                                mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonthree.setText("任务日志");
                                break;
                            // Same layout as status 11 apart from the refund block, which is left
                            // untouched here.
                            case "20":
                                mOrder_detail_reeditor.setText("-- 任务已完成 --");
                                mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.bluecolor));
                                mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_all_bg);
                                if (secondFee != null) {
                                    mLl_task_second_fee.setVisibility(View.VISIBLE);
                                } else {
                                    mLl_task_second_fee.setVisibility(View.GONE);
                                }
                                mLl_commit_task.setVisibility(View.VISIBLE);
                                include_order_pay.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonone.setVisibility(View.VISIBLE);
                                mOrder_detail_buttontwo.setVisibility(View.GONE);
                                mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonone.setText("任务日志");
                                mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.bluecolor));
                                mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_bg);
                                mOrder_detail_buttonthree.setText("查看评价");
                                break;
                            // Application cancelled: like the pending state, the fee label reads
                            // as the quote, but only the log is offered.
                            case "21":
                                mOrder_detail_reeditor.setText("-- 接单申请已取消 --");
                                mPay_text.setText("我的报价");
                                mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.red));
                                mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_allred_bg);
                                mLl_task_second_fee.setVisibility(View.GONE);
                                mLl_commit_task.setVisibility(View.GONE);
                                include_order_pay.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonone.setVisibility(View.GONE);
                                mOrder_detail_buttontwo.setVisibility(View.GONE);
                                mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonthree.setText("任务日志");
                                break;
                            // Same handling as status 0: red banner, log only, and the refund and
                            // second-fee blocks follow their sections.
                            case "22":
                                mOrder_detail_reeditor.setText("-- 任务已取消 --");
                                mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.red));
                                mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_allred_bg);
                                mOrder_detail_buttonone.setVisibility(View.GONE);
                                mOrder_detail_buttontwo.setVisibility(View.GONE);
                                mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonthree.setText("任务日志");
                                if (tuiKuan != null) {
                                    include_order_pay.setVisibility(View.VISIBLE);
                                    mLl_tuikuan.setVisibility(View.VISIBLE);
                                } else {
                                    include_order_pay.setVisibility(View.GONE);
                                    mLl_tuikuan.setVisibility(View.GONE);
                                }
                                if (secondFee == null) {
                                    mLl_task_second_fee.setVisibility(View.GONE);
                                } else {
                                    mLl_task_second_fee.setVisibility(View.VISIBLE);
                                }
                                break;
                            // Same handling as status 16: the payment section depends on firstFee.
                            case "23":
                                mOrder_detail_reeditor.setText("-- 任务已关闭 --");
                                mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.red));
                                mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_allred_bg);
                                if (firstFee != null) {
                                    include_order_pay.setVisibility(View.VISIBLE);
                                } else {
                                    include_order_pay.setVisibility(View.GONE);
                                }
                                if (secondFee != null) {
                                    mLl_task_second_fee.setVisibility(View.VISIBLE);
                                } else {
                                    mLl_task_second_fee.setVisibility(View.GONE);
                                }
                                mOrder_detail_buttonone.setVisibility(View.GONE);
                                mOrder_detail_buttontwo.setVisibility(View.GONE);
                                mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonthree.setText("任务日志");
                                break;
                            default:
                                break;
                        }
                    }
                  // ptype decides whether the material rows show, and a missing title or a missing
                  // ptype counts as "0". For example, ptype "1" hides the three rows, while "0",
                  // "2" or null show them.
                  String s;
                  if(topTitle==null){
                      s="0";
                  }else{
                     s=topTitle.getPtype();
                  }

                    if(s==null){
                        s="0";
                    }
                    switch (s) {
                        case "1":
                            ll_one_wuliao.setVisibility(View.GONE);
                            ll_commit_wuliao.setVisibility(View.GONE);
                            ll_two_wuliao.setVisibility(View.GONE);
                            break;
                        default:
                            ll_one_wuliao.setVisibility(View.VISIBLE);
                            ll_commit_wuliao.setVisibility(View.VISIBLE);
                            ll_two_wuliao.setVisibility(View.VISIBLE);
                            break;
                    }

                    if (topTitle != null) {
                        mOrder_detail_title.setText(topTitle.getTitle());
                        // Budget is shown with a "¥" prefix, so a budget of "300" reads "¥300".
                        mOrder_detail_budget.setText("¥" + topTitle.getBudget());
                        mOrder_detail_district.setText(topTitle.getProvince() + " " + topTitle.getCity());
                        mOrder_detail_issuetime.setText(topTitle.getCreate_time());
                    }
                    //任务要求
                    mTaskdescribe_content.setText(describe.getContent());
                    mTaskdescribe_time.setText(describe.getFinish_time());
                    // The map icon hides when the province is the literal "不限". A tap also needs a
                    // non-empty address part before onClick navigates.
                    if (describe.getProvince().equals("不限")) {
                        mTaskdescribe_map.setVisibility(View.GONE);
                    } else {
                        mTaskdescribe_map.setVisibility(View.VISIBLE);
                    }
                    // The four address parts are joined without separators, and a map tap passes
                    // this displayed text to Navigation.
                    mTaskdescribe_address.setText(describe.getProvince() + describe.getCity() + describe.getCounty() + describe.getAddress());
                    // With a pictures list present, an empty list hides the grid; otherwise each
                    // URL becomes an ImageItem of type "network". A null list leaves the grid as
                    // it was.
                    if (describe.getPics() != null) {
                        if (describe.getPics().size() == 0) {
                            mTaskdescribe_image.setVisibility(View.GONE);
                        } else {
                            mTaskdescribe_image.setVisibility(View.VISIBLE);
                            imagelist = new ArrayList<ImageItem>();
                            for (int j = 0; j < describe.getPics().size(); j++) {
                                ImageItem imageItem = new ImageItem();
                                imageItem.sourcePath = describe.getPics().get(j).getPic();
                                imageItem.type = "network";
                                imagelist.add(imageItem);
                            }
                            // The adapter is built once; later refreshes pass the new list through
                            // notifyData.
                            if(describe_adapter==null){
                                describe_adapter = new ImageGridViewAdapter(this, imagelist);
                                mTaskdescribe_image.setAdapter(describe_adapter);
                            }else {
                                describe_adapter.notifyData(imagelist);
                            }
                        }
                        Pointpic(this, mTaskdescribe_image, imagelist);
                    }
                    // This branch only shows and fills the customer block. A later reply that
                    // lacks the customer section keeps the previous texts.
                    if (customer != null) {
                        include_order_customer.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(customer.getHeadimg(), mTaskdescribe_person_image);
                        mPlatform_person_name.setText(customer.getName());
                        mPlatform_person_phone.setText(customer.getMobile());
                    }

                    // The sender block is filled the same way; its head image, name and id also
                    // feed the 评价 click.
                    if (sender != null) {
                        mLl_order_customer2.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(sender.getHeadimg(), mPlatform_person_image2);
                        mPlatform_person_name2.setText(sender.getName());
                        mPlatform_person_phone2.setText(sender.getMobile());
                    }
                    //我的报价
                    if (baoJia != null) {
                        // The quote fills the fee rows first; the first fee may overwrite them
                        // below.
                        mTaskFee_text.setText("¥" + baoJia.getFee());
                        // The material fee can arrive as the text "null" or as an empty string,
                        // and both show ¥0. For example, "null" gives ¥0 and "15" gives ¥15.
                        if (baoJia.getMaterial_fee().equals("null") || baoJia.getMaterial_fee().equals("")) {
                            mTask_liuyan_text.setText("¥0");
                        } else {
                            mTask_liuyan_text.setText("¥" + baoJia.getMaterial_fee());
                        }
                    }
                    // Outside the failed-receive state, a present firstFee overwrites the quote in
                    // the same two TextViews, so paid amounts are shown instead of the quote.
                    if (!identity.equals("接单失败")) {
                        //支付任务费用
                        if (firstFee != null) {
                            mTaskFee_text.setText("¥" + firstFee.getFee());
                            if (firstFee.getMaterial_fee().equals("null") || firstFee.getMaterial_fee().equals("")) {
                                mTask_liuyan_text.setText("¥0");
                            } else {
                                mTask_liuyan_text.setText("¥" + firstFee.getMaterial_fee());
                            }
                        }
                    }
                    //支付任务追加费用
                    if (secondFee != null) {
                        mTask_secondFee_text.setText("¥" + secondFee.getSecond_fee());
                        // Same "null" or empty rule as the first fee: either shows ¥0.
                        if (secondFee.getSecond_material_fee().equals("null") || secondFee.getSecond_material_fee().equals("")) {
                            task_secondWuliao_text.setText("¥0");
                        } else {
                            task_secondWuliao_text.setText("¥" + secondFee.getSecond_material_fee());
                        }
                    }
                    //物料列表
                    if (materialFeeListBeanList != null && materialFeeListBeanList.size() > 0) {
                        ll_task_wuliao_list.setVisibility(View.VISIBLE);
                        wuliaoAdapter = new CommonAdapter(this, materialFeeListBeanList, R.layout.item_wuliao_list) {
                            @Override
                            public void setData(ViewHolder viewHolder, Object item) {
                                MyReceiverTaskDetailModel.ContentBean.MaterialFeeListBean bean = (MyReceiverTaskDetailModel.ContentBean.MaterialFeeListBean) item;
                                // The row number is indexOf plus one, so the third entry shows
                                // "3". indexOf returns the first equal entry, so two entries that
                                // compare equal both show that first number.
                                viewHolder.setText(R.id.tv_num, "" + (materialFeeListBeanList.indexOf(bean) + 1));
                                viewHolder.setText(R.id.tv_name, bean.getName());
                                // Price is shown with the suffix 元.
                                viewHolder.setText(R.id.tv_money, bean.getPrice() + "元");
                            }
                        };
                        mlv_wuliao_list.setAdapter(wuliaoAdapter);
                    } else {
                        ll_task_wuliao_list.setVisibility(View.GONE);
                    }

                    // This runs after the status switch, so the commit block's visibility ends up
                    // following serviecFee alone. For status 8, for example, the switch shows the
                    // block, but a missing service fee hides it here.
                    if (serviecFee != null) {
                        mLl_commit_task.setVisibility(View.VISIBLE);
                    } else {
                        mLl_commit_task.setVisibility(View.GONE);
                    }
                    if (serviecFee != null) {
                        task_server_fee3.setText("¥" + serviecFee.getService_fee());
                        mRecever_committask_time3.setText(serviecFee.getSubmit_time());
                        task_wuliao_fee3.setText("¥" + serviecFee.getMaterial_fee());
                        // The commission row is shown whenever a service fee section exists.
                        ll_yongjing.setVisibility(View.VISIBLE);
                        task_yongjing_fee3.setText("¥" + serviecFee.getCommission());
                        mTask_explain_text3.setText(serviecFee.getRemarks());
                        if (serviecFee.getPics() != null) {
                            if (serviecFee.getPics().size() == 0) {
                                mRecever_committask_image3.setVisibility(View.GONE);
                            } else {
                                mRecever_committask_image3.setVisibility(View.VISIBLE);
                                // Commit pictures are built the same way as the description
                                // pictures and reuse the imagelist field.
                                imagelist = new ArrayList<ImageItem>();
                                for (int j = 0; j < serviecFee.getPics().size(); j++) {
                                    ImageItem imageItem = new ImageItem();
                                    imageItem.sourcePath = serviecFee.getPics().get(j).getPic();
                                    imageItem.type = "network";
                                    imagelist.add(imageItem);
                                }
                                if(commit_adapter==null){
                                    commit_adapter =new ImageGridViewAdapter(this, imagelist);
                                    mRecever_committask_image3.setAdapter(commit_adapter);
                                }else {
                                    commit_adapter.notifyData(imagelist);
                                }
                            }
                            Pointpic(this, mRecever_committask_image3, imagelist);
                        }
                    }
                    // Refund amount, reason and remarks are filled whenever the refund section
                    // exists, whether or not the status made its block visible.
                    if (tuiKuan != null) {
                        mTuikuan_money_text.setText("¥" + tuiKuan.getMoney());
                        mTuikuan_reason_text.setText(tuiKuan.getReason());
                        mTuikuan_explain_text.setText(tuiKuan.getRemarks());
                    }
                    if (identity.equals("接单失败")) {
                    }
        //广告首页轮播条
        Client.getInstance().getService(new MyThreadNew(this, handler, "ad/index", "", 8, 1));
        // The ad request (code 8) is sent only after a successful detail reply, and progress
        // closes here on that path.
        loadDismiss();
        break;
        // No data: a toast is shown and the top, description, customer and button sections are
        // hidden; the fee blocks keep their previous state.
        case "400":
        loadDismiss();
        toast("暂时没有数据");
        include_order_top.setVisibility(View.GONE);
        include_order_describe.setVisibility(View.GONE);
        include_order_customer.setVisibility(View.GONE);
        include_order_btn.setVisibility(View.GONE);
        break;
        // Network failure is reported as a status value, not as an exception, and gets the same
        // hiding as "400".
        case "network":
        loadDismiss();
        toast("网络加载慢，请检查网络");
        include_order_top.setVisibility(View.GONE);
        include_order_describe.setVisibility(View.GONE);
        include_order_customer.setVisibility(View.GONE);
        include_order_btn.setVisibility(View.GONE);
        break;
    }
    } catch (
    Exception e
    )

    {
        // A parse or view error ends the update part-way; progress is still closed.
        e.printStackTrace();
        loadDismiss();
    }

}
    /**
     * Builds the carousel from an ad/index reply. An empty reply is ignored. On "200" with at
     * least one ad, it fills infos and views and hands them to cycleViewPager; with no ads the
     * container keeps its earlier visibility.
     */
    private void getAdImage(String responseInfo) {
        if (TextUtils.isEmpty(responseInfo)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseInfo);
            if (jsonObject.getString("status").equals("200")) {


                //解析数据
                Gson gson = new Gson();
                AdImageBean adImageBean = gson.fromJson(responseInfo, AdImageBean.class);
                // Each entry supplies a picture URL, a link and an id; the link is stored as the
                // ADInfo content, which onImageClick opens.
                adImgList = adImageBean.getContent();

                views = new ArrayList<>();
                infos = new ArrayList<>();
                if (adImgList != null && adImgList.size() > 0) {
                    for (int i = 0; i < adImgList.size(); i++) {
                        adInfo = new ADInfo();
                        adInfo.setUrl(adImgList.get(i).getPicture());
                        adInfo.setContent(adImgList.get(i).getLink());
                        adInfo.setId(adImgList.get(i).getId());
                        infos.add(adInfo);
                    }
                    // One ad gives a single view, and the pager neither cycles nor turns and hides
                    // its indicator. Several ads get the last image added in front and the first
                    // at the end. For example, ads A, B, C give views C, A, B, C, A (five views
                    // for three infos), while infos stays A, B, C.
                    if (infos.size() == 1) {
                        views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
                    } else {
                        views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getUrl()));
                        for (int i = 0; i < infos.size(); i++) {
                            views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
                        }
                        views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
                    }
                    ll_cycle_viewpager.setVisibility(View.VISIBLE);
                    if(infos.size()==1){
                        cycleViewPager.setCycle(false);
                        cycleViewPager.setWheel(false);
                        cycleViewPager.setIndicatorIsGone(true);
                    }else{
                        cycleViewPager.setCycle(true);
                        cycleViewPager.setWheel(true);
                        // 5000 is passed as the turn interval for multi-ad cycling, with a
                        // centred, visible indicator.
                        cycleViewPager.setTime(5000);
                        cycleViewPager.setIndicatorCenter();
                        cycleViewPager.setIndicatorIsGone(false);
                    }
                    // Views, infos and the tap listener are handed over together, so the indices
                    // in infos line up with the unpadded images.
                    cycleViewPager.setData(views, infos, mAdCycleViewListener);
                }
            } else if (jsonObject.getString("status").equals("400")) {

            } else if (jsonObject.getString("status").equals("network")) {
                toast("网络加载慢，请检查网络");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //viewpager的监听事件
    public CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int postion, View imageView) {
            String url = info.getContent();
            try {
                if (!(url == null || url.equals(""))) {//不是空的地址
                    Uri uri;
                    if (url.startsWith("http")) {
                        uri = Uri.parse(url);
                    } else {
                        uri = Uri.parse("http://" + url);
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    };
    /**
     * Set by tuikuanClick. cancelOrder then shows a toast and refreshes, and leaving the screen
     * reports an update.
     */
    private boolean agreeRefund;

    /**
     * Dispatches by view id, and for the three action buttons by the label text that getResult set
     * for the status. A label with no matching case does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.taskdescribe_map:
                // Navigation gets the displayed address, which is the joined text built in
                // getResult, only when the raw address part is not empty according to
                // ToolUtils.isEmpty.
                if (!ToolUtils.isEmpty(describe.getAddress())) {
                    Navigation.navigation(this, mTaskdescribe_address.getText().toString());
                }
                break;
            case R.id.order_detail_buttonone:
                switch (mOrder_detail_buttonone.getText().toString()) {
                    case "任务日志":
                        // The last argument of jump takes the request codes that onActivityResult
                        // checks; the task log passes null.
                        jump(this, TaskLogActivity.class, new String[]{"wid", "uid"}, new Object[]{wid, uid}, null);
                        break;
                    case "取消申请":
                        // Asks for confirmation; sureClick sends the cancel request when the user
                        // confirms.
                        dialog = new DeleteDialog(this, "是否确认取消接单申请？", sureClick);
                        break;
                    case "拒绝退款":
                        // Opens the refund refusal screen with the refund money, using
                        // APPLYDRAWBACK so that its result triggers a reload.
                        jump(this, RefuseApplyDrawBackActivity.class, new String[]{"wid", "uid", "money"}, new Object[]{wid, uid, tuiKuan.getMoney()}, APPLYDRAWBACK);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.order_detail_buttontwo:
                switch (mOrder_detail_buttontwo.getText().toString()) {
                    case "取消申请":
                        dialog = new DeleteDialog(this, "是否确认取消接单申请？", sureClick);
                        break;
                    // Opens the fee screen in "first" mode with this task's ptype; its result
                    // comes back as SECONDFEE.
                    case "申请二次费用":
                        Intent intent = new Intent(this, SubmitSecondFeeActivity.class);
                        intent.putExtra("wid", wid);
                        intent.putExtra("uid", uid);
                        intent.putExtra("ptype", topTitle.getPtype());
                        intent.putExtra("type", "first");
                        startActivityForResult(intent, SECONDFEE);
                        break;
                    case "任务日志":
                        jump(this, TaskLogActivity.class, new String[]{"wid", "uid"}, new Object[]{wid, uid}, null);
                        break;
                    case "拒绝退款":
                        jump(this, RefuseApplyDrawBackActivity.class, new String[]{"wid", "uid", "money"}, new Object[]{wid, uid, tuiKuan.getMoney()}, APPLYDRAWBACK);
                        break;
                    case "提交任务":
                        // The total is firstFee plus secondFee, or 0 when there is none, added as
                        // BigDecimal so decimals stay exact. For example, "100.00" and "20.5" give
                        // "120.50", and "100.00" alone stays "100.00". Both values must be plain
                        // decimal strings, or the constructor throws NumberFormatException.
                        String firstmoney = firstFee.getFee();
                        String secondmoney;
                        if (secondFee != null) {
                            secondmoney = secondFee.getSecond_fee();
                        } else {
                            secondmoney = "0";
                        }
                        BigDecimal b1 = new BigDecimal(firstmoney);
                        BigDecimal b2 = new BigDecimal(secondmoney);
                        String money = String.valueOf(b1.add(b2));

                        // The key is "pType" here but "ptype" for the fee and offer screens, and a
                        // missing title sends "0".
                        jump(this, CommitTaskActivtiy.class, new String[]{"uid", "wid", "money", "pType"}, new Object[]{uid, wid, money, (topTitle==null?"0":topTitle.getPtype())}, COMMITTASK);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.order_detail_buttonthree:
                switch (mOrder_detail_buttonthree.getText().toString()) {
                    // Both refund labels open the same money dialog, whose confirm button runs
                    // tuikuanClick.
                    case "确认退款":
                        dialog = new DeleteDialog(this, tuiKuan.getMoney(), true, tuikuanClick);
                        break;
                    case "同意退款":
                        dialog = new DeleteDialog(this, tuiKuan.getMoney(), true, tuikuanClick);
                        break;
                    case "评价":
                        // Opens the comment screen with the sender's head image, name and id, and
                        // "2" as the "from" value; the result comes back as COMMENT.
                        jump(this, OrderCommentOldActivity.class, new String[]{"wid", "headimg", "name", "from", "tid"}, new Object[]{wid, sender.getHeadimg(), sender.getName(), "2", sender.getId()}, COMMENT);
                        break;
                    case "修改报价":
                        // Opens the quote editor with request code 1, which onActivityResult
                        // handles as COMMITTASK.
                        jump(this, UpdateOfferActivity.class, new String[]{"uid", "wid", "ptype"}, new Object[]{uid, wid, (topTitle==null?"0":topTitle.getPtype())}, 1);
                        break;
                    case "申请二次费用":
                        Intent intent1 = new Intent(this, SubmitSecondFeeActivity.class);
                        intent1.putExtra("wid", wid);
                        intent1.putExtra("uid", uid);
                        intent1.putExtra("ptype", topTitle==null?"0":topTitle.getPtype());
                        intent1.putExtra("type", "first");
                        startActivityForResult(intent1, SECONDFEE);
                        break;
                    case "任务日志":
                        jump(this, TaskLogActivity.class, new String[]{"wid", "uid"}, new Object[]{wid, uid}, null);
                        break;
                    // Both fee-editing labels open the fee screen in "second" mode with the
                    // current secondFee as a Serializable extra; nothing happens when secondFee is
                    // null.
                    case "修改费用":
                        if (secondFee != null) {
                            Intent intent2 = new Intent(this, SubmitSecondFeeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("secondFee", secondFee);
                            intent2.putExtras(bundle);
                            intent2.putExtra("wid", wid);
                            intent2.putExtra("uid", uid);
                            intent2.putExtra("ptype", topTitle.getPtype());
                            intent2.putExtra("type", "second");
                            startActivityForResult(intent2, SECONDFEE);
                        }
                        break;
                    case "修改追加费用":
                        if (secondFee != null) {
                            Intent intent3 = new Intent(this, SubmitSecondFeeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("secondFee", secondFee);
                            intent3.putExtras(bundle);
                            intent3.putExtra("wid", wid);
                            intent3.putExtra("uid", uid);
                            intent3.putExtra("ptype", topTitle==null?"0":topTitle.getPtype());
                            intent3.putExtra("type", "second");
                            startActivityForResult(intent3, SECONDFEE);
                        }
                        break;
                    case "提交任务":
                        // Same total as the submit case of button two, since status 7 puts 提交任务 on
                        // either button.
                        String firstmoney = firstFee.getFee();
                        String secondmoney;
                        if (secondFee != null) {
                            secondmoney = secondFee.getSecond_fee();
                        } else {
                            secondmoney = "0";
                        }
                        BigDecimal b1 = new BigDecimal(firstmoney);
                        BigDecimal b2 = new BigDecimal(secondmoney);
                        String money = String.valueOf(b1.add(b2));

                        jump(this, CommitTaskActivtiy.class, new String[]{"uid", "wid", "money", "pType"}, new Object[]{uid, wid, money, (topTitle==null?"0":topTitle.getPtype())}, COMMITTASK);
                        break;
                    case "查看评价":
                        // Viewing comments needs only wid and returns nothing this screen handles.
                        jump(this, LookComment.class, new String[]{"wid"}, new Object[]{wid}, null);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.platform_order_phone:
                // Calls the inherited dialog helper with the customer's mobile number, only when
                // the customer section is present.
                if(customer!=null){
                    dialog(customer.getMobile(),this);
                }
                break;
            case R.id.platform_order_phone2:
                if(sender!=null){
                    dialog(sender.getMobile(),this);
                }
                break;
            case R.id.task_serverFee_notice:
                // Shows the service-fee explanation from the serverce_explain string resource.
                new Commond_Dialog(this, "服务费用", getResources().getString(R.string.serverce_explain), true);
                break;

            default:
                break;
        }
    }

    /**
     * Sets agreeRefund before sending work/agree_refund with message code 1 and a map body ("id"
     * set to uid, plus wid), so cancelOrder knows which response to give, then closes the dialog.
     */
    private View.OnClickListener tuikuanClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            agreeRefund = true;
            Map<String, String> map = new HashMap<>();
            map.put("id", uid);
            map.put("wid", wid);
            Client.getInstance().getService(new MyThreadNew(ReceiverTaskDetailActivity.this, handler, "work/agree_refund", map, 1, 1));
            dialog.tipsDialog.dismiss();
        }
    };

    /**
     * Sets isCancel1 and sends work/cancel_receive with uid and wid as a query string and code 1.
     * cancelOrder closes the screen once the request succeeds.
     */
    private View.OnClickListener sureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //确定
            isCancel1 = true;
            Client.getInstance().getService(new MyThreadNew(ReceiverTaskDetailActivity.this, handler, "work/cancel_receive", "uid=" + uid + "&wid=" + wid, 1, 0));
            dialog.tipsDialog.dismiss();

        }
    };

    /**
     * Handles replies to both actions. On "200" each set flag adds its effect: a refused refund
     * shows a toast and refreshes, a cancellation shows a toast, returns RESULT_OK with update1
     * and finishes, and an agreed refund shows a toast and refreshes. On "400" the server's msg is
     * shown. The flags are not reset, so they also keep back navigation reporting an update.
     */
    private void cancelOrder(String responseInfo) {
        try {
            JSONObject object = new JSONObject(responseInfo);
            if (object.getString("status").equals("200")) {
                if (isRefuse) {
                    toast("已拒绝退款");
                    refresh();
                }
                if (isCancel1) {
                    toast("取消任务成功");

                    Intent intent = new Intent();
                    intent.putExtra("update1", "update");
                    setResult(RESULT_OK, intent);
                    finish();
                }
                if (agreeRefund) {
                    toast("退款成功");
                    refresh();
                }
            } else if (object.getString("status").equals("400")) {
                toast(object.getString("msg"));
            } else if (object.getString("status").equals("network")) {
                toast("网络加载慢，请检查网络");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once when no Intent comes back. Otherwise the four known codes, and the 1 from
     * the offer editor, mark the order as changed and reload the detail. The resultCode itself is
     * not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case COMMENT:
            case APPLYDRAWBACK:
            case SECONDFEE:
            case COMMITTASK:
                orderChange = true;
                refresh();
                break;
            default:
                break;
        }
    }

    /**
     * Paired with addOrderActivity in onCreate: the application's removeAllOrderActivity runs when
     * this screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeAllOrderActivity();
    }
}
