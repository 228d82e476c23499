package com.obvetor.general.model.api.nav;

public class Myclass {
	public int id;
	public String name;
}
