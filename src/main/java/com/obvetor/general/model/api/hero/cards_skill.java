/*
 * Plain bean for one hero skill: icon, name and description strings plus an int recorder, each
 * with a getter and a setter that store the value as given.
 */
package com.obvetor.general.model.api.hero;

/**
 * 英雄技能 (table card_skill)
 */
public class cards_skill {
	private String icon;
	private String name;
	private String description;
	private int recorder;

	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getRecorder() {
		return recorder;
	}
	public void setRecorder(int recorder) {
		this.recorder = recorder;
	}
}
