/*
 * Holds one card as StrongestEngineImpl parses it from the JSON array: id, title, cover and sicon
 * strings, a link and its list of MyPoint entries.
 */
package com.obvetor.general.model.api.Strongest_Card;

import java.util.List;

public class Strongest_card {
	private String card_id;
	private String title;
	private String cover;
	private String sicon;
	private String url;
	private List<MyPoint> points;

	public String getCard_id() {
		return card_id;
	}

	public String getTitle() {
		return title;
	}

	public String getCover() {
		return cover;
	}

	public String getSicon() {
		return sicon;
	}

	public String getUrl() {
		return url;
	}

	public List<MyPoint> getPoints() {
		return points;
	}
}
