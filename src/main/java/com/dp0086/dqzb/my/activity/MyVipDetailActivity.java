/*
 * Shows the signed-in user's super-membership page. The header shows the avatar and name from
 * shared preferences, and a background request to user/check_vip fills in membership status and
 * expiry. Below, a list switches between two tabs of five fixed entries built from string
 * resources. The request result returns through the Handler as message 0 and is parsed in getvip,
 * which updates the open/renew controls, stores is_vip with Hawk and sets result code 2233. Either
 * open/renew control starts MyVipDredge with request code 2232, and a 2233 result from it triggers
 * a fresh status check.
 */
package com.dp0086.dqzb.my.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.util.MeasureListView;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.adapter.MyVipDetailAdapter;
import com.dp0086.dqzb.my.model.MyVipDetailModel;
import com.dp0086.dqzb.util.CircleImageView;
import com.dp0086.dqzb.util.CommentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：特权说明
 */

public class MyVipDetailActivity extends CommentActivity {

    @Bind(R.id.my_vip_img)
    ImageView myVipImg;
    @Bind(R.id.my_head_img)
    CircleImageView myHeadImg;
    @Bind(R.id.my_vip_tv)
    TextView myVipTv;
    @Bind(R.id.my_vip_tip)
    TextView myVipTip;
    @Bind(R.id.my_vip_dredge)
    TextView myVipDredge;
    @Bind(R.id.my_vip_btn)
    Button myVipBtn;
    @Bind(R.id.vip_privilege_tv)
    TextView vipPrivilegeTv;
    @Bind(R.id.vip_privilege_line)
    View vipPrivilegeLine;
    @Bind(R.id.vip_privilege_ll)
    LinearLayout vipPrivilegeLl;
    @Bind(R.id.privilege_detail_tv)
    TextView privilegeDetailTv;
    @Bind(R.id.privilege_detail_line)
    View privilegeDetailLine;
    @Bind(R.id.privilege_detail_ll)
    LinearLayout privilegeDetailLl;
    @Bind(R.id.privilege_explain_lv)
    MeasureListView privilegeExplainLv;
    @Bind(R.id.my_scrollview)
    ScrollView myScrollview;
    @Bind(R.id.my_vip_ll)
    LinearLayout myVipLl;
    /**
     * Source of uid, headimg and uname; it is set in onCreate before any of those reads happen.
     */
    private SharedPreferences sharedPreferences;
    private Handler handler;
    /**
     * Parallel arrays filled in initView: on the first tab, index i of vip_title and vip_content
     * pairs with vip_iv[i], and the two detail arrays pair by index on the second tab.
     */
    private String[] vip_title, vip_content, vip_detail_title, vip_detail_content;
    /**
     * Five icons; this length drives the first tab's loops, so vip_title and vip_content need at
     * least five entries.
     */
    private int vip_iv[] = {R.mipmap.vip_first_iv, R.mipmap.vip_second_iv, R.mipmap.vip_third_iv,
            R.mipmap.vip_fourth_iv, R.mipmap.vip_fifth_iv};
    private MyVipDetailAdapter adapter;
    /**
     * Single list instance given to the adapter; both tabs clear and refill it in place rather
     * than replacing it.
     */
    private List<MyVipDetailModel> priviegeList;
    private MyVipDetailModel priviegeMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vip_detail);
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // Created before initData runs, because isVipData passes this handler to MyThreadNew to
        // receive the result.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // myVipDredge is null once onDestroy has unbound the views, so a late
                        // message is dropped instead of touching cleared fields.
                        if (myVipDredge == null) {
                            break;
                        }
                        getvip(msg.obj.toString());
                        break;
                }
            }
        };

        // Order matters: initView fills the string arrays that initData reads when it builds the
        // first tab's entries.
        initView();
        initData();
    }

    private void initView() {
        myScrollview.smoothScrollTo(0, 0);
        vip_detail_title = new String[]{getString(R.string.vip_detail_one), getString(R.string.vip_detail_two),
                getString(R.string.vip_detail_three), getString(R.string.vip_detail_four), getString(R.string.vip_detail_five)};
        vip_detail_content = new String[]{getString(R.string.vip_detail_first), getString(R.string.vip_detail_second),
                getString(R.string.vip_detail_third), getString(R.string.vip_detail_fourth), getString(R.string.vip_detail_fifth)};
        vip_title = new String[]{getString(R.string.one_vip_title), getString(R.string.two_vip_title),
                getString(R.string.three_vip_title), getString(R.string.four_vip_title), getString(R.string.five_vip_title)};
        vip_content = new String[]{getString(R.string.first_vip_content), getString(R.string.second_vip_content),
                getString(R.string.third_vip_content), getString(R.string.fourth_vip_content), getString(R.string.fifth_vip_content)};
        setTitle("超级会员");
    }

    private void initData() {
        isVipData();
        // A missing headimg or uname falls back to an empty string.
        ImageLoader.getInstance().displayImage(sharedPreferences.getString("headimg", ""), myHeadImg);
        myVipTv.setText(sharedPreferences.getString("uname", ""));
        // Starts on the first tab: its label and underline are highlighted and the second tab's
        // are dimmed.
        setColor(true, vipPrivilegeTv, vipPrivilegeLine);
        setColor(false, privilegeDetailTv, privilegeDetailLine);
        priviegeList = new ArrayList<MyVipDetailModel>();
        // Builds five entries; for i = 0 the entry gets vip_iv[0], vip_content[0] and
        // vip_title[0], and so on up to i = 4.
        for (int i = 0; i < vip_iv.length; i++) {
            priviegeMode = new MyVipDetailModel();
            priviegeMode.setVipimg(vip_iv[i]);
            priviegeMode.setVipcontent(vip_content[i]);
            priviegeMode.setVipname(vip_title[i]);
            priviegeList.add(priviegeMode);
        }
        // On the first run the adapter is null, so it is created and attached; later calls only
        // pass the refreshed list to notifyData.
        if (adapter == null) {
            adapter = new MyVipDetailAdapter(this, priviegeList);
            privilegeExplainLv.setAdapter(adapter);
        } else {
            adapter.notifyData(priviegeList);
        }
    }

    private void isVipData() {
        // Sends uid=<stored uid> to user/check_vip; a missing uid is sent as an empty value.
        MyThreadNew myThread = new MyThreadNew(this, handler, "user/check_vip", "uid=" + sharedPreferences.getString("uid", ""), 0, 0);
        Client.getInstance().getService(myThread);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending messages before unbinding, so getvip cannot run against views whose
        // fields are about to be nulled.
        handler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        MyApplication.getInstance().removeActivity(this);
    }

    @OnClick({R.id.my_vip_dredge, R.id.vip_privilege_ll, R.id.privilege_detail_ll, R.id.my_vip_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_vip_dredge:
            case R.id.my_vip_btn:
                // Both controls open MyVipDredge with Payflag set to vip_pay; request code 2232 is
                // the one onActivityResult checks.
                jump(this, MyVipDredge.class, new String[]{"Payflag"}, new Object[]{"vip_pay"}, 2232);
                break;
            case R.id.vip_privilege_ll:
                setColor(true, vipPrivilegeTv, vipPrivilegeLine);
                setColor(false, privilegeDetailTv, privilegeDetailLine);
                // The list is cleared and refilled with the same five first-tab entries initData
                // built, then the adapter is refreshed.
                priviegeList.clear();
                for (int i = 0; i < vip_iv.length; i++) {
                    priviegeMode = new MyVipDetailModel();
                    priviegeMode.setVipimg(vip_iv[i]);
                    priviegeMode.setVipcontent(vip_content[i]);
                    priviegeMode.setVipname(vip_title[i]);
                    priviegeList.add(priviegeMode);
                }
                if (adapter == null) {
                    adapter = new MyVipDetailAdapter(this, priviegeList);
                    privilegeExplainLv.setAdapter(adapter);
                } else {
                    adapter.notifyData(priviegeList);
                }
                break;
            case R.id.privilege_detail_ll:
                setColor(true, privilegeDetailTv, privilegeDetailLine);
                setColor(false, vipPrivilegeTv, vipPrivilegeLine);
                if (priviegeList != null) {
                    priviegeList.clear();
                }
                // Detail entries set only content and name, with no image, and the loop length
                // comes from vip_detail_content.
                for (int i = 0; i < vip_detail_content.length; i++) {
                    MyVipDetailModel priviegeMode = new MyVipDetailModel();
                    priviegeMode.setVipcontent(vip_detail_content[i]);
                    priviegeMode.setVipname(vip_detail_title[i]);
                    priviegeList.add(priviegeMode);
                }
                if (adapter == null) {
                    adapter = new MyVipDetailAdapter(this, priviegeList);
                    privilegeExplainLv.setAdapter(adapter);
                } else {
                    adapter.notifyData(priviegeList);
                }
                break;
        }
    }

    /**
     * Expects JSON with a status string, a content object holding is_vip and vip_end, and msg for
     * errors; an empty result is ignored.
     */
    public void getvip(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("200")) {
                    JSONObject jsonObject = object.getJSONObject("content");
                    String is_vip = jsonObject.getString("is_vip");
                    String vip_end = jsonObject.getString("vip_end");
                    // is_vip "0" shows the open text and the non-member image, and "1" shows the
                    // renew text and the member image; any other value leaves these controls as
                    // they were.
                    if ("0".equals(is_vip)) {
                        myVipDredge.setText("立即开通");
                        myVipImg.setBackground(getResources().getDrawable(R.mipmap.un_vip_iv));
                        myVipBtn.setText("立即开通");
                    } else if ("1".equals(is_vip)) {
                        myVipDredge.setText("立即续费");
                        myVipImg.setBackground(getResources().getDrawable(R.mipmap.vip_iv));
                        myVipBtn.setText("立即续费");
                    }

                    // A non-empty vip_end is shown followed by the expiry suffix; an empty one
                    // shows the not-a-member message instead.
                    if (!"".equals(vip_end)) {
                        myVipTip.setText(vip_end + "会员到期");
                    } else {
                        myVipTip.setText("您还不是超级会员");
                    }

                    //hawk  本地存储  是否开通超级会员
                    Hawk.put("is_vip", is_vip);
                    Intent intent = new Intent();
                    // Result code 2233 is the same value this activity waits for in
                    // onActivityResult, so the caller can tell the status was refreshed.
                    setResult(2233, intent);
                } else if (object.getString("status").equals("400")) {
                    toast(object.getString("msg"));
                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //设置颜色
    private void setColor(Boolean isClick, TextView textView, View view) {
        // true gives blue text and a blue underline for the selected tab; false gives gray text
        // and a light line.
        if (isClick) {
            textView.setTextColor(getResources().getColor(R.color.bluecolor));
            view.setBackgroundColor(getResources().getColor(R.color.bluecolor));
        } else {
            textView.setTextColor(getResources().getColor(R.color.gray_666));
            view.setBackgroundColor(getResources().getColor(R.color.line_eee));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair 2232 and 2233 triggers a new status request; any other return leaves the
        // page unchanged.
        if ((requestCode == 2232) && (resultCode == 2233)) {
            isVipData();
        }
    }
}
