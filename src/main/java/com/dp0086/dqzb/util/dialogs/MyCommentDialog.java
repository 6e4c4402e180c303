/*
 * Builds and shows prepared pop-ups through TipsDialog. Each constructor picks a layout, width and
 * gravity, wires the buttons and calls show itself, so creating an instance is what displays the
 * pop-up. The pop-up is held in tipsDialog and is closed by dismissDialog or by the dismissing
 * buttons. Constructors differ only in parameter types and order, so the argument order chooses
 * which pop-up appears.
 */
package com.dp0086.dqzb.util.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.util.TipsDialog;

public class MyCommentDialog extends Dialog {
    /**
     * The pop-up each constructor shows; this class does not show the surrounding Dialog itself.
     */
    public TipsDialog tipsDialog;
    private int width;

    /**
     * 添加个人工号
     */
    public MyCommentDialog(Context context, String tv2) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕宽、高用
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        width = dm.widthPixels;// 获取屏幕分辨率宽度
        // Width is about 87% of the screen. width / 6 is integer division done first, so 1080 px
        // gives 180 * 5.2 = 936 px. Both buttons only dismiss, and tv2 replaces the layout's text
        // only when non-empty.
        tipsDialog = TipsDialog.creatTipsDialog(context, (int) (width / 6 * 5.2),R.layout.engineer_num_dialog,Gravity.CENTER,0);
        TextView tv_tips=(TextView)tipsDialog.findViewById(R.id.tv2);
        tipsDialog.findViewById(R.id.ll_complete).setOnClickListener(cancelClick);
        tipsDialog.findViewById(R.id.ll_cancel).setOnClickListener(cancelClick);
        if (!TextUtils.isEmpty(tv2)) {
            tv_tips.setText(tv2);
        }
        tipsDialog.show();
    }

    /**
     * Field initializers run after super(context) and before the rest of each constructor body, so
     * this listener already exists when the constructors attach it.
     */
    private  View.OnClickListener cancelClick=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            tipsDialog.dismiss();
        }
    };

    public MyCommentDialog(String content, Context context) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕宽、高用
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        width = dm.widthPixels;// 获取屏幕分辨率宽度
        // Uses 5/6 of the screen width with integer division, so 1000 px gives 166 * 5 = 830 px.
        // The single button dismisses, and empty content keeps the layout's default text.
        tipsDialog = TipsDialog.creatTipsDialog(context, width/6*5,R.layout.one_sure_dialog,Gravity.CENTER,0);

        TextView text=(TextView)tipsDialog.findViewById(R.id.text);
        tipsDialog.findViewById(R.id.ll_complete).setOnClickListener(cancelClick);
        if (!TextUtils.isEmpty(content)) {
            text.setText(content);
        }
        tipsDialog.show();
    }
    public MyCommentDialog(Activity act, String title, String content, Boolean isMustUpdate, Context context, View.OnClickListener okClick) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕宽、高用
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        width = dm.widthPixels;// 获取屏幕分辨率宽度
        tipsDialog = TipsDialog.creatTipsDialog(context, width/6*5,R.layout.app_refresh_dialog,Gravity.CENTER,0);

        TextView title_tv=(TextView)tipsDialog.findViewById(R.id.tv_title);
        TextView content_tv=(TextView)tipsDialog.findViewById(R.id.tv_content);
        View line=tipsDialog.findViewById(R.id.v_line);
        TextView cancle_tv=(TextView)tipsDialog.findViewById(R.id.cancle_text);
        // A required update hides the cancel button and its divider. Together with
        // setCancelable(false), which blocks the back key, only the confirm button is left.
        if(isMustUpdate){
            line.setVisibility(View.GONE);
            cancle_tv.setVisibility(View.GONE);
        }
        // okClick runs as given, and nothing here dismisses the pop-up on confirm; the caller can
        // close it through dismissDialog.
        tipsDialog.findViewById(R.id.sure_text).setOnClickListener(okClick);
        cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipsDialog.dismiss();
            }
        });

        if (!TextUtils.isEmpty(title)) {
            title_tv.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            content_tv.setText(content);
        }
        tipsDialog.setCancelable(false);
        // Showing is skipped while the activity is finishing, because adding a window for a
        // finishing activity can fail. tipsDialog is still built and assigned in that case.
        if(!act.isFinishing()) {
            tipsDialog.show();
        }
    }

    public MyCommentDialog(Context context, View.OnClickListener okClick) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕宽、高用
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        width = dm.widthPixels;// 获取屏幕分辨率宽度
        // The close icon dismisses the pop-up, while the confirm button only runs okClick.
        tipsDialog = TipsDialog.creatTipsDialog(context, width/6*5,R.layout.statement_dialog,Gravity.CENTER,0);
        tipsDialog.findViewById(R.id.sure_text).setOnClickListener(okClick);
        tipsDialog.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();
    }

    public MyCommentDialog(Context context, View.OnClickListener okClick,String tag) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕宽、高用
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        width = dm.widthPixels;// 获取屏幕分辨率宽度
        // The pop-up takes the full screen width and sits at the bottom. The String argument is
        // what separates this constructor from the two-argument one.
        tipsDialog = TipsDialog.creatTipsDialog(context, width,R.layout.download_pic_dialog,Gravity.BOTTOM,0);
        tipsDialog.findViewById(R.id.sure_text).setOnClickListener(okClick);
        tipsDialog.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();
    }


    /**
     * Closes the pop-up the constructor showed, including the confirm flows whose buttons do not
     * close it themselves.
     */
    public void dismissDialog(){
        tipsDialog.dismiss();
    }

}
