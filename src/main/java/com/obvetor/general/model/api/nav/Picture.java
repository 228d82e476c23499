package com.obvetor.general.model.api.nav;

import java.io.Serializable;

/**
 * A comment picture: small is the thumbnail URL, big the full image URL.
 */
public class Picture implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized Picture objects readable as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String small;
	private String big;

	public String getSmall() {
		return small;
	}

	public String getBig() {
		return big;
	}
}
