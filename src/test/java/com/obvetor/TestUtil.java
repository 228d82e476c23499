/*
 * Static helpers the screen tests use to drive Robolectric: running the paused main looper,
 * polling for a condition, moving from the main menu to a screen, and reading, typing into or
 * clicking views. menu, open and login chain together in the same way. A click starts an activity,
 * next takes the resulting intent from the shadow, and start builds the named activity through
 * setup. Every started intent is queued until it is taken, so each helper takes exactly the one
 * intent it caused.
 */
package com.obvetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obvetor.general.MainActivity;
import com.obvetor.general.model.main.MyMenu;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import com.obvetor.zycq.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Helpers shared by the screen tests. */
public class TestUtil {

	public static void idle() {
		// Runs every task already posted to the main looper. Background replies that post back to
		// the main thread appear only after a call like this.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until c holds; fails after ~5 s. */
	public static void waitFor(Callable<Boolean> c) throws Exception {
		// The limit is 100 tries with 50 ms sleeps, about 5 s. Background threads keep running
		// during each sleep, and the next idle delivers whatever they posted.
		for (int i = 0; i < 100; i++) {
			idle();
			if (c.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Clicks the main menu entry at a position (Integer) or whose name contains a label (String). */
	public static Intent menu(Object at) {
		// A fresh MainActivity is built on every call, so each call's intents are queued on their
		// own activity.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.tz_main_activity_menu_gridView);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// at.equals(i) boxes i to an Integer, so only an Integer argument matches by position.
			// A String matches, and clicks, every entry whose name contains it. For example, "装备"
			// clicks each entry containing 装备.
			if (at.equals(i) || at instanceof String && ((MyMenu) grid.getAdapter().getItem(i)).getMenu_Name().contains((String) at)) {
				// The clicked view is passed as null, so this works only for handlers that use the
				// position.
				grid.performItemClick(null, i, i);
			}
		}
		// Returns the first intent the clicks queued, or null when nothing matched.
		return next(main);
	}

	public static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	public static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Builds the activity the intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent i) throws Exception {
		// The class is loaded from the component name. If T is the wrong type, the unchecked cast
		// fails only at the caller's assignment.
		return start((Class<T>) Class.forName(i.getComponent().getClassName()), i);
	}

	/** Clicks view id and builds the activity that click started. */
	public static <T extends Activity> T open(Activity from, int id) throws Exception {
		click(from, id);
		return start(next(from));
	}

	/** Logs in as tester on the login screen that from started; tells whether the user is logged in. */
	public static boolean login(Activity from) throws Exception {
		// This takes the intent that from queued, so the click that opened the login screen must
		// come first.
		Activity login = start(Login_Activity_Main.class, next(from));
		type(login, R.id.login_name_et, "tester");
		type(login, R.id.login_password_et, "123456");
		click(login, R.id.login_submit_btn);
		// The login screen finishes itself only after a successful login; a wrong password leaves
		// it open, and waitFor then times out.
		waitFor(login::isFinishing);
		return User.getInstance().getIsLogin();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	public static String toast() {
		// Gives the text of the latest toast, or null if none has been shown.
		return ShadowToast.getTextOfLatestToast();
	}

	public static void waitToast(final String text) throws Exception {
		// Polls the looper, because the toast for a server reply appears only after that reply is
		// delivered.
		waitFor(() -> text.equals(toast()));
	}
}
