package com.obvetor.general.model.api;

public class Mycardsupdate {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
