/*
 * Lets the user view or pick their superior by an eight-character number. If the launching intent
 * says a superior exists, that user's details are fetched and shown read-only; otherwise the user
 * types a number or scans a QR code, and either one sends a companion/get_info request. Replies
 * return through one Handler that routes each message code to its own parser. Confirming a found
 * user posts companion/chief, and a 200 reply closes the screen with an update flag for the
 * caller.
 */
package com.dp0086.dqzb.my.comrade.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.main.home.Utils;
import com.dp0086.dqzb.my.comrade.model.ComradeQueryModel;
import com.dp0086.dqzb.util.CircleImageView;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.ToolUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the scan and select controls and its own TextWatcher
 * for the number field, so those callbacks are the methods below rather than separate objects.
 */
public class ComradeSuperiorActivity extends CommentActivity implements View.OnClickListener, TextWatcher {

    private EditText mSuperior_edit_bugle;   //番号输入框
    private ImageView mSuperior_qr_code;     //二维码按钮
    private RelativeLayout mRlt_superior_detail;  //上级详情
    private CircleImageView mSuperior_avator;     //头像
    private TextView mSuperior_rank;         //等级名称
    private TextView mSuperior_bugle;        //番号
    private LinearLayout mLl_shangji;        //上级番号/电话
    private TextView mShangji_bugle;         //上级番号
    private TextView mShangji_phone;         //上级电话
    private TextView mSuperior_num;          //召集用户数
    private TextView mSuperior_notice_one;   //提示语1
    private TextView mSuperior_notice_two;   //提示语2
    private Button mSuperior_select;         //选择
    private LinearLayout ll_superior_input;  //输入框整体
    private LinearLayout ll_parent;          //父布局

    private Handler handler;
    private SharedPreferences sharedPreferences;
    /**
     * Read once from the intent in initData; the value "yes" selects the read-only mode, and any
     * other value selects the input mode.
     */
    private String hasData;
    private String trank_no;
    private DeleteDialog selectDialog;
    private DeleteDialog resultDialog;
    /**
     * The user found by the last successful lookup, set by setUp or getScanResult. Both confirm
     * listeners read its id as puid, so it must be filled before either dialog's button is
     * pressed.
     */
    private ComradeQueryModel.ContentBean queryData;


