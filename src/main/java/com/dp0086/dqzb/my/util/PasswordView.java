/*
 * A six-digit password entry built in code inside an inflated layout: six boxes go into pwd_boxes
 * and a 4×3 keypad into pwd_keyboard. Each key press updates the password buffer, and showPassword
 * redraws the boxes. The callback runs when a digit fills the sixth place. Subclasses choose the
 * layout by overriding getLayoutId. That method runs inside this constructor, so an override must
 * not read the subclass's own fields.
 */
package com.dp0086.dqzb.my.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;

/**
 * 6 位支付密码输入框，自带数字键盘（不弹系统输入法）。输满 6 位时回调 OnPasswordInputFinish，
 * 再用 getStrPassword 取密码。顶部有取消按钮，下方有“忘记密码”，点击事件由调用方设置。
 */
public class PasswordView extends LinearLayout {

    /**
     * Sets both the number of boxes and the most digits onKey will accept.
     */
    private static final int PASSWORD_LENGTH = 6;
    /**
     * Keys in keypad order, row by row; "" is the blank key and "删除" removes the last digit.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};

    /**
     * Holds only the digits typed so far, from 0 to 6 of them.
     */
    private final StringBuilder password = new StringBuilder();
    private final TextView[] boxes = new TextView[PASSWORD_LENGTH];
    private OnPasswordInputFinish onPasswordInputFinish;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Must come before initBoxes and initKeyboard, which look up pwd_boxes and pwd_keyboard in
        // the inflated layout.
        inflate(context, getLayoutId(), this);
        initBoxes();
        initKeyboard();
    }

    /**
     * The layout merged into this view; it holds R.id.pwd_boxes and R.id.pwd_keyboard.
     */
    protected int getLayoutId() {
        return R.layout.password_view;
    }

    private void initBoxes() {
        LinearLayout boxLayout = (LinearLayout) findViewById(R.id.pwd_boxes);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView box = new TextView(getContext());
            box.setBackgroundColor(Color.WHITE);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#333333"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // The 1 dp gaps show the layout's grey background as lines between the boxes.
            lp.leftMargin = i > 0 ? dp(1) : 0;
            boxLayout.addView(box, lp);
            boxes[i] = box;
        }
    }

    private void initKeyboard() {
        LinearLayout keyboard = (LinearLayout) findViewById(R.id.pwd_keyboard);
        // Four rows of three keys index KEYS as row * 3 + col. For example, row 3, column 2 is
        // index 11, the delete key.
        for (int row = 0; row < 4; row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);
            LayoutParams rowLp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(54));
            rowLp.topMargin = dp(1);
            keyboard.addView(rowLayout, rowLp);
            for (int col = 0; col < 3; col++) {
                // Final so that the click listener below can capture it.
                final String key = KEYS[row * 3 + col];
                TextView keyView = new TextView(getContext());
                keyView.setGravity(Gravity.CENTER);
                keyView.setText(key);
                keyView.setTextColor(Color.parseColor("#333333"));
                // Digit keys are one character long and get 24sp; the two-character delete label
                // gets 16sp.
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, key.length() == 1 ? 24 : 16);
                keyView.setBackgroundColor(key.isEmpty() ? Color.parseColor("#D9D9D9") : Color.WHITE);
                LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                lp.leftMargin = col > 0 ? dp(1) : 0;
                rowLayout.addView(keyView, lp);
                // The blank key stays grey and gets no listener, so tapping it does nothing.
                if (!key.isEmpty()) {
                    keyView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onKey(key);
                        }
                    });
                }
            }
        }
    }

    /**
     * Delete removes the last digit, and on an empty buffer it changes nothing but still redraws.
     * Once six digits are in, a further digit returns early, with no redraw and no second
     * callback.
     */
    private void onKey(String key) {
        if ("删除".equals(key)) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else if (password.length() < PASSWORD_LENGTH) {
            password.append(key);
        } else {
            return;
        }
        showPassword();
        // Only a digit can bring the length to six; a deletion always leaves it below six.
        if (key.length() == 1 && password.length() == PASSWORD_LENGTH && onPasswordInputFinish != null) {
            onPasswordInputFinish.inputFinish();
        }
    }

    private void showPassword() {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // Each entered digit shows as a dot, never as the digit itself.
            boxes[i].setText(i < password.length() ? "●" : "");
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel. For example, 1 dp at density 2.75 is 3.25, which becomes 3
        // px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 输满 6 位时的回调
     */
    public void setOnFinishInput(OnPasswordInputFinish onPasswordInputFinish) {
        this.onPasswordInputFinish = onPasswordInputFinish;
    }

    /**
     * 已输入的密码
     */
    public String getStrPassword() {
        return password.toString();
    }

    /**
     * 清空已输入的密码
     */
    public void clearData() {
        // Empties the buffer in place and blanks the boxes; the finish callback is not run.
        password.setLength(0);
        showPassword();
    }

    public ImageView getCancelImageView() {
        // Looked up on each call in whichever layout getLayoutId chose; findViewById gives null if
        // that layout has no such view.
        return (ImageView) findViewById(R.id.pwd_cancel);
    }

    public TextView getForgetTextView() {
        return (TextView) findViewById(R.id.pwd_forget);
    }
}
