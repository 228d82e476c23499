package com.obvetor.general.model.api.nav;

import java.util.List;

public class MyArticles {
	public String name;
	public List<Weblist> weblist;
}
