/*
 * Shows the dialog_task layout in a dialog without a title bar; its sure button only dismisses it.
 */
package com.dp0086.dqzb.util.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dp0086.dqzb.R;

/**
 * 发布任务帮助: what the task form asks for, closed by its button.
 */
public class TaskDialog extends Dialog {

    public TaskDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView adds content, or the window
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_task);
        findViewById(R.id.dialog_task_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
