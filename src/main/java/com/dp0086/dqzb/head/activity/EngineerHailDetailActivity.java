/*
 * Shows one project-cooperation post with its replies, fetched by the pid intent extra, and lets
 * the user play its voice clip, open its pictures, reply, call the service line, and delete the
 * post or replies. Every server call goes through Client with a MyThreadNew that posts the answer
 * to the shared handler, and the message code picks the parser: 1 detail, 2 post delete, 3 reply
 * delete, 5 next reply page, 6 and 7 service phone, 8 ads. getDetailResult rebuilds the reply
 * adapter and sets paging, replyTotal and mycount, which getReplyLoadMore and getDeleteReplyResult
 * then update. Result 2217 hands the incoming position back to the caller, and a 2215 result from
 * the reply screen reloads from page one.
 */
package com.dp0086.dqzb.head.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.bean.AdImageBean;
import com.dp0086.dqzb.bean.ServerPhoneBean;
import com.dp0086.dqzb.head.adapter.CycleViewPager;
import com.dp0086.dqzb.head.adapter.EngineerResponseAdapter;
import com.dp0086.dqzb.head.model.ADInfo;
import com.dp0086.dqzb.head.model.EngineerHallDetailModel;
import com.dp0086.dqzb.head.util.ViewFactory;
import com.dp0086.dqzb.issue.util.AudioPlayUtils;
import com.dp0086.dqzb.issue.util.Tools;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.adapter.ImageGridViewAdapter;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.my.views.ZGridview;
import com.dp0086.dqzb.util.CircleImageView;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.xlistview.XListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as its own click, grid item, reply-delete and XListView listener; pull
 * refresh is switched off, so only load more drives paging.
 */
public class EngineerHailDetailActivity extends CommentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, EngineerResponseAdapter.OnReplyDeleteClickListener, XListView.IXListViewListener {
    @Bind(R.id.lv_engineer_comment)
    XListView lvEngineerComment;
    @Bind(R.id.btn_issue)
    TextView btnIssue;
    @Bind(R.id.btn_reponse)
    TextView btnReponse;
    @Bind(R.id.tv_tellPhone)
    TextView tvTellPhone;

    @Bind(R.id.ll_engineer_bottom)
    LinearLayout llEngineerBottom;
    @Bind(R.id.iv_engineer_black)
    ImageView ivEngineerBlack;

    /**
     * Header views are looked up by hand in initView because they live in the inflated list
     * header, not in the content view that ButterKnife binds.
     */
    CircleImageView ivEngineerHead;
    TextView tvEngineerTitle;
    TextView tvEngineerTime;
    TextView tvEngineerContent;
    TextView tvEngineerAddress;
    TextView tvEngineerCooperation;
    TextView tvEngineerDelete;
    ImageView ivEngineerPlay;
    SeekBar sbEngineerRecord;
    TextView tvEngineerRecordTime;
    ZGridview gvEngineerImage;
    RelativeLayout rlEngineerDelete;
    LinearLayout llEngineerAccessory;
    TextView tvEngineerVoice;
    LinearLayout llEngineerVoice;
    LinearLayout llEngineerDetail;
    LinearLayout llEngineerCooperation;
    TextView tvReplyNum;

