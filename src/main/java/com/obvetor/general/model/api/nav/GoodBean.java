package com.obvetor.general.model.api.nav;

public class GoodBean {
	private int code;
	private String msg;
	private Data data;

	public int getCode() {
		return code;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private String reply_id;
		private String good;

		public String getGood() {
			return good;
		}
	}
}
