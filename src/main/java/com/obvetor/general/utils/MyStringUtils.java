/*
 * Turns a timestamp string into a relative Chinese label.
 */
package com.obvetor.general.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.text.format.DateUtils;

public class MyStringUtils {

	/**
	 * "yyyy-MM-dd HH:mm:ss" 转为 刚刚 / N分钟前 / N小时前 / N天前 / 日期
	 */
	public static String friendly_time(String sdate) {
		Date time;
		try {
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sdate);
		} catch (Exception e) {
			// Input that cannot be parsed comes back unchanged.
			return sdate;
		}
		long diff = System.currentTimeMillis() - time.getTime();
		// Future times give a negative diff and also read 刚刚; 90 minutes ago gives 1小时前 by integer
		// division.
		if (diff < DateUtils.MINUTE_IN_MILLIS) {
			return "刚刚";
		} else if (diff < DateUtils.HOUR_IN_MILLIS) {
			return diff / DateUtils.MINUTE_IN_MILLIS + "分钟前";
		} else if (diff < DateUtils.DAY_IN_MILLIS) {
			return diff / DateUtils.HOUR_IN_MILLIS + "小时前";
		} else if (diff < 10 * DateUtils.DAY_IN_MILLIS) {
			return diff / DateUtils.DAY_IN_MILLIS + "天前";
		}
		// From 10 days on, the first ten characters, the date part, are returned.
		return sdate.substring(0, 10);
	}
}
