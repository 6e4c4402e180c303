/*
 * Lets the user revise the quote on an order: a required service fee plus an optional itemised
 * list of material fees with a running total. onCreate reads uid, wid and ptype from the launching
 * intent and builds a handler that routes message 1 to showResult and message 0 to judgeresult.
 * initView asks "work/show_fee" for the current quote, and showResult fills the fee field, the
 * total and the item list. Items are added through showDialog and removed through deleteClick, and
 * both keep wuliaoList, wuliaoPrice and the list view in step. Submitting goes through a
 * confirmation dialog to sureClick, then commitApply posts "work/Modify_quotation", and
 * judgeresult closes the screen on success.
 */
package com.dp0086.dqzb.order.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.activity.ApplyOrderTakingActivity;
import com.dp0086.dqzb.head.adapter.CommonAdapter;
import com.dp0086.dqzb.head.adapter.ViewHolder;
import com.dp0086.dqzb.head.model.WuLiaoBean;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.util.TipsDialog;
import com.dp0086.dqzb.order.model.MyShowFee;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.ToolUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateOfferActivity extends CommentActivity implements TextWatcher, View.OnClickListener {
    private EditText et_service;
    private TextView tv_wuliao;
    private Button btn_add_coat, btn_commit;
    private Handler handler;
    private String uid, ptype;
    private String wid;
    private SharedPreferences sharedPreferences;
    private ListView lv_wuliao;

    /**
     * Backing list of material items. The adapter holds this same list, so changes show after
     * notifyDataSetChanged.
     */
    private List<WuLiaoBean> wuliaoList;
    private CommonAdapter adapter;
    /**
     * Item whose delete icon was tapped last, kept until deleteClick confirms the removal.
     */
    private WuLiaoBean deleteBean;
    private DeleteDialog dialog, deleteDialog;
    private TipsDialog tipsDialog;
    private EditText et_name, et_price;
    /**
     * Running material total as a string. It starts at "0.00", may be replaced by the server's
     * total in showResult, and is then adjusted through ToolUtils on each add or delete.
     */
    private String wuliaoPrice = "0.00";
    private LinearLayout ll_wuliao, ll_wuliao_gone;
    private int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_update_offer);
        setTitle("修改报价");
        wuliaoList = new ArrayList<>();
        uid = getIntent().getStringExtra("uid");
        wid = getIntent().getStringExtra("wid");
        ptype = getIntent().getStringExtra("ptype");

        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // Runs on the thread that creates the activity, so the two result handlers can touch views
        // directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        judgeresult(msg.obj.toString());
                        break;
                    case 1:
                        showResult(msg.obj.toString());
                        break;
                }
            }
        };
        initView();
    }

    /**
     * 展示服务费、物料费等数据
     *
     * @param result
     */
    private void showResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String backStatus = jsonObject.getString("status");
            // Maps the status to a case: "200" gives 0, "400" gives 1 (ignored), "network" gives
            // 2, and any other status stays -2, so nothing happens.
            int i = -2;
            switch (backStatus) {
                case "200":
                    i = 0;
                    break;
                case "400":
                    i = 1;
                    break;
                case "network":
                    i = 2;
                    break;
            }
            switch (i) {
                case 0:
                    Gson gson = new Gson();
                    MyShowFee myShowFee = gson.fromJson(result, MyShowFee.class);
                    // A fee of "0.00" is skipped so the field stays empty. Setting text fires the
                    // field's watcher, which enables the commit button.
                    if (myShowFee.getData().getFee() != null && !myShowFee.getData().getFee().equals("") && !myShowFee.getData().getFee().equals("0.00")) {
                        et_service.setText(myShowFee.getData().getFee());
                    }
                    if (myShowFee.getData().getMaterial_fee() != null && !myShowFee.getData().getMaterial_fee().equals("")) {
                        tv_wuliao.setText(myShowFee.getData().getMaterial_fee());
                        // Keeps the server's total as the base for later additions rather than
                        // summing the list items.
                        wuliaoPrice = myShowFee.getData().getMaterial_fee();
                    }
                    if (myShowFee.getData().getMaterial_fee_list() != null && myShowFee.getData().getMaterial_fee_list().size() > 0) {
                        List<MyShowFee.ContentBean.MaterialFeeListBean> list = myShowFee.getData().getMaterial_fee_list();
                        // Items are appended to wuliaoList, which starts empty in onCreate.
                        for (int j = 0; j < list.size(); j++) {
                            WuLiaoBean bean = new WuLiaoBean();
                            bean.setName(list.get(j).getName());
                            bean.setPrice(list.get(j).getPrice());
                            wuliaoList.add(bean);
                        }
                        ll_wuliao.setVisibility(View.VISIBLE);
                        // Builds the adapter on first use, which also relabels the add button.
                        initData();
                    }
                    break;
                case 1:
                    break;
                case 2:
                    toast("网络加载慢，请检查网络");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建界面
     */
    private void initView() {
        findViewById(R.id.ll_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //触屏隐藏软键盘
                closeKeyBoard();
            }
        });
        et_service = (EditText) findViewById(R.id.et_service);
        et_service.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The commit button is enabled only while the trimmed service fee is not empty.
                if (et_service.getText().toString().trim().equals("")) {
                    btn_commit.setBackgroundResource(R.drawable.login_btn_unbg);
                    btn_commit.setTextColor(getResources().getColor(R.color.button_gray_text));
                    btn_commit.setEnabled(false);
                } else {
                    btn_commit.setBackgroundResource(R.drawable.login_btn_bg);
                    btn_commit.setTextColor(getResources().getColor(R.color.white));
                    btn_commit.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_service.getText() != null && !et_service.getText().toString().trim().equals("")) {
                    // A leading "." is rejected, because values below 1 are not allowed.
                    if (et_service.getText().toString().trim().startsWith(".")) {
                        et_service.setText("");
                        toast("服务费用不能少于1元");
                        return;
                    }
                    // Any value under 1 is cleared at once, so typing "0" empties the field while
                    // "5" stays. The setText("") call runs this watcher again with empty text,
                    // which disables the button and skips these checks.
                    double f = Double.parseDouble(et_service.getText().toString());
                    if (f < 1) {
                        et_service.setText("");
                        toast("服务费用不能少于1元");
                        return;
                    }
                }
                // Passes the text with an upper limit of 10000000.0 to ToolUtils.limitEditNum. The
                // early returns above skip this call, but the nested call from setText still
                // reaches it.
                ToolUtils.limitEditNum(s, 10000000.0);
            }
        });
        tv_wuliao = (TextView) findViewById(R.id.tv_wuliao);
        btn_add_coat = (Button) findViewById(R.id.btn_add_coat);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        // Starts disabled until the fee field has text.
        btn_commit.setEnabled(false);
        lv_wuliao = (ListView) findViewById(R.id.lv_wuliao);
        ll_wuliao = (LinearLayout) findViewById(R.id.ll_wuliao);
        ll_wuliao_gone = (LinearLayout) findViewById(R.id.ll_wuliao_gone);
        // A ptype of exactly "1" hides the whole material-fee area. A null ptype keeps it visible.
        if (ptype != null && ptype.equals("1")) ll_wuliao_gone.setVisibility(View.GONE);//ptype为1时隐藏物料费


        btn_add_coat.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        // Sends rid and wid as a query string with type=1. The trailing int pair is (1, 0) here
        // and (0, 1) in commitApply.
        Client.getInstance().getService(new MyThreadNew(UpdateOfferActivity.this, handler, "work/show_fee", "rid=" + uid + "&wid=" + wid + "&type=1", 1, 0));
    }

    /**
     * listView数据绑定
     */
    private void initData() {
        // Does nothing while the list is empty, so the adapter is first built when the first item
        // arrives from the server or the dialog.
        if (wuliaoList != null && wuliaoList.size() > 0) {
            btn_add_coat.setText("继续添加");
            if (adapter == null) {
                adapter = new CommonAdapter(this, wuliaoList, R.layout.item_add_wuliao) {
                    @Override
                    public void setData(ViewHolder viewHolder, Object item) {
                        final WuLiaoBean bean = (WuLiaoBean) item;
                        viewHolder.setText(R.id.tv_name, bean.getName());
                        viewHolder.setText(R.id.tv_money, bean.getPrice());
                        viewHolder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stores the tapped row's item for deleteClick and opens a
                                // confirmation dialog that uses deleteClick as its action.
                                deleteBean = bean;
                                dialog = new DeleteDialog(UpdateOfferActivity.this, "确认删除？", deleteClick);
                            }
                        });
                    }
                };
                lv_wuliao.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_coat://添加物料费
                showDialog();
                break;
            case R.id.btn_commit://提交更改服务费用
                // Stops submission when the trimmed fee is empty and asks for a value.
                if (et_service.getText().toString().trim().equals("")) {
                    toast("请输入服务费用");
                    return;
                }
                deleteDialog = new DeleteDialog(this, "是否确认修改报价？", sureClick);
                break;
        }
    }

    /**
     * 确认提交修改的服务费用
     */
    private void commitApply() {
        // LinkedHashMap keeps the parameters in insertion order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", uid);
        params.put("wid", wid);
        params.put("fee", et_service.getText().toString().trim());
        // The total and the JSON item list are sent only when at least one item remains. After
        // every item is deleted, neither key is posted.
        if (wuliaoList.size() > 0) {
            //如果物料费清单不为空，将清单转成json格式
            String s = ApplyOrderTakingActivity.getJSONArrayByList(wuliaoList).toJSONString();
            params.put("material_fee", "" + wuliaoPrice);//总的物料费
            params.put("details", s);
        }
        Client.getInstance().getService(new MyThreadNew(UpdateOfferActivity.this, handler, "work/Modify_quotation", params, 0, 1));
        // The progress indicator opened here is dismissed in judgeresult.
        loadProgress();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void judgeresult(String jsontt) {
        loadDismiss();
        if (!jsontt.equals("")) {
            // Drops a leading byte-order mark and line breaks so JSONObject can parse the body. An
            // empty response is ignored.
            if (jsontt.startsWith("\uFEFF")) {
                jsontt = jsontt.substring(1);
            }
            String _NJson = jsontt.replace("\n", "").replace("\r", "");
            try {
                JSONObject json = new JSONObject(_NJson);
                Intent intent;
                loadDismiss();
                if (json.getString("status").equals("200")) {
                    loadDismiss();
                    toast("修改报价成功");
                    intent = new Intent();
                    // Returns the wid from the launching intent so the caller can tell which order
                    // changed.
                    intent.putExtra("wid", getIntent().getStringExtra("wid"));
                    setResult(RESULT_OK, intent);
                    finish();

                } else if (json.getString("status").equals("400")) {
                    // On "400" the server's own msg is shown, and the screen stays open for
                    // another try.
                    toast(json.getString("msg"));
                } else if (json.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private View.OnClickListener deleteClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Closes the confirmation, then removes the item and subtracts its trimmed price from
            // the running total through ToolUtils.sub. The adapter exists here, because delete
            // icons appear only in rows it has built.
            dialog.tipsDialog.dismiss();
            wuliaoList.remove(deleteBean);
            wuliaoPrice = ToolUtils.sub(wuliaoPrice, deleteBean.getPrice().trim());
            tv_wuliao.setText("" + wuliaoPrice);
            adapter.notifyDataSetChanged();
            // When the last item is gone, the list area is hidden and the button label goes back
            // to its first text.
            if (wuliaoList.size() == 0) {
                ll_wuliao.setVisibility(View.GONE);
                btn_add_coat.setText("添加物料费");
            }
        }
    };

    /**
     * 弹出添加物料费对话框
     */
    private void showDialog() {
        // The dialog is built once and reused, which is why its fields are cleared after each
        // successful add.
        if (tipsDialog == null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
            // Dialog width is five sixths of the screen using integer division. For example, 1080
            // / 6 * 5 = 900 and 1079 / 6 * 5 = 895.
            tipsDialog = TipsDialog.creatTipsDialog(UpdateOfferActivity.this, width / 6 * 5, R.layout.dialog_add_wuliao, Gravity.CENTER, 0);
            et_name = (EditText) tipsDialog.findViewById(R.id.et_name);
            et_price = (EditText) tipsDialog.findViewById(R.id.et_price);
            et_price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ToolUtils.limitEditNum(s, 10000000.0);
                }
            });
            tipsDialog.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (et_name.getText().toString().trim().equals("")) {
                        toast("请输入物料名称");
                    } else if (et_price.getText().toString().trim().equals("")) {
                        toast("请输入物料价格");
                    } else {
                        String price = et_price.getText().toString().trim();
                        // A price such as ".5" is stored as "0.5" before the range check.
                        if (price.startsWith(".")) {
                            price = "0" + price;
                        }
                        // Accepts prices from 0.01 to 10000000. Anything outside that range shows
                        // a toast and keeps the dialog open.
                        if (Double.parseDouble(price) < 0.01 || Double.parseDouble(price) > 10000000) {
                            toast("物料费用不能少于0.01元");
                            return;
                        }
                        //添加物料并刷新物料费
                        WuLiaoBean bean = new WuLiaoBean();
                        bean.setName(et_name.getText().toString().trim());
                        bean.setPrice(price);
                        wuliaoList.add(bean);
                        // The total is updated from the trimmed field text, while the item keeps
                        // the normalised price string.
                        wuliaoPrice = ToolUtils.add(wuliaoPrice, et_price.getText().toString().trim());
                        tv_wuliao.setText("" + wuliaoPrice);
                        // Called before the list is shown, so the first item creates the adapter
                        // and later items refresh it.
                        initData();
                        closeKeyBoard();
                        et_name.setText("");
                        et_price.setText("");
                        ll_wuliao.setVisibility(View.VISIBLE);
                        tipsDialog.dismiss();
                    }
                }
            });
            tipsDialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsDialog.dismiss();
                }
            });
        }
        tipsDialog.show();
    }

    /**
     * 触摸隐藏键盘
     */
    private void closeKeyBoard() {
        /**
         * 触屏隐藏软键盘
         */
        View view = getWindow().peekDecorView();
        // peekDecorView can return null before the window's decor exists, in which case there is
        // no keyboard to hide.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private View.OnClickListener sureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the "confirm quote change" dialog before sending, and commitApply then shows
            // the progress indicator.
            deleteDialog.tipsDialog.dismiss();
            commitApply();
        }
    };
}
