package com.obvetor.general.model.api.comments;

import java.util.List;

/**
 * Mirrors a debate comment answer in which data wraps a list of Mylist2 entries.
 */
public class CommentList {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Mylist2> list;

		public List<Mylist2> getList() {
			return list;
		}
	}
}
