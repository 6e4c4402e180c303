/*
 * Holds two public static constants: the integer 9 and one string key.
 */
package com.dp0086.dqzb.my.setting.activity;

public class SelectImageContants {

    public static final int MAX_IMAGE_NUM = 9;

	public static final String TEMPORARY_IMAGES = "temporary_images";

}
