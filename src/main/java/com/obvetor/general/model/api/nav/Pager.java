/*
 * Stores page number and size as ints but returns both as strings, so new Pager(1, 20) gives "1"
 * and "20".
 */
package com.obvetor.general.model.api.nav;

public class Pager {
	private int page;
	private int page_size;

	public Pager(int page, int page_size) {
		this.page = page;
		this.page_size = page_size;
	}

	public String getPage() {
		return String.valueOf(page);
	}

	public String getPage_size() {
		return String.valueOf(page_size);
	}
}
