/*
 * Shows one task the user has published, loaded by the wid from the launching intent, and offers
 * the actions that fit its status. refresh sends a detail request through Client and MyThreadNew,
 * and the reply comes back on the handler with what 0 to getResult. getResult parses it with Gson
 * into bean fields, fills the sections and calls getStat, which sets the status text and the
 * labels and visibility of the two action buttons. onClick branches on those labels; cancel,
 * cancel-refund and confirm open a DeleteDialog whose listener sends a request whose reply comes
 * back as what 1 or 3, and a "200" reply sets isChange and reloads. Leaving reports RESULT_OK with
 * "update1" when isChange or orderChange is set, and child screens returning RESULT_OK under
 * request code 1000 trigger a reload.
 */
package com.dp0086.dqzb.order.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.activity.Head_F;
import com.dp0086.dqzb.head.util.ClassifyGridView;
import com.dp0086.dqzb.issue.activity.ReleaseTaskAty;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.main.home.PayBuyActivity;
import com.dp0086.dqzb.main.login.LoginActivity;
import com.dp0086.dqzb.my.activity.MyVipDetailActivity;
import com.dp0086.dqzb.my.adapter.ImageGridViewAdapter;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.order.model.TaskDetailBean;
import com.dp0086.dqzb.util.CircleImageView;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.Navigation;
import com.dp0086.dqzb.util.views.CustomPopWindow;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发出的任务详情
 */
