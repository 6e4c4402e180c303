/*
 * Collects a production task (title, region, bid deadline, requirements, typed budget and a list
 * of product-type rows), then either posts it to task/task_add or hands it to
 * ProductionProtocolActivity, depending on the stored task_agree flag. Every text edit and every
 * type-row change calls textChangeListener, which only restyles the submit button; onClick repeats
 * its own check before sending anything. Type rows live in TypeSelectView. Choosing a row opens
 * OfferProductTypeActivity, and onActivityResult writes the returned pick into the row remembered
 * in pos, while mName keeps the picker's list. Network replies reach handler on the main thread,
 * and its codes 1 to 3 route them to the publish, phone-dialog and phone-label parsers.
 */
package com.dp0086.dqzb.issue.production.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.bean.ServerPhoneBean;
import com.dp0086.dqzb.issue.activity.OfferProductTypeActivity;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CityDialog;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.SaveProActivityUtils;
import com.dp0086.dqzb.util.ToolUtils;
import com.dp0086.dqzb.util.selectviews.DataBean;
import com.dp0086.dqzb.util.selectviews.TypeSelectView;
import com.google.gson.Gson;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.orhanobut.hawk.Hawk;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布生产任务
 */
public class ProductionReleaseActivity extends CommentActivity implements TextWatcher {
    /* 公共部分 */
    @Bind(R.id.et_production_title)
    EditText etProductionTitle;
    @Bind(R.id.ll_production_place)
    LinearLayout llProductionPlace;
    @Bind(R.id.ll_production_abort_time)
    LinearLayout llProductionAbortTime;
    @Bind(R.id.et_production_require)
    EditText etProductionRequire;
    @Bind(R.id.tv_require_num)
    TextView tvRequireNum;
    @Bind(R.id.btn_production)
    Button btnProduction;
    @Bind(R.id.tv_tellPhone)
    TextView tvTellPhone;
    /* 公共部分 */

