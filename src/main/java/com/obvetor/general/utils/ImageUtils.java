/*
 * Holds one static, shared, mutable list of image paths for the whole process.
 */
package com.obvetor.general.utils;

import java.util.ArrayList;
import java.util.List;

public class ImageUtils {
	/** 待上传图片的路径, 前两项是选图/拍照按钮的占位 */
	public static List<String> urls = new ArrayList<String>();
}
