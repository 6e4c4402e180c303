/*
 * Holds app-wide constants: the preference key for temporarily storing image file names awaiting
 * publication, an application name, and limits of 9 selectable and 3 publishable images.
 */
package com.dp0086.dqzb.my.setting.util;

public class CustomConstants {
    // =============自定义常量，用于临时存储待发布的图片的文件名===============
    public static final String PREF_TEMP_IMAGES = "pref_temp_images";
    // =================Application Name==================
    public static final String APPLICATION_NAME = "myApp";
    // ============最多图片个数===========
    // 可以选择的最大图片文件个数
    public static final int MAX_IMAGE_SIZE = 9;
    // 发布时最多的图片张数
    public static final int MAX_RELEASE_IMAGE_SIZE = 3;

}
