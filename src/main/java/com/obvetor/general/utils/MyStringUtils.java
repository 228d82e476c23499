package com.obvetor.general.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyStringUtils {

	/**
	 * "yyyy-MM-dd HH:mm:ss" 转为 刚刚 / N分钟前 / N小时前 / N天前 / 日期
	 */
	public static String friendly_time(String sdate) {
		Date time;
		try {
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sdate);
		} catch (Exception e) {
			return sdate;
		}
		long diff = System.currentTimeMillis() - time.getTime();
		if (diff < 60 * 1000L) {
			return "刚刚";
		} else if (diff < 3600 * 1000L) {
			return diff / 60000 + "分钟前";
		} else if (diff < 24 * 3600 * 1000L) {
			return diff / 3600000 + "小时前";
		} else if (diff < 10 * 24 * 3600 * 1000L) {
			return diff / (24 * 3600000L) + "天前";
		}
		return sdate.substring(0, 10);
	}
}
