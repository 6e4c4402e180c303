/*
 * Shows the user's invoice headers and the number of orders not yet invoiced, and opens screens
 * for adding or editing a header and for invoiced and uninvoiced orders. Two background requests
 * go through Client with a Handler, whose what value routes the header list reply to getResult and
 * the count reply to getBillNum, both on the main thread. getResult also saves the default
 * header's name and ID into Hawk. ButterKnife binds the views in onCreate, which must happen
 * before initData and initlistener touch them.
 */
package com.dp0086.dqzb.my.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.util.MeasureListView;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.adapter.MyFaPiaoAdapter;
import com.dp0086.dqzb.my.model.BillOrderModel;
import com.dp0086.dqzb.my.model.MyFaPiaoInfo;
import com.dp0086.dqzb.util.CommentActivity;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的发票
 */
public class MyFaPiaoActivity extends CommentActivity {

    /**
     * Created in onCreate before any request is sent, because every MyThreadNew request delivers
     * its reply through it.
     */
    private Handler handler;
    private SharedPreferences sharedPreferences;
    @Bind(R.id.undo_bill_num)
    TextView undoBillNum;
    @Bind(R.id.ll_undo_bill)
    LinearLayout llUndoBill;
    @Bind(R.id.ll_do_bill)
    LinearLayout llDoBill;
    @Bind(R.id.ll_bankcard_add)
    LinearLayout fapiaoAddHeader;
    @Bind(R.id.fapiao_lv)
    MeasureListView fapiaoLv;

    private List<MyFaPiaoInfo.ContentBean> myFaPiaoList;//发票抬头的集合
    private MyFaPiaoAdapter adapter;
    private String faPiaoName;
    /**
     * Holds the whole parsed list reply, so that a tapped row can pass it with its position to
     * AddHeaderActivity.
     */
    private MyFaPiaoInfo myFaPiaoInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_fapiao);
        ButterKnife.bind(this);

        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // what 0 carries the header list reply and what 1 the uninvoiced-order count; other values
        // are ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                        getBillNum(msg.obj.toString());
                        break;
                }
            }
        };
        initData();
        initlistener();
    }

    private void initData() {
        setTitle("我的发票");
        fapiaoLv.setSelector(new ColorDrawable());//去掉选中的背景
        Client.getInstance().getService(new MyThreadNew(this, handler, "wallet/invoice_list", "uid=" + sharedPreferences.getString("uid", ""), 0, 0));
        // Uses the same endpoint as above, with type=0&page=1 added and 1 instead of 0 as the
        // fourth argument, matching the handler's what 1 case that reads the count.
        Client.getInstance().getService(new MyThreadNew(this, handler, "wallet/invoice_list", "uid=" + sharedPreferences.getString("uid", "") + "&type=0&page=1", 1, 0));
        // Each reply handler calls loadDismiss once its JSON parses.
        loadProgress();
    }

    @OnClick({R.id.ll_bankcard_add, R.id.ll_undo_bill, R.id.ll_do_bill})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_bankcard_add://新增的发票
                // Request code 1 is shared with the row click in initlistener, so onActivityResult
                // reloads the list for both new and edited headers.
                startActivityForResult(AddHeaderActivity.class, 1);
                break;
            case R.id.ll_undo_bill://未开票订单
                jump(this, UnDobillActivity.class, null, null, null);
                break;
            case R.id.ll_do_bill://已开票订单
                startActivity(DobillActivity.class);
                break;
        }
    }

    private void getResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            loadDismiss();
            if (object.getString("status").equals("200")) {
                Gson gson = new Gson();
                myFaPiaoInfo = gson.fromJson(result, MyFaPiaoInfo.class);
                myFaPiaoList = myFaPiaoInfo.getData();
                adapter = new MyFaPiaoAdapter(this, myFaPiaoList);
                fapiaoLv.setAdapter(adapter);
                // Every row whose is_default is "1" overwrites the stored name and ID, so with
                // several defaults the last one wins, and with none Hawk keeps whatever it held
                // before.
                for (int i = 0; i < myFaPiaoList.size(); i++) {
                    if (!TextUtils.isEmpty(myFaPiaoList.get(i).getIs_default())) {
                        if (myFaPiaoList.get(i).getIs_default().equals("1")) {
                            faPiaoName = myFaPiaoList.get(i).getInvoice();
                            Hawk.put("faPiaoName", faPiaoName);
                            Hawk.put("faPiaoId", myFaPiaoList.get(i).getId());
                        }
                    }
                }
            } else if (object.getString("status").equals("400")) {
                toast(object.getString("msg"));
            } else if (object.getString("status").equals("network")) {
                toast("网络加载慢，请检查网络");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getBillNum(String result) {
        if (result != null) {
            // A leading U+FEFF byte-order mark would make JSONObject reject the text, so it is cut
            // off first.
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                loadDismiss();
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    BillOrderModel billOrderModel = gson.fromJson(result, BillOrderModel.class);
                    // A count of "0" is shown as 暂无 (none yet), and any other value, for example
                    // "3", is shown unchanged.
                    if (billOrderModel.getData().getNum().equals("0")) {
                        undoBillNum.setText("暂无");
                    } else {
                        undoBillNum.setText(billOrderModel.getData().getNum());
                    }
                } else if (object.getString("status").equals("400")) {
                    toast("获取信息失败");
                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends both requests again each time the screen returns to the front, including after the
        // order screens close.
        Client.getInstance().getService(new MyThreadNew(this, handler, "wallet/invoice_list", "uid=" + sharedPreferences.getString("uid", ""), 0, 0));
        Client.getInstance().getService(new MyThreadNew(this, handler, "wallet/invoice_list", "uid=" + sharedPreferences.getString("uid", "") + "&type=0&page=1", 1, 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the header list (what 0) is reloaded, and only when the returned Intent is
        // non-null, so a result with no data leaves the list as it is.
        if (data != null) {
            if (requestCode == 1) {//新增和编辑发票返回数据
                if (data != null) {
                    Client.getInstance().getService(new MyThreadNew(this, handler, "wallet/invoice_list", "uid=" + sharedPreferences.getString("uid", ""), 0, 0));
                }
            }
        }
    }

    private void initlistener() {
        fapiaoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after getResult has set myFaPiaoInfo, so the object passed under
                // "write" is the reply that built the list, and "pos" is the row's index in it.
                Intent intent = new Intent(MyFaPiaoActivity.this, AddHeaderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("write", myFaPiaoInfo);
                bundle.putSerializable("pos", position);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });
    }
}
