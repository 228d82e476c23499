/*
 * Holds two filter rows, types and colors, each a Myselects wrapping a select list; every Myselect
 * pairs a shown value with its where string.
 */
package com.obvetor.general.model.api.nav;

import java.util.List;

/**
 * Filter menu from the nav file: rows of types and colours, each option with its where clause.
 */
public class MyitemMenu {
	private Myselects types;
	private Myselects colors;

	public Myselects getTypes() {
		return types;
	}

	public Myselects getColors() {
		return colors;
	}

	public static class Myselects {
		private List<Myselect> select;

		public List<Myselect> getSelect() {
			return select;
		}
	}

	public static class Myselect {
		private String value;
		/**
		 * where is kept verbatim as a string, and nothing here checks or builds it.
		 */
		private String where;

		public String getValue() {
			return value;
		}

		public String getWhere() {
			return where;
		}
	}
}
