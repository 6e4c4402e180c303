package com.dp0086.dqzb.main.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputFilter;
import android.widget.EditText;

/**
 * Small helpers of the home package: the push log kept by PushReceiver, the permission hint and
 * the no-space input filter.
 */
public class Utils {

	public static String logStringCache = "";

	/** Tells the user which permission to open in the system settings. */
	public static void showDefaultDialog(Activity activity, String message) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(message).setPositiveButton("确定", null).show();
	}

	/** Blocks typing spaces into the field. */
	public static void setEditTextInhibitInputSpace(EditText editText) {
		editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> source.toString().contains(" ") ? source.toString().replace(" ", "") : null});
	}
}
