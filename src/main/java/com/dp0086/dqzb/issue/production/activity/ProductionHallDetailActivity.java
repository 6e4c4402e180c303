/*
 * Shows the detail page of one task and lets the user act on it, depending on where the page was
 * opened from. onCreate reads the from_type, tid and status extras, and initData then sends a
 * detail request to one of three endpoints plus an advertisement request. The replies arrive
 * through handler, whose message code chooses the parser. The three detail parsers fill the same
 * header, requirement and list views and choose visibility, labels and the main button's text from
 * the task's statut value. The main button's click handler then switches on that text, and result
 * codes passed through setResult and onActivityResult let callers and child screens trigger a
 * reload.
 */
package com.dp0086.dqzb.issue.production.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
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
import com.dp0086.dqzb.bean.AdImageBean;
import com.dp0086.dqzb.bean.ServerPhoneBean;
import com.dp0086.dqzb.head.adapter.CycleViewPager;
import com.dp0086.dqzb.head.model.ADInfo;
import com.dp0086.dqzb.head.util.ViewFactory;
import com.dp0086.dqzb.issue.production.adapter.ProductionDetailAdapter;
import com.dp0086.dqzb.issue.production.adapter.TaskContentAdapter;
import com.dp0086.dqzb.issue.production.model.ProHallDetailModel;
import com.dp0086.dqzb.issue.production.model.ProReleaseDetailModel;
import com.dp0086.dqzb.issue.production.model.ProTenderDetailModel;
import com.dp0086.dqzb.issue.production.model.ProductionDetailModel;
import com.dp0086.dqzb.issue.production.model.TaskContentModel;
import com.dp0086.dqzb.issue.util.Tools;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.activity.MyZiZhiResultActivity;
import com.dp0086.dqzb.my.activity.ShenQingRenZheng;
import com.dp0086.dqzb.util.CircleImageView;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.SaveProActivityUtils;
import com.dp0086.dqzb.util.recyclerview.utils.RecyclerViewUtils;
import com.dp0086.dqzb.util.recyclerview.views.WrapRecyclerView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductionHallDetailActivity extends CommentActivity {

    /**
     * Made visible and given the customer-service label in onCreate. Taps on the customer-service
     * entry are handled through right_ll in onClick.
     */
    @Bind(R.id.right_title)
    TextView rightTitle;

    /**
     * Taken from MyContext in onCreate and used only to read the stored uid.
     */
    private SharedPreferences sharedPreferences;

    @Bind(R.id.iv_production_header)
    CircleImageView ivProductionHeader;
    @Bind(R.id.tv_production_release_time)
    TextView tvProductionReleaseTime;
    @Bind(R.id.tv_production_content)
    TextView tvProductionContent;
    @Bind(R.id.tv_production_label)
    TextView tvProductionLabel;
    @Bind(R.id.tv_production_count)
    TextView tvProductionCount;

    @Bind(R.id.ll_detail_header)
    LinearLayout llDetailHeader;

    @Bind(R.id.ll_release_content)
    LinearLayout llReleaseContent;
    @Bind(R.id.tv_type_require_title)
    TextView tvTypeRequireTitle;
    @Bind(R.id.tv_type_require_content)
    TextView tvTypeRequireContent;
    @Bind(R.id.tv_type_require_place)
    TextView tvTypeRequirePlace;
    @Bind(R.id.tv_type_require_time)
    TextView tvTypeRequireTime;
    @Bind(R.id.ll_type_content)
    LinearLayout llTypeContent;

    @Bind(R.id.tv_tb_list)
    TextView tvTbList;
    @Bind(R.id.rv_list)
    WrapRecyclerView rvList;
    @Bind(R.id.ll_tb_list)
    LinearLayout llTbList;

    @Bind(R.id.ll_detail)
    LinearLayout llDetail;

    @Bind(R.id.btn_tb)
    Button btnTb;

    /**
     * Read from shared preferences in onCreate, with "0" as the default. It is sent with every
     * detail, complete and delete request, and getTenderResult compares it with the winning
     * bidder's uid.
     */
    private String uid;

    /**
     * Created once and reused. Each parser either builds the adapter, if it is still null, or
     * passes it the freshly built mDatas through notifyData.
     */
    private ProductionDetailAdapter detailAdapter;
    /**
     * Holds the rows of the bid list. Each parser replaces it with a new list, and
     * onSelectListener indexes into the latest one by adapter position, so it must always be the
     * list most recently given to detailAdapter.
     */
    private List<ProductionDetailModel> mDatas;

    @Bind(R.id.rl_production_label)
    RelativeLayout rlProductionLabel;
    @Bind(R.id.tv_production_label2)
    TextView tvProductionLabel2;
    @Bind(R.id.tv_production_count2)
    TextView tvProductionCount2;
    @Bind(R.id.rl_production_label2)
    RelativeLayout rlProductionLabel2;

    /**
     * Taken from the from_type extra. It chooses the endpoint in initData and the delete endpoint
     * in proDeleteClick, and it is passed on to TenderDetailActivity.
     */
    private String from;
    private String tid;
    /**
     * Taken from the status extra. Only getAdImage reads it, to decide which of the two ad
     * containers to fill.
     */
    private String status;

    /**
     * Set after a task is completed or after a child screen asks for a reload. While it is true,
     * leaving through back or the title bar sets result 2229 before finishing.
     */
    private boolean isRefresh = false;
    @Bind(R.id.scrollView)
    ScrollView scrollView;

    @Bind(R.id.btn_tb2)
    Button btnTb2;

    @Bind(R.id.tv_fail_reason)
    TextView tvFailReason;

    @Bind(R.id.btn_ll)
    LinearLayout btnLl;

    /**
     * Set by getReleaseResult to the winning bidder's mobile number, or by getTenderResult to the
     * task detail's mobile number. Both contact labels and tellPhoneClick dial it.
     */
    private String phoneNumber;

    @Bind(R.id.iv_empty)
    ImageView ivEmpty;
    @Bind(R.id.rv_task_content)
    RecyclerView rvTaskContent;
    /**
     * Built on the first successful detail reply and updated through notifyData on later replies.
     */
    private TaskContentAdapter taskContentAdapter;

    @Bind(R.id.tv_task_budget)
    TextView tvTaskBudget;

    /**
     * ButterKnife.bind has to run right after setContentView and before any bound field is used,
     * such as rightTitle a few steps later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production_hall_detail);
        ButterKnife.bind(this);
        // Registers this screen with SaveProActivityUtils. onDestroy removes it again, so the two
        // calls stay paired.
        SaveProActivityUtils.getInstance().addActivity(this);
        // The title-bar back view repeats onBackPressed: it sets result 2229 only when isRefresh
        // is set, and then finishes.
        findViewById(R.id.conversation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRefresh) {
                    setResult(2229);
                }
                finish();
            }
        });
        ((TextView) findViewById(R.id.conversation_title)).setText("任务详情");
        setStatusColor(getResources().getColor(R.color.bluecolor));
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText("联系客服");
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        Intent intent = getIntent();
        from = intent.getStringExtra("from_type");
        tid = intent.getStringExtra("tid");
        status = intent.getStringExtra("status");
        // uid is read before initView and initData, because initData puts it into the request
        // parameters.
        uid = sharedPreferences.getString("uid", "0");
        // initView must run before initData so that the adapters and ad pagers exist before any
        // reply reaches the handler.
        initView();
        initData();

    }

    private CycleViewPager cycleViewPager1;
    private CycleViewPager cycleViewPager2;
    /**
     * Looks up the two ad pager fragments declared in the layout and gives both lists a linear
     * layout manager. It also turns off their nested scrolling so they scroll together with the
     * enclosing ScrollView. On a fresh activity detailAdapter is still null, so the adapter is
     * created over the empty mDatas and connected to onSelectListener.
     */
    private void initView() {
        cycleViewPager1 = (CycleViewPager) getSupportFragmentManager().findFragmentById(R.id.cycle_viewpager1);
        cycleViewPager2 = (CycleViewPager) getSupportFragmentManager().findFragmentById(R.id.cycle_viewpager2);
        scrollView.smoothScrollTo(0, 0);
        RecyclerViewUtils.getInstance().setLinearManager(rvList, this);
        rvList.setNestedScrollingEnabled(false);
        rvList.setBlankImage(R.mipmap.empty_tender);
        RecyclerViewUtils.getInstance().setLinearManager(rvTaskContent, this);
        rvTaskContent.setNestedScrollingEnabled(false);
        mDatas = new ArrayList<>();
        if (detailAdapter == null) {
            detailAdapter = new ProductionDetailAdapter(this, mDatas, R.layout.production_detail_list);
            rvList.setAdapter(detailAdapter);
            detailAdapter.setOnSelectListener(onSelectListener);
        } else {
            detailAdapter.notifyData(mDatas);
        }
    }

    /**
     * Only calls super. The extras of the new intent are not read, so from, tid and status keep
     * the values set in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        if (isRefresh) {
            setResult(2229);
        }
        finish();
    }

    /**
     * Shows the progress indicator, which only the detail parsers dismiss. from must not be null,
     * because a switch on a null String throws. A value other than hall, release or tender sends
     * no detail request, only the ad request. The fifth MyThreadNew argument is the Message.what
     * code that handler uses to route the reply: 1, 2 or 3 here, and 7 for ads.
     */
    private void initData() {
        loadProgress();
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("tid", tid);
        switch (from) {
            case "hall":
                Client.getInstance().getService(new MyThreadNew(ProductionHallDetailActivity.this, handler, "task/task_detail", params, 1, 1));
                break;
            case "release":
                Client.getInstance().getService(new MyThreadNew(ProductionHallDetailActivity.this, handler, "task/my_task_detail", params, 2, 1));
                break;
            case "tender":
                Client.getInstance().getService(new MyThreadNew(ProductionHallDetailActivity.this, handler, "task/b_task_detail", params, 3, 1));
                break;
        }
        // The ad request carries an empty parameter string. It is sent on every call, including
        // the reloads triggered from onActivityResult.
        Client.getInstance().getService(new MyThreadNew(ProductionHallDetailActivity.this, handler, "ad/index", "", 7, 1));
    }

    private List<ImageView> views;
    private List<ADInfo> infos;
    private ADInfo adInfo;
    private List<AdImageBean.ContentBean> adImgList;
    /**
     * Parses the ad reply and fills one of the two carousels. A status other than 200 or network
     * is ignored. Any exception, including a Gson parse failure or a null content list, is caught
     * and printed.
     */
    private void getAdImage(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    AdImageBean bean = gson.fromJson(result, AdImageBean.class);
                    adImgList = bean.getContent();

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
                        // Pads the pager's views so it can loop. With ads A, B and C the list
                        // becomes C, A, B, C, A: five views for three infos, so each end can wrap
                        // to the matching real page. A single ad gets exactly one view, and
                        // looping is turned off below.
                        if (infos.size() == 1) {
                            views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
                        } else {
                            views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getUrl()));
                            for (int i = 0; i < infos.size(); i++) {
                                views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
                            }
                            views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
                        }
                        // The status extra chooses the carousel, not the parsed task. "3" fills
                        // the first container; any other value, including null, fills the second.
                        // Only the chosen container is made visible here.
                        if (status != null && status.equals("3")) {
                            ll_cycle_viewpager1.setVisibility(View.VISIBLE);
                            // With one ad, cycling, auto-scroll and the indicator are all turned
                            // off. With two or more ads, both cycling and the timed wheel are
                            // turned on.
                            if (infos.size() == 1) {
                                cycleViewPager1.setCycle(false);
                                cycleViewPager1.setWheel(false);
                                cycleViewPager1.setIndicatorIsGone(true);
                            } else {
                                cycleViewPager1.setCycle(true);
                                cycleViewPager1.setWheel(true);
                                cycleViewPager1.setTime(5000);
                                cycleViewPager1.setIndicatorCenter();
                                cycleViewPager1.setIndicatorIsGone(false);
                            }
                            cycleViewPager1.setData(views, infos, mAdCycleViewListener);
                        } else {
                            ll_cycle_viewpager2.setVisibility(View.VISIBLE);
                            if (infos.size() == 1) {
                                cycleViewPager2.setCycle(false);
                                cycleViewPager2.setWheel(false);
                                cycleViewPager2.setIndicatorIsGone(true);
                            } else {
                                cycleViewPager2.setCycle(true);
                                cycleViewPager2.setWheel(true);
                                cycleViewPager2.setTime(5000);
                                cycleViewPager2.setIndicatorIsGone(false);
                                cycleViewPager2.setIndicatorCenter();
                            }
                            cycleViewPager2.setData(views, infos, mAdCycleViewListener);
                        }
                    }
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("请检查网络");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Bind(R.id.ll_cycle_viewpager1)
    LinearLayout ll_cycle_viewpager1;
    @Bind(R.id.ll_cycle_viewpager2)
    LinearLayout ll_cycle_viewpager2;
    /**
     * Registered with both pagers through setData, so a tap on either carousel lands here.
     */
    public CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            String content = info.getContent();
            try {
                if (content != null && !content.equals("")) {
                    Uri uri;
                    if (content.startsWith("http")) {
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

    /**
     * One handler serves three views. For right_ll, tag is set before the service phone is
     * requested, so getServiceNum shows a confirmation dialog instead of dialling at once.
     */
    @OnClick({R.id.right_ll, R.id.btn_tb, R.id.btn_tb2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_ll:
                tag = true;
                Client.getInstance().getService(new MyThreadNew(this, handler, "base/get_service_phone", "", 6, 0));
                break;
            case R.id.btn_tb:
                // btn_tb's action depends on its current label, which the result parsers set. The
                // bid label runs renZheng, and the delete label builds a confirmation dialog wired
                // to proDeleteClick and proCancelClick. Both contact labels offer to dial
                // phoneNumber and do nothing while it is empty. Any other label does nothing.
                switch (btnTb.getText().toString()) {
                    case "我要投标":
                        renZheng();
                        break;
                    case "删除任务":
                        commondDialog = new Commond_Dialog(ProductionHallDetailActivity.this, "确认删除任务吗？", proDeleteClick, proCancelClick, "production_complete");
                        break;
                    case "联系招标人":
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            phoneDialog = new DeleteDialog(this, "拨打电话", phoneNumber, "确定", tellPhoneClick);
                        }
                        break;
                    case "联系中标人":
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            phoneDialog = new DeleteDialog(this, "拨打电话", phoneNumber, "确定", tellPhoneClick);
                        }
                        break;
                }
                break;
            // The completion dialog's confirm button is proSureClick. That listener sends bid as
            // b_id, and bid is set only in getReleaseResult's statut 4 branch.
            case R.id.btn_tb2://任务完成
                commondDialog = new Commond_Dialog(this, getResources().getString(R.string.pro_complete_dialog), proSureClick, proCancelClick, "production_complete");
                break;
        }
    }

    /**
     * Allows bidding based on the verification state cached in Hawk. Only type "1" or "2" together
     * with allStatus "22" opens TenderActivity, with request code 2234. Every other combination
     * builds a Commond_Dialog whose message and buttons follow allStatus. For example, "21" or
     * "11" gets the under-review message with wait and help buttons. A missing type, which
     * defaults to the empty string, gets the dialog wired to decide_order.
     */
    private void renZheng() {
        String type = Hawk.get("PersionOrEnterprise", "");// 获取个人，企业认证类型
        String allStatus = Hawk.get("AuthenticatingState", "");// 组合状态
        if (type.equals("1") || type.equals("2")) {
            if (allStatus.equals("22")) {
                // 跳到投标页面
                jump(ProductionHallDetailActivity.this, TenderActivity.class, new String[]{"tid"},
                        new Object[]{tid}, 2234);
            } else if (allStatus.equals("21") || allStatus.equals("11")) {
                decide = new Commond_Dialog(this, "您申请的认证正在审核中，暂时无法进行投标哦", "in_certification", wait_order, help_order, null);
            } else if (allStatus.equals("24") || allStatus.equals("14")) {
                decide = new Commond_Dialog(this, "您申请的认证没有通过审核，暂时无法进行投标哦", "failure_certification", fail_order, help_order, wait_order);
            } else if (allStatus.equals("12")) {
                decide = new Commond_Dialog(this, "您的认证信息不完善，暂时无法进行投标哦", "improved_certification", fail_order, wait_order, null);
            } else {
                decide = new Commond_Dialog(this, "您还没有进行接单认证，只有通过接单认证才可以进行投标哦", "start_certification", fail_order, wait_order, null);
            }
        } else {
            decide = new Commond_Dialog(this, "您还没有进行认证，只有通过接单认证才可以进行投标哦", "start_certification", decide_order, wait_order, null);
        }
    }

    /**
     * Holds whichever verification dialog renZheng built last. The listeners below all dismiss
     * through it, so they work only after renZheng has assigned it.
     */
    private Commond_Dialog decide;
    /**
     * Opens ShenQingRenZheng to start verification, then closes the verification dialog.
     */
    View.OnClickListener decide_order = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent=new Intent(ProductionHallDetailActivity.this, ShenQingRenZheng.class);
            startActivity(intent);
            decide.dismiss1();
        }
    };

    /**
     * Opens MyZiZhiResultActivity to show the verification result, then closes the verification
     * dialog.
     */
    View.OnClickListener fail_order = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent=new Intent(ProductionHallDetailActivity.this, MyZiZhiResultActivity.class);
            startActivity(intent);
            decide.dismiss1();
        }
    };
    /**
     * Opens a confirm-call dialog whose button runs callphone, then closes the verification
     * dialog. The dialog is kept in Phonedialog so getServiceNum can close it once the reply
     * arrives.
     */
    View.OnClickListener help_order = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Phonedialog = new DeleteDialog(ProductionHallDetailActivity.this, "确定拨打客服热线吗", callphone);//打电话对话框
            decide.dismiss1();
        }
    };
    /**
     * Only closes the verification dialog.
     */
    View.OnClickListener wait_order = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            decide.dismiss1();
        }
    };

    /**
     * Requests the service phone while tag is still false, so getServiceNum dials the number
     * directly instead of opening another dialog.
     */
    View.OnClickListener callphone = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Client.getInstance().getService(new MyThreadNew(ProductionHallDetailActivity.this, handler, "base/get_service_phone", "", 6, 0));

        }
    };

    private DeleteDialog Phonedialog;//拨打电话对话框

    /**
     * Created without an explicit Looper, so it is tied to the thread that constructs the
     * activity, and each parser can update views. Codes 1 to 3 are the detail replies, 4 is
     * completion, 5 is deletion, 6 is the service phone and 7 is the ads. msg.obj must not be
     * null, because toString is called on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    getHallResult(msg.obj.toString());
                    break;
                case 2:
                    getReleaseResult(msg.obj.toString());
                    break;
                case 3:
                    getTenderResult(msg.obj.toString());
                    break;
                case 4:
                    getCompleteResult(msg.obj.toString());
                    break;
                case 5:
                    getDeleteResult(msg.obj.toString());
                    break;
                case 6:
                    getServiceNum(msg.obj.toString());
                    break;
                case 7:
                    getAdImage(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Shared by the delete and the complete confirmation dialogs. proSureClick, proDeleteClick and
     * proCancelClick all dismiss through it.
     */
    private Commond_Dialog commondDialog;


    /**
     * Sends uid, tid and bid (as b_id) to task/finish_task. The reply comes back as code 4 and is
     * handled by getCompleteResult.
     */
    private View.OnClickListener proSureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("tid", tid);
            params.put("b_id", bid);
            Client.getInstance().getService(new MyThreadNew(ProductionHallDetailActivity.this, handler, "task/finish_task", params, 4, 1));
            commondDialog.dismiss1();
        }
    };

    /**
     * When from is release, the task itself is deleted; when from is tender, the user's bid is
     * deleted. Both replies use code 5 and go to getDeleteResult. For any other from, no request
     * is sent and the dialog just closes.
     */
    private View.OnClickListener proDeleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("tid", tid);
            if ("release".equals(from)) {
                Client.getInstance().getService(new MyThreadNew(ProductionHallDetailActivity.this, handler, "task/delete_task", params, 5, 1));
            } else if ("tender".equals(from)) {
                Client.getInstance().getService(new MyThreadNew(ProductionHallDetailActivity.this, handler, "task/delete_bid", params, 5, 1));
            }
            commondDialog.dismiss1();
        }
    };

    private View.OnClickListener proCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commondDialog.dismiss1();
        }
    };

    /**
     * Dials the phoneNumber set by the last detail reply and then closes the contact dialog opened
     * from onClick.
     */
    private View.OnClickListener tellPhoneClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tools.testCall(ProductionHallDetailActivity.this, phoneNumber);
            phoneDialog.dismissDialog();
        }
    };

    // 联系客服
    private void getServiceNum(String result) {
        // The flag is copied and reset before any parsing. As a result, every reply, including an
        // empty or unparsable one, leaves tag false for the next request.
        boolean fromRightTitle = tag;
        tag = false;
        if (!result.equals("")) {
            // A leading U+FEFF byte-order mark is removed so that JSONObject can parse the text.
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    ServerPhoneBean serverPhoneBean = gson.fromJson(result, ServerPhoneBean.class);
                    // A missing or empty work phone does nothing: no dialog, no call, and
                    // Phonedialog stays open.
                    if (serverPhoneBean.getData().getWork_phone() != null && !serverPhoneBean.getData().getWork_phone().equals("")) {
                        // tag 判断是从哪个按钮进入的该方法
                        // 右上角联系客服为 true
                        if (fromRightTitle) {
                            // A request from the title bar asks for confirmation through the base
                            // class's callDialog before dialling.
                            callDialog(serverPhoneBean.getData().getWork_phone(), this);
                        } else {
                            // 否则直接进行拨打
                            Tools.testCall(this, serverPhoneBean.getData().getWork_phone());
                            // On the direct-dial path the help flow's confirm dialog is still
                            // open, so it is closed here. The same close is repeated on each
                            // failure branch below.
                            if (Phonedialog != null) {
                                Phonedialog.tipsDialog.dismiss();
                            }
                        }
                    }
                } else if (object.getString("status").equals("400")) {
                    Toast.makeText(this, "获取客服电话失败,请稍后重试", Toast.LENGTH_SHORT).show();
                    if (Phonedialog != null) {
                        Phonedialog.tipsDialog.dismiss();
                    }
                } else if (object.getString("status").equals("network")) {
                    Toast.makeText(this, "网络没有连接，请检查网络", Toast.LENGTH_SHORT).show();
                    if (Phonedialog != null) {
                        Phonedialog.tipsDialog.dismiss();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (Phonedialog != null) {
                    Phonedialog.tipsDialog.dismiss();
                }
            }
        }
    }

    /**
     * The contact dialog built in onClick. It is kept separately from Phonedialog, which belongs
     * to the help flow.
     */
    private DeleteDialog phoneDialog;
    /**
     * 2231 is the request code used when opening TenderDetailActivity. A 2229 result from it
     * reloads the page through initData and sets isRefresh, so this screen also returns 2229 when
     * the user leaves. 2234 is TenderActivity's request code; a 2235 result from it finishes this
     * screen with 2229. All other combinations are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2231 && resultCode == 2229) {
            initData();
            isRefresh = true;
        } else if (requestCode == 2234 && resultCode == 2235) {
            setResult(2229);
            finish();
        }
    }

    /**
     * true only between a title-bar click in onClick and the next getServiceNum call.
     * getServiceNum resets it.
     */
    private boolean tag = false;

    /**
     * On 200 it sets isRefresh and fetches the task again through task/my_task_detail with code 2,
     * so getReleaseResult redraws the page whatever from is. No progress indicator is shown for
     * this reload.
     */
    private void getCompleteResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    isRefresh = true;
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", uid);
                    params.put("tid", tid);
                    Client.getInstance().getService(new MyThreadNew(ProductionHallDetailActivity.this, handler, "task/my_task_detail", params, 2, 1));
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
     * On 200 it returns 2229 to the caller and closes the screen, since the task or bid no longer
     * exists. On 400 the server's msg is shown.
     */
    private void getDeleteResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    setResult(2229);
                    finish();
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
     * Fills the page for a task opened from the hall. Only JSONException is caught here, so
     * exceptions from Gson or from null data are not handled by this method.
     */
    private void getHallResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    llDetail.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    ProHallDetailModel proHallDetailModel = gson.fromJson(result, ProHallDetailModel.class);
                    ProHallDetailModel.ContentBean.DetailBean detailBean = proHallDetailModel.getData().getDetail();
                    ProHallDetailModel.ContentBean.BiderBean biderBean = proHallDetailModel.getData().getBider();
                    ImageLoader.getInstance().displayImage(detailBean.getHeadimg(), ivProductionHeader);
                    // The labelled fields combine a fixed prefix with the server value. A null
                    // value is printed as the text "null".
                    tvProductionReleaseTime.setText("发布时间：" + detailBean.getCreate_time());
                    tvProductionContent.setText(detailBean.getTitle());
                    tvTypeRequireContent.setText(detailBean.getDetail());
                    tvTaskBudget.setText("￥" + detailBean.getOffer());
                    // can_bid 0 hides the bid button and 1 shows it. Any other value leaves the
                    // button as it was.
                    switch (detailBean.getCan_bid()) {
                        case 0: // 不能投标
                            btnTb.setVisibility(View.GONE);
                            break;
                        case 1: // 能投标
                            btnTb.setVisibility(View.VISIBLE);
                            break;
                    }
                    tvTypeRequirePlace.setText("任务地区：" + detailBean.getPlace());
                    tvTypeRequireTime.setText("招标截止时间：" + detailBean.getBid_time());
                    // A fresh list is created so the old rows are dropped before the adapter is
                    // updated below.
                    mDatas = new ArrayList<>();
                    // "3" shows the countdown header and lists every bid as a type "1" row. "4"
                    // and "5" list only the winning bidder, as a type "2" row, with a green or
                    // grey tag. "6" hides the bid list section. Any other statut leaves the header
                    // as laid out and mDatas empty.
                    switch (detailBean.getStatut()) {
                        case "3":
                            rlProductionLabel.setVisibility(View.GONE);
                            rlProductionLabel2.setVisibility(View.VISIBLE);
                            tvProductionLabel2.setText("剩余" + detailBean.getStatus_time());
                            tvProductionCount2.setText(detailBean.getNum() + "人已投标");
                            List<ProHallDetailModel.ContentBean.BidsBean> bidsBeens = proHallDetailModel.getData().getBids();
                            if (bidsBeens != null && bidsBeens.size() != 0) {
                                for (int i = 0; i < bidsBeens.size(); ++i) {
                                    ProductionDetailModel productionDetailModel = new ProductionDetailModel();
                                    productionDetailModel.setType("1");
                                    productionDetailModel.setFrom("1"); // 任务大厅
                                    productionDetailModel.setUid(bidsBeens.get(i).getUid());
                                    productionDetailModel.setName(bidsBeens.get(i).getName());
                                    productionDetailModel.setHeadimg(bidsBeens.get(i).getHeadimg());
                                    productionDetailModel.setCreate_time(bidsBeens.get(i).getCreate_time());
                                    mDatas.add(productionDetailModel);
                                }
                            }
                            break;
                        case "4":
                            btnTb.setVisibility(View.GONE);
                            tvTbList.setText("中标人");
                            rlProductionLabel.setVisibility(View.VISIBLE);
                            rlProductionLabel2.setVisibility(View.GONE);
                            tvProductionLabel.setText(detailBean.getStatus_name());
                            tvProductionCount.setText(detailBean.getNum() + "人已投标");
                            tvProductionLabel.setBackgroundColor(getResources().getColor(R.color.production_tag_green));
                            if (biderBean != null) {
                                ProductionDetailModel productionDetailModel = new ProductionDetailModel();
                                productionDetailModel.setType("2");
                                productionDetailModel.setFrom("1");
                                productionDetailModel.setUid(biderBean.getUid());
                                productionDetailModel.setName(biderBean.getName());
                                productionDetailModel.setHeadimg(biderBean.getHeadimg());
                                productionDetailModel.setId(biderBean.getId());
                                productionDetailModel.setMobile(biderBean.getMobile());
                                productionDetailModel.setB_time(biderBean.getB_time());
                                mDatas.add(productionDetailModel);
                            }
                            break;
                        case "5":
                            tvTbList.setText("中标人");
                            btnTb.setVisibility(View.GONE);
                            rlProductionLabel.setVisibility(View.VISIBLE);
                            rlProductionLabel2.setVisibility(View.GONE);
                            tvProductionLabel.setText(detailBean.getStatus_name());
                            tvProductionCount.setText(detailBean.getNum() + "人已投标");
                            tvProductionLabel.setBackgroundColor(getResources().getColor(R.color.gray_ccc));
                            if (biderBean != null) {
                                ProductionDetailModel productionDetailModel = new ProductionDetailModel();
                                productionDetailModel.setType("2");
                                productionDetailModel.setFrom("1");
                                productionDetailModel.setUid(biderBean.getUid());
                                productionDetailModel.setName(biderBean.getName());
                                productionDetailModel.setHeadimg(biderBean.getHeadimg());
                                productionDetailModel.setId(biderBean.getId());
                                productionDetailModel.setMobile(biderBean.getMobile());
                                productionDetailModel.setB_time(biderBean.getB_time());
                                mDatas.add(productionDetailModel);
                            }
                            break;
                        case "6":
                            btnTb.setVisibility(View.GONE);
                            rlProductionLabel.setVisibility(View.VISIBLE);
                            rlProductionLabel2.setVisibility(View.GONE);
                            tvProductionLabel.setText(detailBean.getStatus_name());
                            tvProductionCount.setText(detailBean.getNum() + "人已投标");
                            tvProductionLabel.setBackgroundColor(getResources().getColor(R.color.gray_ccc));
                            llTbList.setVisibility(View.GONE);
                            break;
                    }
                    // Each style entry becomes one task-content row with its name and count. A
                    // null or empty style list gives an empty list, which still replaces the
                    // previous rows.
                    List<ProHallDetailModel.ContentBean.DetailBean.StyleBean> styleBeans = detailBean.getStyle();
                    List<TaskContentModel> taskContentModels = new ArrayList<>();
                    if (styleBeans != null && styleBeans.size() != 0) {
                        for (int i = 0; i < styleBeans.size(); i ++) {
                            TaskContentModel taskContentModel = new TaskContentModel();
                            ProHallDetailModel.ContentBean.DetailBean.StyleBean styleBean = styleBeans.get(i);
                            taskContentModel.setName(styleBean.getName());
                            taskContentModel.setNum(styleBean.getNum());
                            taskContentModels.add(taskContentModel);
                        }
                    }

                    if (taskContentAdapter == null) {
                        taskContentAdapter = new TaskContentAdapter(ProductionHallDetailActivity.this, taskContentModels, R.layout.task_content_item);
                        rvTaskContent.setAdapter(taskContentAdapter);
                    } else {
                        taskContentAdapter.notifyData(taskContentModels);
                    }

                    if (detailAdapter == null) {
                        detailAdapter = new ProductionDetailAdapter(this, mDatas, R.layout.production_detail_list);
                        rvList.setAdapter(detailAdapter);
                        detailAdapter.setOnSelectListener(onSelectListener);
                    } else {
                        detailAdapter.notifyData(mDatas);
                    }
                    // The progress indicator started in initData is dismissed only on the 200, 400
                    // and network branches and in the catch block. Any other status leaves it
                    // showing.
                    loadDismiss();
                } else if (jsonObject.getString("status").equals("400")) {
                    toast(jsonObject.getString("msg"));
                    loadDismiss();
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("请检查网络");
                    loadDismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();
            }
        }
    }

    /**
     * Fills the page for a task the user published. btnTb is made visible first so that each
     * statut branch can then hide it or relabel it. The labels set here, delete task and contact
     * winning bidder, are what onClick switches on.
     */
    private void getReleaseResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    llDetail.setVisibility(View.VISIBLE);
                    btnTb.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    ProReleaseDetailModel proReleaseDetailModel = gson.fromJson(result, ProReleaseDetailModel.class);
                    ProReleaseDetailModel.ContentBean.DetailBean detailBean = proReleaseDetailModel.getData().getDetail();
                    ProReleaseDetailModel.ContentBean.BiderBean biderBean = proReleaseDetailModel.getData().getBider();
                    tvProductionReleaseTime.setText("发布时间：" + detailBean.getCreate_time());
                    tvProductionContent.setText(detailBean.getTitle());
                    ImageLoader.getInstance().displayImage(detailBean.getHeadimg(), ivProductionHeader);
                    tvTypeRequirePlace.setText("任务地区：" + detailBean.getPlace());
                    tvTypeRequireTime.setText("招标截止时间：" + detailBean.getBid_time());
                    tvTypeRequireContent.setText(detailBean.getDetail());
                    tvTaskBudget.setText("￥" + detailBean.getOffer());

                    mDatas = new ArrayList<>();
                    // For "1" and "2" the button becomes the delete label. "2" also shows the
                    // failure reason, and "4" adds the completion button. For "3", "5" and "6" the
                    // button is hidden. Only "3" lists all bids; "4" and "5" list just the winner.
                    switch (detailBean.getStatut()) {
                        case "3":
                            btnTb.setVisibility(View.GONE);
                            rlProductionLabel.setVisibility(View.GONE);
                            rlProductionLabel2.setVisibility(View.VISIBLE);
                            tvProductionLabel2.setText("剩余" + detailBean.getStatus_time());
                            tvProductionCount2.setText(detailBean.getNum() + "人已投标");
                            List<ProReleaseDetailModel.ContentBean.BidsBean> bidsBeens = proReleaseDetailModel.getData().getBids();
                            if (bidsBeens != null && bidsBeens.size() != 0) {
                                for (int i = 0; i < bidsBeens.size(); ++i) {
                                    ProductionDetailModel productionDetailModel = new ProductionDetailModel();
                                    productionDetailModel.setType("1");
                                    productionDetailModel.setFrom("2"); // 发布的任务
                                    productionDetailModel.setId(bidsBeens.get(i).getId());
                                    productionDetailModel.setUid(bidsBeens.get(i).getUid());
                                    productionDetailModel.setPrice(bidsBeens.get(i).getPrice());
                                    productionDetailModel.setName(bidsBeens.get(i).getName());
                                    productionDetailModel.setStatus(bidsBeens.get(i).getStatus());
                                    productionDetailModel.setHeadimg(bidsBeens.get(i).getHeadimg());
                                    productionDetailModel.setCreate_time(bidsBeens.get(i).getCreate_time());
                                    mDatas.add(productionDetailModel);
                                }
                            }
                            break;
                        case "1":
                            llTbList.setVisibility(View.GONE);
                            rlProductionLabel.setVisibility(View.VISIBLE);
                            rlProductionLabel2.setVisibility(View.GONE);
                            tvProductionLabel.setText(detailBean.getStatus_name());
                            tvProductionCount.setVisibility(View.GONE);
                            btnTb.setText("删除任务");
                            tvProductionLabel.setBackgroundColor(getResources().getColor(R.color.production_tv_orange));
                            break;
                        case "2":
                            rvList.setVisibility(View.GONE);
                            rlProductionLabel.setVisibility(View.VISIBLE);
                            rlProductionLabel2.setVisibility(View.GONE);
                            tvProductionLabel.setText(detailBean.getStatus_name());
                            tvProductionCount.setVisibility(View.GONE);
                            tvProductionLabel.setBackgroundColor(getResources().getColor(R.color.gray_ccc));
                            btnTb.setText("删除任务");
                            tvTbList.setText("审核未通过");
                            tvFailReason.setVisibility(View.VISIBLE);
                            // The prefix before the reason is three characters long, so the span
                            // starts at index 3 and colours only the reason. For example, a reason
                            // of length 5 is coloured over the range [3, 8).
                            SpannableString spann = new SpannableString("原因：" + detailBean.getFail_reason());
                            spann.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.production_tv_money)), 3, spann.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvFailReason.setText(spann);
                            break;
                        case "4":
                            tvTbList.setText("中标人");
                            btnTb.setText("联系中标人");
                            btnTb2.setText("任务完成");
                            btnTb2.setVisibility(View.VISIBLE);
                            rlProductionLabel.setVisibility(View.VISIBLE);
                            rlProductionLabel2.setVisibility(View.GONE);
                            tvProductionLabel.setText(detailBean.getStatus_name());
                            tvProductionCount.setText(detailBean.getNum() + "人已投标");
                            tvProductionLabel.setBackgroundColor(getResources().getColor(R.color.production_tag_green));
                            if (biderBean != null) {
                                ProductionDetailModel productionDetailModel = new ProductionDetailModel();
                                productionDetailModel.setType("2");
                                productionDetailModel.setFrom("2");
                                productionDetailModel.setUid(biderBean.getUid());
                                productionDetailModel.setName(biderBean.getName());
                                productionDetailModel.setPrice(biderBean.getPrice());
                                productionDetailModel.setHeadimg(biderBean.getHeadimg());
                                productionDetailModel.setId(biderBean.getId());
                                productionDetailModel.setMobile(biderBean.getMobile());
                                productionDetailModel.setB_time(biderBean.getB_time());
                                mDatas.add(productionDetailModel);
                                // bid and phoneNumber are set only on this path of this parser.
                                // They feed proSureClick's b_id and the contact-winner dial.
                                bid = biderBean.getId();
                                phoneNumber = productionDetailModel.getMobile();
                            }
                            break;
                        case "5":
                            tvTbList.setText("中标人");
                            btnTb.setVisibility(View.GONE);
                            btnTb2.setVisibility(View.GONE);
                            rlProductionLabel.setVisibility(View.VISIBLE);
                            rlProductionLabel2.setVisibility(View.GONE);
                            tvProductionLabel.setText(detailBean.getStatus_name());
                            tvProductionCount.setText(detailBean.getNum() + "人已投标");
                            tvProductionLabel.setBackgroundColor(getResources().getColor(R.color.gray_ccc));
                            if (biderBean != null) {
                                ProductionDetailModel productionDetailModel = new ProductionDetailModel();
                                productionDetailModel.setType("2");
                                productionDetailModel.setFrom("2");
                                productionDetailModel.setUid(biderBean.getUid());
                                productionDetailModel.setName(biderBean.getName());
                                productionDetailModel.setHeadimg(biderBean.getHeadimg());
                                productionDetailModel.setId(biderBean.getId());
                                productionDetailModel.setMobile(biderBean.getMobile());
                                productionDetailModel.setB_time(biderBean.getB_time());
                                productionDetailModel.setPrice(biderBean.getPrice());
                                mDatas.add(productionDetailModel);
                            }
                            break;
                        case "6":
                            rlProductionLabel.setVisibility(View.VISIBLE);
                            rlProductionLabel2.setVisibility(View.GONE);
                            tvProductionLabel.setText(detailBean.getStatus_name());
                            tvProductionCount.setText(detailBean.getNum() + "人已投标");
                            tvProductionLabel.setBackgroundColor(getResources().getColor(R.color.gray_ccc));
                            btnTb.setVisibility(View.GONE);
                            llTbList.setVisibility(View.GONE);
                            break;
                    }

                    List<ProReleaseDetailModel.ContentBean.DetailBean.StyleBean> styleBeans = detailBean.getStyle();
                    List<TaskContentModel> taskContentModels = new ArrayList<>();
                    if (styleBeans != null && styleBeans.size() != 0) {
                        for (int i = 0; i < styleBeans.size(); i ++) {
                            TaskContentModel taskContentModel = new TaskContentModel();
                            ProReleaseDetailModel.ContentBean.DetailBean.StyleBean styleBean = styleBeans.get(i);
                            taskContentModel.setName(styleBean.getName());
                            taskContentModel.setNum(styleBean.getNum());
                            taskContentModels.add(taskContentModel);
                        }
                    }

                    if (taskContentAdapter == null) {
                        taskContentAdapter = new TaskContentAdapter(ProductionHallDetailActivity.this, taskContentModels, R.layout.task_content_item);
                        rvTaskContent.setAdapter(taskContentAdapter);
                    } else {
                        taskContentAdapter.notifyData(taskContentModels);
                    }

                    if (detailAdapter == null) {
                        detailAdapter = new ProductionDetailAdapter(this, mDatas, R.layout.production_detail_list);
                        rvList.setAdapter(detailAdapter);
                        detailAdapter.setOnSelectListener(onSelectListener);
                    } else {
                        detailAdapter.notifyData(mDatas);
                    }
                    loadDismiss();
                } else if (jsonObject.getString("status").equals("400")) {
                    toast(jsonObject.getString("msg"));
                    loadDismiss();
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("请检查网络");
                    loadDismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadDismiss();
            }
        }
    }

    /**
     * Fills the page for a task the user placed a bid on. The 200 and 400 branches put the empty
     * image, button bar and scroll view into opposite states, so a later successful reload shows
     * the content again.
     */
    private void getTenderResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    ivEmpty.setVisibility(View.GONE);
                    btnLl.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.VISIBLE);
                    llDetail.setVisibility(View.VISIBLE);
                    btnTb.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    ProTenderDetailModel proTenderDetailModel = gson.fromJson(result, ProTenderDetailModel.class);
                    ProTenderDetailModel.ContentBean.DetailBean detailBean = proTenderDetailModel.getData().getDetail();
                    ProTenderDetailModel.ContentBean.BiderBean biderBean = proTenderDetailModel.getData().getBider();
                    tvProductionReleaseTime.setText("发布时间：" + detailBean.getCreate_time());
                    tvProductionContent.setText(detailBean.getTitle());
                    ImageLoader.getInstance().displayImage(detailBean.getHeadimg(), ivProductionHeader);
                    // Here phoneNumber comes from the task detail itself, so the contact-tenderer
                    // label dials that number.
                    phoneNumber = detailBean.getMobile();
                    tvTypeRequirePlace.setText("任务地区：" + detailBean.getPlace());
                    tvTypeRequireTime.setText("招标截止时间：" + detailBean.getBid_time());
                    tvTypeRequireContent.setText(detailBean.getDetail());
                    tvTaskBudget.setText("￥" + detailBean.getOffer());

                    mDatas = new ArrayList<>();
                    switch (detailBean.getStatut()) {
                        // "1" and "3" hide the bid button, "5" hides it as well, and "6" relabels
                        // it for deletion. "4" relabels it only when a winning bidder is present.
                        case "1":
                            llTbList.setVisibility(View.GONE);
                            rlProductionLabel.setVisibility(View.VISIBLE);
                            rlProductionLabel2.setVisibility(View.GONE);
                            tvProductionLabel.setText(detailBean.getStatus_name());
                            tvProductionCount.setVisibility(View.GONE);
                            btnTb.setVisibility(View.GONE);
                            tvProductionLabel.setBackgroundColor(getResources().getColor(R.color.production_tv_orange));
                            break;
                        case "3":
                            rlProductionLabel.setVisibility(View.GONE);
                            rlProductionLabel2.setVisibility(View.VISIBLE);
                            tvProductionLabel2.setText("剩余" + detailBean.getStatus_time());
                            tvProductionCount2.setText(detailBean.getNum() + "人已投标");
                            List<ProTenderDetailModel.ContentBean.BidsBean> bidsBeens = proTenderDetailModel.getData().getBids();
                            if (bidsBeens != null && bidsBeens.size() != 0) {
                                for (int i = 0; i < bidsBeens.size(); ++i) {
                                    ProductionDetailModel productionDetailModel = new ProductionDetailModel();
                                    productionDetailModel.setType("1");
                                    productionDetailModel.setFrom("3"); // 投标的任务
                                    productionDetailModel.setId(bidsBeens.get(i).getId());
                                    productionDetailModel.setUid(bidsBeens.get(i).getUid());
                                    productionDetailModel.setName(bidsBeens.get(i).getName());
                                    productionDetailModel.setStatus(bidsBeens.get(i).getStatus());
                                    productionDetailModel.setHeadimg(bidsBeens.get(i).getHeadimg());
                                    productionDetailModel.setCreate_time(bidsBeens.get(i).getCreate_time());
                                    mDatas.add(productionDetailModel);
                                }
                            }
                            btnTb.setVisibility(View.GONE);
                            break;
                        case "4":
                            tvTbList.setText("中标人");
                            rlProductionLabel.setVisibility(View.VISIBLE);
                            rlProductionLabel2.setVisibility(View.GONE);
                            tvProductionLabel.setText(detailBean.getStatus_name());
                            tvProductionCount.setText(detailBean.getNum() + "人已投标");
                            tvProductionLabel.setBackgroundColor(getResources().getColor(R.color.production_tag_green));
                            if (biderBean != null) {
                                ProductionDetailModel productionDetailModel = new ProductionDetailModel();
                                productionDetailModel.setType("2");
                                productionDetailModel.setFrom("3");
                                productionDetailModel.setUid(biderBean.getUid());
                                productionDetailModel.setName(biderBean.getName());
                                productionDetailModel.setHeadimg(biderBean.getHeadimg());
                                productionDetailModel.setId(biderBean.getId());
                                productionDetailModel.setMobile(biderBean.getMobile());
                                productionDetailModel.setB_time(biderBean.getB_time());
                                mDatas.add(productionDetailModel);
                                // uid from preferences is compared with the winner's uid. If they
                                // match, the button offers to contact the tenderer. Otherwise it
                                // offers deletion, which proDeleteClick sends to task/delete_bid,
                                // because this parser runs only when from is tender.
                                if (uid.equals(biderBean.getUid())) {
                                    btnTb.setText("联系招标人");
                                    tvProductionLabel.setBackgroundColor(getResources().getColor(R.color.production_tag_green));
                                } else {
                                    btnTb.setText("删除任务");
                                    tvProductionLabel.setBackgroundColor(getResources().getColor(R.color.gray_ccc));
                                }
                            }
                            break;
                        case "5":
                            tvTbList.setText("中标人");
                            btnTb.setVisibility(View.GONE);
                            rlProductionLabel.setVisibility(View.VISIBLE);
                            rlProductionLabel2.setVisibility(View.GONE);
                            tvProductionLabel.setText(detailBean.getStatus_name());
                            tvProductionCount.setText(detailBean.getNum() + "人已投标");
                            tvProductionLabel.setBackgroundColor(getResources().getColor(R.color.gray_ccc));
                            if (biderBean != null) {
                                ProductionDetailModel productionDetailModel = new ProductionDetailModel();
                                productionDetailModel.setType("2");
                                productionDetailModel.setFrom("3");
                                productionDetailModel.setUid(biderBean.getUid());
                                productionDetailModel.setName(biderBean.getName());
                                productionDetailModel.setHeadimg(biderBean.getHeadimg());
                                productionDetailModel.setId(biderBean.getId());
                                productionDetailModel.setMobile(biderBean.getMobile());
                                productionDetailModel.setB_time(biderBean.getB_time());
                                mDatas.add(productionDetailModel);
                            }
                            break;
                        case "6":
                            rlProductionLabel.setVisibility(View.VISIBLE);
                            rlProductionLabel2.setVisibility(View.GONE);
                            tvProductionLabel.setText(detailBean.getStatus_name());
                            tvProductionCount.setText(detailBean.getNum() + "人已投标");
                            tvProductionLabel.setBackgroundColor(getResources().getColor(R.color.gray_ccc));
                            btnTb.setText("删除任务");
                            llTbList.setVisibility(View.GONE);
                            break;
                    }

                    List<ProTenderDetailModel.ContentBean.DetailBean.StyleBean> styleBeans = detailBean.getStyle();
                    List<TaskContentModel> taskContentModels = new ArrayList<>();
                    if (styleBeans != null && styleBeans.size() != 0) {
                        for (int i = 0; i < styleBeans.size(); i ++) {
                            TaskContentModel taskContentModel = new TaskContentModel();
                            ProTenderDetailModel.ContentBean.DetailBean.StyleBean styleBean = styleBeans.get(i);
                            taskContentModel.setName(styleBean.getName());
                            taskContentModel.setNum(styleBean.getNum());
                            taskContentModels.add(taskContentModel);
                        }
                    }

                    if (taskContentAdapter == null) {
                        taskContentAdapter = new TaskContentAdapter(ProductionHallDetailActivity.this, taskContentModels, R.layout.task_content_item);
                        rvTaskContent.setAdapter(taskContentAdapter);
                    } else {
                        taskContentAdapter.notifyData(taskContentModels);
                    }

                    if (detailAdapter == null) {
                        detailAdapter = new ProductionDetailAdapter(this, mDatas, R.layout.production_detail_list);
                        rvList.setAdapter(detailAdapter);
                        detailAdapter.setOnSelectListener(onSelectListener);
                    } else {
                        detailAdapter.notifyData(mDatas);
                    }
                    loadDismiss();
                } else if (jsonObject.getString("status").equals("400")) {
                    // A 400 reply swaps the content for the empty image instead of showing a
                    // toast, unlike the other two parsers.
                    ivEmpty.setVisibility(View.VISIBLE);
                    btnLl.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);
                    loadDismiss();
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("请检查网络");
                    loadDismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadDismiss();
            }
        }
    }

    /**
     * Opens TenderDetailActivity for the tapped row, passing the task id, the row's b_id, from and
     * the row's type. It uses request code 2231 so that a 2229 result reloads this page. position
     * indexes mDatas, so this relies on the adapter showing that same list.
     */
    private ProductionDetailAdapter.OnSelectListener onSelectListener = new ProductionDetailAdapter.OnSelectListener() {
        @Override
        public void onClick(int position, String b_id) {
            jump(ProductionHallDetailActivity.this, TenderDetailActivity.class,
                    new String[]{"tid", "b_id", "from_type", "type"}, new Object[]{tid, b_id, from, mDatas.get(position).getType()}, 2231);
        }
    };

    /**
     * The winner's id from getReleaseResult's statut 4 branch. It stays null until then and is
     * sent as b_id by proSureClick.
     */
    private String bid;

    /**
     * Clears the bound view fields and removes this activity from the SaveProActivityUtils list it
     * joined in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        SaveProActivityUtils.getInstance().removeActivity(this);
    }
}