    /**
     * Reply page last requested. onLoadMore raises it before sending, and failed page loads lower
     * it again, so a retry asks for the same page.
     */
    private int pageNo = 1;
    private final int DEFAULT_PAGENO = 1;
    /**
     * pid, typeFlag, status and position all come from intent extras; position is only echoed back
     * as the extra of result 2217.
     */
    private String pid;
    private String typeFlag;
    private EngineerResponseAdapter responseAdapter;
    private SharedPreferences sharedPreferences;
    private String status;
    private AudioPlayUtils audioPlayUtils;
    private boolean isPlaying;
    private int position;
    private List<ImageItem> imageItemList;
    private DeleteDialog phonedialog;
    private Commond_Dialog deleteDialog;
    private DeleteDialog deleteSuccessDialog;
    /**
     * Adapter row of the reply whose delete is in flight. Only one is tracked, so a second
     * confirmation before the answer overwrites it.
     */
    private int replyDelPos;
    /**
     * Server reply count parsed in getDetailResult, 0 when the text is not all digits. It is kept
     * apart from the adapter size because the adapter holds only the pages loaded so far.
     */
    private int replyTotal;
    private FrameLayout right_fl;
    private EngineerHallDetailModel engineerHallDetailModel;
    /**
     * Created while the activity is built on the main thread, so every parser below runs on the UI
     * thread and may touch views directly.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // unbind in onDestroy nulls the bound fields, so an answer that arrives after the
            // screen is gone stops here instead of touching released views.
            if (lvEngineerComment == null) {
                return;
            }
            // A null obj is treated as a network failure for every code. No case matches 4, the
            // code given to project/project_click.
            if (msg.obj != null) {
                switch (msg.what) {
                    case 1:
                        getDetailResult(msg.obj.toString());
                        break;

                    case 2:
                        getDeleteResult(msg.obj.toString());
                        break;
                    case 3:
                        getDeleteReplyResult(msg.obj.toString());
                        break;
                    case 5:
                        getReplyLoadMore(msg.obj.toString());
                        break;
                    case 6:
                        getServiceNum(msg.obj.toString());
                        break;
                    case 7:
                        initinitServicePhone(msg.obj.toString());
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

    // ----------广告
    private LinearLayout ll_cycle_viewpager1, ll_cycle_viewpager2, ll_fail_reason;
    private CycleViewPager cycleViewPager1, cycleViewPager2;
    private List<AdImageBean.ContentBean> adImgList;
    private ADInfo adInfo;
    private List<ADInfo> infos;
    private List<ImageView> views;
    private TextView tv_reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineer_hail_detail);
        ButterKnife.bind(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // status is read before initView and initData send any request, because getAdImage later
        // reads it to choose the header or footer banner.
        status = getIntent().getStringExtra("status");
        initView();
        initData();
    }

    private void initView() {
        setTitle("工程合作详情");
        pid = getIntent().getStringExtra("pid");
        position = getIntent().getIntExtra("position", 0);
        typeFlag = getIntent().getStringExtra("type");

        right_fl = (FrameLayout) findViewById(R.id.right_fl);
        right_fl.setBackgroundColor(getResources().getColor(R.color.bluecolor));

        View headerView = LayoutInflater.from(this).inflate(R.layout.engineer_detail_header, null);
        ivEngineerHead = (CircleImageView) headerView.findViewById(R.id.iv_engineer_head);
        tvEngineerTitle = (TextView) headerView.findViewById(R.id.tv_engineer_title);
        tvEngineerTime = (TextView) headerView.findViewById(R.id.tv_engineer_time);
        tvEngineerContent = (TextView) headerView.findViewById(R.id.tv_engineer_content);
        tvEngineerAddress = (TextView) headerView.findViewById(R.id.tv_engineer_address);
        tvEngineerCooperation = (TextView) headerView.findViewById(R.id.tv_engineer_cooperation);
        tvEngineerDelete = (TextView) headerView.findViewById(R.id.tv_engineer_delete);
        ivEngineerPlay = (ImageView) headerView.findViewById(R.id.iv_engineer_play);
        sbEngineerRecord = (SeekBar) headerView.findViewById(R.id.sb_engineer_record);
        tvEngineerRecordTime = (TextView) headerView.findViewById(R.id.tv_engineer_record_time);
        gvEngineerImage = (ZGridview) headerView.findViewById(R.id.gv_engineer_image);
        rlEngineerDelete = (RelativeLayout) headerView.findViewById(R.id.rl_engineer_delete);
        llEngineerAccessory = (LinearLayout) headerView.findViewById(R.id.ll_engineer_accessory);
        tvEngineerVoice = (TextView) headerView.findViewById(R.id.tv_engineer_voice);
        llEngineerVoice = (LinearLayout) headerView.findViewById(R.id.ll_engineer_voice);
        llEngineerDetail = (LinearLayout) headerView.findViewById(R.id.ll_engineer_detail);
        llEngineerCooperation = (LinearLayout) headerView.findViewById(R.id.ll_engineer_cooperation);
        tvReplyNum = (TextView) headerView.findViewById(R.id.tv_reply_num);
        ll_cycle_viewpager1 = (LinearLayout) headerView.findViewById(R.id.ll_cycle_viewpager1);
        cycleViewPager1 = (CycleViewPager) getSupportFragmentManager().findFragmentById(R.id.cycle_viewpager1);

        View footerView = LayoutInflater.from(this).inflate(R.layout.engineer_detail_footer, null);
        ll_cycle_viewpager2 = (LinearLayout) footerView.findViewById(R.id.ll_cycle_viewpager2);
        cycleViewPager2 = (CycleViewPager) getSupportFragmentManager().findFragmentById(R.id.cycle_viewpager2);

        ll_fail_reason = (LinearLayout) footerView.findViewById(R.id.ll_fail_reason);
        tv_reason = (TextView) footerView.findViewById(R.id.tv_reason);

        // Header and footer are added here, before getDetailResult sets the adapter; the footer
        // carries the lower banner and the reason row.
        lvEngineerComment.addHeaderView(headerView, null, true);
        lvEngineerComment.setPullRefreshEnable(false);
        // Load more starts enabled, but getDetailResult resets it from the size of the first reply
        // page.
        lvEngineerComment.setPullLoadEnable(true);
        lvEngineerComment.setXListViewListener(this);
        lvEngineerComment.setHeaderDividersEnabled(false);
        lvEngineerComment.addFooterView(footerView, null, true);
        lvEngineerComment.setFooterDividersEnabled(false);
        ivEngineerPlay.setOnClickListener(this);
        tvEngineerDelete.setOnClickListener(this);
        gvEngineerImage.setOnItemClickListener(this);
        // The click report and the hotline label number are requested once per screen; the reloads
        // done by initData do not repeat them.
        Client.getInstance().getService(new MyThreadNew(this, handler, "project/project_click", "pid=" + pid, 4, 0));
        Client.getInstance().getService(new MyThreadNew(this, handler, "base/get_service_phone", "", 7, 0));
    }

    private void initData() {
        // Reset so that a reload after replying starts from page one, matching the fresh adapter
        // that getDetailResult builds.
        pageNo = DEFAULT_PAGENO;
        // 获取工程合作详情
        Client.getInstance().getService(new MyThreadNew(this, handler, "project/project_detail", "uid=" + sharedPreferences.getString("uid", "0") + "&pid=" + pid + "&page=" + pageNo,
                1, 0));
        // Ads are requested again on every initData call, so a reload hands the banner a new data
        // set.
        Client.getInstance().getService(new MyThreadNew(this, handler, "ad/index", "", 8, 1));
        // The loading indicator shown here is closed by getDetailResult once a non-empty answer
        // arrives.
        loadProgress();
    }

    /**
     * Maps each ad entry to an ADInfo (picture as url, link as content, plus id), builds the image
     * views and gives them to one of two banners; any failure is only logged.
     */
    private void getAdImage(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    AdImageBean bean = gson.fromJson(data, AdImageBean.class);
                    adImgList = bean.getContent();

                    views = new ArrayList<ImageView>();
                    infos = new ArrayList<ADInfo>();
                    if (adImgList != null && adImgList.size() > 0) {
                        for (int i = 0; i < adImgList.size(); i++) {
                            adInfo = new ADInfo();
                            adInfo.setUrl(adImgList.get(i).getPicture());
                            adInfo.setContent(adImgList.get(i).getLink());
                            adInfo.setId(adImgList.get(i).getId());
                            infos.add(adInfo);
                        }

                        // One ad gets one view. n ads get n+2 views, with the last ad copied in
                        // front and the first copied at the end, e.g. ads A,B,C give C,A,B,C,A,
                        // which goes with the cycling mode set below.
                        if (infos.size() == 1) {
                            views.add(ViewFactory.getImageView(EngineerHailDetailActivity.this, infos.get(0).getUrl()));
                        } else {
                            views.add(ViewFactory.getImageView(EngineerHailDetailActivity.this, infos.get(infos.size() - 1).getUrl()));
                            for (int i = 0; i < infos.size(); i++) {
                                views.add(ViewFactory.getImageView(EngineerHailDetailActivity.this, infos.get(i).getUrl()));
                            }
                            views.add(ViewFactory.getImageView(EngineerHailDetailActivity.this, infos.get(0).getUrl()));
                        }

                        // status "1" shows the banner in the list header; any other value, or no
                        // extra, uses the footer banner.
                        if (status != null && status.equals("1")) {
                            ll_cycle_viewpager1.setVisibility(View.VISIBLE);

                            // A single image turns off cycling, auto-scroll and the indicator; two
                            // or more rotate every 5000 ms with a centred indicator.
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
                } else if (jsonObject.getString("status").equals("400")) {
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("请检查网络");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告轮播图片监听
     */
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
                // startActivity throws when no app can handle the intent; that is caught here and
                // only logged.
                e.printStackTrace();
            }
        }
    };

