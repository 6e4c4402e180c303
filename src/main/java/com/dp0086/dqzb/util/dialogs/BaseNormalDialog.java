package com.dp0086.dqzb.util.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog fragment over one layout. Subclasses give the layout, bind its views, and say whether
 * a tap outside or the back key may close it.
 */
public abstract class BaseNormalDialog extends DialogFragment {

    public abstract int getLayoutRes();

    public abstract void bindView(View v);

    /** Whether a tap outside the dialog closes it. */
    public abstract boolean setCancleOutSide();

    /** Whether the back key closes the dialog. */
    public abstract boolean setCancleKeyBack();

    /** Called when the dialog has been closed, whatever closed it. */
    public abstract void onDissmiss(DialogInterface dialogInterface);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(setCancleOutSide());
        if (!setCancleKeyBack()) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        View v = inflater.inflate(getLayoutRes(), container, false);
        bindView(v);
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onDissmiss(dialog);
    }
}
