/*
 * Drives the equipment, stone and question screens opened from the main menu against the seeded
 * database, checking filters, paging and detail views. names reads every adapter item by
 * reflection, so one helper serves all three screens. relayout re-measures and lays out a view at
 * its current bounds, so its children match the adapter and selection before they are clicked or
 * counted. tab finds a tab by its label through the nested tab rows.
 */
package com.obvetor.db;

import static com.obvetor.TestUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obvetor.general.controller.EquipmentList;
import com.obvetor.general.controller.EquipmentList_Dalog_Activity;
import com.obvetor.general.controller.TuzhuStonementActivity;
import com.obvetor.general.fragment.EquipmentListFragment;
import com.obvetor.general.model.db.BaseData;
import com.obvetor.zycq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Equipment, stones and questions, each opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class DbScreensTest {

	static List<String> names(Adapter a) throws Exception {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			Object o = a.getItem(i);
			// A Cards_model gives getQuestion and any other item gives getName. The method must be
			// public and return a String, or the call throws.
			names.add((String) o.getClass().getMethod(o.getClass().getSimpleName().equals("Cards_model")
					? "getQuestion" : "getName").invoke(o));
		}
		return names;
	}

	static void relayout(View v) {
		// EXACTLY specs at the view's own size keep its bounds, so only the children are rebuilt
		// for the current adapter and scroll position.
		v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
	}

	/** The tab with this label inside the stone screen's tab rows. */
	static View tab(ViewGroup g, String label) {
		// The search is depth-first and the first match wins; null is returned when no label
		// matches.
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			if (c instanceof TextView && label.equals(((TextView) c).getText().toString())) {
				// The group holding the label is returned, not the TextView, so performClick acts
				// on the whole tab.
				return g;
			}
			View t = c instanceof ViewGroup ? tab((ViewGroup) c, label) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	@Test
	public void equipmentGridFiltersByTypeAndOpensTheDialog() throws Exception {
		Activity a = start(menu("装备"));
		final GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		// The grid loads in the background, so the test waits until it shows all 12 items.
		waitFor(() -> grid.getAdapter().getCount() == 12);
		// Buttons 2 to 6 each filter by one type, and shown holds the result expected for each, in
		// order; button 1 is 全部.
		int[] buttons = { R.id.tz_activity_equipment_list_fragment_grid_item_button2,
				R.id.tz_activity_equipment_list_fragment_grid_item_button3,
				R.id.tz_activity_equipment_list_fragment_grid_item_button4,
				R.id.tz_activity_equipment_list_fragment_grid_item_button5,
				R.id.tz_activity_equipment_list_fragment_grid_item_button6 };
		String[] shown = { "[铁剑, 青铜剑, 寒冰刃]", "[皮甲, 锁子甲, 龙鳞甲]", "[草鞋, 疾风靴]", "[玉佩, 星辰项链]",
				"[生命药水, 强化石]" };
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			assertEquals(shown[i], names(grid.getAdapter()).toString());
		}
		// reopened after a filter, the grid is the one its checked 全部 button names
		final GridView again = ((PullToRefreshGridView) start(menu("装备")).findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		// Opening a second equipment screen must not take the first screen's filter away from its
		// own grid.
		waitFor(() -> again.getAdapter().getCount() == 12);
		// Pressing 全部 on the first screen must bring its own grid back to all 12.
		a.findViewById(R.id.tz_activity_equipment_list_fragment_grid_item_button1).performClick();
		assertEquals(12, grid.getAdapter().getCount());
		// Relayout places the rows, so child 2 exists; in the all-items order it is 寒冰刃.
		relayout(grid);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent i = next(a);
		assertEquals(EquipmentList_Dalog_Activity.class.getName(), i.getComponent().getClassName());
		Activity dialog = start(EquipmentList_Dalog_Activity.class, i);
		assertEquals("寒冰刃", text(dialog, R.id.equipment_dialog_name));
		// The dialog shows the price and attribute text formatted from the chosen item.
		assertEquals("价格: 1800", text(dialog, R.id.equipment_dialog_price));
		assertEquals("攻击+80 暴击+5%", text(dialog, R.id.equipment_dialog_attribute));
		dialog.findViewById(R.id.equipment_dialog_close).performClick();
		assertTrue(dialog.isFinishing());

		// turned, the screen still filters the grid it shows
		ActivityController<EquipmentList> c = Robolectric.buildActivity(EquipmentList.class, menu("装备")).setup().recreate();
		// recreate replaces the activity as a rotation would, and c.get() now returns the new one,
		// whose grid must still follow the type buttons.
		final GridView turned = ((PullToRefreshGridView) c.get().findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		waitFor(() -> turned.getAdapter().getCount() == 12);
		// Button 3 is the second type filter, so the result must equal shown[1].
		c.get().findViewById(R.id.tz_activity_equipment_list_fragment_grid_item_button3).performClick();
		assertEquals(shown[1], names(turned.getAdapter()).toString());
		// while a resume reloads the grid (another equipment screen reset the type), a tap opens
		// the item shown
		start(menu("装备"));
		// onResume is called by hand while another equipment screen has reset the type. The looper
		// is not idled during the sleep, so the reload's result is not yet delivered.
		c.get().eqList.get(0).onResume();
		Thread.sleep(500);
		// The three armour items are still shown when tapped, and the tap must pick 皮甲 from what
		// is shown. waitFor then idles, and the reload lands with 12.
		assertEquals(3, turned.getAdapter().getCount());
		relayout(turned);
		turned.performItemClick(turned.getChildAt(0), 0, 0);
		assertEquals("皮甲", EquipmentListFragment.mItem.getName());
		waitFor(() -> turned.getAdapter().getCount() == 12);
	}

	@Test
	public void stoneGridPagesOnScrollAndNarrowsByTabs() throws Exception {
		ActivityController<TuzhuStonementActivity> c = Robolectric.buildActivity(TuzhuStonementActivity.class, menu("宝石")).setup();
		Activity a = c.get();
		final GridView grid = (GridView) a.findViewById(R.id.equipment_listview);
		// The stone grid starts with the first page of 20 out of 25.
		assertEquals(20, grid.getAdapter().getCount());
		// Selecting the last row and laying out again scrolls to the end, which loads the next
		// page. The HashSet check proves the 25 rows contain no repeats.
		grid.setSelection(19);
		relayout(grid);
		waitFor(() -> grid.getAdapter().getCount() == 25);
		assertEquals(25, new java.util.HashSet<String>(names(grid.getAdapter())).size());
		relayout(grid);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// Tapping a stone shows an AlertDialog with its effect, and tapping the dialog body closes
		// it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("镶嵌后提升攻击", ((TextView) dialog.findViewById(R.id.stone_msg_tv)).getText().toString());
		dialog.findViewById(R.id.dialog_main_ll).performClick();
		assertFalse(dialog.isShowing());

		TextView search = (TextView) a.findViewById(R.id.equipment_et_search);
		// Typing filters at once without waiting: 红 leaves 7 stones, each containing 红. Clearing
		// the text returns to the first page of 20.
		search.setText("红");
		List<String> red = names(grid.getAdapter());
		assertEquals(7, red.size());
		for (String n : red) {
			assertTrue(n, n.contains("红"));
		}
		search.setText("");
		assertEquals(20, grid.getAdapter().getCount());
		search.setText("红");

		ViewGroup rows = (ViewGroup) a.findViewById(R.id.equipment_title);
		// Choosing the 攻击 tab clears the search text and shows the 9 attack stones; 红色 then
		// narrows these to the three red attack stones.
		tab(rows, "攻击").performClick();
		List<String> attack = names(grid.getAdapter());
		assertEquals(9, attack.size());
		assertEquals("", search.getText().toString());
		for (String n : attack) {
			assertTrue(n, n.contains("攻击"));
		}
		tab(rows, "红色").performClick();
		assertEquals("[红攻击石1级, 红攻击石2级, 红攻击石3级]", names(grid.getAdapter()).toString());
		// back from the background, the picked colour is the one marked
		c.pause().stop().restart().start().resume();
		// After the screen goes to the background and comes back, the picked colour tab must still
		// be marked 0xffffcc00.
		assertEquals(0xffffcc00, ((TextView) tab(rows, "红色").findViewById(R.id.custom_tabbar_title)).getCurrentTextColor());
		// Pressing the first 全部 found depth-first gives 7 stones, the same count the 红 search
		// gave.
		tab(rows, "全部").performClick();
		assertEquals(7, grid.getAdapter().getCount());
	}

	@Test
	public void questionListPagesNarrowsAndExpands() throws Exception {
		Activity a = start(menu("问答"));
		final ListView list = (ListView) a.findViewById(R.id.tuzhu_answer_listview);
		// The question list starts with the first page of 20 out of 25.
		assertEquals(20, list.getAdapter().getCount());
		// The list is scrolled one row at a time and stops once the second page has been appended.
		for (int i = 0; i < 20 && list.getAdapter().getCount() == 20; i++) {
			list.setSelection(i);
			relayout(list);
		}
		assertEquals(25, new java.util.HashSet<String>(names(list.getAdapter())).size());

		TextView edit = (TextView) a.findViewById(R.id.answer_edit);
		edit.setText("宝石");
		// Searching narrows the list at once. 宝石 gives 5 rows and hides the prompt, while a search
		// with no matches shows it.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(View.GONE, a.findViewById(R.id.linearLayout_prompt).getVisibility());
		edit.setText("没有这个");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayout_prompt).getVisibility());
		edit.setText("");
		assertEquals(20, list.getAdapter().getCount());
		// 50 matches: scrolling a search loads its next pages, the short last one too
		BaseData.getInstance().getDbUtils().getDatabase()
				.execSQL("insert into question (question, answer) select question || '再问', answer from question");
		// After the insert there are 50 questions containing ？. Scrolling through 60 positions
		// must load pages of 20, 20 and the short 10 without repeats.
		edit.setText("？");
		for (int i = 0; i < 60; i++) {
			list.setSelection(i);
			relayout(list);
		}
		assertEquals(50, new java.util.HashSet<String>(names(list.getAdapter())).size());
		edit.setText("");

		// After the search is cleared, the list is laid out at the top, so child 1 is the second
		// question row.
		relayout(list);
		list.setSelection(0);
		relayout(list);
		TextView question = (TextView) list.getChildAt(1).findViewById(R.id.answer_list_textwen);
		// A collapsed question shows one line. Each tap toggles it between Integer.MAX_VALUE lines
		// and one line.
		assertEquals(1, question.getMaxLines());
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(Integer.MAX_VALUE, question.getMaxLines());
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(1, question.getMaxLines());
		// Answer text is shown with the prefix 答:.
		assertTrue(text(list.getChildAt(0), R.id.answer_list_textda).startsWith("答:"));
	}
}
