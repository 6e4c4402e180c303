package com.dp0086.dqzb.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.dp0086.dqzb.issue.util.Tools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers shared by the screens: the soft keyboard, clear icons, money fields and sums, text
 * cutting and masking, the SMS ciphertext and the GPS state.
 */
public class ToolUtils {

	public static void closeInputMethod(Activity activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void showSoftInputFromWindow(Activity activity, EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}

	/** Shows the clear icon while the field holds text. */
	public static void isShowDelete(EditText editText, ImageView delete) {
		delete.setVisibility(editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
	}

	/** The ciphertext sent with base/send_msg: the MD5 of the mobile number. */
	public static String getParam(String mobile) {
		try {
			return MD5Util.getSign(mobile);
		} catch (Exception e) {
			return "";
		}
	}

	public static List<String> getStrArray(String str, String separator) {
		return new ArrayList<>(Arrays.asList(str.split(separator)));
	}

	/** Cuts the text to length characters, ending in "..." when cut. */
	public static String cutStrEl(String str, int length) {
		return str == null || str.length() <= length ? str : str.substring(0, length) + "...";
	}

	/** Masks the middle four digits of a mobile number: 138****5678. */
	public static String setPhone(String phone) {
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
	}

	public static void setTextHint(EditText editText, String hint) {
		editText.setHint(hint);
	}

	public static int dp2px(Context context, int dp) {
		return Tools.dip2px(context, dp);
	}

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str) || str.equals("null");
	}

	/** True for an empty price or one that is worth nothing ("0", "0.00", "."). */
	public static boolean isPriceEmpty(String price) {
		try {
			return price.trim().isEmpty() || Double.parseDouble(price.trim()) == 0;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/** Whether GPS or network location is switched on. */
	public static boolean isOPen(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/** Keeps a money field to two decimals, without a leading dot or leading zeros. */
	public static void limitEditText(CharSequence s, EditText editText) {
		String text = s.toString();
		String limited = text;
		if (limited.startsWith(".")) {
			limited = "0" + limited;
		}
		if (limited.startsWith("0") && limited.length() > 1 && limited.charAt(1) != '.') {
			limited = limited.substring(1);
		}
		int dot = limited.indexOf('.');
		if (dot >= 0 && limited.length() - dot - 1 > 2) {
			limited = limited.substring(0, dot + 3);
		}
		if (!limited.equals(text)) {
			editText.setText(limited);
			editText.setSelection(limited.length());
		}
	}

	/** Lets a search field take only Chinese characters and letters. */
	public static void limitEditText(Context context, EditText editText) {
		editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) ->
				source.toString().matches("[\\u4e00-\\u9fa5a-zA-Z]*") ? null : ""});
	}

	/** Drops the last typed character when the number goes over max. */
	public static void limitEditNum(Editable editable, double max) {
		try {
			if (editable.length() > 0 && Double.parseDouble(editable.toString()) > max) {
				editable.delete(editable.length() - 1, editable.length());
			}
		} catch (NumberFormatException ignored) {
		}
	}

	public static String add(String a, String b) {
		return new BigDecimal(a).add(new BigDecimal(b)).toString();
	}

	public static String sub(String a, String b) {
		return new BigDecimal(a).subtract(new BigDecimal(b)).toString();
	}

	/** The product rounded to cents. */
	public static String mul(String a, String b) {
		return new BigDecimal(a).multiply(new BigDecimal(b)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	}

	/** Whether the text of the field is taller than the field, so it scrolls inside it. */
	public static boolean canVerticalScroll(EditText editText) {
		int scrollY = editText.getScrollY();
		int range = editText.getLayout() == null ? 0 : editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
		return range > 0 && (scrollY > 0 || scrollY < range - 1);
	}

	/** The bitmap on a frame of the given colour, left/top margins wide. */
	public static Bitmap bitmapCombine(Bitmap bitmap, int left, int top, int color) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + 2 * left, bitmap.getHeight() + 2 * top, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(color);
		canvas.drawBitmap(bitmap, left, top, null);
		return result;
	}
}
