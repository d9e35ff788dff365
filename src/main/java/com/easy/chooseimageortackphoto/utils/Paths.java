/*
 * Static directory and file name for the saved crop image.
 */
package com.easy.chooseimageortackphoto.utils;

public class Paths {
	/**原图保存路径的目录*/
	public static String mCropPath = "/sdcard/SelectImage/";
	
	/**原图保存的图片名称*/
	public static String mCropImageName = "crop.jpg";
}
