/*
 * Wraps data.good, a string read through getData().getGood() and not converted to a number here.
 */
package com.obvetor.general.model.api.nav;

public class GoodBean {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String good;

		public String getGood() {
			return good;
		}
	}
}
