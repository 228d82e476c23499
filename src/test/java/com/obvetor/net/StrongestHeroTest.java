/*
 * Tests the strongest-hero list: rows built from server cards with coloured titles and up to four
 * points, taps that open a card's page, and fallback to the stored list when the server rejects
 * the request or there is no network. The static StrongestHeroActivity.strongest_cards is shared
 * between the activity and the tests. setUp clears it, open waits for it to be filled or for a
 * toast, and the fallback test clears it again between opens. Positions in the ListView are one
 * higher than card indexes because of the pull header.
 */
package com.obvetor.net;

import static com.obvetor.TestUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvetor.general.controller.StrongestHeroActivity;
import com.obvetor.general.controller.WebviewActivity;
import com.obvetor.zycq.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StrongestHeroTest {

	@Before
	public void setUp() {
		contentserver.ContentServer.startOnce();
		// The static list outlives each activity, so clearing it makes open's wait condition
		// reflect only the next load.
		StrongestHeroActivity.strongest_cards = null;
	}

	private StrongestHeroActivity open(Intent i) throws Exception {
		// Clearing toasts keeps a toast from an earlier open from ending the next wait early.
		ShadowToast.reset();
		StrongestHeroActivity a = start(StrongestHeroActivity.class, i);
		// A load ends either by filling the list or, on failure, by a toast; idle then runs queued
		// main-thread work so the adapter shows the result.
		waitFor(() -> StrongestHeroActivity.strongest_cards != null || toast() != null);
		idle();
		return a;
	}

	private static ListView list(StrongestHeroActivity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.tz_activity_strongest_hero_listview)).getRefreshableView();
	}

	/**
	 * The pull-to-refresh list adds a header, so its adapter arrives wrapped in a
	 * HeaderViewListAdapter. Unwrapping makes position n the nth card; a plain adapter is returned
	 * as is.
	 */
	private static Adapter cards(ListView lv) {
		Adapter ad = lv.getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	private static TextView tv(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	/**
	 * Resolves a colour resource to its int value so it can be compared with getCurrentTextColor.
	 */
	private static int color(int id) {
		return RuntimeEnvironment.getApplication().getResources().getColor(id);
	}

	@Test
	public void listsServerCardsWithPointsAndOpensTheTappedPage() throws Exception {
		StrongestHeroActivity a = open(menu(3));
		assertEquals("最强英雄", text(a, R.id.tz_activity_title));
		ListView lv = list(a);
		Adapter ad = cards(lv);
		assertEquals(4, ad.getCount());

		View row0 = ad.getView(0, null, lv);
		assertEquals("烈焰剑士", text(row0, R.id.tz_strongest_hero_activity__title));
		assertEquals(color(R.color.tz_zuiqiangyinxiong_lv), tv(row0, R.id.tz_strongest_hero_activity__title).getCurrentTextColor());
		assertEquals("爆发高", text(row0, R.id.tz_strongest_hero_activity_textview1));
		assertEquals(color(R.color.tz_zuiqiangyinxiong_lv), tv(row0, R.id.tz_strongest_hero_activity_textview1).getCurrentTextColor());
		assertEquals("防御低", text(row0, R.id.tz_strongest_hero_activity_textview3));
		assertEquals(color(R.color.tz_zuiqiangyinxiong_hui), tv(row0, R.id.tz_strongest_hero_activity_textview3).getCurrentTextColor());

		View row1 = ad.getView(1, null, lv);
		assertEquals(color(R.color.tz_zuiqiangyinxiong_hong), tv(row1, R.id.tz_strongest_hero_activity_textview1).getCurrentTextColor());
		assertEquals("怕突进", text(row1, R.id.tz_strongest_hero_activity_textview4));
		assertEquals(color(R.color.tz_zuiqiangyinxiong_hui), tv(row1, R.id.tz_strongest_hero_activity_textview4).getCurrentTextColor());
		assertEquals(color(R.color.tz_zuiqiangyinxiong_lan),
				tv(ad.getView(2, null, lv), R.id.tz_strongest_hero_activity__title).getCurrentTextColor());
		// a right point after a wrong one keeps the row's tick
		assertSame(tv(row1, R.id.tz_strongest_hero_activity_textview1).getCompoundDrawables()[0],
				tv(row1, R.id.tz_strongest_hero_activity_textview3).getCompoundDrawables()[0]);
		// a card with two points, in a row that showed four, shows two
		View reused = ad.getView(2, ad.getView(1, null, lv), lv);
		assertEquals("输出低", text(reused, R.id.tz_strongest_hero_activity_textview2));
		assertEquals("", text(reused, R.id.tz_strongest_hero_activity_textview3));
		assertEquals("", text(reused, R.id.tz_strongest_hero_activity_textview4));
		assertNull(tv(reused, R.id.tz_strongest_hero_activity_textview4).getCompoundDrawables()[0]);

		// the list sits under the pull header, so card n is at position n + 1
		lv.performItemClick(row1, 2, 1);
		Intent web = next(a);
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://game.example/strongest/2.html", web.getStringExtra("url"));
		assertEquals("冰霜法师", web.getStringExtra("title"));
		// a card without a url opens nothing
		lv.performItemClick(row0, 4, 3);
		assertNull(next(a));
	}

	@Test
	public void fallsBackToTheCachedListWhenTheServerFailsOrTheNetworkIsOff() throws Exception {
		Intent i = menu(3);
		// The server rejects moduleid 99; with nothing stored yet the screen shows the no-history
		// toast and the static list stays null.
		Intent rejected = new Intent(i).putExtra("moduleid", 99);
		open(rejected);
		assertEquals("暂无历史数据!", toast());
		assertNull(StrongestHeroActivity.strongest_cards);

		// A successful load fills the list and stores it, which the rejected request below then
		// falls back to.
		open(i);
		assertEquals(4, StrongestHeroActivity.strongest_cards.size());
		// With the static cleared, the four rows that appear after the rejection come from the
		// stored copy, not from memory.
		StrongestHeroActivity.strongest_cards = null;
		StrongestHeroActivity a = open(rejected);
		assertTrue(ShadowToast.showedToast("网络联接出现问题，即将加载历史数据"));
		assertEquals(4, cards(list(a)).getCount());
		assertEquals("烈焰剑士", StrongestHeroActivity.strongest_cards.get(0).getTitle());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the screen reports it and loads the stored list, shown by its
		// own toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		StrongestHeroActivity.strongest_cards = null;
		a = open(new Intent(i).putExtra("moduleid", 2));
		assertTrue(ShadowToast.showedToast("无网络连接,加载历史数据!"));
		assertEquals("烈焰剑士", StrongestHeroActivity.strongest_cards.get(0).getTitle());
	}
}
