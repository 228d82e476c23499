/*
 * Lazily creates one shared BitmapUtils bound to the application context.
 */
package com.obvetor.general.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {

	private static BitmapUtils bitmapUtils;

	public static BitmapUtils getBitmapUtils(Context appContext) {
		if (bitmapUtils == null) {
			// Using the application context keeps the passed-in activity from being held.
			bitmapUtils = new BitmapUtils(appContext.getApplicationContext());
		}
		return bitmapUtils;
	}
}
