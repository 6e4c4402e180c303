/*
 * Screen where the user chooses personal or company authentication for production tasks and sees
 * the review status. The help area asks the server for a service phone. Each auth button opens
 * either a protocol screen or the matching form, depending on the per_task or com_task flag stored
 * in Hawk, which defaults to "0". Replies arrive on the Handler, which dispatches by message code
 * to the JSON parsers. getResult stores both flags, derives auth_status, then hides the other
 * option and colours the status line. onNewIntent applies the same under-review display when the
 * screen is relaunched with a "from" extra.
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
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :生产任务认证
 */
public class ProductionAuthActivity extends CommentActivity {

    @Bind(R.id.right_title)
    TextView rightTitle;
    @Bind(R.id.right_ll)
    LinearLayout rightLl;
    @Bind(R.id.tv_auth_company)
    TextView tvAuthCompany;
    @Bind(R.id.tv_auth_person)
    TextView tvAuthPerson;
    @Bind(R.id.tv_auth_status)
    TextView tvAuthStatus;
    @Bind(R.id.ll_page)
    LinearLayout llPage;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production_auth);
        // Binding must follow setContentView so the ids resolve in the inflated layout. It must
        // also precede the use of rightTitle just below.
        ButterKnife.bind(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText(getResources().getString(R.string.alert_help));
        setTitle("生产任务认证");
        initData();
    }

    private void initData() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only "per" and "com" change the screen; a null intent, a missing extra or any other
        // value leaves it as it is. For example, "com" hides the personal button and shows the
        // company under-review text in yellow.
        if (intent != null) {
            String from = intent.getStringExtra("from");
            if (from != null) {
                switch (from) {
                    case "per":
                        tvAuthCompany.setVisibility(View.GONE);
                        tvAuthStatus.setVisibility(View.VISIBLE);
                        tvAuthStatus.setTextColor(getResources().getColor(R.color.tv_auth_yellow));
                        tvAuthStatus.setText("个人认证审核中");
                        break;
                    case "com":
                        tvAuthPerson.setVisibility(View.GONE);
                        tvAuthStatus.setVisibility(View.VISIBLE);
                        tvAuthStatus.setTextColor(getResources().getColor(R.color.tv_auth_yellow));
                        tvAuthStatus.setText("企业认证审核中");
                        break;
                }
            }
        }
    }

    @OnClick({R.id.tv_auth_company, R.id.tv_auth_person, R.id.right_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_ll:
                // The handler passed here receives the reply. handleMessage routes code 2 to
                // getServiceNum.
                Client.getInstance().getService(new MyThreadNew(this, handler, "base/get_service_phone", "", 2, 0));
                break;
            case R.id.tv_auth_person:
                // A stored per_task of "0" opens the protocol screen with jumpType "auth" and tag
                // "person". "0" is also the default before getResult has stored anything. Any
                // other value opens the personal form directly.
                if ("0".equals(Hawk.get("per_task", "0"))) {
                    jump(this, ProductionProtocolActivity.class, new String[]{"jumpType", "tag"}, new Object[]{"auth", "person"}, null);
                } else {
                    jump(this, PersonAuthActivity.class, null, null, null);
                }
                break;
            case R.id.tv_auth_company:
                // Mirrors the personal case, using com_task and the tag "company".
                if ("0".equals(Hawk.get("com_task", "0"))) {
                    jump(this, ProductionProtocolActivity.class, new String[]{"jumpType", "tag"}, new Object[]{"auth", "company"}, null);
                } else {
                    jump(this, CompanyAuthActivity.class, null, null, null);
                }
                break;
        }
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is converted with toString, so every message handled here needs a non-null
            // obj. Unknown codes are ignored.
            switch (msg.what) {
                case 1:
                    getResult(msg.obj.toString());
                    break;
                case 2:
                    getServiceNum(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /********************获取服务热线接口*******************/
    private void getServiceNum(String result) {
        if (!result.equals("")) {
            // A leading byte order mark would make JSONObject reject the text, so it is stripped
            // first.
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A reply without a status key throws JSONException, which is only logged. Only
                // "200", "400" and "network" have any effect.
                if (jsonObject.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    // The whole reply is parsed again with Gson into the bean. A call dialog opens
                    // only when the work phone is present and non-empty.
                    ServerPhoneBean serverPhoneBean = gson.fromJson(result, ServerPhoneBean.class);
                    if (serverPhoneBean.getData().getWork_phone() != null && !serverPhoneBean.getData().getWork_phone().equals("")) {
                        callDialog(serverPhoneBean.getData().getWork_phone(), this);
                    }
                } else if (jsonObject.getString("status").equals("400")) {
                    Toast.makeText(ProductionAuthActivity.this, "获取客服电话失败,请稍后重试", Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getString("status").equals("network")) {
                    Toast.makeText(ProductionAuthActivity.this, "网络没有连接，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void getResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("200")) {
                    llPage.setVisibility(View.VISIBLE);
                    JSONObject json = object.getJSONObject("content");
                    String per_task = json.getString("per_task");
                    String com_task = json.getString("com_task");
                    Hawk.put("com_task", com_task);
                    Hawk.put("per_task", per_task);

                    // per_task takes priority. auth_status is "1" whenever per_task is not "0",
                    // even if com_task is also set. It is "2" only when per_task is "0" and
                    // com_task is not, and "0" when both are "0".
                    if (!per_task.equals("0")) {
                        Hawk.put("auth_status", "1");
                    } else if (!com_task.equals("0")) {
                        Hawk.put("auth_status", "2");
                    } else {
                        Hawk.put("auth_status", "0");
                    }

                    // Reads back the value just stored, so the switch sees the auth_status
                    // computed above. For example, per_task "0" and com_task "2" give "2": the
                    // personal button is hidden and the red company failure text is shown. With
                    // "0", both buttons stay visible.
                    switch (Hawk.get("auth_status", "0")) {
                        case "1":
                            tvAuthCompany.setVisibility(View.GONE);
                            tvAuthStatus.setVisibility(View.VISIBLE);
                            // Value 1 shows yellow under-review text and 2 shows red failure text.
                            // Value 3 toasts that authentication passed and closes the screen. Any
                            // other value leaves the status line visible with no new text.
                            switch (per_task) {
                                case "1":
                                    tvAuthStatus.setTextColor(getResources().getColor(R.color.tv_auth_yellow));
                                    tvAuthStatus.setText("个人认证审核中");
                                    break;
                                case "2":
                                    tvAuthStatus.setTextColor(getResources().getColor(R.color.red_f66));
                                    tvAuthStatus.setText("个人认证审核失败");
                                    break;
                                case "3":
                                    toast("认证已通过");
                                    finish();
                                    break;
                            }
                            break;
                        case "2":
                            tvAuthPerson.setVisibility(View.GONE);
                            tvAuthStatus.setVisibility(View.VISIBLE);
                            // Same handling as the personal branch, driven by com_task.
                            switch (com_task) {
                                case "1":
                                    tvAuthStatus.setTextColor(getResources().getColor(R.color.tv_auth_yellow));
                                    tvAuthStatus.setText("企业认证审核中");
                                    break;
                                case "2":
                                    tvAuthStatus.setTextColor(getResources().getColor(R.color.red_f66));
                                    tvAuthStatus.setText("企业认证审核失败");
                                    break;
                                case "3":
                                    toast("认证已通过");
                                    finish();
                                    break;
                            }
                            break;
                    }
                } else if (object.getString("status").equals("400")) {
                    toast("暂无数据");
                } else if (object.getString("status").equals("network")) {
                    toast("请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the binder's unbind, so the destroyed activity no
        // longer holds its views.
        ButterKnife.unbind(this);
    }


}
