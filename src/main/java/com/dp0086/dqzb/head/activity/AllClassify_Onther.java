/*
 * Shows one task, picked by the "wid" intent extra, and lets a signed-in user apply to take it.
 * onCreate builds a Handler that sends each network reply to a parser by its what code: 0 detail,
 * 1 apply result, 2 and 3 bookmark add and remove, 4 service phone, 8 banner ads. getcontent fills
 * the fields (allOther, titleBean, customerBean, phoneNum, sharAddress) that the click handlers
 * read later, so most actions depend on a loaded detail. Applying goes through renZheng, which
 * checks the stored qualification state first. Login, the calculators and the apply screen report
 * back through onActivityResult, and several paths finish with an "other" extra so the caller can
 * refresh.
 */
package com.dp0086.dqzb.head.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.bean.AdImageBean;
import com.dp0086.dqzb.bean.ServerPhoneBean;
import com.dp0086.dqzb.head.adapter.CycleViewPager;
import com.dp0086.dqzb.head.model.ADInfo;
import com.dp0086.dqzb.head.model.AllClass_OtherInfo;
import com.dp0086.dqzb.head.util.ViewFactory;
import com.dp0086.dqzb.issue.activity.AfterSalesCalculatorActivity;
import com.dp0086.dqzb.issue.activity.OfferCalculatorActivity;
import com.dp0086.dqzb.issue.util.Tools;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.main.login.LoginActivity;
import com.dp0086.dqzb.my.activity.MyZiZhiResultActivity;
import com.dp0086.dqzb.my.activity.ShenQingRenZheng;
import com.dp0086.dqzb.my.adapter.ImageGridViewAdapter;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.util.CircleImageView;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.Navigation;
import com.dp0086.dqzb.util.ToolUtils;
import com.dp0086.dqzb.util.views.MyStarsView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the top bar, map, call, calculator and apply views. It is also
 * the TextWatcher on the amount field, which limits what can be typed and switches the apply
 * button's look.
 */
