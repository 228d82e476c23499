/*
 * Checks BaseData's paged and searched question lookups and Equipmen_Dao's item filters against
 * the seeded database of 25 questions and 12 items. init binds BaseData to the test application
 * before each test. names turns an item list into one bracketed string such as "[铁剑, 青铜剑, 寒冰刃]",
 * so a filter's result and its order are compared in a single assertion.
 */
package com.obvetor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obvetor.general.bean.Cards_model;
import com.obvetor.general.dao.Equipmen_Dao;
import com.obvetor.general.model.db.BaseData;
import com.obvetor.general.model.db.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** BaseData's paging and search, and Equipmen_Dao's filters, over the seeded database. */
@RunWith(RobolectricTestRunner.class)
public class DbRulesTest {
	/**
	 * Taken from BaseData.getInstance when each test instance is created; init is what binds it to
	 * this test's application.
	 */
	BaseData data = BaseData.getInstance();

	@Before
	public void init() {
		data.init(RuntimeEnvironment.getApplication());
	}

	static String names(List<Item> items) {
		List<String> names = new ArrayList<String>();
		for (Item i : items) {
			names.add(i.getName());
		}
		return names.toString();
	}

	@Test
	public void pageZeroIsEverythingAndPageNIsTheNthTwenty() {
		// Page 0 returns all rows. Page n returns rows 20(n-1)+1 to 20n: page 1 gives 20, page 2
		// gives the last 5, and page 3 gives none.
		assertEquals(25, data.lookup(0).size());
		List<Cards_model> first = data.lookup(1);
		assertEquals(20, first.size());
		assertEquals("英雄升星需要什么材料？", first.get(0).getQuestion());
		List<Cards_model> second = data.lookup(2);
		assertEquals(5, second.size());
		assertEquals("英雄最高几星？", second.get(0).getQuestion());
		assertEquals(0, data.lookup(3).size());
		// The search for 宝石 has 5 matches. Page 0 (everything) and page 1 (the first twenty) both
		// return all 5, and page 2 returns none.
		assertEquals(5, data.lookupzhongwen("宝石", 0).size());
		assertEquals(5, data.lookupzhongwen("宝石", 1).size());
		assertEquals(0, data.lookupzhongwen("宝石", 2).size());
	}

	@Test
	public void equipmentFilters() {
		Equipmen_Dao dao = Equipmen_Dao.getInstance();
		// All 12 items are returned unfiltered; the rest of the calls narrow by type, colour or
		// condition, and the expected names are in database order.
		assertEquals(12, dao.find_all_Item().size());
		assertEquals("[铁剑, 青铜剑, 寒冰刃]", names(dao.find_All_Item_Bytype("1")));
		assertEquals("[龙鳞甲, 疾风靴]", names(dao.find_by_Color("5")));
		assertEquals("[草鞋]", names(dao.find_by_ColorAndType("1", "3")));
		// find_by_Other takes a raw condition string, here exclusive=1, which three items meet.
		assertEquals("[寒冰刃, 龙鳞甲, 星辰项链]", names(dao.find_by_Other("exclusive=1")));
		assertEquals("[龙鳞甲]", names(dao.find_by_OtherAndType("exclusive=1", "2")));
		assertEquals("星辰项链", dao.find_Item_ByID("10").getName());
		// An id with no row gives null rather than throwing.
		assertNull(dao.find_Item_ByID("99"));
	}
}
