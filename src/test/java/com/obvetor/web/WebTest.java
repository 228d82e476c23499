package com.obvetor.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvetor.general.MainActivity;
import com.obvetor.general.activity.PublishedActivity;
import com.obvetor.general.controller.CommentActivity;
import com.obvetor.general.controller.CommentDetailsActivity;
import com.obvetor.general.controller.ImagePagerActivity;
import com.obvetor.general.controller.StrongestHeroActivity;
import com.obvetor.general.controller.WebviewActivity;
import com.obvetor.general.customer.imageView.ShowWebImageActivity;
import com.obvetor.general.getjson.GetJson;
import com.obvetor.general.model.api.Strongest_Card.list;
import com.obvetor.general.model.api.nav.CollectResultModel;
import com.obvetor.general.model.api.nav.Pager;
import com.obvetor.general.utils.GsonTools;
import com.obvetor.general.utils.ImageUtils;
import com.obvetor.general.utils.MyStringUtils;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import com.obvetor.zycq.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ContentHandler;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

	@Before
	public void setUp() {
		contentserver.ContentServer.startOnce();
		User.getInstance().setIsLogin(false);
		StrongestHeroActivity.strongest_cards = null;
		CommentActivity.mylists = null;
	}

	static void waitFor(Callable<Boolean> c) throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (c.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	static Intent menu(int pos) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.tz_main_activity_menu_gridView);
		grid.performItemClick(null, pos, pos);
		return shadowOf(main).getNextStartedActivity();
	}

	/** 最强英雄 -> 第 card 张卡 -> 网页 */
	static WebviewActivity openPage(int card) throws Exception {
		StrongestHeroActivity sh = Robolectric.buildActivity(StrongestHeroActivity.class, menu(3)).setup().get();
		waitFor(() -> StrongestHeroActivity.strongest_cards != null);
		ListView lv = ((PullToRefreshListView) sh.findViewById(R.id.tz_activity_strongest_hero_listview)).getRefreshableView();
		lv.performItemClick(null, card + 1, card);
		return Robolectric.buildActivity(WebviewActivity.class, shadowOf(sh).getNextStartedActivity()).setup().get();
	}

	/** 经由应用的登录页登录 */
	static void login(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(Login_Activity_Main.class.getName(), i.getComponent().getClassName());
		Login_Activity_Main login = Robolectric.buildActivity(Login_Activity_Main.class, i).setup().get();
		((EditText) login.findViewById(R.id.login_name_et)).setText("tester");
		((EditText) login.findViewById(R.id.login_password_et)).setText("123456");
		login.findViewById(R.id.login_submit_btn).performClick();
		waitFor(login::isFinishing);
		assertTrue(User.getInstance().getIsLogin());
	}

	static Adapter comments(WebviewActivity web) {
		return ((HeaderViewListAdapter) ((ListView) web.findViewById(R.id.tz_webview_comment_lv)).getAdapter()).getWrappedAdapter();
	}

	static int find(Adapter ad, String content) {
		for (int i = 0; i < ad.getCount(); i++) {
			if (content.equals(((list) ad.getItem(i)).getContent())) {
				return i;
			}
		}
		throw new AssertionError("no comment " + content);
	}

	static byte[] bytes(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				o.write(b, 0, n);
			}
			return o.toByteArray();
		}
	}

	@Test
	public void pageShowsCommentsRepliesCollectsAndOpensImages() throws Exception {
		final WebviewActivity web = openPage(0);
		final String url = "http://game.example/strongest/1.html";
		assertEquals("烈焰剑士", ((TextView) web.findViewById(R.id.tz_ganeral_title_name_tv)).getText().toString());
		ListView lv = (ListView) web.findViewById(R.id.tz_webview_comment_lv);
		WebView page = (WebView) lv.getAdapter().getView(0, null, lv);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		final Adapter ad = comments(web);
		waitFor(() -> ad.getCount() >= 3);
		View row = ad.getView(find(ad, "学到了"), null, lv);
		assertTrue(((TextView) row.findViewById(R.id.tv_aite_txt)).getText().toString().contains("回复:// 路人甲: 截图看阵容"));

		// collect needs a login, then reaches the server
		web.findViewById(R.id.tz_ganeral_istart_iv).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		login(web);
		web.findViewById(R.id.tz_ganeral_istart_iv).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("收藏成功") || "已收藏".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		web.findViewById(R.id.tz_ganeral_istart_iv).performClick();
		waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
		List<CollectResultModel> mine = GsonTools.changeGsonToList(GetJson.getCollectlist(
				"http://api.service.example/client/collect", "1", "1").readString(), CollectResultModel.class);
		boolean listed = false;
		for (CollectResultModel c : mine) {
			listed |= url.equals(c.getUrl());
		}
		assertTrue(listed);

		// reply to the comment with pictures
		final int before = ad.getCount();
		row = ad.getView(find(ad, "截图看阵容"), null, lv);
		row.findViewById(R.id.tv_comment_reply).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("阵容不错");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ad.getCount() == before + 1);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		list mineReply = (list) ad.getItem(0);
		assertEquals("阵容不错", mineReply.getContent());
		assertEquals("截图看阵容", mineReply.getReply().getContent());
		assertEquals("测试玩家", mineReply.getUser().getNickname());

		// the comment's second picture opens the pager there
		row = ad.getView(find(ad, "截图看阵容"), null, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.comment_gv_ll).getVisibility());
		AdapterView<?> gv = (AdapterView<?>) row.findViewById(R.id.comment_img_gv);
		gv.getAdapter().getView(1, null, gv).findViewById(R.id.imgs_iv).performClick();
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class,
				shadowOf(web).getNextStartedActivity()).setup().get();
		ViewPager vp = (ViewPager) pager.findViewById(R.id.image_pager);
		assertEquals(1, vp.getCurrentItem());
		assertEquals("2/2", ((TextView) pager.findViewById(R.id.image_pager_indicator)).getText().toString());
		vp.setCurrentItem(0);
		assertEquals("1/2", ((TextView) pager.findViewById(R.id.image_pager_indicator)).getText().toString());

		// comment button and a tap on an image in the page
		web.findViewById(R.id.tz_webview_comment_tv).performClick();
		Intent pub = shadowOf(web).getNextStartedActivity();
		assertEquals(PublishedActivity.class.getName(), pub.getComponent().getClassName());
		assertEquals(url, pub.getStringExtra("url"));
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:"));
		((WebviewActivity.ImageJs) shadowOf(page).getJavascriptInterface("imagelistner")).openImage("http://game.example/images/page.png");
		Intent big = shadowOf(web).getNextStartedActivity();
		assertEquals(ShowWebImageActivity.class.getName(), big.getComponent().getClassName());
		assertEquals("http://game.example/images/page.png", big.getStringExtra("image"));
	}

	@Test
	public void textWithPickedPhotoIsPublished() throws Exception {
		WebviewActivity web = openPage(1);
		web.findViewById(R.id.tz_webview_comment_tv).performClick();
		final PublishedActivity pub = Robolectric.buildActivity(PublishedActivity.class,
				shadowOf(web).getNextStartedActivity()).setup().get();
		String url = "http://game.example/strongest/2.html";
		pub.findViewById(R.id.published_send).performClick();
		login(pub);
		pub.findViewById(R.id.published_send).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		AdapterView<?> gv = (AdapterView<?>) pub.findViewById(R.id.published_gv);
		assertEquals(2, gv.getAdapter().getCount());
		byte[] png = bytes("http://game.example/images/pick.png");
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(pub.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png));
		gv.performItemClick(null, 0, 0);
		Intent pick = shadowOf(pub).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(pub).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(3, gv.getAdapter().getCount());
		File copy = new File(ImageUtils.urls.get(2));
		assertEquals(pub.getFilesDir(), copy.getParentFile());
		assertArrayEquals(png, java.nio.file.Files.readAllBytes(copy.toPath()));

		// a photo taken and then removed leaves both lists
		for (int i = 0; i < 2; i++) {
			gv.performItemClick(null, 1, 1);
			Intent cam = shadowOf(pub).getNextStartedActivity();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
			shadowOf(pub).receiveResult(cam, Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		}
		assertEquals(5, gv.getAdapter().getCount());
		gv.performItemClick(null, 0, 0);
		assertEquals("最多只能上传三张图片", ShadowToast.getTextOfLatestToast());
		gv.getAdapter().getView(4, null, gv).findViewById(R.id.id_save_photo_video_grid_btn).performClick();
		gv.getAdapter().getView(3, null, gv).findViewById(R.id.id_save_photo_video_grid_btn).performClick();
		assertEquals(3, gv.getAdapter().getCount());
		assertEquals(3, ImageUtils.urls.size());

		((EditText) pub.findViewById(R.id.published_edit)).setText("我的阵容截图");
		pub.findViewById(R.id.published_send).performClick();
		waitFor(pub::isFinishing);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		list c = GetJson.getAllWebComent("1", "x", url, new Pager(1, 1)).getData().getList().get(0);
		assertEquals("我的阵容截图", c.getContent());
		assertEquals(1, c.getPicture().size());
		assertArrayEquals(png, bytes(c.getPicture().get(0).getBig()));
	}

	@Test
	public void bigImageLoadsSavesAndClosesOnTap() throws Exception {
		// on Android URL.getContent() gives an image's InputStream; the JVM's own image handler does not
		try {
			URLConnection.setContentHandlerFactory(mime -> new ContentHandler() {
				public Object getContent(URLConnection c) throws java.io.IOException {
					return c.getInputStream();
				}
			});
		} catch (Error alreadySet) {
		}
		final ShowWebImageActivity none = Robolectric.buildActivity(ShowWebImageActivity.class,
				new Intent().putExtra("image", "http://game.example/none")).setup().get();
		none.findViewById(R.id.button).performClick();
		assertEquals("图片未加载成功", ShadowToast.getTextOfLatestToast());

		final ShowWebImageActivity a = Robolectric.buildActivity(ShowWebImageActivity.class,
				new Intent().putExtra("image", "http://game.example/images/page.png")).setup().get();
		waitFor(() -> a.bitmap != null);
		View iv = a.findViewById(R.id.show_webimage_imageview);
		assertEquals(48, ((android.widget.ImageView) iv).getDrawable().getIntrinsicWidth());
		org.robolectric.shadows.ShadowLog.stream = System.out;
		a.findViewById(R.id.button).performClick();
		assertEquals("X", ShadowToast.getTextOfLatestToast());
		long t = SystemClock.uptimeMillis();
		iv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		iv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void debateOpensDetailsWhoseRepliesLoadAfterLoginAndTakeAReply() throws Exception {
		CommentActivity debate = Robolectric.buildActivity(CommentActivity.class, menu(5)).setup().get();
		waitFor(() -> CommentActivity.mylists != null);
		ListView lv = (ListView) debate.findViewById(R.id.tz_activity_comment_latest_lv);
		int pos = 0;
		while (!"1".equals(CommentActivity.mylists.get(pos).getTweet_id())) {
			pos++;
		}
		View row = lv.getAdapter().getView(pos, null, lv);
		assertEquals("战士血厚，团战更稳。", ((TextView) row.findViewById(R.id.tz_comment_latest_item_content)).getText().toString());
		lv.performItemClick(row, pos, pos);
		Intent i = shadowOf(debate).getNextStartedActivity();
		assertEquals("战士和法师谁更强？", i.getStringExtra("title"));
		assertEquals("1", i.getStringExtra("type"));
		assertEquals(String.valueOf(pos), i.getStringExtra("position"));

		CommentDetailsActivity out = Robolectric.buildActivity(CommentDetailsActivity.class, i).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(out.isFinishing());
		login(out);

		CommentDetailsActivity d = Robolectric.buildActivity(CommentDetailsActivity.class, i).setup().get();
		final ListView replies = (ListView) d.findViewById(R.id.tz_activity_comment_latest_details_listView);
		waitFor(() -> replies.getAdapter() != null);
		final int n = replies.getAdapter().getCount();
		assertTrue(n >= 3);
		assertEquals("战士血厚，团战更稳。", text(replies, 0));
		assertEquals("法师输出更高", text(replies, 1));
		((EditText) d.findViewById(R.id.tz_activity_comment_latest_details_comment_edit)).setText("我站战士");
		d.findViewById(R.id.tz_activity_comment_latest_details_comment_edit_send).performClick();
		waitFor(() -> replies.getAdapter().getCount() == n + 1);
		assertEquals("我站战士", text(replies, n));
	}

	static String text(ListView lv, int pos) {
		return ((TextView) lv.getAdapter().getView(pos, null, lv)
				.findViewById(R.id.tz_activity_comment_latest_details_comment)).getText().toString();
	}

	@Test
	public void friendlyTimeRules() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		assertEquals("刚刚", MyStringUtils.friendly_time(f.format(new Date(now - 20000))));
		assertEquals("5分钟前", MyStringUtils.friendly_time(f.format(new Date(now - 5 * 60000 - 5000))));
		assertEquals("3小时前", MyStringUtils.friendly_time(f.format(new Date(now - 3 * 3600000 - 5000))));
		assertEquals("2天前", MyStringUtils.friendly_time(f.format(new Date(now - 2 * 86400000L - 5000))));
		String old = f.format(new Date(now - 40 * 86400000L));
		assertEquals(old.substring(0, 10), MyStringUtils.friendly_time(old));
	}
}
