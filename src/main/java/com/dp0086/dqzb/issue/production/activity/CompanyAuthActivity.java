/*
 * Collects a company's name, phone, region and business-licence image and submits them for
 * certification. A locally picked image is uploaded first; the returned URL is then posted with
 * the form, and both replies come back through one Handler keyed by message code. The value stored
 * in Hawk under "com_task" sets the screen's state on start: "0" or nothing stored gives an
 * editable form with an example image, "1" makes it read-only with the submit button hidden, and
 * "2" changes nothing at start. changeColorStatus runs after every text, region or image change,
 * so submit is enabled only when all four inputs are present.
 */
package com.dp0086.dqzb.issue.production.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.ImageMyThread;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.my.setting.util.ImageDisplayer;
import com.dp0086.dqzb.util.CityDialog;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.ShowSingleActivity;
import com.dp0086.dqzb.util.ToolUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyAuthActivity extends CommentActivity implements TextWatcher {

    @Bind(R.id.et_getcertificate_name)
    EditText etGetcertificateName;
    @Bind(R.id.tv_getcertificate_place)
    TextView tvGetcertificatePlace;
    @Bind(R.id.et_getcertificate_tellPhone)
    EditText etGetcertificateTellPhone;
    @Bind(R.id.ll_getcertificate_top)
    LinearLayout llGetcertificateTop;
    @Bind(R.id.iv_business_license_example)
    ImageView ivBusinessLicenseExample;
    @Bind(R.id.iv_business_license)
    ImageView ivBusinessLicense;
    @Bind(R.id.btn_getcertificate_commite)
    Button btnGetcertificateCommite;
    @Bind(R.id.tv_notice)
    TextView tvNotice;
    private SharedPreferences sharedPreferences;
    /**
     * Only entry 0 is previewed or submitted. Its type, "local" or "network", decides whether an
     * upload must come before submission.
     */
    private List<ImageItem> imageUrls = new ArrayList<>();// 图片地址集合
    private CityDialog cityDialog;
    /**
     * Holds the province, city and county keys that upData sends. They are filled either by the
     * region dialog or by the server reply in getRequestData.
     */
    private Map<String, String> map = new HashMap<>();// 地址
    /**
     * SingleImageRequestCode starts the image preview. The preview must return
     * SingleImageResultCode for a deletion to be handled in onActivityResult.
     */
    private final int SingleImageResultCode = 1111, SingleImageRequestCode = 1112;
    /**
     * Besides the initial layout, the value "0" makes both back paths ask for confirmation before
     * leaving.
     */
    private String com_task; // 1.已提交审核 0.未提交审核
    private Commond_Dialog tipDalog;
    /**
     * Lets a submit reply that arrives after onDestroy skip showing its dialog.
     */
    private boolean destroyed;
    private DeleteDialog finshDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_auth);
        // Must follow setContentView, since the bound views are looked up in that layout.
        ButterKnife.bind(this);
        setTitle("企业认证");
        // Supplies the "uid" sent with the submission.
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        initData();
    }

    private void initData() {
        cityDialog = new CityDialog(CompanyAuthActivity.this, surePlace);
        // Both fields share this activity as watcher, so typing in either one re-evaluates the
        // submit button through afterTextChanged.
        etGetcertificateName.addTextChangedListener(this);
        etGetcertificateTellPhone.addTextChangedListener(this);
        // com_task is read when the click happens, so the assignment further down still applies to
        // this listener.
        findViewById(R.id.conversation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("0".equals(com_task)){
                    // With "0" the user must confirm through finshClick before the screen closes.
                    finshDialog = new DeleteDialog(CompanyAuthActivity.this, getString(R.string.pro_auth_back), finshClick);
                }else {
                    finish();
                }
            }
        });
        // Defaults to "0", so a first visit with nothing stored opens the editable form.
        com_task = Hawk.get("com_task", "0");
        switch (com_task) {
            case "0":// 未审核状态
                llGetcertificateTop.setVisibility(View.VISIBLE);
                ivBusinessLicenseExample.setImageResource(R.mipmap.company_production_example);
                break;
            case "1":// 已审核状态
                // Read-only state: the licence picker is hidden and disabled, the three inputs
                // can't be focused or clicked, their text is right-aligned, and submission is
                // removed.
                ivBusinessLicense.setVisibility(View.INVISIBLE);
                ivBusinessLicense.setClickable(false);
                ivBusinessLicense.setEnabled(false);
                tvGetcertificatePlace.setClickable(false);
                tvGetcertificatePlace.setEnabled(false);
                etGetcertificateTellPhone.setClickable(false);
                etGetcertificateTellPhone.setFocusable(false);
                etGetcertificateName.setClickable(false);
                etGetcertificateName.setFocusable(false);
                tvGetcertificatePlace.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                etGetcertificateName.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                etGetcertificateTellPhone.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                btnGetcertificateCommite.setVisibility(View.GONE);
                break;
            case "2":// 审核不通过
                break;
        }
    }

    @OnClick({R.id.tv_getcertificate_place, R.id.iv_business_license, R.id.btn_getcertificate_commite})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getcertificate_place:// 选择地址
                if (cityDialog != null) {
                    cityDialog.show1();
                }
                break;
            case R.id.iv_business_license: // 营业执照
                // With no image yet, the picker is opened. Otherwise the first image opens in a
                // preview, whose result comes back under SingleImageRequestCode and may delete it.
                if (imageUrls == null || imageUrls.size() == 0) {
                    camera(1);
                } else {
                    jump(CompanyAuthActivity.this, ShowSingleActivity.class,
                            new String[]{"url", "type"}, new Object[]{imageUrls.get(0).sourcePath, imageUrls.get(0).type}, SingleImageRequestCode);
                }
                break;
            case R.id.btn_getcertificate_commite: // 提交审核
                String companyName = etGetcertificateName.getText().toString().trim();
                String companyPhone = etGetcertificateTellPhone.getText().toString().trim();
                String companyPlace = tvGetcertificatePlace.getText().toString().trim();
                // Repeats the checks of changeColorStatus and returns silently if any input is
                // missing.
                if (imageUrls == null || imageUrls.size() == 0 ||
                        TextUtils.isEmpty(companyName) ||
                        TextUtils.isEmpty(companyPhone) ||
                        TextUtils.isEmpty(companyPlace)) {
                    return;
                }
                // A local file is uploaded first, and the handler's case 1 then calls upData with
                // the hosted URL. A "network" image, added by getRequestData in state "2", is
                // already hosted and is submitted directly.
                if ("local".equals(imageUrls.get(0).type)) {// 图片路径
                    Map<String, String> params = new LinkedHashMap<>();
                    params.put("project", "dqzb");
                    params.put("path", "production_auth");
                    params.put("rule", "custom");
                    params.put("thumb", "1");
                    params.put("wm_name", "wm-1");
                    Client.getInstance().getService(new ImageMyThread(CompanyAuthActivity.this, handler,
                            imageUrls, params, 1, 0));
                } else if ("network".equals(imageUrls.get(0).type)) {
                    upData(imageUrls.get(0).sourcePath);
                }
                break;
        }
    }

    /**
     * Posts uid (default "0"), the trimmed name and phone, the three region parts from map and the
     * licence URL to "task_company_auth". The reply reaches the handler's case 2.
     */
    private void upData(String imgUrl) {// 图片上传完毕之后上传数据
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", sharedPreferences.getString("uid", "0"));
        params.put("name", etGetcertificateName.getText().toString().trim());
        params.put("phone", etGetcertificateTellPhone.getText().toString().trim());
        params.put("province", map.get("province"));
        params.put("city", map.get("city"));
        params.put("county", map.get("county"));
        params.put("licence", imgUrl);
        Client.getInstance().getService(new MyThreadNew(CompanyAuthActivity.this, handler,
                "task_company_auth", params, 2, 1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 returns a gallery pick. Every path in pathList is appended as a local item and
        // shown in the licence view in turn.
        if (resultCode == RESULT_OK && requestCode == 1 && data != null) {// 选择了图片
            if (pathList != null) {
                for (int i = 0; i < pathList.size(); i++) {
                    ImageItem item = new ImageItem();
                    item.sourcePath = pathList.get(i);
                    item.type = "local";
                    imageUrls.add(item);
                    ivBusinessLicense.setTag("");
                    ImageDisplayer.getInstance(CompanyAuthActivity.this).displayBmp(ivBusinessLicense, "", pathList.get(i));
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 2) {// 拍照
            ImageItem item = new ImageItem();
            item.sourcePath = path;
            item.type = "local";
            imageUrls.add(item);
            ImageDisplayer.getInstance(CompanyAuthActivity.this).displayBmp(ivBusinessLicense, "", path);
        } else if (requestCode == SingleImageRequestCode && resultCode == SingleImageResultCode
                && data != null) {// 单张图片返回
            // "false" returns at once, skipping the button update. "true" restores the placeholder
            // and empties the list, so the next tap opens the picker again.
            String isDelete = data.getStringExtra("isDelete");
            if ("false".equals(isDelete)) {
                return;
            }
            if ("true".equals(isDelete)) {
                ivBusinessLicense.setImageResource(R.mipmap.company_production_click);
                imageUrls.clear();
            }
        }
        // Refreshes the submit button after an image was added or removed.
        changeColorStatus();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Only this hook is used; the other two watcher methods stay empty.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        changeColorStatus();
    }

    /**
     * Created in a field initializer on the main thread, so every reply is handled on the UI
     * thread and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// 上传图片的回调
                    getImageResult(msg.obj.toString());
                    break;
                case 2:// 提交审核的回调
                    getUpResult(msg.obj.toString());
                    break;
                case 3:// 获取数据接口回调
                    getRequestData(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Status "200" submits the form using the URL of data[0], "400" shows the server's msg, and
     * "network" asks the user to check the connection. Any other status, or bad JSON, ends without
     * feedback.
     */
    private void getImageResult(String result) {// 上传图片成功，则进行上传数据
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {// 上传成功
                    // For example, {"status":"200","data":[{"url":"U"}]} leads to upData("U").
                    upData(jsonObject.getJSONArray("data").getJSONObject(0).optString("url"));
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

    private void getUpResult(String result) {// 提交审核结果
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {// 提交成功
                    // Stored before the destroyed check, so the screen reopens read-only even if
                    // this activity is already gone.
                    Hawk.put("com_task", "1");
                    // A reply after onDestroy still records the submission, but shows no dialog.
                    if (destroyed) {
                        return;
                    }
                    tipDalog = new Commond_Dialog(CompanyAuthActivity.this, true,
                            "您的企业认证已提交审核，", "请耐心等待", "我知道了", sureClick);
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
     * Fills the form from content.auth and enables submit without checking the image list. The
     * licence URL is then used according to com_task.
     */
    private void getRequestData(String result) {// 获取数据接口回调
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    JSONObject data = jsonObject.getJSONObject("content").getJSONObject("auth");
                    etGetcertificateTellPhone.setText(data.getString("phone"));
                    etGetcertificateName.setText(data.getString("name"));
                    // Joins the parts with spaces, in the same format surePlace writes.
                    tvGetcertificatePlace.setText(data.getString("province") + " " + data.getString("city") + " " + data.getString("county"));
                    map.put("province", data.getString("province"));
                    map.put("city", data.getString("city"));
                    map.put("county", data.getString("county"));
                    btnGetcertificateCommite.setBackgroundResource(R.drawable.login_btn_bg);
                    btnGetcertificateCommite.setTextColor(getResources().getColor(R.color.white));
                    btnGetcertificateCommite.setEnabled(true);
                    llGetcertificateTop.setVisibility(View.VISIBLE);
                    final String imageUrl = data.getString("licence");
                    switch (com_task) {
                        case "1":// 已审核状态
                            // Read-only state: the stored licence replaces the example image, and
                            // tapping it opens an enlarged view.
                            ivBusinessLicenseExample.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ImageItem imageItem = new ImageItem();
                                    imageItem.sourcePath = imageUrl;
                                    imageItem.type = "network";
                                    List<ImageItem> items = new ArrayList<>();
                                    items.add(imageItem);
                                    showBigIamge(items, 0);
                                }
                            });
                            ImageLoader.getInstance().displayImage(imageUrl, ivBusinessLicenseExample);
                            break;
                        case "2":// 审核不通过
                            ivBusinessLicenseExample.setImageResource(R.mipmap.company_production_example);
                            ImageLoader.getInstance().displayImage(imageUrl, ivBusinessLicense);
                            // Rejected state: the stored licence goes back into imageUrls as
                            // "network", so a resubmission skips the upload.
                            ImageItem imageItem = new ImageItem();
                            imageItem.sourcePath = imageUrl;
                            imageItem.type = "network";
                            imageUrls.add(imageItem);
                            break;
                    }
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

    private View.OnClickListener surePlace = new View.OnClickListener() {// 选择地址后的回调监听
        @Override
        public void onClick(View view) {
            // The dialog text is split on "_" and must give exactly three parts. For example,
            // "A_B_C" shows "A B C" and sets all three map keys; any other count only shows a
            // toast.
            String district = cityDialog.getTxt();
            if (!TextUtils.isEmpty(district)) {
                List<String> distrctList = ToolUtils.getStrArray(district, "_");
                if (distrctList.size() == 3) {
                    String mCurrentProviceName = distrctList.get(0);
                    String mCurrentCityName = distrctList.get(1);
                    String mCurrentDistrictName = distrctList.get(2);
                    tvGetcertificatePlace.setText(mCurrentProviceName + " " + mCurrentCityName + " " + mCurrentDistrictName);
                    map.put("province", mCurrentProviceName);
                    map.put("city", mCurrentCityName);
                    map.put("county", mCurrentDistrictName);
                    changeColorStatus();
                } else {
                    toast("请填写正确的地区!");
                }
            }
            // Closes the dialog in every case, including empty text.
            cityDialog.dismiss1();
        }
    };

    @Override
    public void onBackPressed() {
        // Same rule as the title-bar back button: state "0" asks for confirmation first.
        if ("0".equals(com_task)){
            finshDialog = new DeleteDialog(CompanyAuthActivity.this, getString(R.string.pro_auth_back), finshClick);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Set before the views are unbound, so a submit reply that arrives later sees the flag.
        destroyed = true;
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void changeColorStatus() {// 根据设置提交按钮的颜色
        // Any empty input, or no image, greys out and disables submit; otherwise it is styled
        // active and enabled.
        if (imageUrls.size() == 0 || TextUtils.isEmpty(etGetcertificateName.getText().toString().trim())
                || TextUtils.isEmpty(etGetcertificateTellPhone.getText().toString().trim())
                || TextUtils.isEmpty(tvGetcertificatePlace.getText().toString().trim())) {
            btnGetcertificateCommite.setBackgroundResource(R.drawable.login_btn_unbg);
            btnGetcertificateCommite.setTextColor(getResources().getColor(R.color.button_gray_text));
            btnGetcertificateCommite.setEnabled(false);
        } else {
            btnGetcertificateCommite.setBackgroundResource(R.drawable.login_btn_bg);
            btnGetcertificateCommite.setTextColor(getResources().getColor(R.color.white));
            btnGetcertificateCommite.setEnabled(true);
        }
    }

    private View.OnClickListener sureClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // After a successful submit, opens ProductionAuthActivity with from="com". This screen
            // is not finished.
            tipDalog.dismiss1();
            jump(CompanyAuthActivity.this, ProductionAuthActivity.class,
                    new String[]{"from"}, new Object[]{"com"}, null);
        }
    };

    private View.OnClickListener finshClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Runs only after the user confirms leaving in state "0".
            finshDialog.dismiss();
            finish();
        }
    };
}
