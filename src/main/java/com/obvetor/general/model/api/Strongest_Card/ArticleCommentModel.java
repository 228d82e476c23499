/*
 * Base comment answer, extended by CommentBean, NewCommentBean and ReplyCommentBean, which add no
 * fields of their own; count stays a string.
 */
package com.obvetor.general.model.api.Strongest_Card;

import java.util.List;

/**
 * A comment answer: code (0 ok), msg, data.count (all comments of the referrer) and data.list.
 */
public class ArticleCommentModel {
	private int code;
	private String msg;
	private Data data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private String count;
		private List<list> list;

		public String getCount() {
			return count;
		}

		public List<list> getList() {
			return list;
		}
	}
}
