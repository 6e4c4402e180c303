/*
 * Shows and edits an enterprise certification form: company name, contact and owner phones, a
 * province/city/county place, work types, a business license image and an optional second
 * certificate image. onCreate reads the existing record and chosen work types from the Intent.
 * initView, initListener and initData then build the screen, and setUpData locks or reveals views
 * according to the record's status string. On submit, any newly picked images are first uploaded
 * through ImageMyThread; MyHandler routes each reply by its what code so the uploaded URLs land in
 * licenseCard and otherCard before getParamsAndJump builds the request. Some statuses submit
 * straight to the server with the reply handled in judgeresult, others open a protocol screen
 * carrying the parameters, and the activity joins a MyApplication group so success or leaving can
 * close the whole flow.
 */
package com.dp0086.dqzb.my.activity;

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
import com.dp0086.dqzb.my.model.CompanyModel;
import com.dp0086.dqzb.my.model.PersonDetailInfo;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.my.setting.util.ImageDisplayer;
import com.dp0086.dqzb.my.views.MyGridView;
import com.dp0086.dqzb.util.CityDialog;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.SeralizableMap;
import com.dp0086.dqzb.util.ToolUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置 - 修改认证资料 -企业认证
 */
@SuppressWarnings("deprecation")
public class CompanyActivity extends CommentActivity implements View.OnClickListener, TextWatcher {

    private EditText et_company_phone, et_company_name, et_boss_phone;
    /**
     * iv_show_card displays an already stored license, iv_post_card is the tappable license
     * picker, and iv_other_card both shows and picks the second certificate.
     */
    private ImageView iv_delete_company_phone, iv_show_card, iv_post_card, iv_other_card;

    private MyGridView mgv_worktype;
    private TextView tv_company_place; // 公司地点
    private Button btn_next, btn_choose_task; // 选择工种，下一步(提交)
    private CityDialog cityDialog;

    /**
     * Filled by surePlace from the city dialog; the place text built from these three is what
     * getParamsAndJump later splits back apart.
     */
    protected String mCurrentProviceName = "";
    protected String mCurrentCityName = "";
    protected String mCurrentDistrictName = "";

    private MyHandler handler;
    /**
     * Upload options built in the submit confirmation; kept as a field because postAllCard reuses
     * it for the chained second upload, so it must be set before any upload reply arrives.
     */
    private Map<String, String> params;
    private Map<String, String> map = new HashMap<String, String>();

    private SharedPreferences sharedPreferences;

    /**
     * Set in initData whenever a record was passed in through the Intent.
     */
    private boolean isRestart = false; // 已有认证资料时为true，返回键直接退出，否则弹出提示
    private String work_type = ""; // 工作类型id
    private PersonDetailInfo info; // 企业

    /**
     * Sent to WorkTypeActivity as the current selection and joined into work_type by
     * getParamsAndJump; replaced wholesale by the picker's result.
     */
    private ArrayList<String> worktypeIds; // 工种ID
    private ArrayList<String> worktypes; // 工种名称
    private DeleteDialog tipdialog;


    private String name;// 企业名称
    private String phone;// 企业电话
    private String bossPhone;// 负责人电话
    private String license_pic;// 营业执照

    private String province;
    private String city;
    private String county;

    private List<CompanyModel> workInfos;

    /**
     * Result code set by backDialog together with a "change" extra of "no".
     */
    private static final int BACK = 2; // 返回时的结果码
    //-------------------------------------------------------------------------------------------
    private List<ImageItem> licenseImageUrls = new ArrayList<ImageItem>(); // 营业执照
    private List<ImageItem> otherCardImageUrls = new ArrayList<ImageItem>(); // 其他证件
    /**
     * True once work types exist on the record or have been picked; changeColorStatus requires it
     * for statuses "12" and "24".
     */
    private boolean isSelect = false; // 工种
    /**
     * True only after a new local license image is chosen; decides whether submission uploads it
     * and whether a form with empty status counts as complete.
     */
    private boolean isPostCard = false; // 营业执照
    /**
     * True after a new local second certificate image is chosen; decides whether that image is
     * uploaded on submit.
     */
    private boolean isPostOtherCard = false; // 其他证件

