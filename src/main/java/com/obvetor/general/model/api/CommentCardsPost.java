/*
 * Wraps a single card id, set once in the constructor, with no getter.
 */
package com.obvetor.general.model.api;

/**
 * One card id sent to the comment-cards call.
 */
public class CommentCardsPost {
	private String id;

	public CommentCardsPost(String id) {
		this.id = id;
	}
}
