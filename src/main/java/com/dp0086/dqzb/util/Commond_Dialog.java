/*
 * Shows ready-made prompt dialogs and one custom toast, each chosen by which constructor is
 * called. Creating an instance is what displays it: each dialog constructor reads the screen
 * width, builds a TipsDialog from a fixed layout at a fraction of that width, fills its text
 * views, wires click listeners and calls show() last. The Toast constructor builds its own view
 * and never touches tipsDialog. The tipsDialog field is shared by the constructors, the anonymous
 * dismiss listeners, dismiss1 and onClick. When a caller passes its own listener, nothing here
 * closes the dialog after that click.
 */
package com.dp0086.dqzb.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.util.TipsDialog;

/**
 * 通用  dialog  所有共用的都放在这里
 */


public class Commond_Dialog implements OnClickListener {

	private TextView three_dialog_cancels;

	private TextView dialog_ok;

	private TextView dialog_cancel;

	private LinearLayout three_dialog_line;

	private TextView three_dialog_tv;

	/**
	 * Screen width in pixels, set by every constructor except the Toast one; it is used only to
	 * size the dialog.
	 */
	private int width;

	/**
	 * Public so callers can close the dialog from their own listeners; it stays null for an
	 * instance built by the Toast constructor.
	 */
	public TipsDialog tipsDialog;

	public Commond_Dialog(Context context, String text, View.OnClickListener authorizedClick, View.OnClickListener unauthorizedClick, String tag) {

		//创建dialog并初始化部件
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		// The width uses integer division before multiplying, so a 1080 px screen gives 1080 / 6 *
		// 5 = 900, and a 1000 px screen gives 166 * 5 = 830. Gravity value 17 is Gravity.CENTER.
		tipsDialog = TipsDialog.creatTipsDialog(context, width / 6 * 5, R.layout.authorized_dialog, 17, 0);
		TextView title = (TextView) tipsDialog
				.findViewById(R.id.text);

		LinearLayout sureLl = (LinearLayout) tipsDialog
				.findViewById(R.id.release_btn_sure);

		LinearLayout cancelLl = (LinearLayout) tipsDialog
				.findViewById(R.id.release_btn_cancel);

		TextView sureTv = (TextView) tipsDialog.findViewById(R.id.sure_text);

		// The tag only picks the two button labels. A tag not matched below, including null,
		// leaves them as the layout inflated them.
		TextView cancelTv = (TextView) tipsDialog.findViewById(R.id.cancel_text);
		//进行ＵＩ控件的一些处理
		if ("unauthorized".equals(tag)) {//如果是未认证的话
			cancelTv.setText("取消");
			sureTv.setText("去认证");
		} else if ("authorized".equals(tag)) {//已认证
			cancelTv.setText("取消");
			sureTv.setText("查看");
		} else if ("failAuthorized".equals(tag)) {//失败认证
			cancelTv.setText("取消");
			sureTv.setText("重新认证");
		} else if ("center_authorized".equals(tag)) {//认证中...
			cancelTv.setText("耐心等待");
			sureTv.setText("联系客服");
		} else if ("production_complete".equals(tag)) {//制作完成
			cancelTv.setText("取消");
			sureTv.setText("确定");
		} else if ("isVip".equals(tag)) {//是否未开通vip
			cancelTv.setText("取消");
			sureTv.setText("立即开通");
		} else if ("IsCoupon".equals(tag)) {//提示未领取优惠卷...
			cancelTv.setText("取消");
			sureTv.setText("立即购买");
		} else if("imperfect_agreement".equals(tag)){
			cancelTv.setText("取消");
			sureTv.setText("去完善");
		}
		title.setText(text);

		//如果点击取消没有实现的的话  那么默认关闭对话框
		if (null != unauthorizedClick) {
			cancelLl.setOnClickListener(unauthorizedClick);
		} else {
			// This falls back to onClick below, which dismisses only because cancelLl has the id
			// R.id.release_btn_cancel, one of the two ids it checks.
			cancelLl.setOnClickListener(this);
		}

		// The confirm row is wired even if authorizedClick is null. The dialog stays open after
		// that click unless authorizedClick dismisses it.
		sureLl.setOnClickListener(authorizedClick);

		// show() comes after all text and listeners are set, so the dialog never appears
		// half-filled.
		tipsDialog.show();
	}

