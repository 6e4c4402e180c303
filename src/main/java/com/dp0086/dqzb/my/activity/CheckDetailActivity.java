/*
 * Shows the detail of one wallet record, either a withdrawal or a bill entry, chosen by the
 * httpTag extra. onCreate binds the views, builds a Handler and then initData queues one request
 * whose reply comes back through that Handler as message 0 or 1. Message 0 is parsed by getResult
 * as a bill record and message 1 by getWithDrawalResult as a withdrawal record; both fill the same
 * text views and drive a three-step progress row through onChangeImg or onBankImg. The channel
 * field carries state between methods: the result methods set it just before calling
 * onChangeImg(2), which reads it.
 */
package com.dp0086.dqzb.my.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.comrade.model.WDDetailModel;
import com.dp0086.dqzb.my.model.WithDrawDetail_info;
import com.dp0086.dqzb.util.CommentActivity;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现详情 / 账单详情
 */

public class CheckDetailActivity extends CommentActivity{

    @Bind(R.id.checkdtail_money)
    TextView checkdtailMoney;
    @Bind(R.id.checkdtail_zhifu_status)
    TextView checkdtailZhifuStatus;
    @Bind(R.id.ll_withdraw_complete)
    LinearLayout llWithdrawComplete;
    @Bind(R.id.checkdetail_check_status)
    TextView checkdetailCheckStatus;
    @Bind(R.id.checkdetail_fail_reason)
    TextView checkdetailFailReason;
    @Bind(R.id.checkdetail_ll_payfail)
    LinearLayout checkdetailLlPayfail;
    @Bind(R.id.checkdetail_trade_style)
    TextView checkdetailTradeStyle;
    @Bind(R.id.checkdetail_trade_leixing)
    TextView checkdetailTradeLeixing;
    @Bind(R.id.checkdetail_trade_time)
    TextView checkdetailTradeTime;
    @Bind(R.id.checkdetail_fukuangfang)
    TextView checkdetailFukuangfang;
    @Bind(R.id.checkdetail_check_number)
    TextView checkdetailCheckNumber;
    @Bind(R.id.apply_start)
    TextView applyStart;
    @Bind(R.id.apply_start_line)
    View applyStartLine;
    @Bind(R.id.apply_center)
    TextView applyCenter;
    @Bind(R.id.apply_center_line)
    View applyCenterLine;
    @Bind(R.id.apply_finish)
    TextView applyFinish;
    @Bind(R.id.apply_start_iv)
    ImageView applyStartIv;
    @Bind(R.id.apply_star_ll)
    LinearLayout applyStarLl;
    @Bind(R.id.apply_center_iv)
    ImageView applyCenterIv;
    @Bind(R.id.apply_center_ll)
    LinearLayout applyCenterLl;
    @Bind(R.id.apply_finish_iv)
    ImageView applyFinishIv;
    @Bind(R.id.apply_finish_ll)
    LinearLayout applyFinishLl;
    @Bind(R.id.checkdetail_payPeople)
    TextView checkdetailPayPeople;
    @Bind(R.id.back_money)
    TextView backMoney;

