/*
 * Lets the user build a list of product rows, choose urgency and whether a detailed quote is
 * needed, get a price from the server and hand that price back to the caller. Each row's type
 * comes from the product-type picker, which is opened per row with request code 2230 and returns
 * its whole list of choices into mName. mName's indexes must stay aligned with typeList, so that
 * pos, the row opened last, selects the right entry. Calculation posts a request whose answer
 * reaches the handler as message 0 and is parsed by judgeresult, which stores totalmoney; submit
 * then returns that value and closes the screen.
 */
package com.dp0086.dqzb.issue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.util.MeasureListView;
import com.dp0086.dqzb.issue.adapter.OfferCalculatorAdapter;
import com.dp0086.dqzb.issue.model.ProjectTypeModel;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferCalculatorActivity extends CommentActivity {
    @Bind(R.id.offer_continue)
    Button offerContinue;
    @Bind(R.id.urgent_no)
    TextView urgentNo;
    @Bind(R.id.urgent_yes)
    TextView urgentYes;
    @Bind(R.id.quote_no)
    TextView quoteNo;
    @Bind(R.id.quote_yes)
    TextView quoteYes;
    @Bind(R.id.quotation_copies)
    EditText quotationCopies;
    @Bind(R.id.offer_money)
    TextView offerMoney;
    @Bind(R.id.offer_submit)
    Button offerSubmit;
    @Bind(R.id.offer_btn)
    Button offerBtn;
    @Bind(R.id.offer_lv)
    MeasureListView offerLv;
    /**
     * Rows shown by the adapter; a row counts as complete only when its name is not the type
     * prompt and its id is neither empty nor the quantity prompt.
     */
    private List<ProjectTypeModel.ContentBean> typeList = new ArrayList<>();
    /**
     * Choices returned by the picker, one map per chosen row with keys name, typeId and price;
     * null until the picker first returns.
     */
    private List<Map<String, String>> mName;
    private String typeId, typeName;
    private Handler handler;
    private OfferCalculatorAdapter adapter;
    /**
     * Index of the row whose picker was opened last; onActivityResult writes the picked type into
     * that row.
     */
    private int pos = 0;
    private String is_urgent = "0";//是否加急 1：加急  0：不加急
    private String is_detail = "0";//是否需要详细报价单 1：需要   0：不需要
    /**
     * Price from the last successful calculation; while it is null, submit does nothing.
     */
    private String totalmoney;
    @Bind(R.id.offer_money_ll)
    LinearLayout offerMoneyLl;
    private Commond_Dialog tipDalog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_calculator);
        ButterKnife.bind(this);
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        // Views are unbound after onDestroy, so a late response is dropped.
                        if (offerMoneyLl == null) {
                            break;
                        }
                        judgeresult(msg.obj.toString());
                        break;
                }
            }
        };
        initView();
        initData();
    }

    private void initView() {
        setTitle("报价计算器");
        MyApplication.getInstance().addActivity(this);
    }

    private void initData() {
        // Starts with one placeholder row whose name and id are the two prompt strings, so the
        // list has a row to pick for on first show.
        ProjectTypeModel.ContentBean model = new ProjectTypeModel.ContentBean();
        model.setName("请选择产品类型");
        model.setId("请填写数量");
        typeList.add(model);
        adapter = new OfferCalculatorAdapter(this,typeList,model);
        offerLv.setAdapter(adapter);

        adapter.setChooseTypeListener(new OfferCalculatorAdapter.ChooseTypeListener() {
            @Override
            public void ChooseTypeClick(int position) {
                pos = position;
                Intent intent = new Intent(OfferCalculatorActivity.this,OfferProductTypeActivity.class);
                intent.putExtra("totalType", (Serializable) mName);
                intent.putExtra("totalposition",String.valueOf(position));
                intent.putExtra("flag", "OfferCalculatorActivity");
                startActivityForResult(intent, 2230);

            }
        });

        adapter.setDeleteTypeListener(new OfferCalculatorAdapter.DeleteTypeListener() {
            @Override
            public void DeleteTypeClick(int position) {
                // Rows still showing the type prompt have no entry in mName, so only chosen rows
                // remove one there, which keeps the two lists aligned. With rows [A, B, prompt]
                // and mName [A, B], deleting B leaves [A, prompt] and [A].
                if(!"请选择产品类型".equals(typeList.get(position).getName())){
                    mName.remove(position);//移除指定位置
                }
                typeList.remove(position);
                adapter.notifyData(typeList);
            }
        });
    }


    @OnClick({R.id.offer_continue, R.id.offer_submit, R.id.offer_btn,R.id.urgent_no,
                 R.id.urgent_yes, R.id.quote_no, R.id.quote_yes})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.offer_continue:
                // Appends a placeholder row only when every row is complete. The loop stops at the
                // first incomplete row and marks it; only reaching the last index with all rows
                // filled adds a row. With two filled rows, i=1 takes the else-if and the list
                // grows to three. With an empty list the loop never runs and nothing is added.
                for (int i = 0; i < typeList.size(); i++) {
                    if(TextUtils.isEmpty(typeList.get(i).getId())||"请填写数量".equals(typeList.get(i).getId())
                            || TextUtils.isEmpty(typeList.get(i).getName())
                            || typeList.get(i).getName().equals("请选择产品类型")){
                        adapter.setTypeColor(false);
                        adapter.setLineVisiable(i, true);
                        adapter.notifyData(typeList);
                        break;
                    }else if(i == typeList.size() - 1){
                        adapter.setTypeColor(false);
                        adapter.setLineVisiable(i,false);
                        ProjectTypeModel.ContentBean model = new ProjectTypeModel.ContentBean();
                        model.setName("请选择产品类型");
                        model.setId("请填写数量");
                        typeList.add(model);
                        adapter.notifyData(typeList);
                        break;

                    }
                }

                break;
                case R.id.urgent_no://不加急
                // Each click highlights the chosen option, greys its partner, and sets the flag
                // that the next calculation sends.
                setColor(true, urgentNo);
                setColor(false, urgentYes);
                is_urgent = "0";
                break;
                case R.id.urgent_yes://加急
                setColor(true, urgentYes);
                setColor(false, urgentNo);
                is_urgent = "1";
                break;
            case R.id.quote_no://不需要详细报价单
                setColor(true, quoteNo);
                setColor(false, quoteYes);
                is_detail = "0";
                break;
            case R.id.quote_yes://需要详细报价单
                setColor(true, quoteYes);
                setColor(false, quoteNo);
                is_detail = "1";
                break;
            case R.id.offer_submit://进入详细报价
                // Returns only after a calculation has succeeded; the caller receives the price
                // under offerMoney.
                if(totalmoney!=null){
                    Intent intent = new Intent();
                    intent.putExtra("offerMoney", totalmoney);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;

            case R.id.offer_btn://计算
                // A break inside the loop below leaves only the loop, not the switch, so an
                // invalid row or copies value shows a dialog and no request is sent. The request
                // is built only at the last row, after every row has passed.
                if(typeList.size()==0){
                    tipDalog = new Commond_Dialog(this,false,null,"请选择产品类型","确定",null);
                    break;
                }
                String typeParams = "";
                for (int i = 0;i<typeList.size();i++) {
                    if(TextUtils.isEmpty(typeList.get(i).getName())||TextUtils.isEmpty(typeList.get(i).getId())
                            ||"请填写数量".equals(typeList.get(i).getId())
                            || typeList.get(i).getName().equals("请选择产品类型")){
                        tipDalog = new Commond_Dialog(this,false,null,"请选择产品类型","确定",null);
                        break;
                    }
                    // Each row adds typeId#id and a comma. Rows with typeIds 3 and 7 and ids 5 and
                    // 2 give "3#5,7#2,", and the trailing comma is cut further down.
                    typeParams += typeList.get(i).getTypeId()+"#"+typeList.get(i).getId()+","; //多个产品的组合
                    if(i==typeList.size()-1){
                        //判断报价份数,当未填写或者填写为0时，不能点击确定进行下一步
                        String qutation_ed = quotationCopies.getText().toString().trim();
                        if(TextUtils.isEmpty(qutation_ed)){
                            tipDalog = new Commond_Dialog(this,false,null,"请输入报价方案份数","确定",null);
                            break;
                        }
                        String plan_num = quotationCopies.getText()
                                .toString().trim();
                        int num = Integer.valueOf(plan_num);
                        if(num==0){
                            tipDalog = new Commond_Dialog(this,false,null,"报价方案份数不能为0","确定",null);
                            break;
                        }

                        Map<String, String> params = new LinkedHashMap<>();
                        if (typeParams.endsWith(",")) {
                            typeParams = typeParams.substring(0,typeParams.length() - 1);
                        }
                        params.put("type", typeParams);//拼接产品字符串
                        params.put("is_urgent", is_urgent);
                        params.put("is_detail", is_detail);
                        params.put("plan_num", plan_num);//设置报价份数

                        // The answer arrives on handler as message 0 and goes to judgeresult.
                        Client.getInstance().getService(new MyThreadNew(OfferCalculatorActivity.this,handler,"work/offer_count",params, 0, 1));
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Styles one option as selected, with a blue background and text, or unselected, in gray;
     * callers pass true for one option and false for the other.
     */
    private void setColor(Boolean isClick, TextView firstItem) {
        if (isClick) {
            firstItem.setBackground(getResources().getDrawable(R.drawable.production_blue_bg));
            firstItem.setTextColor(getResources().getColor(R.color.bluecolor));
        } else {
            firstItem.setBackground(getResources().getDrawable(R.drawable.production_gray_bg));
            firstItem.setTextColor(getResources().getColor(R.color.gray_666));
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on the picker opened from ChooseTypeClick; a cancelled picker leaves the rows
        // unchanged.
        if(requestCode==2230&&resultCode==RESULT_OK){
            if(data!=null){
                if(!TextUtils.isEmpty(typeList.get(pos).getName())
                        || !typeList.get(pos).getName().equals("请选择产品类型")){
                    adapter.setTypeColor(true);
                    adapter.notifyData(typeList);
                }
                // The picker returns its full list, so mName is replaced, not merged.
                mName = (List<Map<String, String>>) data.getSerializableExtra("typeList");
                if(mName!=null&&mName.size()!=0){
                    ProjectTypeModel.ContentBean model = typeList.get(pos);
                    if(model!=null){
                        // The picker wrote this row's choice at index pos of mName.
                        typeName = mName.get(pos).get("name");
                        typeId = mName.get(pos).get("typeId");
                        model.setName(typeName);
                        model.setTypeId(typeId);
                    }
                    adapter.notifyData(typeList);
                }
            }

        }
    }
    //根据返回回来的结果进行判断处理 处理json数据
    private void judgeresult(String result) {
        // Status 200 shows the money row as "¥ <money>元" and keeps the bare value for submit.
        // Status 400 shows the server message, and "network" shows a network hint. Any other
        // status, or malformed JSON, changes nothing.
        if(!TextUtils.isEmpty(result)){
            try {
                JSONObject object = new JSONObject(result);
                if(object.getString("status").equals("200")){
                    offerMoneyLl.setVisibility(View.VISIBLE);
                    offerMoney.setText("¥ "+object.getJSONObject("content").getString("money")+"元");
                    totalmoney = object.getJSONObject("content").getString("money");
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
        ButterKnife.unbind(this);
        // Removes queued responses so none reaches judgeresult after teardown; the null check in
        // handleMessage drops any that are posted later.
        handler.removeCallbacksAndMessages(null);
        MyApplication.getInstance().removeActivity(this);
    }
}
