/*
 * Holds only the icon string for one rune.
 */
package com.obvetor.general.bean;

/**
 * 符文 (table card_fuwen)
 */
public class Fuwentag {
	private String icon;

	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
}
