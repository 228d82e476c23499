/*
 * Holds one point's text and its type code, both as strings, for Strongest_card's points list.
 */
package com.obvetor.general.model.api.Strongest_Card;

/**
 * One point of a strongest-hero card; type "1" a strength, "2" a weakness.
 */
public class MyPoint {
	private String string;
	private String type;

	public String getString() {
		return string;
	}

	public String getType() {
		return type;
	}
}
