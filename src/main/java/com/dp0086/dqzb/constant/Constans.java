package com.dp0086.dqzb.constant;

/**
 * The result of an online payment handed back to the pay screens: 0 success, -1 failure,
 * -2 cancelled. 100 means no result is waiting; the screens reset it to 100 once read.
 */
public class Constans {
	public static int code = 100;
}
