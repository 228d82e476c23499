/*
 * Persists a User's fields as strings in a private shared-preferences file named "user" and
 * restores them. save URL-encodes the name as UTF-8, turns remember and isLogin into text, and
 * writes every field in one commit. read returns null until some save has stored isLogin.
 * Otherwise it loads every key in KEYS into a map, copies the values onto the given User and
 * returns the map. clear empties the file, after which read returns null again.
 */
package com.obvetor.login.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvetor.login.model.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 保存登录用户，名字以 UTF-8 URL 编码存放; read 把存下的用户填回给定的 User
 */
public class PreferencesService {
	/**
	 * These must be the same keys save writes; a key that is missing from this array is never read
	 * back.
	 */
	private static final String[] KEYS = { "name", "client_id", "timestamp", "uuid", "Unique",
			"remember", "password", "user_id", "email", "vcode", "oldpassword", "avatar", "isLogin" };
	private SharedPreferences sp;

	public PreferencesService(Context context) {
		sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public void save(User user) {
		String name = user.getName();
		// If UTF-8 encoding throws, the exception is only printed and the unencoded name is
		// stored.
		try {
			if (name != null) {
				name = URLEncoder.encode(name, "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// commit writes synchronously, so once save returns, a new PreferencesService on the same
		// context reads these values.
		sp.edit().putString("name", name).putString("client_id", user.getClient_id())
				.putString("timestamp", user.getTimestamp()).putString("uuid", user.getUuid())
				.putString("Unique", user.getUnique()).putString("remember", String.valueOf(user.getRemember()))
				.putString("password", user.getPassword()).putString("user_id", user.getUser_id())
				.putString("email", user.getEmail()).putString("vcode", user.getVcode())
				.putString("oldpassword", user.getOldpassword()).putString("avatar", user.getAvatar())
				.putString("isLogin", String.valueOf(user.getIsLogin())).commit();
	}

	public Map<String, String> read(User user) {
		// isLogin is written together with every other key, so its presence marks that at least
		// one save has happened.
		if (!sp.contains("isLogin")) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		for (String key : KEYS) {
			map.put(key, sp.getString(key, null));
		}
		user.setName(map.get("name"));
		user.setClient_id(map.get("client_id"));
		user.setTimestamp(map.get("timestamp"));
		user.setUuid(map.get("uuid"));
		user.setUnique(map.get("Unique"));
		user.setRemember(Integer.valueOf(map.get("remember")));
		user.setPassword(map.get("password"));
		user.setUser_id(map.get("user_id"));
		user.setEmail(map.get("email"));
		user.setVcode(map.get("vcode"));
		user.setOldpassword(map.get("oldpassword"));
		user.setAvatar(map.get("avatar"));
		// Only the exact string "true" gives true, which is the form String.valueOf(boolean)
		// wrote.
		user.setIsLogin("true".equals(map.get("isLogin")));
		return map;
	}

	public void clear() {
		// This removes isLogin as well, so read reports nothing stored.
		sp.edit().clear().commit();
	}
}
