/*
 * Converts objects to and from JSON, with a new Gson for each call.
 */
package com.obvetor.general.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonTools {

	public static String createGsonString(Object object) {
		return new Gson().toJson(object);
	}

	public static <T> T changeGsonToBean(String gsonString, Class<T> cls) {
		return new Gson().fromJson(gsonString, cls);
	}

	public static <T> List<T> changeGsonToList(String gsonString, Class<T> cls) {
		Gson gson = new Gson();
		List<T> list = new ArrayList<T>();
		// The body must be a JSON array; each element is parsed on its own because a Class token
		// cannot express List<T>, so "[{..},{..}]" gives two items.
		for (JsonElement e : new JsonParser().parse(gsonString).getAsJsonArray()) {
			list.add(gson.fromJson(e, cls));
		}
		return list;
	}
}
