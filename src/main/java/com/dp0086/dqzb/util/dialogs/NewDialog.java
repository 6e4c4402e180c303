/*
 * Shows a centered announcement dialog whose title is plain text and whose body is HTML rendered
 * in a WebView. The constructor only stores the strings. The layout is inflated and filled in
 * onCreate, so setClicklistener can be called at any point before the close button is tapped.
 * Tapping ad_finish runs the optional callback and then dismisses, while touches outside the
 * dialog do not close it.
 */
package com.dp0086.dqzb.util.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.dp0086.dqzb.R;

/**
 * 通告dialog
 *
 * */

public class NewDialog extends Dialog {

    private String mBtnText;
    private String mMessage;
    private TextView mTvBtn;
    private Context context;
    private BtnClickListener clickListener;
    private String mTitle;
    private String mContent;

    /**
     * title is shown as plain text; content is rendered as HTML in a WebView.
     */
    public NewDialog(Context context, String title, String content) {
        super(context, R.style.common_confirm_dialog_style);
        this.context = context;
        mTitle = title;
        mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

    }

    private void init() {

        // Inflated with the context saved in the constructor; the findViewById calls below search
        // this content view once it is set.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ad, null);
        setContentView(view);
        TextView ad_finish = (TextView) findViewById(R.id.ad_finish);
        TextView ad_title = (TextView) findViewById(R.id.ad_title);
        WebView ad_context = (WebView) findViewById(R.id.ad_context);
        // With a null base URL, relative links or images inside mContent have no origin to resolve
        // against.
        ad_context.loadDataWithBaseURL(null, mContent, "text/html", "utf-8", null);
        ad_title.setText(mTitle);

        ad_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dismiss, and a null listener just skips straight to
                // dismissal.
                if (clickListener != null) clickListener.doClick();
                NewDialog.this.dismiss();
            }
        });


        Window dialogWindow = NewDialog.this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.bottom_menu_animation);
        // Only outside touches are blocked here. Cancelability is not changed, so the back key can
        // still close the dialog by default.
        this.setCanceledOnTouchOutside(false);
    }

    public void setClicklistener(BtnClickListener clicklistener) {
        this.clickListener = clicklistener;
    }

    public TextView getMTvBtn() {
        return mTvBtn;
    }

    public interface BtnClickListener {
        public void doClick();
    }

    private class ClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            clickListener.doClick();
        }
    }
}
