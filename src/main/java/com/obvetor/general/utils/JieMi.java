/*
 * show hands back the very String it receives, null included, with no processing.
 */
package com.obvetor.general.utils;

/**
 * Stand-in for the answers' decoder, which is not written: show returns its argument unchanged,
 * and the seed answers are plain text.
 */
public class JieMi {
	public static String show(String text) {
		return text;
	}
}
