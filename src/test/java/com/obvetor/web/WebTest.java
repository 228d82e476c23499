/*
 * Tests the web page screen reached from the strongest-hero list, along with its comments,
 * replies, favourites and image viewers. Also covers the publish screen, the full-size image
 * screen, the debate details screen and the friendly time format. setUp logs out and clears the
 * static lists that the waits poll, so each wait sees a fresh load. openPage walks from the list
 * to a card's page, comments strips the page header from the comment adapter, find locates a
 * comment by text, and offline runs a block with HTTP routed to a closed port. Posts pile up on
 * the server across runs, so counts are compared with values read earlier.
 */
package com.obvetor.web;

import static com.obvetor.TestUtil.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvetor.general.activity.PublishedActivity;
import com.obvetor.general.controller.CommentActivity;
import com.obvetor.general.controller.CommentDetailsActivity;
import com.obvetor.general.controller.ImagePagerActivity;
import com.obvetor.general.controller.StrongestHeroActivity;
import com.obvetor.general.controller.WebviewActivity;
import com.obvetor.general.customer.imageView.ShowWebImageActivity;
import com.obvetor.general.getjson.GetJson;
import com.obvetor.general.model.api.Strongest_Card.list;
import com.obvetor.general.model.api.nav.Pager;
import com.obvetor.general.utils.ImageUtils;
import com.obvetor.general.utils.MyStringUtils;
import com.obvetor.login.model.User;
import com.obvetor.zycq.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ContentHandler;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

	@Before
	public void setUp() {
		contentserver.ContentServer.startOnce();
		// Starting logged out lets tests hit the log-in prompts before calling login.
		User.getInstance().setIsLogin(false);
		StrongestHeroActivity.strongest_cards = null;
		CommentActivity.mylists = null;
	}

	/** 最强英雄 -> 第 card 张卡 -> 网页 */
	static WebviewActivity openPage(int card) throws Exception {
		StrongestHeroActivity sh = start(StrongestHeroActivity.class, menu(3));
		waitFor(() -> StrongestHeroActivity.strongest_cards != null);
		ListView lv = ((PullToRefreshListView) sh.findViewById(R.id.tz_activity_strongest_hero_listview)).getRefreshableView();
		// Position card + 1 skips the pull header, so card 0 opens the first page.
		lv.performItemClick(null, card + 1, card);
		return start(WebviewActivity.class, next(sh));
	}

	static Adapter comments(WebviewActivity web) {
		// The page's WebView is the list's header, at position 0 of the raw adapter. The wrapped
		// adapter holds only comments.
		return ((HeaderViewListAdapter) ((ListView) web.findViewById(R.id.tz_webview_comment_lv)).getAdapter()).getWrappedAdapter();
	}

	/**
	 * Scans rows until the content matches, with no end check, so callers must pass text that is
	 * present.
	 */
	static int find(Adapter ad, String content) {
		int i = 0;
		while (!content.equals(((list) ad.getItem(i)).getContent())) {
			i++;
		}
		return i;
	}

	/**
	 * REPLACE_EXISTING is needed because createTempFile has already created the file, and a plain
	 * copy onto it would fail.
	 */
	static byte[] bytes(String url) throws Exception {
		File f = File.createTempFile("img", ".png");
		try (InputStream in = new URL(url).openStream()) {
			Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return Files.readAllBytes(f.toPath());
	}

	@Test
	public void pageShowsCommentsRepliesCollectsAndOpensImages() throws Exception {
		final WebviewActivity web = openPage(0);
		final String url = "http://game.example/strongest/1.html";
		assertEquals("烈焰剑士", text(web, R.id.tz_ganeral_title_name_tv));
		ListView lv = (ListView) web.findViewById(R.id.tz_webview_comment_lv);
		WebView page = (WebView) lv.getAdapter().getView(0, null, lv);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		final Adapter ad = comments(web);
		// At least three comments: the seed ones, plus any left by earlier runs.
		waitFor(() -> ad.getCount() >= 3);
		View row = ad.getView(find(ad, "学到了"), null, lv);
		// A reply row shows its own text followed by the quoted original author and text.
		assertTrue(text(row, R.id.tv_aite_txt).contains("回复:// 路人甲: 截图看阵容"));
		// a reply's pictures open through its link, which leaves no web link behind
		Spanned link = (Spanned) ((TextView) row.findViewById(R.id.tv_aite_txt)).getText();
		// The link is a ClickableSpan with no URLSpan, and tapping it opens ImagePagerActivity.
		assertEquals(0, link.getSpans(0, link.length(), URLSpan.class).length);
		link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(row);
		assertEquals(ImagePagerActivity.class.getName(), next(web).getComponent().getClassName());
		// a row without an icon, reusing one whose icon was set, shows no image over its background
		row = ad.getView(find(ad, "截图看阵容"), ad.getView(find(ad, "这套阵容打竞技场很稳"), null, lv), lv);
		assertNull(((ImageView) row.findViewById(R.id.iv_user_icon)).getDrawable());

		assertEquals(View.VISIBLE, web.findViewById(R.id.tz_ganeral_istart_iv).getVisibility());
		// Logged out, the star asks for log-in. After log-in, the first tap reports either success
		// or already saved, depending on earlier runs. Toasts are then cleared so the second tap
		// must report already saved.
		click(web, R.id.tz_ganeral_istart_iv);
		assertEquals("请先登录", toast());
		assertTrue(login(web));
		click(web, R.id.tz_ganeral_istart_iv);
		waitFor(() -> "收藏成功".equals(toast()) || "已收藏".equals(toast()));
		ShadowToast.reset();
		click(web, R.id.tz_ganeral_istart_iv);
		waitToast("已收藏");
		// The server's collect list for the user confirms that the favourite was stored.
		assertTrue(GetJson.getCollectlist("http://api.service.example/client/collect", "1", "1").readString().contains(url));

		final int before = ad.getCount();
		row = ad.getView(find(ad, "截图看阵容"), null, lv);
		row.findViewById(R.id.tv_comment_reply).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("阵容不错");
		// The new reply appears at the top, position 0, with the comment it answers attached.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ad.getCount() == before + 1);
		assertEquals("回复成功", toast());
		list mineReply = (list) ad.getItem(0);
		assertEquals("阵容不错", mineReply.getContent());
		assertEquals("截图看阵容", mineReply.getReply().getContent());

		// the second picture opens the pager there
		row = ad.getView(find(ad, "截图看阵容"), null, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.comment_gv_ll).getVisibility());
		AdapterView<?> gv = (AdapterView<?>) row.findViewById(R.id.comment_img_gv);
		// Tapping the second thumbnail opens the pager on item 1, so the indicator reads 2/2.
		gv.getAdapter().getView(1, null, gv).findViewById(R.id.imgs_iv).performClick();
		ImagePagerActivity pager = start(ImagePagerActivity.class, next(web));
		ViewPager vp = (ViewPager) pager.findViewById(R.id.image_pager);
		assertEquals(1, vp.getCurrentItem());
		assertEquals("2/2", text(pager, R.id.image_pager_indicator));

		// Calling onPageFinished by hand makes the activity load a javascript: URL. The interface
		// registered as imagelistner is then called the way page script would call it, and it
		// opens ShowWebImageActivity with the image url.
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:"));
		((WebviewActivity.ImageJs) shadowOf(page).getJavascriptInterface("imagelistner")).openImage("http://game.example/images/page.png");
		Intent big = next(web);
		assertEquals(ShowWebImageActivity.class.getName(), big.getComponent().getClassName());
		assertEquals("http://game.example/images/page.png", big.getStringExtra("image"));
	}

	@Test
	public void textWithPickedPhotoIsPublished() throws Exception {
		WebviewActivity web = openPage(1);
		click(web, R.id.tz_webview_comment_tv);
		Intent i = next(web);
		String url = "http://game.example/strongest/2.html";
		assertEquals(url, i.getStringExtra("url"));
		final PublishedActivity pub = start(PublishedActivity.class, i);
		// Sending before log-in is refused. After log-in, empty text gives the enter-content
		// toast.
		click(pub, R.id.published_send);
		assertTrue(login(pub));
		click(pub, R.id.published_send);
		assertEquals("请输入内容", toast());

		AdapterView<?> gv = (AdapterView<?>) pub.findViewById(R.id.published_gv);
		// The grid starts with two cells: position 0 picks from the gallery and position 1 takes a
		// photo.
		assertEquals(2, gv.getAdapter().getCount());
		byte[] png = bytes("http://game.example/images/pick.png");
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// Registering the stream lets the activity read the picked content Uri.
		shadowOf(pub.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png));
		gv.performItemClick(null, 0, 0);
		Intent pick = next(pub);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(pub).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// The picked image becomes cell 2, and ImageUtils.urls at index 2 is a copy in the app's
		// files directory with the same bytes, so urls lines up with the grid cells.
		assertEquals(3, gv.getAdapter().getCount());
		File copy = new File(ImageUtils.urls.get(2));
		assertEquals(pub.getFilesDir(), copy.getParentFile());
		assertArrayEquals(png, Files.readAllBytes(copy.toPath()));

		// two photos taken, the max refused, two removed
		for (int k = 0; k < 2; k++) {
			gv.performItemClick(null, 1, 1);
			Intent cam = next(pub);
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
			shadowOf(pub).receiveResult(cam, Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		}
		assertEquals(5, gv.getAdapter().getCount());
		gv.performItemClick(null, 0, 0);
		assertEquals("最多只能上传三张图片", toast());
		// Removing index 4 before index 3 keeps the second index pointing at the intended cell.
		gv.getAdapter().getView(4, null, gv).findViewById(R.id.id_save_photo_video_grid_btn).performClick();
		gv.getAdapter().getView(3, null, gv).findViewById(R.id.id_save_photo_video_grid_btn).performClick();
		assertEquals(3, gv.getAdapter().getCount());
		assertEquals(3, ImageUtils.urls.size());

		type(pub, R.id.published_edit, "我的阵容截图");
		click(pub, R.id.published_send);
		waitFor(pub::isFinishing);
		assertEquals("发表成功", toast());
		// Reading one comment from page 1 returns the newest one. Its single picture is the picked
		// image, since both camera photos were removed.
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
		// A url with no image leaves nothing to save, so the button shows the not-loaded toast.
		ShowWebImageActivity none = start(ShowWebImageActivity.class, new Intent().putExtra("image", "http://game.example/none"));
		click(none, R.id.button);
		assertEquals("图片未加载成功", toast());

		final ShowWebImageActivity a = start(ShowWebImageActivity.class, new Intent().putExtra("image", "http://game.example/images/page.png"));
		// The bitmap field is set once the download finishes; the served image is 48 pixels wide.
		waitFor(() -> a.bitmap != null);
		ImageView iv = (ImageView) a.findViewById(R.id.show_webimage_imageview);
		assertEquals(48, iv.getDrawable().getIntrinsicWidth());
		click(a, R.id.button);
		// A successful save reports the content Uri where the image was stored.
		assertTrue(toast().startsWith("图片content://"));
		// A down and an up at the same point, 50 ms apart, form a tap, which closes the screen.
		iv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		iv.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void debateOpensDetailsWhoseRepliesLoadAfterLoginAndTakeAReply() throws Exception {
		CommentActivity debate = start(CommentActivity.class, menu(5));
		waitFor(() -> CommentActivity.mylists != null);
		ListView lv = (ListView) debate.findViewById(R.id.tz_activity_comment_latest_lv);
		int pos = 0;
		// Finds the debate with tweet id 1 in the static list; its position is passed on as the
		// position extra.
		while (!"1".equals(CommentActivity.mylists.get(pos).getTweet_id())) {
			pos++;
		}
		View row = lv.getAdapter().getView(pos, null, lv);
		assertEquals("战士血厚，团战更稳。", text(row, R.id.tz_comment_latest_item_content));
		lv.performItemClick(row, pos, pos);
		Intent i = next(debate);
		assertEquals("战士和法师谁更强？", i.getStringExtra("title"));
		assertEquals("1", i.getStringExtra("type"));
		assertEquals(String.valueOf(pos), i.getStringExtra("position"));

		CommentDetailsActivity out = start(CommentDetailsActivity.class, i);
		// While logged out, the details screen shows a dialog whose positive button finishes it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(out.isFinishing());
		assertTrue(login(out));

		// with the network down and nothing cached the replies are not shown, and a reply posted
		// before they load then loads them
		CommentDetailsActivity early = offline(() -> {
			CommentDetailsActivity a = start(CommentDetailsActivity.class, i);
			waitToast("下载失败,将加载历史数据");
			return a;
		});
		type(early, R.id.tz_activity_comment_latest_details_comment_edit, "先回一句");
		click(early, R.id.tz_activity_comment_latest_details_comment_edit_send);
		final ListView loaded = (ListView) early.findViewById(R.id.tz_activity_comment_latest_details_listView);
		waitFor(() -> loaded.getAdapter() != null);
		assertEquals("先回一句", reply(loaded, loaded.getAdapter().getCount() - 1));

		CommentDetailsActivity d = start(CommentDetailsActivity.class, i);
		final ListView replies = (ListView) d.findViewById(R.id.tz_activity_comment_latest_details_listView);
		waitFor(() -> replies.getAdapter() != null);
		final int n = replies.getAdapter().getCount();
		assertTrue(n >= 3);
		// Row 0 repeats the debate's own comment, and the replies follow it.
		assertEquals("战士血厚，团战更稳。", reply(replies, 0));
		assertEquals("法师输出更高", reply(replies, 1));
		type(d, R.id.tz_activity_comment_latest_details_comment_edit, "我站战士");
		click(d, R.id.tz_activity_comment_latest_details_comment_edit_send);
		waitFor(() -> replies.getAdapter().getCount() == n + 1);
		assertEquals("我站战士", reply(replies, n));
		// a post that fails shows the same rows again, the comment on top once
		offline(() -> {
			click(d, R.id.tz_activity_comment_latest_details_comment_edit_send);
			waitToast("网格故障，请稍后再试");
			return null;
		});
		assertEquals(n + 1, replies.getAdapter().getCount());
		assertEquals("法师输出更高", reply(replies, 1));
	}

	/** Runs c with the network down: the proxy setting points at a closed port. */
	static <T> T offline(Callable<T> c) throws Exception {
		// Binding port 0 gets a free port; once the socket is closed nothing listens there, so
		// proxied requests fail. The saved port is restored in finally, even if the block throws.
		String port = System.getProperty("http.proxyPort");
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			return c.call();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	static String reply(ListView lv, int pos) {
		return text(lv.getAdapter().getView(pos, null, lv), R.id.tz_activity_comment_latest_details_comment);
	}

	@Test
	public void friendlyTimeRules() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Each age is 5 seconds past its threshold: 0 ms gives just now, 300000 ms gives 5
		// minutes, then 3 hours and 2 days. At 40 days, the first 10 characters of the yyyy-MM-dd
		// date are expected. The L suffix is needed because 40 × 86400000 = 3456000000 overflows
		// int.
		long[] ago = { 0, 300000, 3 * 3600000, 2 * 86400000L, 40 * 86400000L };
		String old = f.format(new Date(System.currentTimeMillis() - ago[4]));
		String[] want = { "刚刚", "5分钟前", "3小时前", "2天前", old.substring(0, 10) };
		for (int i = 0; i < 5; i++) {
			assertEquals(want[i], MyStringUtils.friendly_time(f.format(new Date(System.currentTimeMillis() - ago[i] - 5000))));
		}
	}
}