public class AllClassify_Onther extends CommentActivity implements View.OnClickListener, TextWatcher {
    private LinearLayout task_hall_top, task_hall_describe, task_hall_customer, ll_order_customer2, linear_ll, task_hall_btn, allclass_ll, task_hall_ll, task_all_ll;
    private ScrollView task_sv;
    private TextView task_titile, task_minute, task_city, task_content, task_money, task_text, task_province, task_time,
            platform_person_name, platform_person_phone, platform_person_name2, platform_person_phone2, allclass_liuyan_hint,
            taskdescribe_content, taskdescribe_time, taskdescribe_address;
    private GridView taskdescribe_image;
    private CircleImageView task_img, taskdescribe_person_image, platform_person_image2;
    private ImageView task_timing, taskdescribe_map, calculator_btn, order_topbar_share, order_topbar_collection;
    private LinearLayout right_image;
    private MyStarsView mystarsview;
    private EditText allclass_money, allclass_mess;
    private Button allclass_btn, platform_order_phone, platform_order_chat, platform_order_phone2, platform_order_chat2;
    private SharedPreferences sharedPreferences;
    private Handler handler;
    private String sharAddress;
    private AllClass_OtherInfo allOther;
    private AllClass_OtherInfo.ContentBean.CustomerBean customerBean;
    private AllClass_OtherInfo.ContentBean.ReceiverBean receiverBean;
    private AllClass_OtherInfo.ContentBean.TTitleBean titleBean;
    private AllClass_OtherInfo.ContentBean.DescribeBean describeBean;
    private List<AllClass_OtherInfo.ContentBean.DescribeBean.PicsBean> pics;
    //轮播图
    LinearLayout ll_cycle_viewpager;
    private CycleViewPager cycleViewPager;
    private ADInfo adInfo;
    private List<ImageView> views;
    private List<ADInfo> infos;
    private List<ImageItem> imagelist;
    private List<AdImageBean.ContentBean> adImgList;
    /**
     * Customer mobile copied from the detail reply. It stays "" until a detail with a customer
     * arrives, and while it is empty the call button only shows a toast instead of dialing.
     */
    private String phoneNum = "";
    /**
     * Set when a signed-in user taps the bookmark button. Leaving by back or the top bar then
     * returns RESULT_OK with the "other" extra, so the caller learns the bookmark state may have
     * changed.
     */
    private boolean isRefresh = false;
    /**
     * Bookmark flag from the detail reply. With 1 a tap sends cancel_collection (reply code 3),
     * and with any other value it sends add_collection (code 2). 0 shows the empty icon and 1 the
     * filled one.
     */
    private int is_other_collect;
    /**
     * Phonedialog is built by help_order with callphone as its confirm action, and getServiceNum
     * dismisses it in its status and parse-error branches.
     */
    private DeleteDialog dialog, Phonedialog;
    /**
     * decide holds the qualification dialog that renZheng builds last; each button listener below
     * closes it with dismiss1 after acting.
     */
    private Commond_Dialog decide, orderDialog;
    /**
     * Confirm action that opens the apply screen with the user id, the task id and titleBean's
     * ptype. It uses the same extras and request code 10023 as the qualified path in renZheng, so
     * onActivityResult treats both the same, and titleBean must already be loaded.
     */
    View.OnClickListener sure = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.tipsDialog.dismiss();
            Intent intent = new Intent(AllClassify_Onther.this, ApplyOrderTakingActivity.class);
            intent.putExtra("rid", sharedPreferences.getString("uid", ""));
            intent.putExtra("wid", getIntent().getStringExtra("wid"));
            intent.putExtra("ptype", titleBean.getPtype());
            startActivityForResult(intent, 10023);
        }
    };
    //通过资质
    private View.OnClickListener orderClick = new View.OnClickListener() {
        // Opens the qualification result screen, then closes orderDialog.
        @Override
        public void onClick(View view) {
            startActivity(new Intent(AllClassify_Onther.this, MyZiZhiResultActivity.class));
            orderDialog.dismiss1();
        }
    };
    //开始接单资质认证
    View.OnClickListener decide_order = new View.OnClickListener() {
        // Button for users with no certification type stored: opens the certification request
        // screen and closes the dialog.
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(AllClassify_Onther.this, ShenQingRenZheng.class);
            startActivity(intent);
            decide.dismiss1();
        }
    };
    //进入资质审核详情页面
    View.OnClickListener fail_order = new View.OnClickListener() {
        // Used as the first button of the failed, incomplete and not-yet-certified dialogs; it
        // opens the qualification result screen so the user can see or finish the details.
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(AllClassify_Onther.this, MyZiZhiResultActivity.class);
            startActivity(intent);
            decide.dismiss1();
        }
    };
    //联系客服
    View.OnClickListener help_order = new View.OnClickListener() {
        // Swaps the qualification dialog for a call-confirm dialog. Confirming runs callphone,
        // which only requests the service number (reply code 4); the call itself is made in
        // getServiceNum.
        @Override
        public void onClick(View view) {
            Phonedialog = new DeleteDialog(AllClassify_Onther.this, "确定拨打客服热线吗", callphone);
            decide.dismiss1();
        }
    };
    //下次再进
    View.OnClickListener wait_order = new View.OnClickListener() {
        // "Later" button: only closes the dialog and leaves the screen as it is.
        @Override
        public void onClick(View view) {
            decide.dismiss1();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_hall_detail);
        // uid and islogin come from this preference store. islogin equal to "login" is the
        // signed-in test used all through this class, and uid falls back to "0" or "" depending on
        // the call.
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        MyApplication.getInstance().addOrderActivity(this);
        // A no-argument Handler made here binds to the main looper, so every parser below runs on
        // the UI thread and can touch views directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A null obj is read as having no network, whatever the code. A non-null obj with
                // a code not listed falls through the switch and is ignored.
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            getcontent(msg.obj.toString());
                            break;
                        case 1:
                            judgeresult(msg.obj.toString());
                            break;
                        case 2:

                            collection(msg.obj.toString());

                            break;
                        case 3:

                            cancelCollection(msg.obj.toString());

                            break;
                        case 4:
                            getServiceNum(msg.obj.toString());
                            break;
                        case 8:
                            getAdImage(msg.obj.toString());
                            break;
                    }
                } else {
                    toast("请检查网络");
                }

            }
        };
        // Views are bound before the detail request goes out, because the reply writes straight
        // into them.
        initview();
        initdate();
    }

    public void initview() {
        ll_cycle_viewpager = (LinearLayout) findViewById(R.id.ll_cycle_viewpager);
        // The carousel is a fragment declared in the layout, so it is looked up through the
        // support fragment manager, not findViewById.
        cycleViewPager = (CycleViewPager) getSupportFragmentManager()
                .findFragmentById(R.id.cycle_viewpager);
        setStatusColor(getResources().getColor(R.color.bluecolor));
        task_sv = (ScrollView) findViewById(R.id.task_sv);
        task_all_ll = (LinearLayout) findViewById(R.id.task_all_ll);
        right_image = (LinearLayout) findViewById(R.id.right_image);
        // Shows the top bar's right-hand area, which holds the share and bookmark icons.
        right_image.setVisibility(View.VISIBLE);
        task_hall_top = (LinearLayout) findViewById(R.id.task_hall_top);
        task_img = (CircleImageView) task_hall_top.findViewById(R.id.task_img);
        task_titile = (TextView) task_hall_top.findViewById(R.id.task_titile);
        task_minute = (TextView) task_hall_top.findViewById(R.id.task_minute);
        task_city = (TextView) task_hall_top.findViewById(R.id.task_city);
        task_content = (TextView) task_hall_top.findViewById(R.id.task_content);
        task_money = (TextView) task_hall_top.findViewById(R.id.task_money);
        task_province = (TextView) task_hall_top.findViewById(R.id.task_province);
        task_text = (TextView) task_hall_top.findViewById(R.id.task_text);
        task_time = (TextView) task_hall_top.findViewById(R.id.task_time);
        task_timing = (ImageView) task_hall_top.findViewById(R.id.task_timing);
        task_hall_describe = (LinearLayout) findViewById(R.id.task_hall_describe);
        taskdescribe_content = (TextView) task_hall_describe.findViewById(R.id.taskdescribe_content);
        taskdescribe_image = (GridView) task_hall_describe.findViewById(R.id.taskdescribe_image);
        taskdescribe_time = (TextView) task_hall_describe.findViewById(R.id.taskdescribe_time);
        taskdescribe_address = (TextView) task_hall_describe.findViewById(R.id.taskdescribe_address);
        taskdescribe_map = (ImageView) task_hall_describe.findViewById(R.id.taskdescribe_map);
        task_hall_customer = (LinearLayout) findViewById(R.id.task_hall_customer);
        taskdescribe_person_image = (CircleImageView) task_hall_customer.findViewById(R.id.taskdescribe_person_image);
        platform_person_name = (TextView) task_hall_customer.findViewById(R.id.platform_person_name);
        platform_person_phone = (TextView) task_hall_customer.findViewById(R.id.platform_person_phone);
        platform_order_phone = (Button) task_hall_customer.findViewById(R.id.platform_order_phone);
        platform_order_chat = (Button) task_hall_customer.findViewById(R.id.platform_order_chat);
        task_hall_btn = (LinearLayout) findViewById(R.id.task_hall_btn);
        allclass_ll = (LinearLayout) findViewById(R.id.allclass_ll);
        calculator_btn = (ImageView) task_hall_btn.findViewById(R.id.calculator_btn);
        allclass_money = (EditText) task_hall_btn.findViewById(R.id.allclass_money);
        allclass_mess = (EditText) task_hall_btn.findViewById(R.id.allclass_mess);
        calculator_btn.setOnClickListener(this);
        //接单者信息
        ll_order_customer2 = (LinearLayout) task_hall_customer.findViewById(R.id.ll_order_customer2);
        platform_person_image2 = (CircleImageView) task_hall_customer.findViewById(R.id.platform_person_image2);
        platform_person_name2 = (TextView) task_hall_customer.findViewById(R.id.platform_person_name2);
        platform_person_phone2 = (TextView) task_hall_customer.findViewById(R.id.platform_person_phone2);
        mystarsview = (MyStarsView) task_hall_customer.findViewById(R.id.mystarsview);
        linear_ll = (LinearLayout) task_hall_customer.findViewById(R.id.linear_ll);
        platform_order_phone2 = (Button) task_hall_customer.findViewById(R.id.platform_order_phone2);
        platform_order_chat2 = (Button) task_hall_customer.findViewById(R.id.platform_order_chat2);
        // Mirrors the message length into allclass_liuyan_hint: typing "abc" shows 3, and clearing
        // the field shows 0. The hint view is bound a few lines later, which is fine because edits
        // only happen after initview returns.
        allclass_mess.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (allclass_mess.getText().toString().equals("")) {
                    allclass_liuyan_hint.setText("0");
                } else {
                    allclass_liuyan_hint.setText(String.valueOf(allclass_mess.getText().toString().length()));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        allclass_btn = (Button) findViewById(R.id.allclass_btn);
        task_hall_ll = (LinearLayout) task_hall_btn.findViewById(R.id.task_hall_ll);
        allclass_liuyan_hint = (TextView) task_hall_btn.findViewById(R.id.allclass_liuyan_hint);
        //分享收藏
        order_topbar_share = (ImageView) findViewById(R.id.order_topbar_share);
        order_topbar_collection = (ImageView) findViewById(R.id.order_topbar_collection);
        // The bookmark icon starts hidden, and none of the code here makes it visible again, even
        // though getcontent still sets its background.
        order_topbar_collection.setVisibility(View.GONE);
        order_topbar_share.setOnClickListener(this);
        platform_order_phone.setOnClickListener(this);
        platform_order_chat.setOnClickListener(this);
        taskdescribe_map.setOnClickListener(this);
        order_topbar_collection.setOnClickListener(this);
        allclass_btn.setOnClickListener(this);
        // The activity itself is the amount watcher; see onTextChanged for input limiting and
        // button styling.
        allclass_money.addTextChangedListener(this);
        allclass_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // When the field loses focus, a non-empty amount is checked with
                // Tools.ReceiveTask, for signed-in users only. A failing value shows a toast
                // giving the range 0.01 to 10 million yuan but is not cleared.
                if (!hasFocus && !allclass_money.getText().toString().equals("")) {
                    if (sharedPreferences.getString("islogin", "").equals("login")) {
                        if (!Tools.ReceiveTask(allclass_money.getText().toString())) {
                            toast("请输入金额0.01-1000万元");
                        }
                    }
                }
            }
        });
    }


    /**
     * 获取数据
     */
    public void initdate() {
        // Also wires the top bar back button.
        setTitle("任务详情");
        // Requests the task detail with the stored uid (or "0") and the wid extra; the reply
        // arrives as code 0 in getcontent. The progress indicator shown here is closed by
        // loadDismiss in getcontent's branches.
        Client.getInstance().getService(new MyThreadNew(this, handler, "work/t_work_detail", "uid=" + sharedPreferences.getString("uid", "0")
                + "&wid=" + getIntent().getStringExtra("wid"), 0, 0));
        loadProgress();
    }

    @Override
    public void setTitle(String title) {
        // The top bar back button repeats onBackPressed: a signed-in user who tapped bookmark gets
        // RESULT_OK with "other" before the screen finishes.
        findViewById(R.id.conversation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPreferences.getString("islogin", "").equals("login")) {
                    if (isRefresh) {
                        Intent intent = new Intent();
                        intent.putExtra("other", "other");
                        setResult(RESULT_OK, intent);
                    }
                }
                finish();
            }
        });
        ((TextView) findViewById(R.id.conversation_title)).setText(title);
    }


    @Override
    public void onBackPressed() {
        // The result is set only when signed in and isRefresh is true; otherwise the caller gets
        // whatever result was set before, if any.
        if (sharedPreferences.getString("islogin", "").equals("login")) {
            if (isRefresh) {
                Intent intent = new Intent();
                intent.putExtra("other", "other");
                setResult(RESULT_OK, intent);
            }
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Several cases below check allOther first, because the detail reply may not have arrived
        // when the user taps.
        switch (view.getId()) {
            case R.id.calculator_btn:
                //计算器
                if (sharedPreferences.getString("islogin", "").equals("login")) {
                    // The calculator depends on the customer's wtname. A quote task opens
                    // OfferCalculatorActivity (request 2221), and an after-sales task opens
                    // AfterSalesCalculatorActivity with flagTask=receiveCalculator (request 2222).
                    // Any other name does nothing. The chosen price comes back in
                    // onActivityResult.
                    if (allOther.getData().getCustomer() == null) {
                        break;
                    }
                    if("报价任务".equals(allOther.getData().getCustomer().getWtname())){
                    jump(this, OfferCalculatorActivity.class, null, null, 2221);
                }else if("售后任务".equals(allOther.getData().getCustomer().getWtname())){
                        jump(this, AfterSalesCalculatorActivity.class, new String[]{"flagTask"}, new Object[]{"receiveCalculator"}, 2222);
                    }
                } else {
                    //去登录
                    jump(this, LoginActivity.class, null, null, null);
                }
                break;
            case R.id.allclass_btn:
                //申请接单
                if (sharedPreferences.getString("islogin", "").equals("login")) {
                    // Signed-in users go through the qualification check, not straight to the
                    // apply screen.
                    renZheng();
                } else {
                    // Login is opened with flag extra and request code 1; a RESULT_OK reply with
                    // data finishes this screen with the "other" result.
                    jump(this, LoginActivity.class, new String[]{"flag"}, new Object[]{"flag"}, 1);
                }
                break;
            case R.id.taskdescribe_map:
                //导航
                if (allOther == null) {
                    toast("网络加载慢，请检查网络");
                    break;
                }
                // Uses the address text as displayed. An empty address does nothing. The value
                // "不限" (unrestricted) hides the map button, and any other address starts
                // navigation.
                if (!taskdescribe_address.getText().toString().equals("")) {
                    if (taskdescribe_address.getText().toString().equals("不限")) {
                        taskdescribe_map.setVisibility(View.GONE);
                    } else {
                        taskdescribe_map.setVisibility(View.VISIBLE);
                        Navigation.navigation(this, taskdescribe_address.getText().toString());
                    }
                }
                break;
            case R.id.order_topbar_share:
                //分享
                if (allOther == null) {
                    toast("网络加载慢，请检查网络");
                    break;
                }
                // Share link is sharAddress, the task's share_url stored by getcontent.
                Sharing("", "中国电行业领先的众包（交易）服务平台", "电圈众包App", sharAddress,
                        "http://download.appvendor.example/logo/images/white.png", this);
                break;
            case R.id.order_topbar_collection:
                //收藏
                if (allOther == null) {
                    toast("网络加载慢，请检查网络");
                    break;
                }
                if (sharedPreferences.getString("islogin", "").equals("login")) {

                    // isRefresh is set before the request is sent, so leaving later reports a
                    // change even if the server rejects it.
                    isRefresh = true;
                    // The current flag picks the endpoint. Both reply handlers reload the detail
                    // on success, and the reload refreshes is_other_collect and the icon.
                    if (is_other_collect == 1) {
                        Client.getInstance().getService(new MyThreadNew(this, handler, "cancel_collection", "id=" + sharedPreferences.getString("uid", "")
                                + "&wid=" + getIntent().getStringExtra("wid"), 3, 0));
                        loadProgress();
                    } else {
                        Client.getInstance().getService(new MyThreadNew(this, handler, "add_collection", "id=" + sharedPreferences.getString("uid", "")
                                + "&wid=" + getIntent().getStringExtra("wid"), 2, 0));
                        loadProgress();
                    }
                } else {
                    jump(this, LoginActivity.class, new String[]{"flag"}, new Object[]{"flag"}, 1);
                }
                break;
            case R.id.platform_order_phone:
                //订单拨打电话
                if (allOther == null) {
                    toast("网络加载慢，请检查网络");
                    break;
                }
                if (sharedPreferences.getString("islogin", "").equals("login")) {
                    // phoneNum only decides whether a call is allowed. The number passed to dialog
                    // comes from customerBean, which getcontent sets together with phoneNum.
                    if (phoneNum.equals("")) {
                        Toast.makeText(this, "暂时无法联系", Toast.LENGTH_SHORT).show();
                    } else {
                        dialog(customerBean.getMobile(), this);
                    }
                } else {
                    jump(this, LoginActivity.class, new String[]{"flag"}, new Object[]{"flag"}, 1);
                }
                break;
        }
    }

    /**
     * 需要资质认证判断
     */
    private void renZheng() {
        // Both values are read from Hawk storage, defaulting to "". Only type "1" or "2" reaches
        // the status checks; any other type gets the start-certification dialog that leads to the
        // certification request screen.
        String type = Hawk.get("PersionOrEnterprise", "");
        String allStatus = Hawk.get("AuthenticatingState", "");
        if (type.equals("1") || type.equals("2")) {
            // Status "22" is the only value that opens the apply screen. "21"/"11" get the
            // under-review dialog (later, call support), "24"/"14" the failed dialog (details,
            // support, later), "12" the incomplete dialog, and anything else the not-yet-certified
            // dialog.
            if (allStatus.equals("22")) {
                Intent intent = new Intent(this, ApplyOrderTakingActivity.class);
                intent.putExtra("rid", sharedPreferences.getString("uid", ""));
                intent.putExtra("wid", getIntent().getStringExtra("wid"));
                intent.putExtra("ptype", titleBean.getPtype());
                // Needs titleBean from a loaded detail; the apply screen's result returns under
                // 10023, and onActivityResult then finishes this screen.
                startActivityForResult(intent, 10023);
            } else if (allStatus.equals("21") || allStatus.equals("11")) {
                //弹框提示审核中，求助客服
                decide = new Commond_Dialog(this, "您申请的认证正在审核中，暂时无法进行接单哦", "in_certification", wait_order, help_order, null);
            } else if (allStatus.equals("24") || allStatus.equals("14")) {
                //弹框提示，审核没有通过，客服
                decide = new Commond_Dialog(this, "您申请的认证没有通过审核，暂时无法进行接单哦", "failure_certification", fail_order, help_order, wait_order);
            } else if (allStatus.equals("12")) {
                //弹框提示，接单资质不完善
                decide = new Commond_Dialog(this, "您的认证信息不完善，暂时无法进行接单哦", "improved_certification", fail_order, wait_order, null);
            } else {
                //弹框提示，需要接单资格认证
                decide = new Commond_Dialog(this, "您还没有进行接单认证，只有通过接单认证才可以进行接单哦", "start_certification", fail_order, wait_order, null);
            }

        } else {
            //需要资质认证判断
            decide = new Commond_Dialog(this, "您还没有进行认证，只有通过接单认证才可以进行接单哦", "start_certification", decide_order, wait_order, null);
        }
    }

    /**
     * 申请抢单
     */
    public void pay() {
        // LinkedHashMap keeps the parameters in insertion order: rid, wid, fee, leaveword. Fee and
        // message are trimmed, and the reply comes back as code 1 to judgeresult.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("rid", sharedPreferences.getString("uid", ""));
        params.put("wid", getIntent().getStringExtra("wid"));
        params.put("fee", allclass_money.getText().toString().trim());
        params.put("leaveword", allclass_mess.getText().toString().trim());
        Client.getInstance().getService(new MyThreadNew(this, handler, "work/receive_work", params, 1, 1));
        loadProgress();
    }

    private void getServiceNum(String s) {
        if (!s.equals("")) {
            // A leading U+FEFF byte order mark would make JSONObject reject the text, so it is
            // stripped before parsing.
            if (s.startsWith("\uFEFF")) {
                s = s.substring(1);
            }
            try {

                JSONObject obj = new JSONObject(s);
                // Status 200 with a non-empty platform_phone passes the number to Tools.testCall
                // and closes the dialog; 200 without a number leaves the dialog open. 400 and
                // network show a toast and close it, and any other status does nothing.
                if (obj.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    ServerPhoneBean serverPhoneBean = gson.fromJson(s, ServerPhoneBean.class);
                    if (serverPhoneBean.getData().getPlatform_phone() != null && !serverPhoneBean.getData().getPlatform_phone().equals("")) {
                        Tools.testCall(this, serverPhoneBean.getData().getPlatform_phone());
                        Phonedialog.tipsDialog.dismiss();
                    }
                } else {
                    if (obj.getString("status").equals("400")) {
                        Toast.makeText(this, "获取客服电话失败,请稍后重试", Toast.LENGTH_SHORT).show();
                        Phonedialog.tipsDialog.dismiss();
                    } else {
                        if (obj.getString("status").equals("network")) {
                            Toast.makeText(this, "网络没有连接，请检查网络", Toast.LENGTH_SHORT).show();
                            Phonedialog.tipsDialog.dismiss();
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure also closes the confirm dialog, so the user is not left waiting
                // on it.
                Phonedialog.tipsDialog.dismiss();
            }
        }
    }


    /**
     * 打电话确定
     */
    View.OnClickListener callphone = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Client.getInstance().getService(new MyThreadNew(AllClassify_Onther.this, handler, "base/get_service_phone", "", 4, 0));
        }
    };

    /**
     * 判断是否满足接单资格
     *
     * @param s
     */
    public void judgeresult(String s) {
        if (!s.equals("")) {
            if (s.startsWith("\uFEFF")) {
                s = s.substring(1);
            }
            try {
                // Line breaks are removed as well as the BOM before parsing the apply reply.
                JSONObject obj = new JSONObject(s.replace("\n", "").replace("\r", ""));
                String msg = obj.getString("msg");

                // The progress indicator is closed before the status is read, so it closes on
                // every parsed reply; a JSONException from getString("msg") skips this.
                loadDismiss();
                // On success, shows a toast, returns RESULT_OK with "other" and finishes, so the
                // caller can reload its task list.
                if (obj.getString("status").equals("200")) {
                    showToast(this, "申请接单成功!", R.drawable.register_success);
                    Intent intent = new Intent();
                    intent.putExtra("other", "other");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (obj.getString("status").equals("400")) {
                        // Only this exact server message for an uncertified task type gets the
                        // explanatory dialog; any other 400 message is shown as a plain toast.
                        if (obj.getString("msg").equals("该任务类型未认证，请选择已认证的任务类型")) {
                            new Commond_Dialog(this, "", "您没有认证该任务类型的接单资格，如有疑问请咨询电圈众包官方客服", true);
                        } else {
                            toast(msg);
                        }
                    } else {
                        /** 网络没有连接，请检查网络 */
                        if (obj.getString("status").equals("network")) {
                            toast(msg);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取任务详情信息
     *
     * @param result
     */
    private void getcontent(String result) {
        // The raw reply is logged in full, before parsing.
        Log.i("getcontent", "getcontent: " + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The raw JSON status is checked first; the Gson bean's own status then picks the
            // fill, empty or no-network branch.
            if (jsonObject.getString("status").equals("200")) {
                //成功
                Gson gson = new Gson();
                allOther = gson.fromJson(result, AllClass_OtherInfo.class);
                if (allOther.getStatus().equals("200")) {
                    task_all_ll.setVisibility(View.VISIBLE);
                    titleBean = allOther.getData().getT_title();
                    describeBean = allOther.getData().getDescribe();
                    is_other_collect = allOther.getData().getIs_collection();
                    receiverBean = allOther.getData().getReceiver();
                    // Status 1 shows the time left from last_time as days and hours, so day 2 and
                    // hour 5 read "2天5小时", and shows the apply bar. Statuses 2 and 3 hide the
                    // apply bar and show in-progress or finished labels; other values change none
                    // of these views.
                    switch (titleBean.getStatus()) {
                        case 1:
                            linear_ll.setVisibility(View.GONE);
                            ll_order_customer2.setVisibility(View.GONE);
                            platform_order_phone2.setVisibility(View.GONE);
                            platform_order_chat2.setVisibility(View.GONE);
                            task_time.setVisibility(View.VISIBLE);
                            task_text.setText("距截止还有");
                            task_time.setText(titleBean.getLast_time().getDay() + "天" + titleBean.getLast_time().getHour() + "小时");
                            allclass_ll.setVisibility(View.VISIBLE);
                            task_hall_ll.setVisibility(View.VISIBLE);
                            task_timing.setBackgroundResource(R.drawable.wait_time);
                            task_text.setTextColor(Color.parseColor("#ffffffff"));
                            task_time.setTextColor(Color.parseColor("#ffffffff"));
                            //设置margin，给底部按钮栏留出空间
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // A 55dp bottom margin keeps the scroll content clear of the apply
                            // bar; Tools.dip2px turns dp into pixels for this screen's density.
                            lp.setMargins(0, 0, 0, Tools.dip2px(this, 55));
                            task_sv.setLayoutParams(lp);
                            break;
                        case 2:
                            task_time.setVisibility(View.GONE);
                            task_text.setText("进行中");
                            allclass_ll.setVisibility(View.GONE);
                            task_hall_ll.setVisibility(View.GONE);
                            task_timing.setBackgroundResource(R.drawable.wait_center);
                            task_text.setTextColor(Color.parseColor("#ffffffff"));
                            break;
                        case 3:
                            task_time.setVisibility(View.GONE);
                            task_text.setText("已完成");
                            allclass_ll.setVisibility(View.GONE);
                            task_hall_ll.setVisibility(View.GONE);
                            task_timing.setBackgroundResource(R.drawable.wait_finish);
                            task_text.setTextColor(Color.parseColor("#808080"));
                            break;
                    }
                    //显示接单者信息
                    if (receiverBean != null) {
                        ll_order_customer2.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(Tools.dip2px(this, 5), Tools.dip2px(this, 7), Tools.dip2px(this, 5), Tools.dip2px(this, 10));
                        ll_order_customer2.setLayoutParams(lp);
                        ImageLoader.getInstance().displayImage(receiverBean.getHeadimg(), platform_person_image2);
                        linear_ll.setVisibility(View.GONE);
                        platform_order_phone2.setVisibility(View.GONE);
                        platform_order_chat2.setVisibility(View.GONE);
                        //用户名
                        platform_person_name2.setText(receiverBean.getName());
                        //电话号码
                        platform_person_phone2.setText(receiverBean.getMobile());
                        //服务星级
                        mystarsview.setVisibility(View.VISIBLE);
                        mystarsview.setStarNum(receiverBean.getAssess());
                    } else {
                        linear_ll.setVisibility(View.GONE);
                        ll_order_customer2.setVisibility(View.GONE);
                    }

                    ImageLoader.getInstance().displayImage(titleBean.getHeadimg(), task_img);
                    task_titile.setText(titleBean.getName());
                    task_minute.setText(titleBean.getCreate_time());
                    task_city.setText(titleBean.getAuth_city());
                    task_content.setText(titleBean.getTitle());
                    // A range is shown only when min_budget is above zero and below budget. Min
                    // 100 with budget 500 gives "¥ 100-500", while min 0, or min 500 with budget
                    // 500, gives "¥ 500". A value that isn't a number throws and ends in the catch
                    // below.
                    if (Double.parseDouble(titleBean.getMin_budget()) > 0 && Double.parseDouble(titleBean.getMin_budget()) < Double.parseDouble(titleBean.getBudget())) {

                        task_money.setText("¥ " + titleBean.getMin_budget() + "-" + titleBean.getBudget());
                    } else {

                        task_money.setText("¥ " + titleBean.getBudget());
                    }
                    Log.i("getcontent", "getcontent: " + titleBean.getBudget());
                    task_province.setText("任务地区：" + titleBean.getProvince() + " " + titleBean.getCity());
                    //任务描述
                    taskdescribe_content.setText(describeBean.getContent());
                    taskdescribe_time.setText(describeBean.getFinish_time());
                    // Same "不限" rule as the map click: an unrestricted province hides the
                    // navigation button.
                    if (describeBean.getProvince().equals("不限")) {
                        taskdescribe_map.setVisibility(View.GONE);
                    } else {
                        taskdescribe_map.setVisibility(View.VISIBLE);
                    }
                    taskdescribe_address.setText(describeBean.getProvince() + describeBean.getCity() + describeBean.getCounty()
                            + describeBean.getAddress());
                    // Each picture becomes an ImageItem of type "network" for the grid adapter; an
                    // empty list hides the grid.
                    pics = describeBean.getPics();
                    if (pics.size() != 0) {
                        taskdescribe_image.setVisibility(View.VISIBLE);
                        imagelist = new ArrayList<ImageItem>();
                        for (int j = 0; j < pics.size(); j++) {
                            ImageItem imageItem = new ImageItem();
                            imageItem.sourcePath = pics.get(j).getPic();
                            imageItem.type = "network";
                            imagelist.add(imageItem);
                        }
                        ImageGridViewAdapter adapter = new ImageGridViewAdapter(this, imagelist);
                        taskdescribe_image.setAdapter(adapter);
                        Pointpic(this, taskdescribe_image, imagelist);
                    } else {
                        taskdescribe_image.setVisibility(View.GONE);
                    }
                    // Without a customer, the customer fields keep earlier values and phoneNum
                    // stays as it was, so the call button keeps its previous behaviour.
                    if (allOther.getData().getCustomer() != null) {
                        customerBean = allOther.getData().getCustomer();
                        ImageLoader.getInstance().displayImage(customerBean.getHeadimg(), taskdescribe_person_image);
                        platform_person_name.setText(customerBean.getName());
                        platform_person_phone.setText(customerBean.getMobile());
                        phoneNum = customerBean.getMobile();
                    }
                    sharAddress = titleBean.getShare_url();
                    // The icon follows the flag only for 0 and 1; any other value leaves the
                    // current background.
                    if (is_other_collect == 0) {
                        order_topbar_collection.setBackgroundResource(R.drawable.collect);
                    } else {
                        if (is_other_collect == 1) {
                            //已收藏
                            order_topbar_collection.setBackgroundResource(R.drawable.collected);
                        }
                    }
                     /*首页广告图*/
                    Client.getInstance().getService(new MyThreadNew(this, handler, "ad/index", "", 8, 1));
                    // The banner request above is sent after every successful detail load,
                    // including reloads after a bookmark change, and its reply (code 8) rebuilds
                    // the carousel.
                    loadDismiss();
                } else if (allOther.getStatus().equals("400")) {
                    task_all_ll.setVisibility(View.GONE);
                    toast("暂时没有数据");
                    //加载失败
                    loadDismiss();
                } else if (allOther.getStatus().equals("network")) {
                    task_all_ll.setVisibility(View.GONE);
                    //失败
                    Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                    //加载失败
                    loadDismiss();
                }
            } else {
                if (jsonObject.getString("status").equals("400")) {
                    task_all_ll.setVisibility(View.GONE);
                    //加载失败
                    loadDismiss();
                } else {
                    if (jsonObject.getString("status").equals("network")) {
                        task_all_ll.setVisibility(View.GONE);
                        //加载失败
                        loadDismiss();
                    }
                }
            }

        } catch (Exception e) {
            // Any failure while filling (a missing field, a null list, a number that won't parse)
            // lands here and only closes the progress indicator, leaving views partly filled.
            e.printStackTrace();
            //加载失败
            loadDismiss();
        }
    }


    /**
     * 广告图
     *
     * @param result
     */
    private void getAdImage(String result) {
        AdImageBean adImageBean;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    //成功
                    Gson gson = new Gson();
                    adImageBean = gson.fromJson(result, AdImageBean.class);
                    // infos holds one ADInfo per ad (picture, link, id). views holds the
                    // ImageViews the pager shows, which can be more than the ads.
                    adImgList = adImageBean.getContent();
                    views = new ArrayList<ImageView>();
                    infos = new ArrayList<ADInfo>();
                    // A null or empty ad list leaves the carousel untouched, because it is made
                    // visible only inside this branch.
                    if (adImgList != null && adImgList.size() > 0) {
                        for (int i = 0; i < adImgList.size(); i++) {
                            adInfo = new ADInfo();
                            adInfo.setUrl(adImgList.get(i).getPicture());
                            adInfo.setContent(adImgList.get(i).getLink());
                            adInfo.setId(adImgList.get(i).getId());
                            infos.add(adInfo);
                        }
                        // With more than one ad the views are padded for wrap-around: the last
                        // image first, then all in order, then the first. Ads A, B, C give views
                        // C, A, B, C, A while infos stays A, B, C. A single ad gets one view.
                        if (infos.size() == 1) {
                            views.add(ViewFactory.getImageView(this,
                                    infos.get(0).getUrl()));
                        } else {
                            // 将最后一个ImageView添加进来
                            views.add(ViewFactory.getImageView(this,
                                    infos.get(infos.size() - 1).getUrl()));

                            for (int i = 0; i < infos.size(); i++) {
                                views.add(ViewFactory.getImageView(this,
                                        infos.get(i).getUrl()));
                            }
                            // 将第一个ImageView添加进来
                            views.add(ViewFactory.getImageView(this,
                                    infos.get(0).getUrl()));
                        }
                        ll_cycle_viewpager.setVisibility(View.VISIBLE);
                        if (infos.size() == 1) {
                            // A single ad turns off cycling, auto-scroll and the dot indicator,
                            // since there is nothing to move to.
                            cycleViewPager.setCycle(false);
                            cycleViewPager.setWheel(false);
                            cycleViewPager.setIndicatorIsGone(true);
                        } else {
                            // 在加载数据前设置是否循环
                            cycleViewPager.setCycle(true);
                            // 设置轮播
                            cycleViewPager.setWheel(true);
                            // 设置轮播时间
                            cycleViewPager.setTime(5000);
                            // 设置圆点指示图标组居中显示，默认靠右
                            cycleViewPager.setIndicatorCenter();
                            cycleViewPager.setIndicatorIsGone(false);
                        }
                        // The listener handles taps on the ads; cycle and wheel flags must be set
                        // before setData, as the comment above notes.
                        cycleViewPager.setData(views, infos, mAdCycleViewListener);
                    }
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("请检查网络");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            String url = info.getContent();
            try {
                if (url != null && !url.equals("")) {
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
     * Handles the add-bookmark reply (code 2). On success it reloads the detail so
     * is_other_collect and the icon update; loadDismiss runs first, so that reload has no progress
     * indicator.
     */
    private void collection(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            loadDismiss();
            if (jsonObject.getString("status").equals("200")) {
                Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
                Client.getInstance().getService(new MyThreadNew(this, handler, "work/t_work_detail", "uid=" + sharedPreferences.getString("uid", "0")
                        + "&wid=" + getIntent().getStringExtra("wid"), 0, 0));
            } else {
                if (jsonObject.getString("status").equals("400")) {
                    Toast.makeText(this, "暂无内容", Toast.LENGTH_SHORT).show();
                } else {
                    if (jsonObject.getString("status").equals("network")) {
                        Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the remove-bookmark reply (code 3), in the same way as collection: a successful
     * remove reloads the detail to refresh the flag and icon.
     */
    private void cancelCollection(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            loadDismiss();
            if (jsonObject.getString("status").equals("200")) {
                Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                Client.getInstance().getService(new MyThreadNew(this, handler, "work/t_work_detail", "uid=" + sharedPreferences.getString("uid", "0")
                        + "&wid=" + getIntent().getStringExtra("wid"), 0, 0));
            } else {
                if (jsonObject.getString("status").equals("400")) {
                    Toast.makeText(this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                } else {
                    if (jsonObject.getString("status").equals("network")) {
                        Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // ToolUtils.limitEditText limits the typed amount first. The button then looks disabled
        // when the field is empty and active otherwise; this only changes its look, and clicks are
        // still handled.
        ToolUtils.limitEditText(s, allclass_money);
        if (allclass_money.getText().toString().equals("")) {
            allclass_btn.setBackgroundResource(R.drawable.login_btn_unbg);
            allclass_btn.setTextColor(getResources().getColor(R.color.button_gray_text));
        } else {
            allclass_btn.setBackgroundResource(R.drawable.login_btn_bg);
            allclass_btn.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Only passes share errors on to the base class.
        super.onError(platform, i, throwable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, whatever the request code.
        if (data != null) {
            // Login (request 1) succeeded: finish with "other" so the caller reloads, instead of
            // staying on this screen.
            if (requestCode == 1 && resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("other", "other");
                setResult(RESULT_OK, intent);
                finish();
            } else if (requestCode == 2222 && resultCode == RESULT_OK) {
                String offerMoney = data.getStringExtra("AfterMoney");
                // The after-sales calculator returns its price as AfterMoney, and setting it runs
                // the amount watcher, which restyles the apply button.
                allclass_money.setText(offerMoney);
            } else if (requestCode == 2221 && resultCode == RESULT_OK) {
                // The quote calculator returns its price as offerMoney, which fills the amount
                // field the same way.
                String offerMoney = data.getStringExtra("offerMoney");
                allclass_money.setText(offerMoney);
            } else if (requestCode == 10023) {
                // Any return from the apply screen that carries data finishes this screen with
                // "other", whatever the result code.
                Intent intent = new Intent();
                intent.putExtra("other", "other");
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
