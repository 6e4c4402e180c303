/*
 * Lets the user describe a finished task, attach material and task pictures in two grids, and
 * submit the task for the work order whose wid comes from the intent. Images chosen through the
 * picker or the camera are appended to the path and ImageItem lists behind each grid. picType
 * records which grid was tapped last, so onActivityResult fills the right lists. After the confirm
 * dialog, sureClick either posts work562/submit_order at once with empty picture fields or first
 * uploads the images. The upload reply reaches loadImg or loadImg2 through the handler; these turn
 * the returned thumb URLs into comma-joined fields and then post submit_order. getResult or addImg
 * handles the submit reply, and status 200 sets RESULT_OK and closes the screen.
 */
package com.dp0086.dqzb.order.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.ImageMyThread;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.adapter.ImageAdapters;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.my.setting.showbigpicture.ShowbigpicActivity;
import com.dp0086.dqzb.my.views.ZGridview;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交任务页面
 */
public class CommitTaskNewActivtiy extends CommentActivity {
    private EditText input;
    private TextView adviceHint;
    private ZGridview gridView1;
    private ZGridview gridView2;
    /**
     * Request code for picker results in onActivityResult; the click handlers also add its value 1
     * three times to get the slot limit of 3.
     */
    private final static int IMAGELIST = 1;// 本地上传照片
    private TextView commit;// 提交任务按钮
    /**
     * Request code for camera results; onActivityResult reads the captured image from path under
     * this code.
     */
    private final static int CERTAKE_PICTURE = 2;// 拍照
    private Handler handler;
    /**
     * ImageItems for the material grid (gridView1), in the order they were added; loadImg uses
     * this count to split the uploaded URLs.
     */
    private List<ImageItem> saveList = new ArrayList<ImageItem>();
    /**
     * ImageItems for the task grid (gridView2); when both lists are sent, these are uploaded after
     * saveList.
     */
    private List<ImageItem> saveList2 = new ArrayList<ImageItem>();
    private List<String> paths = new ArrayList<String>();
    /**
     * Paths backing the material grid's adapter; its size decides whether a tap lands on the add
     * slot.
     */
    private List<String> savepaths = new ArrayList<String>();
    private ImageAdapters imageAdapters;
    /**
     * Records which grid was tapped last: 1 for material, 0 for task. It starts at 0, so a result
     * that arrives before any tap goes to the task lists.
     */
    private int picType;
    private List<String> paths2 = new ArrayList<String>();
    /**
     * Paths backing the task grid's adapter, kept in step with saveList2.
     */
    private List<String> savepaths2 = new ArrayList<String>();

