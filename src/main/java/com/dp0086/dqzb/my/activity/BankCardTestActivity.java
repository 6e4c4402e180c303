/*
 * Asks for the payment password before the user goes on to add a bank card. When PasswordViewBank
 * reports a complete entry, postInfomation sends the uid and the password to the check endpoint,
 * and the reply reaches getResult through the handler as message 0. On status 200,
 * AddBankCardActivity opens with the same tag for request 1024; when it returns, this screen
 * passes the tag back as RESULT_OK and finishes. A wrong-password reply shows a dialog that offers
 * a password reset or a retry.
 */
package com.dp0086.dqzb.my.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.setting.activity.SettingWithDrawPassword;
import com.dp0086.dqzb.my.util.OnPasswordInputFinish;
import com.dp0086.dqzb.my.util.PasswordViewBank;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardTestActivity extends CommentActivity {

    private SharedPreferences sharedPreferences;
    private PasswordViewBank pwdView1;
    private String paypassword;
    private Handler handler;
    private DeleteDialog forgetPsd;
    /**
     * Set from the Intent in initData; after a successful check it selects which tag, withdraw or
     * wallet, is passed to AddBankCardActivity.
     */
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bankcard_test);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        setTitle("身份验证");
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

        initView();
        initData();
    }

    private void initData() {
        if (getIntent().getStringExtra("tag") != null) {
            tag = getIntent().getStringExtra("tag");
        }
    }

    private void initView() {
        pwdView1 = (PasswordViewBank) findViewById(R.id.pwd_view1);
        // The check fires as soon as input completes, so there is no separate submit button.
        pwdView1.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                paypassword = pwdView1.getStrPassword();
                postInfomation();
            }
        });
    }

    private void postInfomation() {
        try {
            // The body is a form string with the uid from shared preferences, which is empty if
            // none is stored; the 0 routes the reply to getResult.
            Client.getInstance().getService(
                    new MyThreadNew(BankCardTestActivity.this, handler, "user/check_cash_password", "uid="+ sharedPreferences.getString("uid", "")+"&cash_password="+paypassword, 0, 0));
            loadProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getResult(String arg) {
        if (arg != null) {
            // A leading byte-order mark is removed so JSONObject can parse the reply.
            if (arg.startsWith("\ufeff")) {
                arg = arg.substring(1);
            }
            try {
                JSONObject jsonObject = new JSONObject(arg);
                loadDismiss();
                if (jsonObject.getString("status").equals("200")) {
                    if (tag.equals("withdraw")) {
                        Intent intent = new Intent(this, AddBankCardActivity.class);
                        intent.putExtra("tag", "withdraw");
                        startActivityForResult(intent, 1024);
                    } else if (tag.equals("wallet")) {
                        Intent intent = new Intent(this, AddBankCardActivity.class);
                        intent.putExtra("tag", "wallet");
                        startActivityForResult(intent, 1024);
                    }
                } else if (jsonObject.getString("status").equals("400")) {
                    String reason = jsonObject.getString("msg");
                    // Only this exact message opens the retry dialog; any other 400 reason is
                    // shown as a toast.
                    if (reason.equals("支付密码错误")) {
                        // The dialog is kept in forgetPsd so onStartWrite and onActivityResult can
                        // dismiss it later.
                        forgetPsd = new DeleteDialog(BankCardTestActivity.this, "密码错误!", "支付密码不正确,请重试。", "忘记密码", "重试", forgetPassWord, onStartWrite);
                    } else
                        toast(reason);
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("网络异常，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private View.OnClickListener forgetPassWord = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Request code 1 tells onActivityResult to reset the input and close the dialog when
            // the password screen returns data.
            startActivityForResult(SettingWithDrawPassword.class,1);
        }
    };

    private View.OnClickListener onStartWrite = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Retry closes the dialog and clears the entered digits so the user can type the
            // password again.
            forgetPsd.tipsDialog.dismiss();
            pwdView1.clearData();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == 1) {
                pwdView1.clearData();
                forgetPsd.tipsDialog.dismiss();
        }else if(requestCode==1024){
            if (data!=null){
                Intent intent = new Intent();
                String tag = data.getStringExtra("tag");
                intent.putExtra("tag", tag);
                setResult(RESULT_OK, intent);
            }
                finish();
        }
    }
}
