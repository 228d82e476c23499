/*
 * Plain bean for one hero card: scalar fields, a boxed recStar and two lists, each with a getter
 * and a setter that store what they are given.
 */
package com.obvetor.general.model.db;

import com.obvetor.general.model.api.hero.cards_skill;

import java.util.List;

/**
 * 英雄卡牌 (table cards)
 */
public class Cards {
	private int id;
	private String title;
	private String cover;
	/**
	 * recStar is a boxed Double, so unlike the int fields it can be null, and getRecStar can then
	 * return null.
	 */
	private Double recStar;
	private String description;
	private String source;
	private String sourceUrl;
	private int myClass;
	private int place;
	/**
	 * nenglis holds plain strings, while cardskills holds cards_skill entries with icon, name,
	 * description and recorder.
	 */
	private List<String> nenglis;
	private List<cards_skill> cardskills;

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
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public Double getRecStar() {
		return recStar;
	}
	public void setRecStar(Double recStar) {
		this.recStar = recStar;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getSourceUrl() {
		return sourceUrl;
	}
	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}
	public int getMyClass() {
		return myClass;
	}
	public void setMyClass(int myClass) {
		this.myClass = myClass;
	}
	public int getPlace() {
		return place;
	}
	public void setPlace(int place) {
		this.place = place;
	}
	public List<String> getNenglis() {
		return nenglis;
	}
	/**
	 * The setter keeps the caller's own list, so later changes to that list show through
	 * getNenglis.
	 */
	public void setNenglis(List<String> nenglis) {
		this.nenglis = nenglis;
	}
	public List<cards_skill> getCardskills() {
		return cardskills;
	}
	public void setCardskills(List<cards_skill> cardskills) {
		this.cardskills = cardskills;
	}
}
