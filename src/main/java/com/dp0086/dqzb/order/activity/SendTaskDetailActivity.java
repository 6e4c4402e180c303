/*
 * Shows the detail page of a task posted by the user whose uid is stored in shared preferences,
 * and runs the actions allowed in the task's current status: paying, cancelling, asking for or
 * changing a refund, confirming completion and commenting. refresh() sends a work_detail request
 * and a check_publish request, and the replies come back on a main-thread Handler whose message
 * codes send them to getResult, getCoupon, getcontent, getCheckUp or getAdImage. getResult reads
 * the status, sets the banner, the fee and refund sections and the labels of three bottom buttons,
 * and onClick then acts on those labels, so the strings written in getResult must match the
 * strings onClick compares. Successful cancel, cancel-refund and confirm replies reload the page
 * at once, and a refund, payment or comment screen that returns RESULT_OK reloads it after 3000
 * ms. isChange and orderChange decide whether leaving the page hands RESULT_OK with an "update1"
 * extra to the caller.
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
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.adapter.CommonAdapter;
import com.dp0086.dqzb.adapter.ViewHolder;
import com.dp0086.dqzb.bean.AdImageBean;
import com.dp0086.dqzb.head.adapter.CycleViewPager;
import com.dp0086.dqzb.head.model.ADInfo;
import com.dp0086.dqzb.head.util.ViewFactory;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.activity.MyVipDetailActivity;
import com.dp0086.dqzb.my.adapter.ImageGridViewAdapter;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.my.util.MyListView;
import com.dp0086.dqzb.order.model.MySendTaskDetailModel;
import com.dp0086.dqzb.util.CircleImageView;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.Navigation;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给别人发布的任务
 */
public class SendTaskDetailActivity extends CommentActivity implements View.OnClickListener {
    /**
     * Section containers from the layout; getResult hides the top, describe, customer and button
     * sections when the detail reply has status "400" or "network", and shows the button section
     * again on "200".
     */
    private LinearLayout include_order_top;
    private LinearLayout include_order_describe;
    private LinearLayout include_order_customer;
    /**
     * Fee section; each status case in getResult decides whether it shows, mostly from whether the
     * task has reached a paid stage or has a fee or refund bean.
     */
    private LinearLayout include_order_pay;
    private LinearLayout include_order_btn;
    private TextView mOrder_detail_title;
    private TextView mOrder_detail_budget;
    private TextView mOrder_detail_district;
    private LinearLayout mOrder_detail_issueline;
    private TextView mOrder_detail_issuetime;
    private LinearLayout mStatus_layout;
    /**
     * Although declared as a Button, it acts as the status banner: getResult writes the status
     * text, text color and background into it, and no click listener is attached to it here.
     */
    private Button mOrder_detail_reeditor;
    private TextView mTaskdescribe_content;
    private GridView mTaskdescribe_image;
    private TextView mTaskdescribe_time;
    private TextView mTaskdescribe_address;
    private ImageView mTaskdescribe_map;
    private CircleImageView mTaskdescribe_person_image;
    private TextView mPlatform_person_name;
    private TextView mPlatform_person_phone;
    private Button mPlatform_order_phone;
    private Button mPlatform_order_chat;
    /**
     * Second person card, filled from the receiver bean and made visible only when a receiver
     * exists in the reply.
     */
    private LinearLayout mLl_order_customer2;
    private TextView mOrder_customer2_title;
    private CircleImageView mPlatform_person_image2;
    private TextView mPlatform_person_name2;
    private TextView mPlatform_person_phone2;
    private Button mPlatform_order_phone2;
    private Button mPlatform_order_chat2;
    private LinearLayout mLl_task_fee;
    private TextView mPay_text;
    private TextView mRecever_committask_time;
    private TextView mTaskFee_text;//定金
    private TextView mTask_liuyan_text;//物料费
    /**
     * Row for the second payment; each status case that touches it checks secondFee and hides the
     * row when the reply has no second_fee bean.
     */
    private LinearLayout mLl_task_second_fee;
    private TextView mTask_secondFee_text;//服务费
    private TextView task_secondWuliao_text;//物料费
    /**
     * Container and list for the added material items; the container is made visible only when
     * material_fee_list has at least one entry.
     */
    private LinearLayout ll_task_wuliao_list; //物料列表
    private MyListView mlv_wuliao_list;
    /**
     * Third-stage block with the submitted service fee, material fee, remarks and pictures. The
     * status cases set it, but getResult sets it again from serviecFee alone after the switch, so
     * that check decides what is finally shown.
     */
    private LinearLayout mLl_commit_task;
    private TextView mRecever_committask_time3;
    private TextView task_server_fee3;
    private TextView task_wuliao_fee3;
    private ImageView mTask_serverFee_notice;
    private TextView mTask_explain_text3;
    private GridView mRecever_committask_image3;
    /**
     * Refund row. As with the third-stage block, getResult's last word on its visibility comes
     * after the status switch and depends only on whether tuiKuan is non-null.
     */
    private LinearLayout mLl_tuikuan;
    private TextView mTuikuan_money_text;
    private TextView mRecever_commit;
    private ImageView mOrder_tip;
    private TextView mTuikuan_reason_text;
    private TextView mTuikuan_explain_text;
    private LinearLayout mAllclass_three_btn;
    /**
     * The three bottom buttons. onClick switches on their current text, so the labels written in
     * getResult also act as the commands; a hidden button keeps whatever label and colors it last
     * had.
     */
    private TextView mOrder_detail_buttonone;
    private TextView mOrder_detail_buttontwo;
    private TextView mOrder_detail_buttonthree;
    /**
     * Material-fee rows in the fee and third-stage sections; getResult hides all three when the
     * title's ptype is "1" and shows them for any other value.
     */
    private LinearLayout ll_one_wuliao;
    private LinearLayout ll_commit_wuliao;
    private LinearLayout ll_two_wuliao;
    /**
     * Request code used only when vipClick opens the VIP detail screen.
     */
    private final int REQUESTCODE=1000;
    /**
     * Carousel container; getAdImage makes it visible only when the ad reply holds at least one
     * ad.
     */
    LinearLayout ll_cycle_viewpager;//轮播图
    /**
     * Looked up through the support FragmentManager by fragment id, because the carousel is a
     * fragment and not a plain view.
     */
    private CycleViewPager cycleViewPager;

    private SharedPreferences sharedPreferences;
    private Handler handler;
    /**
     * Task id from the launching intent's "wid" extra; it goes with every request made here and
     * with each screen opened from this page.
     */
    private String wid;
    /**
     * User id from shared preferences, "" when the key is absent; sent with the detail, cancel,
     * refund and confirm requests and passed to the task log screen.
     */
    private String uid;
    /**
     * Adapter for the added material list, replaced by a new one on each successful detail load
     * that has material entries.
     */
    private CommonAdapter adapter;
    /**
     * These codes do two jobs, as the what of handler messages and as request codes for
     * startActivityForResult. APPLYDRAWBACK (0) sends the work_detail reply to getResult and is
     * also the request code for ApplyDrawBack; ISSUE (4) sends the check_publish reply to
     * getCoupon and is also a case in onActivityResult; PAY and COMMENT serve as request codes
     * only.
     */
    private static final int APPLYDRAWBACK=0;
    private static final int PAY=1;
    private static final int CALLBACKDETAIL=2;
    private static final int COMMENT=3;
    private static final int ISSUE=4;
    /**
     * Content bean of the last successful detail load. The fields below hold its parts, cached in
     * getResult so that onClick and applyDrawBackMoney work from the same snapshot until the next
     * load.
     */
    private MySendTaskDetailModel.ContentBean data;
    private MySendTaskDetailModel.ContentBean.TitleBean topTitle;
    private MySendTaskDetailModel.ContentBean.DescribeBean describe;
    private MySendTaskDetailModel.ContentBean.CustomerBean customer;
    private MySendTaskDetailModel.ContentBean.ReceiverBean receiver;
    private MySendTaskDetailModel.ContentBean.FeeBean firstFee;
    private MySendTaskDetailModel.ContentBean.SecondFeeBean secondFee;
    private MySendTaskDetailModel.ContentBean.ServiceFeeBean serviecFee;
    private MySendTaskDetailModel.ContentBean.RefundBean tuiKuan;
    /**
     * Added material entries; the list adapter numbers its rows by looking items up in this same
     * list.
     */
    private List<MySendTaskDetailModel.ContentBean.MaterialFeeListBean> materialFeeListBeanList;
    /**
     * Shared by both image grids: getResult first fills it with the description pictures, then
     * replaces it with the service-fee pictures when those exist.
     */
    private List<ImageItem> imagelist;
    /**
     * Set after a successful cancel, cancel-refund or confirm reply.
     */
    private boolean isChange=false;//有刷新的就为true
    /**
     * Set when a child screen returns RESULT_OK with data; together with isChange it decides
     * whether leaving returns the "update1" extra.
     */
    private boolean orderChange=false;//列表有变化就为true
    /**
     * Chooses getcontent's success toast. The refund listener sets it to true and the cancel
     * listener sets it to false.
     */
    private boolean isCacelRefund=false;//是否是取消退款
    /**
     * Status string from the last successful load, "" before it. The pay button uses it to pick
     * the first payment ("5") or the second payment ("6").
     */
    String taskStatus="";
    /**
     * Holds the confirmation dialog most recently built in onClick. The cancel, refund and checkup
     * listeners dismiss its tipsDialog after sending their request, so it has to be the dialog
     * whose button was tapped.
     */
    private DeleteDialog deleteDialog;
    private DeleteDialog delayDialog;
    /**
     * Dismissed by vipClick; it must be non-null by the time that listener runs.
     */
    private Commond_Dialog vipDialog;

