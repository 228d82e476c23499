package com.obvetor.general.model.api;

import java.util.List;

public class Mycards {
	private String user_id;
	private List<String> ids;

	public String getUser_id() {
		return user_id;
	}

	public List<String> getIds() {
		return ids;
	}
}
