package com.dp0086.dqzb.issue.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * Shared helpers: dialling, unit conversion, joining the chosen filter keys and the format
 * checks of a tax number and of a task amount.
 */
public class Tools {

	/** Opens the dialler with the number filled in. */
	public static void testCall(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static int dip2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2sp(Context context, int px) {
		return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/** Joins the chosen keys with commas, as the filter requests send them. */
	public static String getString(List<String> list) {
		StringBuilder builder = new StringBuilder();
		for (String s : list) {
			if (builder.length() > 0) {
				builder.append(",");
			}
			builder.append(s);
		}
		return builder.toString();
	}

	/** A taxpayer number: 15, 18 or 20 digits and capital letters. */
	public static boolean AddHead(String number) {
		return number.matches("[0-9A-Z]{15}|[0-9A-Z]{18}|[0-9A-Z]{20}");
	}

	/** An amount from 0.01 to 10,000,000 with at most two decimals. */
	public static boolean ReceiveTask(String money) {
		if (!money.matches("\\d+(\\.\\d{1,2})?")) {
			return false;
		}
		double value = Double.parseDouble(money);
		return value >= 0.01 && value <= 10000000;
	}
}