    //轮播图
    private List<ImageView> views;
    /**
     * infos has one entry per ad; when there are two or more ads, views holds two more pages than
     * infos because getAdImage adds an extra page at each end.
     */
    private List<ADInfo> infos;
    private ADInfo adInfo;
    private List<AdImageBean.ContentBean> adImgList;

    /**
     * The handler is built before initView and initData so that it exists when refresh() sends the
     * first requests. Because it is created without a Looper argument on the main thread,
     * handleMessage runs there, which is why the reply methods can touch views directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendtask_detail);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Sends each reply on by its message code: 0 the task detail, 1 cancel task or
                // cancel refund, 3 confirm completion, 4 the check_publish flags, 8 the ad list.
                // Other codes do nothing.
                switch (msg.what) {
                    case APPLYDRAWBACK:
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                        getcontent(msg.obj.toString());
                        break;
                    case 3:
                        getCheckUp(msg.obj.toString());
                        break;
                    case 4:
                        getCoupon(msg.obj.toString());
                        break;
                    case 8://广告轮播
                        getAdImage(msg.obj.toString());
                        break;
                }
            }
        };
        // Calls the override below, which also wires the back arrow, so it has to run after
        // setContentView.
        setTitle("任务详情");
        initView();
        initData();
    }
    /**
     * Binds each view once. Click listeners go to the map icon, the two call and chat button
     * pairs, the service-fee notice icon and the three bottom buttons, all handled by onClick.
     */
    private void initView(){
        setStatusColor(getResources().getColor(R.color.bluecolor));
        ll_cycle_viewpager = (LinearLayout) findViewById(R.id.ll_cycle_viewpager);
        cycleViewPager = (CycleViewPager) getSupportFragmentManager().findFragmentById(R.id.cycle_viewpager);
        include_order_top=(LinearLayout)findViewById(R.id.order_top);
        include_order_describe=(LinearLayout)findViewById(R.id.order_describe);
        include_order_customer=(LinearLayout)findViewById(R.id.order_customer);
        include_order_pay=(LinearLayout)findViewById(R.id.order_pay);
        include_order_btn=(LinearLayout)findViewById(R.id.order_btn);
        mOrder_detail_title=(TextView)findViewById(R.id.order_detail_title);
        mOrder_detail_budget=(TextView)findViewById(R.id.order_detail_budget);
        mOrder_detail_district=(TextView)findViewById(R.id.order_detail_district);
        mOrder_detail_issueline=(LinearLayout)findViewById(R.id.order_detail_issueline);
        mOrder_detail_issuetime=(TextView)findViewById(R.id.order_detail_issuetime);
        mStatus_layout=(LinearLayout)findViewById(R.id.status_layout);
        mOrder_detail_reeditor=(Button)findViewById(R.id.order_detail_reeditor);
        mTaskdescribe_content=(TextView)findViewById(R.id.taskdescribe_content);
        mTaskdescribe_image=(GridView) findViewById(R.id.taskdescribe_image);
        mTaskdescribe_time=(TextView)findViewById(R.id.taskdescribe_time);
        mTaskdescribe_address=(TextView)findViewById(R.id.taskdescribe_address);
        mTaskdescribe_map=(ImageView)findViewById(R.id.taskdescribe_map);
        mTaskdescribe_map.setOnClickListener(this);
        mTaskdescribe_person_image=(CircleImageView)findViewById(R.id.taskdescribe_person_image);
        mPlatform_person_name=(TextView)findViewById(R.id.platform_person_name);
        mPlatform_person_phone=(TextView)findViewById(R.id.platform_person_phone);
        mPlatform_order_phone=(Button)findViewById(R.id.platform_order_phone);
        mPlatform_order_chat=(Button)findViewById(R.id.platform_order_chat);
        mPlatform_order_phone.setOnClickListener(this);
        mPlatform_order_chat.setOnClickListener(this);
        mLl_order_customer2=(LinearLayout)findViewById(R.id.ll_order_customer2);
        mOrder_customer2_title=(TextView)findViewById(R.id.order_customer2_title);
        mPlatform_person_image2=(CircleImageView)findViewById(R.id.platform_person_image2);
        mPlatform_person_name2=(TextView)findViewById(R.id.platform_person_name2);
        mPlatform_person_phone2=(TextView)findViewById(R.id.platform_person_phone2);
        mPlatform_order_phone2=(Button)findViewById(R.id.platform_order_phone2);
        mPlatform_order_chat2=(Button)findViewById(R.id.platform_order_chat2);
        mPlatform_order_phone2.setOnClickListener(this);
        mPlatform_order_chat2.setOnClickListener(this);
        mLl_task_fee=(LinearLayout)findViewById(R.id.ll_task_fee);
        mPay_text=(TextView)findViewById(R.id.pay_text);
        mRecever_committask_time=(TextView)findViewById(R.id.recever_committask_time);
        mTaskFee_text=(TextView)findViewById(R.id.taskFee_text);
        mTask_liuyan_text=(TextView)findViewById(R.id.task_liuyan_text);
        mLl_task_second_fee=(LinearLayout)findViewById(R.id.ll_task_second_fee);
        mTask_secondFee_text=(TextView)findViewById(R.id.task_secondFee_text);
        task_secondWuliao_text = (TextView) findViewById(R.id.task_secondWuliao_text);
        ll_task_wuliao_list = (LinearLayout) findViewById(R.id.ll_task_wuliao_list);
        mlv_wuliao_list = (MyListView) findViewById(R.id.mlv_wuliao_list);
        mLl_commit_task=(LinearLayout)findViewById(R.id.ll_commit_task);
        mRecever_committask_time3=(TextView)findViewById(R.id.recever_committask_time3);
        task_server_fee3=(TextView)findViewById(R.id.task_server_fee3);
        task_wuliao_fee3 = (TextView) findViewById(R.id.task_wuliao_fee3);
        mTask_serverFee_notice=(ImageView)findViewById(R.id.task_serverFee_notice);
        mTask_serverFee_notice.setOnClickListener(this);
        mTask_explain_text3=(TextView)findViewById(R.id.task_explain_text3);
        mRecever_committask_image3=(GridView) findViewById(R.id.recever_committask_image3);
        mLl_tuikuan=(LinearLayout)findViewById(R.id.ll_tuikuan);
        mTuikuan_money_text=(TextView)findViewById(R.id.tuikuan_money_text);
        mRecever_commit=(TextView)findViewById(R.id.recever_commit);
        mOrder_tip=(ImageView)findViewById(R.id.order_tip);
        mTuikuan_reason_text=(TextView)findViewById(R.id.tuikuan_reason_text);
        mTuikuan_explain_text=(TextView)findViewById(R.id.tuikuan_explain_text);
        mAllclass_three_btn=(LinearLayout)findViewById(R.id.allclass_three_btn);
        mOrder_detail_buttonone=(TextView)findViewById(R.id.order_detail_buttonone);
        mOrder_detail_buttontwo=(TextView)findViewById(R.id.order_detail_buttontwo);
        mOrder_detail_buttonthree=(TextView)findViewById(R.id.order_detail_buttonthree);
        mOrder_detail_buttonone.setOnClickListener(this);
        mOrder_detail_buttontwo.setOnClickListener(this);
        mOrder_detail_buttonthree.setOnClickListener(this);
        ll_one_wuliao = (LinearLayout) findViewById(R.id.ll_one_wuliao);
        ll_commit_wuliao = (LinearLayout) findViewById(R.id.ll_commit_wuliao);
        ll_two_wuliao = (LinearLayout) findViewById(R.id.ll_two_wuliao);
    }