    /* 个性部分 */
    @Bind(R.id.tv_production_place)
    TextView tvProductionPlace;
    @Bind(R.id.tv_production_time)
    TextView tvProductionTime;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.btn_add)
    Button btnAdd;
    @Bind(R.id.tv_production_salary)
    TextView tvProductionSalary;
    @Bind(R.id.et_production_budget)
    EditText etProductionBudget;
    @Bind(R.id.type_select_view)
    TypeSelectView mTypeSelectView;
    @Bind(R.id.tv_sum_price)
    TextView tvSumPrice;
    /* 个性部分 */

    private Map<String, String> map = new HashMap<>();

    /**
     * Rebuilt on every back press or back-arrow tap; sureback dismisses whichever instance is
     * current before finishing.
     */
    private DeleteDialog backDialog;
    private SharedPreferences sharedPreferences;
    private CityDialog cityDialog;
    private Commond_Dialog commDialog;
    /**
     * Read from Hawk in initView with a default of "0". "0" routes submission through the protocol
     * screen and "1" posts directly. Any other value leaves the button label unchanged and makes
     * the submit branch do nothing after validation.
     */
    private String taskAgree;

    /**
     * Row index captured in chooseType, so onActivityResult knows which TypeSelectView row the
     * picker's answer belongs to.
     */
    private int pos;

    /**
     * Null until the first picker result. It is then replaced wholesale by the list the picker
     * returns, sent back to the picker on the next choice, and trimmed in onDelete to stay in step
     * with deleted rows.
     */
    private List<Map<String,String>> mName;

    /**
     * Codes 1, 2 and 3 are the same numbers passed to the MyThreadNew requests for task/task_add,
     * the phone-label tap and the start-up phone lookup.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    getResult(msg.obj.toString());
                    break;
                case 2:
                    getServiceNum(msg.obj.toString());
                    break;
                case 3:
                    initServicePhone(msg.obj.toString());
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production_release);
        ButterKnife.bind(this);

        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // Registers this screen in the registry whose removeAllActivity is called from finishClick
        // after a successful publish.
        SaveProActivityUtils.getInstance().addActivity(this);

        // The title-bar back arrow asks for confirmation the same way onBackPressed does, instead
        // of finishing right away.
        findViewById(R.id.conversation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backDialog = new DeleteDialog(ProductionReleaseActivity.this,"温馨提示 ！"
                        ,"任务还未发布，您确定要离开吗？","确定",false,sureback);
            }
        });

        ((TextView)findViewById(R.id.conversation_title)).setText("发布任务");

        setStatusColor(getResources().getColor(R.color.bluecolor));

        // Both setup steps attach listeners to bound fields, so they must run after
        // ButterKnife.bind.
        initView();
        initData();

        // Looks up the service phone once at start-up; the reply comes back as code 3 and only
        // fills the tvTellPhone label.
        Client.getInstance().getService(new MyThreadNew(this,handler,"base/get_service_phone","",3,0));

    }

    private void initData() {

        mTypeSelectView.setOnCallBackListener(new TypeSelectView.OnCallBackListener() {
            @Override
            public void onDelete(int position) {
                // The bounds check lets a row be deleted before any picker result exists, or when
                // mName is shorter than the row list.
                if (mName!=null&&mName.size()>position){
                    mName.remove(position);
                }
            }

            @Override
            public void chooseType(int position) {
                pos = position;
                Intent intent = new Intent(ProductionReleaseActivity.this, OfferProductTypeActivity.class);
                intent.putExtra("totalType", (Serializable) mName);
                intent.putExtra("totalposition", String.valueOf(position));
                intent.putExtra("flag", "ProductionReleaseActivity");
                // Request code 2230 is the one onActivityResult checks, so the two values must
                // change together.
                startActivityForResult(intent, 2230);
            }

            @Override
            public void onTextChange(int position) {
                // A row's quantity or price changed, so the total is recomputed and shown after a
                // ￥ sign, and the button is restyled.
                tvSumPrice.setText("￥" + getSumPrice());
                textChangeListener();
            }
        });

    }

    private void initView(){

        // Only the requirement box gets the touch workaround, and the listener itself acts only
        // for the et_production_require id.
        etAndScrollConflict(etProductionRequire);

        /* 公共部分 */
        etProductionTitle.addTextChangedListener(this);
        // The place and deadline TextViews are watched too, so filling them through the city
        // dialog or the time picker restyles the button via onTextChanged.
        tvProductionPlace.addTextChangedListener(this);
        tvProductionTime.addTextChangedListener(this);

        /* 预算 */
        etProductionBudget.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Restyling runs on every budget keystroke, while afterTextChanged hands the live
                // Editable and the bound 9.9999999999e8 to limitEditNum.
                textChangeListener();
            }

            @Override
            public void afterTextChanged(Editable s) {
                ToolUtils.limitEditNum(s,9.9999999999e8);
            }
        });

        etProductionRequire.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textChangeListener();
                // Counts the characters of the whole text after the edit; for example, 37 typed
                // characters show "37/200". The 200 here is only part of the label.
                int count1 = etProductionRequire.getText().toString().length();
                tvRequireNum.setText(count1 + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Field initializers run before onCreate, so surePlace is already set when it is passed as
        // the confirm callback.
        cityDialog = new CityDialog(this, surePlace);

        taskAgree = Hawk.get("task_agree", "0");
        switch (taskAgree) {
            case "0":
                btnProduction.setText("下一步");
                break;
            case "1":
                btnProduction.setText("确定发布");
                break;
        }
    }

    @OnClick({R.id.tv_tellPhone,R.id.ll_production_place, R.id.ll_production_abort_time, R.id.btn_production})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tellPhone:
                // Tapping the phone label fetches the number again under code 2, which opens a
                // dialog for it instead of relabelling.
                Client.getInstance().getService(new MyThreadNew(this,handler,"base/get_service_phone","",2,0));
                break;
            case R.id.ll_production_place:
                if (cityDialog != null) {
                    cityDialog.show1();
                }
                // This refresh runs as the dialog opens, before any choice is made; the place
                // TextView's own watcher restyles again once surePlace sets the text.
                textChangeListener();
                break;
            case R.id.ll_production_abort_time:
                // deadlineTime comes from the CommentActivity hierarchy; deadTimeListner receives
                // the chosen moment.
                deadlineTime(deadTimeListner, 2);
                textChangeListener();
                break;
            case R.id.btn_production:
                String title = etProductionTitle.getText().toString().trim();
                String place = tvProductionPlace.getText().toString().trim();
                String time = tvProductionTime.getText().toString().trim();
                String offer = etProductionBudget.getText().toString().trim();//预算
                // The budget sent to the server is the computed sum over the type rows, while
                // offer is what the user typed in the budget box.
                String budget = getSumPrice();//总价
                JSONArray jsonArray = getStyle();

                // Ignores the tap without any message unless title, typed budget, place, deadline
                // and at least one row with both a typeId and an id are present.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(offer)
                        && !TextUtils.isEmpty(place) && !TextUtils.isEmpty(time) && jsonArray.length() != 0) {//点击按钮前验证
                    String detail = etProductionRequire.getText().toString().trim();

                    Map<String, String> parmas = new HashMap<>();
                    // uid falls back to "0" when no login id is stored.
                    parmas.put("uid", sharedPreferences.getString("uid", "0"));
                    parmas.put("title", title);
                    parmas.put("time", time);
                    parmas.put("offer", offer);
                    parmas.put("budget", budget);
                    parmas.put("style", jsonArray.toString().trim());
                    // Sends the region ids stored by surePlace, not the names shown in
                    // tvProductionPlace.
                    parmas.put("province", map.get("province"));
                    parmas.put("city", map.get("city"));
                    parmas.put("county", map.get("county"));

                    // The deadline is sent twice, as time and as bid_time.
                    parmas.put("bid_time", time);

                    // detail is left out entirely, rather than sent empty, when the requirement
                    // box is blank.
                    if (!TextUtils.isEmpty(detail)) {
                        parmas.put("detail", detail);
                    }

                    switch (taskAgree) {
                        case "0":
                            Intent intent = new Intent(this, ProductionProtocolActivity.class);
                            intent.putExtra("jumpType", "release");
                            // HashMap is Serializable, so the whole parameter map travels to the
                            // protocol screen inside the intent.
                            intent.putExtra("params", (Serializable) parmas);
                            startActivity(intent);
                            break;
                        case "1":
                            // The reply returns on handler code 1 and is parsed by getResult.
                            Client.getInstance().getService(new MyThreadNew(this,handler,"task/task_add",parmas,1,1));
                            break;
                    }
                }
                break;
        }
    }

    /* 获取客服电话 */
    private void getServiceNum(String result) {
        if (!result.equals("")) {
            // Strips a leading byte order mark, which JSONObject would otherwise reject as not
            // starting with a brace.
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                // Only the statuses "200", "400" and "network" are handled and any other status is
                // ignored; a missing status key ends in the JSONException catch.
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    ServerPhoneBean serverPhoneBean = gson.fromJson(result,ServerPhoneBean.class);
                    // Opens the call dialog only for a non-empty work phone; an empty one does
                    // nothing.
                    if (serverPhoneBean.getData().getWork_phone()!=null&&!serverPhoneBean.getData().getWork_phone().equals("")){
                        dialog(serverPhoneBean.getData().getWork_phone(),ProductionReleaseActivity.this);
                    }

                } else if (object.getString("status").equals("400")) {
                    Toast.makeText(ProductionReleaseActivity.this, "获取客服电话失败,请稍后重试", Toast.LENGTH_SHORT).show();
                } else if(object.getString("status").equals("network")){
                    Toast.makeText(ProductionReleaseActivity.this, "网络没有连接，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /* 初始化客服电话 */
    private void initServicePhone(String result) {
        if (!result.equals("")) {
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    ServerPhoneBean serverPhoneBean = gson.fromJson(result,ServerPhoneBean.class);
                    // tvTellPhone is checked for null because ButterKnife.unbind in onDestroy
                    // clears it, and this reply can arrive after that.
                    if (tvTellPhone!=null&&serverPhoneBean.getData().getWork_phone()!=null&&!serverPhoneBean.getData().getWork_phone().equals("")){
                        tvTellPhone.setText("客服电话："+serverPhoneBean.getData().getWork_phone());
                    }

                } else if (object.getString("status").equals("400")) {
                    Toast.makeText(ProductionReleaseActivity.this, "获取客服电话失败,请稍后重试", Toast.LENGTH_SHORT).show();
                } else if(object.getString("status").equals("network")){
                    Toast.makeText(ProductionReleaseActivity.this, "网络没有连接，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void etAndScrollConflict(EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.et_production_require:
                        // When the text is taller than the box, the EditText claims the gesture so
                        // the enclosing scrolling parent does not take vertical drags meant for
                        // the text.
                        if (ToolUtils.canVerticalScroll(editText)) {
                            //文本可垂直滚动时，禁止父布局拦截触摸事件
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        // Handing interception back on finger-up lets the outer page scroll
                        // normally on the next gesture.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false leaves the EditText's own touch handling, such as cursor
                // placement and scrolling, in effect.
                return false;
            }
        });
    }

    /* 点击发布任务网络请求结果回调处理 */
    private void getResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    // On success, the dialog's button runs finishClick; commDialog is kept in a
                    // field so finishClick can dismiss it.
                    commDialog = new Commond_Dialog(this, true, getResources().getString(R.string.pro_release_one), getResources().getString(R.string.pro_release_two), "我知道了", finishClick);
                } else if (jsonObject.getString("status").equals("400")) {
                    // A 400 shows the server's own msg text.
                    toast(jsonObject.getString("msg"));
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2230 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            List<DataBean> typeList = mTypeSelectView.getData();
            // The picker returns its whole list, and mName is replaced by it even though only the
            // last entry is applied below.
            mName = (List<Map<String, String>>) data
                    .getSerializableExtra("typeList");

            if (mName == null || mName.size() == 0) {
                return;
            }
            DataBean model = typeList.get(pos);
            if (model != null){
                // The newest pick is the last map in the list. Its name, typeId and price
                // overwrite the row chosen in chooseType; for example, with pos 1, row 1 takes the
                // last entry's values while rows 0 and 2 keep theirs.
                Map<String,String> map = mName.get(mName.size()-1);
                String typeName = map.get("name");
                String typeId = map.get("typeId");
                String price = map.get("price");

                model.setName(typeName);
                model.setTypeId(typeId);
                model.setPrice(price);


            }

            // Hands the edited row list back through addData, then refreshes the total and the
            // button style.
            mTypeSelectView.addData(typeList);
            tvSumPrice.setText("￥" + getSumPrice());
            textChangeListener();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the ViewBinder; the registry entry added in
        // onCreate is removed next.
        ButterKnife.unbind(this);
        SaveProActivityUtils.getInstance().removeActivity(this);
    }

    /**
     * ===================监听器===================
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shared watcher for title, place and deadline; every change only restyles the submit
        // button.
        textChangeListener();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * ===================监听器===================
     */

    /* 根据输入内容更新发布按钮的样式 */
    private void textChangeListener(){

        String title = etProductionTitle.getText().toString().trim();
        String place = tvProductionPlace.getText().toString().trim();
        String time = tvProductionTime.getText().toString().trim();
        String budget = etProductionBudget.getText().toString().trim();

        List<DataBean> typeList = mTypeSelectView.getData();
        // If any of title, place, deadline or typed budget is empty, the button gets the greyed
        // style.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(place)
                || TextUtils.isEmpty(time) || TextUtils.isEmpty(budget)) {
            btnProduction.setBackgroundResource(R.drawable.login_btn_unbg);
            btnProduction.setTextColor(getResources().getColor(R.color.button_gray_text));

        } else {
            if (typeList != null && typeList.size() != 0) {
                boolean b = false;
                for (int i = 0; i < typeList.size(); i++) {
                    DataBean ContentBean = typeList.get(i);
                    // With those filled, one row with both a name and an id is enough for the
                    // active style. This looks at name, whereas the getStyle check in onClick
                    // looks at typeId, so the active style alone does not guarantee submission.
                    if (!TextUtils.isEmpty(ContentBean.getName()) && !TextUtils.isEmpty(ContentBean.getId())) {
                        b = true;
                        btnProduction.setBackgroundResource(R.drawable.login_btn_bg);
                        btnProduction.setTextColor(getResources().getColor(R.color.white));
                        break;
                    }
                }
                if (!b) {
                    btnProduction.setBackgroundResource(R.drawable.login_btn_unbg);
                    btnProduction.setTextColor(getResources().getColor(R.color.button_gray_text));
                }
            } else {
                btnProduction.setBackgroundResource(R.drawable.login_btn_unbg);
                btnProduction.setTextColor(getResources().getColor(R.color.button_gray_text));
            }
        }
    }

    private String getSumPrice() {
        List<DataBean> typeList = mTypeSelectView.getData();
        double sumPrice = 0;
        String s;
        if (typeList != null && typeList.size() != 0) {
            for (int i = 0; i < typeList.size(); i++) {
                DataBean ContentBean = typeList.get(i);
                if (!TextUtils.isEmpty(ContentBean.getId()) && !TextUtils.isEmpty(ContentBean.getPrice())) {
                    double price = Double.parseDouble(ContentBean.getPrice());
                    // Each row's id is parsed as a quantity and multiplied by its price. Rows
                    // (price "12.5", id "2") and (price "3", id "1") give 25 + 3 = 28, shown as
                    // "28.00"; both strings must parse as numbers.
                    double num = Double.parseDouble(ContentBean.getId());
                    sumPrice += price * num;
                }
            }
        }
        // An empty list, or one with no complete rows, gives exactly "0.00"; other totals are
        // rounded to two decimals with DecimalFormat's default HALF_EVEN mode.
        if (sumPrice==0){
            s = "0.00";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            s = decimalFormat.format(sumPrice);
        }


        return s;
    }

    private JSONArray getStyle() {
        List<DataBean> typeList = mTypeSelectView.getData();
        JSONArray jsonArray = new JSONArray();
        if (typeList != null && typeList.size() != 0) {
            for (int i = 0; i < typeList.size(); i++) {
                DataBean ContentBean = typeList.get(i);
                if (!TextUtils.isEmpty(ContentBean.getTypeId()) && !TextUtils.isEmpty(ContentBean.getId())) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // Each complete row becomes a one-key object that maps typeId to id. For
                        // example, typeId "7" with id "3" gives {"7":"3"}, so the array reads like
                        // [{"7":"3"},{"9":"1"}]. Rows missing either value are skipped, and an
                        // empty array blocks submission in onClick.
                        jsonObject.put(ContentBean.getTypeId(), ContentBean.getId());
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return jsonArray;
    }

    /**
     * ===================创建监听器并且处理===================
     */
    private OnDateSetListener deadTimeListner = new OnDateSetListener() {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            SimpleDateFormat nowDayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long nowtime = System.currentTimeMillis();
            // Accepts any moment at or after now; the picker value is in milliseconds and is shown
            // to the minute as yyyy-MM-dd HH:mm.
            if (nowtime <= millseconds) {
                String jiezhiTime = nowDayFormat.format(millseconds);
                tvProductionTime.setText(jiezhiTime);
            } else {
                // A past time shows a warning dialog and resets the hint, but any earlier valid
                // text stays in the field.
                new Commond_Dialog(ProductionReleaseActivity.this, false, null, "不能小于当前时间");
                tvProductionTime.setHint("请选择招标截止时间");
            }
        }
    };

    private View.OnClickListener surePlace = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String district = cityDialog.getTxt();
            String id = cityDialog.getNoLimitedId();
            if (!TextUtils.isEmpty(district)) {
                // Names and ids come as underscore-joined triples. For example, names "A_B_C" with
                // ids "1_2_3" show "A B C" and store province 1, city 2 and county 3 in map for
                // onClick.
                List<String> distrctList = ToolUtils.getStrArray(district, "_");
                List<String> idList = ToolUtils.getStrArray(id, "_");
                // Anything other than exactly three parts in both lists brings up a toast and
                // leaves the previous place text and ids unchanged.
                if (distrctList.size() == 3 && idList.size() == 3) {
                    String mCurrentProviceName = distrctList.get(0);
                    String mCurrentCityName = distrctList.get(1);
                    String mCurrentDistrictName = distrctList.get(2);
                    tvProductionPlace.setText(mCurrentProviceName + " " + mCurrentCityName + " " + mCurrentDistrictName);
                    map.put("province", idList.get(0));
                    map.put("city", idList.get(1));
                    map.put("county", idList.get(2));
                } else {
                    toast("请填写正确的地区!");
                }
            }
            // The dialog closes whether or not a valid region was chosen, including when nothing
            // was selected.
            cityDialog.dismiss1();
        }
    };

    /* 发布成功后跳转任务大厅并关闭发布相关页面 */
    private View.OnClickListener finishClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent1 = new Intent(ProductionReleaseActivity.this,ProductionHallActivity.class);
            intent1.putExtra("from_type","release");
            startActivity(intent1);
            commDialog.dismiss1();
            // Calls removeAllActivity on the registry this screen joined in onCreate, after the
            // hall has already been started.
            SaveProActivityUtils.getInstance().removeAllActivity();
        }
    };

    /* 发布任务中监听返回键弹出确定 backDialog */
    private View.OnClickListener sureback = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismisses the dialog currently held in backDialog and then finishes; this is the
            // only path in this class that closes the screen without publishing.
            backDialog.dismissDialog();
            ProductionReleaseActivity.this.finish();
        }
    };

    /**
     * Does not call super, so the back key never closes the screen directly; it only builds the
     * confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        backDialog = new DeleteDialog(ProductionReleaseActivity.this,"温馨提示 ！"
                ,"任务还未发布，您确定要离开吗？","确定",false,sureback);
    }
}
