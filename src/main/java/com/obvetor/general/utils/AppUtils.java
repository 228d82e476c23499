/*
 * Gives the app's private files path and a random id for each install.
 */
package com.obvetor.general.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class AppUtils {

	public static String getAppFilesDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	/**
	 * A random id made on first use and kept in the preferences.
	 */
	public static String getDeviceId(Context context) {
		String id = SharePrefUtil.getString(context, "device_id", "");
		// The first call stores a new random UUID; later calls read it back, so it lasts until the
		// app data is cleared.
		if (TextUtils.isEmpty(id)) {
			id = UUID.randomUUID().toString();
			SharePrefUtil.saveString(context, "device_id", id);
		}
		return id;
	}
}
