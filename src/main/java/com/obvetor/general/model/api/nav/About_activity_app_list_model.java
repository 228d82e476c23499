/*
 * Holds the title, image and url strings of one more-apps grid entry, read-only after parsing.
 */
package com.obvetor.general.model.api.nav;

/**
 * One entry of the about screen's more-apps grid.
 */
public class About_activity_app_list_model {
	private String title;
	private String image;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}
}
