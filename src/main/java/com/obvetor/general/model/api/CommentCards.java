/*
 * Keeps id and count as strings, so the count comes with no numeric conversion.
 */
package com.obvetor.general.model.api;

/**
 * A card id with its comment count.
 */
public class CommentCards {
	private String id;
	private String count;

	public String getId() {
		return id;
	}

	public String getCount() {
		return count;
	}
}
