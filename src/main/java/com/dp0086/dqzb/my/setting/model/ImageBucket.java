/*
 * Groups image items under one named bucket, with a count and a selection flag.
 */
package com.dp0086.dqzb.my.setting.model;

import java.util.List;

public class ImageBucket {
	/** 图片集合 */
	public List<ImageItem> imageList;

	/** 图片数量 */
	public int count = 0;

	/** 文件名 */
	public String bucketName;

	public boolean selected = false;
}
