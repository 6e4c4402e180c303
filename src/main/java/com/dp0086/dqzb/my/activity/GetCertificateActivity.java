/*
 * Shows and submits a person's certification details: real name, ID number, a province, city and
 * county region, chosen work types and one certificate photo. Intent extras seed the screen. The
 * status string from the passed PersonDetailInfo decides which panels show, whether the fields can
 * be edited and what the bottom button says. Each text change re-runs changeColorStatus to enable
 * or grey out that button. Submitting goes through a confirm dialog: a newly picked photo is
 * uploaded first (handler message 6), then the form is either posted to auth/personal_auth (reply
 * handled by judgeresult via message 1) or handed to AuthenticationProtocolActivity.
 */
package com.dp0086.dqzb.my.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.ImageMyThread;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.adapter.WorkTypeGridViewAdapter;
import com.dp0086.dqzb.my.model.PersonDetailInfo;
import com.dp0086.dqzb.my.model.WorkModel;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.my.setting.util.ImageDisplayer;
import com.dp0086.dqzb.my.views.MyGridView;
import com.dp0086.dqzb.util.CityDialog;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.JudgeNumber;
import com.dp0086.dqzb.util.PhotoBitmapUtils;
import com.dp0086.dqzb.util.SeralizableMap;
import com.dp0086.dqzb.util.ToolUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher for the name, ID and region views and OnClickListener for the photo,
 * submit, region and work type views, so all of those callbacks arrive in the methods below.
 */
public class GetCertificateActivity extends CommentActivity implements TextWatcher, View.OnClickListener {
    /**
     * Result code passed to setResult when the user confirms leaving in backDialog, together with
     * the extra change set to no.
     */
    private static final int BACK = 2;
    /**
     * Static handle to the live instance, set in onCreate and used below as the Context for
     * toasts, intents and image display, including from inner listeners.
     */
    public static Activity getCertificateActivity;
    private EditText et_name;
    private EditText et_id_card;
    private TextView tv_choose_city;
    private LinearLayout ll_getcertificate_top, ll_getcertificate_bottom;
    private MyGridView mgv_worktype;
    private LinearLayout ll_getcertificate;
    private String work_type = "";
    private String name;
    private String idnumber;
    protected String mCurrentProviceName = "";
    protected String mCurrentCityName = "";
    protected String mCurrentDistrictName = "";
    /**
     * Status string from the passed PersonDetailInfo, left empty when no info or no status is
     * given. setUpDate, changeColorStatus and both submit paths branch on its exact value.
     */
    private String allStatus = "";
    private DeleteDialog tipdialog;
    private Map<String, String> map = new HashMap<String, String>();
    /**
     * Set once existing certification data arrives through the intent. After that, the back key
     * and the title back arrow finish at once instead of asking for confirmation.
     */
    private boolean isRestart = false;
    private PersonDetailInfo info;
    private Handler handler;
    private CityDialog cityDialog;
    private Button btn_task_type, btn_next;
    private SharedPreferences sharedPreferences;
    private List<WorkModel> workInfos;
    private ArrayList<String> worktypeIds;
    private ArrayList<String> worktypes;
    private LinearLayout ll_p_card;
    private ImageView iv_show_card;
    private String province;
    private String city;
    private String county;
    /**
     * Set when WorkTypeActivity returns a non-empty selection. changeColorStatus then requires a
     * photo even for status 14 or an empty status.
     */
    private boolean isSelect = false;
    private ImageView iv_post_card;
    /**
     * True after a new photo has been picked into imageUrls. Decides whether submit uploads the
     * image first or reuses the stored picture URL.
     */
    private boolean isPostCard = false;
    /**
     * URL of the uploaded photo, read from the upload reply in getPCardUrlFromNet.
     */
    private String pCardUrl = "";
    private boolean gkIsAdd = false;
    private boolean bjIsAdd = false;
    private boolean shIsAdd = false;
    /**
     * Photo queued for upload by ImageMyThread. It is cleared before each new pick, so it holds at
     * most one item.
     */
    private List<ImageItem> imageUrls = new ArrayList<ImageItem>();

