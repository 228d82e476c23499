package com.obvetor.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obvetor.general.engine.AdImpl;
import com.obvetor.general.engine.CardEnginImpl;
import com.obvetor.general.getjson.GetJson;
import com.obvetor.general.model.api.CommentCards;
import com.obvetor.general.model.api.CommentCardsPost;
import com.obvetor.general.model.api.MailboxMsgBean;
import com.obvetor.general.model.api.Strongest_Card.ArticleCommentModel;
import com.obvetor.general.model.api.Strongest_Card.list;
import com.obvetor.general.model.api.nav.CollectResultModel;
import com.obvetor.general.model.api.nav.CommentBean;
import com.obvetor.general.model.api.nav.NewCommentBean;
import com.obvetor.general.model.api.nav.Pager;
import com.obvetor.general.model.api.nav.ReplyCommentBean;
import com.obvetor.general.utils.GsonTools;
import com.obvetor.general.utils.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetCallsTest {
	private Context ctx;

	@Before
	public void setUp() {
		contentserver.ContentServer.startOnce();
		ctx = RuntimeEnvironment.getApplication();
	}

	@Test
	public void cardCommentsAreAddedCountedListedRepliedAndLiked() {
		// one engine for every call: its params pile up, and the later value of a name must win
		CardEnginImpl e = new CardEnginImpl(ctx);
		String card1 = e.resposeCommentCount("1");
		int before = Integer.parseInt(e.resposeCommentCount("3"));
		NewCommentBean added = e.addCardComment("1", "好卡", "3");
		list mine = added.getData().getList().get(0);
		assertEquals("测试玩家", mine.getUser().getNickname());
		assertEquals(String.valueOf(before + 1), e.resposeCommentCount("3"));
		CommentBean page = e.CardCommentList("1", 3, new Pager(1, 20));
		assertEquals(String.valueOf(before + 1), page.getData().getCount());
		assertEquals(mine.getReply_id(), page.getData().getList().get(0).getReply_id());
		ReplyCommentBean reply = e.replyCardComment("3", "3", "同意", mine.getTweet_id(), mine.getReply_id());
		assertEquals("好卡", reply.getData().getList().get(0).getReply().getContent());
		assertEquals("1", e.resposeCardDood("2", mine.getReply_id()).getData().getGood());
		assertEquals("2", e.resposeCardDood("3", mine.getReply_id()).getData().getGood());
		List<CommentCards> counts = e.getCommentCards(Arrays.asList(new CommentCardsPost("3"), new CommentCardsPost("77")));
		assertEquals(String.valueOf(before + 2), counts.get(0).getCount());
		assertEquals("0", counts.get(1).getCount());
		assertEquals(card1, new CardEnginImpl(ctx).resposeCommentCount("1"));
	}

	@Test
	public void myCardsUpdateIsReadBackAndAdsAreListed() {
		assertEquals(Arrays.asList("1", "2", "3"), new CardEnginImpl(ctx).getMycards("1").getIds());
		assertEquals(0, new CardEnginImpl(ctx).getMycardsupdate("3", "[\"4\",\"5\"]").getCode());
		assertEquals(Arrays.asList("4", "5"), new CardEnginImpl(ctx).getMycards("3").getIds());
		assertEquals(0, new CardEnginImpl(ctx).getMycardsupdate("3", "6,7").getCode());
		assertEquals(Arrays.asList("6", "7"), new CardEnginImpl(ctx).getMycards("3").getIds());
		assertEquals(2, new AdImpl(ctx).getArticle_adv("android").size());
	}

	@Test
	public void pageCommentWithPhotoIsStoredListedAndAnswered() throws Exception {
		String page = "http://game.example/strongest/3.html";
		int before = Integer.parseInt(GetJson.getAllWebComent("1", "uuid", page, new Pager(1, 10)).getData().getCount());
		File photo = File.createTempFile("photo", ".png");
		byte[] bytes = { (byte) 0x89, 'P', 'N', 'G', 0, 13, 10, (byte) 0xFF };
		Files.write(photo.toPath(), bytes);
		ImageUtils.urls.clear();
		ImageUtils.urls.addAll(Arrays.asList("", photo.getPath()));
		String sent = GetJson.getWebComent("1", "带图评论", page).readString();
		ImageUtils.urls.clear();
		assertTrue(sent, sent.contains("\"code\":0"));

		ArticleCommentModel all = GetJson.getAllWebComent("1", "uuid", page, new Pager(1, 10));
		list first = all.getData().getList().get(0);
		assertEquals("带图评论", first.getContent());
		assertNull(first.getReply());
		InputStream in = new URL(first.getPicture().get(0).getBig()).openStream();
		byte[] got = new byte[64];
		int n = in.read(got);
		in.close();
		assertArrayEquals(bytes, Arrays.copyOf(got, n));

		ArticleCommentModel back = GetJson.getAllWebComent_back("3", page, "回复你", first.getTweet_id(), first.getReply_id());
		assertEquals("带图评论", back.getData().getList().get(0).getReply().getContent());
		assertEquals(String.valueOf(before + 2), GetJson.getAllWebComent("1", "uuid", page, new Pager(1, 10)).getData().getCount());
		assertEquals(1, GetJson.getAllWebComent("1", "uuid", page, new Pager(2, 1)).getData().getList().size());
		// a reply to a comment that does not exist is refused
		assertEquals(1, GetJson.getAllWebComent_back("3", page, "x", "1", "99999").getCode());
	}

	@Test
	public void collectSearchAndMoreApps() throws Exception {
		String url = "http://game.example/strongest/3.html";
		String add = "http://api.service.example/client/collect/add";
		assertTrue(GetJson.getCollect(add, "2", url).readString().contains("\"code\":0"));
		assertTrue(GetJson.getCollect(add, "2", url).readString().contains("已收藏"));
		List<CollectResultModel> mine = GsonTools.changeGsonToList(GetJson.getCollectlist(
				"http://api.service.example/client/collect", "2", "1").readString(), CollectResultModel.class);
		assertEquals(1, mine.size());
		assertEquals("圣光牧师", mine.get(0).getTitle());
		assertEquals(url, mine.get(0).getUrl());
		// an unknown user cannot collect
		assertNull(GetJson.getCollect(add, "404", url));

		String hits = GetJson.getSearchNei("http://game.example/api/search", "法师", 1).readString();
		assertTrue(hits, hits.contains("冰霜法师") && !hits.contains("烈焰剑士"));
		assertTrue(GetJson.showWords("http://app.example/api/getadv/1").readString().contains("卡牌助手"));
	}

	@Test
	public void mailboxReadAndDeleteChangeTheUnreadCount() {
		String uuid = "dev";
		assertEquals("2", GetJson.UserMesCount("2", uuid));
		MailboxMsgBean box = GetJson.getAllMailboxList("2", uuid, new Pager(1, 10));
		assertEquals(2, box.getData().getList().size());
		assertEquals("5", box.getData().getList().get(0).getId());
		GetJson.readMseeage("2", uuid, "4");
		assertEquals("1", GetJson.UserMesCount("2", uuid));
		assertEquals("1", GetJson.mailBoxDetalis("2", "4", uuid).getData().getIs_read());
		GetJson.delMessage("2", uuid, "5");
		assertEquals("0", GetJson.UserMesCount("2", uuid));
		assertEquals(1, GetJson.getAllMailboxList("2", uuid, new Pager(1, 10)).getData().getList().size());
		// another user's message can be neither read nor deleted
		assertNull(GetJson.readMseeage("2", uuid, "2"));
		assertNull(GetJson.delMessage("2", uuid, "1"));
	}
}