    /**
     * Passed to startActivityForResult in takeCamera and checked again in onActivityResult to
     * recognise the scanner's reply.
     */
    public static final int REQUEST_CODE = 111;   //扫一扫

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_comrade_superior);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // Each request below is sent with a tag: 0 for a typed number, 1 for choosing a superior,
        // 2 for the initial load, 3 for a scan. The tag matches a case here, so the reply text in
        // msg.obj reaches the parser for that request.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getSearchResult(msg.obj.toString());
                        break;
                    case 1:
                        getSelectResult(msg.obj.toString());
                        break;
                    case 2:
                        getInitResult(msg.obj.toString());
                        break;
                    case 3:
                        getScanResult(msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        };
        setTitle("上级");
        // Runs before initView wires the scan button, so it has already run by the time a scan can
        // start.
        ZXingLibrary.initDisplayOpinion(this);
        initView();
        initData();
    }

    //初始化控件
    private void initView() {
        //输入框整体
        ll_superior_input = (LinearLayout) findViewById(R.id.ll_superior_input);
        //输入框
        mSuperior_edit_bugle = (EditText) findViewById(R.id.superior_edit_bugle);
        // Listens for edits so that onTextChanged can start a lookup once the eighth character is
        // typed.
        mSuperior_edit_bugle.addTextChangedListener(this);
        mSuperior_qr_code = (ImageView) findViewById(R.id.superior_qr_code);
        mSuperior_qr_code.setOnClickListener(this);
        //布局整体
        mRlt_superior_detail = (RelativeLayout) findViewById(R.id.rlt_superior_detail);
        //头像
        mSuperior_avator = (CircleImageView) findViewById(R.id.superior_avator);
        //等级名称
        mSuperior_rank = (TextView) findViewById(R.id.superior_rank);
        //番号
        mSuperior_bugle = (TextView) findViewById(R.id.superior_bugle);
        //上级按钮整体
        mLl_shangji = (LinearLayout) findViewById(R.id.ll_shangji);
        //上级番号
        mShangji_bugle = (TextView) findViewById(R.id.shangji_bugle);
        //上级电话
        mShangji_phone = (TextView) findViewById(R.id.shangji_phone);
        //召集用户数
        mSuperior_num = (TextView) findViewById(R.id.superior_num);
        //提示语1
        mSuperior_notice_one = (TextView) findViewById(R.id.superior_notice_one);
        //提示语2
        mSuperior_notice_two = (TextView) findViewById(R.id.superior_notice_two);
        //选择
        mSuperior_select = (Button) findViewById(R.id.superior_select);
        mSuperior_select.setOnClickListener(this);
        //父布局
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        // Tapping anywhere on the parent layout moves focus to it, which takes focus from the
        // number field and fires that field's focus listener. Returning false leaves the touch
        // free for other handlers.
        ll_parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ll_parent.setFocusable(true);
                ll_parent.setFocusableInTouchMode(true);
                ll_parent.requestFocus();
                return false;
            }
        });
        mSuperior_edit_bugle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // Runs only when focus leaves the field: any length other than 8 gets a format
                    // warning, and exactly 8 sends the same lookup as onTextChanged.
                    if (mSuperior_edit_bugle.getText().toString().length() != 8) {
                        toast("输入格式不正确");
                    } else {
                        ToolUtils.closeInputMethod(ComradeSuperiorActivity.this, mSuperior_edit_bugle);
                        Client.getInstance().getService(new MyThreadNew(ComradeSuperiorActivity.this, handler, "companion/get_info", "rank_no=" + mSuperior_edit_bugle.getText().toString(), 0, 0));
                        loadProgress();
                    }
                }
            }
        });
    }

    private void initData() {
        hasData = getIntent().getStringExtra("hasData");
        // With a superior, the input row and the select button stay hidden and the detail card is
        // filled from the trank_no extra. Without one, only the input row is shown until a lookup
        // succeeds.
        if (hasData.equals("yes")) {
            //有上级
            mRlt_superior_detail.setVisibility(View.VISIBLE);
            ll_superior_input.setVisibility(View.GONE);
            mSuperior_notice_two.setVisibility(View.GONE);
            mSuperior_select.setVisibility(View.GONE);
            trank_no = getIntent().getStringExtra("trank_no");
            // Tag 2 sends the reply to getInitResult, which fills the card through setUp without
            // showing the select button.
            Client.getInstance().getService(new MyThreadNew(this, handler, "companion/get_info", "rank_no=" + trank_no, 2, 0));
            loadProgress();
        } else {
            //无上级
            mRlt_superior_detail.setVisibility(View.GONE);
            ll_superior_input.setVisibility(View.VISIBLE);
            mSuperior_notice_two.setVisibility(View.GONE);
            mSuperior_select.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.superior_qr_code:
                //二维码 调用照相机
                takeCamera();
                break;
            case R.id.superior_select:
                // The dialog's confirm button runs sureClick, which dismisses this dialog through
                // the selectDialog field, so the field has to be assigned here first.
                selectDialog = new DeleteDialog(this, "温馨提示", "确认将该用户选为您的上级", "确定", sureClick);
                break;
        }
    }

    /**
     * 跳转调用照相机
     */
    private void takeCamera() {
        // Checks the CAMERA permission; if it is missing, the system is asked for it with request
        // code 2220, and onRequestPermissionsResult calls this method again once the user allows
        // it.
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.CAMERA);
        if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {
            //有调用相机内部的权限
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            //没有权限，申请一下
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, 2220);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every edit, so a lookup starts each time the text becomes exactly eight
        // characters long, for example after a paste or after deleting one character and typing
        // another.
        if (mSuperior_edit_bugle.getText().toString().length() == 8) {
            ToolUtils.closeInputMethod(this, mSuperior_edit_bugle);
            Client.getInstance().getService(new MyThreadNew(this, handler, "companion/get_info", "rank_no=" + mSuperior_edit_bugle.getText().toString(), 0, 0));
            loadProgress();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2220 must match the code used in takeCamera. Only the first permission and its result
        // are checked, because only CAMERA is requested.
        if (requestCode == 2220) {
            //相机权限回调
            if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //给予权限
                takeCamera();
            } else {
                //未授权，提示开启权限
                Utils.showDefaultDialog(this, "请在权限管理中开启权限—电圈众包-使用照相和读取内存卡存储权限");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled scan can come back with null data, so nothing happens in that case.
        if (requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // result_type 1 carries the decoded text and 2 signals a decode failure; any other
                // value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    //返回扫描结果
                    String result = bundle.getString("result_string");
                    if (result.contains("JunId=")) {
                        // For text such as "...?JunId=12345678" the split gives two parts, and the
                        // second is the number. A text with "JunId=" twice gives three parts, and
                        // one ending in "JunId=" gives one part because split drops trailing empty
                        // strings; both are rejected.
                        String[] arr = result.split("JunId=");
                        if (arr.length == 2) {
                            String junId = arr[1];
                            // Tag 3 sends the reply to getScanResult, which shows a dialog instead
                            // of filling the on-screen card.
                            Client.getInstance().getService(new MyThreadNew(this, handler, "companion/get_info", "rank_no=" + junId, 3, 0));
                        } else {
                            toast("无法识别，请确认二维码是否有误");
                        }
                    } else {
                        toast("无法识别，请确认二维码是否有误");
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    //分析二维码错误
                    toast("无法识别，请确认二维码是否有误");
                }
            }
        }
    }

    private void getSearchResult(String result) {
        if (result != null) {
            // A leading byte order mark would make JSONObject fail to parse, so it is removed
            // first; the same step is repeated in every parser below.
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                loadDismiss();
                // A 200 reply shows the card and the select button and keeps the input row, so the
                // user can still change the number. A 400 reply hides the card and shows the
                // second notice instead.
                if (object.getString("status").equals("200")) {
                    mRlt_superior_detail.setVisibility(View.VISIBLE);
                    ll_superior_input.setVisibility(View.VISIBLE);
                    mSuperior_notice_two.setVisibility(View.GONE);
                    mSuperior_select.setVisibility(View.VISIBLE);
                    setUp(result);
                } else if (object.getString("status").equals("400")) {
                    mRlt_superior_detail.setVisibility(View.GONE);
                    ll_superior_input.setVisibility(View.VISIBLE);
                    mSuperior_notice_two.setVisibility(View.VISIBLE);
                    mSuperior_select.setVisibility(View.GONE);
                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON, or lacks a status field, lands here and is
                // reported as a slow network.
                e.printStackTrace();
                loadDismiss();
                toast("网络加载慢，请检查网络");
            }
        }
    }

    /**
     * Parses the whole reply a second time with Gson into ComradeQueryModel and copies the data
     * part into the detail card. It also stores it in queryData, which the select button depends
     * on.
     */
    private void setUp(String result) {
        Gson gson = new Gson();
        ComradeQueryModel comradeQueryModel = gson.fromJson(result, ComradeQueryModel.class);
        queryData = comradeQueryModel.getData();
        ImageLoader.getInstance().displayImage(queryData.getHeadimg(), mSuperior_avator);
        mSuperior_rank.setText(queryData.getRank());
        mSuperior_bugle.setText(queryData.getRank_no());
        // The phone goes into mShangji_phone; mShangji_bugle is left as it is.
        mShangji_phone.setText(queryData.getMobile());
        mSuperior_num.setText(queryData.getCount());
    }


    //选取
    private View.OnClickListener sureClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closes the confirmation before sending, so a second tap cannot reach this dialog
            // again.
            selectDialog.tipsDialog.dismiss();
            Map<String, String> map = new HashMap<String, String>();
            // The uid stored in shared preferences identifies the current user; if it is missing,
            // an empty string is sent.
            map.put("uid", sharedPreferences.getString("uid", ""));
            map.put("puid", queryData.getId());
            // Tag 1 routes the reply to getSelectResult, and the trailing argument differs from
            // the get_info calls, which pass a query string instead of a map.
            Client.getInstance().getService(new MyThreadNew(ComradeSuperiorActivity.this, handler, "companion/chief", map, 1, 1));
            loadProgress();
            Log.d("tag", "onClick: sure");
        }
    };

    //扫二维码选中
    private View.OnClickListener selectedClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Does the same as sureClick, but for the dialog opened by a scan, and dismisses
            // resultDialog instead.
            resultDialog.tipsDialog.dismiss();
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", sharedPreferences.getString("uid", ""));
            map.put("puid", queryData.getId());
            Client.getInstance().getService(new MyThreadNew(ComradeSuperiorActivity.this, handler, "companion/chief", map, 1, 1));
            Log.d("tag", "onClick: select");
        }
    };

    private void getSelectResult(String result) {
        if (result != null) {
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                loadDismiss();
                // On success, RESULT_OK with the "update" extra tells the calling screen that the
                // superior changed, and finish closes this one. On 400 the server's msg is shown,
                // and the screen stays open.
                if (object.getString("status").equals("200")) {
                    Intent intent = new Intent();
                    intent.putExtra("update", "update");
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (object.getString("status").equals("400")) {
                    toast(object.getString("msg"));
                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();
                toast("网络加载慢，请检查网络");
            }
        }
    }

    /**
     * Handles the lookup made by initData for an existing superior; a 200 reply only fills the
     * card, since the select controls were hidden there.
     */
    private void getInitResult(String result) {
        if (result != null) {
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                loadDismiss();
                if (object.getString("status").equals("200")) {
                    setUp(result);
                } else if (object.getString("status").equals("400")) {
                    toast(object.getString("msg"));
                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();
                toast("网络加载慢，请检查网络");
            }
        }
    }

    private void getScanResult(String result) {
        if (result != null) {
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                // A scan fills no card; the found user's avatar, count, number, rank and phone go
                // into a dialog whose confirm button runs selectedClick.
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    ComradeQueryModel comradeQueryModel = gson.fromJson(result, ComradeQueryModel.class);
                    queryData = comradeQueryModel.getData();
                    resultDialog = new DeleteDialog(this, queryData.getHeadimg(), queryData.getCount(), queryData.getRank_no(), queryData.getRank(), queryData.getMobile(), selectedClick);
                } else if (object.getString("status").equals("400")) {
                    toast(object.getString("msg"));
                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
