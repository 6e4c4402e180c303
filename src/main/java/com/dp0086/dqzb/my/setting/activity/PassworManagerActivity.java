/*
 * Lists two password rows whose labels say set or change, depending on stored preference flags,
 * and opens the matching screen on tap. ButterKnife.bind in onCreate fills the view fields.
 * onResume reloads the flags each time the screen returns, so the labels and the login-password
 * branch follow changes made on the screens it opens.
 */
package com.dp0086.dqzb.my.setting.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.util.CommentActivity;

public class PassworManagerActivity extends CommentActivity {


    @Bind(R.id.setting_withdraw_password)
    LinearLayout settingWithdrawPassword;
    @Bind(R.id.moresetting_revisepwd)
    LinearLayout moresettingRevisepwd;
    @Bind(R.id.pay_psd)
    TextView payPsd;
    @Bind(R.id.login_psd)
    TextView loginPsd;
    private SharedPreferences sharedPreferences;
    /**
     * Read from preferences in onResume, which runs before any click, so onClick never sees null.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_passwor_manager);
        ButterKnife.bind(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        initData();
    }

    private void initData() {
        setTitle("密码管理");
    }


    @OnClick({R.id.setting_withdraw_password, R.id.moresetting_revisepwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_withdraw_password:
                startActivity(SettingWithDrawPassword.class);
                break;
            case R.id.moresetting_revisepwd:
                // A value of "0" opens SettingWithDrawPassword, passing key pay with value notpay,
                // instead of RevisePwdActivity; a missing value reads as "" and takes the
                // RevisePwdActivity path.
                if (password.equals("0")) {
                    jump(this, SettingWithDrawPassword.class, new String[]{"pay"}, new Object[]{"notpay"}, null);
                } else {
                    startActivity(RevisePwdActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        password = sharedPreferences.getString("password", "");
        // A cash_password of "0" shows the set-payment-password label; any other value, including
        // a missing one read as "", shows the change label.
        if (sharedPreferences.getString("cash_password", "").equals("0")) {
            payPsd.setText("设置支付密码");
        } else {
            payPsd.setText("修改支付密码");
        }
        if (password.equals("0")) {
            loginPsd.setText("设置登录密码");
        } else {
            loginPsd.setText("修改登录密码");
        }
    }
}
