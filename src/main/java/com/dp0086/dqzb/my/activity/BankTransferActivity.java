/*
 * Lets a user report a bank transfer for a wallet recharge. The amount arrives as the "money"
 * intent extra, the bank, card number and holder fields are prefilled from the last card charge,
 * and the user picks a screenshot before submitting. Submission runs as two network steps through
 * one Handler: after the confirm dialog the screenshot is uploaded, loadImg reads the returned
 * thumb address and sends the charge request, and the reply to that request reaches commit. The
 * text watcher and onActivityResult both call commitBtnBg, so the button's look follows the fields
 * and the chosen image.
 */
package com.dp0086.dqzb.my.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.dp0086.dqzb.my.model.LastChargeModel;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人账户-我的钱包-充值-银行转账
 */
public class BankTransferActivity extends CommentActivity implements TextWatcher{

    @Bind(R.id.banktransfer_bank)
    EditText banktransferBank;
    @Bind(R.id.banktransfer_bank_id)
    EditText banktransferBankId;
    @Bind(R.id.banktransfer_holdcard_name)
    EditText banktransferHoldcardName;
    @Bind(R.id.banktransfer_screenshot)
    ImageView banktransferScreenshot;
    @Bind(R.id.banktransfer_commit)
    Button banktransferCommit;
    @Bind(R.id.line)
    LinearLayout line;
    @Bind(R.id.my_wallet_recharge_etmoney)
    TextView myWalletRechargeEtmoney;
    /**
     * Receives the network replies, and msg.what picks the parser. Each request below passes the
     * matching number: 3 for the last charge, 1 for the upload and 2 for the charge.
     */
    private Handler handler;
    private SharedPreferences sharedPreferences;
    /**
     * Holds at most one local image, because every path in onActivityResult clears it before
     * adding. The upload sends this list, and the commit check requires it to be non-empty.
     */
    private List<ImageItem> saveList = new ArrayList<ImageItem>();
    private List<String> paths = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_banktransfer);
        // Binding must come before initView and initData, which both dereference the bound fields.
        ButterKnife.bind(this);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1://图片
                        loadImg(msg.obj.toString());
                        break;
                    case 2://充值
                        commit(msg.obj.toString());
                        break;
                    case 3://获取上一次转账信息
                        getLastCharge(msg.obj.toString());
                        break;
                }
            }
        };
        // Read later by loadImg for the uid sent with the charge request.
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        initView();
        initData();
    }

    private void initData() {
        setTitle("银行转账");
        Intent intent = getIntent();
        myWalletRechargeEtmoney.setText(intent.getStringExtra("money"));
        // Calls wallet/last_card_charge with no parameters; the 3 matches the handler case that
        // feeds getLastCharge, which also dismisses the progress shown next.
        Client.getInstance().getService(new MyThreadNew(this,handler,"wallet/last_card_charge","",3,0));
        loadProgress();
    }

    private void initView() {
        // All three fields share this activity as their watcher, so any edit recomputes the commit
        // button's look.
        banktransferBank.addTextChangedListener(this);
        banktransferBankId.addTextChangedListener(this);
        banktransferHoldcardName.addTextChangedListener(this);
    }

    @OnClick({R.id.banktransfer_screenshot, R.id.banktransfer_commit})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.banktransfer_screenshot:
                View view1 = getWindow().peekDecorView();
                if (view1 != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before image selection, using the window token of
                    // the tapped view.
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                camera(1);
                break;
            case R.id.banktransfer_commit:
                // Submission needs all three trimmed fields to be non-empty and an image in
                // saveList; if any of these is missing, the tap does nothing and shows no message.
                if (!banktransferBank.getText().toString().trim().equals("") && !banktransferBankId.getText().toString().trim().equals("") && !banktransferHoldcardName.getText().toString().trim().equals("")
                        && saveList.size()!=0) {
                    if(banktransferBankId.getText().toString().trim().equals("")){//判断银行卡号不能为空
                        toast("银行卡号不能为空");
                    }else{
                        // Only opens the confirmation dialog; the upload starts from sureClick
                        // when the user confirms.
                        deleteDialog = new DeleteDialog(BankTransferActivity.this, "是否确认转账？", sureClick);
                    }
                }
                break;
        }
    }

    /**
     * The confirm step closes the dialog and uploads the picked image with fixed upload options,
     * kept in insertion order by the LinkedHashMap. The 1 matches the handler case that passes the
     * reply to loadImg.
     */
    private View.OnClickListener sureClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            deleteDialog.tipsDialog.dismiss();
            Map<String, String> map = new LinkedHashMap<String, String>();
            map.put("project", "dqzb");
            map.put("path", "charge");
            map.put("rule", "custom");
            map.put("thumb", "1");
            Client.getInstance().getService(new ImageMyThread(BankTransferActivity.this, handler, saveList, map, 1, 0));
            // This progress stays up through the charge request that follows a successful upload,
            // and commit dismisses it.
            loadProgress();
        }
    };

    private DeleteDialog deleteDialog;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Recomputes the button's look on every keystroke in any of the three fields.
        commitBtnBg();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 获取上一次银行转账信息
     *
     * @param res
     */
    private void getLastCharge(String res) {
        loadDismiss();
        if (!res.equals("")) {
            String s;
            // A leading U+FEFF byte order mark would make JSONObject reject the text, so it is cut
            // off before parsing; commit and loadImg do the same.
            if (res.startsWith("\ufeff")) {
                s = res.substring(1);
            } else {
                s = res;
            }
            try {
                JSONObject json = new JSONObject(s);
                loadDismiss();
                // Only status 200 prefills the fields, by parsing the same stripped text with
                // Gson; any other status leaves them empty and only shows a toast.
                if (json.getString("status").equals("200")) {
                        Gson gson = new Gson();
                        LastChargeModel lastModel = gson.fromJson(s, LastChargeModel.class);
                        banktransferBank.setText(lastModel.getContent().getBank());//银行
                        banktransferBankId.setText(lastModel.getContent().getCard_no());//汇款账号
                        banktransferHoldcardName.setText(lastModel.getContent().getHolder());//持卡人
                } else if (json.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                } else {
                    String msg = json.getString("msg");
                    toast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Changes only the button's background and text colour, never whether it is enabled. It checks
     * the inherited path, which onActivityResult sets, while the click handler checks saveList
     * instead.
     */
    private void commitBtnBg(){
        if(!banktransferBank.getText().toString().trim().equals("") && !banktransferBankId.getText().toString().trim().equals("") &&
                !banktransferHoldcardName.getText().toString().trim().equals("") && !TextUtils.isEmpty(path)){
            banktransferCommit.setBackgroundResource(R.drawable.login_btn_bg);
            banktransferCommit.setTextColor(getResources().getColor(R.color.white));
        }else{
            banktransferCommit.setBackgroundResource(R.drawable.login_btn_unbg);
            banktransferCommit.setTextColor(getResources().getColor(R.color.chargeCard_example));
        }
    }
    /**
     * 提交信息
     *
     * @param res
     */
    private void commit(String res) {
        if (!res.equals("")) {
            String s;
            if (res.startsWith("\ufeff")) {
                s = res.substring(1);
            } else {
                s = res;
            }
            try {
                JSONObject json = new JSONObject(s);
                // Dismissed before the status is checked, so every parsed reply clears the
                // progress; the catch clears it when the text cannot be parsed.
                loadDismiss();
                if (json.getString("status").equals("200")) {
                    toast("提交成功");
                    // On success, both this screen and the recharge screen held in
                    // MyWalletRecharge.walletActivity are closed.
                    MyWalletRecharge.walletActivity.finish();
                    finish();
                } else if (json.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                } else {
                    String msg = json.getString("msg");
                    toast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();
            }
        }
    }
    /**
     * 图片
     *
     * @param res
     */
    private void loadImg(String res) {
        Log.e("=======", "===>" + res);
        if (!res.equals("")) {
            String s;
            if (res.startsWith("\ufeff")) {
                s = res.substring(1);
            } else {
                s = res;
            }
            try {
                JSONObject json = new JSONObject(s);
                if (json.getString("status").equals("200")) {
                    // data is an array of uploaded images; each thumb becomes a network ImageItem,
                    // and only the first one is sent as pic.
                    JSONArray data = json.getJSONArray("data");
                    List<ImageItem> imagelist = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject = data.getJSONObject(i);
                        ImageItem imageItem = new ImageItem();
                        imageItem.sourcePath = jsonObject.getString("thumb");
                        imageItem.type = "network";
                        imagelist.add(imageItem);
                    }
                    // The charge request carries the uid from shared preferences and the amount
                    // text exactly as shown. It also carries the trimmed bank, card and holder
                    // values as they stand when the upload reply arrives.
                    String uid = sharedPreferences.getString("uid",null);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("uid", uid);
                    map.put("money", myWalletRechargeEtmoney.getText().toString());//转账金额
                    map.put("bank", banktransferBank.getText().toString().trim());//开户银行
                    map.put("card_no", banktransferBankId.getText().toString().trim());//银行帐号
                    map.put("holder", banktransferHoldcardName.getText().toString().trim());//持卡人
                    map.put("pic", imagelist.get(0).sourcePath);//图片
                    // The 2 routes the reply to commit. loadDismiss is skipped on this branch so
                    // the progress stays visible until commit handles that reply.
                    Client.getInstance().getService(new MyThreadNew(this, handler, "wallet/card_charge", map, 2, 1));
                } else if (json.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                    // Failure branches dismiss the progress here because no further request
                    // follows.
                    loadDismiss();
                } else {
                    String msg = json.optString("msg");
                    toast(msg);
                    loadDismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1://相册
                // Request code 1 reads the inherited pathList. saveList is cleared on every pass
                // of the loop, so only the last path remains and path takes it. Example: pathList
                // [a, b] leaves saveList as [b] and path as b.
                if (pathList != null && pathList.size() != 0) {
                    for (int j = 0; j < pathList.size(); j++) {
                        saveList.clear();
                        ImageItem imageItem = new ImageItem();
                        imageItem.sourcePath = pathList.get(j);
                        imageItem.type = "local";
                        saveList.add(imageItem);
                    }
                    path = saveList.get(0).sourcePath;
                    commitBtnBg();
                    ImageLoader.getInstance().displayImage("file://" + path, banktransferScreenshot);
                }
                break;
            case 2:
                // saveList never holds more than one item, so this size check passes whenever the
                // code reaches it.
                if (saveList.size() < 9) {
                    // Only RESULT_OK with a non-empty path replaces the image; a cancel keeps the
                    // previous picture and button state.
                    if (resultCode == RESULT_OK && !TextUtils.isEmpty(path)) {
                        saveList.clear();
                        ImageItem imageItem = new ImageItem();
                        imageItem.sourcePath = path;
                        imageItem.type = "local";
                        saveList.add(imageItem);
                        paths.add(path);
                        commitBtnBg();
                        ImageLoader.getInstance().displayImage("file://" + path, banktransferScreenshot);
                    }
                }
                break;
        }
    }
}
