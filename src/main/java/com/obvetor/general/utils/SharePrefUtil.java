/*
 * Reads and writes strings in the private "config" preferences file.
 */
package com.obvetor.general.utils;

import android.content.Context;

public class SharePrefUtil {
	private static final String NAME = "config";

	public static String getString(Context context, String key, String defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void saveString(Context context, String key, String value) {
		// commit writes synchronously and blocks until the value is stored.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
