/*
 * Collects a refund request for an order: a reason picked from a four-item popup, a required
 * remark, a service-fee amount and, for any ptype other than "1", a visible logistics-fee amount.
 * initData reads the fee caps and, when type is "2", prefills the form from earlier values. The
 * text watchers and buttonChanged keep the submit button's look in step with the inputs. A submit
 * click validates the amounts, then the confirmation dialog's sureClick sends the request through
 * Client. The Handler passes the reply to judgeresult, which on status "200" sets isCommit,
 * returns RESULT_OK with the wid and finishes.
 */
package com.dp0086.dqzb.order.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.ToolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyDrawBack extends CommentActivity implements TextWatcher, View.OnClickListener {


    private RelativeLayout drawback_reason_layout;
    private TextView drawback_reason, drawback_diglimit, drawback_allFee, drawback_allFee2;
    private CheckBox drawback_checkbox;
    private EditText drawback_edit;
    private EditText drawback_money, drawback_money2;
    private Button drawback_commit;
    /**
     * isChoose turns true once a reason is picked or prefilled; isCommit turns true only after a
     * status "200" reply and blocks any further submit.
     */
    private boolean isChoose = false, isCommit = false;
    private String reason, remarks, ptype;
    private PopupWindow popupWindow;
    private SharedPreferences sharedPreferences;
    private Handler handler;
    private String type;
    private String drawbakMoney;
    private LinearLayout drawback_wl_line;
    /**
     * Caps parsed from the "money" extra: moneyfw is the service-fee part before the comma,
     * moneywl the logistics part after it.
     */
    private String moneyfw, moneywl;
    private DeleteDialog deleteDialog;
    private TextView drawback_hint;
    /**
     * True when at least one of the two amount fields holds text; recomputed in onTextChanged and
     * buttonChanged.
     */
    private boolean isAllEmptyNo = false;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.applydrawback);

        MyApplication.getInstance().addActivity(this);

        setTitle("申请退款");

        sharedPreferences = MyContext.getInstance().getSharedPreferences();

        // The handler is given to MyThreadNew in sureClick; only what 0 is handled, its obj turned
        // into a string for judgeresult, and other codes are dropped.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        judgeresult(msg.obj.toString());
                        break;


                }
            }
        };

        // initView must run first: initData writes into the views it looks up, and those setText
        // calls already fire the watchers added there.
        initView();
        initData();

    }

    private void initView() {

        drawback_reason_layout = (RelativeLayout) findViewById(R.id.drawback_reason_layout);
        drawback_reason = (TextView) findViewById(R.id.drawback_reason);
        drawback_checkbox = (CheckBox) findViewById(R.id.drawback_checkbox);
        drawback_money = (EditText) findViewById(R.id.drawback_money);
        drawback_commit = (Button) findViewById(R.id.drawback_commit);
        drawback_edit = (EditText) findViewById(R.id.drawback_edit);
        drawback_hint = (TextView) findViewById(R.id.drawback_hint);
        drawback_diglimit = (TextView) findViewById(R.id.drawback_diglimit);
        drawback_wl_line = (LinearLayout) findViewById(R.id.drawback_wl_line);
        drawback_money2 = (EditText) findViewById(R.id.drawback_money2);
        drawback_allFee2 = (TextView) findViewById(R.id.drawback_allFee2);

        drawback_reason_layout.setOnClickListener(this);
        drawback_commit.setOnClickListener(this);
        // The activity itself watches both amounts and the remark, so any edit reruns
        // onTextChanged and refreshes the button and counter.
        drawback_money.addTextChangedListener(this);
        drawback_money2.addTextChangedListener(this);
        drawback_edit.addTextChangedListener(this);

        drawback_allFee = (TextView) findViewById(R.id.drawback_allFee);
        // Each amount field gets a second watcher that passes every change to
        // ToolUtils.limitEditText; it runs after the activity's watcher, which was added first.
        drawback_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ToolUtils.limitEditText(s, drawback_money);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        drawback_money2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ToolUtils.limitEditText(s, drawback_money2);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initData() {

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // The extra is expected as two amounts split at the first comma, e.g. "30.00,12.50" gives
        // moneyfw "30.00" and moneywl "12.50"; without a comma indexOf returns -1 and substring
        // throws.
        String moneyAll = intent.getStringExtra("money");
        moneyfw = moneyAll.substring(0, moneyAll.indexOf(","));
        moneywl = moneyAll.substring(moneyAll.indexOf(",") + 1);
        ptype = intent.getStringExtra("ptype");

        drawback_allFee.setText("最多" + moneyfw + "元");

        // For any ptype other than "1" the logistics row and field are made visible and labelled
        // with their cap; for "1" the layout's own visibility stands.
        if (!ptype.equals("1")) {
            drawback_wl_line.setVisibility(View.VISIBLE);
            drawback_money2.setVisibility(View.VISIBLE);
            drawback_allFee2.setText("最多" + moneywl + "元");

        }
        Log.i("moneywl", "initData: " + moneyfw + "###" + moneywl + "###" + ptype);


        // Type "2" reopens an earlier request: drawbakMoney uses the same comma format, e.g.
        // "10,5" fills 10 and 5, and isChoose is set because the reason arrives already filled.
        if (type.equals("2")) {
            drawbakMoney = intent.getStringExtra("drawbakMoney");
            reason = intent.getStringExtra("reason");
            remarks = intent.getStringExtra("remarks");
            drawback_reason.setText(reason);
            String fwf = drawbakMoney.substring(0, drawbakMoney.indexOf(","));
            String wlf = drawbakMoney.substring(drawbakMoney.indexOf(",") + 1);
            drawback_money.setText(fwf);
            drawback_money2.setText(wlf);
            drawback_edit.setText(remarks);
            isChoose = true;
            // Called explicitly because isChoose changes outside the watchers, which only react to
            // text edits.
            buttonChanged();

        }
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.drawback_reason_layout:
                showPopupWindow(drawback_reason_layout);

                break;

            case R.id.drawback_commit:
                // Checks run only before a successful submit and only when a reason has been chosen
                // and the trimmed remark is non-empty. Otherwise the click does nothing.
                if (!isCommit && isChoose && !drawback_reason.getText().toString().equals("")
                        && !drawback_edit.getText().toString().trim().equals("")) {
                    // At least one amount must be filled and each filled one must be 0.01 or more,
                    // except that when both are filled only both below 0.01 is rejected; e.g.
                    // service "0" with logistics "5" passes.
                    if (drawback_money.getText().toString().trim().equals("") && drawback_money2.getText().toString().trim().equals("")) {
                        toast("金额有误，请重新输入");
                        return;
                    } else if (!drawback_money.getText().toString().trim().equals("") && !drawback_money2.getText().toString().trim().equals("")) {
                        if (Double.parseDouble(drawback_money.getText().toString()) < 0.01 && Double.parseDouble(drawback_money2.getText().toString()) < 0.01) {
                            toast("金额有误，请重新输入");
                            return;
                        }
                    } else if (!drawback_money.getText().toString().trim().equals("")) {
                        if (Double.parseDouble(drawback_money.getText().toString()) < 0.01) {
                            toast("金额有误，请重新输入");
                            return;
                        }
                    } else if (!drawback_money2.getText().toString().trim().equals("")) {
                        if (Double.parseDouble(drawback_money2.getText().toString()) < 0.01) {
                            toast("金额有误，请重新输入");
                            return;
                        }
                    }

                    // Upper bounds against the caps, logistics first; e.g. with moneyfw "30.00", a
                    // service entry of "35" shows the error and stops.
                    if (!drawback_money2.getText().toString().trim().equals("") && Double.parseDouble(drawback_money2.getText().toString()) > Double.parseDouble(moneywl)) {
                        toast("金额有误，请重新输入");
                        return;
                    } else if (!drawback_money.getText().toString().trim().equals("") && Double.parseDouble(drawback_money.getText().toString()) > Double.parseDouble(moneyfw)) {
                        toast("金额有误，请重新输入");
                        return;
                    }
                    // Nothing is sent here; the request goes out only from sureClick once the
                    // confirmation is accepted.
                    deleteDialog = new DeleteDialog(ApplyDrawBack.this, "是否确认申请退款？", sureClick);
                }

                break;

        }
    }

    /**
     * Builds a new full-size popup on every call with four reason options below the anchor; each
     * option sets its string as the reason, closes the popup, marks isChoose and refreshes the
     * button.
     */
    private void showPopupWindow(View view) {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = layoutInflater.inflate(R.layout.item_reason_sendtask, null);

        layout.findViewById(R.id.sendtask_txt1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                drawback_reason.setText(getResources().getString(R.string.sendtask_reason1));
                hintPopuWindow();
                isChoose = true;
                buttonChanged();
            }
        });


        layout.findViewById(R.id.sendtask_txt2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawback_reason.setText(getResources().getString(R.string.sendtask_reason2));
                hintPopuWindow();
                isChoose = true;
                buttonChanged();
            }
        });
        layout.findViewById(R.id.sendtask_txt3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawback_reason.setText(getResources().getString(R.string.sendtask_reason3));
                hintPopuWindow();
                isChoose = true;
                buttonChanged();
            }
        });
        layout.findViewById(R.id.sendtask_txt4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawback_reason.setText(getResources().getString(R.string.sendtask_reason4));
                hintPopuWindow();
                isChoose = true;
                buttonChanged();
            }
        });

        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // An outside-touchable popup needs a background drawable so that touches outside it
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // From API 24 the height is cut to the space under the anchor, e.g. a 1920-pixel screen
        // with the anchor's visible bottom at 600 gives 1320.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0 以上版本使用方式
            Rect visibleFrame = new Rect();
            view.getGlobalVisibleRect(visibleFrame);
            int height = getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
        }
        popupWindow.showAsDropDown(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Shared by the three watched fields, so it checks the whole form rather than the edited text:
     * the button is highlighted only when the reason differs from the placeholder, the remark is
     * non-empty, a reason was chosen and at least one amount is filled.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (drawback_money.getText().toString().equals("") && drawback_money2.getText().toString().equals("")) {
            isAllEmptyNo = false;
        } else {
            isAllEmptyNo = true;
        }

        if (!drawback_reason.getText().toString().equals("请选择退款原因") && !drawback_edit.getText().toString().equals("") && isChoose && isAllEmptyNo) {
            drawback_commit.setBackgroundResource(R.drawable.login_btn_bg);
            drawback_commit.setTextColor(getResources().getColor(R.color.white));
        } else {
            drawback_commit.setBackgroundResource(R.drawable.login_btn_unbg);
            drawback_commit.setTextColor(getResources().getColor(R.color.button_gray_text));
        }
        // The counter shows the remark's character count, and the hint shows only while the remark
        // is empty.
        if (drawback_edit.getText().toString().equals("")) {
            drawback_hint.setVisibility(View.VISIBLE);
            drawback_diglimit.setText("0");
        } else {
            drawback_hint.setVisibility(View.GONE);
            drawback_diglimit.setText(String.valueOf(drawback_edit.getText().length()));
        }


    }

    /**
     * Same highlight rule as onTextChanged minus the placeholder check, used after a reason is
     * picked or prefilled; it leaves the counter alone.
     */
    private void buttonChanged() {
        if (drawback_money.getText().toString().equals("") && drawback_money2.getText().toString().equals("")) {
            isAllEmptyNo = false;
        } else {
            isAllEmptyNo = true;
        }
        if (!drawback_edit.getText().toString().equals("") && isChoose && isAllEmptyNo) {
            drawback_commit.setBackgroundResource(R.drawable.login_btn_bg);
            drawback_commit.setTextColor(getResources().getColor(R.color.white));
        } else {
            drawback_commit.setBackgroundResource(R.drawable.login_btn_unbg);
            drawback_commit.setTextColor(getResources().getColor(R.color.button_gray_text));
        }
    }

    public void afterTextChanged(Editable s) {

    }

    /**
     * Runs once the confirmation is accepted: sends the uid from preferences (empty if absent),
     * the order's wid, both amounts with an empty field sent as "0", the reason, remark and type,
     * then shows progress until judgeresult closes it.
     */
    private View.OnClickListener sureClick = new View.OnClickListener() {
        public void onClick(View v) {
            deleteDialog.tipsDialog.dismiss();
            //申请退款接口
            Map<String, String> params = new HashMap<>();
            params.put("id", sharedPreferences.getString("uid", ""));
            params.put("wid", getIntent().getStringExtra("wid"));
            //实付服务费
            if (drawback_money.getText() != null && !drawback_money.getText().toString().equals("")) {
                params.put("service_money", drawback_money.getText().toString());
            } else {
                params.put("service_money", "0");
            }
            //实付物流费
            if (drawback_money2.getText() != null && !drawback_money2.getText().toString().equals("")) {
                params.put("material_money", drawback_money2.getText().toString());
            } else {
                params.put("material_money", "0");
            }


            params.put("reason", drawback_reason.getText().toString());
            params.put("remarks", "" + drawback_edit.getText().toString());

            // Any type other than "1" is sent as "2".
            if (type.equals("1")) {
                params.put("type", "1");
            } else {
                params.put("type", "2");
            }
            Client.getInstance().getService(new MyThreadNew(ApplyDrawBack.this, handler, "work/refund_application", params, 0, 1));

            loadProgress();


        }
    };

    /**
     * Does nothing when no popup has been built or it is already hidden.
     */
    private void hintPopuWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Parses the server reply. An empty string only closes the progress dialog.
     */
    public void judgeresult(String s) {
        if (s.equals("")) {
            loadDismiss();
        } else {
            // A leading byte-order mark and all line breaks are stripped before parsing.
            if (s.startsWith("\uFEFF")) {
                s = s.substring(1);
            }
            loadDismiss();
            try {
                JSONObject jsonObject = new JSONObject(s.replace("\n", "").replace("\r", ""));
                // Status "200" sets isCommit, so later submit clicks do nothing, returns the wid
                // to the caller with RESULT_OK and finishes; "400" shows the server's msg,
                // "network" a generic message, and any other status changes nothing.
                if (jsonObject.getString("status").equals("200")) {
                    isCommit = true;
                    Toast.makeText(this, "提交申请成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("wid", getIntent().getStringExtra("wid"));
                    setResult(RESULT_OK, intent);
                    finish();

                } else if (jsonObject.getString("status").equals("400")) {
                    Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getString("status").equals("network"))
                    Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();

            } catch (JSONException e) {
                // A reply that is not valid JSON or lacks status, or a "400" without msg, ends
                // here with the slow-network message.
                e.printStackTrace();
                toast("网络加载慢，请检查网络");
            }

        }
    }
}
