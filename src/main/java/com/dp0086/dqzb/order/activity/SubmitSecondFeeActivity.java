/*
 * Lets the task receiver request an extra fee on a task: a service fee typed into a field, a list
 * of material items with a name and price each, or both. On creation it asks "work/show_fee" for
 * any fee saved earlier; the reply (handler case 1, showResult) fills the field, the running
 * material total and the list. Items are added through a dialog built once and removed through a
 * confirm dialog, and both paths keep wuliaoPrice matched to the list. Submitting opens a confirm
 * dialog that posts "work/second_fee"; judgeresult (case 0) returns RESULT_OK and finishes on
 * status 200.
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
import com.dp0086.dqzb.order.model.ReceiverTaskDetailModel;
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

/**
 * 追加费用
 */
public class SubmitSecondFeeActivity extends CommentActivity implements View.OnClickListener, TextWatcher {

    private ListView lv_wuliao;//物料listview
    private EditText et_service;
    private Handler handler;
    private EditText et_name;//物料名称
    private EditText et_price;//物料费用
    private SharedPreferences sharedPreferences;
    /**
     * Material items shown in lv_wuliao and sent as "details"; the adapter wraps this same list,
     * so adds and removes only need notifyDataSetChanged.
     */
    private List<WuLiaoBean> wuliaoList;
    private Button btn_add_coat;
    private ReceiverTaskDetailModel.ContentBean.SecondFeeBean secondFeeBean;
    private LinearLayout ll_wuliao;

    private TipsDialog tipsDialog = null;
    private Button btn_commit;
    private boolean tag = false;

    private TextView tv_wuliao;
    /**
     * Running material total kept as a decimal string and changed only through ToolUtils.add and
     * ToolUtils.sub; showResult overwrites it with the server total so later adds and removes
     * build on that value.
     */
    private String wuliaoPrice = "0.00";

    private CommonAdapter adapter;
    /**
     * Confirm dialog for deleting one item, opened from a row's delete icon.
     */
    private DeleteDialog dialog;
    /**
     * Item whose delete icon was tapped last; deleteClick removes this one once the user confirms.
     */
    private WuLiaoBean deleteBean;
    private LinearLayout ll_all;
    /**
     * Confirm dialog for submitting, opened from btn_commit; sureClick dismisses it.
     */
    private DeleteDialog deleteDialog;

    private int width;
    /**
     * When this intent extra is "1", initView hides the material section.
     */
    private String ptype;
    private String uid;
    private String wid;
    private LinearLayout ll_wuliao_gone;
    private String type;
    //提示弹框确认点击事件
    private View.OnClickListener sureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            deleteDialog.tipsDialog.dismiss();
            // Insertion-ordered map; rid comes from the stored uid and wid from the intent. The
            // fee key is sent only for a non-blank service fee, and the material keys only when at
            // least one item exists.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("rid", sharedPreferences.getString("uid", ""));//任务接受者id
            params.put("wid", getIntent().getStringExtra("wid"));//任务id
            params.put("name", "追加费用");//追加费用名字
            if (!et_service.getText().toString().trim().equals("")) {
                params.put("fee", et_service.getText().toString().trim());//服务费用
            }
            if (wuliaoList.size() > 0) {
                // Serialises the item list through ApplyOrderTakingActivity.getJSONArrayByList
                // into a JSON string.
                String details = ApplyOrderTakingActivity.getJSONArrayByList(wuliaoList).toJSONString();
                params.put("material_fee", "" + wuliaoPrice);//物料费用
                params.put("details", details);//费用明细（格式为json）
            }

