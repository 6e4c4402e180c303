/*
 * Collects a free-text refund reason for an order and submits it, creating a refund when the type
 * extra is 0 (its default) and modifying one otherwise; an incoming reason extra is prefilled.
 * ButterKnife binds the views, and the activity's own watcher keeps a character counter and the
 * button background in step with the text. The reply reaches judgeresult through the Handler,
 * where status "200" sets isCommit, returns RESULT_OK and finishes.
 */
package com.dp0086.dqzb.order.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyDrawBackNew extends CommentActivity implements TextWatcher {


    @Bind(R.id.drawback_edit)
    EditText drawbackEdit;
    @Bind(R.id.drawback_diglimit)
    TextView drawbackDiglimit;
    @Bind(R.id.drawback_commit)
    TextView drawbackCommit;
    private Handler handler;
    //0 申请退款 1 修改退款
    private int type;
    /**
     * Turns true only after a status "200" reply; from then on onClick ignores taps.
     */
    private boolean isCommit = false;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.applydrawbacknew);

        // Must run before initView, which uses drawbackEdit.
        ButterKnife.bind(this);

        MyApplication.getInstance().addActivity(this);

        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            setTitle("申请退款");
        } else {
            setTitle("修改退款申请");
        }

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

        initView();

    }

    private void initView() {
        String reason=getIntent().getStringExtra("reason");
        // Added before setText so a prefilled reason already updates the counter and background;
        // the selection puts the cursor at the end, e.g. "late " trimmed to "late" puts it at 4.
        drawbackEdit.addTextChangedListener(this);
        if(reason!=null) {
            drawbackEdit.setText(reason.trim());
            drawbackEdit.setSelection(reason.trim().length());
        }
    }




    @OnClick(R.id.drawback_commit)
    public void onClick() {
        // Taps do nothing after a successful submit or while the trimmed reason is empty;
        // otherwise the trimmed text and wid are posted, to create_refund for type 0 and to
        // modify_refund for any other type.
        if (isCommit) {

        } else if (drawbackEdit.getText().toString().trim().equals("")) {

        } else {
            //申请退款接口
            Map<String, String> params = new HashMap<>();
            params.put("reason", drawbackEdit.getText().toString().trim());
            params.put("wid", getIntent().getStringExtra("wid"));
            if(type==0)
                Client.getInstance().getService(new MyThreadNew(ApplyDrawBackNew.this, handler, "work562/create_refund", params, 0, 1));
            else
                Client.getInstance().getService(new MyThreadNew(ApplyDrawBackNew.this, handler, "work562/modify_refund", params, 0, 1));

            loadProgress();
        }
    }

    public void judgeresult(String s) {
        // Unlike ApplyDrawBack, an empty reply also shows the slow-network message.
        if (s.equals("")) {
            loadDismiss();
            Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            if (s.startsWith("\uFEFF")) {
                s = s.substring(1);
            }
            loadDismiss();
            try {
                JSONObject jsonObject = new JSONObject(s.replace("\n", "").replace("\r", ""));

                // Status "200" finishes with RESULT_OK and no data; "400" shows the server's msg,
                // "network" a generic message, and any other status nothing.
                if (jsonObject.getString("status").equals("200")) {
                    isCommit = true;
                    Toast.makeText(this, "提交申请成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else if (jsonObject.getString("status").equals("400")) {
                    Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getString("status").equals("network"))
                    Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
            }

        }
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Length is counted untrimmed, so spaces alone switch to the active background even though
        // onClick would ignore them.
        if (drawbackEdit.getText().toString().equals("")) {
            drawbackDiglimit.setText("0");
            drawbackCommit.setBackgroundResource(R.drawable.bg_apply_back_false);
        } else {
            drawbackDiglimit.setText(String.valueOf(drawbackEdit.getText().length()));
            drawbackCommit.setBackgroundResource(R.drawable.bg_apply_back_true);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