    /**
     * Besides setting the title text, attaches the back-arrow handler. It mirrors onBackPressed:
     * when isChange or orderChange is true it sets RESULT_OK with "update1" = "update" before
     * finishing, so the list that opened this page can tell it should reload.
     */
    @Override
    public void setTitle(String title){
        findViewById(R.id.conversation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isChange || orderChange){
                    Intent intent = new Intent();
                    intent.putExtra("update1", "update");
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        ((TextView)findViewById(R.id.conversation_title)).setText(title);
    }
    /**
     * The result is set before finish() so the caller's onActivityResult receives it; with neither
     * flag set the caller gets the default RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if(isChange || orderChange){
            Intent intent=new Intent();
            intent.putExtra("update1", "update");
            setResult(RESULT_OK, intent);
        }
        finish();
        super.onBackPressed();
    }
    /**
     * Reads the task id and user id, then starts the first load; refresh() depends on both being
     * set.
     */
    private void initData() {
        wid = getIntent().getStringExtra("wid");
        uid=sharedPreferences.getString("uid","");
        refresh();
    }
    /**
     * Shows the loading indicator and sends two requests. getResult dismisses the indicator on
     * "200", "400", "network" and in its catch block. refresh runs on first load, after successful
     * cancel, refund-cancel and confirm replies, and 3000 ms after a child screen returns
     * RESULT_OK.
     */
    private void refresh() {
        loadProgress();
        Client.getInstance().getService(new MyThreadNew(SendTaskDetailActivity.this,handler,
                "work/work_detail","uid=" + uid + "&wid=" + wid,APPLYDRAWBACK,0));
        // The check_publish reply comes back with code ISSUE and goes to getCoupon, which stores
        // the VIP and coupon flags in Hawk.
        Client.getInstance().getService(new MyThreadNew(SendTaskDetailActivity.this, handler,
                "base/check_publish", "uid=" +sharedPreferences.getString("uid", ""), ISSUE, 0));
    }
    /**
     * Parses the detail reply and rebuilds the page from it. The order matters: the beans are
     * cached first, the status switch sets the banner, sections and button labels, and the blocks
     * after the switch fill the texts and reset the refund and third-stage visibility. An
     * exception anywhere stops the remaining steps and ends in the catch block.
     */
    private void getResult(String result) {
        Log.i("check_publish", "getResult: "+result);
        try {
            switch (new JSONObject(result).getString("status")) {
                case "200":
                    // Turns the buttons back on after onActivityResult disabled them while the
                    // delayed reload was pending.
                    mOrder_detail_buttonone.setClickable(true);
                    mOrder_detail_buttontwo.setClickable(true);
                    mOrder_detail_buttonthree.setClickable(true);
                    Gson gson=new Gson();
                    MySendTaskDetailModel stdm=gson.fromJson(result,MySendTaskDetailModel.class);
                    data=stdm.getData();
                    // The parts are reassigned only when data is non-null, so a reply without data
                    // leaves the previous load's beans in place.
                    if(data!=null){
                        topTitle=data.getTitle();
                        describe=data.getDescribe();
                        customer=data.getCustomer();
                        receiver=data.getReceiver();
                        firstFee=data.getFee();
                        secondFee=data.getSecond_fee();
                        serviecFee=data.getService_fee();
                        tuiKuan=data.getRefund();
                        materialFeeListBeanList = data.getMaterial_fee_list();
                    }
                    include_order_btn.setVisibility(View.VISIBLE);
                    Log.d("============", "===>"+data.getStatus().getStatus());
                    taskStatus=data.getStatus().getStatus();
                    // The status code picks the banner text and color, the sections that show and
                    // the three button labels. A status with no case here (for example "12")
                    // changes nothing in this switch, so the page keeps the previous load's banner
                    // and buttons.
                    switch (data.getStatus().getStatus()) {
                        // Cancelled: only button three shows, labelled task log; the fee section
                        // appears only when a refund bean exists, and the second-fee row follows
                        // secondFee.
                        case "0"://该订单已经取消
                            //状态栏
                            mOrder_detail_reeditor.setText("-- 任务已取消 --");
                            mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.red));
                            mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_allred_bg);
                            //任务费用
                            include_order_pay.setVisibility(View.GONE);
                            //底部按钮
                            mOrder_detail_buttonone.setVisibility(View.GONE);
                            mOrder_detail_buttontwo.setVisibility(View.GONE);
                            mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonthree.setText("任务日志");
                            //退款
                            if(tuiKuan!=null){
                                include_order_pay.setVisibility(View.VISIBLE);
                                mLl_tuikuan.setVisibility(View.VISIBLE);
                            }else{
                                include_order_pay.setVisibility(View.GONE);
                                mLl_tuikuan.setVisibility(View.GONE);
                            }
                            if(secondFee==null){
                                mLl_task_second_fee.setVisibility(View.GONE);
                            }else{
                               mLl_task_second_fee.setVisibility(View.VISIBLE);
                            }
                            break;
                        // Waiting for approval: button one opens the task log and button three,
                        // labelled cancel task, opens the cancel confirmation dialog.
                        case "1"://该订单待审核
                            //状态栏
                            mOrder_detail_reeditor.setText("-- 请耐心等待客服审核 --");
                            mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.bluecolor));
                            mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_all_bg);
                            //任务费用
                            include_order_pay.setVisibility(View.GONE);
                            //底部按钮
                            mOrder_detail_buttonone.setVisibility(View.VISIBLE);
                            mOrder_detail_buttontwo.setVisibility(View.GONE);
                            mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonone.setText("任务日志");
                            mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.red));
                            mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_red_bg);
                            mOrder_detail_buttonthree.setText("取消任务");
                            break;
                        // Not approved: button one is labelled cancel task but hidden, button two
                        // opens the task log, and button three, labelled re-edit, only shows a
                        // toast in onClick.
                        case "2"://该订单没有通过审核
                            //状态栏
                            mOrder_detail_reeditor.setText("-- 任务未通过审核 --");
                            mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.red));
                            mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_allred_bg);
                            //任务费用
                            include_order_pay.setVisibility(View.GONE);
                            //底部按钮
                            mOrder_detail_buttonone.setVisibility(View.GONE);
                            mOrder_detail_buttontwo.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonone.setText("取消任务");
                            mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.red));
                            mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_red_bg);
                            mOrder_detail_buttontwo.setText("任务日志");
                            mOrder_detail_buttontwo.setTextColor(getResources().getColor(R.color.bluecolor));
                            mOrder_detail_buttontwo.setBackgroundResource(R.drawable.order_status_bg);
                            mOrder_detail_buttonthree.setText("重新编辑");
                            break;
                        // Statuses "3" and "4" share the waiting-for-a-taker layout: task log on
                        // the left, cancel task on the right.
                        case "3":
                        case "4"://任务已经发布
                            //状态栏
                            mOrder_detail_reeditor.setText("-- 请耐心等待接单人 --");
                            mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.bluecolor));
                            mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_all_bg);
                            //任务费用
                            include_order_pay.setVisibility(View.GONE);
                            //底部按钮
                            mOrder_detail_buttonone.setVisibility(View.VISIBLE);
                            mOrder_detail_buttontwo.setVisibility(View.GONE);
                            mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonone.setText("任务日志");
                            mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.red));
                            mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_red_bg);
                            mOrder_detail_buttonthree.setText("取消任务");
                            break;
                        // First payment due: the fee section shows, and button three's pay label
                        // together with taskStatus "5" makes onClick open the payment screen with
                        // the fee bean's pay_fee.
                        case "5"://定金没有缴付
                            //状态栏
                            mOrder_detail_reeditor.setText("-- 请支付任务费用 --");
                            mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.bluecolor));
                            mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_all_bg);
                            //费用
                            if(secondFee==null){
                                mLl_task_second_fee.setVisibility(View.GONE);
                            }else{
                                mLl_task_second_fee.setVisibility(View.VISIBLE);
                            }
                            //任务费用
                            include_order_pay.setVisibility(View.VISIBLE);
                            //底部按钮
                            mOrder_detail_buttonone.setVisibility(View.VISIBLE);
                            mOrder_detail_buttontwo.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonone.setText("任务日志");
                            mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.red));
                            mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_red_bg);
                            mOrder_detail_buttontwo.setText("取消任务");
                            mOrder_detail_buttontwo.setTextColor(getResources().getColor(R.color.bluecolor));
                            mOrder_detail_buttontwo.setBackgroundResource(R.drawable.order_status_bg);
                            mOrder_detail_buttonthree.setText("立即支付");
                            break;
                        // Second payment due: button two opens a new refund request and button
                        // three pays the second_fee bean's pay_fee, because taskStatus is "6".
                        case "6"://追加定金没有缴付
                            //状态栏
                            mOrder_detail_reeditor.setText("-- 请支付追加费用 --");
                            mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.bluecolor));
                            mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_all_bg);
                            //费用
                            if(secondFee==null){
                                mLl_task_second_fee.setVisibility(View.GONE);
                            }else{
                                mLl_task_second_fee.setVisibility(View.VISIBLE);
                            }
                            //任务费用
                            include_order_pay.setVisibility(View.VISIBLE);
                            //退款
                            if(tuiKuan!=null){
                                mLl_tuikuan.setVisibility(View.VISIBLE);
                            }else{
                               mLl_tuikuan.setVisibility(View.GONE);
                            }
                            //底部按钮
                            mOrder_detail_buttonone.setVisibility(View.VISIBLE);
                            mOrder_detail_buttontwo.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonone.setText("任务日志");
                            mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.red));
                            mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_red_bg);
                            mOrder_detail_buttontwo.setText("申请退款");
                            mOrder_detail_buttontwo.setTextColor(getResources().getColor(R.color.bluecolor));
                            mOrder_detail_buttontwo.setBackgroundResource(R.drawable.order_status_bg);
                            mOrder_detail_buttonthree.setText("立即支付");
                            break;
                        // Taker accepted and is working: the fee section shows and the refund
                        // request sits on button three; button two is hidden.
                        case "7"://领取人确认
                            //状态栏
                            mOrder_detail_reeditor.setText("-- 请等待接单人完成并提交任务 --");
                            mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.bluecolor));
                            mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_all_bg);
                            //费用
                            mLl_task_second_fee.setVisibility(View.VISIBLE);

                            // This null check decides the second-fee row, replacing the
                            // unconditional VISIBLE just above it.
                            if(secondFee==null){
                                mLl_task_second_fee.setVisibility(View.GONE);
                            }else{
                                mLl_task_second_fee.setVisibility(View.VISIBLE);
                            }
                            //任务费用
                            include_order_pay.setVisibility(View.VISIBLE);
                            //退款
                            if(tuiKuan!=null){
                                mLl_tuikuan.setVisibility(View.VISIBLE);
                            }else{
                                mLl_tuikuan.setVisibility(View.GONE);
                            }
                            //底部按钮
                            mOrder_detail_buttonone.setVisibility(View.VISIBLE);
                            mOrder_detail_buttontwo.setVisibility(View.GONE);
                            mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonone.setText("任务日志");
                            mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.red));
                            mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_red_bg);
                            mOrder_detail_buttonthree.setText("申请退款");
                            break;
                        // Taker submitted the work: the third-stage section is made visible,
                        // button two opens a refund request and button three asks for confirmation
                        // before posting work/check_task.
                        case "8"://确认完成
                            //状态栏
                            mOrder_detail_reeditor.setText("-- 请确认任务是否完成 --");
                            mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.bluecolor));
                            mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_all_bg);
                            //费用
                            if(secondFee==null){
                                mLl_task_second_fee.setVisibility(View.GONE);
                            }else{
                                mLl_task_second_fee.setVisibility(View.VISIBLE);
                            }
                            //第三阶段
                            mLl_commit_task.setVisibility(View.VISIBLE);
                            //任务费用
                            include_order_pay.setVisibility(View.VISIBLE);
                            //底部按钮
                            mOrder_detail_buttonone.setVisibility(View.VISIBLE);
                            mOrder_detail_buttontwo.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonone.setText("任务日志");
                            mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.red));
                            mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_red_bg);
                            mOrder_detail_buttontwo.setText("申请退款");
                            mOrder_detail_buttontwo.setTextColor(getResources().getColor(R.color.bluecolor));
                            mOrder_detail_buttontwo.setBackgroundResource(R.drawable.order_status_bg);
                            mOrder_detail_buttonthree.setText("确认完成");
                            break;
                        // "9" and "10" share their visibility rules. "9", and "10" when is_comment
                        // is 0, offer the comment button; "10" with a comment shows the
                        // view-comments button. The fee section is set visible at the end of the
                        // case, so the refund check at its start has no lasting effect on it.
                        case "9"://已确认完成 待用户确认
                        case "10"://已完成
                            if(tuiKuan!=null){
                                include_order_pay.setVisibility(View.VISIBLE);
                                mLl_tuikuan.setVisibility(View.VISIBLE);
                            }else{
                                include_order_pay.setVisibility(View.GONE);
                                mLl_tuikuan.setVisibility(View.GONE);
                            }
                            if(data.getStatus().getStatus().equals("9")){
                                mOrder_detail_reeditor.setText("-- 请评价该任务 --");
                                //底部按钮
                                mOrder_detail_buttonone.setVisibility(View.VISIBLE);
                                mOrder_detail_buttontwo.setVisibility(View.GONE);
                                mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                mOrder_detail_buttonone.setText("任务日志");
                                mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.bluecolor));
                                mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_bg);
                                mOrder_detail_buttonthree.setText("评价");
                            }else if(data.getStatus().getStatus().equals("10")){
                                // is_comment 0 keeps the comment button; any other value switches
                                // it to viewing comments.
                                if(data.getIs_comment() == 0){
                                    mOrder_detail_reeditor.setText("-- 请评价该任务 --");
                                    //底部按钮
                                    mOrder_detail_buttonone.setVisibility(View.VISIBLE);
                                    mOrder_detail_buttontwo.setVisibility(View.GONE);
                                    mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                    mOrder_detail_buttonone.setText("任务日志");
                                    mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.bluecolor));
                                    mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_bg);
                                    mOrder_detail_buttonthree.setText("评价");
                                }else{
                                    mOrder_detail_reeditor.setText("-- 请等待对方评价 --");
                                    //底部按钮
                                    mOrder_detail_buttonone.setVisibility(View.VISIBLE);
                                    mOrder_detail_buttontwo.setVisibility(View.GONE);
                                    mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                                    mOrder_detail_buttonone.setText("任务日志");
                                    mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.bluecolor));
                                    mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_bg);
                                    mOrder_detail_buttonthree.setText("查看评价");
                                }
                            }

                            //状态栏
                            mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.bluecolor));
                            mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_all_bg);
                            //费用
                            if(secondFee==null){
                                mLl_task_second_fee.setVisibility(View.GONE);
                            }else{
                                mLl_task_second_fee.setVisibility(View.VISIBLE);
                            }
                            //第三阶段
                            mLl_commit_task.setVisibility(View.VISIBLE);
                            //任务费用
                            include_order_pay.setVisibility(View.VISIBLE);

                            break;
                        // Finished: the fee section shows, button one opens the log in blue
                        // styling and button three shows the comments.
                        case "11"://已完成
                            if(tuiKuan!=null){
                                include_order_pay.setVisibility(View.VISIBLE);
                                mLl_tuikuan.setVisibility(View.VISIBLE);
                            }else{
                                include_order_pay.setVisibility(View.GONE);
                                mLl_tuikuan.setVisibility(View.GONE);
                            }
                            //状态栏
                            mOrder_detail_reeditor.setText("-- 任务已完成 --");
                            mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.bluecolor));
                            mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_all_bg);
                            //费用
                            if(secondFee==null){
                                mLl_task_second_fee.setVisibility(View.GONE);
                            }else{
                                mLl_task_second_fee.setVisibility(View.VISIBLE);
                            }
                            //第三阶段
                            mLl_commit_task.setVisibility(View.VISIBLE);
                            //任务费用
                            include_order_pay.setVisibility(View.VISIBLE);
                            //底部按钮
                            mOrder_detail_buttonone.setVisibility(View.VISIBLE);
                            mOrder_detail_buttontwo.setVisibility(View.GONE);
                            mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonone.setText("任务日志");
                            mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.bluecolor));
                            mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_bg);
                            mOrder_detail_buttonthree.setText("查看评价");
                            break;
                        // No taker found by the deadline: the fee section shows only when a first
                        // fee bean exists, and the buttons match the not-approved case, with
                        // re-edit only showing a toast.
                        case "15":
                            //状态栏
                            mOrder_detail_reeditor.setText("-- 截止日内未找到合适接单人 --");
                            mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.red));
                            mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_allred_bg);
                            //任务费用
                            if (firstFee != null) {
                                include_order_pay.setVisibility(View.VISIBLE);
                            }else{
                            include_order_pay.setVisibility(View.GONE);
                        }
                            //费用
                            if(secondFee==null){
                                mLl_task_second_fee.setVisibility(View.GONE);
                            }else{
                                mLl_task_second_fee.setVisibility(View.VISIBLE);
                            }
                            //底部按钮
                            mOrder_detail_buttonone.setVisibility(View.GONE);
                            mOrder_detail_buttontwo.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonone.setText("取消任务");
                            mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.red));
                            mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_red_bg);
                            mOrder_detail_buttontwo.setText("任务日志");
                            mOrder_detail_buttontwo.setTextColor(getResources().getColor(R.color.bluecolor));
                            mOrder_detail_buttontwo.setBackgroundResource(R.drawable.order_status_bg);
                            mOrder_detail_buttonthree.setText("重新编辑");
                            break;
                        // Closed: the fee section follows firstFee, and only button three shows,
                        // labelled task log.
                        case "16"://任务关闭
                            //状态栏
                            mOrder_detail_reeditor.setText("-- 任务已关闭 --");
                            mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.red));
                            mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_allred_bg);
                            //费用
                            if(firstFee==null){
                                include_order_pay.setVisibility(View.GONE);
                            }else{
                                include_order_pay.setVisibility(View.VISIBLE);
                            }
                            if(secondFee==null){
                                mLl_task_second_fee.setVisibility(View.GONE);
                            }else{
                                mLl_task_second_fee.setVisibility(View.VISIBLE);
                            }

                            //底部按钮
                            mOrder_detail_buttonone.setVisibility(View.GONE);
                            mOrder_detail_buttontwo.setVisibility(View.GONE);
                            mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonthree.setText("任务日志");

                            break;
                        // Refund waiting for support: button two cancels the refund after
                        // confirmation (posting work/cancel_refund) and button three reopens
                        // ApplyDrawBack in edit mode with the current refund figures.
                        case "17"://退款待客服处理
                            //状态栏
                            mOrder_detail_reeditor.setText("-- 请等待客服处理 --");
                            mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.bluecolor));
                            mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_all_bg);
                            //费用
                            if(secondFee==null){
                                mLl_task_second_fee.setVisibility(View.GONE);
                            }else{
                                mLl_task_second_fee.setVisibility(View.VISIBLE);
                            }
                            //退款
                            mLl_tuikuan.setVisibility(View.VISIBLE);
                            //任务费用
                            include_order_pay.setVisibility(View.VISIBLE);
                            //底部按钮
                            mOrder_detail_buttonone.setVisibility(View.VISIBLE);
                            mOrder_detail_buttontwo.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonone.setText("任务日志");
                            mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.red));
                            mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_red_bg);
                            mOrder_detail_buttontwo.setText("取消退款");
                            mOrder_detail_buttontwo.setTextColor(getResources().getColor(R.color.bluecolor));
                            mOrder_detail_buttontwo.setBackgroundResource(R.drawable.order_status_bg);
                            mOrder_detail_buttonthree.setText("修改退款申请");
                            break;
                        // Cancelled after work had started: the refund row and fee section show,
                        // and only the task log button remains.
                        case "18"://任务已取消
                            //状态栏
                            mOrder_detail_reeditor.setText("-- 任务已取消 --");
                            mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.red));
                            mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_allred_bg);
                            //费用
                            if(secondFee==null){
                                mLl_task_second_fee.setVisibility(View.GONE);
                            }else{
                                mLl_task_second_fee.setVisibility(View.VISIBLE);
                            }
                            // The third-stage choice made here is set again after the switch by
                            // the same serviecFee check.
                            if(serviecFee!=null){
                                mLl_commit_task.setVisibility(View.VISIBLE);
                            }else{
                                mLl_commit_task.setVisibility(View.GONE);
                            }
                            //退款
                            mLl_tuikuan.setVisibility(View.VISIBLE);
                            //任务费用
                            include_order_pay.setVisibility(View.VISIBLE);
                            //底部按钮
                            mOrder_detail_buttonone.setVisibility(View.GONE);
                            mOrder_detail_buttontwo.setVisibility(View.GONE);
                            mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonthree.setText("任务日志");
                            break;
                        // Taker refused the refund: same buttons as "17", so the user can withdraw
                        // or change the refund request.
                        case "19":
                            //状态栏
                            mOrder_detail_reeditor.setText("-- 接单人已拒绝退款 --");
                            mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.bluecolor));
                            mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_all_bg);
                            //费用
                            if(secondFee==null){
                                mLl_task_second_fee.setVisibility(View.GONE);
                            }else{
                                mLl_task_second_fee.setVisibility(View.VISIBLE);
                            }
                            //退款
                            mLl_tuikuan.setVisibility(View.VISIBLE);
                            //任务费用
                            include_order_pay.setVisibility(View.VISIBLE);
                            //底部按钮
                            mOrder_detail_buttonone.setVisibility(View.VISIBLE);
                            mOrder_detail_buttontwo.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonone.setText("任务日志");
                            mOrder_detail_buttonone.setTextColor(getResources().getColor(R.color.red));
                            mOrder_detail_buttonone.setBackgroundResource(R.drawable.order_status_red_bg);
                            mOrder_detail_buttontwo.setText("取消退款");
                            mOrder_detail_buttontwo.setTextColor(getResources().getColor(R.color.bluecolor));
                            mOrder_detail_buttontwo.setBackgroundResource(R.drawable.order_status_bg);
                            mOrder_detail_buttonthree.setText("修改退款申请");
                            break;
                        // Cancelled: same layout as "0", with the fee section shown only when a
                        // refund exists.
                        case "22"://已取消
                            //状态栏
                            mOrder_detail_reeditor.setText("-- 任务已取消 --");
                            mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.red));
                            mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_allred_bg);
                            //任务费用
                            include_order_pay.setVisibility(View.GONE);
                            //底部按钮
                            mOrder_detail_buttonone.setVisibility(View.GONE);
                            mOrder_detail_buttontwo.setVisibility(View.GONE);
                            mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonthree.setText("任务日志");
                            //退款
                            if(tuiKuan!=null){
                                include_order_pay.setVisibility(View.VISIBLE);
                                mLl_tuikuan.setVisibility(View.VISIBLE);
                            }else{
                                include_order_pay.setVisibility(View.GONE);
                                mLl_tuikuan.setVisibility(View.GONE);
                            }
                            if(secondFee==null){
                                mLl_task_second_fee.setVisibility(View.GONE);
                            }else{
                                mLl_task_second_fee.setVisibility(View.VISIBLE);
                            }
                            break;
                        // Closed: same layout as "16".
                        case "23":
                            mOrder_detail_reeditor.setText("-- 任务已关闭 --");
                            mOrder_detail_reeditor.setTextColor(getResources().getColor(R.color.red));
                            mOrder_detail_reeditor.setBackgroundResource(R.drawable.order_allred_bg);
                            //费用
                            if (firstFee == null) {
                                include_order_pay.setVisibility(View.GONE);
                            } else {
                                include_order_pay.setVisibility(View.VISIBLE);
                            }
                            if (secondFee == null) {
                                mLl_task_second_fee.setVisibility(View.GONE);
                            } else {
                                mLl_task_second_fee.setVisibility(View.VISIBLE);
                            }

                            //底部按钮
                            mOrder_detail_buttonone.setVisibility(View.GONE);
                            mOrder_detail_buttontwo.setVisibility(View.GONE);
                            mOrder_detail_buttonthree.setVisibility(View.VISIBLE);
                            mOrder_detail_buttonthree.setText("任务日志");
                            break;
                    }
                    // A missing title or a null ptype counts as "0", so only an explicit "1" hides
                    // the three material-fee rows.
                    String s = "0";
                    if (topTitle == null){
                        s = "0";
                    } else {
                        s = topTitle.getPtype();
                    }
                    if (s == null){
                        s = "0";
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
                    //退款
                    if(tuiKuan!=null){
                        // This block after the switch decides the refund row from tuiKuan alone,
                        // overriding whatever the status case chose.
                        mLl_tuikuan.setVisibility(View.VISIBLE);
                    }else{
                        mLl_tuikuan.setVisibility(View.GONE);
                    }
                    //标题信息
                    mOrder_detail_title.setText(topTitle.getTitle());
                    // A range shows only when min_budget is above 0 and below budget: min "100"
                    // with budget "300" gives "¥ 100-300", while min "0", or min "300" with budget
                    // "300", gives "¥ 300". A non-numeric value throws NumberFormatException,
                    // which the outer catch takes, leaving the later fields unfilled.
                    if (Double.parseDouble(topTitle.getMin_budget())>0 && Double.parseDouble(topTitle.getMin_budget()) < Double.parseDouble(topTitle.getBudget())){
                        mOrder_detail_budget.setText("¥ "+topTitle.getMin_budget()+"-"+topTitle.getBudget());
                    } else {
                        mOrder_detail_budget.setText("¥ " + topTitle.getBudget());
                    }
                    // Province and city joined by one space.
                    mOrder_detail_district.setText(topTitle.getProvince()+" "+topTitle.getCity());
                    mOrder_detail_issuetime.setText(topTitle.getCreate_time());
                    //任务描述
                    mTaskdescribe_content.setText(describe.getContent());
                    mTaskdescribe_time.setText(describe.getFinish_time());
                    // The map icon hides when the province is "不限"; onClick also requires a
                    // non-empty address before it starts navigation.
                    if(describe.getProvince().equals("不限")){
                        mTaskdescribe_map.setVisibility(View.GONE);
                    }else{
                        mTaskdescribe_map.setVisibility(View.VISIBLE);
                    }
                    // The parts are joined with no separators, and this displayed text is what the
                    // navigation call receives.
                    mTaskdescribe_address.setText(describe.getProvince()+describe.getCity()+describe.getCounty()+describe.getAddress());
                    // An empty picture list only hides the grid; a non-empty one is copied into
                    // ImageItem entries tagged "network" and shown through ImageGridViewAdapter.
                    // Pointpic then gets the grid and the current imagelist.
                    if (describe.getPics() != null) {
                        if (describe.getPics().size()==0) {
                            mTaskdescribe_image.setVisibility(View.GONE);
                        } else {
                            imagelist=new ArrayList<ImageItem>();
                            for(int j=0;j<describe.getPics().size();j++){
                                ImageItem imageItem=new ImageItem();
                                imageItem.sourcePath=describe.getPics().get(j).getPic();
                                imageItem.type="network";
                                imagelist.add(imageItem);
                            }
                            ImageGridViewAdapter adapter = new ImageGridViewAdapter(SendTaskDetailActivity.this,imagelist);
                            mTaskdescribe_image.setAdapter(adapter);
                        }
                        Pointpic(SendTaskDetailActivity.this, mTaskdescribe_image, imagelist);
                    }
                    //任务发布人
                    if (customer != null) {
                        // A null customer leaves this section as it was; it is hidden only on the
                        // "400" and "network" paths.
                        include_order_customer.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(customer.getHeadimg(), mTaskdescribe_person_image);
                        mPlatform_person_name.setText(customer.getName());
                        mPlatform_person_phone.setText(customer.getMobile());
                    }
                    // Same for the receiver card: nothing is hidden when receiver is null.
                    if (receiver!= null) {
                        mLl_order_customer2.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(receiver.getHeadimg(), mPlatform_person_image2);
                        mPlatform_person_name2.setText(receiver.getName());
                        mPlatform_person_phone2.setText(receiver.getMobile());
                    }
                    //任务费用
                    if(firstFee!=null){
                        // The first fee is shown as sent, prefixed with "¥".
                        mTaskFee_text.setText("¥"+firstFee.getFee());
                        // A material fee of the text "null" or "" displays as "¥0".
                        if(firstFee.getMaterial_fee().equals("null")||firstFee.getMaterial_fee().equals("")){
                            mTask_liuyan_text.setText("¥"+"0");
                        }else{
                            mTask_liuyan_text.setText("¥"+firstFee.getMaterial_fee());
                        }
                    }
                    // The second-fee texts follow the same rule: the fee as sent, and "null" or ""
                    // material shown as "¥0".
                    if(secondFee!=null){
                        mTask_secondFee_text.setText("¥"+secondFee.getSecond_fee());
                        if(secondFee.getSecond_material_fee().equals("null")||secondFee.getSecond_material_fee().equals("")){
                            task_secondWuliao_text.setText("¥"+"0");
                        }else{
                            task_secondWuliao_text.setText("¥"+secondFee.getSecond_material_fee());
                        }
                    }
                    // Builds a numbered list of added material items with the price followed by
                    // "元". When the list is null or empty the container's visibility is not
                    // touched.
                    if (materialFeeListBeanList != null && materialFeeListBeanList.size() > 0){//追加物料列表不为空，说明有物料
                        ll_task_wuliao_list.setVisibility(View.VISIBLE);
                        adapter = new CommonAdapter(SendTaskDetailActivity.this, materialFeeListBeanList, R.layout.item_wuliao_list) {
                            @Override
                            public void setData(ViewHolder viewHolder, Object item) {
                                MySendTaskDetailModel.ContentBean.MaterialFeeListBean bean = (MySendTaskDetailModel.ContentBean.MaterialFeeListBean) item;
                                // Row number is the item's indexOf position plus one, so the third
                                // item shows "3".
                                viewHolder.setText(R.id.tv_num, ( materialFeeListBeanList.indexOf(bean) + 1 )+"");
                                viewHolder.setText(R.id.tv_name, bean.getName());
                                viewHolder.setText(R.id.tv_money,bean.getPrice()+"元");
                            }
                        };
                        mlv_wuliao_list.setAdapter(adapter);
                    }
                    //第三阶段
                    if(serviecFee!=null){
                        // Runs after the status switch, so serviecFee alone decides the
                        // third-stage block's final visibility.
                        mLl_commit_task.setVisibility(View.VISIBLE);
                    }else{
                        mLl_commit_task.setVisibility(View.GONE);
                    }
                    // Fills the third stage from the service-fee bean: the service fee and
                    // material fee are prefixed with "¥", and the submit time and remarks are
                    // shown as sent.
                    if(serviecFee!=null) {
                        task_server_fee3.setText("¥"+serviecFee.getService_fee());
                        mRecever_committask_time3.setText(serviecFee.getSubmit_time());
                        task_wuliao_fee3.setText("¥"+serviecFee.getMaterial_fee());
                        mTask_explain_text3.setText(serviecFee.getRemarks());
                        // Pictures follow the same steps as the description grid; imagelist is
                        // replaced here, so afterwards it holds the service-fee pictures.
                        if (serviecFee.getPics() != null) {
                            if (serviecFee.getPics().size()==0) {
                                mRecever_committask_image3.setVisibility(View.GONE);
                            } else {
                                imagelist=new ArrayList<ImageItem>();
                                for(int j=0;j<serviecFee.getPics().size();j++){
                                    ImageItem imageItem=new ImageItem();
                                    imageItem.sourcePath=serviecFee.getPics().get(j).getPic();
                                    imageItem.type="network";
                                    imagelist.add(imageItem);
                                }
                                ImageGridViewAdapter adapter = new ImageGridViewAdapter(SendTaskDetailActivity.this,imagelist);
                                mRecever_committask_image3.setAdapter(adapter);
                            }
                            Pointpic(SendTaskDetailActivity.this, mRecever_committask_image3, imagelist);
                        }
                    }
                    //退款
                    if(tuiKuan!=null){
                        // Refund amount with "¥", plus reason and remarks as sent.
                        mTuikuan_money_text.setText("¥"+tuiKuan.getMoney());
                        mTuikuan_reason_text.setText(tuiKuan.getReason());
                        mTuikuan_explain_text.setText(tuiKuan.getRemarks());
                    }
                    //轮播图
                    Client.getInstance().getService(new MyThreadNew(SendTaskDetailActivity.this, handler, "ad/index", "",
                            8, 1));
                    // Closes the indicator without waiting for the ad list requested just above
                    // with code 8, which getAdImage handles separately; so each successful load
                    // also reloads the carousel.
                    loadDismiss();
                    break;
                // No detail data: hides the top, description, customer and button sections; the
                // fee section is left as it was.
                case "400":
                    loadDismiss();
                    toast("暂时没有数据");
                    include_order_top.setVisibility(View.GONE);
                    include_order_describe.setVisibility(View.GONE);
                    include_order_customer.setVisibility(View.GONE);
                    include_order_btn.setVisibility(View.GONE);
                    break;
                // A "network" status gets the slow-network toast and the same hiding as "400".
                case "network":
                    loadDismiss();
                    toast("网络加载慢，请检查网络");
                    include_order_top.setVisibility(View.GONE);
                    include_order_describe.setVisibility(View.GONE);
                    include_order_customer.setVisibility(View.GONE);
                    include_order_btn.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            // Any exception while parsing or binding ends here, is printed and closes the loading
            // indicator. A NumberFormatException from the budget parse is one example. The page
            // keeps whatever was already set.
            e.printStackTrace();
            loadDismiss();
        }
    }
    //获取广告图片
    private void getAdImage(String result) {
        // Builds the carousel from the ad reply: each ad's picture, link and id go into an ADInfo,
        // and views get one image per page. An empty reply is skipped, and with no ads the
        // container's visibility is not changed.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The whole reply is parsed again into AdImageBean only after the status check
                // passes.
                if (jsonObject.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    AdImageBean bean = gson.fromJson(result, AdImageBean.class);
                    adImgList = bean.getContent();
                    views = new ArrayList<>();
                    infos = new ArrayList<>();
                    if (adImgList != null && adImgList.size() > 0) {
                        for (int i = 0; i < adImgList.size(); i++) {
                            adInfo = new ADInfo();
                            adInfo.setUrl(adImgList.get(i).getPicture());//图片地址
                            adInfo.setContent(adImgList.get(i).getLink());//图片对应的内容，点击图片进行的跳转
                            adInfo.setId(adImgList.get(i).getId());//把id也传下去
                            infos.add(adInfo);
                        }
                        // 多张时首尾各补一张，用于循环轮播
                        if( infos.size() == 1){
                            // A single ad gets exactly one page and no extra pages.
                            views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
                        } else {
                            // 将最后一个ImageView添加进来
                            views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getUrl()));
                            // The pages are the last ad, then all ads in order, then the first ad:
                            // with ads A, B and C the views are C, A, B, C, A, five pages for
                            // three ads.
                            for (int i = 0; i < infos.size(); i++) {
                                views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
                            }
                            // 将第一个ImageView添加进来
                            views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
                        }
                        ll_cycle_viewpager.setVisibility(View.VISIBLE);
                        // One ad turns off cycling, automatic paging and the indicator; two or
                        // more turn cycling and automatic paging on, pass 5000 to setTime and
                        // center the indicator.
                        if( infos.size() == 1){
                            cycleViewPager.setCycle(false);
                            cycleViewPager.setWheel(false);
                            cycleViewPager.setIndicatorIsGone(true);
                        } else {
                            cycleViewPager.setCycle(true);
                            cycleViewPager.setWheel(true);
                            cycleViewPager.setTime(5000);
                            cycleViewPager.setIndicatorCenter();
                            cycleViewPager.setIndicatorIsGone(false);
                        }
                        // 设置数据
                        cycleViewPager.setData(views, infos, mAdCycleViewListener);
                    }
                } else if(!jsonObject.getString("status").equals("400")){
                    // A "400" status is ignored with no message; only "network" shows a toast, and
                    // other statuses do nothing.
                    if(jsonObject.getString("status").equals("network")){
                        toast("请检查网络");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //图片轮播监听广告的点击，点击图片进行跳转
    public CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            Uri uri;
            String content = info.getContent();
            try {
                if (content != null && !content.equals("")) {
                    if (content.startsWith("http")) {//启动浏览器
                        uri = Uri.parse(content);
                    } else {
                        uri = Uri.parse("http://" + content);
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //开通会员
    private View.OnClickListener vipClick = new View.OnClickListener() {
        // Opens the VIP detail screen with REQUESTCODE, then closes vipDialog.
        @Override
        public void onClick(View v) {
            startActivityForResult(new Intent(SendTaskDetailActivity.this, MyVipDetailActivity.class), REQUESTCODE);
            vipDialog.dismiss1();
        }
    };

    //取消任务
    private View.OnClickListener cancel = new View.OnClickListener() {
        // Confirmed task cancel: clears isCacelRefund so getcontent shows the cancel message,
        // posts work/cancel_work with code 1, and closes the confirmation dialog.
        @Override
        public void onClick(View v) {
            isCacelRefund = false;
            Client.getInstance().getService(new MyThreadNew(SendTaskDetailActivity.this, handler,
                    "work/cancel_work", "uid=" + uid + "&wid=" + wid, 1, 0));
            deleteDialog.tipsDialog.dismiss();
        }
    };

    //取消退款
    private View.OnClickListener refund = new View.OnClickListener() {
        // Confirmed refund cancel: sets isCacelRefund before sending, because the reply shares
        // code 1 with task cancel and getcontent picks its toast from this flag.
        @Override
        public void onClick(View v) {
            isCacelRefund = true;
            Client.getInstance().getService(new MyThreadNew(SendTaskDetailActivity.this, handler,
                    "work/cancel_refund", "id=" + uid + "&wid=" + wid, 1, 0));
            deleteDialog.tipsDialog.dismiss();
        }
    };

    //确认完成
    private View.OnClickListener checkup = new View.OnClickListener() {
        // Confirmed completion: posts work/check_task with code 3, which the handler passes to
        // getCheckUp.
        @Override
        public void onClick(View v) {
            Client.getInstance().getService(new MyThreadNew(SendTaskDetailActivity.this, handler,
                    "work/check_task", "uid=" + uid + "&wid=" + wid, 3, 0));
            deleteDialog.tipsDialog.dismiss();
        }
    };

    /**
     * Bottom buttons act on their current label, not on the status, so a label behaves the same on
     * any of the three buttons; a label with no case does nothing. The call buttons and the fee
     * notice act directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.taskdescribe_map: //导航
                // Navigation runs only when the described address is non-empty, and it receives
                // the combined address text shown on screen.
                if (!describe.getAddress().equals("")){
                    Navigation.navigation(SendTaskDetailActivity.this,mTaskdescribe_address.getText().toString());
                }
                break;
            case R.id.order_detail_buttonone:
                switch (mOrder_detail_buttonone.getText().toString()){
                    case "任务日志":
                        jump(SendTaskDetailActivity.this,TaskLogActivity.class,new String[]{"wid","uid"},new Object[]{wid,uid},null);
                        break;
                    case "申请退款":
                        // The amount is computed at tap time from the fee beans of the last
                        // successful load. type "1" opens a new refund request, and a missing
                        // title sends ptype "0". A RESULT_OK return for APPLYDRAWBACK reloads the
                        // page.
                        jump(SendTaskDetailActivity.this,ApplyDrawBack.class,new String[]{"wid","type","money","ptype"},new Object[]{wid,"1",applyDrawBackMoney(),topTitle==null?"0":topTitle.getPtype()},APPLYDRAWBACK);
                        break;
                    case "取消退款":
                        // Builds the confirmation dialog with the refund listener and keeps it in
                        // deleteDialog so that listener can dismiss it.
                        deleteDialog=new DeleteDialog(SendTaskDetailActivity.this,"是否确认取消退款？",refund);
                        break;
                    case "取消任务":
                        deleteDialog=new DeleteDialog(SendTaskDetailActivity.this,"是否确认取消任务？",cancel);
                        break;
                }
                break;
            case R.id.order_detail_buttontwo:
                switch (mOrder_detail_buttontwo.getText().toString()){
                    case "任务日志":
                        jump(SendTaskDetailActivity.this,TaskLogActivity.class,new String[]{"wid","uid"},new Object[]{wid,uid},null);
                        break;
                    case "申请退款":
                        jump(SendTaskDetailActivity.this,ApplyDrawBack.class,new String[]{"wid","type","money","ptype"},new Object[]{wid,"1",applyDrawBackMoney(),topTitle==null?"0":topTitle.getPtype()},APPLYDRAWBACK);
                        break;
                    case "取消退款":
                        deleteDialog=new DeleteDialog(SendTaskDetailActivity.this,"是否确认取消退款？",refund);
                        break;
                    case "取消任务":
                        deleteDialog=new DeleteDialog(SendTaskDetailActivity.this,"是否确认取消任务？",cancel);
                        break;
                }
                break;
            case R.id.order_detail_buttonthree:
                switch (mOrder_detail_buttonthree.getText().toString()){
                    case "评价":
                        // Passes the receiver's avatar, name and id with from "1", and expects
                        // COMMENT back; receiver must be non-null when this label is tapped.
                        jump(SendTaskDetailActivity.this, OrderCommentOldActivity.class, new String[]{"wid", "headimg","name", "from", "tid"}, new Object[]{wid, receiver.getHeadimg(), receiver.getName(), "1", receiver.getId()}, COMMENT);
                        break;
                    case "查看评价":
                        jump(SendTaskDetailActivity.this,LookComment.class,new String[]{"wid"},new Object[]{wid},null);
                        break;
                    case "立即支付":
                        // The status picks the bean: "5" pays data.getFee() marked "first", "6"
                        // pays data.getSecond_fee() marked "second", and any other status does
                        // nothing. topTitle supplies the rid.
                        if(taskStatus.equals("5")){
                            // Payment opens only when the server gave a non-empty pay_fee. Returning
                            // with RESULT_OK for PAY reloads the page.
                            if(data.getFee().getPay_fee()!=null&&!data.getFee().getPay_fee().equals("")){
                                jump(SendTaskDetailActivity.this, PayTaskFee.class, new String[]{"wid","rid","money", "payTimes"}, new Object[]{wid, topTitle.getRid(), data.getFee().getPay_fee(), "first"}, PAY);
                            }
                        }else if(taskStatus.equals("6")){
                            if(data.getSecond_fee().getPay_fee()!=null&&!data.getSecond_fee().getPay_fee().equals("")){
                                jump(SendTaskDetailActivity.this, PayTaskFee.class, new String[]{"wid","rid","money", "payTimes"}, new Object[]{wid,topTitle.getRid(), data.getSecond_fee().getPay_fee(), "second"}, PAY);
                            }
                        }
                        break;
                    case "申请退款":
                        jump(SendTaskDetailActivity.this,ApplyDrawBack.class,new String[]{"wid","type","money","ptype"},new Object[]{wid,"1",applyDrawBackMoney(),topTitle==null?"0":topTitle.getPtype()},APPLYDRAWBACK);
                        break;
                    case "修改退款申请":
                        if(tuiKuan!=null){
                            // type "2" edits the existing refund. drawbakMoney joins the refund's
                            // service and material money as "service,material", the same shape
                            // applyDrawBackMoney returns for the money extra. Nothing happens
                            // without a refund bean.
                            jump(SendTaskDetailActivity.this,ApplyDrawBack.class, new String[]{"wid","type","money","drawbakMoney","reason","remarks","ptype"},new Object[]{wid,"2",applyDrawBackMoney(),tuiKuan.getService_money()+","+tuiKuan.getMaterial_money(),tuiKuan.getReason(),tuiKuan.getRemarks(),topTitle==null?"0":topTitle.getPtype()},APPLYDRAWBACK);
                        }
                        break;
                    // Re-edit does not open an editor; it only shows a toast.
                    case "重新编辑":
                        Toast.makeText(SendTaskDetailActivity.this, "此任务不能重新编辑，请发布新任务", Toast.LENGTH_SHORT).show();
                        break;
                    case "任务日志":
                        jump(SendTaskDetailActivity.this,TaskLogActivity.class,new String[]{"wid","uid"},new Object[]{wid,uid},null);
                        break;
                    case "取消任务":
                        deleteDialog=new DeleteDialog(SendTaskDetailActivity.this,"是否确认取消任务？",cancel);
                        break;
                    case "确认完成":
                        // Confirm completion goes through a dialog whose button runs checkup.
                        deleteDialog=new DeleteDialog(SendTaskDetailActivity.this,"是否确认任务已经完成？",checkup);
                        break;
                }
                break;
            case R.id.platform_order_phone: //拨打电话
                // The call dialog gets the customer's mobile; with no customer the tap is ignored.
                // The second call button does the same with the receiver.
                if(customer!=null){
                    dialog(customer.getMobile(),SendTaskDetailActivity.this);
                }
                break;
            case R.id.platform_order_phone2: //拨打电话
                if (receiver != null) {
                    dialog(receiver.getMobile(), SendTaskDetailActivity.this);
                }
                break;
            case R.id.task_serverFee_notice:
                // Shows the service-fee explanation from a string resource in a Commond_Dialog.
                new Commond_Dialog(SendTaskDetailActivity.this,"服务费用",getResources().getString(R.string.serverce_explain),true);
                break;
        }
    }
    //申请退款总金额
    private String applyDrawBackMoney(){
        // Returns the refundable totals as "service,material" from the cached fee beans. The first
        // payment always counts; the second counts only when its is_pay is "1". Example: fee
        // "100", material "20.5", second fee "50" with empty material and is_pay "1" gives
        // "150,20.5"; with is_pay "0" it gives "100,20.5". BigDecimal keeps scale, so "100.00"
        // plus "50" gives "150.00".
        String money_fw="";
        String money_wl="";
        String firstfwmoney="";
        String firstwlmoney="";
        String secondfwmoney="";
        String secondwlmoney="";
        // firstFee must be non-null: otherwise both first-payment strings stay "" and new
        // BigDecimal("") throws NumberFormatException below.
        if(firstFee!=null){
            if(firstFee.getMaterial_fee()!=null&&!firstFee.getMaterial_fee().equals("")){
                BigDecimal b3=new BigDecimal(firstFee.getMaterial_fee());
                BigDecimal b4=new BigDecimal(firstFee.getFee());
                firstfwmoney=String.valueOf(b4);
                firstwlmoney=String.valueOf(b3);
            }else{
                firstfwmoney=firstFee.getFee();
                firstwlmoney="0";
            }
        }
        // is_pay "0" counts the second payment as zero and "1" counts it; any other is_pay leaves
        // both second strings "", which the BigDecimal constructor below rejects. No second_fee
        // bean counts as zero.
        if(secondFee!=null){
            //0不缴付,1缴付
            if(secondFee.getIs_pay().equals("0")){
                secondfwmoney="0";
                secondwlmoney="0";
            }else if(secondFee.getIs_pay().equals("1")){
                if(secondFee.getSecond_material_fee()!=null&&!secondFee.getSecond_material_fee().equals("")){
                    BigDecimal b5=new BigDecimal(secondFee.getSecond_material_fee());
                    BigDecimal b6=new BigDecimal(secondFee.getSecond_fee());
                    secondfwmoney=String.valueOf(b6);
                    secondwlmoney=String.valueOf(b5);
                }else{
                    secondfwmoney=secondFee.getSecond_fee();
                    secondwlmoney="0";
                }
            }
        }else{
            secondfwmoney="0";
            secondwlmoney="0";
        }
        //服务费用=定金服务费+追加服务费
        BigDecimal b1=new BigDecimal(firstfwmoney);
        BigDecimal b2=new BigDecimal(secondfwmoney);
        String money_fw1=String.valueOf(b1.add(b2));
        //物料费用=定金物料费+追加物料费
        BigDecimal b3=new BigDecimal(firstwlmoney);
        BigDecimal b4=new BigDecimal(secondwlmoney);
        String money_wl1=String.valueOf(b3.add(b4));
        money_fw=money_fw1;
        money_wl=money_wl1;
        return money_fw+","+money_wl;
    }
    /**
     * Handles the code-1 reply shared by task cancel and refund cancel. A leading U+FEFF is
     * removed so JSONObject can parse the text. "200" sets isChange and reloads the page, "400"
     * shows the server's msg, "network" shows the slow-network toast; an empty reply is ignored.
     */
    public void getcontent(String result) {
        if(!result.equals("")){
            if(result.startsWith("\ufeff")){//去掉开头的\ufeff字符
                result = result.substring(1);
            }
            try {
                JSONObject object=new JSONObject(result);
                if(object.getString("status").equals("200")){
                    isChange=true;
                    // The toast depends on which listener last set isCacelRefund, since both
                    // requests reply on the same code.
                    if(isCacelRefund){
                        toast("取消退款成功");
                    }else{
                        toast("任务被取消");
                    }
                    refresh();
                }else if(object.getString("status").equals("400")){
                    String reason=object.getString("msg");
                    toast(reason);
                }else if(object.getString("status").equals("network")){
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Handles the confirm-completion reply with the same parsing; on "200" it sets isChange, shows
     * the acceptance toast and reloads, so the page moves on to the comment stage.
     */
    public void getCheckUp(String result) {
        if(!result.equals("")){
            if(result.startsWith("\ufeff")){//去掉开头的\ufeff字符
                result = result.substring(1);
            }
            try {
                JSONObject object=new JSONObject(result);
                if(object.getString("status").equals("200")){
                    isChange=true;
                    toast("验收通过");
                    refresh();
                }else if(object.getString("status").equals("400")){
                    String reason=object.getString("msg");
                    toast(reason);
                }else if(object.getString("status").equals("network")){
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Stores the check_publish flags in Hawk as strings: is_vip under "is_vip" and has under
     * "is_coupon". optInt gives 0 for a missing or non-numeric field, so such a flag is stored as
     * "0". A missing content object stores nothing.
     */
    private void getCoupon(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    JSONObject object=jsonObject.optJSONObject("content");
                    if(object!=null){
                        int isCoupon=object.optInt("has");
                        Hawk.put("is_vip", String.valueOf(object.optInt("is_vip")));
                        Hawk.put("is_coupon", String.valueOf(isCoupon));//是否有优惠券
                    }
                } else if (jsonObject.getString("status").equals("400")) {
                    toast(jsonObject.getString("msg"));
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only RESULT_OK with a non-null data intent counts; a child that finishes with RESULT_OK but
     * no intent triggers nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null){
            if(resultCode == RESULT_OK){
                // After a refund, payment or comment screen returns, the buttons are disabled and
                // the reload is delayed by 3000 ms; getResult turns the buttons back on when that
                // reload's reply has status "200".
                switch (requestCode){
                    case APPLYDRAWBACK: //退款申请
                    case PAY:
                    case CALLBACKDETAIL:
                    case COMMENT:
                        orderChange=true;
                        mOrder_detail_buttonone.setClickable(false);
                        mOrder_detail_buttontwo.setClickable(false);
                        mOrder_detail_buttonthree.setClickable(false);
                        // Created on the main thread, so the delayed refresh() runs there and can
                        // update views.
                        Handler ha = new Handler();
                        ha.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refresh();
                            }
                        }, 3000);
                        break;
                    // ISSUE passes the update flag straight to the caller and closes this page
                    // instead of reloading it.
                    case ISSUE:  //关闭本页返回列表刷新状态
                        orderChange=true;
                        Intent intent = new Intent();
                        intent.putExtra("update1", "update");
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }

            }
        }
    }
}
