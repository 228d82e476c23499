/*
 * Holds one recommended build: id, title, description, a guide text, a list of item ids and a list
 * of Item objects. Nothing here fills items from card_items or keeps the two lists the same length
 * or order. Callers that set one list must set the other to match.
 */
package com.obvetor.general.bean;

import com.obvetor.general.model.db.Item;

import java.util.List;

/**
 * 推荐出装 (table card_equip), card_items are item ids
 */
public class CardItemModel {
	private int id;
	private String title;
	private String description;
	private String gonglve;
	private List<Integer> card_items;
	private List<Item> items;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getGonglve() {
		return gonglve;
	}
	public void setGonglve(String gonglve) {
		this.gonglve = gonglve;
	}
	public List<Integer> getCard_items() {
		return card_items;
	}
	public void setCard_items(List<Integer> card_items) {
		this.card_items = card_items;
	}
	public List<Item> getItems() {
		return items;
	}
	public void setItems(List<Item> items) {
		this.items = items;
	}
}
