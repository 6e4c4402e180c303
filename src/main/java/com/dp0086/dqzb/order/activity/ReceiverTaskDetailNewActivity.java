/*
 * Shows one task's detail to the party that applied for or took the order, and lets it act on that
 * task. onCreate fixes a few labels for this side; refresh then requests the detail by wid, and
 * the Handler passes the reply as message 0 to getResult. getResult parses the reply with Gson
 * into the bean fields, calls getStat to set the status banner and relabel the two action buttons,
 * and then fills the description, fee, contact, completion, refund and received-money sections.
 * onClick later branches on those button labels to open fee, commit, check-in or comment screens,
 * and any screen started with reCode causes a reload when it returns RESULT_OK. Withdrawing an
 * application goes through a confirmation dialog, and its reply arrives as message 1 in
 * cancelOrder.
 */
package com.dp0086.dqzb.order.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.activity.ApplyOrderNewActivity;
import com.dp0086.dqzb.head.util.ClassifyGridView;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.main.login.LoginActivity;
import com.dp0086.dqzb.my.adapter.ImageGridViewAdapter;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.order.model.TaskDetailBean;
import com.dp0086.dqzb.util.CircleImageView;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.Navigation;
import com.dp0086.dqzb.util.ToolUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers such as loadProgress, loadDismiss, toast, jump, dialog, Pointpic and setStatusColor are
 * not defined here and are inherited through CommentActivity.
 */
public class ReceiverTaskDetailNewActivity extends CommentActivity {

