/*
 * Holds a single list of card ids, each kept as a string.
 */
package com.obvetor.general.model.api;

import java.util.List;

public class Mycards {
	private List<String> ids;

	public List<String> getIds() {
		return ids;
	}
}
