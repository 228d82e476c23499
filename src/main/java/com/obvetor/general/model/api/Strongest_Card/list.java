/*
 * Models one comment with its author, optional quoted reply and attached pictures;
 * ArticleCommentModel.Data lists these, and HeroCommentPopWindow shows the nickname and content.
 */
package com.obvetor.general.model.api.Strongest_Card;

import com.obvetor.general.model.api.nav.Picture;

import java.util.List;

/**
 * One comment on a page or card. reply is set only when it answers another comment.
 */
public class list {
	private String reply_id;
	private String tweet_id;
	private String floor;
	private String content;
	private String create_time;
	private String recommend;
	/**
	 * user may be absent, which is why HeroCommentPopWindow checks getUser() for null before
	 * reading the nickname.
	 */
	private User user;
	private Reply reply;
	/**
	 * Picture is Serializable, so the entries of this list can be written with Java serialization.
	 */
	private List<Picture> picture;

	public String getReply_id() {
		return reply_id;
	}

	public String getTweet_id() {
		return tweet_id;
	}

	public String getFloor() {
		return floor;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getRecommend() {
		return recommend;
	}

	public User getUser() {
		return user;
	}

	public Reply getReply() {
		return reply;
	}

	public List<Picture> getPicture() {
		return picture;
	}

	public static class User {
		private String nickname;
		private String icon;

		public String getNickname() {
			return nickname;
		}

		public String getIcon() {
			return icon;
		}
	}

	/**
	 * Reply carries only the answered comment's nickname and text, not its id.
	 */
	public static class Reply {
		private String nickname;
		private String content;

		public String getNickname() {
			return nickname;
		}

		public String getContent() {
			return content;
		}
	}
}
