/*
 * Reads hero card data from the local SQLite database held by BaseData: the cards themselves and,
 * per card, its skills, recommended equipment sets, rune icons and group entries. Every query
 * binds its values as ? parameters and orders rows by id. Each cursor row is mapped into a bean by
 * column name, and the cursor is closed before returning. The lookups are static, and the instance
 * from getInstance holds no state.
 */
package com.obvetor.general.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvetor.general.bean.CardItemModel;
import com.obvetor.general.bean.Cards_group;
import com.obvetor.general.bean.Fuwentag;
import com.obvetor.general.model.api.hero.cards_skill;
import com.obvetor.general.model.db.BaseData;
import com.obvetor.general.model.db.Cards;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 英雄卡牌
 */
public class Cards_Dao {
	private static Cards_Dao instance;

	public static synchronized Cards_Dao getInstance() {
		if (instance == null) {
			instance = new Cards_Dao();
		}
		return instance;
	}

	/**
	 * The database is fetched for each query, so every call uses whatever database BaseData holds
	 * at that moment.
	 */
	private static SQLiteDatabase db() {
		return BaseData.getInstance().getDbUtils().getDatabase();
	}

	/**
	 * getColumnIndex returns -1 for an unknown column, so every column named in this class must
	 * exist in the table being read.
	 */
	private static String str(Cursor c, String col) {
		return c.getString(c.getColumnIndex(col));
	}

	private static Cards toCards(Cursor c) {
		Cards card = new Cards();
		card.setId(c.getInt(c.getColumnIndex("id")));
		card.setTitle(str(c, "title"));
		card.setCover(str(c, "cover"));
		card.setRecStar(c.getDouble(c.getColumnIndex("recStar")));
		card.setDescription(str(c, "description"));
		card.setSource(str(c, "source"));
		card.setSourceUrl(str(c, "sourceUrl"));
		card.setMyClass(c.getInt(c.getColumnIndex("myClass")));
		card.setPlace(c.getInt(c.getColumnIndex("place")));
		String nenglis = str(c, "nenglis");
		// The nenglis column holds comma-separated values; for example, "a,b" gives [a, b]. A null
		// or empty value leaves the card's list unset.
		if (nenglis != null && nenglis.length() > 0) {
			card.setNenglis(new ArrayList<String>(Arrays.asList(nenglis.split(","))));
		}
		return card;
	}

	/**
	 * 按名称模糊查询, place为空时不限位置
	 */
	public static List<Cards> findAllCardsCover2_like(String title, String place) {
		List<Cards> list = new ArrayList<Cards>();
		String sql = "select * from cards where title like ?";
		List<String> args = new ArrayList<String>();
		// The wildcards go into the bound argument, not the SQL text. A null title becomes "%%",
		// which matches every non-null title.
		args.add("%" + (title == null ? "" : title) + "%");
		// place is compared only when it is non-empty. For example, title "an" with place "2" runs
		// "select * from cards where title like ? and place = ? order by id" with the arguments
		// "%an%" and "2".
		if (place != null && place.length() > 0) {
			sql += " and place = ?";
			args.add(place);
		}
		Cursor c = db().rawQuery(sql + " order by id", args.toArray(new String[0]));
		while (c.moveToNext()) {
			list.add(toCards(c));
		}
		c.close();
		return list;
	}

	public static Cards findCardsById(String id) {
		Cards card = null;
		Cursor c = db().rawQuery("select * from cards where id = ?", new String[] { id });
		// Only the first matching row is used, and no match returns null.
		if (c.moveToNext()) {
			card = toCards(c);
		}
		c.close();
		return card;
	}

	/**
	 * Sets the skill list on the given card and returns that same object. The card's id must
	 * already be set, as it is by findCardsById.
	 */
	public static Cards fillSkillByCardId(Cards card) {
		List<cards_skill> skills = new ArrayList<cards_skill>();
		Cursor c = db().rawQuery("select * from card_skill where card_id = ? order by id",
				new String[] { card.getId() + "" });
		while (c.moveToNext()) {
			cards_skill skill = new cards_skill();
			skill.setIcon(str(c, "icon"));
			skill.setName(str(c, "name"));
			skill.setDescription(str(c, "description"));
			skill.setRecorder(c.getInt(c.getColumnIndex("recorder")));
			skills.add(skill);
		}
		c.close();
		card.setCardskills(skills);
		return card;
	}

	/**
	 * 推荐出装, items为逗号分隔的装备id
	 */
	public static List<CardItemModel> queryTuijianEquipment(String card_id) {
		List<CardItemModel> list = new ArrayList<CardItemModel>();
		Cursor c = db().rawQuery("select * from card_equip where card_id = ? order by id",
				new String[] { card_id });
		while (c.moveToNext()) {
			CardItemModel m = new CardItemModel();
			m.setId(c.getInt(c.getColumnIndex("id")));
			m.setTitle(str(c, "title"));
			m.setDescription(str(c, "description"));
			m.setGonglve(str(c, "gonglve"));
			List<Integer> ids = new ArrayList<Integer>();
			// items must be a non-null comma list of integers, with spaces allowed around each
			// entry. For example, "3, 7,12" becomes [3, 7, 12], while a blank entry makes
			// Integer.valueOf throw.
			for (String s : str(c, "items").split(",")) {
				ids.add(Integer.valueOf(s.trim()));
			}
			m.setCard_items(ids);
			list.add(m);
		}
		c.close();
		return list;
	}

	public static List<Fuwentag> findFuwentagByCardid(String card_id) {
		List<Fuwentag> list = new ArrayList<Fuwentag>();
		Cursor c = db().rawQuery("select * from card_fuwen where card_id = ? order by id",
				new String[] { card_id });
		while (c.moveToNext()) {
			Fuwentag f = new Fuwentag();
			// Only the icon is read from each rune row.
			f.setIcon(str(c, "icon"));
			list.add(f);
		}
		c.close();
		return list;
	}

	public static List<Cards_group> find_heroGroupByCardid(String card_id) {
		List<Cards_group> list = new ArrayList<Cards_group>();
		Cursor c = db().rawQuery("select * from card_group where card_id = ? order by id",
				new String[] { card_id });
		while (c.moveToNext()) {
			Cards_group g = new Cards_group();
			g.setName(str(c, "name"));
			g.setIcon(str(c, "icon"));
			g.setDescription(str(c, "description"));
			list.add(g);
		}
		c.close();
		return list;
	}
}
