/*
 * Shows the user's qualification status and opens the matching detail screen. onCreate sends two
 * requests whose replies come back through one Handler. The status reply picks an image and
 * message by account type and status code, then wires the click on ll_zizhi; the type-list reply
 * builds posBeanList, a table of category ids and titles. A click fetches personal or company
 * details, turns their work_type entries into models named from posBeanList, and starts
 * GetCertificateActivity or CompanyActivity for a result. When that screen returns, the status is
 * fetched again so the display refreshes, and the activity stays registered with MyApplication
 * from onCreate until onDestroy.
 */
package com.dp0086.dqzb.my.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.bean.PosBean;
import com.dp0086.dqzb.issue.TaskIcon;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.model.CompanyModel;
import com.dp0086.dqzb.my.model.PersonDetailInfo;
import com.dp0086.dqzb.my.model.PersonRenZhengInfo;
import com.dp0086.dqzb.my.model.WorkModel;
import com.dp0086.dqzb.util.CommentActivity;
import com.google.gson.Gson;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyZiZhiResultActivity extends CommentActivity {

    @Bind(R.id.iv_zizhi)
    ImageView iv_zizhi;
    @Bind(R.id.tv_zizhi_msg)
    TextView tv_zizhi_msg;
    @Bind(R.id.ll_zizhi)
    LinearLayout ll_zizhi;

    /**
     * Created in onCreate, so it handles messages on the main thread and its reply handlers may
     * touch views; every request in this class is given this handler.
     */
    private Handler handler;
    private SharedPreferences sharedPreferences;
    /**
     * Parsed status reply. data, bean and allStatus are set together in getRenZhengInfo and read
     * later by initData, the click listener and onActivityResult.
     */
    private PersonRenZhengInfo data;
    private PersonRenZhengInfo.ContentBean bean;
    /**
     * Built fresh by getPersonInfo or getCompanyInfo for each detail reply and passed to the next
     * screen as the workInfo extra; model and cmodel only hold the entry being built inside those
     * loops.
     */
    private List<WorkModel> models;
    private List<CompanyModel> cmodels;
    private WorkModel model;
    private CompanyModel cmodel;
    /**
     * Status code from the last successful status reply; it stays empty until one arrives.
     */
    private String allStatus = "";

    /**
     * Category id and title pairs from the type-list reply. This is null until getPos runs, and
     * the work_type name lookups read it.
     */
    private List<PosBean> posBeanList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zizhi_result);
        ButterKnife.bind(this);

        MyApplication.getInstance().addRenZhenActivity(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        setTitle("我的资质");
        // msg.what selects the parser: 4 for the status, 0 for personal details, 1 for company
        // details, 5 for the category list. Each MyThreadNew call in this class is given the
        // number of the case meant to handle its reply.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 4:
                       getRenZhengInfo(msg.obj.toString());
                        break;

                    case 0:
                        getPersonInfo(msg.obj.toString());
                        break;
                    case 1:
                        getCompanyInfo(msg.obj.toString());
                        break;
                    case 5:
                        getPos(msg.obj.toString());
                        break;
                }
            }
        };
        // Both requests go out at once and may answer in either order; the detail lookups after a
        // click need posBeanList, which only the second reply fills.
        Client.getInstance().getService(new MyThreadNew(this, handler, "auth/get_auth_info", "uid=" + sharedPreferences.getString("uid", ""), 4, 0));
        Client.getInstance().getService(new MyThreadNew(this, handler, "base/get_type_list1", "", 5, 0));
    }

    /**
     * Starts from a new empty list, so a reply whose status is not 200 leaves posBeanList empty
     * rather than null. For each category, the id comes from its first child and the title from
     * the category itself: a category whose first child has id 22 yields the pair 22 and the
     * category name.
     */
    private void getPos(String result) {
        posBeanList = new ArrayList<>();
        Gson gson = new Gson();
        try {
            TaskIcon data = gson.fromJson(result, TaskIcon.class);
            if (data.getStatus().equals("200")){
                for (int i = 0; i <data.getContent().size() ; i++) {
                    PosBean posBean = new PosBean();
                    posBean.setId(data.getContent().get(i).getChildren().get(0).getId());
                    posBean.setTitle(data.getContent().get(i).getName());
                    posBeanList.add(posBean);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the reply's status field. Statuses not listed here are ignored, and a body
     * that is not JSON is only logged.
     */
    private void getRenZhengInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            switch (object.getString("status")) {
                case "200":
                    Gson gson = new Gson();
                    // initData and initListener run only after data, bean and allStatus are set,
                    // since both read them.
                    data = gson.fromJson(result, PersonRenZhengInfo.class);
                    bean = data.getData();
                    allStatus = bean.getStatus();
                    initView();
                    initData();
                    initListener();
                    break;
                case "400":
                    toast(object.getString("msg"));
                    break;
                case "network":
                    toast("网络加载慢，请检查网络");
                    break;
                case "401":
                    // Status 401 replaces this screen with ShenQingRenZheng; finish keeps the back
                    // button from returning here.
                    startActivity(new Intent(this, ShenQingRenZheng.class));
                    finish();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void initView() {
    }

    /**
     * Type 1 selects the person images and type 2 the company ones. Within each type, 11 and 21
     * share the under-review state, 12 means to be completed, 22 approved, and 14 and 24 rejected.
     * Any other status code changes neither the image nor the text, so whatever they showed stays.
     */
    private void initData() {
            if(data==null){
                toast("数据异常，请联系客服！错误码000");
            }else {
                if(bean.getType().equals("1")){//个人
                    if (allStatus.equals("11") || allStatus.equals("21")) {//审核中
                        iv_zizhi.setImageResource(R.drawable.person_shenhezhong);
                        tv_zizhi_msg.setText("个人认证审核中");
                    } else if (allStatus.equals("12")) {
                        iv_zizhi.setImageResource(R.drawable.person_daiwanshan);
                        tv_zizhi_msg.setText("个人认证待完善");
                    } else  if (allStatus.equals("22")) {
                        iv_zizhi.setImageResource(R.drawable.person_shenhe_success);
                        tv_zizhi_msg.setText("个人认证已通过");
                    } else if (allStatus.equals("14") ||allStatus.equals("24") ) {
                        iv_zizhi.setImageResource(R.drawable.person_shenhe_fail);
                        tv_zizhi_msg.setText("个人认证未通过审核");
                    }
                }else if(bean.getType().equals("2")){//企业
                    if (allStatus.equals("11") || allStatus.equals("21")) {//审核中
                        iv_zizhi.setImageResource(R.drawable.company_shenhezhong);
                        tv_zizhi_msg.setText("企业认证审核中");
                    } else if (allStatus.equals("12")) {
                        iv_zizhi.setImageResource(R.drawable.company_shenhe_daiwancheng);
                        tv_zizhi_msg.setText("企业认证待完善");
                    } else if (allStatus.equals("22")) {
                        iv_zizhi.setImageResource(R.drawable.company_shenhe_success);
                        tv_zizhi_msg.setText("企业认证已通过");
                    } else if (allStatus.equals("14") ||allStatus.equals("24") ) {
                        iv_zizhi.setImageResource(R.drawable.company_shenhe_fail);
                        tv_zizhi_msg.setText("企业认证未通过审核");
                    }
                }else {
                    toast("认证状态异常，请联系客服！错误码001");
                }
            }
    }

    /**
     * Calling this again after a refresh replaces the earlier listener, since a view holds only
     * one click listener. The query sends the uid as id plus the type, and the reply code 0 or 1
     * routes the answer to getPersonInfo or getCompanyInfo.
     */
    private void initListener() {
        ll_zizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getType().equals("1")) {
                    Client.getInstance().getService(new MyThreadNew(MyZiZhiResultActivity.this, handler, "auth/get_auth_info", "id=" + sharedPreferences.getString("uid", "") + "&type=" + bean.getType(), 0, 0));
                } else if (bean.getType().equals("2")) {
                    Client.getInstance().getService(new MyThreadNew(MyZiZhiResultActivity.this, handler, "auth/get_auth_info", "id=" + sharedPreferences.getString("uid", "") + "&type=" + bean.getType(), 1, 0));
                } else {
                    toast("认证状态异常，请联系客服！错误码001");
                }
            }
        });
    }

    /**
     * Builds cmodels from content.work_type and then opens CompanyActivity. Only status 200
     * navigates; 400 shows the server message and network shows a slow-network toast.
     */
    private void getCompanyInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            switch (object.getString("status")) {
                case "200":
                    Gson gson = new Gson();
                    PersonDetailInfo personDetailInfo = gson.fromJson(result, PersonDetailInfo.class);
                    JSONArray workTypeJSONArray = object.getJSONObject("content").isNull("work_type") ? null : object.getJSONObject("content").getJSONArray("work_type");
                    // When work_type is null or empty, cmodels is left as an empty list.
                    cmodels = new ArrayList<>();
                    if (workTypeJSONArray != null && workTypeJSONArray.length() > 0) {
                        for (int j = 0; j < workTypeJSONArray.length(); j++) {
                            // Each entry is a one-key object. For {"22":"x"}, the text before the
                            // first colon is {"22", and substring(2, length - 1) drops the brace
                            // and both quotes, which leaves the id 22.
                            String[] arr = workTypeJSONArray.getJSONObject(j).toString().split(":");
                            cmodel = new CompanyModel();
                            cmodel.setId(arr[0].substring(2, arr[0].length() - 1));
                            // Only ids 22, 32, 34, 36, 38 and 40 get a name, taken from the
                            // posBeanList entry with the same id, or the last one if several
                            // match. Any other id is still added, with its id only.
                            switch (arr[0].substring(2, arr[0].length() - 1)) {
                                case "22":
                                    for (int i = 0; i <posBeanList.size() ; i++) {
                                        if(posBeanList.get(i).getId().equals("22")){
                                            cmodel.setName(posBeanList.get(i).getTitle());
                                        }
                                    }
                                    break;
                                case "32":
                                    for (int i = 0; i <posBeanList.size() ; i++) {
                                        if(posBeanList.get(i).getId().equals("32")){
                                            cmodel.setName(posBeanList.get(i).getTitle());
                                        }
                                    }
                                    break;
                                case "34":
                                    for (int i = 0; i <posBeanList.size() ; i++) {
                                        if(posBeanList.get(i).getId().equals("34")){
                                            cmodel.setName(posBeanList.get(i).getTitle());
                                        }
                                    }
                                    break;
                                case "36":
                                    for (int i = 0; i <posBeanList.size() ; i++) {
                                        if(posBeanList.get(i).getId().equals("36")){
                                            cmodel.setName(posBeanList.get(i).getTitle());
                                        }
                                    }
                                    break;
                                case "38":
                                    for (int i = 0; i <posBeanList.size() ; i++) {
                                        if(posBeanList.get(i).getId().equals("38")){
                                            cmodel.setName(posBeanList.get(i).getTitle());
                                        }
                                    }
                                    break;
                                case "40":
                                    for (int i = 0; i <posBeanList.size() ; i++) {
                                        if(posBeanList.get(i).getId().equals("40")){
                                            cmodel.setName(posBeanList.get(i).getTitle());
                                        }
                                    }
                                    break;

                            }
                            cmodels.add(cmodel);
                        }
                    }
                    jumpToCompany(personDetailInfo);
                    break;
                case "400":
                    toast(object.getString("msg"));
                    break;
                case "network":
                    toast("网络加载慢，请检查网络");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as getCompanyInfo, but it fills models with WorkModel entries and opens
     * GetCertificateActivity.
     */
    private void getPersonInfo(String result) {
        Log.i("getPersonInfo", "getPersonInfo: " + result);
        try {
            JSONObject object = new JSONObject(result);
            switch (object.getString("status")) {
                case "200":
                    Gson gson = new Gson();
                    PersonDetailInfo personDetailInfo = gson.fromJson(result, PersonDetailInfo.class);
                    JSONArray workTypeJSONArray = object.getJSONObject("content").isNull("work_type") ? null : object.getJSONObject("content").getJSONArray("work_type");
                    // When work_type is null or empty, models is left as an empty list.
                    models = new ArrayList<>();
                    if (workTypeJSONArray != null && workTypeJSONArray.length() > 0) {
                        for (int j = 0; j < workTypeJSONArray.length(); j++) {
                            String[] arr = workTypeJSONArray.getJSONObject(j).toString().split(":");
                            model = new WorkModel();
                            model.setId(arr[0].substring(2, arr[0].length() - 1));
                            switch (arr[0].substring(2, arr[0].length() - 1)) {
                                case "22":
                                    for (int i = 0; i <posBeanList.size() ; i++) {
                                        if(posBeanList.get(i).getId().equals("22")){
                                            model.setName(posBeanList.get(i).getTitle());
                                        }
                                    }
                                    break;
                                case "32":
                                    for (int i = 0; i <posBeanList.size() ; i++) {
                                        if(posBeanList.get(i).getId().equals("32")){
                                            model.setName(posBeanList.get(i).getTitle());
                                        }
                                    }
                                    break;
                                case "34":
                                    for (int i = 0; i <posBeanList.size() ; i++) {
                                        if(posBeanList.get(i).getId().equals("34")){
                                            model.setName(posBeanList.get(i).getTitle());
                                        }
                                    }
                                    break;
                                case "36":
                                    for (int i = 0; i <posBeanList.size() ; i++) {
                                        if(posBeanList.get(i).getId().equals("36")){
                                            model.setName(posBeanList.get(i).getTitle());
                                        }
                                    }
                                    break;
                                case "38":
                                    for (int i = 0; i <posBeanList.size() ; i++) {
                                        if(posBeanList.get(i).getId().equals("38")){
                                            model.setName(posBeanList.get(i).getTitle());
                                        }
                                    }
                                    break;
                                case "40":
                                    for (int i = 0; i <posBeanList.size() ; i++) {
                                        if(posBeanList.get(i).getId().equals("40")){
                                            model.setName(posBeanList.get(i).getTitle());
                                        }
                                    }
                                    break;

                            }
                            models.add(model);
                        }
                    }
                    jumpToPerson(personDetailInfo);
                    Log.i("getPersonInfo", "getPersonInfo: " + result);
                    break;
                case "400":
                    toast(object.getString("msg"));
                    break;
                case "network":
                    toast("网络加载慢，请检查网络");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 1 makes onActivityResult run when GetCertificateActivity closes. The cast to
     * Serializable holds because models is an ArrayList that getPersonInfo creates just before
     * calling this.
     */
    private void jumpToPerson(PersonDetailInfo personDetailInfo) {
        Intent persondetailActivity = new Intent(this, GetCertificateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("personDetailInfo", personDetailInfo);
        bundle.putSerializable("workInfo", (Serializable) models);
        persondetailActivity.putExtras(bundle);
        startActivityForResult(persondetailActivity, 1);
    }

    /**
     * Company counterpart of jumpToPerson: the details go under companyDetailInfo and the list is
     * cmodels.
     */
    private void jumpToCompany(PersonDetailInfo personDetailInfo) {
        Intent companydetailActivity = new Intent(this, CompanyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("companyDetailInfo", personDetailInfo);
        bundle.putSerializable("workInfo", (Serializable) cmodels);
        companydetailActivity.putExtras(bundle);
        startActivityForResult(companydetailActivity, 1);
    }

    /**
     * requestCode and resultCode are not checked, so any return, a back press included, sends a
     * fresh status request. Its reply goes through getRenZhengInfo again and redraws the status.
     * bean is set by now, because the only screens started for a result are opened from the click
     * that initListener wires after bean exists. Both branches send the same request, and a type
     * other than 1 or 2 sends none.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bean.getType().equals("1")) {
            Client.getInstance().getService(new MyThreadNew(MyZiZhiResultActivity.this, handler, "auth/get_auth_info", "uid=" + sharedPreferences.getString("uid", ""), 4, 0));
        } else if (bean.getType().equals("2")) {
            Client.getInstance().getService(new MyThreadNew(MyZiZhiResultActivity.this, handler, "auth/get_auth_info", "uid=" + sharedPreferences.getString("uid", ""), 4, 0));
        }
    }

    /**
     * 协议
     */
    public void jumpAgreement(String aid) {
        // Passes aid under the key aid through the jump helper inherited from CommentActivity.
        jump(this, AgreementActivity.class, new String[]{"aid"}, new Object[]{aid}, null);
    }

    /**
     * Parses both strings as yyyy-MM-dd HH:mm:ss and compares their millisecond times. It returns
     * 1 when DATE1 is later, -1 when it is earlier and 0 when they are equal.
     */
    public static int compare_date(String DATE1, String DATE2) {

        // "HH" is the 0–23 hour field. Both strings go through the same format and the default
        // time zone, so the zone does not change the order.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // A string that fails to parse also yields 0, the same value as equal times.
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration that onCreate made, so the application no longer holds this
        // activity.
        MyApplication.getInstance().removeRenZhenActivity(this);
    }
}
