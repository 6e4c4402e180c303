/*
 * Builds a family of popups, one per constructor overload, and shows each one at once. Each
 * overload chooses a layout, fills its text and image views and attaches button listeners. Every
 * constructor reads the screen width from the default display and sizes the popup as a fraction of
 * it. It then hands creation to TipsDialog.creatTipsDialog and stores the result in the public
 * tipsDialog field. The Dialog superclass is constructed but never shown, so closing always goes
 * through tipsDialog.dismiss, either from a built-in cancel listener, from caller code, or via
 * dismissDialog.
 */
package com.dp0086.dqzb.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.util.TipsDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * Each overload is told apart only by its parameter types, so callers pick a layout by the
 * argument list they pass. Two overloads with the same count of Strings differ only in where a
 * boolean, int or listener sits.
 */
public class DeleteDialog extends Dialog {
    /**
     * Screen width in pixels, read from the default display's metrics in every constructor before
     * the popup is created.
     */
    private int width;
    /**
     * Public so that caller listeners, which get no handle to the popup, can dismiss it
     * themselves. Overloads whose buttons all carry caller listeners rely on this to close.
     */
    public TipsDialog tipsDialog;
    private Handler handler;
    /**
     * Set only by the tag-and-timer overload; every other constructor leaves it null, which makes
     * dismissDialog skip cancelling.
     */
    public CountDownTimer countDownTimer;

    public DeleteDialog(Context context, String text, final View.OnClickListener sureClick) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        // Integer division runs before multiplying, so the width snaps down to a multiple of five
        // sixths: 1080 px gives 180 * 5 = 900, and 1081 px also gives 900.
        tipsDialog = TipsDialog.creatTipsDialog(context, width / 6 * 5, R.layout.delete_dialog, Gravity.CENTER, 0);
        ((TextView) tipsDialog.findViewById(R.id.text)).setText(text);
        // The confirm listener does not close the popup; it must call tipsDialog.dismiss itself if
        // the popup should go away.
        tipsDialog.findViewById(R.id.release_btn_sure).setOnClickListener(sureClick);
        tipsDialog.findViewById(R.id.release_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
        // Exact string match on the message text decides which extra hint view appears. The two
        // compared texts end in different question-mark characters, so a caller must pass them
        // verbatim. Any other text hides both views.
        tipsDialog.findViewById(R.id.talk).setVisibility(text.equals("确定同意退款申请?") ? View.VISIBLE : View.GONE);
        tipsDialog.findViewById(R.id.talk1).setVisibility(text.equals("确定验收通过吗？") ? View.VISIBLE : View.GONE);
        // Unlike the other overloads, this one shows the popup only if it reports not showing yet.
        if (!tipsDialog.isShowing())
            tipsDialog.show();

    }

    /**
     * Same layout and hint logic as the first overload, plus a custom label for the confirm
     * button; it shows the popup unconditionally.
     */
    public DeleteDialog(Context context, String text, String suretext, final View.OnClickListener sureClick) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        tipsDialog = TipsDialog.creatTipsDialog(context, width / 6 * 5, R.layout.delete_dialog, Gravity.CENTER, 0);
        ((TextView) tipsDialog.findViewById(R.id.text)).setText(text);
        ((TextView) tipsDialog.findViewById(R.id.sure_text)).setText(suretext);
        tipsDialog.findViewById(R.id.release_btn_sure).setOnClickListener(sureClick);
        tipsDialog.findViewById(R.id.release_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
        tipsDialog.findViewById(R.id.talk).setVisibility(text.equals("确定同意退款申请?") ? View.VISIBLE : View.GONE);
        tipsDialog.findViewById(R.id.talk1).setVisibility(text.equals("确定验收通过吗？") ? View.VISIBLE : View.GONE);
        tipsDialog.show();
    }

