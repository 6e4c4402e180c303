/*
 * Shows the about screen. In onCreate it sends a base/version request through Client as a
 * MyThreadNew task. The handler passes each message whose what is 0 to getResult, which fills in
 * the slogan, the WeChat name, a clickable Weibo name and the service line. Tapping the phone
 * number opens a DeleteDialog built with callphone, which dials the stored number or shows a
 * toast. The activity adds itself to MyApplication's list on create and removes itself on destroy.
 */
package com.dp0086.dqzb.my.setting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.util.Tools;
import com.dp0086.dqzb.issue.util.UpdateAppUtil;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends CommentActivity {

    private TextView about_phonenumber;
    private TextView about_wechat;
    private TextView about_sina_name;
    private TextView about_sina;
    private TextView solan;
    private TextView grade;
    private Handler handler;
    /**
     * Filled only from a reply with status 200; it stays null until then, which callphone checks.
     */
    private String number;
    /**
     * Assigned on each tap of the phone number, and callphone dismisses its tipsDialog.
     */
    private DeleteDialog Phonedialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_aboutzhongbao);
        setTitle("关于电圈众包");
        MyApplication.getInstance().addActivity(this);
        // Created on the main thread, so its messages run there and getResult can update views
        // directly; messages whose what is 1 are ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                        break;
                }
            }
        };
        // The request goes out before initview runs, but the reply is handled through the main
        // looper, so it cannot arrive before onCreate returns and the views have been found.
        Client.getInstance().getService(new MyThreadNew(this, handler, "base/version", "", 0, 0));
        initview();
        initlistener();

    }

    public void initview() {
        about_phonenumber = (TextView) findViewById(R.id.about_phonenumber);
        about_wechat = (TextView) findViewById(R.id.about_wechat);
        about_sina = (TextView) findViewById(R.id.about_sina);
        about_sina_name = (TextView) findViewById(R.id.about_sina_name);
        solan = (TextView) findViewById(R.id.solan);

        grade = (TextView) findViewById(R.id.grade);
        grade.setText("Ver " + UpdateAppUtil.getVerName(getApplicationContext()));
    }

    public void initlistener() {
        about_phonenumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Phonedialog = new DeleteDialog(AboutActivity.this, "确定拨打客服热线吗", callphone);
            }
        });
    }

    View.OnClickListener callphone = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A null or empty number, for example before any reply or after a status other than
            // 200, shows a toast instead of dialing.
            if (number != null && !number.equals("")) {
                Tools.testCall(AboutActivity.this, number);
            } else {
                toast("暂时无法联系");
            }
            // The dialog is dismissed in both branches.
            Phonedialog.tipsDialog.dismiss();
        }
    };

    private void getResult(String str) {
        if (!str.equals("")){
            // A leading U+FEFF byte order mark is not valid JSON, so it is stripped first.
            if(str.startsWith("\ufeff")){
                str =str.substring(1);
            }

            try {
                // Every CR and LF is removed before parsing, including any inside string values.
                JSONObject jsonObject = new JSONObject(str.replace("\n", "").replace("\r", ""));
                if (jsonObject.getString("status").equals("200")) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("content");
                    // getString throws JSONException when a key is missing, which stops the rest
                    // of this block; fields already set keep their new text.
                    solan.setText(jsonObject1.getString("solgan"));
                    about_wechat.setText(jsonObject1.getString("wx_name"));

//                    新浪文字可点击
                    String str1 = jsonObject1.getString("weibo_name");
                    SpannableString sped = new SpannableString(str1);
                    NoUnderlineSpan mNoUnderlineSpan = new NoUnderlineSpan(
                            jsonObject1.getString("weibo_addr"));
                    // The span covers the whole Weibo name, so tapping any part of it follows
                    // weibo_addr.
                    sped.setSpan(mNoUnderlineSpan, 0, sped.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    about_sina_name.setText(sped);
                    // LinkMovementMethod is what lets taps on the URLSpan reach its onClick.
                    about_sina_name.setMovementMethod(LinkMovementMethod
                            .getInstance());

                    about_phonenumber.setText(jsonObject1.getString("service_line"));
                    number = jsonObject1.getString("service_line");
                } else if (jsonObject.getString("status").equals("400")) {
                    toast("获取信息失败");
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                // Parse errors are only printed, so the user sees no message.
                e.printStackTrace();
            }
        }
    }

    /**
     * A link span drawn without an underline.
     */
    public static class NoUnderlineSpan extends URLSpan {
        public NoUnderlineSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // URLSpan turns the underline on inside super.updateDrawState, so it is switched off
            // only after that call.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }
}
