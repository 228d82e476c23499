/*
 * Calls the network engines directly against the test content server, with no screens involved.
 * The first test takes one comment through count, add, list, reply, like and batch count, then
 * checks that another card's count did not change. The second writes a user's card list in two
 * formats and reads each back, then lists ads. The third checks that search filters by text.
 * Counts are read before any change, so the assertions are relative and survive data left by
 * earlier runs.
 */
package com.obvetor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obvetor.general.engine.AdImpl;
import com.obvetor.general.engine.CardEnginImpl;
import com.obvetor.general.getjson.GetJson;
import com.obvetor.general.model.api.CommentCards;
import com.obvetor.general.model.api.CommentCardsPost;
import com.obvetor.general.model.api.Strongest_Card.list;
import com.obvetor.general.model.api.nav.CommentBean;
import com.obvetor.general.model.api.nav.NewCommentBean;
import com.obvetor.general.model.api.nav.Pager;
import com.obvetor.general.model.api.nav.ReplyCommentBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		// one engine for every call, each sending its own fields
		CardEnginImpl e = new CardEnginImpl(ctx);
		// Card 1's count is kept so the last line can show that activity on card 3 leaves it
		// unchanged.
		String card1Count = e.resposeCommentCount("1");
		int before = Integer.parseInt(e.resposeCommentCount("3"));
		// The response's first list entry is the new comment, and its tweet and reply ids feed the
		// reply and like calls below.
		NewCommentBean added = e.addCardComment("1", "好卡", "3");
		list mine = added.getData().getList().get(0);
		assertEquals("测试玩家", mine.getUser().getNickname());
		assertEquals(String.valueOf(before + 1), e.resposeCommentCount("3"));
		// Entry 0 of page 1 is the new comment, so the listing is newest first.
		CommentBean page = e.CardCommentList("1", 3, new Pager(1, 20));
		assertEquals(String.valueOf(before + 1), page.getData().getCount());
		assertEquals(mine.getReply_id(), page.getData().getList().get(0).getReply_id());
		// The reply's entry links back to the comment it answers, so getReply returns the original
		// text.
		ReplyCommentBean reply = e.replyCardComment("3", "3", "同意", mine.getTweet_id(), mine.getReply_id());
		assertEquals("好卡", reply.getData().getList().get(0).getReply().getContent());
		// Two likes with different first arguments raise the good count from 1 to 2.
		assertEquals("1", e.resposeCardGood("2", mine.getReply_id()).getData().getGood());
		assertEquals("2", e.resposeCardGood("3", mine.getReply_id()).getData().getGood());
		// Results follow the request order. Card 3 now has before + 2 comments, the added one plus
		// the reply. Card 77 has none and reports "0".
		List<CommentCards> counts = e.getCommentCards(Arrays.asList(new CommentCardsPost("3"), new CommentCardsPost("77")));
		assertEquals(String.valueOf(before + 2), counts.get(0).getCount());
		assertEquals("0", counts.get(1).getCount());
		assertEquals(card1Count, new CardEnginImpl(ctx).resposeCommentCount("1"));
	}

	@Test
	public void myCardsUpdateIsReadBackAndAdsAreListed() {
		assertEquals(Arrays.asList("1", "2", "3"), new CardEnginImpl(ctx).getMycards("1").getIds());
		// The update returns code 0 and is accepted both as a JSON array string and as a comma
		// list; each read-back shows the new list replacing the old one.
		assertEquals(0, new CardEnginImpl(ctx).getMycardsupdate("3", "[\"4\",\"5\"]").getCode());
		assertEquals(Arrays.asList("4", "5"), new CardEnginImpl(ctx).getMycards("3").getIds());
		assertEquals(0, new CardEnginImpl(ctx).getMycardsupdate("3", "6,7").getCode());
		assertEquals(Arrays.asList("6", "7"), new CardEnginImpl(ctx).getMycards("3").getIds());
		assertEquals(2, new AdImpl(ctx).getArticle_adv("android").size());
	}

	@Test
	public void searchFindsMatchingCards() throws Exception {
		String hits = GetJson.getSearchNei("http://game.example/api/search", "法师", 1).readString();
		// The body is the assertion message, so a failure shows what the server returned.
		assertTrue(hits, hits.contains("冰霜法师") && !hits.contains("烈焰剑士"));
	}
}
