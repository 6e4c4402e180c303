/*
 * Defines the intent extra keys used to pass an image list, the current image position, a bucket
 * name and how many images may still be added.
 */
package com.dp0086.dqzb.my.setting.util;

public class IntentConstants {

    public static final String EXTRA_IMAGE_LIST = "image_list"; // 传递过来的图片集合
    public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";// 当前图片在此ImageFile中的位置

    public static final String EXTRA_BUCKET_NAME = "buck_name";

    public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";// 从相册中可以加载的图片张数

}
