package com.obvetor.general.model.api;

/**
 * One message's detail.
 */
public class MessageBean {
	private int code;
	private String msg;
	private MailboxMsgBean.Message data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public MailboxMsgBean.Message getData() {
		return data;
	}
}