    /**
     * Status of the existing record, or empty when none was passed; setUpData, changeColorStatus,
     * isFormIncomplete and getParamsAndJump all branch on it.
     */
    private String allStatus = "";
    /**
     * URL of the second certificate, taken from the record or from postOtherCard; sent as
     * e_cert_pic only when non-empty.
     */
    private String otherCard = "";
    /**
     * URL of the license, taken from the record or from an upload reply; always sent as
     * license_pic, even when empty.
     */
    private String licenseCard = "";
    /**
     * Set to "1" by a click on iv_post_card or to "2" by a click on iv_other_card before
     * camera(1), so onActivityResult knows which list and view the picked image belongs to.
     */
    private String cardStyle = "1"; // 选择那个证件

    //线性布局
    private LinearLayout ll_bottom, ll_top, ll_center;
    /**
     * Made visible whenever setUpData hides iv_post_card.
     */
    private View v_zhanwei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_get_bill);
        // Joins the MyApplication group on which exitRenZhenActivity is called after a successful
        // submit or a confirmed exit; onDestroy removes it again.
        MyApplication.getInstance().addRenZhenActivity(this);

        info = (PersonDetailInfo) getIntent().getSerializableExtra("companyDetailInfo");
        // Unchecked cast of the serialized extra; null when the caller passed no work types.
        workInfos = (List<CompanyModel>) getIntent().getSerializableExtra("workInfo");
        worktypeIds = new ArrayList<String>();
        worktypes = new ArrayList<String>();

        if (workInfos != null && workInfos.size() > 0) {
            for (int i = 0; i < workInfos.size(); i++) {
                worktypeIds.add(workInfos.get(i).getId()); // 工种ID
                // An entry with no name still adds its id, so the two lists can differ in length
                // and are only index-aligned when every entry has a name.
                if (workInfos.get(i).getName() != null) {
                    worktypes.add(workInfos.get(i).getName());
                }
            }
        }
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        handler = new MyHandler(this);

        // Every read of info here assumes getData() is non-null whenever info is.
        if (info != null) {
            if (info.getData().getStatus() != null) {
                allStatus = info.getData().getStatus();
            }
        }
        if (info != null) {
            if (info.getData().getE_cert_pic() != null) {
                otherCard = info.getData().getE_cert_pic();
            }
        }
        if (info != null) {
            if (info.getData().getLicense_pic() != null) {
                licenseCard = info.getData().getLicense_pic();
            }
        }
        if (info != null) {
            if (info.getData().getLicense_pic() != null && !info.getData().getLicense_pic().equals("")) {
            }
        }

        // Order matters: initView finds the views that initListener attaches to, and initData
        // fills them and runs setUpData, which disables or hides them by status.
        initView();
        initListener();
        initData();
    }

    @Override
    public void setTitle(String title) {
        findViewById(R.id.conversation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRestart) {
                    backDialog();
                } else {
                    finish();
                }
            }
        });
        TextView txtTitle = (TextView) findViewById(R.id.conversation_title);
        txtTitle.setText(title);
    }

    @SuppressWarnings("static-access")
    private class MyHandler extends Handler {
        private SoftReference<CompanyActivity> softReference;

        public MyHandler(CompanyActivity companyActivity) {
            softReference = new SoftReference<CompanyActivity>(companyActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Routes replies by what: 0 is the license upload of a two-image submit, 1 a
            // license-only upload, 2 the second certificate upload and 4 the enterprise_auth
            // reply; msg.obj holds the raw JSON text.
            switch (msg.what) {
                case 0:
                    postAllCard(msg.obj.toString());
                    break;
                case 1:
                    postLicenseCard(msg.obj.toString());
                    break;
                case 2:
                    postOtherCard(msg.obj.toString());
                    break;
                case 4:
                    judgeresult(msg.obj.toString());
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Handles the first step of a two-image submit: on status 200 it stores the license URL from
     * data[0].url and starts the certificate upload with code 2, so postOtherCard finishes the
     * chain; the progress dialog stays up across both steps.
     */
    private void postAllCard(String post) {
        try {
            JSONObject jsonObject = new JSONObject(post);
            if (jsonObject.getString("status").equals("200")) {
                licenseCard = jsonObject.getJSONArray("data").getJSONObject(0).getString("url");
                Client.getInstance().getService(new ImageMyThread(this, handler, otherCardImageUrls, params, 2, 0));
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

    /**
     * Ends either the two-image chain or a certificate-only upload: dismisses progress, then on
     * 200 stores data[0].url in otherCard and calls getParamsAndJump, which still reads
     * licenseCard as set earlier or from the record.
     */
    private void postOtherCard(String post) {
        try {
            loadDismiss();
            JSONObject jsonObject = new JSONObject(post);
            if (jsonObject.getString("status").equals("200")) {
                otherCard = jsonObject.getJSONArray("data").getJSONObject(0).getString("url");
                getParamsAndJump();
            } else if (jsonObject.getString("status").equals("400")) {
                Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            } else if (jsonObject.getString("status").equals("network")) {
                Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadDismiss();
        }
    }

    /**
     * License-only counterpart of postOtherCard: on 200 the returned URL replaces licenseCard
     * before getParamsAndJump sends it, while otherCard keeps the record's value.
     */
    private void postLicenseCard(String post) {
        try {
            loadDismiss();
            JSONObject jsonObject = new JSONObject(post);
            if (jsonObject.getString("status").equals("200")) {
                licenseCard = jsonObject.getJSONArray("data").getJSONObject(0).getString("url");
                getParamsAndJump();
            } else if (jsonObject.getString("status").equals("400")) {
                Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            } else if (jsonObject.getString("status").equals("network")) {
                Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadDismiss();
        }
    }

    @SuppressWarnings("deprecation")
    public void judgeresult(String result) {
        if (!result.equals("")) {
            char c = Character.valueOf(result.charAt(0));
            // 去掉开头的BOM
            if ((int) (c) == 65279) {
                // Dropping U+FEFF lets JSONObject parse text that starts with a byte order mark.
                result = result.substring(1);
            }
            try {
                JSONObject json = new JSONObject(result);
                loadDismiss();
                if (json.getString("status").equals("200")) {
                    toast(json.getString("msg"));

                    // On success the result screen is opened first, then exitRenZhenActivity is
                    // called on the group this activity joined in onCreate.
                    startActivity(MyZiZhiResultActivity.class);
                    MyApplication.getInstance().exitRenZhenActivity();

                } else if (json.getString("status").equals("400")) {
                    toast(json.getString("msg"));
                } else if (json.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("tag", "图片内存过大，请正确选择后再试");
                loadDismiss();
            }
        }
    }

    private void initView() {
        setStatusColor(getResources().getColor(R.color.bluecolor));
        // surePlace is a field initializer, so it already exists when the dialog is built here.
        cityDialog = new CityDialog(this, surePlace);

        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        ll_center = (LinearLayout) findViewById(R.id.ll_center);

        et_company_phone = (EditText) findViewById(R.id.et_company_phone);
        iv_delete_company_phone = (ImageView) findViewById(R.id.iv_delete_company_phone);
        iv_delete_company_phone.setOnClickListener(this);

        et_company_name = (EditText) findViewById(R.id.et_company_name);
        tv_company_place = (TextView) findViewById(R.id.tv_company_place);
        tv_company_place.setOnClickListener(this);

        btn_choose_task = (Button) findViewById(R.id.btn_choose_task);
        btn_choose_task.setOnClickListener(this);

        mgv_worktype = (MyGridView) findViewById(R.id.mgv_worktype);
        // The grid starts with the names from the Intent; onActivityResult swaps in a new adapter
        // after a round trip to the picker.
        mgv_worktype.setAdapter(new WorkTypeGridViewAdapter(worktypes, this));

        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        // Only warns when the contact phone loses focus while empty; it does not block submitting,
        // which isFormIncomplete checks.
        et_company_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (et_company_phone.getText().toString().equals("")) {
                        toast("请输入手机号码");
                    }
                }
            }
        });

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        et_boss_phone = (EditText) findViewById(R.id.et_boss_phone);
        iv_show_card = (ImageView) findViewById(R.id.iv_show_card);

        iv_post_card = (ImageView) findViewById(R.id.iv_post_card);
        iv_other_card = (ImageView) findViewById(R.id.iv_other_card);
        v_zhanwei = findViewById(R.id.v_zhanwei);

    }

    private void initListener() {
        tv_company_place.setOnClickListener(this);
        et_company_phone.setOnClickListener(this);
        et_company_name.setOnClickListener(this);

        // All four inputs share this TextWatcher, so any edit re-evaluates the submit button
        // through onTextChanged; the place TextView fires it when surePlace or loadingData sets
        // its text.
        et_company_phone.addTextChangedListener(this);
        et_company_name.addTextChangedListener(this);
        tv_company_place.addTextChangedListener(this);// 公司地点

        et_boss_phone.addTextChangedListener(this);
        iv_show_card.setOnClickListener(this);
        iv_post_card.setOnClickListener(this);
        iv_other_card.setOnClickListener(this);
    }

    private void initData() {
        // Calls the overridden setTitle, which also wires the back arrow.
        setTitle("我的认证资料");
        // Any record status other than "14" relabels the button; empty or "14" keeps the layout's
        // label, matching the cases where getParamsAndJump opens the protocol screen.
        if (!allStatus.equals("14") && !allStatus.equals("")) {
            btn_next.setText("提交");
        }
        if (info != null) {
            // With a record present, back leaves without the confirmation dialog.
            isRestart = true;
            // A non-null work_type on the record counts as already chosen for changeColorStatus.
            if (info.getData().getWork_type() != null) {
                isSelect = true;
            }

            name = info.getData().getEnterprise_name();
            phone = info.getData().getContacts();
            bossPhone = info.getData().getPhone();

            province = info.getData().getProvince();
            city = info.getData().getCity();
            county = info.getData().getCounty();

            license_pic = info.getData().getLicense_pic();
        }

        // 其他证件
        if (otherCard != null && !otherCard.equals("")) {
            // info is non-null here because otherCard can only be non-empty after onCreate read it
            // from the record.
            ImageLoader.getInstance().displayImage(info.getData().getE_cert_pic(), iv_other_card);
        }
        setUpData();
    }

    private void setUpData() {
        // Each branch adjusts views for one record status; an empty status matches none, leaving
        // every field editable and the license picker visible.
        if (allStatus.equals("11")) {
            // For "11" nothing can be submitted: the button is hidden, fields are locked, and the
            // certificate and work type sections show only when they have content.
            btn_next.setVisibility(View.GONE);

            if (otherCard != null && !otherCard.equals("")) {
                ImageLoader.getInstance().displayImage(info.getData().getE_cert_pic(), iv_other_card);
                iv_other_card.setFocusable(false);
                iv_other_card.setEnabled(false);
                iv_other_card.setClickable(false);
            } else {
                ll_bottom.setVisibility(View.GONE);
            }

            // Existing work types stay visible in the grid but cannot be changed because the
            // picker button is hidden.
            if (workInfos != null && workInfos.size() > 0) {
                ll_center.setVisibility(View.VISIBLE);
                btn_choose_task.setVisibility(View.GONE);
            } else {
                ll_center.setVisibility(View.GONE);
            }
            focusTouch();
            iv_post_card.setVisibility(View.GONE);
            v_zhanwei.setVisibility(View.VISIBLE);

        } else if (allStatus.equals("12")) {
            // For "12" the text fields are locked and left-aligned, but the work type picker stays
            // usable and the button remains, gated by isSelect in changeColorStatus.
            focusTouch();
            et_company_name.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv_company_place.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            et_company_phone.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            et_boss_phone.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            iv_post_card.setVisibility(View.GONE);
            v_zhanwei.setVisibility(View.VISIBLE);

            if (otherCard != null && !otherCard.equals("")) {
                ImageLoader.getInstance().displayImage(info.getData().getE_cert_pic(), iv_other_card);
                iv_other_card.setFocusable(false);
                iv_other_card.setEnabled(false);
                iv_other_card.setClickable(false);
            }

        } else if (allStatus.equals("14")) {
            // For "14" the form stays editable; clearing the flags makes the button depend on the
            // stored licenseCard until a new image is picked.
            btn_next.setVisibility(View.VISIBLE);
            isSelect = isPostCard = isPostOtherCard = false;

        } else if (allStatus.equals("21") || allStatus.equals("22")) {
            // For "21" and "22" the screen is read-only as for "11", but the work type picker is
            // hidden whether or not work types exist.
            focusTouch();
            btn_next.setVisibility(View.GONE);
            if (otherCard != null && !otherCard.equals("")) {
                ImageLoader.getInstance().displayImage(info.getData().getE_cert_pic(), iv_other_card);
                iv_other_card.setFocusable(false);
                iv_other_card.setEnabled(false);
                iv_other_card.setClickable(false);
            } else {
                ll_bottom.setVisibility(View.GONE);
            }
            btn_choose_task.setVisibility(View.GONE);
            iv_post_card.setVisibility(View.GONE);
            v_zhanwei.setVisibility(View.VISIBLE);

            et_company_name.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv_company_place.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            et_company_phone.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            et_boss_phone.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        } else if (allStatus.equals("24")) {
            // For "24" the fields are locked and left-aligned as for "12", while the submit button
            // is shown explicitly.
            et_company_name.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv_company_place.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            et_company_phone.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            et_boss_phone.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            btn_next.setVisibility(View.VISIBLE);
            focusTouch();
            iv_post_card.setVisibility(View.GONE);
            v_zhanwei.setVisibility(View.VISIBLE);

            if (otherCard != null && !otherCard.equals("")) {
                ImageLoader.getInstance().displayImage(info.getData().getE_cert_pic(), iv_other_card);
                iv_other_card.setFocusable(false);
                iv_other_card.setEnabled(false);
                iv_other_card.setClickable(false);
            }
        }
        // Runs after the branches so the filled fields and the status decide the button's initial
        // state in changeColorStatus.
        loadingData();
        changeColorStatus();
    }

    private void loadingData() {
        // Null record values become empty text, which changeColorStatus treats as unfilled.
        et_company_name.setText(null == name ? "" : name);
        et_company_name.setSelection(et_company_name.getText().toString().length());
        et_company_phone.setText(null == phone ? "" : phone);
        et_boss_phone.setText(null == bossPhone ? "" : bossPhone);

        // Nulls become empty strings so the joined place never reads "null".
        if (province == null) {
            province = "";
        }
        if (city == null) {
            city = "";
        }
        if (county == null) {
            county = "";
        }
        // The place is filled only for an existing record; with an empty status the user must pick
        // it through the city dialog.
        if (!allStatus.equals("")) {
            // Parts are joined with single spaces, for example "P C D", the shape getParamsAndJump
            // splits on.
            tv_company_place.setText(province + " " + city + " " + county);

            if (info != null && info.getData().getLicense_pic() != null
                    && !info.getData().getLicense_pic().equals("")) {
                // For "14" the stored license goes on the tappable iv_post_card so it can be
                // replaced; other statuses show it on iv_show_card while setUpData hides the
                // picker.
                if (allStatus.equals("14")) {
                    ImageLoader.getInstance().displayImage(info.getData().getLicense_pic(), iv_post_card);
                } else {
                    ImageLoader.getInstance().displayImage(info.getData().getLicense_pic(), iv_show_card);
                }

            } else {
                iv_show_card.setImageResource(R.drawable.no_p1_card);
            }
        }
    }

    /**
     * 设置所有View不可编辑
     */
    private void focusTouch() {
        et_company_phone.setEnabled(false);
        et_company_phone.setFocusable(false);
        et_company_name.setEnabled(false);
        et_company_name.setFocusable(false);

        // The place also loses clickability so the city dialog cannot be opened.
        tv_company_place.setFocusable(false);
        tv_company_place.setEnabled(false);
        tv_company_place.setClickable(false);

        et_boss_phone.setFocusable(false);
        et_boss_phone.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_company_place:// 公司地点
                if (cityDialog != null) {
                    // The dialog was built with surePlace in initView, which applies the choice.
                    cityDialog.show1();
                }
                break;

            case R.id.iv_delete_company_phone:
                et_company_phone.setText("");
                break;

            case R.id.iv_post_card: // 营业执照
                // Hides the soft keyboard before leaving for the image picker.
                InputMethodManager imm2 = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                if (imm2 != null) {
                    imm2.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // cardStyle "1" tells onActivityResult to fill the license list and view.
                cardStyle = "1";
                camera(1);
                break;

            case R.id.btn_choose_task: // 选择工种
                Intent intent = new Intent(CompanyActivity.this, WorkTypeActivity.class);
                // The current selection is passed only when non-empty, so the picker otherwise
                // starts blank; its result comes back under request code 1122.
                if (worktypes != null && worktypes.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("worktypes", worktypes);
                    bundle.putSerializable("worktypeIds", worktypeIds);
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, 1122);
                break;

            case R.id.iv_other_card: // 选择证件
                InputMethodManager imm3 = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                if (imm3 != null) {
                    imm3.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Same picker as the license, with cardStyle "2" so the result goes to the
                // certificate list.
                cardStyle = "2";
                camera(1);
                break;

            case R.id.btn_next: // 提交
                // Validation runs again at click time through isFormIncomplete, separate from the
                // button's enabled state.
                if (isFormIncomplete()) {// 信息未填完整
                    toast("请完善信息后进行下一步");
                } else {
                    tipdialog = new DeleteDialog(this, "是否确认提交审核？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // These upload options go to ImageMyThread together with each image
                            // list.
                            params = new LinkedHashMap<String, String>();
                            params.put("project", "dqzb");
                            params.put("path", "auth");
                            params.put("rule", "custom");
                            params.put("thumb", "1");
                            params.put("wm_name", "wm-1");
                            // Chooses the upload path by flags: two new images start with the
                            // license under code 0 and chain to the certificate; one new image
                            // uses code 1 or 2; no new image skips uploading and submits the
                            // stored URLs.
                            if (isPostCard && isPostOtherCard) {
                                // 两个证件都选择
                                Client.getInstance().getService(
                                        new ImageMyThread(CompanyActivity.this, handler,
                                                licenseImageUrls, params, 0, 0));
                                loadProgress();
                            } else if (isPostCard && !isPostOtherCard) {
                                // 选择营业执照
                                Client.getInstance().getService(
                                        new ImageMyThread(CompanyActivity.this, handler,
                                                licenseImageUrls, params, 1, 0));
                                loadProgress();
                            } else if (!isPostCard && isPostOtherCard) {
                                // 选择其他
                                Client.getInstance().getService(
                                        new ImageMyThread(CompanyActivity.this, handler,
                                                otherCardImageUrls, params, 2, 0));
                                loadProgress();
                            } else {
                                getParamsAndJump();

                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    private void getParamsAndJump() {
        // Builds the submit fields from the current inputs plus licenseCard and otherCard, which
        // must already hold uploaded or stored URLs.
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (info != null) {
            // The id is included only for an existing record with a non-empty id.
            if (info.getData().getId() != null && !info.getData().getId().equals("")) {
                params.put("id", info.getData().getId());
            }
        }
        // uid comes from shared preferences and is empty if absent.
        params.put("uid", sharedPreferences.getString("uid", ""));
        params.put("enterprise_name", et_company_name.getText().toString().trim());
        String adress = tv_company_place.getText().toString();
        // The place text must have three non-empty parts separated by spaces; String.split drops
        // trailing empty strings, so "P C " yields only two parts and index 2 throws.
        params.put("province", adress.split(" ")[0]);
        params.put("city", adress.split(" ")[1]);
        params.put("county", adress.split(" ")[2]);

        params.put("contacts", et_company_phone.getText().toString().trim());
        params.put("phone", et_boss_phone.getText().toString().trim());
        params.put("license_pic", licenseCard);

        if (worktypeIds != null && worktypeIds.size() > 0) {
            // Reset before joining so repeated submits do not accumulate ids.
            work_type = "";

            for (int i = 0; i < worktypeIds.size(); i++) {
                String type = worktypeIds.get(i);
                // Each id is prepended and followed by a comma, so ["3","5","7"] becomes "7,5,3,",
                // and the substring below drops the final comma, giving "7,5,3".
                work_type = type + "," + work_type;
            }
            params.put("work_type", work_type.substring(0, work_type.length() - 1));
        }

        // 其他证件不为空时一并提交
        if (otherCard != null && !otherCard.equals("")) {
            params.put("e_cert_pic", otherCard);
        }

        // These statuses submit straight to auth/enterprise_auth with reply code 4 for
        // judgeresult; an empty status or "14" goes through the protocol screen instead.
        if (allStatus.equals("11") || allStatus.equals("12") || allStatus.equals("21") || allStatus.equals("22")
                || allStatus.equals("24")) {

            Client.getInstance().getService(
                    new MyThreadNew(this, handler, new String("auth/enterprise_auth"), params, 4, 1));
            loadProgress();

        } else {

            // The protocol screen receives the whole field map wrapped in SeralizableMap, plus a
            // title, type "2" and the company name.
            Intent person = new Intent(this, AuthenticationProtocolActivity.class);
            SeralizableMap seralizableMap = new SeralizableMap();
            seralizableMap.setMap(params);
            Bundle bundle = new Bundle();
            bundle.putSerializable("params", seralizableMap);
            person.putExtras(bundle);

            person.putExtra("title", "企业认证协议");
            person.putExtra("type", "2");
            person.putExtra("name", et_company_name.getText().toString());
            startActivity(person);
        }
        // tipdialog is set by the confirmation in onClick, the only route that reaches this
        // method, either directly or through the upload replies.
        tipdialog.tipsDialog.dismiss();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Work type picker result: only the presence of data is checked, not resultCode, and both
        // lists are replaced by the returned extras.
        if (requestCode == 1122 && data != null) {
            // 工种
            isSelect = true;
            worktypes = data.getStringArrayListExtra("worktype");
            worktypeIds = data.getStringArrayListExtra("worktypeId");

            // A new adapter shows the returned names.
            mgv_worktype.setAdapter(new WorkTypeGridViewAdapter(worktypes, this));

        } else if (resultCode == RESULT_OK && requestCode == 1 && data != null) {

            // pathList is inherited and only its first entry is used, so each gallery pick
            // supplies one image per card.
            if (pathList != null) {

                ImageItem imageItem = new ImageItem();
                imageItem.sourcePath = pathList.get(0);
                imageItem.type = "local";

                if (cardStyle.equals("1")) { // 营业执照

                    // Clearing keeps at most one local image per card, so a new pick replaces the
                    // previous one.
                    if (licenseImageUrls != null) {
                        licenseImageUrls.clear();
                    }
                    licenseImageUrls.add(imageItem);
                    ImageDisplayer.getInstance(this).displayBmp(iv_post_card, "",
                            pathList.get(0));
                    isPostCard = true;

                } else { // 其他证件

                    if (otherCardImageUrls != null) {
                        otherCardImageUrls.clear();
                    }
                    otherCardImageUrls.add(imageItem);

                    ImageDisplayer.getInstance(this).displayBmp(iv_other_card, "",
                            pathList.get(0));
                    isPostOtherCard = true;
                }
            }

        } else if (resultCode == RESULT_OK && requestCode == 2) { // 拍照

            // Camera capture takes the image from the inherited path field instead of pathList.
            ImageItem imageItem = new ImageItem();
            imageItem.sourcePath = path;
            imageItem.type = "local";

            if (cardStyle.equals("1")) { // 营业执照

                if (licenseImageUrls != null) {
                    licenseImageUrls.clear();
                }
                licenseImageUrls.add(imageItem);
                ImageDisplayer.getInstance(this).displayBmp(iv_post_card, "", path);
                isPostCard = true;

            } else { // 其他证件

                if (otherCardImageUrls != null) {
                    otherCardImageUrls.clear();
                }
                otherCardImageUrls.add(imageItem);

                ImageDisplayer.getInstance(this).displayBmp(iv_other_card, "", path);
                isPostOtherCard = true;
            }
        }
        // Runs after every result, so a new license image or work type selection can enable the
        // button even for "12" and "24", where typing does not.
        changeColorStatus();
    }

    private boolean isFormIncomplete() {
        // Example: with all four fields filled and an empty status, the form is still incomplete
        // until a license image is picked; with any record status, the stored license suffices.
        return et_company_name.getText().toString().trim().equals("") ||
                et_company_phone.getText().toString().trim().equals("") ||
                tv_company_place.getText().toString().trim().equals("") ||
                et_boss_phone.getText().toString().trim().equals("") ||
                (allStatus.equals("") && !isPostCard);
    }

    /**
     * 地址选择响应
     */
    private View.OnClickListener surePlace = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog text is expected as province, city and district joined by "_"; an empty
            // text just closes the dialog.
            String str = cityDialog.getTxt();
            cityDialog.getId();
            if (!TextUtils.isEmpty(str)) {
                List<String> strArray = ToolUtils.getStrArray(str, "_");
                // Any other part count shows an error toast and leaves the place unchanged.
                if (strArray.size() == 3) {
                    mCurrentProviceName = strArray.get(0);
                    mCurrentCityName = strArray.get(1);
                    mCurrentDistrictName = strArray.get(2);

                    // Setting the text fires the shared TextWatcher, which re-checks the button.
                    tv_company_place.setText(
                            mCurrentProviceName + " " + mCurrentCityName + " " + mCurrentDistrictName);

                    map.put("province", mCurrentProviceName);
                    map.put("city", mCurrentCityName);
                    map.put("county", mCurrentDistrictName);

                } else {
                    toast("数据有误!");
                }
            }
            // The dialog is closed in every case.
            cityDialog.dismiss1();
        }
    };

    private void changeColorStatus() {
        // Gray and disabled whenever any of the four fields is blank; otherwise the
        // status-specific rules below apply.
        if (et_company_name.getText().toString().trim().equals("") ||
                et_company_phone.getText().toString().trim().equals("") ||
                tv_company_place.getText().toString().trim().equals("") ||
                et_boss_phone.getText().toString().trim().equals("")) {
            btn_next.setBackgroundResource(R.drawable.login_btn_unbg);
            btn_next.setTextColor(getResources().getColor(R.color.button_gray_text));
            btn_next.setEnabled(false);
        } else {
            // For "12" and "24" a work type must have been chosen.
            if (allStatus.equals("12") && !isSelect) {
                btn_next.setBackgroundResource(R.drawable.login_btn_unbg);
                btn_next.setTextColor(getResources().getColor(R.color.button_gray_text));
                btn_next.setEnabled(false);

            } else if (allStatus.equals("24") && !isSelect) {
                btn_next.setBackgroundResource(R.drawable.login_btn_unbg);
                btn_next.setTextColor(getResources().getColor(R.color.button_gray_text));
                btn_next.setEnabled(false);

            } else if (allStatus.equals("14") && !isPostCard) {
                // For "14" without a new license image, the stored licenseCard decides, so a
                // record that already has a license URL can submit unchanged.
                if (licenseCard.equals("")) {
                    btn_next.setBackgroundResource(R.drawable.login_btn_unbg);
                    btn_next.setTextColor(getResources().getColor(R.color.button_gray_text));
                    btn_next.setEnabled(false);
                } else {
                    btn_next.setBackgroundResource(R.drawable.login_btn_bg);
                    btn_next.setTextColor(getResources().getColor(R.color.white));
                    btn_next.setEnabled(true);
                }
            } else if (allStatus.equals("") && !isPostCard) {
                // No record and no new license image keeps the button disabled.
                btn_next.setBackgroundResource(R.drawable.login_btn_unbg);
                btn_next.setTextColor(getResources().getColor(R.color.button_gray_text));
                btn_next.setEnabled(false);
            } else {
                // All other cases, including "11", "21" and "22", get the enabled look; for those
                // statuses setUpData hides the button anyway.
                btn_next.setBackgroundResource(R.drawable.login_btn_bg);
                btn_next.setTextColor(getResources().getColor(R.color.white));
                btn_next.setEnabled(true);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For "12" and "24" typing does not refresh the button; setUpData and onActivityResult do.
        if (!allStatus.equals("12") && !allStatus.equals("24")) {
            changeColorStatus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key with the same choice as the toolbar arrow; other keys return false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isRestart) {
                backDialog();
            } else {
                CompanyActivity.this.finish();
            }
            return true;
        }
        return false;
    }

    //----------------退出提示框--------------
    private void backDialog() {
        // Confirming sets result code BACK with "change" = "no", calls exitRenZhenActivity and
        // finishes; cancel just closes the dialog.
        new AlertDialog.Builder(this).setTitle("温馨提示！").setMessage("认证还未完成，您确定要离开吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.putExtra("change", "no");
                        setResult(BACK, intent);

                        MyApplication.getInstance().exitRenZhenActivity();
                        CompanyActivity.this.finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addRenZhenActivity call made in onCreate.
        MyApplication.getInstance().removeRenZhenActivity(this);
    }
}
