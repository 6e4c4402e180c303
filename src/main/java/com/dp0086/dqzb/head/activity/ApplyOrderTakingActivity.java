/*
 * Collects a service fee and an optional list of material costs (name and price) for a task, then
 * sends a request to take that task. The add button opens a dialog built on first use; each
 * confirmed entry becomes a WuLiaoBean, its price is added to the running total in wuliaoPrice,
 * and initData builds or refreshes the list adapter. A row's delete icon stores the bean in
 * deleteBean and opens a confirmation whose sureClick removes it and subtracts its price. Commit
 * is enabled only while the service fee is non-empty; after a second confirmation, commitApply
 * posts the request and the reply comes back through the Handler to judgeresult.
 */
package com.dp0086.dqzb.head.activity;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.adapter.CommonAdapter;
import com.dp0086.dqzb.head.adapter.ViewHolder;
import com.dp0086.dqzb.head.model.WuLiaoBean;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.util.TipsDialog;
import com.dp0086.dqzb.order.activity.ReceiverTaskDetailActivity;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.ToolUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请接单
 */

public class ApplyOrderTakingActivity extends CommentActivity implements View.OnClickListener, TextWatcher {


    private RelativeLayout rl_back;
    private EditText et_name, et_price;

    /**
     * Screen width in pixels, read once when the material dialog is first built.
     */
    private int width;
    private TipsDialog tipsDialog;
    private ListView lv_wuliao;
    /**
     * Materials entered so far; it is the adapter's backing list, so changes to it show after
     * notifyDataSetChanged.
     */
    private List<WuLiaoBean> wuliaoList;
    /**
     * Running material total kept as a decimal string and updated through ToolUtils.add and
     * ToolUtils.sub rather than as a double.
     */
    private String wuliaoPrice = "0.00";
    private TextView tv_wuliao;
    private EditText et_service;
    private Button btn_add_coat, btn_commit;
    private CommonAdapter adapter;
    private LinearLayout ll_wuliao, ll_wuliao_gone;
    /**
     * Holds the intent extra "rid", which commitApply sends back under the key "rid".
     */
    private String uid;
    private String wid;
    private String ptype;
    /**
     * Row chosen for deletion; set by the row's delete icon before the confirmation opens and read
     * by sureClick.
     */
    private WuLiaoBean deleteBean;
    private DeleteDialog deleteDialog;
    /**
     * Confirmation for deleting one material row; its tipsDialog is dismissed in sureClick.
     */
    private DeleteDialog dialog;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_order_taking);
        wuliaoList = new ArrayList<>();
        uid = getIntent().getStringExtra("rid");
        wid = getIntent().getStringExtra("wid");
        ptype = getIntent().getStringExtra("ptype");
        // Replies whose msg.what is 1 go to judgeresult; a null msg.obj is treated as a network
        // failure and only shows a toast.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null)
                    switch (msg.what) {
                        case 1:
                            judgeresult(msg.obj.toString());
                            break;
                        default:
                            break;
                    }
                else {
                    toast("请检查网络");
                }
            }
        };
        // initView must run first, because initData and the listeners use the views it looks up.
        initView();
        initData();

    }

    private void initView() {
        findViewById(R.id.ll_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyBoard();
            }
        });

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        et_service = (EditText) findViewById(R.id.et_service);

        et_service.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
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
            public void afterTextChanged(Editable editable) {

                // A fee below 1 is wiped instead of corrected, e.g. "0" or ".5" clears the field.
                // setText("") fires this watcher again, but the empty text skips the checks.
                if (et_service.getText() != null && !et_service.getText().toString().trim().equals("")) {
                    if (et_service.getText().toString().trim().startsWith(".")){
                        et_service.setText("");
                        toast("服务费用不能少于1元");
                        return;
                    }else if (Double.parseDouble(et_service.getText().toString()) < 1) {
                        et_service.setText("");
                        toast("服务费用不能少于1元");
                        return;
                    }
                }
                // Runs on every edit that passes the checks above, with 10000000 as the limit
                // handed to ToolUtils.
                ToolUtils.limitEditNum(editable, 10000000);

            }
        });

        tv_wuliao = (TextView) findViewById(R.id.tv_wuliao);

        btn_add_coat = (Button) findViewById(R.id.btn_add_coat);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        // Starts disabled because the fee field starts empty and the watcher has not fired yet.
        btn_commit.setEnabled(false);
        lv_wuliao = (ListView) findViewById(R.id.lv_wuliao);
        ll_wuliao = (LinearLayout) findViewById(R.id.ll_wuliao);
        ll_wuliao_gone = (LinearLayout) findViewById(R.id.ll_wuliao_gone);

        // A ptype of "1" hides the material section; a missing ptype leaves it visible.
        if (ptype != null) {
            if (ptype.equals("1")) {
                ll_wuliao_gone.setVisibility(View.GONE);
            }
        }


        rl_back.setOnClickListener(this);
        btn_add_coat.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
    }


    /**
     * Does nothing while the list is empty, so the call from onCreate is a no-op; the adapter is
     * created on the first added material and only refreshed after that.
     */
    private void initData() {

        if (wuliaoList != null && wuliaoList.size() > 0) {
            btn_add_coat.setText("继续添加");
            if (adapter == null) {
                adapter = new CommonAdapter(this, wuliaoList, R.layout.item_add_wuliao) {
                    @Override
                    public void setData(ViewHolder viewHolder, final Object item) {
                        final WuLiaoBean bean = (WuLiaoBean) item;

                        viewHolder.setText(R.id.tv_name, bean.getName());
                        viewHolder.setText(R.id.tv_money, bean.getPrice());
                        viewHolder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The bean is captured per row, so the confirmation removes
                                // exactly the tapped item.
                                deleteBean = bean;
                                dialog = new DeleteDialog(ApplyOrderTakingActivity.this, "确认删除？", sureClick);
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
            case R.id.rl_back:
                finish();
                break;

            case R.id.btn_add_coat:

                showDialog();
                break;

            case R.id.btn_commit:

                // A second guard beside the watcher: an empty fee shows a toast instead of opening
                // the confirmation.
                if (et_service.getText().toString().trim().equals("")) {
                    toast("请输入服务费用");
                } else {

                    // Kept in a field so judgeresult can dismiss this confirmation when the server
                    // rejects the request.
                    deleteDialog = new DeleteDialog(ApplyOrderTakingActivity.this, "是否确认接单？", deleteClick);

                }

                break;
            default:
                break;
        }
    }

    private View.OnClickListener sureClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.tipsDialog.dismiss();

            wuliaoList.remove(deleteBean);
            // Subtracts the trimmed price of the removed bean, e.g. a total of "30.00" minus
            // "12.5" for the removed row.
            wuliaoPrice = ToolUtils.sub(wuliaoPrice, deleteBean.getPrice().trim());
            tv_wuliao.setText(wuliaoPrice + "");
            adapter.notifyDataSetChanged();
            // Once the last row is gone, the section is hidden and the button text is reset to its
            // initial wording.
            if (wuliaoList.size() == 0) {
                ll_wuliao.setVisibility(View.GONE);
                btn_add_coat.setText("添加物料费");
            }
        }
    };

    private View.OnClickListener deleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            commitApply();
        }
    };

    /**
     * Sends rid, wid and the trimmed fee; material_fee and details are added only when at least
     * one material exists, so a fee-only request omits both keys.
     */
    private void commitApply() {

        // LinkedHashMap keeps the parameters in insertion order.
        Map<String, String> param = new LinkedHashMap<>();
        param.put("rid", uid);
        param.put("wid", wid);
        param.put("fee", et_service.getText().toString().trim());
        if (wuliaoList.size() > 0) {
            // Serialises the beans through fastjson's JSONArray, so details holds one JSON entry
            // per WuLiaoBean.
            String details = getJSONArrayByList(wuliaoList).toJSONString();
            param.put("material_fee", wuliaoPrice + "");
            param.put("details", details);
        }
        Client.getInstance().getService(new MyThreadNew(this, handler, "work/receive_work", param, 1, 1));
        // Shows progress after queuing the request; judgeresult hides it again.
        loadProgress();
    }


    /**
     * Returns an empty array for null or empty input, otherwise the elements in list order.
     */
    public static JSONArray getJSONArrayByList(List<?> list) {
        JSONArray jsonArr = new JSONArray();

        if ((list == null) || (list.isEmpty())) {
            return jsonArr;
        }
        for (Object obj : list) {
            jsonArr.add(obj);
        }
        return jsonArr;
    }

    public void judgeresult(String result) {
        // An empty reply is ignored entirely, so the progress indicator stays up.
        if (!result.equals("")) {
            // A leading byte-order mark and embedded line breaks are stripped before org.json
            // parses the text.
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            JSONObject object = null;
            try {
                object = new JSONObject(result.replace("\n", "").replace("\r", ""));
                // Reading msg before loadDismiss means a reply without msg throws here and is
                // handled by the catch, which still hides progress.
                String msg = object.getString("msg");
                loadDismiss();

                // On status 200 it opens the task detail for the same wid and finishes this
                // screen.
                if (object.getString("status").equals("200")) {
                    showToast(ApplyOrderTakingActivity.this, "申请接单成功!", R.drawable.register_success);
                    jump(ApplyOrderTakingActivity.this, ReceiverTaskDetailActivity.class, new String[]{"wid"}, new Object[]{wid}, null);
                    finish();
                } else if (object.getString("status").equals("400")) {
                    // One specific rejection message gets an explanatory dialog instead of a
                    // toast; every 400 reply also dismisses the take-order confirmation.
                    if (object.getString("msg").equals("该任务类型未认证，请选择已认证的任务类型")) {
                        new Commond_Dialog(ApplyOrderTakingActivity.this, "", "您没有认证该任务类型的接单资格，如有疑问请咨询电圈众包官方客服", true);
                        deleteDialog.tipsDialog.dismiss();
                    } else {
                        deleteDialog.tipsDialog.dismiss();
                        toast(msg);
                    }
                } else if (object.getString("status").equals("network")) {
                    toast(msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();

            }

        }
    }

    /**
     * The dialog is built once and reused, so field listeners are attached only once. Its width is
     * five sixths of the screen using integer division, e.g. 1080 / 6 * 5 = 900 pixels.
     */
    private void showDialog() {
        if (tipsDialog == null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);

            width = dm.widthPixels;
            tipsDialog = TipsDialog.creatTipsDialog(this,
                    width / 6 * 5,
                    R.layout.dialog_add_wuliao,
                    Gravity.CENTER,
                    0);

            et_name = (EditText) tipsDialog.findViewById(R.id.et_name);
            et_price = (EditText) tipsDialog.findViewById(R.id.et_price);
            //限定输入
            et_price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    ToolUtils.limitEditNum(editable, 10000000);

                }
            });


            tipsDialog.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (et_name.getText().toString().trim().equals("")) {
                        toast("请输入物料名称");
                    } else if (et_price.getText().toString().trim().equals("")) {
                        toast("请输入物料价格");

                    } else {
                        String price = et_price.getText().toString().trim();
                        // A price typed as ".5" is stored as "0.5" so it parses and displays
                        // normally.
                        if (price.startsWith(".")) {
                            price = "0" + price;
                        }
                        // Accepted prices lie in the range 0.01 to 10000000 inclusive; anything
                        // outside shows a toast and keeps the dialog open.
                        if (Double.parseDouble(price) < 0.01) {
                            toast("物料费用不能少于0.01元");
                        } else if (Double.parseDouble(price) > 10000000) {
                            toast("物料费用不能少于0.01元");
                        } else {
                            WuLiaoBean bean = new WuLiaoBean();
                            bean.setName(et_name.getText().toString().trim());
                            bean.setPrice(price);

                            // After a valid entry the bean is listed, the total is updated, the
                            // fields are cleared for the next entry and the dialog closes.
                            wuliaoList.add(bean);
                            wuliaoPrice = ToolUtils.add(wuliaoPrice, et_price.getText().toString().trim());
                            tv_wuliao.setText(wuliaoPrice + "");
                            // Builds the adapter on the first add and refreshes it on later ones.
                            initData();
                            closeKeyBoard();
                            et_name.setText("");
                            et_price.setText("");
                            ll_wuliao.setVisibility(View.VISIBLE);
                            tipsDialog.dismiss();
                        }
                    }
                }
            });
            tipsDialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipsDialog.dismiss();
                }
            });
        }
        tipsDialog.show();
    }

    /**
     * Empty TextWatcher methods that the activity's class declaration requires.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private void closeKeyBoard() {
        // peekDecorView returns null if the window has no decor view yet, in which case nothing is
        // hidden.
        View view = this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
