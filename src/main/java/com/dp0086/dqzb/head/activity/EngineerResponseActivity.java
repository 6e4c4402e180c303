/*
 * Posts a reply to a project, made of typed text and up to three attached pictures, and closes
 * with result code 2215 once the server accepts it. Text-only replies go straight to
 * "project/reply". When pictures are attached, they are uploaded first. The upload result then
 * reaches the handler as message 1, whose URLs are joined into a "pics" parameter before the reply
 * is sent. The reply result comes back as message 2. The isClick flag and the loading dialog are
 * shared across that chain: the flag is cleared when a submission starts and set again once a
 * result ends or fails it.
 */
package com.dp0086.dqzb.head.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.adapter.ResponseAdapter;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.ImageMyThread;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.util.CommentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要回复
 */
public class EngineerResponseActivity extends CommentActivity implements View.OnClickListener {

    private ImageView quiz_camera;
    private GridView response_gridview;
    private LinearLayout ll_commit;
    private InputMethodManager inputMethodManager;
    private EditText quiz_input;
    private TextView num, nums;
    private LinearLayout include_response;
    private TextView quiz_commit;
    /**
     * Read only in getNameValuePair, where a missing "uid" entry falls back to "0".
     */
    private SharedPreferences sharedPreferences;    // 获取uid
    private ResponseAdapter responseAdapter;
    private TextView textView_question;
    private String tag, pid;

    //存储返回的imageItems
    private List<ImageItem> imageUrls = new ArrayList<>();

    private static final int SELECTPHOTO = 1;       // 相册提交标识
    private static final int TAKECAMERE = 2;        // 拍照提交标识
    private TextView textView_quit;

