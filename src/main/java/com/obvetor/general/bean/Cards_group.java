/*
 * Holds one hero combination's name, icon and description; MyGroupLvAdapter reads all three for
 * each row.
 */
package com.obvetor.general.bean;

/**
 * 英雄组合 (table card_group)
 */
public class Cards_group {
	private String name;
	private String icon;
	private String description;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