            // The 0 argument matches handler case 0, so the reply goes to judgeresult.
            Client.getInstance().getService(new MyThreadNew(SubmitSecondFeeActivity.this, handler, "work/second_fee", params, 0, 1));
        }
    };

    //点击x的点击事件
    private View.OnClickListener deleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.tipsDialog.dismiss();
            // The item is removed before tv_wuliao changes, so the onTextChanged callback fired by
            // setText already sees the smaller list size when it decides whether commit stays
            // enabled.
            wuliaoList.remove(deleteBean);
            wuliaoPrice = ToolUtils.sub(wuliaoPrice, deleteBean.getPrice().trim());
            tv_wuliao.setText("" + wuliaoPrice);
            adapter.notifyDataSetChanged();
            // Once the last item is gone the section is hidden and the button label goes back from
            // "继续添加" to the first-add text.
            if (wuliaoList.size() == 0) {
                ll_wuliao.setVisibility(View.GONE);
                btn_add_coat.setText("添加物料费");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_cost);
        setTitle("追加费用");
        wuliaoList = new ArrayList<>();
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // Routes replies by msg.what: 0 is the submit result, 1 is the prefill data.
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
        // The extras must be read before initView, which uses ptype to hide the material section
        // and uid and wid to build the show_fee request.
        ptype = getIntent().getStringExtra("ptype");
        uid = getIntent().getStringExtra("uid");
        wid = getIntent().getStringExtra("wid");
        initView();
        initListener();
    }

    /**
     * 结果json数据判断
     */
    private void showResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            switch (status) {
                case "200":
                    Gson gson = new Gson();
                    MyShowFee myShowFee = gson.fromJson(result, MyShowFee.class);
                    // A fee of "0.00" counts as unset, so the field stays blank. Setting the text
                    // runs afterTextChanged, which clears any value below 1.
                    if (myShowFee.getData().getFee() != null && !myShowFee.getData().getFee().equals("") && !myShowFee.getData().getFee().equals("0.00")) {//用户之前还有设置过服务费
                        et_service.setText(myShowFee.getData().getFee());
                    }
                    if (myShowFee.getData().getMaterial_fee() != null && !myShowFee.getData().getMaterial_fee().equals("")) {//用户之前还有设置过物料费
                        // Changing tv_wuliao here fires onTextChanged before the list below is
                        // filled.
                        tv_wuliao.setText(myShowFee.getData().getMaterial_fee());
                        wuliaoPrice = myShowFee.getData().getMaterial_fee();
                    }
                    if (myShowFee.getData().getMaterial_fee_list() != null && myShowFee.getData().getMaterial_fee_list().size() > 0) {
                        List<MyShowFee.ContentBean.MaterialFeeListBean> list = myShowFee.getData().getMaterial_fee_list();
                        for (int i = 0; i < list.size(); i++) {
                            WuLiaoBean wuLiaoBean = new WuLiaoBean();
                            wuLiaoBean.setName(list.get(i).getName());
                            wuLiaoBean.setPrice(list.get(i).getPrice());
                            wuliaoList.add(wuLiaoBean);
                        }
                        ll_wuliao.setVisibility(View.VISIBLE);
                        initData();
                        // Called by hand so the commit button is re-evaluated after wuliaoList has
                        // been filled; the earlier text-change callback saw the list before this
                        // step.
                        onTextChanged(tv_wuliao.getText(), 0, 0, 0);
                    }
                    break;
                case "400":
                    break;
                case "network":
                    toast("网络加载慢，请检查网络");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        et_service = (EditText) findViewById(R.id.et_service);
        // Both the service field and the material total use the activity as their watcher, so a
        // change to either re-checks the commit button.
        et_service.addTextChangedListener(this);
        tv_wuliao = (TextView) findViewById(R.id.tv_wuliao);
        tv_wuliao.addTextChangedListener(this);
        btn_add_coat = (Button) findViewById(R.id.btn_add_coat);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        // Stays disabled until onTextChanged sees a non-blank fee or at least one item.
        btn_commit.setEnabled(false);
        lv_wuliao = (ListView) findViewById(R.id.lv_wuliao);
        ll_wuliao = (LinearLayout) findViewById(R.id.ll_wuliao);
        ll_wuliao_gone = (LinearLayout) findViewById(R.id.ll_wuliao_gone);
        if (ptype != null && ptype.equals("1")) {
            ll_wuliao_gone.setVisibility(View.GONE);
        }
        btn_add_coat.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        // Tapping the page background hides the soft keyboard.
        findViewById(R.id.ll_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyBoard();
            }
        });
        // type=2 is sent with the receiver and task ids. The 1 argument matches handler case 1, so
        // the reply goes to showResult.
        Client.getInstance().getService(new MyThreadNew(this, handler, "work/show_fee"
                , "rid=" + uid + "&wid=" + wid + "&type=" + 2, 1, 0));


    }

    /**
     * Builds the adapter the first time the list has items and only refreshes it after that. An
     * empty list leaves both the adapter and the button label untouched.
     */
    private void initData() {
        if (wuliaoList != null && wuliaoList.size() > 0) {//如果数据不为空
            btn_add_coat.setText("继续添加");
            if (adapter == null) {
                adapter = new CommonAdapter(this, wuliaoList, R.layout.item_add_wuliao) {
                    @Override
                    public void setData(ViewHolder viewHolder, Object item) {
                        final WuLiaoBean bean = ((WuLiaoBean) item);
                        viewHolder.setText(R.id.tv_name, bean.getName());
                        viewHolder.setText(R.id.tv_money, bean.getPrice());
                        viewHolder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Captures this row's bean so deleteClick knows which item to
                                // remove and which price to subtract.
                                deleteBean = bean;
                                dialog = new DeleteDialog(SubmitSecondFeeActivity.this, "确认删除？", deleteClick);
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

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_coat://添加材料费
                showDialog();
                break;
            case R.id.btn_commit://提交
                // Uses the same emptiness rule as onTextChanged: there must be a non-blank service
                // fee or at least one material item.
                if (et_service.getText().toString().trim().equals("") && wuliaoList.size() == 0) {
                    toast("请输入服务费用或物料费用");
                } else {
                    deleteDialog = new DeleteDialog(this, "是否确认申请追加费用？", sureClick);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //结果json数据判断
    public void judgeresult(String result) {
        // An empty reply is ignored.
        if (!result.equals("")) {
            //去除json格式的头字符串
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                // 转换json类型
                JSONObject jsonObject = new JSONObject(result.replace("\n", "").replace("\r", ""));//替换数据json格式中的\n和\r
                // On success the caller receives RESULT_OK with the extra "update", and the
                // activity closes. Status 400 shows the server's msg. Other statuses show nothing.
                if (jsonObject.getString("status").equals("200")) {
                    tag = true;
                    Intent intent = new Intent();
                    intent.putExtra("update", "update");
                    setResult(RESULT_OK, intent);
                    toast("申请追加费用成功");
                    finish();
                } else if (jsonObject.getString("status").equals("400")) {
                    tag = false;
                    toast(jsonObject.getString("msg"));
                } else if (jsonObject.getString("status").equals("network")) {
                    tag = false;
                    toast("网络加载慢，请检查网络");
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showDialog() {
        // The dialog and its listeners are created only once; later calls just show it again.
        if (tipsDialog == null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);//获取屏幕尺寸
            width = dm.widthPixels;
            // Dialog width is five sixths of the screen, using integer division first: 1080 / 6 *
            // 5 = 900 px.
            tipsDialog = TipsDialog.creatTipsDialog(this, width / 6 * 5, R.layout.dialog_add_wuliao, Gravity.CENTER, 0);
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
                    // Every edit to the price is passed to ToolUtils.limitEditNum with the cap
                    // 10000000.
                    ToolUtils.limitEditNum(s, 10000000);
                }
            });
            //添加点击事件
            tipsDialog.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (et_name.getText().toString().trim().equals("")) {
                        toast("请输入物料名称");
                    } else if (et_price.getText().toString().trim().equals("")) {
                        toast("请输入物料价格");
                    } else {
                        String s = et_price.getText().toString().trim();
                        // A bare leading dot gets a zero in front, so ".5" becomes "0.5" before
                        // parsing.
                        if (s.startsWith(".")) {
                            s = "0".concat(s);
                        }
                        // A price is accepted only when it lies between 0.01 and 10000000
                        // inclusive.
                        if (Double.parseDouble(s) < 0.01 || Double.parseDouble(s) > 10000000) {
                            toast("物料费用不能少于0.01元");
                        } else {
                            WuLiaoBean wuLiaoBean = new WuLiaoBean();
                            wuLiaoBean.setName(et_name.getText().toString().trim());
                            wuLiaoBean.setPrice(s);
                            wuliaoList.add(wuLiaoBean);
                            // Adds the price to the running total. The tv_wuliao update below
                            // re-checks the commit button through the watcher.
                            wuliaoPrice = ToolUtils.add(wuliaoPrice, et_price.getText().toString().trim());
                            tv_wuliao.setText("" + wuliaoPrice);
                            initData();
                            closeKeyBoard();
                            // Clearing the inputs means the reused dialog opens blank the next
                            // time.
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
                public void onClick(View v) {
                    tipsDialog.dismiss();
                }
            });
        }
        tipsDialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The arguments are ignored. The state comes from the service field and the list size, so it
     * is correct whichever view fired, and showResult can call this method directly.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (et_service.getText().toString().trim().equals("") && wuliaoList.size() == 0) {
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
        // A service fee that starts with "." or is below 1.0 is cleared with a toast. For example
        // "0.5" is cleared and "1.5" is kept. The setText("") call runs this method again on empty
        // text, which passes.
        if (et_service.getText() != null && !et_service.getText().toString().trim().equals("")) {
            if (et_service.getText().toString().trim().startsWith(".")) {
                et_service.setText("");
                toast("服务费用不能少于1元");
                return;
            }
            if (Double.parseDouble(et_service.getText().toString()) < 1.0) {
                et_service.setText("");
                toast("服务费用不能少于1元");
                return;
            }
        }
        // Applies the 10000000 cap to whichever watched text changed.
        ToolUtils.limitEditNum(s, 10000000);
    }

    /**
     * 关闭键盘
     */
    private void closeKeyBoard() {
        //获取当前窗体的View
        View view = getWindow().peekDecorView();
        // peekDecorView returns null before the window has a decor view, and in that case there is
        // nothing to hide.
        if (view != null) {

            //获取输入法管理器对象
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            //用当前窗体的token强制关闭软键盘
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
