/*
 * Screen where a user publishes an engineering cooperation request with a title, a description,
 * optional type tags, at least one city, up to three photos and at most one recorded voice clip.
 * Every network call goes through Client with this class's handler and a request code, and
 * handleMessage sends each reply to its parser by that code. Publishing is a chain: when photos
 * exist, the images upload first and getImageResult adds their URLs before calling commitIssue;
 * without photos, commitIssue runs at once. Recording is driven on the same handler by
 * countDownRunnable and timeRunnable. The fields minute, second, countDownTime, isRecoding and
 * isRecordDelete carry the recorder state between clicks, dialog buttons and those runnables.
 */
package com.dp0086.dqzb.issue.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.bean.ServerPhoneBean;
import com.dp0086.dqzb.head.activity.EngineerHallActivity;
import com.dp0086.dqzb.head.util.ClassifyGridView;
import com.dp0086.dqzb.issue.adapter.RequestCooperationAdapter;
import com.dp0086.dqzb.issue.adapter.ResponseAdapter;
import com.dp0086.dqzb.issue.model.ProjectTypeModel;
import com.dp0086.dqzb.issue.util.AudioPlayUtils;
import com.dp0086.dqzb.issue.util.RecordingUtils;
import com.dp0086.dqzb.issue.util.Tools;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.FileMyThread;
import com.dp0086.dqzb.main.home.ImageMyThread;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.main.home.Utils;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.SaveActivityUtils;
import com.dp0086.dqzb.util.ToolUtils;
import com.dp0086.dqzb.util.dialogs.MyCommentDialog;
import com.dp0086.dqzb.util.dialogs.RecordingDialog;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布工程合作
 */