    /**
     * Uses the refund layout and fills only the amount text; the boolean argument is not read.
     */
    public DeleteDialog(Context context, String money, boolean isShow, final View.OnClickListener sureClick) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        tipsDialog = TipsDialog.creatTipsDialog(context, width / 6 * 5, R.layout.refund_dialog, Gravity.CENTER, 0);
        ((TextView) tipsDialog.findViewById(R.id.text_money)).setText(money);
        tipsDialog.findViewById(R.id.release_btn_sure).setOnClickListener(sureClick);
        tipsDialog.findViewById(R.id.release_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();
    }

    /**
     * Swaps roles relative to the first overloads: the caller's listener goes on
     * release_btn_cancel, labelled by righttv, while release_btn_sure only dismisses.
     */
    public DeleteDialog(Context context, String title, String ciontent, String righttv, final View.OnClickListener sureClick) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        tipsDialog = TipsDialog.creatTipsDialog(context, width / 6 * 5, R.layout.release_back_dialog2, Gravity.CENTER, 0);
        tipsDialog.findViewById(R.id.release_btn_cancel).setOnClickListener(sureClick);
        ((TextView) tipsDialog.findViewById(R.id.hint_title)).setText(title);
        ((TextView) tipsDialog.findViewById(R.id.cancel_tv)).setText(righttv);
        ((TextView) tipsDialog.findViewById(R.id.hint_message)).setText(ciontent);
        tipsDialog.findViewById(R.id.release_btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();
    }

