/*
 * Collects a mobile number to bind to a third-party platform sign-in and then requests an SMS code
 * for it. Tapping next checks the number and posts `user/check_phone_bind`. Replies arrive on the
 * UI-thread Handler, which routes `what` 0 to `isRegister` and 1 to `getcode`. A 200 in
 * `isRegister` saves the reply's msg as `isBind` and requests `base/send_msg`. A 200 in `getcode`
 * then opens `ThirdPartyLoginSecondActivity` with `isBind`, the number and the platform name. The
 * static field holds the live instance until it is destroyed.
 */
package com.dp0086.dqzb.main.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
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
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.JudgeNumber;
import com.dp0086.dqzb.util.ToolUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLoginFirstActivity extends CommentActivity implements TextWatcher {
    @Bind(R.id.bindPhone_EditPhone)
    EditText bindPhoneEditPhone;
    @Bind(R.id.bindPhone_HasRegister)
    TextView bindPhoneHasRegister;
    @Bind(R.id.bindphone_next)
    Button bindphoneNext;
    @Bind(R.id.ll_bindone)
    LinearLayout llBindone;
    @Bind(R.id.bindPhone_EditPhone_Delete)
    ImageView bindPhoneEditPhoneDelete;
    public static Activity thirdLoginactivity = null;

    private Handler handler;
    private String platforName;
    private String isBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bindphone_first);
        ButterKnife.bind(this);
        thirdLoginactivity = this;
        // `msg.obj` must be non-null, because both cases call `toString()` on it.
        handler = new Handler() {//此方法在ui线程运行
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        isRegister(msg.obj.toString());
                        break;
                    case 1:
                        getcode(msg.obj.toString());
                        break;
                }
            }
        };
        initView();
        initData();
    }

    private void initView() {

        // Touching the container takes focus away from the phone field, which fires that field's
        // focus-loss check below. Returning false lets the touch carry on being handled as usual.
        llBindone.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                llBindone.setFocusable(true);
                llBindone.setFocusableInTouchMode(true);
                llBindone.requestFocus();

                return false;
            }
        });

        //监听输入框里的内容
        bindPhoneEditPhone.addTextChangedListener(this);
        bindPhoneEditPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // 此处为失去焦点时的处理内容

                    ToolUtils.closeInputMethod(ThirdPartyLoginFirstActivity.this, bindPhoneEditPhone);

                    // A blank field is skipped, so tapping away from an empty field shows no
                    // warning.
                    if (!bindPhoneEditPhone.getText().toString().equals("") && !JudgeNumber.isMobileNO(bindPhoneEditPhone.getText().toString().trim())) {
                        toast("请输入正确的手机号码");
                    }
                }
            }
        });
    }

    private void initData() {
        setTitle("绑定手机号");
        // The platform name is sent later as the `type` parameter, and it is null if the launching
        // intent did not supply it.
        platforName = getIntent().getStringExtra("platforName");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the length is checked here, so "1380013800" (10 digits) keeps the button greyed,
        // while any 11 characters light it up, even if they fail `isMobileNO` on tap.
        if (!bindPhoneEditPhone.getText().toString().equals("") && bindPhoneEditPhone.getText().toString().trim().length() == 11) {
            bindphoneNext.setBackgroundResource(R.drawable.login_btn_bg);
            bindphoneNext.setTextColor(getResources().getColor(R.color.white));

        } else {
            bindphoneNext.setBackgroundResource(R.drawable.login_btn_unbg);
            bindphoneNext.setTextColor(getResources().getColor(R.color.button_gray_text));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after each edit, so showing or hiding the delete icon follows the current
        // text.
        ToolUtils.isShowDelete(bindPhoneEditPhone, bindPhoneEditPhoneDelete);
    }

    @OnClick({R.id.bindPhone_HasRegister, R.id.bindphone_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bindphone_next:    // 下一步
                // Any length other than 11 does nothing, with no message. This check uses the
                // untrimmed text, whereas `onTextChanged` trims it.
                if (!bindPhoneEditPhone.getText().toString().equals("") && bindPhoneEditPhone.getText().toString().length() == 11) {
                    if (!JudgeNumber.isMobileNO(bindPhoneEditPhone.getText().toString().trim())) {
                        toast("请输入正确的手机号码");
                    } else {
                        // `LinkedHashMap` keeps the parameters in insertion order: mobile, type,
                        // platform.
                        final Map<String, String> params = new LinkedHashMap<>();
                        params.put("mobile", bindPhoneEditPhone.getText().toString());
                        params.put("type", platforName);
                        params.put("platform", "android");
                        Client.getInstance().getService(new MyThreadNew(this, handler, "user/check_phone_bind", params, 0, 1));
                        // The progress indicator stays up until `isRegister` parses a non-empty
                        // reply.
                        loadProgress();
                    }
                }

                break;
            default:
                break;
        }
    }

    public void isRegister(String result) {
        if (!result.equals("")) {
            String msg = result;
            // A leading byte-order mark (U+FEFF) is removed so that `JSONObject` can parse the
            // reply.
            String tmps = msg.startsWith("\uFEFF") ? msg.substring(1) : msg;
            try {
                JSONObject response = new JSONObject(tmps);
                // The dismiss happens before the status check, so every parsed status clears the
                // progress indicator.
                loadDismiss();
                if (response.getString("status").equals("200")) {//判断接口返回

                    bindPhoneHasRegister.setVisibility(View.GONE);
                    // `isBind` is stored here and passed on to the next screen by `getcode`.
                    isBind = response.getString("msg");

                    // Unlike the first request, this one sends its parameters as a query string,
                    // with a `ciphertext` derived from the same number.
                    Client.getInstance().getService(new MyThreadNew(this, handler, "base/send_msg", "mobile=" + bindPhoneEditPhone.getText().toString() + "&ciphertext=" + ToolUtils.getParam(bindPhoneEditPhone.getText().toString()), 1, 0));

                } else if (response.getString("status").equals("400")) {//判断接口返回
                    // A 400 with any other msg changes nothing on screen.
                    if (response.getString("msg").equals("该号码已绑定")) {
                        bindPhoneHasRegister.setVisibility(View.VISIBLE);
                    }
                } else if (response.getString("status").equals("network")) {//判断接口返回
                    toast("网络没有连接，请检查网络");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure also clears the progress indicator and shows the exception text.
                loadDismiss();
                toast(e.toString());
            }
        }
    }

    public void getcode(String result) {
        // An empty reply is ignored without a message.
        if (!result.equals("")) {
            String msg = result;
            String tmps = msg.startsWith("\uFEFF") ? msg.substring(1) : msg;
            try {
                JSONObject response = new JSONObject(tmps);
                loadDismiss();
                if (response.getString("status").equals("200")) {//判断接口返回
                    Intent intent = new Intent(ThirdPartyLoginFirstActivity.this, ThirdPartyLoginSecondActivity.class);
                    intent.putExtra("isBind", isBind);
                    intent.putExtra("mobile", bindPhoneEditPhone.getText().toString());
                    intent.putExtra("platforName", platforName);
                    // The next screen is started before the success toast is shown, and this
                    // activity stays open.
                    startActivity(intent);

                    toast("发送验证码成功");
                } else if (response.getString("status").equals("400")) {//判断接口返回
                    toast("获取验证码失败");

                } else if (response.getString("status").equals("network")) {//判断接口返回
                    toast("网络没有连接，请检查网络");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                toast(e.toString());
            }
        }
    }

    @OnClick(R.id.bindPhone_EditPhone_Delete)
    public void onClick() {
        // Clearing the text fires the watcher, which greys the next button and updates the delete
        // icon.
        bindPhoneEditPhone.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The comparison ensures a newer instance that has already replaced the static reference
        // is not cleared by an older one being destroyed.
        if (thirdLoginactivity == this) {
            thirdLoginactivity = null;
        }
    }
}
