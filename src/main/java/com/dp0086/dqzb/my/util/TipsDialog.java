package com.dp0086.dqzb.my.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.dp0086.dqzb.R;

/**
 * A dialog without title over the given layout, of the given width, placed by gravity and moved
 * down by y pixels. Callers find its views, then show it.
 */
public class TipsDialog extends Dialog {

	public TipsDialog(Context context, int theme) {
		super(context, theme);
	}

	public static TipsDialog creatTipsDialog(Context context, int width, int layoutRes, int gravity, int y) {
		TipsDialog dialog = new TipsDialog(context, R.style.tipsDialog_style);
		dialog.setContentView(layoutRes);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = width;
		params.gravity = gravity;
		params.y = y;
		window.setAttributes(params);
		return dialog;
	}
}