    @OnClick({R.id.btn_issue, R.id.btn_reponse, R.id.tv_tellPhone})
    @Override
    public void onClick(View v) {
        // Handles the three bound views plus the play button and delete text registered in
        // initView.
        switch (v.getId()) {
            case R.id.btn_reponse:
                // The detail must be loaded, because the post title is passed on. 2214 is the
                // request code that onActivityResult checks for.
                if (!TextUtils.isEmpty(pid) && engineerHallDetailModel != null) {
                    jump(this, EngineerResponseActivity.class, new String[]{"pid", "title"}, new
                            Object[]{pid, engineerHallDetailModel.getData().getProject().getTitle()
                    }, 2214);
                }
                break;
            case R.id.tv_tellPhone:
                // Confirming this dialog runs callphone, which fetches the number again with code
                // 6 and dials it in getServiceNum.
                phonedialog = new DeleteDialog(this, "确定拨打客服热线吗", callphone);
                break;
            case R.id.iv_engineer_play:
                // The icon and flag follow the player's current state: a stopped player gets the
                // pause icon and is told to play, and a playing one is told to stop.
                if (!audioPlayUtils.isPlaying()) {
                    isPlaying = true;
                    ivEngineerPlay.setImageResource(R.mipmap.engineer_pause);
                } else {
                    isPlaying = false;
                    ivEngineerPlay.setImageResource(R.mipmap.engineer_play);
                }
                audioPlayUtils.onPlay(isPlaying);
                break;
            case R.id.tv_engineer_delete:
                deleteDialog = new Commond_Dialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first confirmation sends project/delete_project. Later taps
                        // wait until the 200, 400 or network branch of getDeleteResult sets
                        // isClick back to true.
                        if (isClick) {
                            isClick = false;
                            Client.getInstance().getService(new MyThreadNew(EngineerHailDetailActivity.this, handler, "project/delete_project", "uid=" + sharedPreferences.getString("uid", "0")
                                    + "&pid=" + pid, 2, 0));
                        }
                    }
                }, EngineerHailDetailActivity.this, "删除此发布后，其中的所有回复都会被删除。", "ttPublish");
                break;
        }
    }

    private boolean isClick = true;

    View.OnClickListener callphone = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Code 6 routes the answer to getServiceNum, which dials, unlike code 7 used for the
            // label.
            Client.getInstance().getService(new MyThreadNew(EngineerHailDetailActivity.this, handler, "base/get_service_phone", "", 6, 0));
        }
    };

    /**
     * Strips a leading byte-order mark, which JSONObject does not accept, then dials the work
     * phone and closes the confirm dialog. On 400, network or bad JSON it toasts or logs and also
     * closes the dialog; on 200 with an empty number the dialog stays open.
     */
    private void getServiceNum(String data) {
        if (!data.equals("")) {
            if (data.startsWith("\ufeff")) {
                data = data.substring(1);
            }
            try {
                JSONObject object = new JSONObject(data);
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    ServerPhoneBean serverPhoneBean = gson.fromJson(data, ServerPhoneBean.class);
                    if (serverPhoneBean.getData().getWork_phone() != null && !serverPhoneBean.getData().getWork_phone().equals("")) {
                        Tools.testCall(this, serverPhoneBean.getData().getWork_phone());
                        phonedialog.tipsDialog.dismiss();
                    }
                } else if (object.getString("status").equals("400")) {
                    Toast.makeText(this, "获取客服电话失败,请稍后重试", Toast.LENGTH_SHORT).show();
                    phonedialog.tipsDialog.dismiss();
                } else if (object.getString("status").equals("network")) {
                    Toast.makeText(this, "网络没有连接，请检查网络", Toast.LENGTH_SHORT).show();
                    phonedialog.tipsDialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                phonedialog.tipsDialog.dismiss();
            }

        }
    }

    /**
     * Parses like getServiceNum but only writes the number into the hotline label; it neither
     * dials nor touches any dialog.
     */
    private void initinitServicePhone(String data) {
        if (!data.equals("")) {
            if (data.startsWith("\ufeff")) {
                data = data.substring(1);
            }
            try {
                JSONObject object = new JSONObject(data);
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    ServerPhoneBean serverPhoneBean = gson.fromJson(data, ServerPhoneBean.class);
                    if (serverPhoneBean.getData().getWork_phone() != null && !serverPhoneBean.getData().getWork_phone().equals("")) {
                        tvTellPhone.setText("官方合作热线：" + serverPhoneBean.getData().getWork_phone());
                    }
                } else if (object.getString("status").equals("400")) {
                    Toast.makeText(this, "获取客服电话失败,请稍后重试", Toast.LENGTH_SHORT).show();
                } else if (object.getString("status").equals("network")) {
                    Toast.makeText(this, "网络没有连接，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Left empty because pull refresh is disabled in initView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Raised before the request with code 5; e.g. if page 2 fails, getReplyLoadMore puts
        // pageNo back to 1, so the next pull asks for page 2 again.
        pageNo++;
        Client.getInstance().getService(new MyThreadNew(this, handler, "project/project_detail",
                "uid=" + sharedPreferences.getString("uid", "0") + "&pid=" + pid + "&page=" + pageNo, 5, 0));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions match imageItemList, which showImage builds in the same order as the
        // post's pictures.
        showBigIamge(imageItemList, position);
    }

    @Override
    public void setOnReplyDeleteClickListener(View view, final int position) {
        deleteDialog = new Commond_Dialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is saved before the request so the result handler removes the same
                // adapter row. The reply id is read from the adapter's row at that position.
                replyDelPos = position;
                Client.getInstance().getService(new MyThreadNew(EngineerHailDetailActivity.this, handler, "project/delete_reply", "uid=" +
                        sharedPreferences.getString("uid", "0") + "&rid=" + ((EngineerHallDetailModel.ContentBean.ReplyBean) responseAdapter.getItem(position)).getId(), 3, 0));
            }
        }, this, "确定要删除此回复？", "ttResponse");
    }

    /**
     * Wraps each picture url as a network ImageItem and keeps the list for onItemClick. It is only
     * called with a non-empty list.
     */
    private void showImage(List<EngineerHallDetailModel.ContentBean.ProjectBean.PicsBean> pics) {
        imageItemList = new ArrayList<ImageItem>();
        for (int i = 0; i < pics.size(); i++) {
            ImageItem imageItem = new ImageItem();
            imageItem.type = "network";
            imageItem.sourcePath = pics.get(i).getPic();
            imageItemList.add(imageItem);
        }
        ImageGridViewAdapter imageGridViewAdapter = new ImageGridViewAdapter(this, imageItemList, "left");
        gvEngineerImage.setAdapter(imageGridViewAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On 2215 from the reply screen opened with 2214, the current player is released before
        // initData, since getDetailResult creates a new AudioPlayUtils for a voice post.
        if (requestCode == 2214 && resultCode == 2215) {
            if (audioPlayUtils != null) {
                audioPlayUtils.releasePlaying();
            }
            initData();
        }
    }

    /**
     * Fills the header from the first page and replaces the adapter, so the same parser serves the
     * first load and every reload.
     */
    private void getDetailResult(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.getString("status").equals("200")) {
                    // ivEngineerBlack is shown only for a 400 answer and hidden again on success.
                    ivEngineerBlack.setVisibility(View.GONE);
                    llEngineerDetail.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    engineerHallDetailModel = gson.fromJson(data, EngineerHallDetailModel.class);
                    EngineerHallDetailModel.ContentBean.ProjectBean projectBean = engineerHallDetailModel.getData().getProject();
                    ImageLoader.getInstance().displayImage(projectBean.getHeadimg(), ivEngineerHead);

                    // check_state "3" hides the bottom bar and shows the footer's reason row, with
                    // empty text when no reason is sent; any other state shows the bar and hides
                    // the row.
                    if (projectBean.getCheck_state().equals("3")) {
                        llEngineerBottom.setVisibility(View.GONE);
                        ll_fail_reason.setVisibility(View.VISIBLE);
                        tv_reason.setText(projectBean.getReason() == null ? "" : projectBean.getReason());
                    } else {
                        llEngineerBottom.setVisibility(View.VISIBLE);
                        ll_fail_reason.setVisibility(View.GONE);
                    }

                    tvEngineerTitle.setText(projectBean.getTitle());
                    tvEngineerTime.setText(projectBean.getCreate_time());
                    tvEngineerContent.setText(projectBean.getContent());
                    tvEngineerAddress.setText(projectBean.getCity());
                    String type = projectBean.getType();
                    if (!TextUtils.isEmpty(type)) {
                        tvEngineerCooperation.setText(type);
                    } else {
                        llEngineerCooperation.setVisibility(View.GONE);
                    }

                    // show 1 reveals the delete row and greys out and disables btnIssue. 0 hides
                    // the row. Other values leave both as they are.
                    switch (projectBean.getDelete().getShow()) {
                        case 0:
                            rlEngineerDelete.setVisibility(View.GONE);
                            break;
                        case 1:
                            rlEngineerDelete.setVisibility(View.VISIBLE);
                            btnIssue.setTextColor(Color.GRAY);
                            btnIssue.setBackgroundResource(R.drawable.engineer_type_bg_gray);
                            btnIssue.setClickable(false);
                            break;

                        default:
                            break;
                    }

                    String voice = projectBean.getVoice();
                    final List<EngineerHallDetailModel.ContentBean.ProjectBean.PicsBean> pics = projectBean.getPics();
                    // The attachment block is hidden only when there is neither a voice clip nor a
                    // picture; otherwise the voice row and the grid are each handled on their own.
                    if (TextUtils.isEmpty(voice) && (pics == null || pics.size() == 0)) {
                        llEngineerAccessory.setVisibility(View.GONE);
                    } else {
                        llEngineerAccessory.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(voice)) {
                            llEngineerVoice.setVisibility(View.GONE);
                        } else {
                            llEngineerVoice.setVisibility(View.VISIBLE);
                            audioPlayUtils = new AudioPlayUtils(EngineerHailDetailActivity.this, sbEngineerRecord, voice, ivEngineerPlay);
                            try {
                                // The duration comes from the time field. If that is not a number,
                                // the player's own measured length is shown instead.
                                int time = Integer.valueOf(projectBean.getTime());
                                tvEngineerRecordTime.setText(audioPlayUtils.getMediaTime(time));
                            } catch (Exception e) {
                                tvEngineerRecordTime.setText(audioPlayUtils.getMediaTime());
                            }
                        }

                        if (pics != null && pics.size() != 0) {
                            showImage(pics);
                        }
                    }
                    String replyNum = projectBean.getReply_num();
                    // Only an all-digit count is parsed, e.g. "12" gives 12 while null or "1.5"
                    // give 0. The label uses the raw text and is hidden for null or "0".
                    replyTotal = (replyNum != null && replyNum.matches("\\d+")) ? Integer.parseInt(replyNum) : 0;
                    if (replyNum != null && !replyNum.equals("0")) {
                        tvReplyNum.setVisibility(View.VISIBLE);
                        tvReplyNum.setText(replyNum + "条回复");
                    } else {
                        tvReplyNum.setVisibility(View.GONE);
                    }
                    List<EngineerHallDetailModel.ContentBean.ReplyBean> replyBeanList = engineerHallDetailModel.getData().getReply();
                    // A first page of 20 or more replies enables load more; a shorter page means
                    // there is nothing further to fetch.
                    if (replyBeanList != null && replyBeanList.size() >= 20) {
                        lvEngineerComment.setPullLoadEnable(true);
                    } else {
                        lvEngineerComment.setPullLoadEnable(false);
                    }

                    // A new adapter on every detail load drops any pages loaded before, which is
                    // why pageNo is reset in initData.
                    responseAdapter = new EngineerResponseAdapter(this, replyBeanList);
                    lvEngineerComment.setAdapter(responseAdapter);
                    responseAdapter.setOnReplyDeleteClickListener(this);
                    // mycount counts the replies on the first page whose uid equals the stored uid
                    // (default "0"); getDeleteReplyResult lowers it.
                    if ("MyReplyFlag".equals(typeFlag)) {
                        // count the current user's replies afresh on every reload
                        mycount = 0;
                        for (int i = 0; replyBeanList != null && i < replyBeanList.size(); i++) {
                            if (replyBeanList.get(i).getUid().equals(sharedPreferences.getString("uid", "0"))) {
                                mycount++;
                            }
                        }
                    }
                } else if (jsonObject.getString("status").equals("400")) {
                    llEngineerDetail.setVisibility(View.GONE);
                    llEngineerBottom.setVisibility(View.GONE);
                    ivEngineerBlack.setVisibility(View.VISIBLE);
                } else if (jsonObject.getString("status").equals("network")) {
                    Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
                }
                // loadDismiss runs for every status but is skipped for empty data or when an
                // exception is thrown first.
                loadDismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any other exception while reading the model or filling views shows a data-error
            // toast.
            toast("数据有误！");
        }
    }

    /**
     * On 200 it re-enables isClick, shows the success dialog, closes the confirm dialog and
     * finishes with result 2217 carrying position. On 400 it toasts the server's msg, and on
     * network it toasts a network hint; both keep the screen open.
     */
    private void getDeleteResult(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.getString("status").equals("200")) {
                    isClick = true;
                    // countDownTimer dismisses this dialog when it finishes, 2000 ms after it
                    // starts.
                    deleteSuccessDialog = new DeleteDialog(this, "ttDelete", countDownTimer, R.drawable.success_register);
                    deleteDialog.dismiss1();
                    Intent mIntent = new Intent();
                    mIntent.putExtra("position", position);
                    setResult(2217, mIntent);
                    finish();
                } else if (jsonObject.getString("status").equals("400")) {
                    isClick = true;
                    deleteDialog.dismiss1();
                    Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getString("status").equals("network")) {
                    Toast.makeText(EngineerHailDetailActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    isClick = true;
                    deleteDialog.dismiss1();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After a 200 the row is removed locally and the count label is lowered by one from the
     * server's total, never below the adapter's count.
     */
    private void getDeleteReplyResult(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.getString("status").equals("200")) {
                    if (responseAdapter != null) {
                        responseAdapter.deleteItem(replyDelPos);
                        // e.g. a total of 25 with 20 rows loaded: the row goes, 19 remain, and the
                        // label shows 24; with a total of 0 and 3 rows, the result is 2.
                        replyTotal = Math.max(replyTotal - 1, responseAdapter.getCount());
                        int count = replyTotal;
                        if (count != 0) {
                            tvReplyNum.setText(count + "条回复");
                        } else {
                            tvReplyNum.setVisibility(View.GONE);
                        }
                        // Once every counted reply of the user is gone, result 2217 with position
                        // is set, but the screen stays open.
                        if ("MyReplyFlag".equals(typeFlag)) {
                            mycount--;
                            if (mycount == 0) {
                                Intent mIntent = new Intent();
                                mIntent.putExtra("position", position);
                                setResult(2217, mIntent);
                            }
                        }
                    }
                    // The success dialog is shown on 200 even when no adapter exists yet.
                    deleteSuccessDialog = new DeleteDialog(this, "ttDelete", countDownTimer, R.drawable.success_register);
                    deleteDialog.dismiss1();
                } else if (jsonObject.getString("status").equals("400")) {
                    deleteDialog.dismiss1();
                    Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getString("status").equals("network")) {
                    Toast.makeText(EngineerHailDetailActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    deleteDialog.dismiss1();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the next page to the adapter, and a page under 20 replies, or none at all, turns
     * load more off. engineerHallDetailModel is replaced by this page's model, so btn_reponse
     * later reads the title from it.
     */
    private void getReplyLoadMore(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    engineerHallDetailModel = gson.fromJson(data, EngineerHallDetailModel.class);
                    List<EngineerHallDetailModel.ContentBean.ReplyBean> replyBeanList = engineerHallDetailModel.getData().getReply();
                    if (replyBeanList == null || replyBeanList.size() < 20) {
                        lvEngineerComment.setPullLoadEnable(false);
                    }
                    if (responseAdapter != null) {
                        responseAdapter.loadMore(replyBeanList);
                    }
                } else if (jsonObject.getString("status").equals("400")) {
                    Toast.makeText(EngineerHailDetailActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    // The page failed, so pageNo goes back and the same page is requested on the
                    // next pull.
                    pageNo--;
                } else if (jsonObject.getString("status").equals("network")) {
                    Toast.makeText(EngineerHailDetailActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    pageNo--;
                }
                loadDismiss();
                // The list's loading footer is stopped for any answered status, so the next pull
                // can start.
                stopRefreshOrLoad();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // A view or model error also rolls back the page and stops both indicators.
            pageNo--;
            loadDismiss();
            stopRefreshOrLoad();
        }
    }

    /**
     * Stops both list animations; pull refresh is off, so stopRefresh is called only for
     * completeness.
     */
    private void stopRefreshOrLoad() {
        lvEngineerComment.stopRefresh();
        lvEngineerComment.stopLoadMore();
    }


    /**
     * Only set when typeFlag is "MyReplyFlag". getDeleteReplyResult checks it against 0 to decide
     * on result 2217.
     */
    private int mycount;

    /**
     * Runs 2000 ms with 1000 ms ticks that do nothing. Both delete parsers share it, and on finish
     * it dismisses whichever deleteSuccessDialog is current.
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


    @Override
    protected void onDestroy() {
        // The dialog and player are released before unbind, which nulls the bound views so the
        // handler drops late answers.
        if (deleteSuccessDialog != null) {
            deleteSuccessDialog.dismissDialog();
        }
        if (audioPlayUtils != null) {
            audioPlayUtils.releasePlaying();
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
