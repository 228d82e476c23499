package com.obvetor.general.model.api.comments;

/**
 * The reply a debate reply call created.
 */
public class And_reply {
	private int code;
	private String msg;
	private Mylist2 data;

	public int getCode() {
		return code;
	}

	public Mylist2 getData() {
		return data;
	}
}
