/*
 * Shows the qualification screen, choosing the image from the "renzheng_type" extra, and opens
 * AuthenticationProtocolActivity with a protocol code chosen from that type and the tapped button.
 * ButterKnife fills the three view fields and routes both button clicks to onClick.
 */
package com.dp0086.dqzb.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.SeralizableMap;

public class MyZiZhiActivity extends CommentActivity {

    @Bind(R.id.zizhi_two_image)
    ImageView zizhiTwoImage;
    @Bind(R.id.zizhi_two_fadan)
    Button zizhiTwoFadan;
    @Bind(R.id.zizhi_two_jiedan)
    Button zizhiTwoJiedan;
    private String renzheng_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zizhi_two);

        // Must follow setContentView, because binding looks the ids up in the inflated layout.
        ButterKnife.bind(this);

        MyApplication.getInstance().addRenZhenActivity(this);
        initData();
    }

    private void initData() {
        setTitle("我的资质");
        Intent intent = getIntent();
        // The caller must supply this extra; a value other than "person" or "company" leaves the
        // layout's default image and makes both buttons do nothing.
        renzheng_type = intent.getStringExtra("renzheng_type");
        if (!renzheng_type.equals("")&&renzheng_type.equals("person")) {
            zizhiTwoImage.setImageResource(R.drawable.person);
        } if (!renzheng_type.equals("")&&renzheng_type.equals("company")) {
            zizhiTwoImage.setImageResource(R.drawable.company);
        }
    }

    /**
     * All four branches send the same "times", "aid", empty params map and a display name; only
     * "type" differs: fadan person gives "1", fadan company "3", jiedan person "0" and jiedan
     * company "2".
     */
    @OnClick({R.id.zizhi_two_fadan, R.id.zizhi_two_jiedan})
    public void onClick(View view) {
        switch (view.getId()) {
            /*
            * 个人服务协议
            * 0 ：接单协议
            * 1 ：发单协议
            * */
            case R.id.zizhi_two_fadan:
                // The two ifs are not chained with else, but their values exclude each other, so
                // at most one intent starts per tap.
                if (!renzheng_type.equals("")&&renzheng_type.equals("person")) {
                    Intent intent = new Intent(MyZiZhiActivity.this, AuthenticationProtocolActivity.class);
                    intent.putExtra("times","first");   //调用次数为一次
                    intent.putExtra("type", "1");
                    intent.putExtra("aid", "0");
                    // A fresh empty SeralizableMap is sent so the protocol screen always receives
                    // a params extra, even with no values in it.
                    intent.putExtra("params", new SeralizableMap());
                    intent.putExtra("name","个人发单协议");
                    startActivity(intent);
                }if (!renzheng_type.equals("")&&renzheng_type.equals("company")) {
                    Intent intent = new Intent(MyZiZhiActivity.this, AuthenticationProtocolActivity.class);
                    intent.putExtra("times","first");   //调用次数为一次
                    //type：1：个人协议；3：企业
                    intent.putExtra("type", "3");
                    intent.putExtra("aid", "0");
                    intent.putExtra("params", new SeralizableMap());
                    intent.putExtra("name","企业发单协议");
                    startActivity(intent);
                }
                break;
            case R.id.zizhi_two_jiedan:
                if (!renzheng_type.equals("")&&renzheng_type.equals("person")) {
                    Intent intent = new Intent(MyZiZhiActivity.this, AuthenticationProtocolActivity.class);
                    intent.putExtra("times","first");   //调用次数为一次
                    intent.putExtra("type", "0");
                    intent.putExtra("aid", "0");
                    intent.putExtra("params", new SeralizableMap());
                    intent.putExtra("name","个人接单协议");
                    startActivity(intent);
                }if (!renzheng_type.equals("")&&renzheng_type.equals("company")) {
                    Intent intent = new Intent(MyZiZhiActivity.this, AuthenticationProtocolActivity.class);
                    intent.putExtra("times","first");   //调用次数为一次
                    // Company jiedan uses "2", the company counterpart of person's "0", just as
                    // person fadan "1" pairs with company "3".
                    intent.putExtra("type", "2");
                    intent.putExtra("aid", "0");
                    intent.putExtra("params", new SeralizableMap());
                    intent.putExtra("name","企业接单协议");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
