/*
 * Holds a debate entry's tweet, referrer and reply ids, its title, type, text and creation time,
 * and a nested User with the nickname.
 */
package com.obvetor.general.model.api.comments;

/**
 * A debate comment or one of its replies; create_time is in seconds.
 */
public class Mylist2 {
	private String tweet_id;
	private String referrer_id;
	private String reply_id;
	private String title;
	private String type;
	private String content;
	private String create_time;
	private User user;

	public String getTweet_id() {
		return tweet_id;
	}

	public String getReferrer_id() {
		return referrer_id;
	}

	public String getReply_id() {
		return reply_id;
	}

	/**
	 * reply_id, content, create_time and user have setters, unlike the other fields, so an entry
	 * can be filled in or changed after parsing.
	 */
	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * This User keeps only the nickname.
	 */
	public static class User {
		private String nickname;

		public String getNickname() {
			return nickname;
		}
	}
}
