/*
 * Shows one bid on a task and lets the user pay an advance for it. onCreate builds params (uid,
 * tid, b_id) and requests task/bid_detail; getDetailResult fills the header views and keeps the
 * parsed ContentBean. btn_tb requests task/get_advance_money with the same params, and
 * getMoneyResult stores the advance and opens MyCommentDialog. Its sureClick then opens
 * MyVipDredge using that advance and ContentBean. handler routes the three kinds of reply by
 * msg.what, and the customer-service link uses the third.
 */
package com.dp0086.dqzb.issue.production.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.bean.ServerPhoneBean;
import com.dp0086.dqzb.issue.production.model.TenderDetailModel;
import com.dp0086.dqzb.issue.util.ProSelectTenderUtils;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.activity.MyVipDredge;
import com.dp0086.dqzb.util.CircleImageView;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.dialogs.MyCommentDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TenderDetailActivity extends CommentActivity {

    @Bind(R.id.right_title)
    TextView rightTitle;
    @Bind(R.id.right_ll)
    LinearLayout rightLl;
    @Bind(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_team_introduction)
    TextView tvTeamIntroduction;
    @Bind(R.id.ll_header)
    LinearLayout llHeader;
    @Bind(R.id.ll_btn)
    LinearLayout llBtn;
    @Bind(R.id.tv_advance)
    TextView tvAdvance;
    @Bind(R.id.ll_release_advance)
    LinearLayout llReleaseAdvance;
    /**
     * tid and b_id come from the launching intent and both go into params; tid also goes into the
     * MyVipDredge jump.
     */
    private String tid;
    private String b_id;
    private SharedPreferences sharedPreferences;
    /**
     * Built once in onCreate and shared by the detail and advance requests.
     */
    private Map<String, String> params;
    /**
     * Parsed bid detail. It stays null until a 200 detail reply arrives, and sureClick checks it
     * before jumping.
     */
    private TenderDetailModel.ContentBean ContentBean;
    /**
     * Set only by getMoneyResult. The local of the same name in getDetailResult is for display and
     * does not change this field.
     */
    private String advance;
    private MyCommentDialog commentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tender_detail);
        ButterKnife.bind(this);
        ProSelectTenderUtils.getInstance().addActivity(this);
        setTitle("投标详情");
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText("联系客服");
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        Intent intent = getIntent();
        tid = intent.getStringExtra("tid");
        b_id = intent.getStringExtra("b_id");
        String type = intent.getStringExtra("type");
        String from = intent.getStringExtra("from_type");
        // The action row shows only when from_type is "release" and type is "1". A missing extra
        // counts as neither, because the constants sit on the left of equals.
        if ("release".equals(from) && "1".equals(type)) {
            llBtn.setVisibility(View.VISIBLE);
        } else {
            llBtn.setVisibility(View.GONE);
        }
        params = new HashMap<>();
        params.put("uid", sharedPreferences.getString("uid", "0"));
        params.put("tid", tid);
        params.put("b_id", b_id);
        Client.getInstance().getService(new MyThreadNew(TenderDetailActivity.this, handler, "task/bid_detail", params, 1, 1));
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 is the detail reply, 2 the advance reply and 3 the service phone, matching
            // the numbers passed to each MyThreadNew.
            switch (msg.what) {
                case 1:  // 获取详情结果
                    getDetailResult(msg.obj.toString());
                    break;
                case 2:
                    getMoneyResult(msg.obj.toString());
                    break;
                case 3: //获取客服电话
                    getServiceNum(msg.obj.toString());
                    break;

            }
        }
    };

    @OnClick({R.id.btn_tb, R.id.right_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_tb:
                // Reuses the onCreate params, so the advance is asked for with the same uid, tid
                // and b_id.
                Client.getInstance().getService(new MyThreadNew(TenderDetailActivity.this, handler, "task/get_advance_money", params, 2, 1));
                break;
            case R.id.right_ll:
                Client.getInstance().getService(new MyThreadNew(TenderDetailActivity.this, handler, "base/get_service_phone", "", 3, 0));
                break;
        }
    }

    private void getServiceNum(String result) {
        if (!result.equals("")) {
            // Strip a leading byte-order mark so the text begins with the JSON object JSONObject
            // expects.
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                // Only a 200 reply with a non-empty work_phone leads to callDialog. Status 400 and
                // network show toasts, and anything else shows nothing.
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    ServerPhoneBean serverPhoneBean = gson.fromJson(result, ServerPhoneBean.class);
                    if (serverPhoneBean.getData().getWork_phone() != null && !serverPhoneBean.getData().getWork_phone().equals("")) {
                        callDialog(serverPhoneBean.getData().getWork_phone(), this);
                    }
                } else if (object.getString("status").equals("400")) {
                    Toast.makeText(TenderDetailActivity.this, "获取客服电话失败,请稍后重试", Toast.LENGTH_SHORT).show();
                } else if (object.getString("status").equals("network")) {
                    Toast.makeText(TenderDetailActivity.this, "网络没有连接，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void getMoneyResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    // A 200 reply without content.advance throws JSONException, which is only
                    // logged. No dialog is built and advance keeps its old value.
                    advance = jsonObject.getJSONObject("content").getString("advance");
                    commentDialog = new MyCommentDialog(this, sureClick);
                } else if (jsonObject.getString("status").equals("400")) {
                    toast(jsonObject.getString("msg"));
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Confirming before the detail has loaded just closes the dialog. Otherwise MyVipDredge gets
     * Payflag "pro_pay", the advance from getMoneyResult and tid, plus the uid from ContentBean
     * under "bid" rather than b_id.
     */
    private View.OnClickListener sureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ContentBean == null) {
                commentDialog.dismissDialog();
                return;
            }
            jump(TenderDetailActivity.this, MyVipDredge.class, new String[]{"Payflag", "advance", "tid", "bid"}, new Object[]{"pro_pay", advance, tid, ContentBean.getUid()}, null);
            commentDialog.dismissDialog();
        }
    };

    /**
     * On 200 the reply is parsed again with Gson into TenderDetailModel, and its data fills the
     * header. Status 400 and network become toasts.
     */
    private void getDetailResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    TenderDetailModel tenderDetailModel = gson.fromJson(result, TenderDetailModel.class);
                    ContentBean = tenderDetailModel.getData();
                    ImageLoader.getInstance().displayImage(ContentBean.getHeadimg(), ivAvatar);
                    tvName.setText(ContentBean.getName());
                    tvTime.setText("投标时间：" + ContentBean.getCreate_time());
                    tvMoney.setText("¥ " + ContentBean.getPrice() + "元");
                    tvTeamIntroduction.setText(ContentBean.getContent());
                    String advance = ContentBean.getAdvance();
                    // A null advance hides the whole advance row. Otherwise it is shown as "¥
                    // <advance>元", e.g. 500 gives "¥ 500元".
                    if (advance == null) {
                        llReleaseAdvance.setVisibility(View.GONE);
                    } else {
                        tvAdvance.setText("¥ " + advance + "元");
                    }
                    // llHeader is made visible only after all fields are filled, so a failed parse
                    // leaves it as the layout set it.
                    llHeader.setVisibility(View.VISIBLE);

                } else if (jsonObject.getString("status").equals("400")) {
                    toast(jsonObject.getString("msg"));
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (java.lang.Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this screen from ProSelectTenderUtils, where onCreate registered it, and then
        // unbinds the views.
        ProSelectTenderUtils.getInstance().removeActivity(this);
        ButterKnife.unbind(this);
    }
}
