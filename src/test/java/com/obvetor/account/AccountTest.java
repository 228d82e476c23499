/*
 * Tests of the account screens reached from About, which setUp opens as the seventh main-menu
 * entry against the content server. Each test starts logged out and with a message count of "0".
 * The tests talk to the real server, so changes persist: the password and profile test restores
 * both in finally, and the other tests can still log in as tester with 123456. signIn opens the
 * login screen from About, logs in and resumes About so it shows the new state. post sends form
 * requests straight to the server to check or restore its state without any screen.
 */
package com.obvetor.account;

import static com.obvetor.TestUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obvetor.general.MainActivity;
import com.obvetor.general.controller.AboutActivity;
import com.obvetor.general.controller.WebviewActivity;
import com.obvetor.general.getjson.GetJson;
import com.obvetor.general.model.api.Strongest_Card.list;
import com.obvetor.general.model.api.nav.CollectResultModel;
import com.obvetor.general.model.api.nav.Pager;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import com.obvetor.zycq.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * The controller is kept so the tests can drive About's lifecycle after it is created.
	 */
	private ActivityController<AboutActivity> aboutCtl;
	private AboutActivity about;

	@Before
	public void setUp() {
		contentserver.ContentServer.startOnce();
		// The User singleton and the static messageCount live for the whole JVM, so a login or
		// count left by an earlier test is reset here.
		User.getInstance().setIsLogin(false);
		MainActivity.messageCount = "0";
		// menu(6) clicks the seventh menu entry, which MainActivityTest shows starts
		// AboutActivity.
		aboutCtl = Robolectric.buildActivity(AboutActivity.class, menu(6)).setup();
		about = aboutCtl.get();
	}

	@After
	public void tearDown() {
		User.getInstance().setIsLogin(false);
	}

	void resumeAbout() {
		// Pausing and resuming runs About's onResume again; the tests rely on this to show a login
		// or name that changed elsewhere.
		aboutCtl.pause().resume();
	}

	void signIn() throws Exception {
		// The click queues the login intent that login then takes from about.
		click(about, R.id.tz_about_login);
		login(about);
		resumeAbout();
	}

	/**
	 * kv holds alternating names and values. For example, ("name","tester","password","abcdef")
	 * adds two body parameters. An odd length throws at kv[i + 1].
	 */
	static String post(String url, String... kv) throws Exception {
		RequestParams p = new RequestParams();
		for (int i = 0; i < kv.length; i += 2) {
			p.addBodyParameter(kv[i], kv[i + 1]);
		}
		// sendSync blocks until the reply arrives, and readString returns its body.
		return new HttpUtils().sendSync(HttpRequest.HttpMethod.POST, url, p).readString();
	}

	@Test
	public void loginIsCheckedShownWithMailboxBadgeAndLogoutReturns() throws Exception {
		assertEquals("帐号登录", text(about, R.id.tz_about_lonin_cotent));
		assertEquals(View.GONE, about.findViewById(R.id.tz_ganeral_mymailbox_rl).getVisibility());
		assertEquals(View.GONE, about.findViewById(R.id.tz_ganeral_istart_iv).getVisibility());
		final Login_Activity_Main login = open(about, R.id.tz_about_login);
		assertEquals(0, login.getIntent().getIntExtra("num", -1));
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_ll).getVisibility());
		// Empty fields are refused without a server call, so the toast is already there without
		// waiting.
		click(login, R.id.login_submit_btn);
		assertEquals("用户名和密码不能为空", toast());
		type(login, R.id.login_name_et, "tester");
		type(login, R.id.login_password_et, "wrong");
		click(login, R.id.login_submit_btn);
		// The wrong-password reply comes from the server, so the toast is awaited; the screen
		// stays open and the user stays logged out.
		waitToast("用户名或密码错误");
		assertFalse(login.isFinishing());
		assertFalse(User.getInstance().getIsLogin());
		type(login, R.id.login_password_et, "123456");
		click(login, R.id.login_submit_btn);
		waitFor(login::isFinishing);
		// The server gives tester the user id "1", which the later mailbox and collect calls use.
		assertEquals("1", User.getInstance().getUser_id());

		resumeAbout();
		assertEquals("测试玩家", text(about, R.id.tz_about_lonin_cotent));
		assertEquals(View.VISIBLE, about.findViewById(R.id.tz_ganeral_mymailbox_rl).getVisibility());
		// The unread count is queried directly. The test requires it to be non-zero so the badge
		// check below means something.
		final String unread = GetJson.UserMesCount("1", "x");
		assertFalse("0".equals(unread));
		waitFor(() -> unread.equals(text(about, R.id.tz_ganeral_mymailbox_cuont_tv)));
		assertEquals(View.VISIBLE, about.findViewById(R.id.tz_ganeral_mymailbox_cuont_tv).getVisibility());
		// a restart restores the saved login for every login check, and a fresh About shows it
		User.getInstance().setIsLogin(false);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(User.getInstance().getIsLogin());
		AboutActivity again = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("测试玩家", text(again, R.id.tz_about_lonin_cotent));

		// Logging out on the first About also clears the stored login, which the freshly built
		// About shows as 帐号登录.
		click(about, R.id.tz_about_activity_logout_imageView);
		assertEquals("帐号登录", text(about, R.id.tz_about_lonin_cotent));
		assertEquals(View.GONE, about.findViewById(R.id.tz_ganeral_mymailbox_rl).getVisibility());
		AboutActivity after = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("帐号登录", text(after, R.id.tz_about_lonin_cotent));
	}

	@Test
	public void passwordChangeAndProfileEditReachTheServer() throws Exception {
		signIn();
		try {
			final Activity pass = open(about, R.id.tz_about_user_safe);
			assertEquals(View.VISIBLE, pass.findViewById(R.id.password_ll).getVisibility());
			type(pass, R.id.pass_old_et, "nope");
			type(pass, R.id.pass_new_et, "abcdef");
			click(pass, R.id.pass_submit_btn);
			// The server rejects the wrong old password; the screen stays open, and the same
			// screen is then used with the right one.
			waitToast("原密码错误");
			type(pass, R.id.pass_old_et, "123456");
			click(pass, R.id.pass_submit_btn);
			waitFor(pass::isFinishing);
			// Logging in directly with the new password must return code 0, showing the change
			// reached the server.
			assertTrue(post("http://ucenter.example/client/login", "name", "tester", "password", "abcdef").contains("\"code\":0"));

			final Activity profile = open(about, R.id.tz_about_user_mibao);
			assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_ll).getVisibility());
			type(profile, R.id.profile_nickname_et, "新名字");
			type(profile, R.id.profile_email_et, "new@example.com");
			click(profile, R.id.profile_submit_btn);
			waitFor(profile::isFinishing);
			resumeAbout();
			assertEquals("新名字", text(about, R.id.tz_about_lonin_cotent));
			String loginReply = post("http://ucenter.example/client/login", "name", "tester", "password", "abcdef");
			assertTrue(loginReply, loginReply.contains("新名字") && loginReply.contains("new@example.com"));
		} finally {
			// The password is reset to 123456 and the original nickname and email are restored,
			// even after a failed assertion, so later tests can log in.
			post("http://ucenter.example/client/password", "user_id", "1", "oldpassword", "abcdef", "password", "123456");
			post("http://ucenter.example/client/profile", "user_id", "1", "nickname", "测试玩家", "email", "tester@example.com");
		}
	}

	@Test
	public void mailboxOpensReadsAndDeletesMessages() throws Exception {
		signIn();
		final Activity box = open(about, R.id.tz_ganeral_mymailbox_rl);
		final AdapterView<?> lv = (AdapterView<?>) box.findViewById(R.id.mailbox_lv);
		// The list fills asynchronously, so the test waits for the first rows.
		waitFor(() -> lv.getAdapter().getCount() > 0);
		// MainActivity.messageCount is the shared unread count as a string; opening a message must
		// lower it by one, for example "3" to "2".
		final int unread = Integer.parseInt(MainActivity.messageCount);
		int pos = 0;
		// The test walks the rows to the first one whose state reads 未读 and opens that row.
		while (!"未读".equals(((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(R.id.mailbox_item_state_tv)).getText())) {
			pos++;
		}
		String title = text(lv.getAdapter().getView(pos, null, lv), R.id.mailbox_item_title_tv);
		lv.performItemClick(null, pos, pos);
		waitFor(() -> box.findViewById(R.id.mailbox_detail_ll).getVisibility() == View.VISIBLE);
		assertEquals(title, text(box, R.id.mailbox_detail_title_tv));
		assertEquals(String.valueOf(unread - 1), MainActivity.messageCount);
		click(box, R.id.tz_ganeral_goback_iv);
		assertEquals(View.VISIBLE, lv.getVisibility());
		resumeAbout();
		final TextView badge = (TextView) about.findViewById(R.id.tz_ganeral_mymailbox_cuont_tv);
		// If the count was 1, the badge must hide. Otherwise it must show the count minus one, for
		// example 3 becomes "2".
		waitFor(() -> unread == 1 ? badge.getVisibility() == View.GONE : badge.getText().toString().equals("" + (unread - 1)));

		final int count = lv.getAdapter().getCount();
		// The first row is deleted. The list must shrink by one, and the server, asked for up to
		// 100 messages, must hold one fewer.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.mailbox_item_del_tv).performClick();
		waitFor(() -> lv.getAdapter().getCount() == count - 1);
		assertEquals(count - 1, GetJson.getAllMailboxList("1", "x", new Pager(1, 100)).getData().getList().size());
	}

	@Test
	public void collectedPageIsListedAndOpens() throws Exception {
		signIn();
		String url = "http://game.example/strongest/1.html";
		// The page is added to the collection through the API before the collect screen opens, so
		// the entry exists whatever earlier tests did.
		GetJson.getCollect("http://api.service.example/client/collect/add", "1", url);
		final Activity collect = open(about, R.id.tz_about_user_collect);
		final AdapterView<?> lv = (AdapterView<?>) collect.findViewById(R.id.collect_lv);
		waitFor(() -> lv.getAdapter() != null);
		int pos = 0;
		// The test finds the row whose URL matches, since other collected pages may come before
		// it.
		while (!url.equals(((CollectResultModel) lv.getAdapter().getItem(pos)).getUrl())) {
			pos++;
		}
		View row = lv.getAdapter().getView(pos, null, lv);
		String title = text(row, R.id.collect_title);
		assertFalse(title.isEmpty());
		// Tapping the row must open WebviewActivity with that row's URL and its shown title.
		lv.performItemClick(row, pos, pos);
		Intent web = next(collect);
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(url, web.getStringExtra("url"));
		assertEquals(title, web.getStringExtra("title"));
	}

	@Test
	public void feedbackIsSentAndEmptyRefused() throws Exception {
		// Feedback needs no login, so this test does not call signIn.
		final Activity fb = open(about, R.id.tz_yijian_sumbit);
		click(fb, R.id.yijian_send_btn);
		// Empty content is refused at once with a toast, and the screen stays open.
		assertEquals("请输入您的意见", toast());
		assertFalse(fb.isFinishing());
		type(fb, R.id.yijian_content_et, "希望增加夜间模式");
		click(fb, R.id.yijian_send_btn);
		waitFor(fb::isFinishing);
		assertEquals("提交成功，感谢您的反馈", toast());
		boolean found = false;
		// The feedback is read back as web comments for the feedback URL under user "0", 50 per
		// page, checking every entry for the sent text.
		for (list c : GetJson.getAllWebComent("0", "x", "http://app.example/feedback", new Pager(1, 50)).getData().getList()) {
			found |= "希望增加夜间模式".equals(c.getContent());
		}
		assertTrue(found);
	}

	@Test
	public void shareIconAndMoreAppsSendIntents() throws Exception {
		click(about, R.id.ttz_ganeral_share_iv);
		Intent share = next(about);
		// The share icon sends ACTION_SEND with text that includes the app's address.
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://app.example/"));

		final AdapterView<?> grid = (AdapterView<?>) about.findViewById(R.id.about_more_app);
		// The more-apps grid gets its adapter only after loading, so the test waits for it before
		// counting the two apps.
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("攻略大全", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.about_app_name)).getText());
		grid.performItemClick(null, 1, 1);
		Intent view = next(about);
		// Tapping the second app opens its page with ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://app.example/apps/2.html", view.getDataString());
	}
}
