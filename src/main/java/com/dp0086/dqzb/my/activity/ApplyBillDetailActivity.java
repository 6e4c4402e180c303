/*
 * Shows the details of one invoice request and offers a help dialog. onCreate binds the views and
 * builds a Handler, then starts the detail request keyed by the stored user id and the wid taken
 * from the launching intent. Replies come back to the Handler, which sends code 0 to getResult and
 * code 1 to getServiceNum. getResult parses the JSON and passes the content to setUp, which fills
 * the text views, toggles the logistics row and attaches the invoice list adapter. Tapping the
 * right title requests the service phone used to build the help dialog.
 */
package com.dp0086.dqzb.my.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.bean.ServerPhoneBean;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.adapter.InvoiceAdapter;
import com.dp0086.dqzb.my.model.BillDetailModel;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.recyclerview.RecyclerItemDecoration;
import com.dp0086.dqzb.util.recyclerview.utils.RecyclerViewUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyBillDetailActivity extends CommentActivity {
    @Bind(R.id.right_title)
    TextView rightTitle;
    @Bind(R.id.apply_bill_detail_money_txt)
    TextView applyBillDetailMoneyTxt;
    @Bind(R.id.apply_bill_detail_taitou)
    TextView applyBillDetailTaitou;
    @Bind(R.id.apply_bill_detail_recevename)
    TextView applyBillDetailRecevename;
    @Bind(R.id.apply_bill_detail_phone)
    TextView applyBillDetailPhone;
    @Bind(R.id.apply_bill_detail_receveaddress)
    TextView applyBillDetailReceveaddress;
    @Bind(R.id.apply_bill_receve_dizhi_edit)
    TextView applyBillReceveDizhiEdit;
    @Bind(R.id.textView)
    TextView textView;
    @Bind(R.id.apply_bill_detail_wuliu)
    TextView applyBillDetailWuliu;
    @Bind(R.id.apply_bill_detail_rlt_wuliu)
    RelativeLayout applyBillDetailRltWuliu;
    @Bind(R.id.apply_bill_detail_wuliucompany)
    TextView applyBillDetailWuliucompany;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.ll_content)
    LinearLayout llContent;
    /**
     * Invoice record id, read from the intent extra "wid" in initData and sent with the detail
     * request.
     */
    private String wid;
    private SharedPreferences sharedPreferences;
    private Handler handler;
    /**
     * Content of the last successful detail reply. It stays null until getResult receives status
     * 200 with a data object.
     */
    private BillDetailModel.ContentBean data;
    private InvoiceAdapter invoiceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply_bill_detail);
        ButterKnife.bind(this);
        setTitle("发票详情");
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // The handler must exist before initData runs, because it is handed to the request thread
        // that posts the reply back here. msg.obj carries the raw response text.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Code 0 matches the request made in initData and code 1 the one made in
                    // onClick; any other code is ignored.
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                        getServiceNum(msg.obj.toString());
                        break;
                }
            }
        };
        initData();
        initView();
    }

    private void initView() {
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText("帮助");
    }

    private void initData() {
        wid = getIntent().getStringExtra("wid");
        // The parameters are form-encoded pairs. The uid falls back to an empty string when none
        // has been saved.
        Client.getInstance().getService(new MyThreadNew(this, handler, "wallet/invoice_detail",
                "uid=" + sharedPreferences.getString("uid", "") + "&wid=" + wid, 0, 0));
        // The progress indicator shown here is hidden by getResult once the reply parses or fails
        // to parse.
        loadProgress();
        // The list gets a linear layout manager and a divider now; its adapter is attached later,
        // in setUp.
        RecyclerViewUtils.getInstance().setLinearManager(mRecyclerView, this);
        mRecyclerView.addItemDecoration(new RecyclerItemDecoration(getResources().getDrawable(R.drawable.recycler_item_production)));
    }


    @OnClick(R.id.right_title)
    public void onClick() {
        // Reuses the shared handler with code 1, so the reply goes to getServiceNum. The empty
        // string sends no parameters.
        Client.getInstance().getService(new MyThreadNew(this, handler, "base/get_service_phone", "", 1, 0));
    }

    private void getServiceNum(String result) {
        // An empty reply is ignored without any message.
        if (!result.equals("")) {
            // A leading byte-order mark is removed so that JSONObject sees the opening brace
            // first. If parsing still fails, only the stack trace is printed.
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Only status 200 builds the help dialog, and only when the platform phone is
                // non-empty; the phone is appended to the fourth help string. Statuses other than
                // 200, 400 and network show nothing.
                if (jsonObject.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    ServerPhoneBean serverPhoneBean = gson.fromJson(result, ServerPhoneBean.class);
                    if (serverPhoneBean.getData().getPlatform_phone() != null
                            && !serverPhoneBean.getData().getPlatform_phone().equals("")) {
                        Commond_Dialog dialog = new Commond_Dialog(this, "发票帮助",
                                getResources().getString(R.string.applybill_help_first),
                                getResources().getString(R.string.applybill_help_two),
                                getResources().getString(R.string.applybill_help_three),
                                getResources().getString(R.string.applybill_help_four) + serverPhoneBean.getData().getPlatform_phone(),
                                "", false);
                    }
                } else if (jsonObject.getString("status").equals("400")) {
                    Toast.makeText(this, "获取客服电话失败,请稍后重试", Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getString("status").equals("network")) {
                    Toast.makeText(this, "网络没有连接，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike getServiceNum, an empty string is not filtered out here. JSONObject throws on it, so
     * it lands in the catch and shows the failure toast.
     */
    public void getResult(String result) {
        if (result != null) {
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                // Dismissed as soon as the text parses and before the status is checked, so every
                // status branch ends with the indicator hidden.
                loadDismiss();
                if (object.getString("status").equals("200")) {
                    // The content container becomes visible on status 200 even if data then turns
                    // out to be null.
                    llContent.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    BillDetailModel billDetailModel = gson.fromJson(result, BillDetailModel.class);
                    data = billDetailModel.getData();
                    if (null != data) {
                        setUp(data);
                    }
                } else if (object.getString("status").equals("400")) {
                    toast("获取信息失败");
                }else if (object.getString("status").equals("network")){
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();
                toast("获取信息失败");
            }

        }
    }

    private void setUp(BillDetailModel.ContentBean data) {
        // The amount gets a fixed yuan, tax-included suffix; for example, money 100 shows as
        // 100元（含税）.
        applyBillDetailMoneyTxt.setText(data.getMoney() + "元（含税）");
        applyBillDetailTaitou.setText(data.getInvoice());
        applyBillDetailRecevename.setText(data.getTaker());
        applyBillDetailPhone.setText(data.getPhone());
        // Province, city and county are joined with single spaces on one line; the street address
        // goes in its own view.
        applyBillDetailReceveaddress.setText(data.getProvince()+" "+data.getCity()+" "+data.getCounty());
        applyBillReceveDizhiEdit.setText(data.getAddress());
        // Status 1 hides the logistics row, status 2 shows it, and any other value leaves the
        // visibility as the layout set it. A null status throws here, because equals is called on
        // it.
        if (data.getStatus().equals("1")) {
            applyBillDetailRltWuliu.setVisibility(View.GONE);
        } else if (data.getStatus().equals("2")) {
            applyBillDetailRltWuliu.setVisibility(View.VISIBLE);
        }
        // Courier name and tracking number are set only when present, so missing values keep the
        // layout's default text.
        if (data.getExpress_name() != null) {
            applyBillDetailWuliucompany.setText("" + data.getExpress_name());
        }
        if (data.getExpress_no() != null) {
            applyBillDetailWuliu.setText("" + data.getExpress_no());
        }
        // The adapter receives the work list and the same status string used above, and is
        // attached only after both are set.
        invoiceAdapter = new InvoiceAdapter(this, data.getWork(), R.layout.bill_item);
        invoiceAdapter.setStatus(data.getStatus());
        mRecyclerView.setAdapter(invoiceAdapter);
    }
}
