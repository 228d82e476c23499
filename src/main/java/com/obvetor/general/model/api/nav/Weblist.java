/*
 * Holds one web entry for display; select is a primitive boolean, so an entry whose flag is never
 * set reads as false.
 */
package com.obvetor.general.model.api.nav;

/**
 * A web entry: its name, type ("picture" or text), picture URL and whether it is selected.
 */
public class Weblist {
	private String name;
	private String type;
	private String picture;
	private boolean select;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getPicture() {
		return picture;
	}

	public boolean isSelect() {
		return select;
	}
}
