/*
 * Holds a collected page's title, url and date as read-only strings, with the date left unparsed.
 */
package com.obvetor.general.model.api.nav;

/**
 * One collected page.
 */
public class CollectResultModel {
	private String title;
	private String url;
	private String date;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getDate() {
		return date;
	}
}
