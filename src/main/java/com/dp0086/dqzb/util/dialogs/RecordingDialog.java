/*
 * Wraps a TipsDialog built from recording_dialog instead of showing its own window. The
 * constructor sizes that dialog to five sixths of the screen width, wires the complete and cancel
 * rows to the caller's listeners, and fills the two text lines. It then shows the dialog, which
 * the back key cannot cancel. Later calls update the texts, switch between the animated GIF and
 * the still image, and recolor the complete label; dialogDismiss restores the still image before
 * closing.
 */
package com.dp0086.dqzb.util.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.util.TipsDialog;
import com.dp0086.dqzb.util.views.GifView;

public class RecordingDialog extends Dialog {
    /**
     * This is the window the user sees; nothing in this class calls show on the Dialog it extends.
     */
    public TipsDialog tipsDialog;
    private int width;
    private final TextView tv1;
    private final TextView tv2;
    private final ImageView image;
    private final GifView gifView;
    private final TextView tv_complete;

    public RecordingDialog(Context context, String titles, String context1, View.OnClickListener onCompleteClick, View.OnClickListener onCancelClick) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        // Integer division runs first: on a 1080 px wide screen, 1080 / 6 = 180 and 180 * 5 = 900
        // px. Widths not divisible by 6 are rounded down before the multiply, for example 1081
        // also gives 900.
        tipsDialog = TipsDialog.creatTipsDialog(context, width / 6 * 5, R.layout.recording_dialog, Gravity.CENTER, 0);
        tv1 = (TextView) tipsDialog.findViewById(R.id.tv1);
        tv2 = (TextView) tipsDialog.findViewById(R.id.tv2);
        tv_complete = (TextView) tipsDialog.findViewById(R.id.sure_text);
        image = (ImageView) tipsDialog.findViewById(R.id.image);

        gifView = (GifView) tipsDialog.findViewById(R.id.gifView);
        gifView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        gifView.setGIFResource(R.mipmap.engineer_recording_move);
        tipsDialog.findViewById(R.id.ll_complete).setOnClickListener(onCompleteClick);
        tipsDialog.findViewById(R.id.ll_cancel).setOnClickListener(onCancelClick);
        // Null or empty texts leave the layout's default text in place instead of blanking the
        // field; setText1 and setText2 follow the same rule.
        if (!TextUtils.isEmpty(titles)) {
            tv1.setText(titles);
        }

        if (!TextUtils.isEmpty(context1)) {
            tv2.setText(context1);
        }

        // The complete label starts in the gray resource color until setTextCompleteColor replaces
        // it.
        tv_complete.setTextColor(context.getResources().getColor(R.color.engineer_text_dialog_gray));
        tipsDialog.setCancelable(false);
        tipsDialog.show();

    }

    public void dialogDismiss() {
        // Switches back to the still image so the GIF is hidden before the window closes.
        changeImageMove(false);
        tipsDialog.dismiss();
    }


    public void setText1(String titles) {
        if (!TextUtils.isEmpty(titles)) {
            tv1.setText(titles);
        }
    }

    public void setText2(String titles2) {
        if (!TextUtils.isEmpty(titles2)) {
            tv2.setText(titles2);
        }
    }

    /**
     * 录音波形切换
     *
     * @param isChecked
     */
    public void changeImageMove(boolean isChecked) {
        // true shows the moving GIF and hides the still image, and false does the reverse, so
        // exactly one of the two is visible after each call.
        if (isChecked) {
            gifView.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
        } else {
            gifView.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Takes a color value, not a resource id.
     */
    public void setTextCompleteColor(int color) {
        tv_complete.setTextColor(color);

    }

}
