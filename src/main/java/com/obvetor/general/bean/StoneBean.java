/*
 * Maps a row of the stone table: identity, display text, effect, price, type, minimum grade,
 * colour and enchant data. Only name, description and icon have getters, and those are the fields
 * MySroneGridAdapter reads. The other fields can be set, but no code here reads them back.
 */
package com.obvetor.general.bean;

import com.lidroid.xutils.db.annotation.Table;

/** A row of table stone. */
@Table(name = "stone")
public class StoneBean {
	private int id;
	private String name;
	private String icon;
	private String description;
	private String effect;
	private int price;
	private int type;
	private int minGrade;
	private int color;
	private String enchant;

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getIcon() {
		return icon;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setMinGrade(int minGrade) {
		this.minGrade = minGrade;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setEnchant(String enchant) {
		this.enchant = enchant;
	}
}
