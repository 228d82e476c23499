/*
 * Robolectric tests that drive the hero card grid and the hero detail screen against the test
 * content server. openCards opens the grid with six cards loaded and stores the activity and inner
 * grid in fields that every helper reads, so the helpers only work after it has run. Tests either
 * search and pick from the grid, or open a card's detail screen through openDetails and check its
 * sections, adapters and links. The comment test first reads the server's count through
 * CardEnginImpl and compares the screen against it, so comments left on the server by earlier runs
 * don't break it.
 */
package com.obvetor.hero;

import static com.obvetor.TestUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obvetor.general.controller.EquipmentList_Dalog_Activity;
import com.obvetor.general.controller.HeroCardsActivity;
import com.obvetor.general.controller.HeroDetailsMainActivity;
import com.obvetor.general.controller.WebviewActivity;
import com.obvetor.general.engine.CardEnginImpl;
import com.obvetor.general.fragment.EquipmentListFragment;
import com.obvetor.general.fragment.HeroCardsFragment;
import com.obvetor.general.utils.CardsSelected_Instance;
import com.obvetor.zycq.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeroCardsTest {

	private HeroCardsActivity cards;
	private GridView grid;

	@Before
	public void openCards() throws Exception {
		// The server is started before the activity, which begins loading cards as soon as it is
		// created.
		contentserver.ContentServer.startOnce();
		cards = start(HeroCardsActivity.class, menu(0));
		// The pull-to-refresh widget wraps the real GridView, and getRefreshableView returns that
		// inner grid, whose adapter holds the cards.
		grid = ((PullToRefreshGridView) cards.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		// Loading is asynchronous, so setUp waits until all six cards are bound; every test relies
		// on that count.
		waitFor(() -> grid.getAdapter().getCount() == 6);
	}

	/**
	 * Types the query, presses search, then waits for the expected result count; without the wait,
	 * the next assertion could still read the previous results.
	 */
	private void search(String text, int count) throws Exception {
		type(cards, R.id.hero_cards_search_et, text);
		click(cards, R.id.hero_cards_search_bt);
		waitFor(() -> grid.getAdapter().getCount() == count);
	}

	/**
	 * Builds a fresh row with no convertView and no parent, so it reads what the adapter binds for
	 * that position, whether or not the row is on screen.
	 */
	private static String textAt(Adapter a, int pos, int id) {
		return text(a.getView(pos, null, null), id);
	}

	/**
	 * Taps the grid cell, then checks that the started intent targets the detail screen before
	 * starting it; that intent's extras carry the chosen card.
	 */
	private HeroDetailsMainActivity openDetails(int pos) throws Exception {
		grid.performItemClick(null, pos, pos);
		Intent i = next(cards);
		assertEquals(HeroDetailsMainActivity.class.getName(), i.getComponent().getClassName());
		return start(HeroDetailsMainActivity.class, i);
	}

	/**
	 * Casting to AdapterView<?> lets one helper read both GridView and ListView adapters by id.
	 */
	private static Adapter adapter(Activity a, int id) {
		return ((android.widget.AdapterView<?>) a.findViewById(id)).getAdapter();
	}

	@Test
	public void gridSearchAndPick() throws Exception {
		assertEquals("烈焰剑士", textAt(grid.getAdapter(), 0, R.id.tv_hero_main_name));
		// The query narrows the six cards to one, and while results exist the no-result text stays
		// hidden.
		search("法", 1);
		assertEquals("寒冰法师", textAt(grid.getAdapter(), 0, R.id.tv_hero_main_name));
		assertEquals(View.GONE, cards.findViewById(R.id.ser_tv_des).getVisibility());
		// A query with no match gives zero results, which shows the no-result text and hides the
		// grid; an empty query then restores all six cards.
		search("没有这个英雄", 0);
		assertEquals(View.VISIBLE, cards.findViewById(R.id.ser_tv_des).getVisibility());
		assertEquals(View.GONE, cards.findViewById(R.id.pull_refresh_grid).getVisibility());
		search("", 6);
		assertEquals(View.VISIBLE, cards.findViewById(R.id.pull_refresh_grid).getVisibility());

		// Setting the fragment's type to 2 and its act field makes a tap record a selection
		// instead of opening details. The tap at position 2 stores card id "3" and type 2 in
		// CardsSelected_Instance and finishes the grid activity.
		HeroCardsFragment f = (HeroCardsFragment) cards.getSupportFragmentManager().findFragmentById(R.id.hero_cards_fl);
		f.type = 2;
		f.act = cards;
		grid.performItemClick(null, 2, 2);
		assertEquals("3", CardsSelected_Instance.getInstance().card_id);
		assertEquals(2, CardsSelected_Instance.getInstance().type);
		assertTrue(cards.isFinishing());
	}

	@Test
	public void detailsFromDatabase() throws Exception {
		HeroDetailsMainActivity d = openDetails(0);
		assertEquals("烈焰剑士", text(d, R.id.tz_activity_hero_details_name));
		assertEquals("简介:擅长近身缠斗的战士", text(d, R.id.tz_activity_hero_details_des));
		assertEquals("第一章获得\n竞技场兑换", text(d, R.id.tz_activity_hero_details_ds2));
		// A delta of 0 requires the rating to be exactly 4.
		assertEquals(4f, ((RatingBar) d.findViewById(R.id.tz_activity_hero_details_ratingBar1)).getRating(), 0);
		// These sections only show when the card has data; emptySectionsHidden checks that a card
		// without data hides them.
		int[] shown = { R.id.tz_activity_hero_details_attribute_ll, R.id.kills_order_tv, R.id.tz_activity_hero_details_equip_ll,
				R.id.tz_activity_hero_details_fuwen_ll, R.id.tz_activity_hero_details_mingke_ll, R.id.tz_activity_hero_details_top_class1 };
		for (int id : shown) {
			assertEquals(View.VISIBLE, d.findViewById(id).getVisibility());
		}
		assertEquals(4, adapter(d, R.id.tz_activity_hero_details_attribute_gridView).getCount());
		Adapter skills = adapter(d, R.id.hero_skill_lv);
		assertEquals(3, skills.getCount());
		assertEquals("烈焰斩", textAt(skills, 0, R.id.hero_skill_item_name));
		assertEquals("3", textAt(skills, 1, R.id.hero_skill_item_order));
		assertEquals(3, adapter(d, R.id.hero_fuwen_gv).getCount());
		assertEquals(2, adapter(d, R.id.hero_mingke_lv).getCount());
		assertEquals("冰火组合", textAt(adapter(d, R.id.hero_mingke_lv), 0, R.id.hero_group_item_name));

		// Each recommended set is a row with its own item GridView. Row 1 has four items and a
		// hidden "more" link, while row 0's link is visible and is clicked below.
		Adapter sets = adapter(d, R.id.hero_equip_gv);
		assertEquals(2, sets.getCount());
		View row = sets.getView(1, null, null);
		GridView items = (GridView) row.findViewById(R.id.equipment_tuijian_listitem_gridview);
		assertEquals(4, items.getAdapter().getCount());
		assertEquals("皮甲", textAt(items.getAdapter(), 0, R.id.hero_equip_item_name));
		assertEquals(View.GONE, row.findViewById(R.id.equip_list_item_gengduo).getVisibility());
		// Tapping an item starts the equipment dialog and leaves the tapped item in the static
		// EquipmentListFragment.mItem, here the one with id 5.
		items.performItemClick(null, 1, 1);
		Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(EquipmentList_Dalog_Activity.class.getName(), dialog.getComponent().getClassName());
		assertEquals(5, EquipmentListFragment.mItem.getId());
		// The "more" link of set 0 opens an activity whose url extra is that set's guide page.
		sets.getView(0, null, null).findViewById(R.id.equip_list_item_gengduo).performClick();
		Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("http://game.example/guide/1.html", more.getStringExtra("url"));

		// turned, the screen shows the same card
		assertEquals("烈焰剑士", text(Robolectric.buildActivity(HeroDetailsMainActivity.class, d.getIntent()).setup()
				.recreate().get(), R.id.tz_activity_hero_details_name));

		// When the card has a page, tapping the source text opens WebviewActivity with the card's
		// url; for a card without one, the same tap only shows a toast.
		click(d, R.id.tz_activity_hero_details_ds2);
		Intent web = next(d);
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://game.example/cards/1.html", web.getStringExtra("url"));
	}

	@Test
	public void emptySectionsHidden() throws Exception {
		// Position 5 is the last of the six cards, the one with no attribute, skill, equipment or
		// group data.
		HeroDetailsMainActivity d = openDetails(5);
		assertEquals("钢铁守卫", text(d, R.id.tz_activity_hero_details_name));
		int[] hidden = { R.id.tz_activity_hero_details_attribute_ll, R.id.kills_order_tv, R.id.tz_activity_hero_details_equip_ll,
				R.id.tz_activity_hero_details_fuwen_ll, R.id.tz_activity_hero_details_mingke_ll };
		for (int id : hidden) {
			assertEquals(View.GONE, d.findViewById(id).getVisibility());
		}
		click(d, R.id.tz_activity_hero_details_ds2);
		assertEquals("详细介绍正在整理中", toast());
	}

	@Test
	public void commentCountAndPopup() throws Exception {
		HeroDetailsMainActivity d = openDetails(1);
		// Reads the live count for card "2", which sits at position 1, so the test never depends
		// on a fixed number of comments.
		String before = new CardEnginImpl(d).resposeCommentCount("2");
		waitFor(() -> text(d, R.id.hero_dtalis_comment_count).equals(before));

		click(d, R.id.hero_dtalis_comment);
		// The static background overlay is visible while the comment popup is open and gone after
		// dismiss.
		assertEquals(View.VISIBLE, HeroDetailsMainActivity.hero_detalis_main_fl_bg.getVisibility());
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView lv = (ListView) pop.getContentView().findViewById(R.id.hero_comment_pop_lv);
		int n = Integer.parseInt(before);
		// The popup lists at most 20 comments: with 25 on the server it shows 20, with 7 it shows
		// 7.
		waitFor(() -> lv.getAdapter().getCount() == Math.min(n, 20));

		// The nanoTime suffix makes this run's comment unique, so the scan below can't match one
		// left by an earlier run.
		String text = "法师很强 " + System.nanoTime();
		((EditText) pop.getContentView().findViewById(R.id.hero_comment_pop_et)).setText(text);
		pop.getContentView().findViewById(R.id.hero_comment_pop_send).performClick();
		String after = String.valueOf(n + 1);
		// Both the counter and the list must update. With n = 19 the list grows to 20; with n = 20
		// it stays at 20.
		waitFor(() -> text(d, R.id.hero_dtalis_comment_count).equals(after) && lv.getAdapter().getCount() == Math.min(n + 1, 20));
		boolean listed = false;
		for (int p = 0; p < lv.getAdapter().getCount(); p++) {
			listed |= textAt(lv.getAdapter(), p, R.id.hero_comment_item_content).equals(text);
		}
		assertTrue(listed);
		// A fresh engine reads the count from the server, proving the post was stored and not only
		// shown.
		assertEquals(after, new CardEnginImpl(d).resposeCommentCount("2"));

		pop.dismiss();
		assertEquals(View.GONE, HeroDetailsMainActivity.hero_detalis_main_fl_bg.getVisibility());
	}
}
