/*
 * Collects a card holder name, card number, opening-bank name and phone number, lets the user pick
 * a bank type on another screen, and posts everything to the wallet/add_bankcard service. Text
 * watchers on the four text fields restyle the commit button on every edit. The bank choice that
 * comes back through onActivityResult sets tag1 and bank_name, and both the button style and the
 * request depend on them. The response comes back through a Handler and is parsed in getResult. On
 * status "200" it returns RESULT_OK with the caller's tag and closes the screen.
 */
package com.dp0086.dqzb.my.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.JudgeNumber;
import com.dp0086.dqzb.util.ToolUtils;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCardActivity extends CommentActivity implements TextWatcher {

    /**
     * The generated ViewBinder assigns these fields directly during ButterKnife.bind, so they
     * cannot be private.
     */
    @Bind(R.id.addBankCard_HoldName)
    EditText addBankCardHoldName;
    @Bind(R.id.addBankCard_Choose)
    TextView addBankCardChoose;
    @Bind(R.id.addBankCard_InputBankId)
    EditText addBankCardInputBankId;
    @Bind(R.id.addBankCard_InputPhone)
    EditText addBankCardInputPhone;
    @Bind(R.id.addBankCard_Commit)
    Button addBankCardCommit;
    @Bind(R.id.addBankCard_InputPhone_delete)
    ImageView addBankCardInputPhoneDelete;
    @Bind(R.id.addBankCard_InputBankName)
    EditText addBankCardInputBankName;

    private SharedPreferences sharedPreferences;
    private Handler handler;
    private String type;
    private String bank_name;

    /**
     * Request code passed when the bank-type screen is launched.
     */
    private static final int SELECTBANKTYPE = 0;
    /**
     * Becomes true once a bank-type result arrives. Until then setStateChange keeps the commit
     * button in its grey style.
     */
    private boolean tag1 = false;
    /**
     * Holds the caller's "tag" extra and is never null, so the equals calls in getResult are safe
     * to make. It is echoed back only when it is "withdraw" or "wallet".
     */
    private String tag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_bankcard);
        ButterKnife.bind(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // A Handler created here in onCreate delivers on the UI thread. Only what == 0 is handled,
        // and msg.obj's text is passed to getResult as the response.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                }
            }
        };

        // This must run after ButterKnife.bind, because both methods use the bound views.
        initData();
        initListener();
    }

    private void initData() {
        setTitle("添加银行卡");
        if (getIntent().getStringExtra("tag") != null) {
            tag = getIntent().getStringExtra("tag");
        } else {
            tag = "";
        }
        // The stored real name pre-fills the holder field only when it is neither the text "null"
        // nor empty.
        if (Hawk.get("realname") != null) {
            String name = Hawk.get("realname");
            if (!name.equals("null") && !name.equals("")) {
                addBankCardHoldName.setText(name);
            }
        }
    }

    private void initListener() {
        addBankCardHoldName.addTextChangedListener(this);
        addBankCardInputBankId.addTextChangedListener(this);
        addBankCardInputPhone.addTextChangedListener(this);
        addBankCardInputBankName.addTextChangedListener(this);
        // The phone number is checked only when the field loses focus. A failed check shows a
        // toast but blocks nothing.
        addBankCardInputPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!JudgeNumber.isMobileNO(addBankCardInputPhone.getText().toString().trim())) {
                        toast("请输入正确的手机号");

                    }
                }

            }
        });
    }

    @OnClick({R.id.addBankCard_Choose, R.id.addBankCard_Commit})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.addBankCard_Choose:
                jump(this, SelectBankTypeActivity.class, new String[0], new Object[0], SELECTBANKTYPE);
                break;
            case R.id.addBankCard_Commit:
                // If any of the four fields is blank after trimming, or the bank label still shows
                // its initial text, the button does nothing and shows no message. After that, the
                // name must pass checkNameChese.
                if (addBankCardHoldName.getText().toString().trim().equals("") || addBankCardInputBankId.getText().toString().trim().equals("") || addBankCardInputBankName.getText().toString().trim().equals("") || addBankCardInputPhone.getText().toString().trim().equals("") || addBankCardChoose.getText().toString().equals("请选择")) {
                    // incomplete input: nothing is submitted
                } else if (!JudgeNumber.checkNameChese(addBankCardHoldName.getText().toString())){
                    toast("姓名格式不正确，请重新输入");

                }else if (addBankCardInputBankId.getText().toString().trim().equals("")) {
                    toast("银行卡号不能为空");
                } else if (addBankCardInputPhone.getText().toString().trim().equals("")) {
                    toast("手机号不能为空");
                } else {
                    // uid comes from shared preferences, or is empty if missing. bank is the name
                    // chosen in onActivityResult. The text fields are sent untrimmed.
                    Map<String, String> map = new HashMap<>();
                    map.put("uid", sharedPreferences.getString("uid", ""));
                    map.put("name", addBankCardHoldName.getText().toString());
                    map.put("bank", bank_name);
                    map.put("card_num", addBankCardInputBankId.getText().toString());
                    map.put("open_bank", addBankCardInputBankName.getText().toString());
                    map.put("phone", addBankCardInputPhone.getText().toString());

                    Client.getInstance().getService(
                            new MyThreadNew(this, handler, "wallet/add_bankcard", map, 0, 1));
                    // Shown after the request is queued. getResult dismisses it when the response
                    // arrives.
                    loadProgress();
                }
                break;
        }
    }

    private void getResult(String result) {
        JSONObject object;

        // Dismissed before parsing and checking status, so the dialog closes for "200", "400",
        // "network", any other status and an unreadable body alike.
        loadDismiss();
        try {
            object = new JSONObject(result);
            // "400" shows the server's msg, and "network" shows a toast. Any other status shows
            // nothing and leaves the screen open.
            if (object.getString("status").equals("200")) {
                Intent intent = new Intent();
                if (tag.equals("withdraw")) {
                    intent.putExtra("tag", "withdraw");
                } else if (tag.equals("wallet")) {
                    intent.putExtra("tag", "wallet");
                }
                setResult(RESULT_OK, intent);
                toast("提交成功");
                finish();
            } else if (object.getString("status").equals("400")) {
                toast(object.getString("msg"));
            } else if (object.getString("status").equals("network")) {
                toast("网络加载慢，请检查网络");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toast("提交失败，请稍后重试");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any of the four watched fields triggers this restyle. The style is visual only, since
        // onClick repeats its own checks.
        setStateChange();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An edit to any watched field refreshes the phone delete icon, but the icon depends only
        // on the phone field's content.
        ToolUtils.isShowDelete(addBankCardInputPhone, addBankCardInputPhoneDelete);
    }

    /**
     * Example: all four fields are filled but no bank has been picked, so tag1 is false and the
     * button stays grey. Once a bank result arrives, the button turns to the white-text style.
     */
    private void setStateChange() {
        if (addBankCardHoldName.getText().toString().trim().equals("") || addBankCardInputBankId.getText().toString
                ().trim().equals("") || addBankCardInputBankName.getText().toString().trim().equals("") ||
                addBankCardInputPhone.getText().toString().trim().equals("") || !tag1) {
            addBankCardCommit.setBackgroundResource(R.drawable.login_btn_unbg);
            addBankCardCommit.setTextColor(getResources().getColor(R.color.button_gray_text));
        } else {
            addBankCardCommit.setBackgroundResource(R.drawable.login_btn_bg);
            addBankCardCommit.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null data is taken as a bank choice. tag1 is set before setStateChange because
        // the button style reads it.
        if (data != null) {
            tag1 = true;
            setStateChange();
            bank_name = data.getStringExtra("bank_name");
            addBankCardChoose.setText(bank_name);
        }
    }

    @OnClick(R.id.addBankCard_InputPhone_delete)
    public void onClick() {
        // Clearing the field fires the text watchers, so the button style and delete icon update
        // as well.
        addBankCardInputPhone.setText("");
    }
}
