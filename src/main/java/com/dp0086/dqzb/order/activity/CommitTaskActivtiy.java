/*
 * Lets the user report a task as done: it shows the task's fees, takes remarks and up to three
 * photos, and posts them as a submission. Every network call goes through Client with a
 * MyThreadNew or ImageMyThread job, and each reply comes back to the single Handler, whose
 * msg.what picks the parser: 3 for the fee lookup, 0 for a submit without photos, 1 for the photo
 * upload and 2 for the submit that follows it. With photos there are two steps in order: the
 * upload reply supplies the thumb values, which loadImg joins into pics before posting
 * work/submit_task. A successful submit returns RESULT_OK with an update extra and closes the
 * screen.
 */
package com.dp0086.dqzb.order.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

public class CommitTaskActivtiy extends CommentActivity{
    private ZGridview gridView1;
    private  ImageAdapters imageAdapters;
    private TextView commit,advice_hint;
    private EditText input;
    /**
     * Set true when a submit succeeds and false on each failure path.
     */
    private boolean count = false;
    private DeleteDialog deleteDialog;
    private SharedPreferences sharedPreferences;
    private String uid;
    /**
     * Rebuilt from the uploaded thumb values in loadImg; the pics value sent to the server is
     * built separately as a comma string.
     */
    private JSONArray objects;
    private String wid;
    /**
     * Selected images as ImageItem entries typed local. The grid shows this list, the big-picture
     * view receives it and ImageMyThread uploads it, and whether it is empty decides if a submit
     * uploads first.
     */
    private List<ImageItem> saveList=new ArrayList<>();
    private TextView tv_service_fee,tv_wuliao_fee,tv_chouyong_fee,order_commit_all_money;
    private LinearLayout ll_wuliao;
    /**
     * Receives every picked or captured path alongside savepaths.
     */
    private List<String> paths=new ArrayList<>();
    private Map<String, String> nameValuePairs;
    private Handler handler;
    /**
     * Serves both as the album request code in onActivityResult and as the what code of the upload
     * reply; the two uses arrive through different callbacks, so they do not collide.
     */
    private static final int IMAGELIST=1;
    //启动相机标志
    private static final int CERTAKE_PICTURE=2;
    /**
     * Decides whether the material fee row shows; the intent value replaces this default in
     * onCreate.
     */
    private String pType="";
    /**
     * Paths backing the grid. Its size is the position of the add tile, so it must grow in step
     * with saveList.
     */
    private List<String> savepaths=new ArrayList<>();
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_commit_task);
        wid=getIntent().getStringExtra("wid");
        pType=getIntent().getStringExtra("pType");
        setTitle("提交任务");
        sharedPreferences= MyContext.getInstance().getSharedPreferences();
        uid=sharedPreferences.getString("uid", "");
        // Created before initData so the fee request has a handler to reply to; msg.what routes
        // each reply string to its parser, and unknown codes are dropped.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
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
                        initDatas(msg.obj.toString());
                        break;
                }
            }
        };

        // initView must run before initData, because initDatas writes into the fee TextViews that
        // initView looks up.
        initView();
        initData();
    }

    /**
     * Fills the fee rows from the work/show_task reply. Each field shows "¥ " plus its value when
     * the key exists and stays blank otherwise, and commission gets a leading minus, so commission
     * 5 reads "- ¥ 5". A 400 shows the server msg, network shows a slow-network toast, and any
     * other status changes nothing.
     */
    private void initDatas(String s) {
        try {
            JSONObject object=new JSONObject(s);
            if (object.getString("status").equals("200")){
                JSONObject obj=object.getJSONObject("content");
                tv_service_fee.setText(obj.has("fee")?"¥ "+obj.getString("fee"):"");
                tv_wuliao_fee.setText(obj.has("material_fee")?"¥ "+obj.getString("material_fee"):"");
                tv_chouyong_fee.setText(obj.has("commission")?"- ¥ "+obj.getString("commission"):"");
                order_commit_all_money.setText(obj.has("total_fee")?"¥ "+obj.getString("total_fee"):"");
            }else if (object.getString("status").equals("400")){
                toast(object.getString("msg"));
            }else if (object.getString("status").equals("network")){
                toast("网络加载慢，请检查网络");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // Sends wid and the stored uid as rid in query form; the 3 routes the reply to initDatas.
        Client.getInstance().getService(new MyThreadNew(this,handler,"work/show_task","wid="+wid+"&rid="+uid,3,0));
    }

    private void initView() {
        tv_service_fee= (TextView) findViewById(R.id.tv_service_fee);
        tv_wuliao_fee= (TextView) findViewById(R.id.tv_wuliao_fee);
        tv_chouyong_fee= (TextView) findViewById(R.id.tv_chouyong_fee);
        order_commit_all_money= (TextView) findViewById(R.id.order_commit_all_money);
        gridView1= (ZGridview) findViewById(R.id.gridview1);
        commit= (TextView) findViewById(R.id.commit);
        // Commit starts greyed and disabled until the text watcher sees non-blank remarks.
        commit.setBackgroundResource(R.drawable.login_btn_unbg);
        commit.setTextColor(getResources().getColor(R.color.button_gray_text));
        commit.setEnabled(false);
        input= (EditText) findViewById(R.id.input);
        advice_hint= (TextView) findViewById(R.id.advice_hint);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabling tests the trimmed text, so remarks made only of spaces keep the button
                // disabled.
                if (!input.getText().toString().trim().equals("")){
                    commit.setBackgroundResource(R.drawable.login_btn_bg);
                    commit.setTextColor(getResources().getColor(R.color.white));
                    commit.setEnabled(true);
                }else {
                    commit.setBackgroundResource(R.drawable.login_btn_unbg);
                    commit.setTextColor(getResources().getColor(R.color.button_gray_text));
                    commit.setEnabled(false);
                }
                // The counter counts untrimmed characters: three spaces show 3 while the button
                // stays off.
                if (input.getText().toString().equals("")){
                    advice_hint.setText("0");
                }else {
                    advice_hint.setText(String.valueOf(input.getText().toString().length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //设置GridView的选择器为无色透明
        gridView1.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageAdapters=new ImageAdapters(CommitTaskActivtiy.this,savepaths,saveList);
        gridView1.setAdapter(imageAdapters);
        //gridview条目被点击：添加图片或查看大图
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the keyboard before any grid action so it does not cover the picker or the
                // preview.
                View views=getWindow().peekDecorView();
                if(views!=null)
                {
                    InputMethodManager inputmanger=(InputMethodManager)CommitTaskActivtiy.this.getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(views.getWindowToken(),0);
                }
                // The tile just past the last image is the add tile. With two images, tapping
                // position 2 calls camera(1), one slot left under the three-image cap; with three
                // images, position 3 only shows the limit toast.
                if (position==savepaths.size()){
                    if(position==3){
                        Toast.makeText(CommitTaskActivtiy.this,"图片上传数量到达上限",Toast.LENGTH_SHORT).show();
                    }else {
                        camera(3-position);
                    }
                }else{
                    // Any other position opens the full-size viewer at that image, passing the
                    // whole saveList.
                    Intent intent=new Intent(CommitTaskActivtiy.this, ShowbigpicActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("showlist",(Serializable)saveList);
                    startActivity(intent);
                }
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog gets sureClick. deleteDialog is assigned here before the
                // user can press confirm, and sureClick relies on that to dismiss it.
                deleteDialog=new DeleteDialog(CommitTaskActivtiy.this,"是否确认提交任务？",sureClick);
            }
        });
        //隐藏物料收费
        ll_wuliao= (LinearLayout) findViewById(R.id.ll_wuliao);
        // pType 1 hides the material fee row; any other value shows it.
        if (pType.equals("1")){
            ll_wuliao.setVisibility(View.GONE);
        }else {
            ll_wuliao.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the reply of a submit without photos (what 0). The progress closes first, before
     * parsing, so it closes even when the reply is not JSON. A 200 hands RESULT_OK with an update
     * extra back to the caller and finishes.
     */
    private void getResult(String s) {
        try {
            loadDismiss();
            JSONObject object=new JSONObject(s);
            if(object.getString("status").equals("200")){
                count = true;
                //如果数据正常
                Intent intent = new Intent();
                intent.putExtra("update", "update");
                setResult(RESULT_OK, intent);
                toast("提交成功");
                finish();
            }else if(object.getString("status").equals("400")){
                count=false;
                toast(object.getString("msg"));
            }else if(object.getString("status").equals("network")){
                count=false;
                toast("网络加载慢，请检查网络");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            count=false;
            toast("提交失败");
        }
    }

    private View.OnClickListener sureClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            deleteDialog.tipsDialog.dismiss();
            // No images means one step: submit_task with an empty pics. Otherwise the images
            // upload first, and the submit is sent from loadImg once the upload reply arrives.
            if (saveList.size()==0){
                Map<String,String> map=new HashMap<>();
                map.put("remarks", input.getText().toString());
                map.put("rid", uid);
                map.put("wid", wid);
                map.put("pics", "");
                Client.getInstance().getService(new MyThreadNew(CommitTaskActivtiy.this,handler,"work/submit_task",map,0,1));
                loadProgress();
            }else {
                // Ordered upload options for the image service; the reply comes back with what
                // IMAGELIST and goes to loadImg.
                Map<String ,String> params=new LinkedHashMap<>();
                params.put("project","dqzb");
                params.put("path","work");
                params.put("rule","custom");
                params.put("thumb","1");
                Client.getInstance().getService(new ImageMyThread(CommitTaskActivtiy.this,handler, saveList,params,IMAGELIST,0));
                // The progress stays up across both steps. It is closed in loadImg on a failed
                // upload, or in addImg after the submit.
                loadProgress();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMAGELIST://相冊回调
                try {
                    // A cancelled pick can leave data or the list null; the NullPointerException
                    // catch then leaves every list unchanged.
                    List<String> pathes=data.getStringArrayListExtra("select_result");
                    for (int i = 0; i <pathes.size(); i++) {
                        paths.add(pathes.get(i));
                    }
                    // Each picked path goes into savepaths and, as a local ImageItem, into
                    // saveList, keeping both lists the same length for the adapter.
                    for (int i = 0; i < pathes.size(); i++) {
                        //把集合分开存放
                        savepaths.add(pathes.get(i));
                        //图片添加到保存集合里
                        ImageItem imageItem = new ImageItem();
                        imageItem.sourcePath = pathes.get(i);//赋值图片路径
                        imageItem.type = "local";
                        saveList.add(imageItem);
                    }
                    // A fresh adapter is set so the grid rebinds to the lists with the new items.
                    imageAdapters = new ImageAdapters(this, savepaths, saveList);
                    gridView1.setAdapter(imageAdapters);
                    imageAdapters.notifyDataSetChanged();
                }
                catch (NullPointerException e) {
                    break;
                }
                break;
            //拍照返回
            case CERTAKE_PICTURE:
                // A captured photo is added only if the result is OK, the path is non-blank and
                // saveList holds fewer than 9 items; the adapter is rebuilt either way.
                if (saveList.size() < 9 && resultCode == RESULT_OK && !TextUtils.isEmpty(path)){
                    //图片添加到保存集合里
                    ImageItem imageItem = new ImageItem();
                    imageItem.sourcePath = path;//赋值图片路径
                    imageItem.type = "local";
                    saveList.add(imageItem);
                    paths.add(path);
                    //把集合分开存放
                    savepaths.add(path);
                    imageAdapters.notifyDataSetChanged();
                }
                imageAdapters = new ImageAdapters(this, savepaths, saveList);
                gridView1.setAdapter(imageAdapters);
                break;
        }
    }

    /**
     * Turns the upload reply into the final submit. A leading byte order mark is cut so JSONObject
     * can parse the text; an empty reply is ignored.
     */
    private void loadImg(String s) {
        if (!s.equals("")) {
            if (s.startsWith("\ufeff")) {
                s = s.substring(1);
            }
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("status").equals("200")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<ImageItem> imagelist = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        ImageItem imageItem = new ImageItem();
                        // The thumb of each uploaded image is the value the submission refers to.
                        imageItem.sourcePath = jsonObject1.getString("thumb");
                        imageItem.type = "network";
                        imagelist.add(imageItem);
                    }
                    objects=new JSONArray();
                    for (int i = 0; i < imagelist.size(); i++) {
                        objects.put(imagelist.get(i).sourcePath);
                    }
                    //得到图片路径的集合，做数组存放
                    //开始向接口提交图片和其他的数据
                    nameValuePairs = new HashMap<String,String >();
                    nameValuePairs.put("rid",uid);
                    nameValuePairs.put("wid",wid);
                    nameValuePairs.put("remarks",input.getText().toString());
                    // Joins the thumbs with commas and no trailing comma: thumbs a, b, c give
                    // "a,b,c", and a single thumb gives just itself.
                    String pics="";
                    for (int i = 0; i < imagelist.size(); i++) {
                        //判断末尾
                        if(i==imagelist.size()-1){
                            pics=pics+imagelist.get(i).sourcePath;
                        }else {
                            pics=pics+imagelist.get(i).sourcePath+",";
                        }
                    }
                    nameValuePairs.put("pics",pics);
                    // The progress stays shown here; what 2 sends the submit reply to addImg,
                    // which closes it.
                    Client.getInstance().getService(new MyThreadNew(CommitTaskActivtiy.this,handler,"work/submit_task",nameValuePairs,2,1));
                }else if (jsonObject.getString("status").equals("network")){
                    count = false;
                    Toast.makeText(this,"网络加载慢，请检查网络",0).show();
                    loadDismiss();
                }else {
                    count = false;
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(this,msg,0).show();
                    loadDismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                count = false;
                loadDismiss();
                Toast.makeText(this,"提交失败",0).show();
            }
        }
    }

    /**
     * Handles the submit reply that follows an upload. The outcome matches getResult, except that
     * a 400 shows a fixed failure toast rather than the server msg.
     */
    private void addImg(String s) {
        if(!s.equals("")){
            //清除json中\r,\n回车字符
            s = s.replace("\n","").replace("\r","");
            try {
                JSONObject jsonObject=new JSONObject(s);
                // The progress is closed before the status check, so it closes for every reply
                // that parses; the catch closes it when parsing throws.
                loadDismiss();
                if (jsonObject.getString("status").equals("200")){
                    count=true;
                    Intent intent = new Intent();
                    intent.putExtra("update", "update");
                    setResult(RESULT_OK, intent);
                    Toast.makeText(this,"提交成功",0).show();
                    finish();
                }else if (jsonObject.getString("status").equals("400")){
                    count=false;
                    Toast.makeText(this,"提交失败",0).show();
                }else if (jsonObject.getString("status").equals("network")){
                    count=false;
                    Toast.makeText(this,"网络加载慢，请检查网络",0).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                count=false;
                loadDismiss();
                Toast.makeText(this,"提交失败",0).show();
            }
        }
    }
}
