/*
 * Mirrors the mailbox JSON: a Data wrapper with the unread count as a string and a list of Message
 * entries.
 */
package com.obvetor.general.model.api;

import java.util.List;

/**
 * The mailbox page: data.unread and data.list.
 */
public class MailboxMsgBean {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String unread;
		private List<Message> list;

		public String getUnread() {
			return unread;
		}

		public List<Message> getList() {
			return list;
		}
	}

	/**
	 * Message is also the payload type of MessageBean, so a message has the same fields in the
	 * mailbox list and in the detail answer.
	 */
	public static class Message {
		private String id;
		private String title;
		private String content;
		private String create_time;
		/** "1" once read, "0" before */
		private String is_read;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getCreate_time() {
			return create_time;
		}

		public String getIs_read() {
			return is_read;
		}
	}
}
