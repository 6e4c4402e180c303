/*
 * Shows a form for rating and reviewing a job: the user taps one of five stars, types text and may
 * attach up to three photos from the grid, then confirms in a dialog before anything is sent. With
 * no photos, the review is posted straight to work/comment. With photos, the photos are uploaded
 * first, and the returned thumbnail addresses are joined into the pics field of a second
 * work/comment request. Replies come back through one Handler, whose message codes 0, 1 and 2
 * match the numbers passed to the worker threads and route to judgeresult, loadImg and addImg. The
 * tag flag blocks repeat submission while a request is pending, and a success returns RESULT_OK
 * with an update extra and closes the screen.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.ImageMyThread;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.adapter.ImageAdapters;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.my.setting.showbigpicture.ShowbigpicActivity;
import com.dp0086.dqzb.my.views.ZGridview;
import com.dp0086.dqzb.util.CircleImageView;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.PhotoBitmapUtils;
import com.dp0086.dqzb.util.ToolUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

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
 * 发表评价
 */
public class OrderCommentOldActivity extends CommentActivity implements
        View.OnClickListener, TextWatcher {

    private TextView order_comment_name;// 用户名
    private TextView order_comment_diglimit;// 字数限制
    private TextView order_comment_tishi;// 提示文字
    private EditText order_comment_edit;// 评价内容
    /**
     * The grid's click listener treats the cell at index savepaths.size() as the add-photo tile
     * and every lower index as a picked photo.
     */
    private ZGridview order_comment_image;
    private Button order_comment_commite;
    private TextView order_comment_star;// 星级
    private CircleImageView order_comment_head;// 头像

    /**
     * Filled from star_id in initView in the same order, so star[i] is the (i+1)-th star and
     * onClick lights indices 0 to starnum-1.
     */
    private ImageView[] star = new ImageView[5];// 星星
    private int[] star_id = {R.id.order_comment_star1,
            R.id.order_comment_star2, R.id.order_comment_star3,
            R.id.order_comment_star4, R.id.order_comment_star5};

    private String headimg;// 头像地址
    private String name;// 发表人昵称
    private String tid;

    /**
     * Starts at 5 although every star is drawn gray at first. Submission is gated on isClick, so
     * the user must tap a star, and that tap sets a value from 1 to 5.
     */
    private int starnum = 5;// 星级
    private String wid = "";// 工作id

    private SharedPreferences sharedPreferences;

    // 图片集合
    private List<String> paths = new ArrayList<String>();
    /**
     * paths, savepaths and saveList each gain one entry per chosen photo in onActivityResult, so
     * they grow together. savepaths and saveList feed the adapter, and saveList is what gets
     * uploaded and previewed.
     */
    private List<String> savepaths = new ArrayList<String>();// 保存地址集合
    private List<ImageItem> saveList = new ArrayList<ImageItem>();// 保存图片

    private ImageAdapters imageAdapters;

    /**
     * Created on the main thread in onCreate, so handleMessage runs there and may touch views. It
     * receives the worker replies.
     */
    private Handler handler;

    /**
     * IMAGELIST routes a photo-upload reply to loadImg, and CERTAKE_PICTURE routes the follow-up
     * comment reply to addImg. Code 0 goes to judgeresult.
     */
    private static final int IMAGELIST = 1;
    private static final int CERTAKE_PICTURE = 2;

    /**
     * Built in loadImg for the comment request that follows a successful photo upload.
     */
    private Map<String, String> nameValuePairs;

    private JSONArray objects;
    private DeleteDialog deleteDialog;

    /**
     * Set true when a request is sent and left true while a reply is pending. It is reset to false
     * on a failed status, a network status or a JSON error, so the user can submit again.
     */
    private boolean tag = false;// 判断是不是重复点击
    private ReSelectImagePopWindow selectImagePopWindow;

    /**
     * Becomes true on the first star tap and is not reset anywhere here. The submit button opens
     * the confirm dialog only once this is true.
     */
    private boolean isClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_go_comment);
        MyApplication.getInstance().addActivity(this);
        setTitle("发表评价");
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // The handler is created before the views and listeners, so it exists before any worker
        // thread can post a reply.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        judgeresult(msg.obj.toString());
                        break;
                    case IMAGELIST:
                        loadImg(msg.obj.toString());
                        break;
                    case CERTAKE_PICTURE:
                        addImg(msg.obj.toString());
                        break;
                }
            }

        };

        // initData needs the views found by initView, and initListener attaches to the grid after
        // initData has given it an adapter.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        order_comment_head = (CircleImageView) findViewById(R.id.order_comment_head);

        order_comment_name = (TextView) findViewById(R.id.order_comment_name);

        order_comment_tishi = (TextView) findViewById(R.id.order_comment_tishi);// 描述提示文字
        order_comment_diglimit = (TextView) findViewById(R.id.order_comment_diglimit);// 字数限制
        order_comment_edit = (EditText) findViewById(R.id.order_comment_edit);
        order_comment_image = (ZGridview) findViewById(R.id.order_comment_image);
        order_comment_commite = (Button) findViewById(R.id.order_comment_commite);// 提交

        order_comment_star = (TextView) findViewById(R.id.order_comment_star);// 星级

        order_comment_commite.setOnClickListener(this);
        order_comment_edit.addTextChangedListener(this);
        order_comment_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸的是EditText而且当前EditText可以滚动则将事件交给EditText处理；否则将事件交由其父类处理
                switch (v.getId()) {
                    case R.id.order_comment_edit:
                        if (ToolUtils.canVerticalScroll(order_comment_edit)) {
                            v.getParent().requestDisallowInterceptTouchEvent(
                                    true);
                        }
                        break;
                }
                // 手指抬起时恢复父容器的事件拦截
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false leaves the event unconsumed, so the EditText still scrolls and
                // places the cursor itself.
                return false;
            }
        });
        // All five stars start gray, meaning no rating has been chosen yet.
        for (int i = 0; i < star.length; i++) {
            star[i] = (ImageView) findViewById(star_id[i]);
            star[i].setBackgroundResource(R.drawable.gray_star);
            star[i].setOnClickListener(this);
        }
    }

    private void initData() {
        headimg = getIntent().getStringExtra("headimg");
        name = getIntent().getStringExtra("name");
        tid = getIntent().getStringExtra("tid");

        // A missing or empty extra leaves the layout's default avatar and name in place.
        if (headimg != null && !headimg.equals("")) {
            ImageLoader.getInstance().displayImage(headimg, order_comment_head);
        }
        if (name != null && !name.equals("")) {
            order_comment_name.setText(name);
        }

        // A transparent selector hides the default highlight on tapped grid cells.
        order_comment_image.setSelector(new ColorDrawable(0));
        // The adapter receives the same list objects that onActivityResult appends to.
        imageAdapters = new ImageAdapters(this, savepaths, saveList);
        order_comment_image.setAdapter(imageAdapters);
    }

    private void initListener() {
        order_comment_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Hides the soft keyboard before handling a grid tap, so it does not cover the
                // picker or the preview.
                View views = OrderCommentOldActivity.this.getWindow()
                        .peekDecorView();
                if (views != null) {
                    InputMethodManager inputmanger = (InputMethodManager) OrderCommentOldActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(views.getWindowToken(),
                            0);
                }
                // With two photos, savepaths.size() is 2, so tapping cell 2 calls camera(1) and
                // allows one more photo. With three photos, cell 3 shows the limit toast instead.
                if (position == savepaths.size()) {// 点击的是添加图片的按钮，最多3张
                    if (position == 3) {
                        Toast.makeText(OrderCommentOldActivity.this, "图片上传数量到达上限", Toast.LENGTH_SHORT).show();
                    } else {
                        camera(3 - position);
                    }
                } else {
                    // Any other cell opens a full-screen preview at that index, passing the whole
                    // saveList.
                    Intent intent = new Intent(OrderCommentOldActivity.this, ShowbigpicActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("showlist", (Serializable) saveList);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate, so the application's activity list drops this screen
        // when it is destroyed.
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 1 returns the picker's paths under select_result. If the picker is
            // cancelled and data or the list is null, the NullPointerException is caught and all
            // three lists stay unchanged.
            case 1:
                try {
                    List<String> pathes = data.getStringArrayListExtra("select_result");

                    for (int i = 0; i < pathes.size(); i++) {
                        // A non-zero degree from readPictureDegree sends the photo through
                        // amendRotatePhoto, and the path it returns is stored in place of the
                        // original.
                        int degree = PhotoBitmapUtils.readPictureDegree(pathes.get(i));
                        ImageItem imageItem = new ImageItem();
                        if (degree != 0) {
                            // 旋转校正后的图片路径
                            paths.add(PhotoBitmapUtils.amendRotatePhoto(
                                    pathes.get(i), OrderCommentOldActivity.this));

                            savepaths.add(PhotoBitmapUtils.amendRotatePhoto(
                                    pathes.get(i), OrderCommentOldActivity.this));
                            imageItem.sourcePath = PhotoBitmapUtils.amendRotatePhoto(
                                    pathes.get(i), OrderCommentOldActivity.this);
                        } else {
                            paths.add(pathes.get(i));// 图片的原始路径

                            savepaths.add(pathes.get(i));// 图片的原始路径
                            imageItem.sourcePath = pathes.get(i);
                        }
                        // local marks an on-device file, as opposed to the network items that
                        // loadImg builds from the upload reply.
                        imageItem.type = "local";
                        saveList.add(imageItem);
                    }

                    // The adapter is rebuilt and set again so the grid redraws with the added
                    // cells.
                    imageAdapters = new ImageAdapters(this, savepaths,
                            saveList);
                    order_comment_image.setAdapter(imageAdapters);
                    imageAdapters.notifyDataSetChanged();
                } catch (NullPointerException e) {

                }
                break;

            // Request code 2 is the camera. path comes from CommentActivity. A cancelled capture
            // or an empty path adds nothing, but the adapter is rebuilt either way.
            case 2:// 实体相机
                if (saveList.size() < 9) {
                    if (resultCode == RESULT_OK) {
                        if (!TextUtils.isEmpty(path)) {
                            ImageItem imageItem = new ImageItem();
                            imageItem.sourcePath = path;
                            imageItem.type = "local";
                            saveList.add(imageItem);
                            paths.add(path);// 图片的原始路径
                            savepaths.add(path);// 图片的原始路径
                            imageAdapters.notifyDataSetChanged();
                        }
                    }
                }
                imageAdapters = new ImageAdapters(this, savepaths, saveList);
                order_comment_image.setAdapter(imageAdapters);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_comment_star1:
                // Each star case repaints all five stars gray, then the first k blue, and stores
                // k. Tapping the third star makes indices 0 to 2 blue and 3 to 4 gray, and sets
                // starnum to 3.
                for (int i = 0; i < star.length; i++) {
                    star[i].setBackgroundResource(R.drawable.gray_star);
                }
                for (int i = 0; i < 1; i++) {
                    star[i].setBackgroundResource(R.drawable.blue_star);
                }
                starnum = 1;
                isClick = true;
                changedColor();
                break;
            case R.id.order_comment_star2:
                for (int i = 0; i < star.length; i++) {
                    star[i].setBackgroundResource(R.drawable.gray_star);
                }
                for (int i = 0; i < 2; i++) {
                    star[i].setBackgroundResource(R.drawable.blue_star);
                }
                starnum = 2;
                isClick = true;
                changedColor();
                break;
            case R.id.order_comment_star3:
                for (int i = 0; i < star.length; i++) {
                    star[i].setBackgroundResource(R.drawable.gray_star);
                }
                for (int i = 0; i < 3; i++) {
                    star[i].setBackgroundResource(R.drawable.blue_star);
                }
                starnum = 3;
                isClick = true;
                changedColor();
                break;
            case R.id.order_comment_star4:
                for (int i = 0; i < star.length; i++) {
                    star[i].setBackgroundResource(R.drawable.gray_star);
                }
                for (int i = 0; i < 4; i++) {
                    star[i].setBackgroundResource(R.drawable.blue_star);
                }
                starnum = 4;
                isClick = true;
                changedColor();
                break;
            case R.id.order_comment_star5:
                for (int i = 0; i < star.length; i++) {
                    star[i].setBackgroundResource(R.drawable.gray_star);
                }
                for (int i = 0; i < 5; i++) {
                    star[i].setBackgroundResource(R.drawable.blue_star);
                }
                starnum = 5;
                isClick = true;
                changedColor();
                break;
            // Nothing happens while tag is true or before a star has been tapped. Otherwise a
            // confirm dialog is built with sureClick as its confirm action, and nothing is sent
            // until that is tapped.
            case R.id.order_comment_commite:// 提交
                if (!tag) {
                    if(isClick) {
                        if (starnum < 1) {
                            Toast.makeText(this, "星级不能为空", Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }

                        deleteDialog = new DeleteDialog(this, "是否确认发表评价？", sureClick);
                    }
                }
                break;
        }
    }

    private View.OnClickListener sureClick = new View.OnClickListener() {// 确认发表评价的点击事件
        @Override
        public void onClick(View v) {
            // Closes the confirm dialog through its tipsDialog before choosing how to send.
            deleteDialog.tipsDialog.dismiss();

            // With no photos, the comment is posted directly with an empty pics value. The 0
            // passed to MyThreadNew matches the handler case that calls judgeresult.
            if (saveList.size() == 0) {
                Map<String, String> params = new HashMap<String, String>();
                // wid is read from the launching intent each time, not from the wid field.
                params.put("wid", getIntent().getStringExtra("wid"));
                params.put("content", "" + order_comment_edit.getText().toString());
                params.put("assess", String.valueOf(starnum));

                params.put("pics", "");

                // tag is set before the request starts, so further submit taps are ignored until a
                // reply clears it.
                tag = true;
                Client.getInstance().getService(
                        new MyThreadNew(
                                OrderCommentOldActivity.this,
                                handler,
                                "work/comment",
                                params, 0, 1));
            } else {
                // With photos, the upload settings go in a LinkedHashMap, which keeps project,
                // path, rule and thumb in insertion order. The 1 passed to ImageMyThread matches
                // IMAGELIST, so the reply reaches loadImg.
                Map<String, String> params = new LinkedHashMap<String, String>();
                params.put("project", "dqzb");
                params.put("path", "work");
                params.put("rule", "custom");
                params.put("thumb", "1");

                Client.getInstance().getService(
                        new ImageMyThread(
                                OrderCommentOldActivity.this,
                                handler,
                                saveList,
                                params, 1, 0));
                tag = true;
            }
        }
    };

    /**
     * Switches the submit button between its active and inactive look. It is called only after a
     * star tap, so in practice it applies the active style.
     */
    private void changedColor(){
        if(isClick){
            order_comment_commite.setBackgroundResource(R.drawable.login_btn_bg);
            order_comment_commite.setTextColor(getResources().getColor(R.color.white));
        }else{
            order_comment_commite.setBackgroundResource(R.drawable.login_btn_unbg);
            order_comment_commite.setTextColor(getResources().getColor(R.color.button_gray_text));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * The counter shows the full length including spaces, but blank or whitespace-only text counts
     * as empty: typing three spaces shows the hint and 0. At 200 characters or more, a toast
     * appears on every change.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (order_comment_edit.getText().toString().trim().equals("")) {
            order_comment_tishi.setVisibility(View.VISIBLE);
            order_comment_diglimit.setText("0");
        } else {
            order_comment_tishi.setVisibility(View.GONE);
            order_comment_diglimit.setText(String.valueOf(order_comment_edit
                    .getText().toString().length()));
            if (order_comment_edit.getText().toString().length() >= 200) {
                Toast.makeText(this, "您已超过字数", Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Handles the photo-upload reply. On status 200 it collects the thumb address of each uploaded
     * image and posts the comment with those addresses. Any other outcome clears tag so the user
     * can retry.
     */
    private void loadImg(String result) {
        if (!result.equals("")) {
            String json = "";
            char[] cs = result.toCharArray();
            // 65279 is the Unicode byte order mark U+FEFF. It is dropped by copying every
            // character after it, because a leading BOM would make JSONObject reject the text.
            if (cs[0] == 65279) {
                for (int i = 1; i < cs.length; i++) {
                    json += cs[i];
                }
            } else {
                json = result;
            }

            // Line breaks are removed only after the BOM check, so the first character tested is
            // the raw first character of the reply.
            json = json.replace("\n", "");
            json = json.replace("\r", "");
            try {
                JSONObject object = new JSONObject(json);
                if (object.getString("status").equals("200")) {
                    tag = true;
                    JSONArray data = object.getJSONArray("data");
                    List<ImageItem> imagelist = new ArrayList<ImageItem>();

                    // Each element of data must be an object holding a thumb string. Anything else
                    // throws, and the JSONException branch clears tag.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject pic = data.getJSONObject(i);
                        ImageItem imageItem = new ImageItem();
                        imageItem.sourcePath = pic.getString("thumb");
                        imageItem.type = "network";
                        imagelist.add(imageItem);
                    }
                    objects = new JSONArray();
                    for (int i = 0; i < imagelist.size(); i++) {
                        objects.put(imagelist.get(i).sourcePath);
                    }

                    nameValuePairs = new HashMap<String, String>();
                    // The comment fields mirror the no-photo request in sureClick, except that
                    // pics is filled in.
                    nameValuePairs.put("wid", getIntent()
                            .getStringExtra("wid"));
                    nameValuePairs.put("content", order_comment_edit.getText()
                            .toString());
                    nameValuePairs.put("assess", String.valueOf(starnum));

                    // Joins the thumb addresses with commas and no trailing comma: thumbs a and b
                    // give "a,b", and a single thumb gives just "a".
                    String pics = "";
                    for (int i = 0; i < imagelist.size(); i++) {
                        if (i == imagelist.size() - 1) {
                            pics += imagelist.get(i).sourcePath;
                        } else {
                            pics += imagelist.get(i).sourcePath + ",";
                        }
                    }
                    nameValuePairs.put("pics", pics);
                    // The 2 passed here matches CERTAKE_PICTURE, so this reply goes to addImg. tag
                    // stays true until that reply arrives.
                    Client.getInstance().getService(
                            new MyThreadNew(
                                    this,
                                    handler,
                                    "work/comment",
                                    nameValuePairs, 2, 1));

                } else if (object.getString("status").equals("network")) {
                    // A network status means the request did not get a usable answer, so tag is
                    // cleared to allow another attempt.
                    tag = false;
                    Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Any other status shows the server's msg text. If msg is missing, the
                    // JSONException branch clears tag instead.
                    tag = false;
                    String msg = object.getString("msg");
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                tag = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the reply to a comment posted after a photo upload. Unlike loadImg and judgeresult,
     * it removes line breaks before the BOM check, and a 400 status shows a fixed failure text
     * rather than the server's msg.
     */
    private void addImg(String result) {
        if (!result.equals("")) {
            result = result.replace("\n", "");
            result = result.replace("\r", "");
            String json = "";
            char[] cs = result.toCharArray();
            if (cs[0] == 65279) {
                for (int i = 1; i < cs.length; i++) {
                    json += cs[i];
                }
            } else {
                json = result;
            }
            try {
                JSONObject object = new JSONObject(json);
                if (object.getString("status").equals("200")) {
                    // On success the caller receives RESULT_OK with update set to "update", and
                    // this screen finishes.
                    tag = true;
                    Intent intent = new Intent();
                    intent.putExtra("update", "update");
                    setResult(RESULT_OK, intent);
                    Toast.makeText(this, "评价成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (object.getString("status").equals("400")) {
                    // Clearing tag on 400 lets the user submit again, which repeats the photo
                    // upload before the comment is posted.
                    tag = false;
                    Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();

                } else if (object.getString("status").equals("network")) {
                    tag = false;
                    Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                tag = false;
            }

        }
    }

    /**
     * Handles the reply to a comment posted without photos. Success and network handling match
     * addImg, while a 400 status shows the server's msg.
     */
    public void judgeresult(String result) {
        if (!result.equals("")) {
            String json = "";
            char[] cs = result.toCharArray();
            if (cs[0] == 65279) {
                for (int i = 1; i < cs.length; i++) {
                    json += cs[i];
                }
            } else {
                json = result;
            }

            json = json.replace("\n", "");
            json = json.replace("\r", "");
            try {
                JSONObject object = new JSONObject(json);
                if (object.getString("status").equals("200")) {
                    // On success the caller receives the same RESULT_OK and update extra as in
                    // addImg, and the screen finishes.
                    tag = true;
                    Intent intent = new Intent();
                    intent.putExtra("update", "update");
                    setResult(RESULT_OK, intent);
                    Toast.makeText(this, "评价成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (object.getString("status").equals("400")) {
                    tag = false;
                    Toast.makeText(this, object.getString("msg"),
                            Toast.LENGTH_SHORT).show();
                } else if (object.getString("status").equals("network")) {
                    tag = false;
                    Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON, or that has no status or msg where one is read,
                // clears tag so submission can be retried.
                tag = false;
                e.printStackTrace();
            }
        }
    }

}
