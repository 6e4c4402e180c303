/*
 * Shows a two-level list of product types loaded from the server and returns the caller's list of
 * choices with one entry set. The intent's flag selects which endpoint fills the lists, totalType
 * seeds totalList, and totalposition names the entry to replace. The response reaches judgeresult
 * through the handler, which fills the left list with categories and the right list with the first
 * category's children. Clicking a category swaps the right list. Clicking a child writes its name,
 * typeId and price into totalList and finishes with RESULT_OK.
 */
package com.dp0086.dqzb.issue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.adapter.OfferProductTypeAdapter;
import com.dp0086.dqzb.issue.model.OfferProductModel;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferProductTypeActivity extends CommentActivity implements AdapterView.OnItemClickListener {

    private Handler handler;
    private ListView product_name;
    private ListView product_size;
    private List<Map<String, String>> totalList = new ArrayList<>();//保存选择到的产品,用map存储，分别存储name、typeId和price
    private Map<String,String> totalmap;
    private OfferProductTypeAdapter parentAdapter;
    private OfferProductTypeAdapter sonAdapter;
    /**
     * Categories from the last successful response; pos indexes into this list.
     */
    private List<OfferProductModel.ContentBean> ContentBeanList;
    /**
     * Children per category, in the same order as ContentBeanList; only the first entry is read
     * here.
     */
    private List<List<OfferProductModel.ContentBean.ChildrenBean>> childrenBeanList;
    private List<OfferProductModel.ContentBean.ChildrenBean> childList = new ArrayList<OfferProductModel.ContentBean.ChildrenBean>();//第一次给定一个初始值
    /**
     * Category whose children are on the right; it stays 0 until a category is clicked, which
     * matches the first category shown after loading.
     */
    private int pos;
    private String totalposition;//要替换的条目位置
    private Commond_Dialog tipDalog;
    private List<OfferProductModel.ContentBean> dataBeen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_product_type);
        MyApplication.getInstance().addActivity(this);
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        judgeresult(msg.obj.toString());
                        break;
                }
            }
        };
        initView();
        initData();
    }

    private void initView() {
        product_name = (ListView) findViewById(R.id.product_name);
        product_size = (ListView) findViewById(R.id.product_size);
        product_name.setOnItemClickListener(this);
        product_size.setOnItemClickListener(this);
    }

    private void initData() {
        List<Map<String, String>> mapList = (List<Map<String, String>>) getIntent().getSerializableExtra("totalType");
        if(mapList!=null&&mapList.size()!=0){
            totalList.addAll(mapList);
        }
        totalposition = getIntent().getStringExtra("totalposition");
        getType();
    }

    private void getType() {
        String flag = getIntent().getStringExtra("flag");
        // Any other flag leaves the title unset and sends no request, so both lists stay empty.
        switch (flag) {
            case "OfferCalculatorActivity":
                setTitle("产品类型选择");
                Client.getInstance().getService(new MyThreadNew(OfferProductTypeActivity.this, handler, "work/get_offer_type", "", 0, 0));
                break;
            case "ProductionReleaseActivity":
                setTitle("选择柜型");
                Client.getInstance().getService(new MyThreadNew(OfferProductTypeActivity.this, handler, "task/get_task_style", "", 0, 0));
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.product_name:
                // Records the category in pos for the child click and swaps the right list to its
                // children.
                pos = position;
                parentAdapter.setPressPostion(position);
                parentAdapter.leftnotifyData(ContentBeanList);
                childList = ContentBeanList.get(position).getChildren();
                if(sonAdapter==null){//先将第一个size放入
                    sonAdapter = new OfferProductTypeAdapter(this,childList);
                    product_size.setAdapter(sonAdapter);
                }else{
                    sonAdapter.rightnotifyData(childList);
                }
                break;
            case R.id.product_size:
                // The name joins the category and child names, so category "A" with child "B"
                // gives "AB"; this joined name is the key for the duplicate check.
                String typeName = ContentBeanList.get(pos).getName()+childList.get(position).getName();
                String typeId = childList.get(position).getId();
                String price = childList.get(position).getPrice();
                //判断typeName是否已经在totalList中,如果存在，则不能继续添加
                for (int i = 0; i < totalList.size(); i++) {
                    // Any entry with the same name blocks the pick and keeps the screen open. This
                    // includes the entry at totalposition, so picking a row's current type again
                    // is also refused.
                    if(totalList.get(i).get("name").equals(typeName)){
                        tipDalog = new Commond_Dialog(this,false,null,"请勿重复添加","确定",null);
                        return;
                    }
                }
                // An index inside the list overwrites that map in place; otherwise the choice is
                // appended. With two entries and totalposition "2", the new map lands at index 2,
                // which is the caller's new row.
                if(totalList!=null&&Integer.valueOf(totalposition)<totalList.size()){
                    totalmap = totalList.get(Integer.valueOf(totalposition));
                    totalmap.put("name",typeName);
                    totalmap.put("typeId",typeId);
                    totalmap.put("price",price);//价格保存到map中
                }else{
                    totalmap = new HashMap<>();
                    totalmap.put("name",typeName);
                    totalmap.put("typeId",typeId);
                    totalmap.put("price",price);//价格保存到map中
                    totalList.add(totalmap);
                }
                sonAdapter.setPressPostion(position);
                sonAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                // The whole list is returned, and the caller stores it as its new mName.
                intent.putExtra("typeList", (Serializable) totalList);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
    //根据返回回来的结果进行判断处理 处理json数据
    private void judgeresult(String result) {
        // Status 200 is parsed a second time with Gson into the model. Status 400 shows the server
        // message and "network" shows a network hint; other statuses or bad JSON leave the lists
        // as they were.
        if(!TextUtils.isEmpty(result)){
            try {
                JSONObject object = new JSONObject(result);
                if(object.getString("status").equals("200")){
                    ContentBeanList = new ArrayList<>();
                    childrenBeanList = new ArrayList<>();
                    Gson gson = new Gson();
                    OfferProductModel productModel = gson.fromJson(result, OfferProductModel.class);
                    dataBeen = productModel.getData();
                    ContentBeanList.addAll(dataBeen);
                    //childrenBeanList--->>右侧列表数据（二维数组）
                    for (int i = 0; i < dataBeen.size(); i++) {
                        childrenBeanList.add(dataBeen.get(i).getChildren());
                    }
                    //显示左侧（第一个item选中，并加载相应的右侧数据）,初始化显示数据（注意状态更新）
                    //-----防止重复进入activity，重复初始化adapter----
                    if(parentAdapter == null){
                        parentAdapter = new OfferProductTypeAdapter(this,ContentBeanList,1);
                        product_name.setAdapter(parentAdapter);
                    }else{
                        parentAdapter.leftnotifyData(ContentBeanList);
                    }
                    // Marks the first category and first child as pressed; with no categories the
                    // method returns before the right list is touched.
                    parentAdapter.setPressPostion(0);
                    if(childrenBeanList == null||childrenBeanList.size()==0){
                        return;
                    }
                    childList = childrenBeanList.get(0);
                    if(sonAdapter == null){
                        sonAdapter = new OfferProductTypeAdapter(this,childList);
                        product_size.setAdapter(sonAdapter);
                    }else{
                        sonAdapter.rightnotifyData(childList);
                    }
                    sonAdapter.setPressPostion(0);
                }else if(object.getString("status").equals("400")){
                    toast(object.getString("msg"));
                }else if(object.getString("status").equals("network")){
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the application's activity list, where onCreate added it.
        MyApplication.getInstance().removeActivity(this);
    }
}