    private WithDrawDetail_info withdetaile;
    private Handler handler;
    /**
     * Record id from the wdId extra, sent as the only request parameter, so wdId 57 gives the
     * parameter id=57.
     */
    private String wdId;
    /**
     * Record status as text, set by getResult and compared there against string literals.
     */
    private String status;
    /**
     * Selects the request in initData: productTag loads a withdrawal, businessTag a bill record,
     * and any other value sends no request.
     */
    private String httpTag;
    /**
     * These three views are looked up by hand in initData rather than bound, and only
     * onChangeImg(2) makes them visible, when a channel is known.
     */
    private TextView checkdetail_dz_type;
    private LinearLayout checkdetail_dz_type_line;
    private View checkdetail_dz_type_view;
    /**
     * Channel text from a successful record; it stays null unless status "2" was seen, and while
     * null the channel row stays hidden.
     */
    private String channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_check_detail);
        ButterKnife.bind(this);
        // Created before initData because the request is handed this Handler; built without a
        // Looper, it posts to the thread running onCreate, so the result methods update views on
        // the UI thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.what chooses the parser, 0 for a bill record and 1 for a withdrawal, and
                // msg.obj's text is passed on; other codes are ignored.
                switch (msg.what){
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                    	getWithDrawalResult(msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        };
        // The extras are read after the handler exists and before initData, which needs both wdId
        // and httpTag.
        Intent intent = getIntent();
        wdId = intent.getStringExtra("wdId");
        httpTag = intent.getStringExtra("httpTag");
        initData();
    }

    private void initData() {
    	
    	// Found here, before the request is sent, so they are ready by the time onChangeImg(2) may
    	// show them.
    	checkdetail_dz_type_line = (LinearLayout) findViewById(R.id.checkdetail_dz_type_line);
    	checkdetail_dz_type_view = findViewById(R.id.checkdetail_dz_type_view);
    	checkdetail_dz_type = (TextView) findViewById(R.id.checkdetail_dz_type);
    	
    	if ("productTag".equals(httpTag)) {
    		setTitle("提现详情");
    		// The 1 passed after the parameters lines up with handler case 1, which routes the
    		// reply to getWithDrawalResult; the bill request below passes 0, the case that calls
    		// getResult.
    		Client.getInstance().getService(new MyThreadNew(this, handler, "bonus/Withdrawals_details", "id=" + wdId, 1, 0));
		}else if ("businessTag".equals(httpTag)) {
			  setTitle("账单详情");
	          Client.getInstance().getService(new MyThreadNew(CheckDetailActivity.this, handler, "wallet/bill_record_detail", "id=" + wdId, 0, 0));
		}
        // Shown after the request is queued. It is dismissed only in the result methods on "200",
        // "400" or "network".
        loadProgress();
    }

    /**
     * Parses a bill-record reply. The JSON status picks the branch; on 200 the body is mapped with
     * Gson, the record type decides which widgets show, and the common text fields are then filled
     * whatever the type.
     */
    private void getResult(String string) {
        Log.i("getResult", "getResult: " + string);
        try {
            JSONObject object = new JSONObject(string);
            if (object.getString("status").equals("200")){
                Gson gson = new Gson();
                withdetaile = gson.fromJson(string,WithDrawDetail_info.class);

                status = withdetaile.getData().getStatus();
                // Type codes are compared as strings; a code not listed falls to default, which
                // behaves like the group of codes just above it.
                switch (withdetaile.getData().getType()) {
                    case "8":
                        llWithdrawComplete.setVisibility(View.GONE);
                        checkdtailZhifuStatus.setVisibility(View.VISIBLE);
                        checkdtailZhifuStatus.setText("已成功");
                        break;
                    case "5":
                    case "6":
                        checkdtailZhifuStatus.setVisibility(View.VISIBLE);
                        checkdtailZhifuStatus.setText("已成功");
                        llWithdrawComplete.setVisibility(View.GONE);
                        break;
                    case "2": // 充值
                        // For style cardpay a three-step row is used with its middle step hidden,
                        // so onBankImg colors only the line and the final step; status 3 also
                        // reveals the failure block, with the status text in red.
                        if (withdetaile.getData().getStyle().equals("cardpay")) {
                            llWithdrawComplete.setVisibility(View.VISIBLE);
                            applyCenterLl.setVisibility(View.GONE);
                            if (status.equals("1")) {

                                onBankImg(1);

                            } else if (status.equals("2")) {

                                onBankImg(2);

                            } else if (status.equals("3")) {

                                onBankImg(3);
                                // 失败时候显示失败信息
                                checkdetailLlPayfail.setVisibility(View.VISIBLE);
                                checkdetailCheckStatus.setText("转账失败");
                                checkdetailCheckStatus.setTextColor(Color.parseColor("#ffff0000"));
                                checkdetailFailReason.setText(withdetaile.getData().getReason());
                            }
                            // These first-step settings apply whatever the status, so a status
                            // outside 1 to 3 still shows the row with only its first step
                            // highlighted.
                            applyFinish.setText("转账成功");
                            applyStart.setTextColor(Color.parseColor("#1da1f2"));
                            applyStartLine.setBackgroundColor(Color.parseColor("#1da1f2"));
                            applyStartIv.setBackgroundResource(R.drawable.check_transfer);
                            applyStart.setText("银行转账");
                        } else {
                            llWithdrawComplete.setVisibility(View.GONE);
                            checkdtailZhifuStatus.setVisibility(View.VISIBLE);
                            checkdtailZhifuStatus.setText("充值成功");
                        }
                        break;
                    case "10": // 提现
                    case "1": // 提现
                        llWithdrawComplete.setVisibility(View.VISIBLE);
                        // Statuses 0 and 1 show the expected arrival text from getExpect; 2 and 3
                        // hide it, and only 3 reveals the failure block.
                        if (status.equals("0")) {
                            // 审核中状态
                            onChangeImg(0);
                            backMoney.setVisibility(View.VISIBLE);
                            backMoney.setText(withdetaile.getData().getExpect());
                        } else if (status.equals("1")) {
                            // 处理中状态
                            onChangeImg(1);
                            backMoney.setVisibility(View.VISIBLE);
                            backMoney.setText(withdetaile.getData().getExpect());
                        } else if (status.equals("2")) {
                            // channel must be set before onChangeImg(2), which reads it to decide
                            // whether the channel row appears.
                            channel = withdetaile.getData().getChannel();
                            onChangeImg(2);// 都已成功
                            backMoney.setVisibility(View.GONE);
                        } else if (status.equals("3")) {
                            // 失败时候
                            onChangeImg(3);
                            backMoney.setVisibility(View.GONE);
                            // 失败时候显示失败信息
                            checkdetailLlPayfail.setVisibility(View.VISIBLE);
                            checkdetailCheckStatus.setText("提现失败");
                            checkdetailCheckStatus.setTextColor(Color.parseColor("#ffff0000"));
                            checkdetailFailReason.setText(withdetaile.getData().getReason());
                        }
                        applyStart.setText("申请提现");
                        applyStart.setTextColor(Color.parseColor("#1da1f2"));
                        applyCenter.setText("银行处理中");
                        applyFinish.setText("提现成功");
                        applyStartIv.setImageResource(R.drawable.shenqing_withdraw);
                        applyStartLine.setBackgroundColor(Color.parseColor("#1da1f2"));
                        // The plain status line is hidden for withdrawals because the progress row
                        // shows the state instead.
                        checkdtailZhifuStatus.setVisibility(View.GONE);
                        checkdetailPayPeople.setText("收款方");
                        break;
                    case "13":
                    case "12":
                    case "4":
                    case "11":
                    case "3":
                    checkdtailZhifuStatus.setVisibility(View.VISIBLE);
                    llWithdrawComplete.setVisibility(View.GONE);
                        break;
                    default:
                        checkdtailZhifuStatus.setVisibility(View.VISIBLE);
                        llWithdrawComplete.setVisibility(View.GONE);
                        break;
                }

                // Filled after the switch for every type, so the amount, style, type name, time,
                // payer and bill number come from the record in all cases.
                checkdtailMoney.setText(withdetaile.getData().getMoney());
                checkdetailTradeStyle.setText(withdetaile.getData().getStyle_name());
                checkdetailTradeLeixing.setText(withdetaile.getData().getType_name());
                checkdetailTradeTime.setText(withdetaile.getData().getCreate_time());
                checkdetailFukuangfang.setText(withdetaile.getData().getPayer());
                checkdetailCheckNumber.setText(withdetaile.getData().getBill_no());
                loadDismiss();
            }else if (object.getString("status").equals("400")){
                toast(object.getString("msg"));
                loadDismiss();
            }else if (object.getString("status").equals("network")){
                toast("网络加载慢，请检查网络");
                loadDismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Colors the middle and final steps of the withdrawal progress row; the caller sets the first
     * step. Flags 0 and 3 set both later steps to #D5D5D6, 1 turns the middle step #1da1f2, and 2
     * turns both #1da1f2 and, when channel is non-null, shows the channel row with its text. Other
     * flags change nothing.
     */
    public void onChangeImg(int Flag) {
        switch (Flag) {
            case 0:
            case 3:// 失败
                applyCenterIv.setImageResource(R.drawable.chulizhong);
                applyCenterLine.setBackgroundColor(Color.parseColor("#D5D5D6"));
                applyFinishIv.setImageResource(R.drawable.paysuccess_hui);
                applyCenter.setTextColor(Color.parseColor("#D5D5D6"));
                applyFinish.setTextColor(Color.parseColor("#D5D5D6"));
                break;
            case 1:
                applyCenterIv.setImageResource(R.drawable.chulizhong_ing);
                applyCenterLine.setBackgroundColor(Color.parseColor("#1da1f2"));
                applyFinishIv.setImageResource(R.drawable.paysuccess_hui);
                applyCenter.setTextColor(Color.parseColor("#1da1f2"));
                applyFinish.setTextColor(Color.parseColor("#D5D5D6"));
                break;
            case 2:// 成功
                applyCenterIv.setImageResource(R.drawable.chulizhong_ing);
                applyCenterLine.setBackgroundColor(Color.parseColor("#1da1f2"));
                applyFinishIv.setImageResource(R.drawable.paysuccess);
                applyCenter.setTextColor(Color.parseColor("#1da1f2"));
                applyFinish.setTextColor(Color.parseColor("#1da1f2"));
                if (channel != null) {
					checkdetail_dz_type_line.setVisibility(View.VISIBLE);
					checkdetail_dz_type_view.setVisibility(View.VISIBLE);
					
					checkdetail_dz_type.setText(channel);
				}
                break;
            default:
                break;
        }
    }


    //转账时候
    public void onBankImg(int Flag) {
        // Bank-transfer variant of onChangeImg. The caller hides the middle step, so only the
        // connecting line and the final step are colored: 1 and 3 set them to #D5D5D6, and 2 sets
        // them to #1da1f2.
        switch (Flag) {
            case 1:
            case 3:// 失败
                applyCenterLine.setBackgroundColor(Color.parseColor("#D5D5D6"));
                applyFinishIv.setImageResource(R.drawable.paysuccess_hui);
                applyFinish.setTextColor(Color.parseColor("#D5D5D6"));
                break;
            case 2:// 成功
                applyCenterLine.setBackgroundColor(Color.parseColor("#1da1f2"));
                applyFinishIv.setImageResource(R.drawable.paysuccess);
                applyFinish.setTextColor(Color.parseColor("#1da1f2"));
                break;
            default:
                break;
        }
    }
    
    /**
	 * 处理提现详情接口返回的数据
	 * 
	 * @param result
	 *            : 返回的json数据
	 * */
	private void getWithDrawalResult(String result) {
		if (result!= null) {
			String string = null;
			// A leading byte-order mark U+FEFF is removed so that JSONObject and Gson parse from
			// the JSON text itself.
			if (result .startsWith("\uFEFF")) { 
				 string = result.substring(1); 
				 result = string;
			}
			
				try {
       		 JSONObject object = new JSONObject(result);
				    if (object.getString("status").equals("200")) {
				    	Gson gson = new Gson();
				    	// The reply is mapped to WDDetailModel, not the bill model, and its data
				    	// holds the record fields.
				    	WDDetailModel wdDetailModel = gson.fromJson(result.toString(), WDDetailModel.class);
				    	WDDetailModel.ContentBean bean = wdDetailModel.getData();

				    	checkdetailPayPeople.setText("收款方");
				        // The amount is shown as a debit, so money 100 becomes -100元.
				        checkdtailMoney.setText("-" + bean.getMoney() + "元");
				        checkdetailTradeStyle.setText(bean.getStyle_name());
				        checkdetailTradeLeixing.setText(bean.getType_name());
				        checkdetailTradeTime.setText(bean.getCreate_time());
				        checkdetailFukuangfang.setText(bean.getPayer());
				        checkdetailCheckNumber.setText(bean.getBill_no());

				        // The progress row is shown for every withdrawal status, but this method
				        // does not set the first step's text, icon or color.
				        llWithdrawComplete.setVisibility(View.VISIBLE);

				    	// This local status shadows the field, which stays unset on this path.
				    	String status = bean.getStatus();
					            switch (status) {
					            case "0":
					                // 审核中状态
					                onChangeImg(0);
					                // Statuses 0 to 2 hide the failure block explicitly; status 3
					                // shows it with the reason and red status text, and any other
					                // status leaves the row and the failure block unchanged.
					                checkdetailLlPayfail.setVisibility(View.GONE);
					                backMoney.setVisibility(View.VISIBLE);
					                backMoney.setText(bean.getExpect());
					                break;
					            case "1":
					                // 处理中状态
					                onChangeImg(1);
					                checkdetailLlPayfail.setVisibility(View.GONE);
					                backMoney.setVisibility(View.VISIBLE);
					                backMoney.setText(bean.getExpect());
					                break;
					            case "2":
					            	// Set before onChangeImg(2) so that the channel row can be
					            	// shown.
					            	channel = bean.getChannel();
					                onChangeImg(2);// 都已成功
					                checkdetailLlPayfail.setVisibility(View.GONE);
					                backMoney.setVisibility(View.GONE);
					                break;
					            case "3":
					                // 失败时候
					                onChangeImg(3);
					                backMoney.setVisibility(View.GONE);
					                // 失败时候显示失败信息
					                checkdetailLlPayfail.setVisibility(View.VISIBLE);
					                checkdetailCheckStatus.setText("提现失败");
					                checkdetailFailReason.setText(bean.getReason());
					                checkdetailCheckStatus.setTextColor(Color.parseColor("#ffff0000"));
					                break;
					            default:
					                break;
					            }

			        // Reached for every status, including unknown ones, so the indicator is
			        // dismissed once a 200 reply has been applied.
			        loadDismiss();

				    } else if (object.getString("status").equals("400")){
				        toast(object.getString("msg"));
				        loadDismiss();
				    } else if (object.getString("status").equals("network")) {
				        toast("网络加载慢，请检查网络");
				        loadDismiss();
				    }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
	}
}
