/*
 * Carries only an integer result code from an update answer.
 */
package com.obvetor.general.model.api;

public class Mycardsupdate {
	private int code;

	public int getCode() {
		return code;
	}
}
