/*
 * Maps one row of table items through the @Table annotation; id, name, icon, price, attribute and
 * description have getters.
 */
package com.obvetor.general.model.db;

import com.lidroid.xutils.db.annotation.Table;

/** A row of table items. */
@Table(name = "items")
public class Item {
	private int id;
	private String name;
	private String icon;
	private int type;
	private int color;
	private int exclusive;
	private int price;
	private String attribute;
	private String description;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public int getPrice() {
		return price;
	}

	public String getAttribute() {
		return attribute;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * toString is the only place here that exposes type, color and exclusive, which have no
	 * getters.
	 */
	@Override
	public String toString() {
		return "Item [id=" + id + ", name=" + name + ", type=" + type + ", color=" + color
				+ ", exclusive=" + exclusive + "]";
	}
}