public class SendTaskDetailNewActivity extends CommentActivity{
	@Bind(R.id.right_title)
	TextView rightTitle;
	@Bind(R.id.right_ll)
	LinearLayout rightLl;
	@Bind(R.id.order_topbar_share)
	ImageView orderTopbarShare;
	@Bind(R.id.order_topbar_collection)
	ImageView orderTopbarCollection;
	@Bind(R.id.right_image)
	LinearLayout rightImage;
	@Bind(R.id.head_phone)
	ImageView headPhone;
	@Bind(R.id.ll_kefu_phone)
	LinearLayout llKefuPhone;
	@Bind(R.id.conversation_title)
	TextView conversationTitle;
	@Bind(R.id.left_title)
	TextView leftTitle;
	@Bind(R.id.conversation_back)
	RelativeLayout conversationBack;
	@Bind(R.id.three_point)
	LinearLayout threePoint;
	@Bind(R.id.right_fl)
	FrameLayout rightFl;
	@Bind(R.id.order_detail_new_iv_one)
	ImageView orderDetailNewIvOne;
	@Bind(R.id.order_detail_new_tv_one)
	TextView orderDetailNewTvOne;
	@Bind(R.id.order_detail_new_kf)
	LinearLayout orderDetailNewKf;
	@Bind(R.id.order_detail_describe_new_one)
	TextView orderDetailDescribeNewOne;
	@Bind(R.id.order_detail_describe_new_adress_tv)
	TextView orderDetailDescribeNewAdressTv;
	@Bind(R.id.taskdescribe_map)
	ImageView taskdescribeMap;
	@Bind(R.id.order_detail_describe_new_adress_ll)
	LinearLayout orderDetailDescribeNewAdressLl;
	@Bind(R.id.order_detail_describe_new_time)
	TextView orderDetailDescribeNewTime;
	@Bind(R.id.order_detail_describe_new_identy)
	TextView orderDetailDescribeNewIdenty;
	@Bind(R.id.order_detail_describe_new_phone_tv)
	TextView orderDetailDescribeNewPhoneTv;
	@Bind(R.id.order_detail_describe_new_phone_ll)
	LinearLayout orderDetailDescribeNewPhoneLl;
	@Bind(R.id.order_detail_new_dk_jl)
	TextView orderDetailNewDkJl;
	@Bind(R.id.order_detail_customer_name)
	TextView orderDetailCustomerName;
	@Bind(R.id.order_detail_customer_new_phone)
	TextView orderDetailCustomerNewPhone;
	@Bind(R.id.order_detail_customer_new_call)
	LinearLayout orderDetailCustomerNewCall;
	@Bind(R.id.order_detail_new_tk)
	TextView orderDetailNewTk;
	@Bind(R.id.order_detail_pay_new_tv_one)
	TextView orderDetailPayNewTvOne;
	@Bind(R.id.order_detail_pay_new_tv_two)
	TextView orderDetailPayNewTvTwo;
	@Bind(R.id.order_detail_pay_new_tv_three)
	TextView orderDetailPayNewTvThree;
	@Bind(R.id.order_detail_pay_new_tv_four)
	TextView orderDetailPayNewTvFour;
	@Bind(R.id.order_detail_pay_new_tv_five)
	TextView orderDetailPayNewTvFive;
	@Bind(R.id.order_detail_pay_new_tv_six)
	TextView orderDetailPayNewTvSix;
	@Bind(R.id.order_detail_pay_new_tv_serve)
	TextView orderDetailPayNewTvServe;
	@Bind(R.id.order_detail_pay_new_tv_eight)
	TextView orderDetailPayNewTvEight;
	@Bind(R.id.order_detail_pay_new_tv_nine)
	TextView orderDetailPayNewTvNine;
	@Bind(R.id.order_detail_pay_new_tv_ten)
	TextView orderDetailPayNewTvTen;
	@Bind(R.id.order_detail_wcsm_new_time)
	TextView orderDetailWcsmNewTime;
	@Bind(R.id.order_detail_wcsm_new_stat)
	TextView orderDetailWcsmNewStat;
	@Bind(R.id.order_scroll)
	ScrollView orderScroll;
	@Bind(R.id.order_detail_one)
	TextView orderDetailOne;
	@Bind(R.id.order_detail_two)
	TextView orderDetailTwo;
	@Bind(R.id.order_detail_describe_new_grid)
	ClassifyGridView orderDetailDescribeNewGrid;
	@Bind(R.id.order_detail_wcsm_new_grid)
	ClassifyGridView orderDetailWcsmNewGrid;
	/**
	 * Read in onClick for the "islogin" key; only the value "login" counts as logged in.
	 */
	private SharedPreferences sharedPreferences;
	@Bind(R.id.order_detail_new_ll)
	LinearLayout orderDetailNewLl;
	@Bind(R.id.order_detail_customer)
	LinearLayout orderDetailCustomer;
	@Bind(R.id.order_detail_pay_new_ll_two)
	LinearLayout orderDetailPayNewLlTwo;
	@Bind(R.id.top_2)
	LinearLayout top2;
	@Bind(R.id.order_detail_wcsm_new_line)
	LinearLayout orderDetailWcsmNewLine;
	/**
	 * Created in onCreate on the main thread, so the getResult, getcontent and getCheckUp handlers
	 * run on the UI thread and may touch views.
	 */
	private Handler handler;
	/**
	 * Task id from the "wid" intent extra; it goes into every request and every child screen. A
	 * missing extra makes refresh send "wid=null", since string concatenation prints null.
	 */
	private String wid;
	@Bind(R.id.order_detail_new)
	RelativeLayout orderDetailNew;
	@Bind(R.id.order_detail_customer_pic)
	CircleImageView orderDetailCustomerPic;
	@Bind(R.id.order_detail_tk_new_stat)
	TextView orderDetailTkNewStat;
	@Bind(R.id.order_detail_tk_new_desc)
	TextView orderDetailTkNewDesc;
	@Bind(R.id.order_detail_tk_new_line)
	LinearLayout orderDetailTkNewLine;
	@Bind(R.id.order_detail_tk_new_tv_one)
	TextView orderDetailTkNewTvOne;
	@Bind(R.id.order_detail_tk_new_tv_two)
	TextView orderDetailTkNewTvTwo;
	@Bind(R.id.order_detail_tk_new_line_one)
	LinearLayout orderDetailTkNewLineOne;
	@Bind(R.id.order_detail_tk_new_tv_three)
	TextView orderDetailTkNewTvThree;
	@Bind(R.id.order_detail_tk_new_line_two)
	LinearLayout orderDetailTkNewLineTwo;
	@Bind(R.id.order_detail_sf_money)
	TextView orderDetailSfMoney;
	@Bind(R.id.order_detail_sf_line)
	LinearLayout orderDetailSfLine;
	@Bind(R.id.order_detail_new_kf_tv)
	TextView order_detail_new_kf_tv;
	/**
	 * Parsed payload of the last successful detail reply; it also goes to ReleaseTaskAty as the
	 * "work" extra for re-editing.
	 */
	private TaskDetailBean.ContentBean data;
	/**
	 * The beans below are replaced on each successful getResult and stay null when the reply omits
	 * a section; getResult and getStat check several of them for null before showing a section.
	 */
	private TaskDetailBean.ContentBean.OrderFee1Bean orderFee1Bean;
	private TaskDetailBean.ContentBean.OrderFee2Bean orderFee2Bean;
	private TaskDetailBean.ContentBean.ServicerBean servicerBean;
	private TaskDetailBean.ContentBean.CustomerBean customerBean;
	private TaskDetailBean.ContentBean.DescriptionBean descriptionBean;
	private TaskDetailBean.ContentBean.OrderBean orderBean;
	private TaskDetailBean.ContentBean.RefundBean refundBean;
	private TaskDetailBean.ContentBean.JBean receiver;
	private TaskDetailBean.ContentBean.FeeBean feeBean;
	private boolean isChange = false;//是否要刷新上一个界面
	private CustomPopWindow mPopwindow;
	private DeleteDialog deleteDialog;
	private boolean orderChange = false;
	/**
	 * Set by the refund listener before its request; getcontent reads it to choose between the
	 * refund-cancelled and task-cancelled success toast.
	 */
	private boolean isCacelRefund = false;
	/**
	 * Text colours and background of order_detail_two as the layout defines them, kept so getStat
	 * can undo the greyed look of status "31" when the status changes.
	 */
	private ColorStateList orderDetailTwoColors;
	private Drawable orderDetailTwoBackground;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout and binding must come before reading orderDetailTwo, otherwise the field is still
		// null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendtask_detail_new);
		ButterKnife.bind(this);
		// Captured once, before any getStat call has changed the button.
		orderDetailTwoColors = orderDetailTwo.getTextColors();
		orderDetailTwoBackground = orderDetailTwo.getBackground();
		setStatusColor(getResources().getColor(R.color.bluecolor));
		// Routes replies by msg.what: 0 from refresh, 1 from the cancel-task and cancel-refund
		// requests, 3 from the confirm request.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 0://任务详情
						getResult(msg.obj.toString());
						break;
					case 1://取消任务或取消退款
						getcontent(msg.obj.toString());
						break;
					case 3://确认完成
						getCheckUp(msg.obj.toString());
						break;
					default:
						break;
				}
			}
		};
		// The override also installs the back-button listener, so it must run after layout
		// binding.
		setTitle("任务详情");
		// Last step, because refresh posts with the handler created above.
		initData();
	}

	/**
	 * 数据加载
	 */
	private void refresh(){
		// Called from initData, after a successful cancel or confirm reply, and from
		// onActivityResult. The 0 in the MyThreadNew arguments matches handler case 0, just as the
		// cancel and confirm requests use 1 and 3.
		loadProgress();
		// Progress is shown before the request. getResult dismisses it.
		Client.getInstance().getService(new MyThreadNew(this,handler,"work562/detail", "wid=" + wid, 0,0));
	}

	/**
	 * 获取返回数据并解析
	 * @param result
	 */
	private void getResult(String result) {
			// Any exception inside, such as a missing bean, a null picture list or a money string
			// that fails parseDouble, lands in the catch below, which hides the progress and shows
			// the no-data toast.
			try {
				JSONObject jsonObject = new JSONObject(result);
				// status is compared as a string; "network" is one of the handled values alongside
				// the HTTP-like codes.
				String status= jsonObject.getString("status");
				switch (status){
					case "200":
						Gson gson = new Gson();
						TaskDetailBean taskDetailBean = gson.fromJson(result, TaskDetailBean.class);
						data = taskDetailBean.getData();
						// The beans are assigned before getStat runs below, because getStat reads
						// refundBean for status "60" and orderFee2Bean for status "31".
						refundBean =data.getRefund();
						receiver = data.getJ();
						feeBean =data.getFee();
						descriptionBean = data.getDescription();
						customerBean = data.getCustomer();
						orderFee1Bean = data.getOrder_fee_1();
						orderFee2Bean = data.getOrder_fee_2();
						// A reply without a servicer throws here, so the rest of the page is not
						// updated for that reply.
						phoneNum = data.getServicer().getPhone();
						dePhoneNum = customerBean.getPhone();
						orderBean = data.getOrder();
						//图片
						List<TaskDetailBean.ContentBean.DescriptionBean.PicsBean> picsBeen = descriptionBean.getPics();
						// An empty list hides the grid, so pictures from a previous load do not
						// stay visible.
						if(picsBeen.size()!=0){
							orderDetailDescribeNewGrid.setVisibility(View.VISIBLE);
							List<ImageItem> imagelist = new ArrayList<ImageItem>();
							for (int j = 0; j < picsBeen.size(); j++) {
								ImageItem addItem = new ImageItem();
								addItem.sourcePath = picsBeen.get(j).getPic();
								// Each item is marked "network" so the adapter treats sourcePath
								// as a remote picture.
								addItem.type = "network";
								imagelist.add(addItem);
							}
							ImageGridViewAdapter adapterPic = new ImageGridViewAdapter(this, imagelist);
							orderDetailDescribeNewGrid.setAdapter(adapterPic);
							Pointpic(this, orderDetailDescribeNewGrid,imagelist);
						}else{
							orderDetailDescribeNewGrid.setVisibility(View.GONE);
						}

						String stat = data.getDescription().getCurrent_status();
						String preStat = data.getDescription().getPrevious_status();
						getStat(stat,preStat);
						// Status "10" (pending review) labels the service button as urging the
						// review; its tap still runs the same dial action on phoneNum.
						if (!data.getDescription().getCurrent_status().equals("10")){
							order_detail_new_kf_tv.setText("联系客服");
						}else {
							order_detail_new_kf_tv.setText("催促审核");
						}
						orderDetailDescribeNewOne.setText(descriptionBean.getContent());
						orderDetailDescribeNewAdressTv.setText(descriptionBean.getAddress());
						orderDetailDescribeNewTime.setText(descriptionBean.getFinish_time());
						orderDetailDescribeNewIdenty.setText(customerBean.getRepresentative());
						orderDetailDescribeNewPhoneTv.setText(customerBean.getContact()+" "+customerBean.getPhone());
						// fee status "1", "2" and "3" mean pending review, pending payment and
						// paid; any other value leaves the label text unchanged.
						if (orderFee1Bean!=null){
							orderDetailNewLl.setVisibility(View.VISIBLE);
							switch (orderFee1Bean.getStatus()){
								case "1":
									orderDetailPayNewTvOne.setText("一次费用: 待审核 ");
									break;
								case "2":
									orderDetailPayNewTvOne.setText("一次费用: 待支付 ");
									break;
								case "3":
									orderDetailPayNewTvOne.setText("一次费用: 已支付 ");
									break;
							}
							// Total is parsed and summed as doubles and printed with Java's
							// default formatting, e.g. service "100" plus material "20" gives
							// "￥120.0". These TextViews later supply the popup shown for "立即支付".
							orderDetailPayNewTvTwo.setText("￥"+(Double.parseDouble(orderFee1Bean.getService_money())+Double.parseDouble(orderFee1Bean.getMaterial_money())));
							// The parts are shown exactly as received, so "100" stays "￥100" while
							// the total above reads "￥120.0".
							orderDetailPayNewTvThree.setText("￥"+orderFee1Bean.getService_money());
							orderDetailPayNewTvFour.setText("￥"+orderFee1Bean.getMaterial_money());
							orderDetailPayNewTvFive.setText(orderFee1Bean.getMaterial_description());
						}else {
							orderDetailNewLl.setVisibility(View.GONE);
						}
						// Same layout for the second fee; its texts feed the popup in mode 1.
						if (orderFee2Bean!=null){
							orderDetailPayNewLlTwo.setVisibility(View.VISIBLE);
							switch (orderFee2Bean.getStatus()){
								case "1":
									orderDetailPayNewTvSix.setText("二次费用: 待审核 ");
									break;
								case "2":
									orderDetailPayNewTvSix.setText("二次费用: 待支付 ");
									break;
								case "3":
									orderDetailPayNewTvSix.setText("二次费用: 已支付 ");
									break;
							}
							orderDetailPayNewTvServe.setText("￥"+(Double.parseDouble(orderFee2Bean.getService_money())+Double.parseDouble(orderFee2Bean.getMaterial_money())));
							orderDetailPayNewTvEight.setText("￥"+orderFee2Bean.getService_money());
							orderDetailPayNewTvNine.setText("￥"+orderFee2Bean.getMaterial_money());
							orderDetailPayNewTvTen.setText(orderFee2Bean.getMaterial_description());
						}else{
							orderDetailPayNewLlTwo.setVisibility(View.GONE);
						}
						// Completion record: time, description and pictures, shown only when the
						// reply has an order section.
						if (orderBean!=null){
							orderDetailWcsmNewLine.setVisibility(View.VISIBLE);
							orderDetailWcsmNewTime.setText(orderBean.getTime());
							orderDetailWcsmNewStat.setText(orderBean.getDescription());
							//图片
							List<TaskDetailBean.ContentBean.OrderBean.PictureBean> pictureBeen = orderBean.getPicture();
							if(orderBean.getPicture().size()!=0){
								orderDetailWcsmNewGrid.setVisibility(View.VISIBLE);
								List<ImageItem> imagelist = new ArrayList<ImageItem>();
								for (int j = 0; j < pictureBeen.size(); j++) {
									ImageItem addItem = new ImageItem();
									addItem.sourcePath = pictureBeen.get(j).getPic();
									addItem.type = "network";
									imagelist.add(addItem);
								}
								ImageGridViewAdapter adapterPic = new ImageGridViewAdapter(this, imagelist);
								orderDetailWcsmNewGrid.setAdapter(adapterPic);
								Pointpic(this, orderDetailWcsmNewGrid,imagelist);
							}else{
								orderDetailWcsmNewGrid.setVisibility(View.GONE);
							}
						}else {
							orderDetailWcsmNewLine.setVisibility(View.GONE);
						}
						if (receiver!=null){
							// Status "30" hides the receiver card even when receiver data exists;
							// jdPhoneNum is only refreshed on the visible path.
							if (!data.getDescription().getCurrent_status().equals("30")){
								orderDetailCustomer.setVisibility(View.VISIBLE);
								jdPhoneNum = receiver.getMobile();
								ImageLoader.getInstance().displayImage(receiver.getHeadimg(), orderDetailCustomerPic);
								orderDetailCustomerName.setText(receiver.getName());
								orderDetailCustomerNewPhone.setText(receiver.getMobile());
							}else {
								orderDetailCustomer.setVisibility(View.GONE);
							}
						}else {//接单人不存在就不显示
							orderDetailCustomer.setVisibility(View.GONE);
						}
						// Runs after getStat and overrides it: even where getStat showed the
						// refund button (statuses "40" and "50"), an existing refund record hides
						// it together with the completion section.
						if (refundBean!=null){
							orderDetailNewTk.setVisibility(View.GONE);
							orderDetailWcsmNewLine.setVisibility(View.GONE);
							orderDetailTkNewLine.setVisibility(View.VISIBLE);
							orderDetailTkNewDesc.setText(refundBean.getReason());
						}else{
							orderDetailTkNewLine.setVisibility(View.GONE);
						}
						// The paid amount is only written for status "60"; in other states the
						// TextView keeps its previous text.
						if (feeBean !=null&&data.getDescription().getCurrent_status().equals("60")){
							orderDetailSfMoney.setText("￥"+feeBean.getMoney());
						}
						// Progress is dismissed only after every view is updated, so the spinner
						// covers the whole rebuild.
						loadDismiss();
						break;
					case "400":
						loadDismiss();
						toast("暂时没有数据");
						break;
					case "network":
						loadDismiss();
						toast("网络加载慢，请检查网络");
						break;
				}
			}catch (Exception e){
				e.printStackTrace();
				loadDismiss();
				toast("暂时没有数据");
			}




	}

	/**
	 * Restores the button's look first, then lets each status set only what it changes.
	 * Visibilities are not reset, so a view hidden for one status stays hidden after a reload
	 * unless the new status shows it.
	 */
	private void getStat(String stat, String preStat) {

		Log.i("getStat", "getStat: "+stat);
		orderDetailTwo.setTextColor(orderDetailTwoColors);
		orderDetailTwo.setBackgroundDrawable(orderDetailTwoBackground);
		switch (stat){
			case "10"://待审核
				orderDetailNewTvOne.setText("待审核");
				orderDetailTwo.setVisibility(View.VISIBLE);
				orderDetailTwo .setText("取消任务");
				break;
			case "11"://已取消
				orderDetailOne.setVisibility(View.GONE);
				orderDetailNewTvOne.setText("已取消");
				orderDetailTwo .setText("重新编辑");
				break;
			case "20"://待接单
				orderDetailOne.setVisibility(View.GONE);
				orderDetailNewTvOne.setText("待接单");
				orderDetailTwo .setVisibility(View.VISIBLE);
				orderDetailTwo .setText("取消任务");
				break;
			case "30"://付款中
				orderDetailNewDkJl.setVisibility(View.GONE);
				orderDetailNewTk.setVisibility(View.GONE);
				orderDetailOne.setVisibility(View.VISIBLE);
				orderDetailNewIvOne.setBackgroundResource(R.mipmap.order_detail_1);
				orderDetailNewTvOne.setText("支付任务费用");
				orderDetailOne .setText("取消任务");
				orderDetailTwo .setText("立即支付");
				break;
			case "31"://一次订单或者是二次订单审核中
				orderDetailOne.setVisibility(View.GONE);
				// With no second fee, or a second fee still at "1", the button is greyed and reads
				// that the fee is under review; onClick has no case for that text, so a tap does
				// nothing.
				if (orderFee2Bean == null || orderFee2Bean.getStatus().equals("1")){
					orderDetailTwo.setTextColor(Color.parseColor("#bbbbbb"));
					orderDetailTwo.setBackgroundResource(R.color.EFEFEF);
					orderDetailTwo .setText("客服正在审核费用");
				}else {
					orderDetailTwo .setText("立即支付");
				}
				orderDetailNewIvOne.setBackgroundResource(R.mipmap.order_detail_1);
				orderDetailNewTvOne.setText("支付任务费用");

				break;
			case "40"://进行中
				orderDetailNewTk.setVisibility(View.VISIBLE);
				orderDetailOne.setVisibility(View.GONE);
				orderDetailTwo .setVisibility(View.GONE);
				orderDetailNewTvOne.setText("等待接单人完成任务");
				break;
			case "50"://已完成
				orderDetailNewTk.setVisibility(View.VISIBLE);
				orderDetailOne.setVisibility(View.GONE);
				orderDetailTwo .setText("确认完成");
				orderDetailNewTvOne.setText("接单人已完成任务，等待您的确认");
				break;

			case "60"://任务结束
				// Previous status "70" means the task ended through a refund. The refund is shown
				// negative, e.g. service "50" plus material "10" gives "-￥60.0".
				if (preStat.equals("70")){//申请退款
					orderDetailTkNewTvOne.setVisibility(View.VISIBLE);
					orderDetailTkNewLineOne.setVisibility(View.VISIBLE);
					orderDetailTkNewLineTwo.setVisibility(View.VISIBLE);
					orderDetailSfLine.setVisibility(View.VISIBLE);
					orderDetailTkNewTvOne.setText("-￥"+(Double.parseDouble(refundBean.getService_money())+Double.parseDouble(refundBean.getMaterial_money())));
					orderDetailTkNewTvTwo.setText("￥"+refundBean.getService_money());
					orderDetailTkNewTvThree.setText("￥"+refundBean.getMaterial_money());
					orderDetailTkNewStat.setText("退款说明：已退款");
				}
				orderDetailOne.setVisibility(View.GONE);
				orderDetailNewTk.setVisibility(View.GONE);
				orderDetailSfLine.setVisibility(View.VISIBLE);
				// F_comment "0" picks the label for leaving a review; any other value opens the
				// existing review.
				if (descriptionBean.getF_comment().equals("0")){//未评价的
					orderDetailTwo .setText("评价");
				}else{
					orderDetailTwo.setText("查看评价");
				}
				orderDetailNewTvOne.setText("任务已完结");
				break;
			// Refund awaiting handling: refund amounts and the paid line are hidden, and both
			// buttons switch to the cancel-refund and modify-refund labels that onClick matches.
			case "70":
				orderDetailTkNewTvOne.setVisibility(View.GONE);
				orderDetailTkNewLineOne.setVisibility(View.GONE);
				orderDetailTkNewLineTwo.setVisibility(View.GONE);
				orderDetailSfLine.setVisibility(View.GONE);
				orderDetailTkNewStat.setText("退款说明：待退款");
				orderDetailNewTvOne.setText("等待客服处理");
				orderDetailOne.setVisibility(View.VISIBLE);
				orderDetailTwo .setVisibility(View.VISIBLE);
				orderDetailOne.setText("取消退款");
				orderDetailTwo.setText("修改退款申请");
		}
	}

	/**
	 * Besides setting the title, installs the back-arrow handler with the same result logic as
	 * onBackPressed, so both exits report changes the same way.
	 */
	@Override
	public void setTitle(String title) {
		findViewById(R.id.conversation_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// RESULT_OK with "update1" tells the caller to reload its list; with no
						// change the default result is returned.
						if (isChange || orderChange){
							Intent intent = new Intent();
							intent.putExtra("update1", "update");
							setResult(RESULT_OK,intent);
						}
						finish();
					}
				});
		TextView textView = (TextView) this.findViewById(R.id.conversation_title);
		textView.setText(title);
	}

	@Override
	public void onBackPressed() {
		// The result must be set before finish for the caller to receive it.
		if (isChange || orderChange){
			Intent intent = new Intent();
			intent.putExtra("update1", "update");
			setResult(RESULT_OK,intent);
		}
		finish();
		super.onBackPressed();
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		// Shared preferences from the app-wide MyContext, used later for the login check.
		sharedPreferences = MyContext.getInstance().getSharedPreferences();
		wid = getIntent().getStringExtra("wid");
		refresh();
	}
	/**
	 * Handles the eight bound views. The two action buttons branch on their current text, so every
	 * label string set in getStat must stay identical to the case strings here.
	 */
	@OnClick({R.id.taskdescribe_map, R.id.order_detail_one, R.id.order_detail_new_dk_jl,
			R.id.order_detail_customer_new_call, R.id.order_detail_describe_new_phone_iv, R.id.order_detail_new_kf, R.id.order_detail_new_tk, R.id.order_detail_two})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.taskdescribe_map:
				// Navigates to the address text as displayed, not to a coordinate.
				Navigation.navigation(this,orderDetailDescribeNewAdressTv.getText().toString());
				break;

			case R.id.order_detail_one://取消任务，取消退款
				switch (orderDetailOne.getText().toString()){
					case "取消任务":
						// The dialog keeps a reference to the cancel listener; deleteDialog is
						// stored so that listener can dismiss it.
						deleteDialog = new DeleteDialog(this, "是否确认取消任务？", cancel);
						break;
					case "取消退款":
						deleteDialog = new DeleteDialog(this, "是否确认取消退款？", refund);
						break;
				}
				break;
			case R.id.order_detail_two://立即支付，重新编辑，修改退款申请，取消任务，确认完成
				switch (orderDetailTwo .getText().toString()){
					case "确认完成":
						deleteDialog = new DeleteDialog(this, "是否确认任务已经完成？", checkup);
						break;
					case "立即支付":
						// Status "30" opens the popup in mode 0 with the first fee texts; any
						// other status reaching this label (status "31" with a second fee no
						// longer at "1") uses mode 1 with the second fee texts.
						if (descriptionBean.getCurrent_status().equals("30")){//付款中
							mPopwindow = new CustomPopWindow(this, 0, orderDetailPayNewTvTwo.getText().toString(),
									orderDetailPayNewTvThree.getText().toString(),
									orderDetailPayNewTvFour.getText().toString(),
									orderDetailPayNewTvFive.getText().toString(), sureClick);
						}else {//更改费用
							mPopwindow = new CustomPopWindow(this, 1, orderDetailPayNewTvServe.getText().toString(),
									orderDetailPayNewTvEight.getText().toString(),
									orderDetailPayNewTvNine.getText().toString(),
									orderDetailPayNewTvTen.getText().toString(), sureClick);
						}
						mPopwindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						// On dismiss the window alpha is set back to 1.0 so the screen is no
						// longer dimmed.
						mPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								mPopwindow.backgroundAlpha(SendTaskDetailNewActivity.this, 1.0f);
							}
						});
						break;
					case "重新编辑":
						//判断会员状态
						String is_vip = Hawk.get("is_vip","");
						String is_coupon = Hawk.get("is_coupon", "");
						// Re-editing requires is_vip or is_coupon equal to "1"; otherwise the VIP
						// dialog is shown and return leaves onClick before any intent is built.
						if (!is_vip.equals("1")&&!is_coupon.equals("1")){
							vipDialog = new Commond_Dialog(this, getResources().getString(R.string.vip_dialog), vipClick, null,"isVip");
							return;
						}
						String ptype = descriptionBean.getPtype();
						Intent intent1 = new Intent(this, ReleaseTaskAty.class);
						Bundle bundle = new Bundle();
						// "firstvalue" receives ptype before it is defaulted, so a null ptype is
						// passed on as null.
						bundle.putSerializable("work",data);
						bundle.putString("firstvalue",ptype);
						intent1.putExtras(bundle);
						if (ptype == null) {
							ptype = "0";
						}
						// For the six listed ptype values the title of the Head_F.posBeans entry
						// with the same id is sent as "first"; if several entries match, the last
						// one wins, and other ptype values send no "first".
						switch (ptype) {
							case "31":
								for (int i = 0; i < Head_F.posBeans.size(); i++) {
									if (Head_F.posBeans.get(i).getId().equals("31")) {
										intent1.putExtra("first", Head_F.posBeans.get(i).getTitle());

									}
								}
								break;
							case "33":
								for (int i = 0; i < Head_F.posBeans.size(); i++) {
									if (Head_F.posBeans.get(i).getId().equals("33")) {
										intent1.putExtra("first", Head_F.posBeans.get(i).getTitle());

									}
								}
								break;
							case "35":
								for (int i = 0; i < Head_F.posBeans.size(); i++) {
									if (Head_F.posBeans.get(i).getId().equals("35")) {
										intent1.putExtra("first", Head_F.posBeans.get(i).getTitle());

									}
								}
								break;
							case "37":
								for (int i = 0; i < Head_F.posBeans.size(); i++) {
									if (Head_F.posBeans.get(i).getId().equals("37")) {
										intent1.putExtra("first", Head_F.posBeans.get(i).getTitle());

									}
								}
								break;
							case "39":
								for (int i = 0; i < Head_F.posBeans.size(); i++) {
									if (Head_F.posBeans.get(i).getId().equals("39")) {
										intent1.putExtra("first", Head_F.posBeans.get(i).getTitle());

									}
								}
								break;
							case "4":
								for (int i = 0; i < Head_F.posBeans.size(); i++) {
									if (Head_F.posBeans.get(i).getId().equals("4")) {
										intent1.putExtra("first", Head_F.posBeans.get(i).getTitle());

									}
								}
								break;
						}
						// Uses ISSUE (4), which onActivityResult does not handle, so returning
						// from the editor does not reload this screen.
						startActivityForResult(intent1, ISSUE);

						break;
					case "修改退款申请":
						// type 1 opens the refund screen in modify mode with the current reason
						// prefilled; a new application uses type 0 below.
						Intent intent2 = new Intent(this,ApplyDrawBackNew.class);//申请退款
						intent2.putExtra("type",1);
						intent2.putExtra("wid",wid);
						intent2.putExtra("reason",refundBean.getReason());
						startActivityForResult(intent2,reCode);
						break;
					case "取消任务":
						deleteDialog = new DeleteDialog(this, "是否确认取消任务？", cancel);
						break;
					case "评价":
						// Uses reCode so that a successful review (RESULT_OK) reloads the task and
						// switches the label.
						jump(this,OrderCommentActivity.class, new String[]{"wid","headimg","name"},
								new Object[]{wid, receiver.getHeadimg(),receiver.getName()},reCode);
						break;
					case "查看评价"://如果评价过了，就进评价详情界面
						jump(this,LookCommentNew.class, new String[]{"wid"},
								new Object[]{wid},null);
						break;
				}
				break;
			case R.id.order_detail_new_dk_jl://打款记录
				startActivity(new Intent(this,DkListActivity.class).putExtra("wid",wid));
				break;
			case R.id.order_detail_customer_new_call://接单人电话
				// Not logged in opens LoginActivity with request code 1, which onActivityResult
				// ignores.
				if (sharedPreferences.getString("islogin", "").equals("login")) {
					// jdPhoneNum is "" until getResult shows a receiver, so before that the tap
					// shows the cannot-contact toast.
					if(jdPhoneNum.equals("")){
						Toast.makeText(this,"暂时无法联系", Toast.LENGTH_SHORT).show();
					}else {
						dialog(jdPhoneNum,this);
					}
				} else {
					jump(this, LoginActivity.class, new String[]{"flag"}, new Object[]{"flag"}, 1);
				}
				break;
			case R.id.order_detail_describe_new_phone_iv://客户电话
				if (sharedPreferences.getString("islogin", "").equals("login")) {
					if(dePhoneNum.equals("")){
						Toast.makeText(this,"暂时无法联系", Toast.LENGTH_SHORT).show();
					}else {
						dialog(dePhoneNum,this);
					}
				} else {
					jump(this, LoginActivity.class, new String[]{"flag"}, new Object[]{"flag"}, 1);
				}
				break;
			case R.id.order_detail_new_kf:
				if (sharedPreferences.getString("islogin", "").equals("login")) {
					if(phoneNum.equals("")){
						Toast.makeText(this,"暂时无法联系", Toast.LENGTH_SHORT).show();
					}else {
						dialog(phoneNum,this);
					}
				} else {
					jump(this, LoginActivity.class, new String[]{"flag"}, new Object[]{"flag"}, 1);
				}
				break;
			case R.id.order_detail_new_tk:
				Intent intent = new Intent(this,ApplyDrawBackNew.class);//申请退款
				intent.putExtra("type",0);
				intent.putExtra("wid",wid);
				startActivityForResult(intent,reCode);
				break;
		}
	}

	/**
	 * The three numbers start as "" so the equals checks in onClick work before the first detail
	 * reply arrives.
	 */
	private String phoneNum = "";
	private String jdPhoneNum = "";
	private String dePhoneNum = "";

	/**
	 * Same value as reCode, so a RESULT_OK from the VIP screen also triggers a reload in
	 * onActivityResult.
	 */
	private final int REQUESTCODE=1000;
	/**
	 * Request code for refund, review and payment screens; onActivityResult reloads only on this
	 * code.
	 */
	private int reCode = 1000;

	/**
	 * 获取取消任务或取消退款后返回的数据
	 */
	public void getcontent(String data) {
		// An empty reply is ignored without a toast.
		if (!data.equals("")) {
			// A leading U+FEFF byte-order mark is removed because JSONObject would reject text
			// starting with it.
			if (data.startsWith("\ufeff")) {
				data = data.substring(1);
			}
			try {
				JSONObject jsonObject = new JSONObject(data);
				String status = jsonObject.getString("status");
				// Success marks the caller for reload and fetches the detail again, so getStat
				// relabels the buttons for the new status.
				if (status.equals("200")) {
					isChange = true;
					if(isCacelRefund){
						toast("取消退款成功");
					}else {
						toast("任务被取消");
					}

					refresh();
				} else if (status.equals("400")) {
					// On "400" the server's msg text is shown as is.
					String msg = jsonObject.getString("msg");
					toast(msg);
				} else if (status.equals("network")) {
					toast("网络加载慢，请检查网络");
				}


			} catch (JSONException e) {
				// Malformed JSON is only logged; no toast appears.
				e.printStackTrace();

			}
		}

	}

	/**
	 * 获取确认完成后返回的数据
	 */
	public void getCheckUp(String data) {
		// Same reply handling as getcontent, with the acceptance toast on success.
		if (!data.equals("")) {
			if (data.startsWith("\ufeff")) {
				data = data.substring(1);
			}
			try {
				JSONObject jsonObject = new JSONObject(data);
				String status = jsonObject.getString("status");
				if (status.equals("200")) {
					isChange = true;
					toast("验收通过");
					refresh();
				} else if (status.equals("400")) {
					String msg = jsonObject.getString("msg");
					toast(msg);
				} else if (status.equals("network")) {
					toast("网络加载慢，请检查网络");
				}


			} catch (JSONException e) {
				e.printStackTrace();

			}
		}

	}
	private View.OnClickListener cancel = new View.OnClickListener() {//取消任务
		@Override
		public void onClick(View v) {
			// Sends with code 1 so the reply reaches getcontent, then closes the confirmation
			// dialog.
			Client.getInstance().getService(new MyThreadNew(SendTaskDetailNewActivity.this, handler,"work562/cancel","&wid="+wid,1,0));
			deleteDialog.tipsDialog.dismiss();
		}
	};
	private View.OnClickListener checkup = new View.OnClickListener() {//确认完成
		@Override
		public void onClick(View v) {
			// Code 3 routes the reply to getCheckUp.
			Client.getInstance().getService(new MyThreadNew(SendTaskDetailNewActivity.this, handler,"work562/confirm","&wid="+wid,3,0));
			deleteDialog.tipsDialog.dismiss();
		}
	};
	private View.OnClickListener refund = new View.OnClickListener() {//取消退款
		@Override
		public void onClick(View v) {
			// Set before sending so getcontent can tell this reply from a cancel-task reply, since
			// both arrive as what 1.
			isCacelRefund = true;
			Client.getInstance().getService(new MyThreadNew(SendTaskDetailNewActivity.this, handler,"work562/cancel_refund","&wid="+wid,1,0));
			deleteDialog.tipsDialog.dismiss();
		}
	};
	private View.OnClickListener vipClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Result returns under REQUESTCODE, which equals reCode, so a RESULT_OK from there
			// reloads the task.
			startActivityForResult(new Intent(SendTaskDetailNewActivity.this, MyVipDetailActivity.class), REQUESTCODE);
			vipDialog.dismiss1();
		}
	};
	private View.OnClickListener sureClick = new View.OnClickListener() {//确认支付
		@Override
		public void onClick(View v) {
			String money;
			// Recomputes the amount from the beans instead of the popup text, choosing the fee the
			// same way as onClick: status "30" uses the first fee, otherwise the second. For
			// example "200" plus "0" gives "200.0".
			if (descriptionBean.getCurrent_status().equals("30")){//付款中
				money=""+(Double.parseDouble(orderFee1Bean.getService_money())+Double.parseDouble(orderFee1Bean.getMaterial_money()));
			}else {//更改费用
				money=""+(Double.parseDouble(orderFee2Bean.getService_money())+Double.parseDouble(orderFee2Bean.getMaterial_money()));
			}
			Intent intent = new Intent(SendTaskDetailNewActivity.this,PayBuyActivity.class);
			intent.putExtra("wid",wid);
			intent.putExtra("money",money);
			intent.putExtra("type","work_pay");
			// reCode makes a RESULT_OK from payment reload the task so the new status shows.
			startActivityForResult(intent,reCode);
			mPopwindow.dismiss();
		}
	};

	/**
	 * Request code for the re-edit screen; onActivityResult does not refresh for it.
	 */
	private static final int ISSUE = 4;
	/**
	 * Kept as a field so vipClick can dismiss the dialog it came from.
	 */
	private Commond_Dialog vipDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK under 1000 reloads; login (1) and re-edit (4) returns are ignored.
		if ( resultCode==RESULT_OK&&requestCode == reCode){
				refresh();
		}
	}
}
