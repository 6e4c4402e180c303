/*
 * Shows the success screen after a phone rebind and closes itself after three seconds, or at once
 * from the title bar's back control.
 */
package com.dp0086.dqzb.my.setting.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;

public class ChangePhoneActivityThree extends AppCompatActivity {

    private TextView conversation_title;
    private RelativeLayout conversation_back;
    private MyCount myCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_activity_three);
        conversation_title = (TextView) findViewById(R.id.conversation_title);
        conversation_back = (RelativeLayout) findViewById(R.id.conversation_back);
        conversation_title.setText("更换绑定手机");

        conversation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 3000 ms in total with 1000 ms ticks; onTick does nothing and only onFinish acts, so this
        // is a three-second delayed finish.
        myCount = new MyCount(3000, 1000);
        myCount.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from calling finish on an activity already being destroyed,
        // for example after the user taps back at one second.
        if (myCount != null) {
            myCount.cancel();
        }
        super.onDestroy();
    }
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            finish();
        }
    }
}
