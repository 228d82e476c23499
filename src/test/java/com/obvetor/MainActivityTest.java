/*
 * Starts the local content server, builds MainActivity through its full lifecycle and checks that
 * the menu grid holds and shows seven entries, printing their labels. It then clicks each entry in
 * turn and checks the started intent. Each intent must name the expected controller class, carry
 * the entry's menu name as "name", and carry a moduleid that is 1 only for the fourth entry.
 * Finally, in native graphics mode, it draws the decor view into a bitmap. It writes the bitmap as
 * a PNG to the path in the "screenshot" system property, or to target/main-screen.png.
 */
package com.obvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obvetor.general.MainActivity;
import com.obvetor.general.model.main.MyMenu;
import com.obvetor.zycq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: MainActivity with the content server replacement; prints the menu and saves a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Test
	public void showsMenuAndOpensEntries() throws Exception {
		// Started before the activity is built, so the requests the activity makes while being
		// created have a server to answer them.
		contentserver.ContentServer.startOnce();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.tz_main_activity_menu_gridView);
		assertEquals(7, grid.getAdapter().getCount());
		StringBuilder shown = new StringBuilder("Main screen shows:");
		// getChildCount counts only rows that are laid out, so the later check of 7 means every
		// entry is actually on screen.
		for (int i = 0; i < grid.getChildCount(); i++) {
			shown.append(" [").append(((TextView) grid.getChildAt(i)
					.findViewById(R.id.tz_main_activity_menu_gridView_item_text)).getText()).append("]");
		}
		System.out.println(shown);
		assertEquals(7, grid.getChildCount());
		assertNotNull(MainActivity.fromAnv.getStoneMenu().getTypes());

		String[] screens = {"HeroCardsActivity", "EquipmentList", "TuzhuStonementActivity", "StrongestHeroActivity",
				"TuZhuAnswerActivity", "CommentActivity", "AboutActivity"};
		for (int i = 0; i < screens.length; i++) {
			// getNextStartedActivity removes the intent it returns, so each pass of the loop sees
			// only the activity this click started.
			grid.performItemClick(grid.getChildAt(i), i, i);
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals("com.obvetor.general.controller." + screens[i], next.getComponent().getClassName());
			assertEquals(((MyMenu) grid.getAdapter().getItem(i)).getMenu_Name(), next.getStringExtra("name"));
			// The default of -1 tells a missing extra apart from a real 0; only index 3 carries 1.
			assertEquals(i == 3 ? 1 : 0, next.getIntExtra("moduleid", -1));
		}

		View root = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so this needs the decor view to be laid
		// out already.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("screenshot", "target/main-screen.png"));
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality value of 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot saved to " + png.getAbsolutePath());
	}
}