    /**
     * The listener named cancelClick is attached to release_btn_sure and sureClick to
     * release_btn_cancel, so callers must pass them in that order. Neither button has a built-in
     * dismiss, so both listeners must close the popup through tipsDialog.
     */
    public DeleteDialog(Context context, String title, String ciontent, String righttv, final View.OnClickListener cancelClick, final View.OnClickListener sureClick) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        tipsDialog = TipsDialog.creatTipsDialog(context, width / 6 * 5, R.layout.release_back_dialog2, Gravity.CENTER, 0);
        tipsDialog.findViewById(R.id.release_btn_cancel).setOnClickListener(sureClick);
        tipsDialog.findViewById(R.id.release_btn_sure).setOnClickListener(cancelClick);
        ((TextView) tipsDialog.findViewById(R.id.hint_title)).setText(title);
        ((TextView) tipsDialog.findViewById(R.id.cancel_tv)).setText(righttv);
        ((TextView) tipsDialog.findViewById(R.id.hint_message)).setText(ciontent);
        tipsDialog.show();
    }

    /**
     * Same layout as the previous two, but both button labels are set: lefttv goes on
     * dialog_sure_text and righttv on cancel_tv. forgetPassWord runs from release_btn_sure and
     * onStartWrite from release_btn_cancel, with no built-in dismiss.
     */
    public DeleteDialog(Context context, String title, String ciontent, String lefttv, String righttv, final View.OnClickListener forgetPassWord, final View.OnClickListener onStartWrite) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        tipsDialog = TipsDialog.creatTipsDialog(context, width / 6 * 5, R.layout.release_back_dialog2, Gravity.CENTER, 0);
        tipsDialog.findViewById(R.id.release_btn_cancel).setOnClickListener(onStartWrite);
        tipsDialog.findViewById(R.id.release_btn_sure).setOnClickListener(forgetPassWord);
        ((TextView) tipsDialog.findViewById(R.id.hint_title)).setText(title);
        ((TextView) tipsDialog.findViewById(R.id.cancel_tv)).setText(righttv);
        ((TextView) tipsDialog.findViewById(R.id.dialog_sure_text)).setText(lefttv);
        ((TextView) tipsDialog.findViewById(R.id.hint_message)).setText(ciontent);
        tipsDialog.show();
    }

    /**
     * Update-check popup: only the title is filled. The download button runs the caller's listener
     * without closing, while the refuse button dismisses. The int argument is not read.
     */
    public DeleteDialog(Context context, String title, View.OnClickListener downloadClick, int flag) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        tipsDialog = TipsDialog.creatTipsDialog(context, width / 6 * 5, R.layout.dialog_checkupdate, Gravity.CENTER, 0);
        ((TextView) tipsDialog.findViewById(R.id.hint_title)).setText(title);
        tipsDialog.findViewById(R.id.rightNow_Download).setOnClickListener(downloadClick);
        tipsDialog.findViewById(R.id.dialog_Refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();

    }

    /**
     * Both branches set the message. When isVisble is false, title and message text are also
     * forced to opaque black; when true, the layout's own colours stay.
     */
    public DeleteDialog(Context context, String title, String message, String suretext, boolean isVisble, final View.OnClickListener sureClick) {

        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        tipsDialog = TipsDialog.creatTipsDialog(context, width / 6 * 5, R.layout.release_back_dialog, Gravity.CENTER, 0);
        ((TextView) tipsDialog.findViewById(R.id.hint_title)).setText(title);
        ((TextView) tipsDialog.findViewById(R.id.dialog_sure_text)).setText(suretext);
        if (isVisble) {
            ((TextView) tipsDialog.findViewById(R.id.hint_message)).setText(message);
        } else {
            ((TextView) tipsDialog.findViewById(R.id.hint_message)).setText(message);
            ((TextView) tipsDialog.findViewById(R.id.hint_title)).setTextColor(Color.parseColor("#ff000000"));
            ((TextView) tipsDialog.findViewById(R.id.hint_message)).setTextColor(Color.parseColor("#ff000000"));
        }
        tipsDialog.findViewById(R.id.release_btn_sure).setOnClickListener(sureClick);
        tipsDialog.findViewById(R.id.release_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();
    }

    /**
     * Hides the title entirely and enlarges the message to 17 (TextView.setTextSize(float) takes
     * scaled-pixel units). The boolean argument is not read.
     */
    public DeleteDialog(Context context, boolean isShowTitle, String message, String suretext, final View.OnClickListener sureClick) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        tipsDialog = TipsDialog.creatTipsDialog(context, width / 6 * 5, R.layout.release_back_dialog, Gravity.CENTER, 0);
        ((TextView) tipsDialog.findViewById(R.id.hint_title)).setVisibility(View.GONE);
        ((TextView) tipsDialog.findViewById(R.id.dialog_sure_text)).setText(suretext);
        ((TextView) tipsDialog.findViewById(R.id.hint_message)).setText(message);
        ((TextView) tipsDialog.findViewById(R.id.hint_message)).setTextSize(17);
        tipsDialog.findViewById(R.id.release_btn_sure).setOnClickListener(sureClick);
        tipsDialog.findViewById(R.id.release_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();

    }

    /**
     * QR popup, narrower than the rest at four sixths of the width: 1080 px gives 180 * 4 = 720.
     * It has no close button wired here.
     */
    public DeleteDialog(Context context, String url, Bitmap imgUrl) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        tipsDialog = TipsDialog.creatTipsDialog(context, width / 6 * 4, R.layout.qr_code_dialog, Gravity.CENTER, 0);
        // Encodes url into a 600 by 600 pixel QR bitmap, passing the supplied Bitmap through as
        // CodeUtils' last argument. The bitmap size is fixed regardless of the popup's width.
        Bitmap mBitmap = CodeUtils.createImage(url, 600, 600, imgUrl);
        ((ImageView) tipsDialog.findViewById(R.id.qrcode_image)).setImageBitmap(mBitmap);
        tipsDialog.show();
    }

    /**
     * Result popup for a scanned code, showing an avatar, a count with a fixed label prefix, a
     * rank, a bugle value and a phone. The caller's listener sits on release_btn_cancel, and
     * release_btn_sure only dismisses.
     */
    public DeleteDialog(Context context, String imgUrl, String number, String bugle, String rank, String phone, final View.OnClickListener sureClick) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        tipsDialog = TipsDialog.creatTipsDialog(context, width / 6 * 5, R.layout.qr_code_result_dialog, Gravity.CENTER, 0);
        tipsDialog.findViewById(R.id.release_btn_cancel).setOnClickListener(sureClick);
        // Image loading failures are caught and printed, so the text fields below are still filled
        // and the popup still shows without an avatar.
        try {
            ImageLoader.getInstance().displayImage(imgUrl, (ImageView) tipsDialog.findViewById(R.id.qr_code_avator));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((TextView) tipsDialog.findViewById(R.id.qr_code_number)).setText("战友数：" + number);
        ((TextView) tipsDialog.findViewById(R.id.qr_code_rank)).setText(rank);
        ((TextView) tipsDialog.findViewById(R.id.qr_code_bugle)).setText(bugle);
        ((TextView) tipsDialog.findViewById(R.id.qr_code_phone)).setText(phone);
        tipsDialog.findViewById(R.id.release_btn_cancel).setOnClickListener(sureClick);
        tipsDialog.findViewById(R.id.release_btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();
    }

    /**
     * Bottom-anchored picker of eight default avatars. At six sixths, 1080 px stays 1080, but 1081
     * px truncates to 1080.
     */
    public DeleteDialog(Context context, final View.OnClickListener img1) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        tipsDialog = TipsDialog.creatTipsDialog(context, width / 6 * 6, R.layout.dialog_default_avator, Gravity.BOTTOM, 0);
        // All eight images share one listener, so it must tell them apart by the clicked View
        // passed to onClick. Picking an image does not close the popup; only default_cancel
        // dismisses it.
        tipsDialog.findViewById(R.id.default_img1).setOnClickListener(img1);
        tipsDialog.findViewById(R.id.default_img2).setOnClickListener(img1);
        tipsDialog.findViewById(R.id.default_img3).setOnClickListener(img1);
        tipsDialog.findViewById(R.id.default_img4).setOnClickListener(img1);
        tipsDialog.findViewById(R.id.default_img5).setOnClickListener(img1);
        tipsDialog.findViewById(R.id.default_img6).setOnClickListener(img1);
        tipsDialog.findViewById(R.id.default_img7).setOnClickListener(img1);
        tipsDialog.findViewById(R.id.default_img8).setOnClickListener(img1);
        tipsDialog.findViewById(R.id.default_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();
    }

    /**
     * Success notice with a caller-chosen icon. The timer parameter shadows the field, so it is
     * copied into this.countDownTimer for dismissDialog to reach later.
     */
    public DeleteDialog(Context context, String tag, CountDownTimer countDownTimer, int resId) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        this.countDownTimer = countDownTimer;
        tipsDialog = TipsDialog.creatTipsDialog(context, width / 6 * 5, R.layout.delete_success, Gravity.CENTER, 0);
        TextView tv_delete = (TextView) tipsDialog.findViewById(R.id.tv_delete);
        ImageView iv_delete = (ImageView) tipsDialog.findViewById(R.id.iv_delete);
        iv_delete.setImageResource(resId);
        // Comparing from the literal side keeps a null tag from throwing. The special tag gets a
        // fixed success text, and any other tag is shown as the text itself.
        if ("ttDelete".equals(tag))
            tv_delete.setText("删除成功!");
        else
            tv_delete.setText(tag);
        tipsDialog.show();
        // The timer starts only after show, so its countdown covers the visible time. A null timer
        // simply leaves the notice up until dismissed.
        if (countDownTimer != null)
            countDownTimer.start();
    }

    /**
     * Closes the popup and, for the timer overload, also cancels the timer so it stops counting
     * after the popup is gone.
     */
    public void dismissDialog() {
        if (countDownTimer != null) {
            tipsDialog.dismiss();
            countDownTimer.cancel();
        } else {
            tipsDialog.dismiss();
        }
    }
}