public class EngineeringActivity extends CommentActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.right_title)
    TextView rightTitle;
    @Bind(R.id.et_request)
    EditText etRequest;
    @Bind(R.id.gv_requestCooperation)
    ClassifyGridView gvRequestCooperation;
    @Bind(R.id.et_specialRequest)
    EditText etSpecialRequest;
    @Bind(R.id.ll_selectLocation)
    LinearLayout llSelectLocation;
    @Bind(R.id.iv_recording)
    ImageView ivRecording;
    @Bind(R.id.iv_playRecord)
    ImageView ivPlayRecord;
    @Bind(R.id.seekBar)
    SeekBar seekBar;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_delete)
    TextView tvDelete;
    @Bind(R.id.ll_playRecord)
    LinearLayout llPlayRecord;
    @Bind(R.id.btn_issue)
    Button btnIssue;
    @Bind(R.id.tv_tellPhone)
    TextView tvTellPhone;
    @Bind(R.id.iv_camera)
    ImageView ivCamera;
    @Bind(R.id.gv_image)
    GridView gvImage;
    @Bind(R.id.tv_recording)
    TextView tvRecording;//录制语音按钮
    @Bind(R.id.tv_camera)
    TextView tvCamera;//添加图片按钮
    @Bind(R.id.num)
    TextView num;//已输入字的个数
    @Bind(R.id.tv_engineer_select)
    TextView tvEngineerSelect;
    @Bind(R.id.tv_engineer_city)
    TextView tvEngineerCity;
    @Bind(R.id.right_ll)
    LinearLayout rightLl;

    /**
     * Source of the "uid" sent with a publish request; "0" is sent when no uid is stored.
     */
    private SharedPreferences sharedPreferences;
    private RequestCooperationAdapter requestCooperationAdapter;
    /**
     * Type rows filled by getTypeList, each a map with "id", "name" and a "tag" of "true" or
     * "false" that the type grid toggles; created in initView before any reply can append to it.
     */
    private List<Map<String, String>> datas;
    /**
     * Cities chosen in Selected_AreaActivity, each map read for "CityId" when publishing and
     * "CityValueName" when displayed; stays null until a selection returns.
     */
    private List<Map<String, String>> cityLists;
    private ResponseAdapter responseAdapter;
    private MyCommentDialog commentDialog;
    private Commond_Dialog deleteDialog;//删除语音
    private DeleteDialog phonedialog;
    private RecordingDialog recordingDialog;
    private String[] permissions = { Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final int REQUEST_RECORD_AUDIO_PERMISSION = 200;
    private boolean permissionToRecordAccepted = false;
    private boolean isRecoding = false;//是否处于正在录音状态
    private boolean isPlaying = false;//是否处于语音播放状态
    private AudioPlayUtils audioPlayUtils;
    /**
     * URL of the uploaded voice clip set by getVoiceUrl; cleared on a failed upload, and sent only
     * while isRecordDelete is false.
     */
    private String voiceUrl;
    //来源页面标记
    private String jumpTag;
    /**
     * 全局handle
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null reply never reaches a parser: whatever the code, the user only sees the
            // network toast, and any progress dialog stays as it was.
            if (msg.obj != null) {
                switch (msg.what) {
                    case 1:
                        Log.e("==========", "=====>" + msg.obj.toString());
                        break;
                    case 2:
                        getTypeList(msg.obj.toString());
                        break;
                    // Code 3 is the voice-file upload started by completeClick; the raw reply is
                    // logged before parsing.
                    case 3:
                        Log.e("==========", "=====>" + msg.obj.toString());
                        getVoiceUrl(msg.obj.toString());
                        break;
                    case 4:
                        getImageResult(msg.obj.toString());
                        break;
                    case 5:
                        getIssueResult(msg.obj.toString());//发布结果
                        break;
                    case 6:
                        getServiceNum(msg.obj.toString());
                        break;
                    //初始化客服电话
                    case 7:
                        initServicePhone(msg.obj.toString());
                        break;
                    default:
                        break;
                }
            } else {
                toast("请检查网络");
            }
        }
    };
    /**
     * minute and second hold the elapsed recording time shown as "0m:ss", counted by timeRunnable
     * and reset by initCountTime.
     */
    private int minute = 0;
    private int second = 0;
    /**
     * Seconds left before recording starts; countDownRunnable counts it down from 3.
     */
    private int countDownTime = 3;
    /**
     * True while no clip is kept. completeClick sets it to false, which blocks a second recording
     * and lets the voice fields into the publish request; confirming the delete dialog sets it
     * back to true.
     */
    private boolean isRecordDelete = true;//是否删除录音文件
    /**
     * Photos picked for upload, stored as local ImageItems; the camera branch of onClick caps the
     * list at three.
     */
    private List<ImageItem> imageUrls = new ArrayList<>();

    /**
     * Confirm action of the phone dialog: the service number is fetched again with code 6, and
     * getServiceNum dials it and closes the dialog.
     */
    View.OnClickListener callphone = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Client.getInstance().getService(new MyThreadNew(EngineeringActivity.this, handler, "base/get_service_phone", "", 6, 0));
        }
    };

    /**
     * Binding must come before initView because initView uses the bound views. jumpTag is kept for
     * getIssueResult, which uses it to decide where to go after a successful publish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineering);
        ButterKnife.bind(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        jumpTag = getIntent().getStringExtra("jumpTag");
        initView();
        initData();
    }

    /**
     * Two independent requests whose replies may arrive in either order: the cooperation types
     * come back with code 2, and the phone number shown on screen with code 7.
     */
    private void initData() {
        Client.getInstance().getService(new MyThreadNew(this, handler, "project/get_ptype", "", 2, 0));
        Client.getInstance().getService(new MyThreadNew(this, handler, "base/get_service_phone", "", 7, 0));
    }

    private void initView() {
        setTitle("发布工程合作");
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText("帮助");
        rightTitle.setPadding(0, 0, Tools.px2sp(this, 20), 0);
        gvImage.setOnItemClickListener(this);
        datas = new ArrayList<>();

        etSpecialRequest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the untrimmed text, while publishing checks the trimmed text; "  abc "
                // shows 6 here but is rejected as 3 characters.
                num.setText(String.valueOf(s.toString().length()));
            }
        });

        // Lets the multi-line field scroll inside a scrolling parent. While the field can scroll
        // vertically, the parent is told not to take the gesture, and on ACTION_UP that hold is
        // lifted. Returning false keeps the EditText's own touch handling for the cursor and
        // scrolling.
        etSpecialRequest.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.et_specialRequest:
                        if (ToolUtils.canVerticalScroll(etSpecialRequest)) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    default:
                        break;
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Single click handler for the eight views wired by the binder; each branch is chosen by the
     * clicked view's id.
     */
    @OnClick({R.id.right_ll, R.id.ll_selectLocation, R.id.iv_recording, R.id.iv_playRecord, R.id.iv_camera, R.id.btn_issue, R.id.tv_tellPhone, R.id.tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            // 帮助
            case R.id.right_ll:
                jump(this, EngineerHelpActivity.class, null, null, null);
                break;
            // 发布
            case R.id.btn_issue:
                // Only the 5-character minimum is checked here; the upper bounds (24, 300) are the
                // fields' maxLength. Each failing check breaks out, so later checks do not run.
                String title = etRequest.getText().toString().trim();
                String content = etSpecialRequest.getText().toString().trim();
                // A title of four trimmed characters, such as "abcd", shows the length dialog,
                // moves focus to the title and ends the branch here.
                if (TextUtils.isEmpty(title) || !(title.length() >= 5)) {
                    commentDialog = new MyCommentDialog("标题为5-24个字。", EngineeringActivity.this);
                    etRequest.requestFocus();
                    break;
                }
                if (TextUtils.isEmpty(content) || !(content.length() >= 5)) {
                    commentDialog = new MyCommentDialog("您的工程合作需求为\n5-300个字。", EngineeringActivity.this);
                    etSpecialRequest.requestFocus();
                    break;
                }
                // Cities are required. This check also guarantees that getNameValuePair joins at
                // least one CityId, so its substring always has a trailing comma to drop.
                if (cityLists == null || cityLists.size() == 0) {
                    commentDialog = new MyCommentDialog("合作地区不能为空。", EngineeringActivity.this);
                } else {
                    //有图片上传图片
                    if (imageUrls != null && imageUrls.size() > 0) {
                        Map<String, String> params = new LinkedHashMap<String, String>();
                        params.put("project", "dqzb");// 项目名称
                        params.put("path", "project");// 图片存储路径
                        params.put("rule", "custom");// 上传规则
                        params.put("thumb", "1");// 生成缩略图
                        Client.getInstance().getService(new ImageMyThread(this, handler, imageUrls, params, 4, 0));
                    } else {
                        commitIssue(getNameValuePair());
                    }
                    // The progress indicator is shown on both paths and is dismissed by the image
                    // or publish parsers.
                    loadProgress();
                }
                break;
            // 客服电话
            case R.id.tv_tellPhone:
               phonedialog = new DeleteDialog(EngineeringActivity.this ,"确定拨打客服热线吗", callphone);
                break;
            // 选择城市
            case R.id.ll_selectLocation:
                // Passes the current selection to the area screen under request code 2212;
                // onActivityResult accepts the answer only with result code 2213.
                Intent intent = new Intent(this, Selected_AreaActivity.class);
                intent.putExtra("cityLists", (Serializable) cityLists);
                startActivityForResult(intent, 2212);
                break;
            // 录音
            case R.id.iv_recording:

                // Recording can start only when no clip is kept; otherwise the user is told that
                // only one clip is allowed.
                if (isRecordDelete) {
                    //检测权限
                    int hasWriteContactsPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int hasRecordAudioPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.RECORD_AUDIO);
                    if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED && hasRecordAudioPermission == PackageManager.PERMISSION_GRANTED) {
                        // Opens the recording dialog at "3s" and posts the first countdown tick
                        // one second later.
                        recordingDialog = new RecordingDialog(EngineeringActivity.this, "您的留言最多3分钟", "3s后开始", completeClick, cancelClick);
                        handler.postDelayed(countDownRunnable, 1000);
                    } else {
                        // Request code 1 and this permission order, storage first and then audio,
                        // are what onRequestPermissionsResult checks by index.
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO}, 1);
                    }
                } else {
                    commentDialog = new MyCommentDialog("最多录制一段音频", EngineeringActivity.this);
                }

                break;
            // 播放录音
            case R.id.iv_playRecord:
                // Toggles based on the player's real state rather than the isPlaying flag, swaps
                // the icon, and then passes the new state to onPlay. audioPlayUtils is created in
                // initSeekBar once a recording is accepted.
                if (!audioPlayUtils.isPlaying()) {
                    isPlaying = true;
                    ivPlayRecord.setImageResource(R.mipmap.engineer_pause);
                } else {
                    isPlaying = false;
                    ivPlayRecord.setImageResource(R.mipmap.engineer_play);
                }
                audioPlayUtils.onPlay(isPlaying);
                break;
            // 删除录音
            case R.id.tv_delete:
                // Confirming releases the player, marks the clip as deleted so a new one may be
                // recorded, swaps the player row back to the record button and resets the
                // counters. voiceUrl is not cleared, but getNameValuePair ignores it while
                // isRecordDelete is true.
                deleteDialog = new Commond_Dialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        audioPlayUtils.releasePlaying();
                        isRecordDelete = true;
                        llPlayRecord.setVisibility(View.GONE);
                        tvRecording.setVisibility(View.VISIBLE);
                        initCountTime();
                        deleteDialog.dismiss1();
                    }
                }, this, "是否删除音频文件", "EngineerDelete");
                break;
            // 拍照
            case R.id.iv_camera:
                // Asks only for the free slots: with one photo already picked, camera(2) is
                // called.
                if (imageUrls.size() < 3) {
                    camera(3 - imageUrls.size());
                } else {
                    commentDialog = new MyCommentDialog("最多添加3张图片", EngineeringActivity.this);
                }
                break;
        }
    }

    /**
     * 申请权限后回调的方法
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers only the recording permission request; other request codes are ignored here.
        if (requestCode==1){
            // Indexes 0 and 1 follow the order of the array passed to requestPermissions. Both
            // must be granted before the recording dialog opens; a cancelled request gives empty
            // arrays.
            if (permissions.length >= 2 && grantResults.length >= 2
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)&&permissions[1].equals(Manifest.permission.RECORD_AUDIO)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                recordingDialog = new RecordingDialog(EngineeringActivity.this, "您的留言最多3分钟", "3s后开始", completeClick, cancelClick);
                handler.postDelayed(countDownRunnable, 1000);

            } else {
                // A denial, or a cancelled request, shows a dialog asking the user to enable the
                // storage and recording permissions in settings.
                Utils.showDefaultDialog(this, "请在权限管理中开启权限—电圈众包-读取内存卡存储权限及录音权限");
            }
        }
    }

    /**
     * 客服电话
     *
     * @param result
     */
    private void getServiceNum(String result) {
        // An empty reply does nothing and leaves the confirm dialog open. A leading U+FEFF byte
        // order mark is stripped because JSONObject cannot parse past it.
        if (!result.equals("")) {
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    ServerPhoneBean serverPhoneBean = gson.fromJson(result, ServerPhoneBean.class);
                    // On status 200 with an empty or missing number, nothing is dialed and the
                    // confirm dialog stays open; the 400, network and parse-error paths all close
                    // it.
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

    //初始化客服电话

    private void initServicePhone(String result) {
        // Same parsing as getServiceNum, but the number is only shown in tvTellPhone; nothing is
        // dialed and no dialog is involved.
        if (!result.equals("")) {
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    ServerPhoneBean serverPhoneBean = gson.fromJson(result, ServerPhoneBean.class);
                    if (serverPhoneBean.getData().getWork_phone() != null && !serverPhoneBean.getData().getWork_phone().equals("")) {
                        tvTellPhone.setText("客服电话：" + serverPhoneBean.getData().getWork_phone());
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
     * 发布
     *
     * @param nameValuePairs
     */
    private void commitIssue(Map<String, String> nameValuePairs) {
        // The reply comes back as code 5 and is handled by getIssueResult.
        Client.getInstance().getService(new MyThreadNew(this, handler, "project/project", nameValuePairs, 5, 1));
    }

    /**
     * 发布参数
     */
    private Map<String, String> getNameValuePair() {
        // Builds the publish fields from the current screen state. The checks in onClick must have
        // passed first, because an empty cityLists would make the substring below fail.
        Map<String, String> nameValuePairs = new HashMap<>();
        String title = etRequest.getText().toString().trim();
        String content = etSpecialRequest.getText().toString().trim();
        int i;
        String type = "";
        // Joins the ids of the tagged types: if ids 3 and 7 are tagged, the loop builds "3,7,",
        // which is trimmed to "3,7". With no tagged type, the "type" key is left out.
        for (i = 0; i < datas.size(); i++) {
            Map<String, String> map = datas.get(i);
            if ("true".equals(map.get("tag"))) {
                type += map.get("id") + ",";
            }
        }
        if (!TextUtils.isEmpty(type)) {
            type = type.substring(0, type.length() - 1);
        }

        String city = "";
        // Joins CityIds the same way, for example "11,12," becomes "11,12".
        for (i = 0; i < cityLists.size(); i++) {
            city += cityLists.get(i).get("CityId") + ",";
        }
        city = city.substring(0, city.length() - 1);

        nameValuePairs.put("uid", sharedPreferences.getString("uid", "0"));
        nameValuePairs.put("title", title);
        nameValuePairs.put("content", content);
        nameValuePairs.put("city", city);

        if (!TextUtils.isEmpty(type)) {
            nameValuePairs.put("type", type);
        }
        // The voice fields are sent only for an uploaded clip that was not deleted. The duration
        // is sent in whole seconds and capped at 180: 185400 ms gives 185, which is sent as 180.
        if (!TextUtils.isEmpty(voiceUrl) && !isRecordDelete) {
            nameValuePairs.put("voice", voiceUrl);
            int d = audioPlayUtils.getDuration() / 1000;
            if (d <= 180) {
                nameValuePairs.put("time", String.valueOf(d));
            } else {
                nameValuePairs.put("time", String.valueOf(180));
            }
        }
        return nameValuePairs;
    }

    //初始化倒计时
    private void initCountTime() {
        // Resets the counters so the next recording again shows a three-second countdown and then
        // 00:00.
        minute = 0;
        second = 0;
        countDownTime = 3;
    }

    /**
     * 初始化seekBar
     */
    private void initSeekBar() {
        // Builds a new player for the file RecordingUtils just wrote and shows its total length
        // next to the seek bar.
        audioPlayUtils = new AudioPlayUtils(this, seekBar, RecordingUtils.getmFileName(), ivPlayRecord);
        tvTime.setText(audioPlayUtils.getMediaTime());
        ivPlayRecord.setImageResource(R.mipmap.engineer_play);
    }

    /**
     * 停止录音
     */
    private void stopRecoding() {
        // The tick is removed before the recorder stops, so timeRunnable cannot fire again and
        // mistake the stopped recorder for a failure.
        handler.removeCallbacks(timeRunnable);
        isRecoding = false;
        RecordingUtils.getInstance().onRecord(isRecoding);
    }

    /**
     * 启动录音
     */
    private void startRecoding() {
        // Updates the dialog, schedules the first tick one second ahead and then starts the
        // recorder.
        recordingDialog.setText1("正在录音");
        recordingDialog.setText2("00:00");
        recordingDialog.changeImageMove(true);
        handler.postDelayed(timeRunnable, 1000);
        isRecoding = true;
        RecordingUtils.getInstance().onRecord(isRecoding);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //多选
        if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
            if (pathList != null) {
                for (int i = 0; i < pathList.size(); i++) {
                    ImageItem item = new ImageItem();
                    item.sourcePath = pathList.get(i);
                    item.type = "local";
                    imageUrls.add(item);
                }
            }
            refreshView();
        } else if (resultCode == RESULT_OK && requestCode == 2) {
            ImageItem item = new ImageItem();
            item.sourcePath = path;
            item.type = "local";
            imageUrls.add(item);
            refreshView();
        } else if (resultCode == 2213 && requestCode == 2212 && data != null) {
            cityLists = (List<Map<String, String>>) data.getSerializableExtra("cityLists");
            if (cityLists == null || cityLists.size() == 0) {
                tvEngineerCity.setVisibility(View.GONE);
                tvEngineerSelect.setVisibility(View.VISIBLE);
            } else {
                tvEngineerCity.setVisibility(View.VISIBLE);
                tvEngineerSelect.setVisibility(View.GONE);
                // City names are joined with a trailing space, so two cities show as "A B ".
                StringBuffer buf = new StringBuffer();
                for (int i = 0; i < cityLists.size(); i++) {
                    String cityName = cityLists.get(i).get("CityValueName");
                    buf.append(cityName + " ");
                }
                tvEngineerCity.setText(buf);
            }
        }

    }

    /**
     * 刷新适配器
     */
    private void refreshView() {
        // The adapter is created once and shares imageUrls, so later additions only need
        // notifyDataSetChanged. When the adapter reports that the last photo was deleted, the grid
        // hides and the add-photo button returns.
        if (responseAdapter == null) {
            responseAdapter = new ResponseAdapter(this, imageUrls);
            gvImage.setAdapter(responseAdapter);
            responseAdapter.setDeleteImageListener(new ResponseAdapter.DeleteImageListener() {
                @Override
                public void onImageDelete() {
                    if (imageUrls == null || imageUrls.size() == 0) {
                        gvImage.setVisibility(View.GONE);
                        tvCamera.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            responseAdapter.notifyDataSetChanged();
        }
        // Shows the grid in place of the add-photo button once at least one photo exists.
        if (imageUrls != null && imageUrls.size() != 0) {
            tvCamera.setVisibility(View.GONE);
            gvImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending runnables are removed so that no countdown or timer tick touches the recording
        // dialog after destruction; the player is released only if a recording was accepted.
        handler.removeCallbacks(countDownRunnable);
        handler.removeCallbacks(timeRunnable);
        if (audioPlayUtils != null) {
            audioPlayUtils.releasePlaying();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shows the tapped photo full size, with position indexing into imageUrls.
        showBigIamge(imageUrls, position);
    }

    /**
     * 获取类型
     *
     * @param result 数据
     */
    private void getTypeList(String result) {
        // Each type from a 200 reply is appended as an untagged row. The adapter and its toggle
        // listener are set up on the first reply; later replies only refresh the grid.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    ProjectTypeModel projectTypeModel = gson.fromJson(result, ProjectTypeModel.class);
                    List<ProjectTypeModel.ContentBean> dataBeen = projectTypeModel.getData();
                    if (dataBeen != null) {
                        for (int i = 0; i < dataBeen.size(); i++) {
                            Map<String, String> map = new HashMap<>();
                            map.put("id", dataBeen.get(i).getId());
                            map.put("name", dataBeen.get(i).getName());
                            map.put("tag", "false");
                            datas.add(map);
                        }
                        if (requestCooperationAdapter == null) {
                            requestCooperationAdapter = new RequestCooperationAdapter(this, datas);
                            gvRequestCooperation.setAdapter(requestCooperationAdapter);
                            gvRequestCooperation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Flips the row between "true" and "false"; getNameValuePair
                                    // later sends the ids of the "true" rows. Any other tag value
                                    // is left unchanged.
                                    String tag = datas.get(position).get("tag");
                                    if ("true".equals(tag)) {
                                        datas.get(position).put("tag", "false");
                                    } else if ("false".equals(tag)) {
                                        datas.get(position).put("tag", "true");
                                    }
                                    requestCooperationAdapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            requestCooperationAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (jsonObject.getString("status").equals("400")) {
                    Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getString("status").equals("network")) {
                    Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取语音路径
     *
     * @param result 数据
     */
    private void getVoiceUrl(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    // Keeps the URL of the first entry in "data". A 400 or network status clears
                    // voiceUrl so no voice is sent, while a parse error leaves it as it was.
                    voiceUrl = jsonObject.getJSONArray("data").getJSONObject(0).getString("url");
                } else if (jsonObject.getString("status").equals("400")) {
                    voiceUrl = "";
                    Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getString("status").equals("network")) {
                    voiceUrl = "";
                    Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取图片路径
     *
     * @param result 数据
     */
    private void getImageResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    // Joins the uploaded URLs with commas and no trailing comma, for example three
                    // entries give "u1,u2,u3", then publishes with the normal fields plus "pics".
                    // The progress indicator stays up until the publish reply arrives.
                    JSONArray data = jsonObject.getJSONArray("data");
                    Map<String, String> nameValuePairs = getNameValuePair();
                    String picsParam = "";
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject pic1 = data.getJSONObject(i);
                        if (i == data.length() - 1) {
                            picsParam += pic1.getString("url");
                        } else {
                            picsParam += pic1.getString("url") + ",";
                        }
                    }
                    nameValuePairs.put("pics", picsParam);
                    commitIssue(nameValuePairs);
                } else if (jsonObject.getString("status").equals("400")) {
                    loadDismiss();
                    Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getString("status").equals("network")) {
                    loadDismiss();
                    Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();
            }
        }
    }

    /**
     * 获取发布结果
     *
     * @param result 数据
     */
    private void getIssueResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // On success the request is finished in every case. An opening from
                // EngineerHallActivity returns result code 2218 to it; an opening from
                // FirstPopuView opens the hall and clears the saved activity stack first; any
                // other jumpTag just closes the screen.
                if (jsonObject.getString("status").equals("200")) {
                    toast(jsonObject.getString("msg"));
                    loadDismiss();
                    if("EngineerHallActivity".equals(jumpTag)){
                        setResult(2218);
                    }else if("FirstPopuView".equals(jumpTag)){
                        jump(EngineeringActivity.this, EngineerHallActivity.class, null,null,null);
                        SaveActivityUtils.getInstance().removeAllActivity();
                    }
                    finish();
                } else if (jsonObject.getString("status").equals("400")) {
                    loadDismiss();
                    Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getString("status").equals("network")) {
                    loadDismiss();
                    Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancel closes the dialog and stops whichever stage is running: the recorder if recording has
     * started, otherwise the pending countdown. It then resets the counters.
     */
    private View.OnClickListener cancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            recordingDialog.dialogDismiss();
            if (isRecoding) {
                stopRecoding();
            } else {
                handler.removeCallbacks(countDownRunnable);
            }
            initCountTime();
        }
    };

    /**
     * Done has no effect until second reaches 5, so a tap at 00:03 is ignored. Once accepted, the
     * clip is kept, the player row is shown, and the file is uploaded with code 3 for getVoiceUrl.
     */
    private View.OnClickListener completeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (second >= 5) {
                stopRecoding();
                recordingDialog.dialogDismiss();
                llPlayRecord.setVisibility(View.VISIBLE);
                tvRecording.setVisibility(View.GONE);
                initSeekBar();
                isRecordDelete = false;
                List<String> path = new ArrayList<>();
                path.add(RecordingUtils.getmFileName());
                Client.getInstance().getService(new FileMyThread(EngineeringActivity.this, handler, "http://upload.example/file/upload", path, 3, 1));
            }
        }
    };
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 3, the first tick shows "2s", the second shows "1s", and the third
            // reaches 0 and starts recording, three seconds after the dialog opened.
            countDownTime--;
            if (countDownTime == 0) {
                startRecoding();
                handler.removeCallbacks(countDownRunnable);
            } else {
                recordingDialog.setText2(countDownTime + "s后开始");
                handler.postDelayed(countDownRunnable, 1000);
            }
        }
    };
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // If the recorder is not running when a tick fires, for example because it failed to
            // start, the dialog closes, the counters reset and the permission hint appears.
            if (RecordingUtils.getInstance().isRecording()) {
                second++;
                // At 00:05 the done text turns blue, which is the first moment completeClick
                // accepts.
                if (minute == 0 && second == 5) {
                    recordingDialog.setTextCompleteColor(getResources().getColor(R.color.bluecolor));
                }
                // At 60 seconds the minute increases and second resets, so the display reads
                // "01:00". When minute reaches 3, recording stops at "03:00" and the method
                // returns without re-posting, which ends the tick chain. second is left at 60
                // here, so completeClick's check still passes.
                if (second >= 60) {
                    minute++;
                    if (minute == 3) {
                        stopRecoding();
                        recordingDialog.setText1("您的留言最多3分钟");
                        recordingDialog.setText2("03:00");
                        recordingDialog.changeImageMove(false);
                        return;
                    }
                    second = 0;
                    recordingDialog.setText2("0" + minute + ":00");
                } else if (second >= 10) {
                    recordingDialog.setText2("0" + minute + ":" + second);
                } else {
                    recordingDialog.setText2("0" + minute + ":0" + second);
                }
                handler.postDelayed(timeRunnable, 1000);
            } else {
                recordingDialog.dialogDismiss();
                stopRecoding();
                initCountTime();
                Utils.showDefaultDialog(EngineeringActivity.this, "请在权限管理中开启权限—电圈众包-读取内存卡存储权限及录音权限");
            }
        }
    };
}