    @Bind(R.id.right_title)
    TextView rightTitle;
    @Bind(R.id.right_ll)
    LinearLayout rightLl;
    @Bind(R.id.order_topbar_share)
    ImageView orderTopbarShare;
    @Bind(R.id.order_topbar_collection)
    ImageView orderTopbarCollection;
    @Bind(R.id.right_image)
    LinearLayout rightImage;
    @Bind(R.id.head_phone)
    ImageView headPhone;
    @Bind(R.id.ll_kefu_phone)
    LinearLayout llKefuPhone;
    @Bind(R.id.conversation_title)
    TextView conversationTitle;
    @Bind(R.id.left_title)
    TextView leftTitle;
    @Bind(R.id.conversation_back)
    RelativeLayout conversationBack;
    @Bind(R.id.three_point)
    LinearLayout threePoint;
    @Bind(R.id.right_fl)
    FrameLayout rightFl;
    @Bind(R.id.order_detail_new_iv_one)
    ImageView orderDetailNewIvOne;
    @Bind(R.id.order_detail_new_tv_one)
    TextView orderDetailNewTvOne;
    @Bind(R.id.top_2)
    LinearLayout top2;
    @Bind(R.id.order_detail_new_kf)
    LinearLayout orderDetailNewKf;
    @Bind(R.id.order_detail_describe_new_one)
    TextView orderDetailDescribeNewOne;
    @Bind(R.id.order_detail_describe_new_grid)
    ClassifyGridView orderDetailDescribeNewGrid;
    @Bind(R.id.order_detail_describe_new_adress_tv)
    TextView orderDetailDescribeNewAdressTv;
    @Bind(R.id.taskdescribe_map)
    ImageView taskdescribeMap;
    @Bind(R.id.order_detail_describe_new_adress_ll)
    LinearLayout orderDetailDescribeNewAdressLl;
    @Bind(R.id.order_detail_describe_new_time)
    TextView orderDetailDescribeNewTime;
    @Bind(R.id.order_detail_describe_new_identy)
    TextView orderDetailDescribeNewIdenty;
    @Bind(R.id.order_detail_describe_new_phone_tv)
    TextView orderDetailDescribeNewPhoneTv;
    @Bind(R.id.order_detail_describe_new_phone_ll)
    LinearLayout orderDetailDescribeNewPhoneLl;
    @Bind(R.id.order_detail_new_dk_jl)
    TextView orderDetailNewDkJl;
    @Bind(R.id.order_detail_customer_name)
    TextView orderDetailCustomerName;
    @Bind(R.id.order_detail_customer_new_phone)
    TextView orderDetailCustomerNewPhone;
    @Bind(R.id.order_detail_customer_new_call)
    LinearLayout orderDetailCustomerNewCall;
    @Bind(R.id.order_detail_customer)
    LinearLayout orderDetailCustomer;
    @Bind(R.id.order_detail_new_tk)
    TextView orderDetailNewTk;
    @Bind(R.id.order_detail_pay_new_tv_one)
    TextView orderDetailPayNewTvOne;
    @Bind(R.id.order_detail_pay_new_tv_two)
    TextView orderDetailPayNewTvTwo;
    @Bind(R.id.order_detail_pay_new_tv_three)
    TextView orderDetailPayNewTvThree;
    @Bind(R.id.order_detail_pay_new_tv_four)
    TextView orderDetailPayNewTvFour;
    @Bind(R.id.order_detail_pay_new_tv_five)
    TextView orderDetailPayNewTvFive;
    @Bind(R.id.order_detail_pay_new_tv_six)
    TextView orderDetailPayNewTvSix;
    @Bind(R.id.order_detail_pay_new_tv_serve)
    TextView orderDetailPayNewTvServe;
    @Bind(R.id.order_detail_pay_new_tv_eight)
    TextView orderDetailPayNewTvEight;
    @Bind(R.id.order_detail_pay_new_tv_nine)
    TextView orderDetailPayNewTvNine;
    @Bind(R.id.order_detail_pay_new_tv_ten)
    TextView orderDetailPayNewTvTen;
    @Bind(R.id.order_detail_pay_new_ll_two)
    LinearLayout orderDetailPayNewLlTwo;
    @Bind(R.id.order_detail_wcsm_new_time)
    TextView orderDetailWcsmNewTime;
    @Bind(R.id.order_detail_wcsm_new_stat)
    TextView orderDetailWcsmNewStat;
    @Bind(R.id.order_detail_wcsm_new_grid)
    ClassifyGridView orderDetailWcsmNewGrid;
    @Bind(R.id.order_detail_wcsm_new_line)
    LinearLayout orderDetailWcsmNewLine;
    @Bind(R.id.order_detail_new_ll)
    LinearLayout orderDetailNewLl;
    @Bind(R.id.order_scroll)
    ScrollView orderScroll;
    @Bind(R.id.order_detail_one)
    TextView orderDetailOne;
    @Bind(R.id.order_detail_two)
    TextView orderDetailTwo;
    @Bind(R.id.order_detail_new)
    RelativeLayout orderDetailNew;
    @Bind(R.id.order_detail_customer_pic)
    CircleImageView orderDetailCustomerPic;
    @Bind(R.id.order_detail_describe_new_phone_iv)
    ImageView order_detail_describe_new_phone_iv;
    @Bind(R.id.order_detail_new_bj)
    TextView order_detail_new_bj;
    @Bind(R.id.order_detail_new_dk_jl_name)
    TextView order_detail_new_dk_jl_name;
    @Bind(R.id.order_detail_tk_new_stat)
    TextView orderDetailTkNewStat;
    @Bind(R.id.order_detail_tk_new_desc)
    TextView orderDetailTkNewDesc;
    @Bind(R.id.order_detail_tk_new_line)
    LinearLayout orderDetailTkNewLine;
    @Bind(R.id.order_detail_tk_new_tv_one)
    TextView orderDetailTkNewTvOne;
    @Bind(R.id.order_detail_tk_new_tv_two)
    TextView orderDetailTkNewTvTwo;
    @Bind(R.id.order_detail_tk_new_line_one)
    LinearLayout orderDetailTkNewLineOne;
    @Bind(R.id.order_detail_tk_new_tv_three)
    TextView orderDetailTkNewTvThree;
    @Bind(R.id.order_detail_tk_new_line_two)
    LinearLayout orderDetailTkNewLineTwo;
    @Bind(R.id.order_detail_sf_money)
    TextView orderDetailSfMoney;
    @Bind(R.id.order_detail_sf_line)
    LinearLayout orderDetailSfLine;
    @Bind(R.id.order_detail_sf_tv)
    TextView orderDetailSfTv;
    @Bind(R.id.order_detail_sf_tv_two)
    TextView orderDetailSfTvTwo;


    /**
     * Taken from MyContext in onCreate. It is read for uid and for the islogin flag, which each
     * call action checks before dialing.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Receives the replies of MyThreadNew requests. It is created in onCreate on the main thread
     * before the first refresh, so the first reply already has a target and the UI updates it
     * triggers run on the main thread.
     */
    private Handler handler;
    /**
     * Task id from the launching Intent. It is sent with each request and passed on to every
     * screen opened from here.
     */
    private String wid;