    private SharedPreferences sharedPreferences;
    private String uid;
    private String wid;
    private LinearLayout materialLine;
    private boolean hasMaterial;// true有物料费
    private DeleteDialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_commit_task_new);
        wid = getIntent().getStringExtra("wid");
        // A missing materialMoney extra defaults to 0, so the material grid stays hidden and
        // material images are never uploaded.
        hasMaterial = getIntent().getDoubleExtra("materialMoney", 0) > 0;
        setTitle("提交任务");
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        uid = sharedPreferences.getString("uid", "");
        // Routes each network reply by msg.what: 0 is a plain submit, 1 a combined upload, 2 a
        // submit after an upload, and 3 a task-only upload. These codes must match the numbers
        // passed to MyThreadNew and ImageMyThread below.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                        loadImg(msg.obj.toString());
                        break;
                    case 2:
                        addImg(msg.obj.toString());
                        break;
                    case 3:
                        loadImg2(msg.obj.toString());
                        break;
                }
            }
        };
        initView();
    }

    private void initView() {
        gridView1 = (ZGridview) findViewById(R.id.gridview1);
        gridView2 = (ZGridview) findViewById(R.id.gridview2);
        commit = (TextView) findViewById(R.id.commit);
        materialLine = (LinearLayout) findViewById(R.id.material_line);
        // The submit button starts grey and disabled until the description has non-blank text.
        commit.setBackgroundResource(R.drawable.login_btn_unbg);
        commit.setTextColor(getResources().getColor(R.color.button_gray_text));
        commit.setEnabled(false);
        input = (EditText) findViewById(R.id.input);
        adviceHint = (TextView) findViewById(R.id.advice_hint);
        //输入事件 判断提交按钮是否可点击
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabling checks the trimmed text, so a description of only spaces keeps submit
                // disabled.
                if (!input.getText().toString().trim().equals("")) {
                    commit.setBackgroundResource(R.drawable.login_btn_bg);
                    commit.setTextColor(getResources().getColor(R.color.white));
                    commit.setEnabled(true);
                } else {
                    commit.setBackgroundResource(R.drawable.login_btn_unbg);
                    commit.setTextColor(getResources().getColor(R.color.button_gray_text));
                    commit.setEnabled(false);
                }
                // The counter shows the untrimmed length; two spaces, for example, show 2 while
                // the button stays disabled.
                if (input.getText().toString().equals("")) {
                    adviceHint.setText("0");
                } else {
                    adviceHint.setText(String.valueOf(input.getText().toString().length()));// 获取长度
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The material section is shown only when the order carries material money.
        if (hasMaterial) {
            materialLine.setVisibility(View.VISIBLE);
        } else {
            materialLine.setVisibility(View.GONE);
        }

        // A transparent selector removes the press highlight on grid cells.
        gridView1.setSelector(new ColorDrawable(0));
        gridView2.setSelector(new ColorDrawable(0));
        // Each grid gets its own adapter over its own lists; after these two lines, imageAdapters
        // points at the task grid's adapter.
        imageAdapters = new ImageAdapters(CommitTaskNewActivtiy.this, savepaths, saveList);
        gridView1.setAdapter(imageAdapters);
        imageAdapters = new ImageAdapters(CommitTaskNewActivtiy.this, savepaths2, saveList2);
        gridView2.setAdapter(imageAdapters);

        bindingEvent();
    }

    private void bindingEvent() {
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                picType = 1;//点击物料图片表示1
                // Hides the soft keyboard through the decor view's window token before the picker
                // or viewer opens; peekDecorView can return null, so that case is skipped.
                View views = CommitTaskNewActivtiy.this.getWindow().peekDecorView();
                if (views != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(views.getWindowToken(), 0);
                }

                // A position equal to the number of saved paths is treated as the add slot; any
                // smaller position opens the existing picture.
                if (position == savepaths.size()) {
                    // Once three pictures are saved, the add slot only shows a limit toast.
                    if (position == 3) {
                        Toast.makeText(CommitTaskNewActivtiy.this, "图片上传数量到达上限", Toast.LENGTH_SHORT).show();
                    } else {
                        // The argument is 3 minus the current count; with one picture, for
                        // example, camera gets 2.
                        camera(IMAGELIST + IMAGELIST + IMAGELIST - position);
                    }
                } else {
                    // The viewer receives the whole list and the tapped index so it can show that
                    // picture.
                    Intent intent = new Intent(CommitTaskNewActivtiy.this, ShowbigpicActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("showlist", (Serializable) saveList);
                    startActivity(intent);
                }
            }
        });

        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                picType = 0; //点击任务图片表示0
                View views = CommitTaskNewActivtiy.this.getWindow().peekDecorView();
                if (views != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(views.getWindowToken(), 0);
                }

                // Same add-slot rule as the material grid, checked against savepaths2.
                if (position == savepaths2.size()) {
                    if (position == 3) {
                        Toast.makeText(CommitTaskNewActivtiy.this, "图片上传数量到达上限", Toast.LENGTH_SHORT).show();
                    } else {
                        camera(IMAGELIST + IMAGELIST + IMAGELIST - position);
                    }
                } else {
                    Intent intent = new Intent(CommitTaskNewActivtiy.this, ShowbigpicActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("showlist", (Serializable) saveList2);
                    startActivity(intent);
                }
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is stored in deleteDialog because sureClick dismisses its tipsDialog,
                // so sureClick depends on this assignment having run.
                deleteDialog = new DeleteDialog(CommitTaskNewActivtiy.this, "是否确认提交任务？", sureClick);
            }
        });
    }
    /**
     * Comma-joined material URLs, rebuilt from empty on each upload reply in loadImg.
     */
    private String picsParam = "";//物料图片
    /**
     * Comma-joined task URLs, reset in both loadImg and loadImg2.
     */
    private String picsParam2 = "";//任务图片
    private Map<String, String> nameValuePairs;
    private Map<String, String> nameValuePairs2;
    /**
     * Holds the returned thumb URLs as a JSON array and is rebuilt on each upload reply.
     */
    private JSONArray objects;
    //确定提交订单
    private View.OnClickListener sureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the confirmation before any request starts.
            deleteDialog.tipsDialog.dismiss();
            // With material money, both grids are sent; without it, only the task grid is sent and
            // saveList is left out even if it has items.
            if (hasMaterial) {
                if (saveList.size() + saveList2.size() == 0) {
                    // 提交空list，不请求图片接口，直接请求最后任务接口
                    Map<String, String> map = new HashMap<>();
                    map.put("description", input.getText().toString());
                    map.put("wid", wid);
                    map.put("feedback_picture", "");
                    map.put("material_picture", "");
                    // The 0 matches the handler case for getResult, which reports success or the
                    // server's msg.
                    Client.getInstance().getService(new MyThreadNew(CommitTaskNewActivtiy.this, handler, "work562/submit_order", map, 0, 1));
                    // The progress stays up until a reply handler calls loadDismiss.
                    loadProgress();
                } else {
                    // Material images go in before task images, so the upload reply lists them
                    // first. loadImg depends on this order and on the number of material images
                    // when it splits the URLs.
                    List<ImageItem> saveListAll = new ArrayList<>();
                    saveListAll.addAll(saveList);
                    saveListAll.addAll(saveList2);
                    // LinkedHashMap keeps the upload parameters in insertion order.
                    Map<String, String> params = new LinkedHashMap<>();
                    params.put("project", "dqzb");
                    params.put("path", "work");
                    params.put("rule", "custom");
                    params.put("thumb", "1");
                    // Reply code 1 routes to loadImg, which splits the URLs between the material
                    // and task fields.
                    Client.getInstance().getService(new com.dp0086.dqzb.main.home.ImageMyThread(CommitTaskNewActivtiy.this, handler, saveListAll, params, 1, 0));
                    loadProgress();
                }
            } else {
                if (saveList2.size() == 0) {
                    // 提交空list，不请求图片接口，直接请求最后任务接口
                    Map<String, String> map = new HashMap<>();
                    map.put("description", input.getText().toString());
                    map.put("wid", wid);
                    map.put("feedback_picture", "");
                    map.put("material_picture", "");
                    Client.getInstance().getService(new MyThreadNew(CommitTaskNewActivtiy.this, handler, "work562/submit_order", map, 0, 1));
                    loadProgress();
                } else {
                    Map<String, String> params = new LinkedHashMap<>();
                    params.put("project", "dqzb");
                    params.put("path", "work");
                    params.put("rule", "custom");
                    params.put("thumb", "1");
                    // Only task pictures are uploaded here; reply code 3 routes to loadImg2, which
                    // fills only feedback_picture.
                    Client.getInstance().getService(new com.dp0086.dqzb.main.home.ImageMyThread(CommitTaskNewActivtiy.this, handler, saveList2, params, 3, 0));
                    loadProgress();
                }
            }
        }
    };

    /**
     * Parses the reply to a submit sent without images. Status 200 returns RESULT_OK to the caller
     * and closes the screen, 400 shows the server's msg, network shows a slow-network hint, and
     * any other status only hides the progress. Unparsable text, or a reply without status, hides
     * the progress and shows a failure toast.
     */
    private void getResult(String s) {
        try {
            JSONObject object = new JSONObject(s);
            loadDismiss();
            if (object.getString("status").equals("200")) {
                setResult(RESULT_OK);
                toast("提交成功");
                finish();
            } else if (object.getString("status").equals("400")) {
                toast(object.getString("msg"));
            } else if (object.getString("status").equals("network")) {
                toast("网络加载慢，请检查网络");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadDismiss();
            toast("提交失败");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes fill the grid chosen by picType, adding each path to paths, savepaths
        // and a local ImageItem in saveList, or to the lists ending in 2 for the task grid.
        switch (requestCode) {
            case IMAGELIST:
                if (picType == 0) {
                    try {
                        // If data is null or carries no select_result, the NullPointerException is
                        // swallowed and nothing is added.
                        List<String> pathes = data.getStringArrayListExtra("select_result");
                        for (int i = 0; i < pathes.size(); i++) {
                            paths2.add(pathes.get(i));
                        }
                        for (int i = 0; i < pathes.size(); i++) {
                            savepaths2.add(pathes.get(i));
                            ImageItem imageItem = new ImageItem();
                            imageItem.sourcePath = pathes.get(i);
                            imageItem.type = "local";
                            saveList2.add(imageItem);
                        }
                        // A new adapter is set so the grid shows the appended items.
                        imageAdapters = new ImageAdapters(CommitTaskNewActivtiy.this, savepaths2, saveList2);
                        gridView2.setAdapter(imageAdapters);
                        imageAdapters.notifyDataSetChanged();
                    } catch (NullPointerException e) {
                    }
                } else {
                    try {
                        List<String> pathes = data.getStringArrayListExtra("select_result");
                        for (int i = 0; i < pathes.size(); i++) {
                            paths.add(pathes.get(i));
                        }
                        for (int i = 0; i < pathes.size(); i++) {
                            savepaths.add(pathes.get(i));
                            ImageItem imageItem = new ImageItem();
                            imageItem.sourcePath = pathes.get(i);
                            imageItem.type = "local";
                            saveList.add(imageItem);
                        }
                        imageAdapters = new ImageAdapters(CommitTaskNewActivtiy.this, savepaths, saveList);
                        gridView1.setAdapter(imageAdapters);
                        imageAdapters.notifyDataSetChanged();
                    } catch (NullPointerException e) {
                    }
                }
                break;
            case CERTAKE_PICTURE:
                //判断点击是哪个list 拍照
                if (picType == 0) {
                    // A camera result adds one picture only while the list holds fewer than nine,
                    // the result is OK and path is non-empty; the grid's adapter is rebuilt in
                    // every case.
                    if (saveList2.size() < 9) {
                        if (resultCode == RESULT_OK) {
                            if (!TextUtils.isEmpty(path)) {
                                ImageItem imageItem = new ImageItem();
                                imageItem.sourcePath = path;
                                imageItem.type = "local";
                                saveList2.add(imageItem);
                                paths2.add(path);
                                savepaths2.add(path);
                                // This notifies whichever adapter imageAdapters points at; the new
                                // adapter set just below is what makes the grid show the added
                                // picture.
                                imageAdapters.notifyDataSetChanged();
                            }
                        }
                    }
                    imageAdapters = new ImageAdapters(CommitTaskNewActivtiy.this, savepaths2, saveList2);
                    gridView2.setAdapter(imageAdapters);
                } else {
                    if (saveList.size() < 9) {
                        if (resultCode == RESULT_OK) {
                            if (!TextUtils.isEmpty(path)) {
                                ImageItem imageItem = new ImageItem();
                                imageItem.sourcePath = path;
                                imageItem.type = "local";
                                saveList.add(imageItem);
                                paths.add(path);
                                savepaths.add(path);
                                imageAdapters.notifyDataSetChanged();
                            }
                        }
                    }
                    imageAdapters = new ImageAdapters(CommitTaskNewActivtiy.this, savepaths, saveList);
                    gridView1.setAdapter(imageAdapters);
                }
                break;
        }
    }

    /**
     * Handles the upload reply for combined material and task pictures. On status 200 it reads
     * each entry's thumb URL in order, splits the URLs between material_picture and
     * feedback_picture, and posts submit_order with reply code 2 so that addImg finishes the flow.
     * A network status, any other status, bad JSON or an empty reply each hide the progress and
     * show a toast.
     */
    private void loadImg(String result) {
        if (!result.equals("")) {
            // A leading byte-order mark would make JSONObject fail, so it is removed first.
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    List<ImageItem> imagelist = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject pic = data.getJSONObject(i);
                        ImageItem imageItem = new ImageItem();
                        imageItem.sourcePath = pic.getString("thumb");// 返回图片的路径名, 用于添加
                        imageItem.type = "network";
                        imagelist.add(imageItem);
                    }
                    objects = new JSONArray();
                    for (int i = 0; i < imagelist.size(); i++) {
                        objects.put(imagelist.get(i).sourcePath);
                    }
                    nameValuePairs = new HashMap<>();
                    nameValuePairs.put("wid", wid);
                    nameValuePairs.put("description", input.getText().toString());

                    // Both strings are reset so a repeated upload reply does not append to old
                    // URLs.
                    picsParam = "";
                    picsParam2 = "";
                    // The first saveList.size() URLs (the material pictures) join into
                    // material_picture and the rest into feedback_picture. For example, one
                    // material and two task pictures a, b, c give material "a" and task "b,c".
                    for (int i = 0; i < imagelist.size(); i++) {//前几张（物料图片数）拼为物料图片，其余拼为任务图片
                        if(i<saveList.size()){
                            // When task URLs follow, the material part ends at index
                            // saveList.size() - 1; otherwise it ends at the last returned URL. Two
                            // material pictures with only two URLs give "a,b" and an empty
                            // feedback_picture, and three material pictures with two URLs still
                            // send both URLs as material.
                            if (imagelist.size() > saveList.size()) {
                                if (i == saveList.size() - 1) {
                                    picsParam += imagelist.get(i).sourcePath;
                                } else {
                                    picsParam += imagelist.get(i).sourcePath + ",";
                                }
                            } else {
                                if (i == imagelist.size() - 1) {
                                    picsParam += imagelist.get(i).sourcePath;
                                } else {
                                    picsParam += imagelist.get(i).sourcePath + ",";
                                }
                            }
                        }else{
                            if (i == imagelist.size() - 1) {
                                picsParam2 += imagelist.get(i).sourcePath;
                            } else {
                                picsParam2 += imagelist.get(i).sourcePath + ",";
                            }
                        }

                    }
                    nameValuePairs.put("material_picture", picsParam);
                    nameValuePairs.put("feedback_picture", picsParam2);
                    // The 2 routes this submit reply to addImg.
                    Client.getInstance().getService(new com.dp0086.dqzb.main.home.MyThreadNew(CommitTaskNewActivtiy.this, handler, "work562/submit_order", nameValuePairs, 2, 1));
                } else if (jsonObject.getString("status").equals("network")) {
                    Toast.makeText(CommitTaskNewActivtiy.this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                    loadDismiss();
                } else {
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(CommitTaskNewActivtiy.this, msg, Toast.LENGTH_SHORT).show();
                    loadDismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();
                Toast.makeText(CommitTaskNewActivtiy.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            loadDismiss();
            Toast.makeText(CommitTaskNewActivtiy.this, "提交失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the upload reply when only task pictures were sent. The returned thumb URLs are
     * joined in order into feedback_picture, material_picture is sent empty, and submit_order is
     * posted with reply code 2. The failure branches behave as in loadImg.
     */
    private void loadImg2(String result) {
        if (!result.equals("")) {
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    List<ImageItem> imagelist = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject pic = data.getJSONObject(i);
                        ImageItem imageItem = new ImageItem();
                        imageItem.sourcePath = pic.getString("thumb");// 返回图片的路径名, 用于添加
                        imageItem.type = "network";
                        imagelist.add(imageItem);
                    }
                    objects = new JSONArray();
                    for (int i = 0; i < imagelist.size(); i++) {
                        objects.put(imagelist.get(i).sourcePath);
                    }

                    nameValuePairs2 = new HashMap<>();
                    nameValuePairs2.put("wid", wid);
                    nameValuePairs2.put("description", input.getText().toString());

                    // URLs a and b give "a,b"; a single URL gets no comma.
                    picsParam2 = "";
                    for (int i = 0; i < imagelist.size(); i++) {//拼接任务图片
                        if (i == imagelist.size() - 1) {
                            picsParam2 += imagelist.get(i).sourcePath;
                        } else {
                            picsParam2 += imagelist.get(i).sourcePath + ",";
                        }
                    }
                    nameValuePairs2.put("material_picture", "");
                    nameValuePairs2.put("feedback_picture", picsParam2);
                    Client.getInstance().getService(new com.dp0086.dqzb.main.home.MyThreadNew(CommitTaskNewActivtiy.this, handler, "work562/submit_order", nameValuePairs2, 2, 1));
                } else if (jsonObject.getString("status").equals("network")) {
                    Toast.makeText(CommitTaskNewActivtiy.this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                    loadDismiss();
                } else {
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(CommitTaskNewActivtiy.this, msg, Toast.LENGTH_SHORT).show();
                    loadDismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();
                Toast.makeText(CommitTaskNewActivtiy.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            loadDismiss();
            Toast.makeText(CommitTaskNewActivtiy.this, "提交失败", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Handles the submit reply after an upload. Status 200 returns RESULT_OK and closes the
     * screen, 400 shows a generic failure instead of the server's msg, and network shows the
     * slow-network hint.
     */
    private void addImg(String result) {
        if (!result.equals("")) {
            result = result.replace("\n","").replace("\r","");//去除换行
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                // The progress is hidden as soon as the reply parses, whatever its status.
                loadDismiss();
                if (jsonObject.getString("status").equals("200")) {
                    setResult(RESULT_OK);
                    Toast.makeText(CommitTaskNewActivtiy.this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (jsonObject.getString("status").equals("400")) {
                    Toast.makeText(CommitTaskNewActivtiy.this, "提交失败", Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getString("status").equals("network")) {
                    Toast.makeText(CommitTaskNewActivtiy.this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();
                Toast.makeText(CommitTaskNewActivtiy.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
