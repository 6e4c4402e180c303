/*
 * Lets the user pick a bank from the list returned by wallet/bank_list and hands the chosen name
 * back to the screen that opened it. The reply fills a single-choice list with the first row
 * highlighted. Each tap records its row in pos and sets isClick, and the right title button,
 * labeled done, returns bank_name as the bank_name extra with RESULT_OK and closes the screen.
 */
package com.dp0086.dqzb.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.adapter.BankTypeAdapter;
import com.dp0086.dqzb.my.model.MyBankCardModel;
import com.dp0086.dqzb.util.CommentActivity;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectBankTypeActivity extends CommentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView banktypeListview;
    private BankTypeAdapter mAdapter;
    private String bank_name;
    private Handler handler;
    /**
     * Rows from the last successful reply; this is null until then, which onClick checks.
     */
    private List<MyBankCardModel.ContentBean.ListBean> list;
    private TextView rightTitle;
    /**
     * pos is read only when isClick is true, that is, after a row has been tapped; before any tap,
     * row 0 is used.
     */
    private int pos;
    private boolean isClick = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_bank_type);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                }
            }
        };

        initView();
        initData();
    }

    private void initView() {
        setTitle("选择卡片类型");
        banktypeListview = (ListView) findViewById(R.id.banktype_listview);
        banktypeListview.setSelection(0);
        rightTitle = (TextView) findViewById(R.id.right_title);
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setOnClickListener(this);
        rightTitle.setText("完成");
    }

    private void initData() {
        Client.getInstance().getService(new MyThreadNew(this, handler, "wallet/bank_list", "", 0, 0));
    }

    /**
     * Reached through the handler on the main thread. A null result does nothing, and a status
     * other than 200 shows a toast and leaves the list without an adapter.
     */
    public void getResult(String result) {
        if (result != null) {
            // A leading byte-order mark U+FEFF would make JSONObject fail to parse, so it is
            // dropped first.
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    MyBankCardModel data = gson.fromJson(result, MyBankCardModel.class);
                    list = data.getData().getList();
                    mAdapter = new BankTypeAdapter(SelectBankTypeActivity.this, list);
                    banktypeListview.setAdapter(mAdapter);
                    banktypeListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    banktypeListview.setOnItemClickListener(this);
                    // Highlights row 0, matching onClick, which returns row 0's name when no row
                    // was tapped.
                    mAdapter.setDefSelect(0);
                } else {
                    toast("获取信息失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_title:
                // With no list loaded, bank_name stays null and a null name is returned.
                if(list!=null&&list.size()>0){
                    if(!isClick){//默认的名字
                        bank_name=list.get(0).getName();
                    }else {
                        bank_name=list.get(pos).getName();
                    }
                }
                // The intent only carries the result back to the caller; setResult does not start
                // AddBankCardActivity.
                Intent intent = new Intent(this, AddBankCardActivity.class);
                intent.putExtra("bank_name", bank_name);
                setResult(RESULT_OK,intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the row so that onClick can return its name, and moves the adapter's highlight to
        // it.
        isClick = true;
        pos = position;
        bank_name = list.get(position).getName();
        mAdapter.setDefSelect(position);
    }
}