    private boolean isDelete1 = false;
    /**
     * Set by sureClick just before the cancel request is sent. A status 200 reply in cancelOrder
     * then means the application was withdrawn, and the screen closes.
     */
    private boolean isCancel1 = false;
    private boolean isRefuse = false;
    private boolean orderChange = false;
    private String uid;
    /**
     * These hold sub-objects of the latest detail reply and are replaced on each status 200 reply
     * in getResult. They stay null until the first such reply, and getStat and onClick read them
     * afterwards.
     */
    private TaskDetailBean.ContentBean data;
    private DeleteDialog dialog;
    private TaskDetailBean.ContentBean.RefundBean refundBean;
    private TaskDetailBean.ContentBean.ServicerBean servicerBean;
    private TaskDetailBean.ContentBean.FeeBean feeBean;
    private TaskDetailBean.ContentBean.CustomerBean customerBean;
    private TaskDetailBean.ContentBean.OrderBean orderBean;
    private TaskDetailBean.ContentBean.DescriptionBean descriptionBean;
    private TaskDetailBean.ContentBean.FBean fBean;
    /**
     * The three numbers start empty and are filled from the reply. onClick treats the empty string
     * as no number and shows a toast instead of opening the call dialog.
     */
    private String phoneNum = "";
    private String fdPhoneNum = "";
    private String dePhoneNum = "";
    private boolean agreeRefund;
    /**
     * Request code for every screen whose RESULT_OK should reload the page. onActivityResult
     * matches the literal 1000, so that literal and this value must change together.
     */
    private int reCode = 1000;
    /**
     * Material fee of the first fee record plus that of the second, passed to
     * CommitTaskNewActivtiy. For example, "30.5" and "12" give 42.5.
     */
    private Double materialMoney = 0.0;
    private TaskDetailBean.ContentBean.OrderFee1Bean orderFee1Bean;
    private TaskDetailBean.ContentBean.OrderFee2Bean orderFee2Bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before ButterKnife.bind so the ids can be found. bind throws
        // if sendtask_detail_new lacks any required view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendtask_detail_new);
        ButterKnife.bind(this);
        setTitle("任务详情");
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        setStatusColor(getResources().getColor(R.color.bluecolor));
        MyApplication.getInstance().addOrderActivity(this);
        // what 0 carries the detail reply and what 1 the cancel reply, matching the numbers passed
        // to MyThreadNew in refresh and in sureClick. The message object is converted to a String
        // before parsing.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                        cancelOrder(msg.obj.toString());
                        break;
                }

            }
        };
        // If the extra is missing, wid stays null, and string concatenation then sends the text
        // "wid=null" with each request.
        wid = getIntent().getStringExtra("wid");
        uid = sharedPreferences.getString("uid", "");
        // These settings do not depend on the reply; they adapt the shared layout for the
        // receiving side. No code in this class makes the five views hidden here visible again, so
        // they stay gone for the life of the activity.
        order_detail_new_dk_jl_name.setText("发单方");
        orderDetailSfTv.setText("收款: ");
        orderDetailSfTvTwo.setVisibility(View.VISIBLE);
        orderDetailNewDkJl.setVisibility(View.GONE);
        orderDetailPayNewTvTwo.setVisibility(View.GONE);
        orderDetailPayNewTvServe.setVisibility(View.GONE);
        orderDetailTkNewLineOne.setVisibility(View.GONE);
        orderDetailTkNewLineTwo.setVisibility(View.GONE);
        refresh();
    }

    /**
     * Shows the progress indicator and queues the detail request. getResult dismisses the
     * indicator for statuses 200, 400 and network, and also when parsing fails.
     */
    private void refresh() {
        loadProgress();
        // The 0 passed here matches case 0 of the handler, which hands the reply text to
        // getResult.
        Client.getInstance().getService(new MyThreadNew(this, handler, "work562/detail", "wid=" + wid, 0, 0));
    }

    /**
     * A single method handles all eight clickable ids, which the generated binder also wires. The
     * three call actions require the islogin preference to equal "login"; otherwise they open
     * LoginActivity with request code 1, which onActivityResult does not handle, so the page is
     * not reloaded after a login.
     */
    @OnClick({R.id.taskdescribe_map, R.id.order_detail_one, R.id.order_detail_two, R.id.order_detail_new_dk_jl, R.id.order_detail_customer_new_call, R.id.order_detail_describe_new_phone_iv, R.id.order_detail_new_kf, R.id.order_detail_new_tk})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.taskdescribe_map:
                Navigation.navigation(this, orderDetailDescribeNewAdressTv.getText().toString());
                break;
            // Type 1 opens ApplyOrderNewActivity to add an extra fee; types 3 and 2 further down
            // edit the quote and the extra fee. Because it starts with reCode, a RESULT_OK return
            // reloads the page.
            case R.id.order_detail_new_tk: //追加费用
                intent = new Intent(this, ApplyOrderNewActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("wid", wid);
                startActivityForResult(intent, reCode);
                break;
            case R.id.order_detail_new_kf: //联系客服
                // A missing preference defaults to the empty string, which counts as logged out.
                if (sharedPreferences.getString("islogin", "").equals("login")) {
                    if (phoneNum.equals("")) {
                        Toast.makeText(this, "暂时无法联系", Toast.LENGTH_SHORT).show();
                    } else {
                        dialog(phoneNum, this);
                    }
                } else {
                    jump(this, LoginActivity.class, new String[]{"flag"}, new Object[]{"flag"}, 1);
                }
                break;
            case R.id.order_detail_describe_new_phone_iv: //联系任务联系人
                if (sharedPreferences.getString("islogin", "").equals("login")) {
                    if (dePhoneNum.equals("")) {
                        Toast.makeText(this, "暂时无法联系", Toast.LENGTH_SHORT).show();
                    } else {
                        dialog(dePhoneNum, this);
                    }
                } else {
                    jump(this, LoginActivity.class, new String[]{"flag"}, new Object[]{"flag"}, 1);
                }
                break;
            case R.id.order_detail_customer_new_call:  //联系发单方
                if (sharedPreferences.getString("islogin", "").equals("login")) {
                    if (fdPhoneNum.equals("")) {
                        Toast.makeText(this, "暂时无法联系", Toast.LENGTH_SHORT).show();
                    } else {
                        dialog(fdPhoneNum, this);
                    }
                } else {
                    jump(this, LoginActivity.class, new String[]{"flag"}, new Object[]{"flag"}, 1);
                }
                break;
            case R.id.order_detail_new_dk_jl: //打卡记录
                startActivity(new Intent(this, DkListActivity.class).putExtra("wid", wid));
                break;
            // The button's text acts as the state here. getStat writes it from the task status, so
            // each case string must match getStat exactly, or the click does nothing. Example:
            // status 40 sets this button to 提交任务, which opens CommitTaskNewActivtiy with wid and
            // materialMoney.
            case R.id.order_detail_two:
                switch (orderDetailTwo.getText().toString()) {
                    case "修改报价":  //编辑申请费用
                        intent = new Intent(this, ApplyOrderNewActivity.class);
                        intent.putExtra("type", 3);
                        intent.putExtra("wid", wid);
                        startActivityForResult(intent, reCode);
                        break;
                    case "修改追加费用":
                        intent = new Intent(this, ApplyOrderNewActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("wid", wid);
                        startActivityForResult(intent, reCode);
                        break;
                    case "提交任务":
                        intent = new Intent(this, CommitTaskNewActivtiy.class);
                        intent.putExtra("wid", wid);
                        intent.putExtra("materialMoney", materialMoney);
                        startActivityForResult(intent, reCode);
                        break;
                    // ToolUtils.isOPen gates the check-in screen. When it returns false, the user
                    // only gets a toast asking to turn on GPS, and no screen opens.
                    case "现场打卡":
                        if (ToolUtils.isOPen(this)) {
                            intent = new Intent(this, OrderDkActivity.class);
                            intent.putExtra("wid", wid);
                            startActivity(intent);
                        } else {
                            toast("请打开GPS");
                        }
                        break;
                    case "打卡记录":
                        startActivity(new Intent(this, DkListActivity.class).putExtra("wid", wid));
                        break;
                    // This label appears only in status 60 when j_comment is "0". The case passes
                    // the poster's head image and name from fBean to the rating screen and reloads
                    // on return, so getStat can switch the label to 查看评价.
                    case "评价":
                        jump(this, OrderCommentActivity.class, new String[]{"wid", "headimg", "name"},
                                new Object[]{wid, fBean.getHeadimg(), fBean.getName()}, reCode);
                        break;
                    case "查看评价":
                        jump(this, LookCommentNew.class, new String[]{"wid"}, new Object[]{wid}, null);
                        break;
                }
                break;
            case R.id.order_detail_one:
                switch (orderDetailOne.getText().toString()) {
                    case "打卡记录":
                        startActivity(new Intent(this, DkListActivity.class).putExtra("wid", wid));
                        break;
                    // The dialog only asks for confirmation; the request is sent by sureClick once
                    // the user confirms. The dialog is kept in a field so that sureClick can
                    // dismiss it.
                    case "取消申请":
                        dialog = new DeleteDialog(this, "是否确认取消接单申请？", sureClick);
                        break;
                    case "现场打卡":
                        if (ToolUtils.isOPen(this)) {
                            intent = new Intent(this, OrderDkActivity.class);
                            intent.putExtra("wid", wid);
                            startActivity(intent);
                        } else {
                            toast("请打开GPS");
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Listener for the confirmation button of the cancel dialog. The reply returns as message 1
     * and is handled by cancelOrder.
     */
    private View.OnClickListener sureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag has to be set before the request is queued so that cancelOrder interprets
            // the reply as a withdrawal.
            isCancel1 = true;
            Client.getInstance().getService(new MyThreadNew(ReceiverTaskDetailNewActivity.this, handler, "work562/cancel_order", "&wid=" + wid, 1, 0));
            // The dialog is dismissed as soon as the request is queued, without waiting for the
            // reply.
            dialog.tipsDialog.dismiss();
        }
    };

    //解析
    private void getResult(String result) {
        // Any exception while parsing or filling the views, for example a non-numeric fee amount
        // reaching parseDouble, skips the remaining sections and only dismisses the progress
        // indicator.
        try {
            JSONObject object = new JSONObject(result);
            switch (object.getString("status")) {
                case "200":
                    Gson gson = new Gson();
                    // Gson maps the whole reply onto TaskDetailBean. The order of the assignments
                    // matters: getStat, called below, reads orderFee2Bean, descriptionBean and
                    // refundBean, so all three must be set before that call.
                    TaskDetailBean taskDetailBean = gson.fromJson(result, TaskDetailBean.class);
                    data = taskDetailBean.getData();
                    refundBean = data.getRefund();
                    fBean = data.getF();
                    feeBean = data.getFee();
                    descriptionBean = data.getDescription();
                    customerBean = data.getCustomer();
                    orderFee1Bean = data.getOrder_fee_1();
                    orderFee2Bean = data.getOrder_fee_2();
                    orderBean = data.getOrder();
                    // phoneNum is the number dialed by the contact-service button in onClick.
                    phoneNum = data.getServicer().getPhone();
                    //任务描述
                    List<TaskDetailBean.ContentBean.DescriptionBean.PicsBean> pics = descriptionBean.getPics();
                    // The photo grid is shown only when the description has pictures. Each URL
                    // becomes an ImageItem of type "network", and Pointpic receives the same list
                    // that the adapter displays.
                    if (pics.size() != 0) {
                        orderDetailDescribeNewGrid.setVisibility(View.VISIBLE);
                        List<ImageItem> imagelist = new ArrayList<>();
                        for (int i = 0; i < pics.size(); i++) {
                            ImageItem imageItem = new ImageItem();
                            imageItem.sourcePath = pics.get(i).getPic();
                            imageItem.type = "network";
                            imagelist.add(imageItem);
                        }
                        ImageGridViewAdapter adapter = new ImageGridViewAdapter(this, imagelist);
                        orderDetailDescribeNewGrid.setAdapter(adapter);
                        Pointpic(this, orderDetailDescribeNewGrid, imagelist);
                    } else {
                        orderDetailDescribeNewGrid.setVisibility(View.GONE);
                    }
                    // getStat runs before the section code below. Where a later section sets the
                    // visibility of a view that getStat also touched, such as the extra-fee button
                    // or the completion block in the refund section, the later setting wins.
                    getStat(data.getDescription().getCurrent_status(), data.getDescription().getPrevious_status());
                    orderDetailDescribeNewOne.setText(descriptionBean.getContent());
                    orderDetailDescribeNewAdressTv.setText(descriptionBean.getAddress());
                    orderDetailDescribeNewTime.setText(descriptionBean.getFinish_time());

                    //一次费用
                    if (orderFee1Bean != null) {
                        // Fee statuses 1, 2 and 3 mean pending review, awaiting payment and paid.
                        // Any other value leaves the label as it was.
                        orderDetailNewLl.setVisibility(View.VISIBLE);
                        switch (orderFee1Bean.getStatus()) {
                            case "1":
                                orderDetailPayNewTvOne.setText("一次费用: 待审核 ");
                                break;
                            case "2":
                                orderDetailPayNewTvOne.setText("一次费用: 待支付 ");
                                break;
                            case "3":
                                orderDetailPayNewTvOne.setText("一次费用: 已支付 ");
                                break;
                        }
                        // This is an assignment, not an addition, so when a first fee exists each
                        // reload starts materialMoney again from that fee's material amount.
                        materialMoney = Double.parseDouble(orderFee1Bean.getMaterial_money());
                        orderDetailPayNewTvThree.setText("￥" + orderFee1Bean.getService_money());
                        orderDetailPayNewTvFour.setText("￥" + orderFee1Bean.getMaterial_money());
                        orderDetailPayNewTvFive.setText(orderFee1Bean.getMaterial_description());
                    } else {
                        orderDetailNewLl.setVisibility(View.GONE);
                    }

                    //二次收费
                    if (orderFee2Bean != null) {
                        orderDetailPayNewLlTwo.setVisibility(View.VISIBLE);
                        switch (orderFee2Bean.getStatus()) {
                            case "1":
                                orderDetailPayNewTvSix.setText("二次费用: 待审核 ");
                                break;
                            case "2":
                                orderDetailPayNewTvSix.setText("二次费用: 待支付 ");
                                break;
                            case "3":
                                orderDetailPayNewTvSix.setText("二次费用: 已支付 ");
                                break;
                        }
                        // The second fee's material amount is added through addDouble so the
                        // decimal sum does not pick up binary rounding error. For example, 30.5
                        // and 12 give 42.5.
                        materialMoney = addDouble(materialMoney,Double.parseDouble(orderFee2Bean.getMaterial_money()));
                        orderDetailPayNewTvEight.setText("￥" + orderFee2Bean.getService_money());
                        orderDetailPayNewTvNine.setText("￥" + orderFee2Bean.getMaterial_money());
                        orderDetailPayNewTvTen.setText(orderFee2Bean.getMaterial_description());
                    } else {
                        orderDetailPayNewLlTwo.setVisibility(View.GONE);
                    }

                    //任务受托方获取发单方详情
                    if (customerBean != null) {
                        // A present customer block makes the contact visible: the representative,
                        // the contact name with the phone number, and the call icon. dePhoneNum is
                        // stored for the phone-icon action.
                        orderDetailDescribeNewIdenty.setText(customerBean.getRepresentative());
                        orderDetailDescribeNewPhoneTv.setText(customerBean.getContact() + " " + customerBean.getPhone());
                        dePhoneNum = customerBean.getPhone();
                        order_detail_describe_new_phone_iv.setVisibility(View.VISIBLE);
                    } else {
                        // Without a customer block, only statuses 11 and 20 write a placeholder
                        // explaining why the contact is hidden. Other statuses keep the earlier
                        // text, and only the call icon is hidden.
                        if (data.getDescription().getCurrent_status().equals("11")) {
                            orderDetailDescribeNewIdenty.setText("接单失败，不可见");
                            orderDetailDescribeNewPhoneTv.setText("接单失败，不可见");
                        } else if (data.getDescription().getCurrent_status().equals("20")) {
                            orderDetailDescribeNewIdenty.setText("发单方支付费用后可见");
                            orderDetailDescribeNewPhoneTv.setText("发单方支付费用后可见");
                        }
                        order_detail_describe_new_phone_iv.setVisibility(View.GONE);
                    }
                    //完成说明
                    if (orderBean != null) {
                        // The completion block shows the time, the text and an optional photo
                        // grid, built the same way as the description photos above.
                        orderDetailWcsmNewLine.setVisibility(View.VISIBLE);
                        orderDetailWcsmNewTime.setText(orderBean.getTime());
                        orderDetailWcsmNewStat.setText(orderBean.getDescription());
                        if (orderBean.getPicture().size() != 0) {
                            List<TaskDetailBean.ContentBean.OrderBean.PictureBean> picture = orderBean.getPicture();
                            orderDetailWcsmNewGrid.setVisibility(View.VISIBLE);
                            List<ImageItem> imagelist = new ArrayList<>();
                            for (int j = 0; j < picture.size(); j++) {
                                ImageItem imageItem = new ImageItem();
                                imageItem.sourcePath = picture.get(j).getPic();
                                imageItem.type = "network";
                                imagelist.add(imageItem);
                            }
                            ImageGridViewAdapter adapter = new ImageGridViewAdapter(this, imagelist);
                            orderDetailWcsmNewGrid.setAdapter(adapter);
                            Pointpic(this, orderDetailWcsmNewGrid, imagelist);
                        } else {
                            orderDetailWcsmNewGrid.setVisibility(View.GONE);
                        }
                    } else {
                        orderDetailWcsmNewLine.setVisibility(View.GONE);
                    }

                    //发单方
                    if (fBean != null) {
                        // The poster card shows the head image, name and mobile number. fdPhoneNum
                        // is stored for the customer call button.
                        orderDetailCustomer.setVisibility(View.VISIBLE);
                        fdPhoneNum = fBean.getMobile();
                        ImageLoader.getInstance().displayImage(fBean.getHeadimg(), orderDetailCustomerPic);
                        orderDetailCustomerName.setText(fBean.getName());
                        orderDetailCustomerNewPhone.setText(fBean.getMobile());
                    } else {
                        orderDetailCustomer.setVisibility(View.GONE);
                    }

                    //退款详情
                    if (refundBean != null) {
                        // A refund record hides the extra-fee button and the completion block,
                        // whatever getStat and the earlier sections chose, and shows the refund
                        // block with its reason.
                        orderDetailNewTk.setVisibility(View.GONE);
                        orderDetailWcsmNewLine.setVisibility(View.GONE);
                        orderDetailTkNewLine.setVisibility(View.VISIBLE);
                        orderDetailTkNewDesc.setText(refundBean.getReason());
                    } else {
                        orderDetailTkNewLine.setVisibility(View.GONE);
                    }

                    //实收费用
                    if (feeBean != null&&data.getDescription().getCurrent_status().equals("60")) {
                        orderDetailSfMoney.setText("￥" + feeBean.getMoney());
                        orderDetailSfTvTwo.setText("( 服务费: ￥" + feeBean.getService_money() + "物料费: ￥" + feeBean.getMaterial_money() + " )");
                    }
                    loadDismiss();
                    break;
                case "400":
                    loadDismiss();
                    toast("暂时没有数据");
                    break;
                case "network":
                    loadDismiss();
                    toast("网络加载慢，请检查网络");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadDismiss();
        }
    }


    /**
     * Sets the banner text and icon and decides whether the extra-fee button and the two action
     * buttons show and what they say. result is the current status and stat2 the previous one; a
     * status not listed leaves the views as onCreate or the previous reply set them.
     */
    private void getStat(String result, String stat2) {
        Log.i("result", "getStat: " + result + "###" + stat2);
        switch (result) {
            case "11":  //接单失败
                order_detail_new_bj.setText("我的报价");
                orderDetailNewTk.setVisibility(View.GONE);
                orderDetailOne.setVisibility(View.GONE);
                orderDetailNewIvOne.setBackgroundResource(R.mipmap.order_detail_2);
                orderDetailNewTvOne.setText("接单失败");
                orderDetailTwo.setVisibility(View.GONE);
                break;
            case "20":  //申请接单
                order_detail_new_bj.setText("我的报价");
                orderDetailNewTk.setVisibility(View.GONE);
                orderDetailOne.setVisibility(View.VISIBLE);
                orderDetailNewIvOne.setBackgroundResource(R.mipmap.order_detail_2);
                orderDetailNewTvOne.setText("已申请接单");
                orderDetailOne.setText("取消申请");
                orderDetailTwo.setText("修改报价");
                break;
            // While the task waits for payment, both action buttons and the extra-fee button are
            // hidden, so the receiving side can do nothing from here.
            case "30":  //待支付任务费用
                orderDetailOne.setVisibility(View.GONE);
                orderDetailTwo.setVisibility(View.GONE);
                orderDetailNewTk.setVisibility(View.GONE);
                orderDetailNewTvOne.setText("等待发单方支付任务费用");
                break;
            // When a second fee exists and is still pending review (status 1), button one becomes
            // check-in and button two lets that fee be edited. Otherwise button two itself becomes
            // check-in.
            case "31": //现场状态待支付
                orderDetailTwo.setVisibility(View.VISIBLE);
                orderDetailNewTk.setVisibility(View.GONE);
                orderDetailNewTvOne.setText("等待发单方支付任务费用");
             //   1待审核 2待支付 3已支付
                if (orderFee2Bean != null && orderFee2Bean.getStatus().equals("1")) {
                    orderDetailOne.setVisibility(View.VISIBLE);
                    orderDetailOne.setText("现场打卡");
                    orderDetailTwo.setText("修改追加费用");
                } else {
                    orderDetailTwo.setText("现场打卡");
                }
                break;
            // The extra-fee button is offered only while no second fee exists, so from this screen
            // at most one extra fee can be added before the task is submitted.
            case "40": //已支付可以开始
                if (orderFee2Bean != null) {
                    orderDetailNewTk.setVisibility(View.GONE);
                } else {
                    orderDetailNewTk.setVisibility(View.VISIBLE);
                }
                orderDetailNewTk.setText("追加费用");
                orderDetailOne.setVisibility(View.VISIBLE);
                orderDetailTwo.setVisibility(View.VISIBLE);
                orderDetailNewTvOne.setText("发单方已支付费用，请尽快完成任务");
                orderDetailOne.setText("现场打卡");
                orderDetailTwo.setText("提交任务");
                break;
            case "50":  //任务完成待确认
                orderDetailNewTk.setVisibility(View.GONE);
                orderDetailOne.setVisibility(View.GONE);
                orderDetailNewTvOne.setText("等待发单方确认");
                orderDetailTwo.setText("打卡记录");
                break;
            // Completed task. Button one always leads to the check-in records, and button two
            // either rates the poster or shows the existing rating, depending on j_comment.
            case "60":
                orderDetailNewTvOne.setText("任务已完结");
                if (stat2.equals("70")) {
                    orderDetailTkNewTvOne.setVisibility(View.VISIBLE);
                    orderDetailSfLine.setVisibility(View.VISIBLE);
                    // The refund total is a plain double sum of the two amounts. For example,
                    // service "20" and material "5.5" give -￥25.5. The amounts come from
                    // refundBean, which getResult assigned before calling getStat.
                    orderDetailTkNewTvOne.setText("-￥" + (Double.parseDouble(refundBean.getService_money()) + Double.parseDouble(refundBean.getMaterial_money())));
                    orderDetailTkNewTvTwo.setText("￥" + refundBean.getService_money());
                    orderDetailTkNewTvThree.setText("￥" + refundBean.getMaterial_money());
                    orderDetailTkNewStat.setText("退款说明：已退款");
                }
                orderDetailNewTk.setVisibility(View.GONE);
                orderDetailSfLine.setVisibility(View.VISIBLE);
                orderDetailOne.setText("打卡记录");
                orderDetailOne.setVisibility(View.VISIBLE);
                Log.i("getJ_comment", "getStat: "+descriptionBean.getJ_comment());
                // j_comment "0" means no rating has been given yet; any other value switches
                // button two to viewing the rating.
                if(descriptionBean.getJ_comment().equals("0")){
                    orderDetailTwo.setText("评价");
                }else{ orderDetailTwo.setText("查看评价");}
                break;
            // Refund pending. Button one and the refund amount rows are hidden, and button two
            // leads to the check-in records.
            case "70":
                orderDetailOne.setVisibility(View.GONE);
                orderDetailTkNewTvOne.setVisibility(View.GONE);
                orderDetailSfLine.setVisibility(View.GONE);
                orderDetailTkNewStat.setText("退款说明：待退款");
                orderDetailNewTvOne.setText("等待客服处理");
                orderDetailTwo.setVisibility(View.VISIBLE);
                orderDetailTwo.setText("打卡记录");
                break;
        }
    }


    //取消申请结果
    private void cancelOrder(String result) {
        // Only the 200 branch acts on the flags. Apart from toasts, a 400 reply shows the server's
        // msg text and a network status shows a hint. Only JSONException is caught here.
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("status").equals("200")) {
                if (isRefuse) {
                    toast("已拒绝退款");
                    refresh();
                }
                // A withdrawal returns RESULT_OK with update1 set to "update" to the screen that
                // opened this one, then closes, so no reload is needed.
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from a screen started with request code 1000 (reCode) reloads the page.
        // Cancelled returns and the login request code 1 fall through.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    refresh();
                    break;
            }
        }
    }

    //double  加法
    private double addDouble(double m1, double m2) {
        // Builds each BigDecimal from Double.toString, the shortest decimal form of the double, so
        // 0.1 + 0.2 gives 0.3 instead of 0.30000000000000004. The exact sum is then converted back
        // to double.
        BigDecimal p1 = new BigDecimal(Double.toString(m1));
        BigDecimal p2 = new BigDecimal(Double.toString(m2));
        return p1.add(p2).doubleValue();
    }


}
