/*
 * Wraps one message under data, reusing MailboxMsgBean.Message for its fields.
 */
package com.obvetor.general.model.api;

/**
 * One message's detail.
 */
public class MessageBean {
	private MailboxMsgBean.Message data;

	public MailboxMsgBean.Message getData() {
		return data;
	}
}
