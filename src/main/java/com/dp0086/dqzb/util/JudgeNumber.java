package com.dp0086.dqzb.util;

/**
 * Format checks of what users type: mobile number, names, e-mail, ID card number, emoji.
 */
public class JudgeNumber {

	/** A mainland mobile number: 11 digits starting with 1 and 3-9. */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/** A name of two or more Chinese characters (a middle dot allowed). */
	public static boolean checkNameChese(String name) {
		return name.matches("[\\u4e00-\\u9fa5·]{2,}");
	}

	/** A name of Chinese characters, letters and digits. */
	public static boolean checkName(String name) {
		return name.matches("[\\u4e00-\\u9fa5a-zA-Z0-9]+");
	}

	public static boolean checkEmail(String email) {
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** True when the text holds a character outside the basic plane or a symbol of the emoji blocks. */
	public static boolean containsEmoji(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
				return true;
			}
		}
		return false;
	}

	/** A second-generation ID number: 17 digits and a check digit or X, with a valid check digit. */
	public static boolean isIdNO(String id) {
		if (id == null || !id.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weights[i];
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}
}
