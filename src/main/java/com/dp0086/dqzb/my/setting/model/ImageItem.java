/*
 * One image as a Serializable record, so whole items can pass between screens in intent extras.
 */
package com.dp0086.dqzb.my.setting.model;

import java.io.Serializable;

public class ImageItem implements Serializable {     
	private static final long serialVersionUID = -7188270558443739436L;
	public	String imageId;  
	public  int   srcId;
	public  String sourcePath;
	public  boolean   isSelected = false;
	public  String thumbnailPath;
	/**
	 * The revise screen sets this to "local" before cropping and uploading.
	 */
	public String type;     
}
