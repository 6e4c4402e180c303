/*
 * The same six-box keypad entry as PasswordView, but the getLayoutId override makes its
 * constructor inflate password_view_bank instead.
 */
package com.dp0086.dqzb.my.util;

import android.content.Context;
import android.util.AttributeSet;

import com.dp0086.dqzb.R;

/**
 * 放在页面里的 6 位支付密码输入（验证身份用），没有取消按钮和“忘记密码”
 */
public class PasswordViewBank extends PasswordView {

    public PasswordViewBank(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.password_view_bank;
    }
}
