/*
 * Holds an ad entry's title, image and link as parsed strings.
 */
package com.obvetor.general.model.ad;

public class Article_Adv {
	private String title;
	private String image;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
