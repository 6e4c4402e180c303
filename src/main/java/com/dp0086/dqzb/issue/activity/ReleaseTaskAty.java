/*
 * Lets a logged-in user fill in and publish a task: description, finish time, contact,
 * representative, phone, region, street address and up to six pictures. onCreate can pre-fill the
 * form from a TaskDetailBean.ContentBean passed as the "work" extra, then starts two background
 * requests whose replies come back through one Handler keyed by message code (1 for the email
 * text, 3 for the representative). Publishing runs releaseTask, then a confirm dialog, then
 * ReceiverOrder. ReceiverOrder either posts work562/create at once or first uploads the local
 * pictures (code 4, getImage) and then posts create (code 2, judgeresult). saveList and savepaths
 * are appended together so their indexes line up, and together they drive the picture grid and the
 * upload.
 */
package com.dp0086.dqzb.issue.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.bean.IdentyBean;
import com.dp0086.dqzb.head.util.ClassifyGridView;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.ImageMyThread;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.main.login.LoginActivity;
import com.dp0086.dqzb.my.adapter.ImageAdapters;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.my.setting.showbigpicture.ShowbigpicActivity;
import com.dp0086.dqzb.order.model.TaskDetailBean;
import com.dp0086.dqzb.util.CityDialog;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.JudgeNumber;
import com.dp0086.dqzb.util.PhotoBitmapUtils;
import com.dp0086.dqzb.util.SaveActivityUtils;
import com.dp0086.dqzb.util.ToolUtils;
import com.dp0086.dqzb.util.dialogs.TaskDialog;
import com.google.gson.Gson;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.orhanobut.hawk.Hawk;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseTaskAty extends CommentActivity implements View.OnClickListener, TextWatcher {

    private EditText describeInput;
    private TextView finishTimeInput;

    private EditText contactsInput;
    private EditText identyInput;

    private EditText phoneInput;
    private TextView addressInput;
    private CityDialog cityDialog;
    private EditText place_input;
    private TextView release_task_help;
    private ClassifyGridView release_gridview;
    private TextView id_release_task_release_btn;

    private SharedPreferences sharedPreferences;
    private JSONArray objects;
    private ImageView release_phone_delete;
    private DeleteDialog dialog;
    private String firstTaskName;
    /**
     * Count of successful releases, read from the "firstTask" preference in initview and written
     * back, incremented, in judgeresult.
     */
    private int counts;
    private DeleteDialog deleteDialog;
    /**
     * Task category taken from the "firstvalue" intent extra; TwoTask sends it as the "ptype"
     * parameter.
     */
    private String type;
    /**
     * Existing task passed in as the "work" extra; when non-null, initdate copies its description,
     * address, contact and pictures into the form.
     */
    private TaskDetailBean.ContentBean work;
    private TaskDetailBean.ContentBean.DescriptionBean describeBean;
    private TaskDetailBean.ContentBean.CustomerBean titleBean;
    List<TaskDetailBean.ContentBean.DescriptionBean.PicsBean> piclist;
    private ImageAdapters imageAdapters;
    /**
     * Every picture shown in the grid, tagged "network" for pictures already on the server and
     * "local" for files picked on the device. ReceiverOrder uses the tags to decide what to
     * upload.
     */
    private List<ImageItem> saveList = new ArrayList<>();
    /**
     * Request parameters for work562/create. TwoTask rebuilds this map each time, and getImage
     * adds "pics" to it afterwards, so TwoTask must run before that put.
     */
    private Map<String, String> nameValuePairs;
    private Handler handler;
    protected String mCurrentProviceName = "";
    protected String mCurrentCityName = "";
    /**
     * Middle segment of the city dialog's underscore-separated id, "0" when the dialog returns
     * fewer than three ids, or the "city_id" extra from the map screen; empty until one of these
     * sets it.
     */
    protected String mCurrentCityId = "";
    protected String mCurrentDistrictName = "";
    /**
     * Paths of pictures added on this screen; only ever appended to.
     */
    private List<String> paths = new ArrayList<>();
    /**
     * Source paths in grid order, kept next to saveList. The grid treats position ==
     * savepaths.size() as the add-picture cell.
     */
    private List<String> savepaths = new ArrayList<>();
    /**
     * Lower bound for the chosen finish time in finishTimeListner; nothing here assigns it, so it
     * stays at its default of 0.
     */
    private long deadTime;
    /**
     * Used both as the request code and as the expected result code when a map screen returns an
     * address.
     */
    private final int MapResultCode = 3216;
    /**
     * "1" unless Hawk holds another value under "PersionOrEnterprise".
     */
    private String persionOrEnterprise = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_release_task_new);
        MyApplication.getInstance().addActivity(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        persionOrEnterprise = Hawk.get("PersionOrEnterprise", "1");
        // One Handler receives every network reply. msg.what picks the parser, and a null msg.obj
        // is treated as a failed request: the loading indicator is closed and a slow-network toast
        // is shown.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 1:
                            getEmail(msg.obj.toString());
                            break;
                        case 2:
                            judgeresult(msg.obj.toString());
                            break;
                        case 3:
                            getIdenty(msg.obj.toString());
                            break;
                        case 4:
                            getImage(msg.obj.toString());
                            break;
                    }
                } else {
                    loadDismiss();
                    Toast.makeText(ReleaseTaskAty.this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // A null extra means a brand-new task. Otherwise both beans are taken here because
        // initdate reads them without null checks.
        work = (TaskDetailBean.ContentBean) getIntent().getSerializableExtra("work");
        if (work != null) {
            titleBean = work.getCustomer();
            describeBean = work.getDescription();
        }
        // initview must run before initdate, because initdate writes into the views that initview
        // looks up.
        initview();
        initdate();
    }

    public void initview() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        Rect rect = new Rect();
        String firstAddress = sharedPreferences.getString("firstTask", "0");
        // Integer.parseInt throws if the stored value is not numeric; the "0" default covers the
        // first launch.
        counts = Integer.parseInt(firstAddress);
        // 获取整个应用程序的大小，其实就是可见区域的大小
        View view = getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);


        type = getIntent().getStringExtra("firstvalue");
        firstTaskName = getIntent().getStringExtra("first");

        cityDialog = new CityDialog(this, sure);


        release_phone_delete = (ImageView) findViewById(R.id.release_phone_delete);
        release_phone_delete.setOnClickListener(this);

        release_task_help = (TextView) findViewById(R.id.release_task_help);
        release_task_help.setOnClickListener(this);

        describeInput = (EditText) findViewById(R.id.id_release_task_describe_input);
        release_gridview = (ClassifyGridView) findViewById(R.id.release_gridview);

        // Goes through the overridden setTitle, which also wires the back arrow to the
        // leave-confirmation dialog.
        setTitle("发布" + firstTaskName);
        // Calls equals on the "first" extra, so that extra must be present.
        if (firstTaskName.equals("电力任务")) {
            release_task_help.setVisibility(View.VISIBLE);
        } else {
            release_task_help.setVisibility(View.GONE);
        }
        finishTimeInput = (TextView) findViewById(R.id.id_release_task_finish_time_input);
        finishTimeInput.setOnClickListener(this);

        contactsInput = (EditText) findViewById(R.id.id_release_task_contacts_input);
        identyInput = (EditText) findViewById(R.id.release_task_identy_input);
        phoneInput = (EditText) findViewById(R.id.id_release_task_phone_input);
        //当焦点改变的时候监听
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!phoneInput.getText().toString().equals("")) {
                        if (!JudgeNumber.isMobileNO(phoneInput.getText().toString())) {
                            toast("请输入正确的手机号码");
                        }
                    }
                }
            }
        });
        addressInput = (TextView) findViewById(R.id.id_release_task_address_input);
        addressInput.setOnClickListener(this);
        // Greys out the street-address field while the region reads "不限" and turns it white for
        // any other region. The enabled state is switched separately wherever the region text is
        // set.
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (addressInput.getText().toString().equals("不限")) {
                    place_input.setBackgroundColor(getResources().getColor(R.color.gray_999));
                } else {
                    place_input.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        place_input = (EditText) findViewById(R.id.id_release_task_place_input);

        id_release_task_release_btn = (TextView) findViewById(R.id.id_release_task_release_btn);
        id_release_task_release_btn.setOnClickListener(this);

        // One shared watcher (this activity) listens to all seven fields, so any edit re-runs
        // onTextChanged, which restyles the release button.
        describeInput.addTextChangedListener(this);
        identyInput.addTextChangedListener(this);
        contactsInput.addTextChangedListener(this);
        addressInput.addTextChangedListener(this);
        place_input.addTextChangedListener(this);
        finishTimeInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);

        if (Hawk.get("realname") != null && persionOrEnterprise.equals("1")) {
        }

        // When the description box can scroll, the parent is asked not to steal the touch so the
        // text scrolls inside the page. The claim is released on ACTION_UP. Returning false lets
        // the EditText still handle the event normally.
        describeInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.id_release_task_describe_input:
                        if (ToolUtils.canVerticalScroll(describeInput)) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }

    public void initdate() {

        // The 1 matches the handler's case 1, so the reply is parsed by getEmail.
        Client.getInstance().getService(new MyThreadNew(
                ReleaseTaskAty.this, handler, "base/the_email", "", 1, 0));

        // 获取代表接口
        Client.getInstance().getService(new MyThreadNew(
                ReleaseTaskAty.this, handler,
                "work562/representative", "", 3, 0)
        );


        if (work != null) {
            describeInput.setText(describeBean.getContent());
            describeInput.setSelection(describeInput.getText().toString().length());
            // A task with an empty city keeps only its province, and the city and district are
            // cleared. An example is a task stored with province "不限".
            if (!describeBean.getCity().equals("")) {
                mCurrentProviceName = describeBean.getProvince();
                mCurrentCityName = describeBean.getCity();
                mCurrentDistrictName = describeBean.getCounty();

            } else {
                mCurrentProviceName = describeBean.getProvince();
                mCurrentCityName = "";
                mCurrentDistrictName = "";

            }
            // The three parts are joined with no separator. For a region without city or county,
            // only the province text shows.
            addressInput.setText(describeBean.getProvince() + describeBean.getCity() + describeBean.getCounty());
            place_input.setText(describeBean.getAddress());
            contactsInput.setText(titleBean.getContact());
            phoneInput.setText(titleBean.getPhone());
            // A "不限" region has no street address, so the field is disabled and emptied.
            // releaseTask then skips the address check.
            if (describeBean.getProvince().equals("不限")) {
                place_input.setEnabled(false);
                place_input.setText("");
            } else {
                place_input.setEnabled(true);
            }
            piclist = describeBean.getPics();
            // Existing pictures enter both lists as "network" items, so ReceiverOrder will not
            // upload them again.
            if (piclist != null) {
                for (int i = 0; i < piclist.size(); i++) {
                    savepaths.add(piclist.get(i).getPic());
                    ImageItem imageItem = new ImageItem();
                    imageItem.sourcePath = piclist.get(i).getPic();
                    imageItem.type = "network";
                    saveList.add(imageItem);
                }
            }
        }
        imageAdapters = new ImageAdapters(ReleaseTaskAty.this, savepaths, saveList);
        release_gridview.setAdapter(imageAdapters);
        release_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View views = getWindow().peekDecorView();
                if (views != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(views.getWindowToken(), 0);
                }
                // A click on the cell just past the last picture counts as the add request. With 2
                // pictures, position 2 calls camera(4), the number of slots left up to six. At 6
                // pictures only the limit toast appears.
                if (position == savepaths.size()) {
                    if (position == 6) {
                        Toast.makeText(ReleaseTaskAty.this, "您只能上传六张", Toast.LENGTH_SHORT).show();
                    } else {
                        camera(6 - position);
                    }
                } else {
                    // Any other cell opens the full-size viewer at that index and passes the whole
                    // saveList.
                    Intent intent = new Intent(ReleaseTaskAty.this, ShowbigpicActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("showlist", (Serializable) saveList);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.release_task_help:
                TaskDialog taskDialog = new TaskDialog(ReleaseTaskAty.this);
                taskDialog.show();
                break;
            case R.id.id_release_task_finish_time_input:
                // The keyboard is hidden first so it does not cover the time picker.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The chosen time comes back through finishTimeListner.
                this.deadlineTime(finishTimeListner, 1);
                break;
            case R.id.id_release_task_address_input:
                if (cityDialog != null) {
                    cityDialog.show1();
                }
                break;
            case R.id.release_phone_delete:
                phoneInput.setText("");
                break;
            case R.id.id_release_task_release_btn:
                // releaseTask declares ParseException, so the exception is caught here and only
                // its stack trace is printed.
                try {
                    releaseTask();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Accepts a picked time only if it is not before now and not before deadTime. The time is
     * shown at minute precision as yyyy-MM-dd HH:mm. A rejected pick clears the field, which also
     * turns the release button grey through the shared watcher.
     */
    private OnDateSetListener finishTimeListner = new OnDateSetListener() {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            SimpleDateFormat finishFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            long finishNowtime = System.currentTimeMillis();

            if (finishNowtime <= millseconds) {
                if (deadTime <= millseconds) {
                    String wanchengTime = finishFormat.format(millseconds);
                    finishTimeInput.setText(wanchengTime);
                } else {
                    toast("任务完成日不能小于接单截止日");
                    finishTimeInput.setText("");
                }
            } else {
                toast("不能小于当前时间");
                finishTimeInput.setText("");
            }


        }
    };


    private void getIdenty(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // Only status "200" is handled. Other statuses and JSON errors leave the
            // representative field as it is.
            if (object.getString("status").equals("200")) {
                Gson gson = new Gson();
                IdentyBean identyBean = gson.fromJson(result, IdentyBean.class);
                identyInput.setText(identyBean.getContent().getRepresentative());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void releaseTask() throws ParseException {
        // Users who are not logged in are sent to LoginActivity instead of validating the form.
        if (sharedPreferences.getString("islogin", "").equals("login")) {

            // With a "不限" region the address text is not required. Otherwise it must be non-empty.
            // If any required field is blank the method returns without a message.
            if (addressInput.getText().toString().equals("不限")) {
                if (!describeInput.getText().toString().equals("") &&
                        !contactsInput.getText().toString().equals("") &&
                        !identyInput.getText().toString().equals("") &&
                        !finishTimeInput.getText().toString().equals("") &&
                        !phoneInput.getText().toString().equals("")) {
                    if (phoneInput.getText().toString().equals("")) {
                        toast("请输入正确的手机号");
                        return;
                    } else if (phoneInput.getText().toString().length() < 11 ||
                            !phoneInput.getText().toString().substring(0, 1).contains("1")) {
                        toast("请输入正确的手机号");
                        return;
                    }

                    // Publishing continues only from this dialog's confirm button, which runs
                    // ReceiverOrder.
                    dialog = new DeleteDialog(this, "确认发布任务？", "确认", ReceiverOrder);

                } else {
                    return;
                }
            } else {
                if (!describeInput.getText().toString().equals("") &&
                        !contactsInput.getText().toString().equals("") &&
                        !identyInput.getText().toString().equals("") &&
                        !finishTimeInput.getText().toString().equals("") &&
                        !phoneInput.getText().toString().equals("") &&
                        !addressInput.getText().toString().equals("")
                        ) {

                    if (phoneInput.getText().toString().equals("")) {
                        toast("请输入正确的手机号");
                        return;
                    } else if (phoneInput.getText().toString().length() < 11 ||
                            !phoneInput.getText().toString().substring(0, 1).contains("1")) {
                        toast("请输入正确的手机号");
                        return;
                    }

                    dialog = new DeleteDialog(this, "确认发布任务？", "确认", ReceiverOrder);

                } else {
                    return;
                }
            }

        } else {
            //跳到登陆页面
            Intent intent = new Intent(ReleaseTaskAty.this, LoginActivity.class);
            startActivity(intent);
        }
    }


    private void getEmail(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("200")) {
                    JSONObject jsonObject = object.getJSONObject("content");
                    SpannableString spannableString = new SpannableString("如您有附件（图纸，现场照等）需要提供，请发送至电圈众包的客服邮箱:" +
                            jsonObject.getString("email"));
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.bluecolor));
                    // Colors the text from offset 33 to the end, which covers the appended email
                    // address.
                    spannableString.setSpan(colorSpan, 33, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (object.getString("status").equals("400")) {
                    String msg = object.getString("msg");
                    toast(msg);
                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public void judgeresult(String result) {
        // An empty reply skips parsing but still reaches loadDismiss below.
        if (!result.equals("")) {
            String s;
            // A leading byte-order mark (U+FEFF) would make JSONObject fail, so it is removed.
            // Line breaks are stripped for the same reason.
            if (result.startsWith("\uFEFF")) {
                s = result.substring(1);
            } else {
                s = result;
            }
            try {
                s = s.replace("\n", "").replace("\r", "");
                JSONObject object = new JSONObject(s);
                if (object.getString("status").equals("200")) {
                    // A "flag" of "true" closes every activity tracked by SaveActivityUtils. With
                    // no flag at all, the caller gets RESULT_OK with update=change. Any other flag
                    // value does neither.
                    if (getIntent().getStringExtra("flag") != null) {
                        if (getIntent().getStringExtra("flag").equals("true")) {
                            SaveActivityUtils.getInstance().removeAllActivity();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("update", "change");
                        setResult(RESULT_OK, intent);
                    }
                    // The counter is saved as a string because initview reads it back with
                    // getString and Integer.parseInt.
                    counts++;
                    sharedPreferences.edit().putString("firstTask", String.valueOf(counts)).commit();
                    new Commond_Dialog(ReleaseTaskAty.this, "发布成功!", "请耐心等待平台审核。", R.drawable.success_register);
                    finish();
                } else if (object.getString("status").equals("400")) {
                    String data = object.getString("msg");
                    Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        loadDismiss();

    }

    /**
     * Handles the picture-upload reply (code 4). On success it publishes the task; on any failure
     * it falls through to loadDismiss.
     */
    public void getImage(String result) {
        if (!result.equals("")) {
            String s;
            if (result.startsWith("\uFEFF")) {
                s = result.substring(1);
            } else {
                s = result;
            }
            try {
                JSONObject object = new JSONObject(s);
                if (object.getString("status").equals("200")) {
                    JSONArray data = object.getJSONArray("data");
                    // Collects the "thumb" path of each uploaded picture. These become the first
                    // entries in the "pics" parameter.
                    List<ImageItem> imagelist = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject pic = data.getJSONObject(i);
                        ImageItem imageItem = new ImageItem();
                        imageItem.sourcePath = pic.getString("thumb");
                        imageItem.type = "network";
                        imagelist.add(imageItem);
                    }
                    objects = new JSONArray();
                    for (int i = 0; i < imagelist.size(); i++) {
                        objects.put(imagelist.get(i).sourcePath);
                    }
                    // TwoTask replaces nameValuePairs, so it has to run before "pics" is put
                    // below.
                    TwoTask();
                    // Pictures that were already on the server are appended after the new uploads.
                    // For example, uploads a and b plus one existing picture c give "a,b,c".
                    List<ImageItem> networkList = new ArrayList<>();
                    if (saveList != null || saveList.size() != 0) {
                        for (int i = 0; i < saveList.size(); i++) {
                            ImageItem imageItem = saveList.get(i);
                            if (imageItem.type.equals("network")) {
                                networkList.add(imageItem);
                            }
                        }
                    }
                    if (networkList != null || networkList.size() != 0) {
                        imagelist.addAll(networkList);
                    }
                    String picParam = "";
                    // Joins the paths with commas and no trailing comma; the last index gets no
                    // separator.
                    for (int i = 0; i < imagelist.size(); i++) {
                        if (i == imagelist.size() - 1) {
                            picParam = picParam + imagelist.get(i).sourcePath;
                        } else {
                            picParam = picParam + imagelist.get(i).sourcePath + ",";
                        }
                    }
                    nameValuePairs.put("pics", picParam);
                    Client.getInstance().getService(new MyThreadNew(
                            ReleaseTaskAty.this, handler, "work562/create", nameValuePairs, 2, 1));
                    // Returns before loadDismiss so the progress indicator stays up until
                    // judgeresult handles the create reply.
                    return;

                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                } else {
                    String msg = object.getString("msg");
                    Toast.makeText(ReleaseTaskAty.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        loadDismiss();
    }


    /**
     * Fills nameValuePairs from the region state and the form fields. Both branches of the work
     * check put the same five values. "pics" is set to empty here only when there are no pictures
     * at all; otherwise it is left to getImage.
     */
    public void TwoTask() {
        nameValuePairs = new HashMap<String, String>();
        if (work == null) {
            nameValuePairs.put("ptype", type);
            nameValuePairs.put("province", mCurrentProviceName);
            nameValuePairs.put("city", mCurrentCityName);
            nameValuePairs.put("city_id", mCurrentCityId);
            nameValuePairs.put("county", mCurrentDistrictName);
        } else {
            nameValuePairs.put("ptype", type);
            nameValuePairs.put("province", mCurrentProviceName);
            nameValuePairs.put("city", mCurrentCityName);
            nameValuePairs.put("city_id", mCurrentCityId);
            nameValuePairs.put("county", mCurrentDistrictName);
        }
        nameValuePairs.put("content", describeInput.getText().toString());
        nameValuePairs.put("finish_time", finishTimeInput.getText().toString());
        nameValuePairs.put("contact", contactsInput.getText().toString());
        nameValuePairs.put("representative", identyInput.getText().toString());
        nameValuePairs.put("phone", phoneInput.getText().toString());
        nameValuePairs.put("address", place_input.getText().toString());
        if (saveList.size() == 0) {
            nameValuePairs.put("pics", "");
        }
    }

    private View.OnClickListener sure = new View.OnClickListener() {
        public void onClick(View v) {
            // getTxt and getId return underscore-separated province_city_county text and ids.
            String district = cityDialog.getTxt();
            String districtId = cityDialog.getId();
            if (!TextUtils.isEmpty(district)) {
                List<String> distrctList = ToolUtils.getStrArray(district, "_");
                // A full three-part pick stores each name and shows each one cut to 8 via
                // cutStrEl. A shorter pick is stored whole as the province and shown as is.
                if (distrctList.size() == 3) {

                    mCurrentProviceName = distrctList.get(0);
                    mCurrentCityName = distrctList.get(1);
                    mCurrentDistrictName = distrctList.get(2);
                    String cutProvince = ToolUtils.cutStrEl(mCurrentProviceName, 8);
                    String cutCity = ToolUtils.cutStrEl(mCurrentCityName, 8);
                    String cutCounty = ToolUtils.cutStrEl(mCurrentDistrictName, 8);
                    addressInput.setText(cutProvince + cutCity + cutCounty);
                } else {
                    mCurrentProviceName = cityDialog.getTxt();
                    mCurrentCityName = "";
                    mCurrentDistrictName = "";
                    addressInput.setText(district);
                }
                // The enabled state of the street field follows the displayed region, matching the
                // colour change done by the address watcher.
                if (addressInput.getText().toString().equals("不限")) {
                    place_input.setEnabled(false);
                    place_input.setText("");
                } else {
                    place_input.setEnabled(true);
                }

            }

            if (!TextUtils.isEmpty(districtId)) {
                List<String> distrctIdList = ToolUtils.getStrArray(districtId, "_");
                // Only the middle id is kept, so "10_20_30" gives a city id of "20". Anything
                // other than three parts gives "0".
                if (distrctIdList.size() == 3) {
                    mCurrentCityId = distrctIdList.get(1);
                } else {
                    mCurrentCityId = "0";
                }
            }
            // Runs even when nothing was picked, so confirming an empty choice still closes the
            // dialog.
            cityDialog.dismiss1();
        }
    };

    private View.OnClickListener ReceiverOrder = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Called from the confirm button of the dialog created in releaseTask.
            dialog.tipsDialog.dismiss();
            // With no pictures, the task is posted directly with an empty "pics" value, and the
            // reply goes to judgeresult (code 2).
            if (saveList.size() == 0) {
                TwoTask();
                Client.getInstance().getService(new MyThreadNew(
                        ReleaseTaskAty.this, handler, "work562/create", nameValuePairs, 2, 1));
                loadProgress();
            } else {
                if (saveList != null) {
                    List<ImageItem> localList = new ArrayList<>();
                    for (int i = 0; i < saveList.size(); i++) {
                        ImageItem imageItem = saveList.get(i);
                        // Only items tagged "local" need uploading; "network" items already have
                        // server paths.
                        if (!imageItem.type.equals("network")) {
                            if (imageItem.type.equals("local")) {
                                localList.add(imageItem);
                            }
                        }
                    }

                    // If every picture is already on the server, the task is posted without an
                    // upload.
                    if (localList == null || localList.size() == 0) {
                        TwoTask();
                        Client.getInstance().getService(new MyThreadNew(
                                ReleaseTaskAty.this, handler, "work562/create", nameValuePairs, 2, 1));
                        loadProgress();
                    } else {
                        // LinkedHashMap keeps the upload options in insertion order. The reply
                        // comes back as code 4 to getImage, which then posts the task.
                        Map<String, String> params = new LinkedHashMap<String, String>();
                        params.put("project", "dqzb");
                        params.put("path", "work");
                        params.put("rule", "custom");
                        params.put("thumb", "1");
                        loadProgress();
                        Client.getInstance().getService(new ImageMyThread(ReleaseTaskAty.this,
                                handler, localList, params, 4, 0));
                    }
                } else {
                    toast("您的操作过于频繁，请退出该界面重新再试！");
                }

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the camera result. path is an inherited field holding the captured
        // file. The adapter is rebuilt even when path is empty.
        if ((resultCode == RESULT_OK) && (requestCode == 2)) {
            if (!TextUtils.isEmpty(path)) {
                ImageItem imageItem = new ImageItem();
                imageItem.sourcePath = path;
                imageItem.type = "local";
                saveList.add(imageItem);

                paths.add(path);
                savepaths.add(path);
                imageAdapters.notifyDataSetChanged();
            }
            imageAdapters = new ImageAdapters(ReleaseTaskAty.this, savepaths, saveList);
            release_gridview.setAdapter(imageAdapters);

        } else if ((resultCode == RESULT_OK) && (requestCode == 1)) {
            try {
                if (data != null) {
                    List<String> pathes = data.getStringArrayListExtra("select_result");
                    for ( int i = 0; i < pathes.size(); i++ ) {
                        int degree = PhotoBitmapUtils.readPictureDegree(pathes.get(i));
                        if ( degree != 0 ) {
                            paths.add(PhotoBitmapUtils.amendRotatePhoto(pathes.get(i), ReleaseTaskAty.this));
                        } else {
                            paths.add(pathes.get(i));
                        }
                    }
                    // Each selected image is added to savepaths and saveList in the same step, so
                    // the two lists keep the same order.
                    for (int i = 0; i < pathes.size(); i++) {
                        int degree = PhotoBitmapUtils.readPictureDegree(pathes.get(i));
                        ImageItem imageItem = new ImageItem();
                        if ( degree != 0 ) {
                            savepaths.add(PhotoBitmapUtils.amendRotatePhoto(pathes.get(i), ReleaseTaskAty.this));
                            imageItem.sourcePath = PhotoBitmapUtils.amendRotatePhoto(pathes.get(i), ReleaseTaskAty.this);
                        } else {
                            savepaths.add(pathes.get(i));
                            imageItem.sourcePath = pathes.get(i);
                        }
                        imageItem.type = "local";
                        saveList.add(imageItem);
                    }
                    imageAdapters = new ImageAdapters(ReleaseTaskAty.this, savepaths, saveList);
                    release_gridview.setAdapter(imageAdapters);
                    imageAdapters.notifyDataSetChanged();
                }
            } catch (NullPointerException e) {

            }

        } else if (requestCode == 0 && data != null) {
            place_input.setText(data.getStringExtra("mapAty"));
        } else if ((requestCode == 2224) && (resultCode == RESULT_OK)) {
            data.getStringExtra("AfterMoney");
        } else if (requestCode == 2223 && resultCode == RESULT_OK) {
            data.getStringExtra("offerMoney");
        } else if (requestCode == MapResultCode && resultCode == MapResultCode) {
            if (data != null) {
                addressInput.setText(data.getStringExtra("task_address"));
                place_input.setText(data.getStringExtra("address"));
                mCurrentProviceName = data.getStringExtra("province");
                mCurrentCityName = data.getStringExtra("city");
                mCurrentCityId = data.getStringExtra("city_id");
                mCurrentDistrictName = data.getStringExtra("county");
            } else {
                addressInput.setText("不限");
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        // Every time a title is set, the back arrow is wired to the same leave-confirmation dialog
        // that the back key shows.
        findViewById(R.id.conversation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog = new DeleteDialog(ReleaseTaskAty.this,
                         "温馨提示 ！", "任务还未发布，您确定要离开吗？", "确定", false, sureback);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean r = true;
        // Only the first back-key event is consumed to show the dialog. Repeats and other keys go
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            deleteDialog = new DeleteDialog(this, "温馨提示 ！", "任务还未发布，您确定要离开吗？", "确定", false, sureback);
        } else {
            r = super.onKeyDown(keyCode, event);
        }
        return r;
    }


    private View.OnClickListener sureback = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            deleteDialog.tipsDialog.dismiss();
            // The screen closes only after the user confirms leaving.
            finish();
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Mirrors releaseTask's required fields to style the button as active or inactive. Outside the
     * "不限" case this also needs place_input, which releaseTask itself does not check.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (addressInput.getText().toString().equals("不限")) {
            if (!describeInput.getText().toString().equals("") &&
                    !contactsInput.getText().toString().equals("") &&
                    !identyInput.getText().toString().equals("") &&
                    !finishTimeInput.getText().toString().equals("") &&
                    !phoneInput.getText().toString().equals("")) {

                id_release_task_release_btn.setBackgroundResource(R.drawable.login_btn_bg);
                id_release_task_release_btn.setTextColor(
                        getResources().getColor(R.color.white));
            } else {
                id_release_task_release_btn.setBackgroundResource(R.drawable.login_btn_unbg);
                id_release_task_release_btn.setTextColor(
                        getResources().getColor(R.color.button_gray_text));
            }
        } else {
            if (!describeInput.getText().toString().equals("") &&
                    !contactsInput.getText().toString().equals("") &&
                    !identyInput.getText().toString().equals("") &&
                    !finishTimeInput.getText().toString().equals("") &&
                    !phoneInput.getText().toString().equals("") &&
                    !addressInput.getText().toString().equals("")
                    && !place_input.getText().toString().equals("")
                    ) {
                id_release_task_release_btn.setBackgroundResource(R.drawable.login_btn_bg);
                id_release_task_release_btn.setTextColor(
                        getResources().getColor(R.color.white));
            } else {
                id_release_task_release_btn.setBackgroundResource(R.drawable.login_btn_unbg);
                id_release_task_release_btn.setTextColor(
                        getResources().getColor(R.color.button_gray_text));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows or hides the phone field's clear icon after each edit in any watched field.
        ToolUtils.isShowDelete(phoneInput, release_phone_delete);
    }
}
