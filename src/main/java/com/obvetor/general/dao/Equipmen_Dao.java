/*
 * Queries Item rows from the BaseData database through Selector: all rows, or rows selected by
 * type, colour, id, or a caller-supplied where expression, optionally combined with a type. Every
 * query goes through find, which prints a database error and returns an empty list, so callers
 * never receive null.
 */
package com.obvetor.general.dao;

import com.obvetor.general.model.db.BaseData;
import com.obvetor.general.model.db.Item;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 装备: items by type, colour and a where fragment such as "exclusive=1".
 */
public class Equipmen_Dao {
	private static final Equipmen_Dao instance = new Equipmen_Dao();

	public static Equipmen_Dao getInstance() {
		return instance;
	}

	private List<Item> find(Selector selector) {
		try {
			return BaseData.getInstance().getDbUtils().findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
			return new ArrayList<Item>();
		}
	}

	public List<Item> find_all_Item() {
		return find(Selector.from(Item.class));
	}

	public List<Item> find_All_Item_Bytype(String type) {
		return find(Selector.from(Item.class).where("type", "=", type));
	}

	public List<Item> find_by_Color(String color) {
		return find(Selector.from(Item.class).where("color", "=", color));
	}

	public List<Item> find_by_ColorAndType(String color, String type) {
		return find(Selector.from(Item.class).where("color", "=", color).and("type", "=", type));
	}

	public List<Item> find_by_Other(String other) {
		// other is placed into the where clause as given, so it must be a complete condition such
		// as "exclusive=1".
		return find(Selector.from(Item.class).expr(other));
	}

	public List<Item> find_by_OtherAndType(String other, String type) {
		return find(Selector.from(Item.class).expr(other).and("type", "=", type));
	}

	public Item find_Item_ByID(String id) {
		List<Item> items = find(Selector.from(Item.class).where("id", "=", id));
		// Returns the first match, or null when nothing matched or the query failed.
		return items.isEmpty() ? null : items.get(0);
	}
}