    /**
     * False while a submission is in flight; it blocks a second tap from starting another upload
     * or reply until a result handler sets it back to true.
     */
    private boolean isClick = true;                 //判断按钮状态


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_response);
        setTitle("我要回复");
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        quiz_camera.setOnClickListener(this);

        response_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the preview on the tapped index of imageUrls, so grid positions must stay
                // aligned with the list order.
                showBigIamge(imageUrls, position);

            }
        });
        quiz_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the live character count of the raw text, spaces included; commitContent
                // trims only when checking for emptiness.
                num.setText(String.valueOf(s.toString().length()));
            }
        });
    }


    private void initData() {
        Intent intent = getIntent();
        pid = intent.getStringExtra("pid");
        String title = intent.getStringExtra("title");
        textView_question.setText(title);
        // Created here so refreshView normally only needs notifyDataSetChanged.
        responseAdapter = new ResponseAdapter(EngineerResponseActivity.this, imageUrls);
        response_gridview.setAdapter(responseAdapter);
    }

    private void initView() {

        textView_question = (TextView) findViewById(R.id.textView_question);
        quiz_input = (EditText) findViewById(R.id.quiz_input);
        num = (TextView) findViewById(R.id.num);
        nums = (TextView) findViewById(R.id.nums);
        include_response = (LinearLayout) findViewById(R.id.include_response);
        quiz_camera = (ImageView) findViewById(R.id.quiz_camera);
        response_gridview = (GridView) findViewById(R.id.response_gridview);
        ll_commit = (LinearLayout) findViewById(R.id.ll_commit);
        quiz_commit = (TextView) findViewById(R.id.quiz_commit);
        num.setTextColor(Color.parseColor("#cccccc"));
        nums.setTextColor(Color.parseColor("#cccccc"));
        quiz_commit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quiz_camera:
                if (inputMethodManager.isActive(quiz_input)) { //隐藏输入法
                    // Focus is moved off the input first, so the token used to hide the keyboard
                    // comes from whatever view holds focus after the move.
                    quiz_camera.requestFocus();
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Enforces the three-picture limit and asks only for the slots left, e.g. with 1
                // picture already chosen camera(2) is called.
                if (imageUrls.size() < 3) {
                    camera(3 - imageUrls.size());
                } else {
                    Toast.makeText(EngineerResponseActivity.this, "最多添加3张图片", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.quiz_commit:          // 提交
                commitContent();
                break;
        }
    }

    // 提交内容.
    private void commitContent() {
        // Rejects only when both the trimmed text is empty and no picture is attached, so a
        // picture-only reply is allowed.
        if (TextUtils.isEmpty(quiz_input.getText().toString().trim()) && (imageUrls == null || imageUrls.size() == 0)) {
            toast("回复不能为空!");
        } else {
            if (isClick) {
                isClick = false;
                // Without pictures the reply is posted at once; otherwise the upload runs first
                // and getImageResult posts the reply with the uploaded URLs.
                if (imageUrls == null || imageUrls.size() == 0) {
                    commit(getNameValuePair());
                } else {
                    upImage();
                }
            }
            // Runs on every non-empty tap, including taps ignored because a submission is already
            // running.
            loadProgress();
        }
    }

    // 提交参数
    private void commit(Map<String, String> nameValuePairs) {
        Client.getInstance().getService(new MyThreadNew(EngineerResponseActivity.this,
                handler, "project/reply", nameValuePairs, 2, 1));
    }

    // 添加参数
    private Map<String, String> getNameValuePair() {
        String content = quiz_input.getText().toString();
        Map<String, String> nameValuePairs = new HashMap<>();
        // Built fresh on each call; getImageResult reuses it and adds "pics" before committing.
        nameValuePairs.put("uid", sharedPreferences.getString("uid", "0"));
        nameValuePairs.put("pid", pid);
        nameValuePairs.put("content", content);
        return nameValuePairs;
    }

    //选择图片回调属性
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == SELECTPHOTO) { //相册
            if (data != null) {
                // Each path returned under "select_result" becomes a local ImageItem appended
                // after the existing ones.
                pathList = data.getStringArrayListExtra("select_result");
                if (pathList != null) {
                    for (int i = 0; i < pathList.size(); i++) {
                        ImageItem item = new ImageItem();
                        item.sourcePath = pathList.get(i);
                        item.type = "local";
                        imageUrls.add(item);
                    }
                }
                refreshView();
            }
        } else if (resultCode == RESULT_OK && requestCode == TAKECAMERE) { //拍照
            // The camera branch reads no data from the Intent; it adds one item for the path held
            // by the activity.
            ImageItem item = new ImageItem();
            item.sourcePath = path;
            item.type = "local";
            imageUrls.add(item);
            refreshView();
        }
    }

    //刷新适配器
    private void refreshView() {
        // Falls back to creating the adapter in case it was not set yet, otherwise just redraws
        // the shared list.
        if (responseAdapter == null) {
            responseAdapter = new ResponseAdapter(EngineerResponseActivity.this, imageUrls);
            response_gridview.setAdapter(responseAdapter);
        } else {
            responseAdapter.notifyDataSetChanged();
        }
    }

    //上传图片
    private void upImage() {
        // LinkedHashMap keeps the upload parameters in insertion order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("project", "dqzb");
        params.put("path", "project");
        params.put("rule", "custom");
        params.put("thumb", "1");
        Client.getInstance().getService(new ImageMyThread(EngineerResponseActivity.this, handler, imageUrls, params, 1, 0));
    }

    //获取上传成功图片路径
    private void getImageResult(String string) {
        if (!TextUtils.isEmpty(string)) {

            try {
                JSONObject jsonObject = new JSONObject(string);
                // On "200", the "url" of each entry in data is joined with commas in array order,
                // e.g. urls a and b give "a,b", and the reply is then sent; isClick stays false
                // because the chain continues.
                if (jsonObject.getString("status").equals("200")) {
                    JSONArray data = jsonObject.getJSONArray("data");//传递服务器字符串参数
                    String picsParam = "";
                    Map<String, String> params = getNameValuePair();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject pic = data.getJSONObject(i);
                        if (i == data.length() - 1) {
                            picsParam += pic.getString("url");
                        } else {
                            picsParam += pic.getString("url") + ",";
                        }
                    }
                    params.put("pics", picsParam);
                    commit(params);
                } else if (jsonObject.getString("status").equals("400")) {
                    // Upload failures re-enable the button and close the loading dialog, since no
                    // reply request will follow.
                    isClick = true;
                    Toast.makeText(EngineerResponseActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    loadDismiss();
                } else if (jsonObject.getString("status").equals("network")) {
                    isClick = true;
                    Toast.makeText(EngineerResponseActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    loadDismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                isClick = true;
                loadDismiss();
            }
        }

    }

    //回复结果
    private void getResponseResult(String string) {
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject jsonObject = new JSONObject(string);
                if (jsonObject.getString("status").equals("200")) {
                    // On success, result code 2215 is returned to the caller and the screen
                    // closes; the toast is shown after finish using the server's msg.
                    setResult(2215);
                    finish();
                    toast(jsonObject.getString("msg"));
                } else if (jsonObject.getString("status").equals("400")) {
                    Toast.makeText(EngineerResponseActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getString("status").equals("network")) {
                    Toast.makeText(EngineerResponseActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                }
                // Reached for every parsed status, so any reply outcome re-enables submitting and
                // hides the loading dialog.
                isClick = true;
                loadDismiss();
            } catch (JSONException e) {
                e.printStackTrace();
                isClick = true;
                loadDismiss();
            }
        }

    }

    /**
     * Runs on the thread that created the activity; what 2 carries the reply response, and what 1
     * carries the image upload response.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    getResponseResult(msg.obj.toString());
                    break;
                case 1:
                    getImageResult(msg.obj.toString());
                    break;
            }
        }
    };
}