    /**
     * Reads the intent extras into workInfos, worktypeIds and worktypes before initview, because
     * initview builds the grid adapter from worktypes. initdate then fills the views from info.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_getcertificate);
        // Registers this screen with the application so that exitRenZhenActivity, called after a
        // successful submit or a confirmed back, covers it. onDestroy removes it again with
        // removeActivity.
        MyApplication.getInstance().addRenZhenActivity(this);
        getCertificateActivity = this;


        sharedPreferences = MyContext.getInstance().getSharedPreferences();


        // Created on the main thread in onCreate, so the network threads' replies are handled on
        // that thread. The message code selects the handler.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Code 1 is the auth/personal_auth reply, 6 is the photo upload reply and 5 closes
                // the screen.
                switch (msg.what) {
                    case 1:
                        judgeresult(msg.obj.toString());
                        break;
                    case 5:
                        finish();
                        break;
                    case 6:
                        getPCardUrlFromNet(msg.obj.toString());
                        break;
                }
            }
        };

        // Either extra may be absent. info and workInfos are both null-checked before use below.
        info = (PersonDetailInfo) getIntent().getSerializableExtra("personDetailInfo");
        workInfos = (List<WorkModel>) getIntent().getSerializableExtra("workInfo");
        worktypeIds = new ArrayList<String>();
        worktypes = new ArrayList<String>();
        // Copies each WorkModel's id into worktypeIds, and its name into worktypes only when the
        // name is non-null. The two lists can therefore differ in length.
        if (workInfos != null && workInfos.size() > 0) {
            for (int i = 0; i < workInfos.size(); i++) {
                String type = workInfos.get(i).getId();
                work_type = type + "," + workInfos;

                worktypeIds.add(type);
                if (workInfos.get(i).getName() != null) {
                    worktypes.add(workInfos.get(i).getName());
                }

            }
            work_type = work_type.substring(0, work_type.length() - 1);
        }
        // allStatus stays empty unless the info's data carries a status.
        if (info != null) {
            if (info.getData().getStatus() != null) {
                allStatus = info.getData().getStatus();
            }
        }
        initview();
        initlistener();
        initdate();
    }

    /*标题*/
    @Override
    public void setTitle(String title) {
        // Same back behaviour as onKeyDown: the confirm dialog appears only when no existing data
        // was loaded.
        findViewById(R.id.conversation_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!isRestart) {
                    backDialog();
                } else {
                    finish();
                }
            }
        });

        ((TextView) findViewById(R.id.conversation_title)).setText(title);
    }

    public void initview() {
        setStatusColor(getResources().getColor(R.color.bluecolor));
        // surePlace runs when the region dialog is confirmed and writes the chosen region into
        // tv_choose_city.
        cityDialog = new CityDialog(this, surePlace);
        et_name = (EditText) findViewById(R.id.et_name);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        tv_choose_city = (TextView) findViewById(R.id.tv_choose_city);

        // The region label gets this watcher too. Setting its text from surePlace or loadingData
        // therefore triggers onTextChanged and a button re-check.
        et_name.addTextChangedListener(this);
        et_id_card.addTextChangedListener(this);
        tv_choose_city.addTextChangedListener(this);
        tv_choose_city.setOnClickListener(this);

        btn_task_type = (Button) findViewById(R.id.btn_task_type);
        btn_task_type.setOnClickListener(this);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        ll_getcertificate_top = (LinearLayout) findViewById(R.id.ll_getcertificate_top);
        ll_getcertificate_bottom = (LinearLayout) findViewById(R.id.ll_getcertificate_bottom);
        mgv_worktype = (MyGridView) findViewById(R.id.mgv_worktype);
        ll_getcertificate = (LinearLayout) findViewById(R.id.ll_getcertificate);
        // The grid shows worktypes as passed in. onActivityResult swaps in a new adapter when the
        // selection changes.
        mgv_worktype.setAdapter(new WorkTypeGridViewAdapter(worktypes, this));
        // The ID number is checked only when the field loses focus and is non-empty. Empty input
        // is left for isFormIncomplete to catch.
        et_id_card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(et_id_card.getText().toString())) {

                    } else {
                        if (!JudgeNumber.isIdNO(et_id_card.getText().toString())) {
                            toast("请输入正确的身份证号");
                        }
                    }
                }
            }
        });
        ll_p_card = (LinearLayout) findViewById(R.id.ll_p_card);
        iv_show_card = (ImageView) findViewById(R.id.iv_show_card);
        iv_post_card = (ImageView) findViewById(R.id.iv_post_card);
        iv_post_card.setOnClickListener(this);

    }

    /**
     * Copies name, ID and region from the passed info into fields. setUpDate then lays out the
     * views by status and, through loadingData, puts these values into the widgets.
     */
    private void initdate() {
        setTitle("我的认证资料");

        if (info != null) {
            isRestart = true;
            if (info.getData().getWork_type() != null) {
                // Runs while the three inputs are still empty, so the button starts disabled. The
                // text set later in loadingData re-runs the check through the watcher.
                changeColorStatus();
            }

            name = info.getData().getReal_name();
            idnumber = info.getData().getIdentity();

            province = info.getData().getProvince();
            city = info.getData().getCity();
            county = info.getData().getCounty();
        }
        setUpDate();
    }

    /**
     * Picks the layout per status. Statuses 11, 12, 21, 22 and 24 call focusTouch so name, ID and
     * region become read-only. 14 and any other value leave them editable. loadingData runs last
     * in every case.
     */
    private void setUpDate() {
        // For 11 with work types, the saved photo is shown read-only, and the upload view and work
        // type button are hidden. Without work types the bottom panel is hidden. The submit button
        // is hidden either way.
        if (allStatus.equals("11")) {
            ll_getcertificate_top.setVisibility(View.VISIBLE);
            if (workInfos != null && workInfos.size() > 0) {
                ll_getcertificate_bottom.setVisibility(View.VISIBLE);
                btn_task_type.setVisibility(View.GONE);

                iv_post_card.setVisibility(View.GONE);
                ll_p_card.setVisibility(View.VISIBLE);
                focusTouch();
                findViewById(R.id.v_zhanwei).setVisibility(View.VISIBLE);//占位图
                if (info != null && info.getData().getP_cert_pic() != null && !info.getData().getP_cert_pic().equals("")) {
                    ImageLoader.getInstance().displayImage(info.getData().getP_cert_pic(), iv_show_card);
                } else {
                    iv_show_card.setImageResource(R.drawable.no_p_card);
                }
            } else {
                ll_getcertificate_bottom.setVisibility(View.GONE);
            }
            btn_next.setVisibility(View.GONE);
            focusTouch();

        } else if (allStatus.equals("12")) {
            ll_getcertificate_top.setVisibility(View.VISIBLE);
            ll_getcertificate_bottom.setVisibility(View.VISIBLE);
            btn_next.setVisibility(View.VISIBLE);
            btn_next.setText("提交");
            focusTouch();
            et_name.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            et_id_card.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tv_choose_city.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        } else if (allStatus.equals("14")) {
            ll_getcertificate_top.setVisibility(View.VISIBLE);
            ll_getcertificate_bottom.setVisibility(View.VISIBLE);
            ll_p_card.setVisibility(View.GONE);
            if (workInfos != null && workInfos.size() > 0) {
                isPostCard = false;
                if (info != null && info.getData().getP_cert_pic() != null && !info.getData().getP_cert_pic().equals("")) {
                    ImageLoader.getInstance().displayImage(info.getData().getP_cert_pic(), iv_post_card);
                } else {
                    iv_show_card.setImageResource(R.drawable.no_p_card);
                }
            }
            btn_next.setVisibility(View.VISIBLE);
            btn_next.setText("下一步");

        } else if (allStatus.equals("21") || allStatus.equals("22")) {
            ll_getcertificate_top.setVisibility(View.VISIBLE);
            ll_getcertificate_bottom.setVisibility(View.VISIBLE);
            btn_next.setVisibility(View.GONE);
            focusTouch();

            btn_task_type.setVisibility(View.GONE);
            ll_p_card.setVisibility(View.VISIBLE);

            if (info != null && info.getData().getP_cert_pic() != null && !info.getData().getP_cert_pic().equals("")) {
                ImageLoader.getInstance().displayImage(info.getData().getP_cert_pic(), iv_show_card);
            } else {
                iv_show_card.setImageResource(R.drawable.no_p_card);
            }
            iv_post_card.setVisibility(View.GONE);
            findViewById(R.id.v_zhanwei).setVisibility(View.VISIBLE);//占位图
            et_name.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            et_id_card.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tv_choose_city.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);


        } else if (allStatus.equals("24")) {
            et_name.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            et_id_card.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tv_choose_city.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            ll_p_card.setVisibility(View.VISIBLE);
            if (info != null && info.getData().getP_cert_pic() != null && !info.getData().getP_cert_pic().equals("")) {
                ImageLoader.getInstance().displayImage(info.getData().getP_cert_pic(), iv_show_card);
            } else {
                iv_show_card.setImageResource(R.drawable.no_p_card);
            }
            ll_getcertificate_top.setVisibility(View.VISIBLE);
            ll_getcertificate_bottom.setVisibility(View.VISIBLE);
            btn_next.setVisibility(View.VISIBLE);
            focusTouch();
        } else {

            ll_getcertificate_top.setVisibility(View.VISIBLE);
            ll_getcertificate_bottom.setVisibility(View.VISIBLE);
        }
        loadingData();
    }

    /**
     * Turns null values from info into empty strings, so the region text never contains null.
     */
    private void loadingData() {
        et_name.setText(name == null ? "" : name);
        // Places the cursor after the loaded name.
        et_name.setSelection(et_name.getText().toString().length());
        et_id_card.setText(idnumber == null ? "" : idnumber);
        if (province == null) {
            province = "";
        }
        if (city == null) {
            city = "";
        }
        if (county == null) {
            county = "";
        }
        // With an empty status the region label stays blank, which keeps the button disabled until
        // surePlace fills it.
        if (!allStatus.equals("")) {
            tv_choose_city.setText(province + " " + city + " " + county);
        }
    }

    /**
     * Parses the auth/personal_auth reply delivered as message 1. An empty reply is ignored.
     */
    public void judgeresult(String result) {
        if (!result.equals("")) {
            // Drops a leading byte order mark, which JSONObject would not accept as the start of
            // an object.
            if (result.startsWith("\ufeff"))
                result = result.substring(1);
            try {
                JSONObject object = new JSONObject(result);
                loadDismiss();
                // On 200 the result screen opens; 400 shows the server message; network shows a
                // slow-network toast. Any other status only dismisses the progress.
                if (object.getString("status").equals("200")) {
                    toast(object.getString("msg"));
                    startActivity(MyZiZhiResultActivity.class);

                    // Runs after startActivity on the application's list filled through
                    // addRenZhenActivity.
                    MyApplication.getInstance().exitRenZhenActivity();

                } else if (object.getString("status").equals("400")) {
                    toast(object.getString("msg"));
                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("tag", "图片内存过大，请正确选择后再试");
                loadDismiss();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs for whichever of the three watched views changed, but always inspects the ID field.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Replaces a lower-case x with X after trimming, so 12x becomes 12X. setText re-enters
        // this method, and the second pass finds no x, so the recursion stops after one level.
        if (et_id_card.getText().toString().trim().contains("x")) {
            et_id_card.setText(et_id_card.getText().toString().trim().replace("x", "X"));
            et_id_card.setSelection(et_id_card.getText().length());
        }

        // Every edit of name, ID or region re-evaluates the button.
        changeColorStatus();

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Enables btn_next only when name, ID and region are all non-empty. The button style and
     * enabled flag are always changed together.
     */
    private void changeColorStatus() {

        if (!TextUtils.isEmpty(et_id_card.getText())
                && !TextUtils.isEmpty(et_name.getText())
                && !tv_choose_city.getText().toString().trim().equals("")) {
            // Status 14 or an empty status, with no new work type selection, needs no photo.
            if (allStatus.equals("14") && !isSelect) {//状态14且未重新选择任务类型时
                btn_next.setBackgroundResource(R.drawable.login_btn_bg);
                btn_next.setTextColor(getResources().getColor(R.color.white));
                btn_next.setEnabled(true);
            } else if (allStatus.equals("") && !isSelect) {//状态为空且未选择任务类型时
                btn_next.setBackgroundResource(R.drawable.login_btn_bg);
                btn_next.setTextColor(getResources().getColor(R.color.white));
                btn_next.setEnabled(true);
            } else {
                // In all other cases a newly picked photo or a stored p_cert_pic is required.
                // Example: status 12 with no stored photo and no pick stays disabled.
                if (!isPostCard) {//未上传照片
                    if (info != null && info.getData().getP_cert_pic() != null && !info.getData().getP_cert_pic().equals("")) {
                        btn_next.setBackgroundResource(R.drawable.login_btn_bg);
                        btn_next.setTextColor(getResources().getColor(R.color.white));
                        btn_next.setEnabled(true);
                    } else {
                        btn_next.setBackgroundResource(R.drawable.login_btn_unbg);
                        btn_next.setTextColor(getResources().getColor(R.color.button_gray_text));
                        btn_next.setEnabled(false);
                    }
                } else {
                    btn_next.setBackgroundResource(R.drawable.login_btn_bg);
                    btn_next.setTextColor(getResources().getColor(R.color.white));
                    btn_next.setEnabled(true);
                }
            }
        } else {
            btn_next.setBackgroundResource(R.drawable.login_btn_unbg);
            btn_next.setTextColor(getResources().getColor(R.color.button_gray_text));
            btn_next.setEnabled(false);
        }

    }

    /**
     * Second half of the photo submit, reached through message 6 after ImageMyThread uploads
     * imageUrls. Reads the url of the first element of data, builds the same parameters as the
     * no-photo path plus p_cert_pic, then posts them or opens the protocol screen according to the
     * status.
     */
    private void getPCardUrlFromNet(String result) {
        try {
            loadDismiss();
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("status").equals("200")) {
                // An empty data array or a missing url throws JSONException, which the catch
                // handles by only dismissing the progress.
                pCardUrl = jsonObject.getJSONArray("data").getJSONObject(0).getString("url");
                Map<String, String> params = new LinkedHashMap<>();
                if (info != null) {
                    if (info.getData().getId() != null && !info.getData().getId().equals("")) {
                        params.put("id", info.getData().getId());
                    }
                }
                params.put("uid", sharedPreferences.getString("uid", ""));
                params.put("real_name", et_name.getText().toString().trim());
                params.put("identity", et_id_card.getText().toString().trim());
                String adress = tv_choose_city.getText().toString();
                // Relies on the label holding exactly province, city and county separated by
                // single spaces, the format written by surePlace and loadingData.
                params.put("province", adress.split(" ")[0]);
                params.put("city", adress.split(" ")[1]);
                params.put("county", adress.split(" ")[2]);
                // Rebuilt from worktypeIds by prepending, so the order comes out reversed.
                // Example: ids 3 and 7 give 3, then 7,3, and dropping the trailing comma sends
                // 7,3.
                if (worktypeIds != null && worktypeIds.size() > 0) {
                    work_type = "";
                    for (int i = 0; i < worktypeIds.size(); i++) {
                        String type = worktypeIds.get(i);
                        work_type = type + "," + work_type;
                    }
                    params.put("work_type", work_type.substring(0, work_type.length() - 1));
                }
                // An empty url leaves p_cert_pic out of the request.
                if (!pCardUrl.equals("")) {
                    params.put("p_cert_pic", pCardUrl);
                }

                // These statuses post to auth/personal_auth with message code 1. Any other status,
                // including empty and 14, goes to the protocol screen instead.
                if (allStatus.equals("11") || allStatus.equals("12") || (allStatus.equals("21") || allStatus.equals("22")) || allStatus.equals("24")) {
                    Client.getInstance().getService(new MyThreadNew(this, handler, "auth/personal_auth", params, 1, 1));
                    loadProgress();
                } else {
                    // Passes the parameters as a SeralizableMap under params, with type 1, a title
                    // and the entered name, for AuthenticationProtocolActivity to use.
                    Intent person = new Intent(getCertificateActivity, AuthenticationProtocolActivity.class);
                    SeralizableMap seralizableMap = new SeralizableMap();
                    seralizableMap.setMap(params);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("params", seralizableMap);
                    person.putExtras(bundle);
                    person.putExtra("title", "个人认证协议");
                    person.putExtra("type", "1");
                    person.putExtra("name", et_name.getText().toString());
                    startActivity(person);

                }
                // tipdialog was created in onClick before the upload started, so it is set on this
                // path.
                tipdialog.tipsDialog.dismiss();
            } else if (jsonObject.getString("status").equals("400")) {
                Toast.makeText(getCertificateActivity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            } else if (jsonObject.getString("status").equals("network")) {
                Toast.makeText(getCertificateActivity, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_post_card:
                // Hides the keyboard before the photo pick. The result arrives in onActivityResult
                // under request code 1 or 2.
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView()
                            .getWindowToken(), 0);
                }

                camera(1);
                break;
            case R.id.btn_next:

                // isFormIncomplete returns false only when every field is filled and valid. A field
                // that fails validation gets a toast. Empty fields just block the submit silently.
                if (!isFormIncomplete()) {

                    // Submission happens only after the user confirms in this dialog. The listener
                    // below runs on confirm.
                    tipdialog = new DeleteDialog(this, "是否确认提交审核？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With no new photo, the stored p_cert_pic is reused, but only when
                            // work type ids are present, because it is added inside that block.
                            if (!isPostCard) {
                                Map<String, String> params = new LinkedHashMap<>();
                                if (info != null) {
                                    if (info.getData().getId() != null && !info.getData().getId().equals("")) {
                                        params.put("id", info.getData().getId());
                                    }
                                }

                                params.put("uid", sharedPreferences.getString("uid", ""));
                                params.put("real_name", et_name.getText().toString().trim());
                                params.put("identity", et_id_card.getText().toString().trim());
                                String adress = tv_choose_city.getText().toString();
                                params.put("province", adress.split(" ")[0]);
                                params.put("city", adress.split(" ")[1]);
                                params.put("county", adress.split(" ")[2]);
                                if (worktypeIds != null && worktypeIds.size() > 0) {
                                    work_type = "";
                                    for (int i = 0; i < worktypeIds.size(); i++) {
                                        String type = worktypeIds.get(i);
                                        work_type = type + "," + work_type;
                                    }
                                    params.put("work_type", work_type.substring(0, work_type.length() - 1));
                                    if (info != null) {
                                        if (info.getData().getP_cert_pic() != null && !info.getData().getP_cert_pic().equals("")) {
                                            params.put("p_cert_pic", info.getData().getP_cert_pic());
                                        }
                                    }
                                }


                                // Same status split as in getPCardUrlFromNet: listed statuses post
                                // directly, all others open the protocol screen.
                                if (allStatus.equals("11") || allStatus.equals("12") || (allStatus.equals("21") || allStatus.equals("22")) || allStatus.equals("24")) {
                                    Client.getInstance().getService(new MyThreadNew(GetCertificateActivity.this, handler, "auth/personal_auth", params, 1, 1));
                                    loadProgress();
                                } else {
                                    Intent person = new Intent(getCertificateActivity, AuthenticationProtocolActivity.class);
                                    SeralizableMap seralizableMap = new SeralizableMap();
                                    seralizableMap.setMap(params);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("params", seralizableMap);
                                    person.putExtras(bundle);
                                    person.putExtra("title", "个人认证协议");
                                    person.putExtra("type", "1");
                                    person.putExtra("name", et_name.getText().toString());
                                    startActivity(person);
                                }

                                tipdialog.tipsDialog.dismiss();


                            } else {
                                // A new photo is uploaded first with these fixed upload options.
                                // The reply comes back as message 6 to getPCardUrlFromNet, which
                                // finishes the submit and closes this dialog.
                                Map<String, String> params = new LinkedHashMap<>();
                                params.put("project", "dqzb");
                                params.put("path", "auth");
                                params.put("rule", "custom");
                                params.put("thumb", "1");
                                params.put("wm_name", "wm-1");
                                Client.getInstance().getService(new ImageMyThread(getCertificateActivity, handler, imageUrls, params, 6, 0));
                                loadProgress();
                            }

                        }
                    });
                }
                break;
            // For read-only statuses, focusTouch turns the label's clicks off, so this case is not
            // reached.
            case R.id.tv_choose_city:
                if (cityDialog != null) {
                    cityDialog.show1();
                }
                break;
            // Passes the current selection so WorkTypeActivity can show it. The choice comes back
            // under request code 1712.
            case R.id.btn_task_type:
                Intent intent = new Intent(this, WorkTypeActivity.class);
                if (worktypes != null && worktypes.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("worktypes", worktypes);//列表
                    bundle.putSerializable("worktypeIds", worktypeIds);
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, 1712);
                break;
        }
    }

    /**
     * Handles three kinds of result. Each path ends with changeColorStatus so the button reflects
     * new work types or a new photo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepted for any result code as long as data is present. Both lists are replaced by the
        // returned ones.
        if (requestCode == 1712 && data != null) {
            worktypes = data.getStringArrayListExtra("worktype");//工种
            worktypeIds = data.getStringArrayListExtra("worktypeId");//工种Id

            mgv_worktype.setAdapter(new WorkTypeGridViewAdapter(worktypes, this));
            // A non-empty selection reveals the photo panel and sets isSelect, which from then on
            // makes a photo required.
            if (worktypes.size() > 0) {
                ll_p_card.setVisibility(View.VISIBLE);
                isSelect = true;
            }


        } else if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
            if (imageUrls != null) {
                imageUrls.clear();
            }
            if (pathList != null) {
                String mPath;
                // A non-zero degree from readPictureDegree means the file is first rotated upright
                // by amendRotatePhoto, and the returned path is used instead.
                int degree = PhotoBitmapUtils.readPictureDegree(pathList.get(0));
                if (degree != 0) {
                    mPath = PhotoBitmapUtils.amendRotatePhoto(pathList.get(0), this);
                } else {
                    mPath = pathList.get(0);
                }
                ImageItem item = new ImageItem();
                item.sourcePath = mPath;
                item.type = "local";
                // The photo is shown in the upload view and marked for upload on the next submit.
                imageUrls.add(item);
                ImageDisplayer.getInstance(getCertificateActivity).displayBmp(iv_post_card, "", mPath);
                isPostCard = true;
            }

        } else if (resultCode == RESULT_OK && requestCode == 2) {
            if (imageUrls != null) {
                imageUrls.clear();
            }
            ImageItem item = new ImageItem();
            item.sourcePath = path;
            item.type = "local";
            imageUrls.add(item);
            ImageDisplayer.getInstance(getCertificateActivity).displayBmp(iv_post_card, "", path);
            isPostCard = true;
        }
        changeColorStatus();

    }

    /**
     * Receives the region dialog's text as three parts joined by underscores, for example A_B_C,
     * and writes them space-separated into tv_choose_city as A B C. This also triggers the
     * watcher.
     */
    private View.OnClickListener surePlace = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String district = cityDialog.getTxt();
            if (!TextUtils.isEmpty(district)) {
                List<String> distrctList = ToolUtils.getStrArray(district, "_");
                // Any other part count leaves the label unchanged and shows an error toast. Empty
                // text only closes the dialog.
                if (distrctList.size() == 3) {
                    mCurrentProviceName = distrctList.get(0);
                    mCurrentCityName = distrctList.get(1);
                    mCurrentDistrictName = distrctList.get(2);
                    tv_choose_city.setText(mCurrentProviceName + " " + mCurrentCityName + " " + mCurrentDistrictName);
                    map.put("province", mCurrentProviceName);
                    map.put("city", mCurrentCityName);
                    map.put("county", mCurrentDistrictName);
                } else {
                    toast("请填写正确的地区!");
                }
            }
            cityDialog.dismiss1();
        }
    };

    /**
     * Returns true when submission must be blocked. The name and ID checks only run once all three
     * fields are non-empty.
     */
    private boolean isFormIncomplete() {
        // Name is checked before ID, so only the first failing field gets a toast.
        boolean result = true;
        if (!TextUtils.isEmpty(et_name.getText()) && !TextUtils.isEmpty(et_id_card.getText()) && !tv_choose_city.getText().toString().trim().equals("")) {

            if (!JudgeNumber.checkNameChese(et_name.getText().toString())) {
                toast("请输入真实姓名");
            } else if (!JudgeNumber.isIdNO(et_id_card.getText().toString())) {
                toast("请输入正确的身份证号");
            } else {
                result = false;
            }

        }
        return result;
    }


    /**
     * Locks the three inputs for statuses that only display data, which also stops the region
     * dialog from opening.
     */
    private void focusTouch() {
        et_name.setEnabled(false);
        et_name.setFocusable(false);
        et_id_card.setEnabled(false);
        et_id_card.setFocusable(false);
        tv_choose_city.setClickable(false);
        tv_choose_city.setFocusable(false);
    }

    /**
     * Tapping the page background hides the keyboard.
     */
    public void initlistener() {
        ll_getcertificate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Shown only when no existing data was loaded. Cancel just closes the dialog.
     */
    private void backDialog() {
        //创建对话框建造器
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //设置标题
        builder.setTitle("温馨提示！");
        //设置提示信息
        builder.setMessage("认证还未完成，您确定要离开吗？");
        //设置确定要按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Confirming returns BACK with change set to no to the caller, then runs
                // exitRenZhenActivity before finishing.
                Intent intent = new Intent();
                intent.putExtra("change", "no");
                setResult(BACK, intent);
                MyApplication.getInstance().exitRenZhenActivity();
                GetCertificateActivity.this.finish();
            }
        });
        //取消按钮要做的事情
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        //显示确认对话框
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Counterpart of addRenZhenActivity in onCreate.
        MyApplication.getInstance().removeActivity(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key in both branches so the default back handling does not also run.
        // Other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isRestart) {
                backDialog();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }
}
