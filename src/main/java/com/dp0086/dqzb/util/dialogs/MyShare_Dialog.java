/*
 * Builds and immediately shows a share sheet anchored to the bottom of the screen, inflated from
 * myshare_dialog and sized to full width and to the screen height minus the status bar. Both
 * constructors do the same work and differ only in which object supplies the dialog window and the
 * screen metrics. Callers then attach one click listener per share row through the setters.
 * Because the sheet is already visible when a constructor returns, listeners set afterwards act on
 * the live views, and OnDialogDismiss closes the one dialog both constructors create.
 */
package com.dp0086.dqzb.util.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;

// 自定义分享dialog
public class MyShare_Dialog {
	private Dialog dialog;
	private RelativeLayout rlWechat, rlFriend, rlSina, rlKongjian, rlQQ;
	private RelativeLayout myshare_ll;
	private RelativeLayout shared_copy_rl;
	private TextView tv_shared_cancel;
	private TextView copy_ty;

	public MyShare_Dialog(Context context) {

		View view = LayoutInflater.from(context).inflate(R.layout.myshare_dialog, null);

		dialog = new Dialog(context, R.style.common_dialog);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);

		// The context is cast to Activity to read display metrics, so a Context that is not an
		// Activity throws ClassCastException here; the two-argument constructor avoids this.
		int screenHeight = getScreenHeight((Activity) context);
		int StatusBarHeight = getStatusBarHeight(context);
		// Example: a 1920 px screen with a 72 px status bar gives a 1848 px tall window. If the
		// status bar id is not found, the subtraction uses 0 and the full screen height is kept. A
		// result of exactly 0 falls back to MATCH_PARENT instead of a zero-height window.
		int dialogHeight = screenHeight - StatusBarHeight;
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, dialogHeight == 0 ? LinearLayout.LayoutParams.MATCH_PARENT : dialogHeight);
		dialog.setContentView(view);
		dialog.show();

		myshare_ll = (RelativeLayout) view.findViewById(R.id.myshare_ll);
		copy_ty = (TextView) view.findViewById(R.id.shared_copy_tv);
		rlWechat = (RelativeLayout) view.findViewById(R.id.shared_wechat_rl);
		rlFriend = (RelativeLayout) view.findViewById(R.id.shared_friend_rl);
		rlSina = (RelativeLayout) view.findViewById(R.id.shared_sina_rl);
		rlKongjian = (RelativeLayout) view.findViewById(R.id.shared_kongjian_rl);
		rlQQ = (RelativeLayout) view.findViewById(R.id.shared_qq_rl);
		shared_copy_rl = (RelativeLayout) view.findViewById(R.id.shared_copy_rl);
		tv_shared_cancel = (TextView) view.findViewById(R.id.shared_cancel_bt);
	}
	/**
	 * Same steps as the one-argument constructor, but the dialog and screen height come from
	 * activity, while inflation and the status bar lookup use context, so context need not be an
	 * Activity.
	 */
	public MyShare_Dialog(Context context,Activity activity) {

		View view = LayoutInflater.from(context).inflate(R.layout.myshare_dialog, null);

		dialog = new Dialog(activity, R.style.common_dialog);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);

		int screenHeight = getScreenHeight(activity);
		int StatusBarHeight = getStatusBarHeight(context);
		int dialogHeight = screenHeight - StatusBarHeight;
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, dialogHeight == 0 ? LinearLayout.LayoutParams.MATCH_PARENT : dialogHeight);
		dialog.setContentView(view);
		dialog.show();

		myshare_ll = (RelativeLayout) view.findViewById(R.id.myshare_ll);
		copy_ty = (TextView) view.findViewById(R.id.shared_copy_tv);
		rlWechat = (RelativeLayout) view.findViewById(R.id.shared_wechat_rl);
		rlFriend = (RelativeLayout) view.findViewById(R.id.shared_friend_rl);
		rlSina = (RelativeLayout) view.findViewById(R.id.shared_sina_rl);
		rlKongjian = (RelativeLayout) view.findViewById(R.id.shared_kongjian_rl);
		rlQQ = (RelativeLayout) view.findViewById(R.id.shared_qq_rl);
		shared_copy_rl = (RelativeLayout) view.findViewById(R.id.shared_copy_rl);
		tv_shared_cancel = (TextView) view.findViewById(R.id.shared_cancel_bt);
	}
//获取屏幕的高度
	private static int getScreenHeight(Activity context) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

//获取状态栏的高度
	private static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		// 获取status_bar_height资源的ID
		Resources res = context.getResources();
		// Looks up the platform dimension by name; a returned id of 0 means it was not found, and
		// the method then returns 0.
		int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			// 根据资源ID获取响应的尺寸值
			statusBarHeight = res.getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}
	/**
	 * None of the setters below close the sheet, so a tap keeps it open unless the caller's
	 * listener calls this method.
	 */
	public void OnDialogDismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void setWechatClick(View.OnClickListener l) {
		rlWechat.setOnClickListener(l);
	}

	public void setFriendClick(View.OnClickListener l){
		rlFriend.setOnClickListener(l);
	}

	public void setSinaClick(View.OnClickListener l){
		rlSina.setOnClickListener(l);
	}

	public void setKongjianClick(View.OnClickListener l){
		rlKongjian.setOnClickListener(l);
	}

	public void setQQClick(View.OnClickListener l){
		rlQQ.setOnClickListener(l);
	}

	public void setTextInvite(String text) {
		copy_ty.setText(text);
	}
	public void setInviteClick(View.OnClickListener l){
		shared_copy_rl.setOnClickListener(l);
	}

	/**
	 * The same listener goes on both the cancel button and the myshare_ll container, so a tap on
	 * either runs the same cancel handling.
	 */
	public void setCancel(View.OnClickListener l) {
		tv_shared_cancel.setOnClickListener(l);
		myshare_ll.setOnClickListener(l);
	}
}
