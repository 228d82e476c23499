/*
 * Keeps one lazily created, process-wide instance whose public card_id and type any caller can
 * read or set.
 */
package com.obvetor.general.utils;

/**
 * 选择英雄时保存所选卡牌
 */
public class CardsSelected_Instance {
	private static CardsSelected_Instance instance;
	public String card_id;
	public int type;

	public static synchronized CardsSelected_Instance getInstance() {
		if (instance == null) {
			instance = new CardsSelected_Instance();
		}
		return instance;
	}
}