	//确认框  的特定Dialog
	public Commond_Dialog(Context context, Boolean isFirst, String first,
	                      String second, String three, View.OnClickListener finishListener) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		// width / 6 is truncated first and then multiplied as a double: 1080 gives 180 * 4.5 =
		// 810, and 1000 gives 166 * 4.5 = 747.0, cast to 747. This makes the dialog narrower than
		// the 5/6 variants.
		tipsDialog = TipsDialog.creatTipsDialog(context,
				 (int) (width / 6 * 4.5), R.layout.common_hint_dialog,
				Gravity.CENTER, 0);
		TextView tv_first = (TextView) tipsDialog.findViewById(R.id.tv_first);
		TextView tv_second = (TextView) tipsDialog.findViewById(R.id.tv_second);
		TextView tv_three = (TextView) tipsDialog.findViewById(R.id.tv_sure);
		// isFirst is a boxed Boolean, so a null value throws when unboxed here.
		if (isFirst) {
			tv_first.setText(first);
			tv_second.setText(second);
			tv_three.setText(three);
		} else {
			tv_first.setVisibility(View.GONE);
			// Padding is in raw pixels (20 top, 10 bottom) and is applied only when the title line
			// is hidden.
			tv_second.setPadding(0, 20, 0, 10);
			tv_second.setText(second);
			tv_three.setText(three);
		}
		if (finishListener != null) {
			tv_three.setOnClickListener(finishListener);
		} else {
			// With no finishListener, this click is the only way the dialog closes, because of
			// setCancelable(false) below.
			tv_three.setOnClickListener(new OnClickListener() {

				@Override

				public void onClick(View v) {

					tipsDialog.dismiss();

				}

			});
		}
		// The back key cannot close the dialog, so with a caller listener, dismissal depends
		// entirely on that listener.
		tipsDialog.setCancelable(false);
		tipsDialog.show();
	}



	/**
	 * DIALOG  对话框
	 */
	//后台  主要用于认证的... 当份审核中..认证中...或者是 既要去认证...又要去完善..  等等..这种弹出多个实现的能用于其他功能吧!
	public Commond_Dialog(Context context, String s, String tag, View.OnClickListener listener, View.OnClickListener cancelListener, View.OnClickListener waitCliick) {

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context

				.getSystemService(Context.WINDOW_SERVICE);

		wm.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;


		tipsDialog=TipsDialog.creatTipsDialog(context, width / 6 * 5,

				R.layout.dialog_aute_common, Gravity.CENTER, 0);

		TextView dialog_text = (TextView) tipsDialog

				.findViewById(R.id.dialog_text);

		dialog_text.setText(s);

		// These views are kept in fields rather than locals, unlike the other constructors.
		dialog_ok = (TextView) tipsDialog

				.findViewById(R.id.dialog_ok);

		LinearLayout dialog_ok_line = (LinearLayout) tipsDialog

				.findViewById(R.id.dialog_ok_line); // 左边占位符

		dialog_cancel = (TextView) tipsDialog

				.findViewById(R.id.dialog_cancel); //右边按钮

		LinearLayout dialog_cancel_line = (LinearLayout) tipsDialog

				.findViewById(R.id.dialog_cancel_line);

		three_dialog_tv = (TextView) tipsDialog.findViewById(R.id.three_dialog_tv);

		three_dialog_line = (LinearLayout) tipsDialog

				.findViewById(R.id.three_line);//第三个控件占位符

		// The third row and its separator are shown only when waitCliick is non-null, whatever the
		// tag.
		View three_view = tipsDialog.findViewById(R.id.three_view);

		//如果点击第三个点击事件没有实现的话  让其隐藏占位符等信息
		if (waitCliick != null) {
			three_dialog_line.setVisibility(View.VISIBLE);
			three_view.setVisibility(View.VISIBLE);
		} else {
			three_dialog_line.setVisibility(View.GONE);
			three_view.setVisibility(View.GONE);
		}

		//按tag设置按钮文字和点击事件
		if ("start_certification".equals(tag)) {
			// For start_certification, the roles are swapped compared with the next two tags: the
			// left row runs cancelListener and the right row runs listener.
			dialog_ok_line.setOnClickListener(cancelListener);

			dialog_cancel_line.setOnClickListener(listener);

			dialog_ok.setText("晚点再去认证");

			dialog_cancel.setText("点我进行认证");
		} else if ("in_certification".equals(tag)) {
			dialog_ok_line.setOnClickListener(listener);

			dialog_cancel_line.setOnClickListener(cancelListener);

			dialog_ok.setText("耐心等待");

			dialog_cancel.setText("联系客服");

		} else if ("improved_certification".equals(tag)) {
			dialog_ok_line.setOnClickListener(listener);

			dialog_cancel_line.setOnClickListener(cancelListener);

			dialog_ok.setText("去完善");

			dialog_cancel.setText("取消");
		} else if ("failure_certification".equals(tag)) {
			// This tag uses all three listeners: left row waitCliick, right row cancelListener,
			// third row listener. With a null waitCliick the third row is hidden, so listener
			// cannot be reached.
			dialog_ok_line.setOnClickListener(waitCliick);

			dialog_cancel_line.setOnClickListener(cancelListener);

			three_dialog_line.setOnClickListener(listener);

			dialog_ok.setText("取消");

			dialog_cancel.setText("联系客服");

			three_dialog_tv.setText("重新认证");
		}
		// No listener here dismisses the dialog. Tags other than these four attach no click
		// handlers at all, and the labels keep their layout text.
		tipsDialog.show();

	}


	//公告  弹出框
	public Commond_Dialog (Context context, String tipMsg, String one,
	                      String two, String three, String four, String five,boolean is_five) {

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context

				.getSystemService(Context.WINDOW_SERVICE);

		wm.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;


		tipsDialog=TipsDialog.creatTipsDialog(context, width / 6 * 5,
				R.layout.unreceive_code, Gravity.CENTER, 0);
		TextView wrongTip = (TextView) tipsDialog.findViewById(R.id.wrong_tip);

		wrongTip.setText(tipMsg);

		// This variant always hides the subject line and fills the numbered lines instead.
		tipsDialog.findViewById(R.id.wrong_subject).setVisibility(View.GONE);

		TextView down_first = (TextView) tipsDialog.findViewById(R.id.down_first);

		down_first.setText(one);



		TextView down_second = (TextView) tipsDialog

				.findViewById(R.id.down_second);

		down_second.setText(two);

		TextView down_three = (TextView) tipsDialog.findViewById(R.id.down_three);

		down_three.setText(three);

		TextView down_four = (TextView) tipsDialog.findViewById(R.id.down_four);

		down_four.setText(four);

		// is_five affects only the fifth line; lines one to four are always shown.
		if(!is_five){
			TextView down_five = (TextView) tipsDialog.findViewById(R.id.down_five);
			down_five.setVisibility(View.GONE);
		}else{
			TextView down_five = (TextView) tipsDialog.findViewById(R.id.down_five);

			down_five.setText(five);
		}

		// The confirm button here always just dismisses; callers cannot hook into it.
		tipsDialog.findViewById(R.id.unreceiveCode_Sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipsDialog.dismiss();
			}
		});

		tipsDialog.show();
	}


	public Commond_Dialog(Context context,
	                      String title, String tvMsg, int resid) {

		// A Toast instead of a TipsDialog, so width and tipsDialog are never set, and dismiss1 on
		// this instance would throw a NullPointerException.
		View view = LayoutInflater.from(context).inflate(R.layout.common_toast, null);

		RelativeLayout rltToast = (RelativeLayout) view.findViewById(R.id.rltToast);



		TextView common_title = (TextView) view.findViewById(R.id.common_title);

		TextView common_tv = (TextView) view.findViewById(R.id.common_tv);

		ImageView common_img = (ImageView) view.findViewById(R.id.img);

		common_title.setText(title);

		common_tv.setText(tvMsg);

		common_title.setVisibility(View.VISIBLE);

		// A null title hides the title view, and the message line (common_tv) shows on its own.
		if (title == null) {

			common_title.setVisibility(View.GONE);
			common_tv.setVisibility(View.VISIBLE);
		} else {
			common_tv.setVisibility(View.VISIBLE);

		}
		common_img.setImageResource(resid);


		RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) rltToast.getLayoutParams();//取控件rltToast当前的布局参数
		// getDimensionPixelSize converts the dp resource to whole pixels for the current density.
		// That value replaces the container's height, so the toast box has a fixed height.
		int spacingInPixels = view.getResources().getDimensionPixelSize(R.dimen.common_measure_220dp);
		linearParams.height = spacingInPixels;

		rltToast.setLayoutParams(linearParams);


		// The toast shows the inflated view centred on screen for the short duration.
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}


	//公告  弹出框
	public Commond_Dialog(Context context, String title, String subject,
	                      boolean isShowSubject) {

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		tipsDialog = TipsDialog.creatTipsDialog(context, width / 6 * 5,
				R.layout.unreceive_code, Gravity.CENTER, 0);
		TextView wrongTip = (TextView) tipsDialog.findViewById(R.id.wrong_tip);
		wrongTip.setText(title);
		if(isShowSubject){
			// The subject view is looked up twice; both lookups return the same view.
			tipsDialog.findViewById(R.id.wrong_subject).setVisibility(View.VISIBLE);
			TextView wrongSubject = (TextView) tipsDialog.findViewById(R.id.wrong_subject);
			wrongSubject.setText(subject);
		}else{
			tipsDialog.findViewById(R.id.wrong_subject).setVisibility(View.GONE);
		}
		// All five numbered lines are hidden, leaving only the title, the optional subject and the
		// confirm button.
		tipsDialog.findViewById(R.id.down_first).setVisibility(View.GONE);
		tipsDialog.findViewById(R.id.down_second).setVisibility(View.GONE);
		tipsDialog.findViewById(R.id.down_three).setVisibility(View.GONE);
		tipsDialog.findViewById(R.id.down_four).setVisibility(View.GONE);
		tipsDialog.findViewById(R.id.down_five).setVisibility(View.GONE);
		tipsDialog.findViewById(R.id.unreceiveCode_Sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipsDialog.dismiss();
			}
		});
		tipsDialog.show();
	}



	//公告  弹出框
	public Commond_Dialog(Context context, String title, String subject,
	                      boolean isShowSubject,String one,String two,String three,String four,String five,boolean isShowFive) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		tipsDialog = TipsDialog.creatTipsDialog(context, width / 6 * 5,
				R.layout.unreceive_code, Gravity.CENTER, 0);
		TextView wrongTip = (TextView) tipsDialog.findViewById(R.id.wrong_tip);
		wrongTip.setText(title);
		if(isShowSubject){
			tipsDialog.findViewById(R.id.wrong_subject).setVisibility(View.VISIBLE);
			TextView wrongSubject = (TextView) tipsDialog.findViewById(R.id.wrong_subject);
			wrongSubject.setText(subject);
		}else{
			tipsDialog.findViewById(R.id.wrong_subject).setVisibility(View.GONE);
		}
		TextView down_first = (TextView) tipsDialog.findViewById(R.id.down_first);
		down_first.setText(one);
		TextView down_second = (TextView) tipsDialog.findViewById(R.id.down_second);
		down_second.setText(two);
		TextView down_three = (TextView) tipsDialog.findViewById(R.id.down_three);
		down_three.setText(three);
		// A false isShowFive hides both lines four and five, not just five; lines one to three are
		// always filled.
		if(!isShowFive){
			TextView down_four = (TextView) tipsDialog.findViewById(R.id.down_four);
			down_four.setVisibility(View.GONE);
			TextView down_five = (TextView) tipsDialog.findViewById(R.id.down_five);
			down_five.setVisibility(View.GONE);
		}else{
			TextView down_four = (TextView) tipsDialog.findViewById(R.id.down_four);
			down_four.setText(four);
			TextView down_five = (TextView) tipsDialog.findViewById(R.id.down_five);
			down_five.setText(five);
		}
		tipsDialog.findViewById(R.id.unreceiveCode_Sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipsDialog.dismiss();
			}
		});
		tipsDialog.show();
	}


	//我的  弹出框
	public Commond_Dialog(Context context, Boolean is_title_gone, String first,
	                      String second) {

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		tipsDialog = TipsDialog.creatTipsDialog(context, width / 6 * 5,
				R.layout.common_hint_dialog, Gravity.CENTER, 0);
		TextView tv_first = (TextView) tipsDialog.findViewById(R.id.tv_first);
		TextView tv_second = (TextView) tipsDialog.findViewById(R.id.tv_second);
		// A true is_title_gone shows the title with first, and false hides it. Unlike the isFirst
		// constructor, this one does not call setCancelable(false).
		if (is_title_gone) {
			tv_first.setText(first);
			tv_second.setText(second);
		} else {
			tv_first.setVisibility(View.GONE);
			tv_second.setPadding(0, 20, 0, 10);
			tv_second.setText(second);
		}
		TextView tv_sure = (TextView) tipsDialog.findViewById(R.id.tv_sure);
		// The button always dismisses; no caller callback runs here.
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipsDialog.dismiss();
			}
		});
		tipsDialog.show();
	}

	public Commond_Dialog(View.OnClickListener clickListener, Context context,
	                      String content, String yes) {

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		tipsDialog = TipsDialog.creatTipsDialog(context, width / 6 * 5,
				R.layout.engineer_delete_dialog, Gravity.CENTER, 0);
		TextView cancelButton = (TextView) tipsDialog.findViewById(R.id.cancel);
		TextView firstText = (TextView) tipsDialog.findViewById(R.id.first);
		TextView okButton = (TextView) tipsDialog.findViewById(R.id.yes);
		// Both buttons get the same parsed colour, overriding whatever the layout sets.
		cancelButton.setTextColor(Color.parseColor("#1da1f2"));
		okButton.setTextColor(Color.parseColor("#1da1f2"));

		// yes is a key that selects the confirm label, not the label itself. An unmatched key
		// leaves the layout's text.
		if ("ttResponse".equals(yes)) {
			okButton.setText("删除回复");
		} else if ("ttPublish".equals(yes)) {
			okButton.setText("删除发布");
		} else if ("head_Tip".equals(yes)) {
			okButton.setText("确定");
		} else if ("EngineerDelete".equals(yes)) {
			okButton.setText("删除");
		}
		cancelButton.setText("取消");
		// onClick handles this button through its R.id.cancel case.
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(clickListener);


		// An empty or null content keeps the layout's default message.
		if (!TextUtils.isEmpty(content)) {
			firstText.setText(content);
		}

		// Touching outside does not close the dialog; only this call changes that, so other ways
		// of cancelling are left as TipsDialog sets them.
		tipsDialog.setCanceledOnTouchOutside(false);
		tipsDialog.show();
	}



	public Commond_Dialog(Context context, String url) {

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		tipsDialog = TipsDialog.creatTipsDialog(context, width / 6 * 5,
				R.layout.no_yanzhengma_wrong, Gravity.CENTER, 0);
		TextView down_five = (TextView) tipsDialog.findViewById(R.id.down_five);
		// The url is appended by string concatenation, so a null url shows the text "null".
		down_five.setText("5.联系客服"+url);

		tipsDialog.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss1();
			}
		});
		tipsDialog.show();
	}

	/**
	 * Public dismiss wrapper used by the button above; it requires tipsDialog to be non-null.
	 */
	public void dismiss1() {
		tipsDialog.dismiss();
	}

	@Override
	public void onClick(View v) {

		// Only the two cancel ids this class registered itself for are handled. A click from any
		// other view is ignored and leaves the dialog open.
		switch (v.getId()) {
			case R.id.release_btn_cancel: //取消按钮
				//对话框消失命令执行
				tipsDialog.dismiss();
				break;

			case R.id.cancel: //取消按钮

				tipsDialog.dismiss();

				break;


		}
	}
}
