/*
 * Stand-in for the app's content servers (game.example, ucenter.example, api.service.example,
 * comments.example, app.example): one small HTTP server reached through the JVM's proxy settings.
 * It keeps its state in memory, seeded from seed.json beside it, and computes each answer from the
 * request and that state. Sign-in and the ad list are plain stand-ins.
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

@SuppressWarnings("unchecked")
public class ContentServer {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final Object LOCK = new Object();
	static List<Map<String, Object>> users, comments, tweets, replies, messages, collects;
	static Map<String, List<Map<String, Object>>> strongest;
	static List<Object> apps, ads;
	static Map<String, String> mycards;
	static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	static int nextId = 1000;

	static class Bad extends RuntimeException {
		final int status;

		Bad(int status, String msg) {
			super(msg);
			this.status = status;
		}
	}

	public static void main(String[] args) throws Exception {
		startOnce();
		System.out.println("content server on 127.0.0.1:" + port());
	}

	static int port() {
		return Integer.getInteger("http.proxyPort", 18080);
	}

	/** Starts the server once per JVM (the flag is a system property, shared by every class loader). */
	public static synchronized void startOnce() {
		if (System.getProperty("contentserver.running") != null) {
			return;
		}
		try {
			load();
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 50);
			s.createContext("/", ContentServer::handle);
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
			System.setProperty("contentserver.running", "" + port());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void load() throws Exception {
		Path p = Paths.get(System.getProperty("contentserver.seed", "stubs/server/seed.json"));
		InputStream in = Files.newInputStream(p);
		Map<String, Object> seed;
		try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			seed = GSON.fromJson(r, new TypeToken<Map<String, Object>>() {}.getType());
		}
		users = (List<Map<String, Object>>) seed.get("users");
		strongest = (Map<String, List<Map<String, Object>>>) seed.get("strongest");
		apps = (List<Object>) seed.get("apps");
		ads = (List<Object>) seed.get("ads");
		mycards = (Map<String, String>) seed.get("mycards");
		messages = (List<Map<String, Object>>) seed.get("messages");
		collects = (List<Map<String, Object>>) seed.get("collects");
		long now = System.currentTimeMillis();
		comments = (List<Map<String, Object>>) seed.get("comments");
		for (int i = 0; i < comments.size(); i++) {
			Map<String, Object> c = comments.get(i);
			c.put("time", now - (comments.size() - i) * 600000L);
			c.put("good", c.containsKey("good") ? c.get("good") : "0");
			c.put("recommend", c.containsKey("recommend") ? c.get("recommend") : "0");
		}
		for (Map<String, Object> m : messages) {
			m.put("time", now - 3600000L);
		}
		tweets = (List<Map<String, Object>>) seed.get("debates");
		replies = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < tweets.size(); i++) {
			Map<String, Object> t = tweets.get(i);
			t.put("time", now - (tweets.size() - i) * 3600000L);
			for (Map<String, Object> r : (List<Map<String, Object>>) t.remove("replies")) {
				r.put("tweet_id", s(t, "tweet_id"));
				r.put("referrer_id", s(t, "referrer_id"));
				r.put("reply_id", "" + nextId++);
				r.put("time", (long) t.get("time") + replies.size() * 60000L);
				replies.add(r);
			}
		}
		for (Map<String, Object> c : collects) {
			c.put("title", pageTitle(s(c, "url")));
			c.put("date", day(now));
		}
	}

	static void handle(HttpExchange ex) {
		try {
			URI u = ex.getRequestURI();
			String host = u.getHost() != null ? u.getHost() : ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceAll(":.*", "");
			Map<String, String> p = new HashMap<String, String>();
			Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
			if (u.getRawQuery() != null) {
				form(u.getRawQuery(), p);
			}
			byte[] body = readAll(ex.getRequestBody());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/form-data")) {
				multipart(body, ct.substring(ct.indexOf("boundary=") + 9), p, files);
			} else if (body.length > 0) {
				form(new String(body, StandardCharsets.UTF_8), p);
			}
			int status = 200;
			Object r;
			try {
				synchronized (LOCK) {
					r = route(host, u.getPath(), p, files);
				}
			} catch (Bad b) {
				status = b.status;
				r = err(b.getMessage());
			} catch (Exception e) {
				status = 400;
				r = err(String.valueOf(e));
			}
			String type = "application/json; charset=utf-8";
			byte[] out;
			if (r instanceof byte[]) {
				out = (byte[]) r;
				String ext = u.getPath().substring(u.getPath().lastIndexOf('.') + 1);
				type = uploads.containsKey(u.getPath().substring(8)) ? "image/" + (ext.equals("jpg") ? "jpeg" : ext) : "image/png";
			} else if (r instanceof String) {
				out = ((String) r).getBytes(StandardCharsets.UTF_8);
				type = ((String) r).startsWith("<html") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
			} else {
				out = GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			ex.close();
		}
	}

	static Object route(String host, String path, Map<String, String> p, Map<String, byte[]> files) throws Exception {
		if (path.startsWith("/images/")) {
			byte[] b = uploads.get(path.substring(8));
			return b != null ? b : png(path);
		}
		if (path.endsWith(".html")) {
			String t = pageTitle("http://" + host + path);
			return "<html><head><title>" + t + "</title></head><body><h1>" + t + "</h1><img src=\"http://" + host
					+ "/images/page.png\"/></body></html>";
		}
		String key = host + path;
		switch (key) {
		case "game.example/api/strongest":
			List<Map<String, Object>> cards = strongest.get(p.get("moduleid"));
			if (cards == null) {
				throw new Bad(404, "没有这个模块");
			}
			return cards;
		case "game.example/api/CommentCards": {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> card : (List<Map<String, Object>>) GSON.fromJson(p.get("ids"), List.class)) {
				out.add(map("id", s(card, "id"), "count", "" + ofReferrer(cardUrl(s(card, "id"))).size()));
			}
			return out;
		}
		case "game.example/api/mycards":
			return map("user_id", p.get("user_id"), "ids", mycards.containsKey(p.get("user_id")) ? mycards.get(p.get("user_id")) : "[]");
		case "game.example/api/mycardsupdate":
			user(p);
			String ids = p.get("ids") == null ? "" : p.get("ids").trim();
			mycards.put(p.get("user_id"), ids.startsWith("[") ? ids : GSON.toJson(ids.isEmpty() ? new String[0] : ids.split(",")));
			return ok("更新成功", null);
		case "game.example/api/article_adv":
			return ads;
		case "game.example/api/search":
			return search(p);
		case "app.example/api/getadv/1":
			return apps;
		case "ucenter.example/client/login":
			for (Map<String, Object> us : users) {
				if (s(us, "name").equals(p.get("name")) && s(us, "password").equals(p.get("password"))) {
					return ok("登录成功", userData(us));
				}
			}
			return err("用户名或密码错误");
		case "ucenter.example/client/password": {
			Map<String, Object> us = user(p);
			if (!s(us, "password").equals(p.get("oldpassword"))) {
				return err("原密码错误");
			}
			if (isEmpty(p.get("password"))) {
				return err("新密码不能为空");
			}
			us.put("password", p.get("password"));
			return ok("密码修改成功", userData(us));
		}
		case "ucenter.example/client/profile": {
			Map<String, Object> us = user(p);
			if (!isEmpty(p.get("nickname"))) {
				us.put("nickname", p.get("nickname"));
			}
			if (!isEmpty(p.get("email"))) {
				us.put("email", p.get("email"));
			}
			return ok("资料修改成功", userData(us));
		}
		case "ucenter.example/client/comment/count":
			return ok("ok", map("count", "" + ofReferrer(p.get("referrer_id")).size()));
		case "ucenter.example/client/comment/good": {
			Map<String, Object> c = commentById(p.get("reply_id"));
			if (c == null) {
				return err("评论不存在");
			}
			c.put("good", "" + (Integer.parseInt(s(c, "good")) + 1));
			return ok("点赞成功", map("reply_id", s(c, "reply_id"), "good", s(c, "good")));
		}
		case "ucenter.example/client/comment":
		case "api.service.example/client/comment":
			return commentPage(p);
		case "ucenter.example/client/comment/add":
		case "api.service.example/client/comment/add":
		case "ucenter.example/client/comment/reply":
		case "api.service.example/client/comment/reply":
			return addComment(p, files, path.endsWith("reply"));
		case "api.service.example/client/message":
			return ok("ok", mailbox(p, true));
		case "api.service.example/client/message/count":
			return ok("ok", map("count", mailbox(p, false).get("unread")));
		case "api.service.example/client/message/detail":
			return ok("ok", msgOut(message(p)));
		case "api.service.example/client/message/read":
			message(p).put("is_read", "1");
			return ok("已读", map("count", mailbox(p, false).get("unread")));
		case "api.service.example/client/message/delete":
			messages.remove(message(p));
			return ok("删除成功", map("count", mailbox(p, false).get("unread")));
		case "api.service.example/client/collect/add":
			user(p);
			for (Map<String, Object> c : collects) {
				if (s(c, "user_id").equals(p.get("user_id")) && s(c, "url").equals(p.get("url"))) {
					return err("已收藏");
				}
			}
			collects.add(map("user_id", p.get("user_id"), "type", p.get("type"), "url", p.get("url"), "title",
					pageTitle(p.get("url")), "date", day(System.currentTimeMillis())));
			return ok("收藏成功", null);
		case "api.service.example/client/collect": {
			List<Object> mine = new ArrayList<Object>();
			for (int i = collects.size() - 1; i >= 0; i--) {
				Map<String, Object> c = collects.get(i);
				if (s(c, "user_id").equals(p.get("user_id")) && s(c, "type").equals(p.get("type"))) {
					mine.add(map("title", c.get("title"), "url", c.get("url"), "date", c.get("date")));
				}
			}
			return page(mine, p.get("page"), "10");
		}
		case "comments.example/comment/latest": {
			List<Object> out = new ArrayList<Object>();
			for (int i = tweets.size() - 1; i >= 0; i--) {
				out.add(mylist(tweets.get(i)));
			}
			return map("data", map("list", page(out, p.get("page"), p.get("number"))));
		}
		case "comments.example/comment/replylist": {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> r : replies) {
				if (s(r, "tweet_id").equals(p.get("tweet_id"))) {
					out.add(mylist(r));
				}
			}
			return map("data", map("list", page(out, p.get("page"), p.get("number"))));
		}
		case "comments.example/comment/reply": {
			if (isEmpty(p.get("content"))) {
				return "<div>" + GSON.toJson(err("回复内容不能为空"));
			}
			boolean found = false;
			for (Map<String, Object> t : tweets) {
				found |= s(t, "tweet_id").equals(p.get("tweet_id"));
			}
			if (!found) {
				throw new Bad(404, "话题不存在");
			}
			Map<String, Object> r = map("tweet_id", p.get("tweet_id"), "referrer_id", p.get("referrer_id"), "reply_id",
					"" + nextId++, "user_id", p.get("user_id"), "content", p.get("content"), "time", System.currentTimeMillis());
			replies.add(r);
			return "<div>" + GSON.toJson(ok("回复成功", mylist(r)));
		}
		default:
			throw new Bad(404, "not found: " + key);
		}
	}

	// ---- comments on pages and cards ----

	static List<Map<String, Object>> ofReferrer(String referrer) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : comments) {
			if (s(c, "referrer_id").equals(referrer)) {
				out.add(c);
			}
		}
		return out;
	}

	static Map<String, Object> commentPage(Map<String, String> p) {
		List<Map<String, Object>> all = ofReferrer(p.get("referrer_id"));
		List<Object> out = new ArrayList<Object>();
		for (int i = all.size() - 1; i >= 0; i--) {
			out.add(commentOut(all.get(i), i + 1));
		}
		return ok("ok", map("count", "" + all.size(), "list", page(out, p.get("page"), p.get("number"))));
	}

	static Map<String, Object> addComment(Map<String, String> p, Map<String, byte[]> files, boolean reply) throws Exception {
		String referrer = p.get("referrer_id");
		if (isEmpty(referrer) || isEmpty(p.get("content"))) {
			return err("评论内容不能为空");
		}
		String id = "" + nextId++;
		Map<String, Object> c = map("reply_id", id, "tweet_id", id, "referrer_id", referrer, "user_id", p.get("user_id"),
				"content", p.get("content"), "recommend", "0", "good", "0", "time", System.currentTimeMillis());
		if (reply) {
			Map<String, Object> to = commentById(p.get("reply_id"));
			if (to == null) {
				return err("回复的评论不存在");
			}
			c.put("reply_to", s(to, "reply_id"));
			c.put("tweet_id", isEmpty(p.get("tweet_id")) ? s(to, "tweet_id") : p.get("tweet_id"));
		}
		List<Object> pics = new ArrayList<Object>();
		for (Map.Entry<String, byte[]> f : files.entrySet()) {
			String name = "u" + id + "_" + f.getKey();
			uploads.put(name, f.getValue());
			String url = "http://api.service.example/images/" + name;
			pics.add(map("small", url, "big", url));
		}
		if (!pics.isEmpty()) {
			c.put("pictures", pics);
		}
		comments.add(c);
		int n = ofReferrer(referrer).size();
		List<Object> one = new ArrayList<Object>();
		one.add(commentOut(c, n));
		return ok(reply ? "回复成功" : "评论成功", map("count", "" + n, "list", one));
	}

	static Map<String, Object> commentOut(Map<String, Object> c, int floor) {
		Map<String, Object> us = userById(s(c, "user_id"));
		Map<String, Object> o = map("reply_id", c.get("reply_id"), "tweet_id", c.get("tweet_id"), "referrer_id",
				c.get("referrer_id"), "floor", "" + floor, "content", c.get("content"), "create_time",
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((Long) c.get("time"))), "recommend",
				c.get("recommend"), "good", c.get("good"), "user",
				map("user_id", c.get("user_id"), "nickname", nick(us), "icon", us == null ? "" : us.get("avatar")));
		Map<String, Object> to = c.get("reply_to") == null ? null : commentById(s(c, "reply_to"));
		if (to != null) {
			o.put("reply", map("reply_id", to.get("reply_id"), "nickname", nick(userById(s(to, "user_id"))),
					"content", to.get("content")));
		}
		if (c.get("pictures") != null) {
			o.put("picture", c.get("pictures"));
		}
		return o;
	}

	static Map<String, Object> mylist(Map<String, Object> t) {
		Map<String, Object> o = new LinkedHashMap<String, Object>(t);
		o.remove("time");
		o.remove("user_id");
		if (o.get("reply_id") == null) {
			o.put("reply_id", t.get("tweet_id"));
		}
		o.put("create_time", "" + (Long) t.get("time") / 1000);
		o.put("user", map("user_id", t.get("user_id"), "nickname", nick(userById(s(t, "user_id")))));
		return o;
	}

	// ---- mailbox ----

	static Map<String, Object> mailbox(Map<String, String> p, boolean withList) {
		List<Object> mine = new ArrayList<Object>();
		int unread = 0;
		for (int i = messages.size() - 1; i >= 0; i--) {
			Map<String, Object> m = messages.get(i);
			if (s(m, "user_id").equals(p.get("user_id"))) {
				mine.add(msgOut(m));
				unread += "1".equals(m.get("is_read")) ? 0 : 1;
			}
		}
		Map<String, Object> d = map("count", "" + mine.size(), "unread", "" + unread);
		if (withList) {
			d.put("list", page(mine, p.get("page"), p.get("number")));
		}
		return d;
	}

	static Map<String, Object> message(Map<String, String> p) {
		for (Map<String, Object> m : messages) {
			if (s(m, "id").equals(p.get("id")) && s(m, "user_id").equals(p.get("user_id"))) {
				return m;
			}
		}
		throw new Bad(404, "消息不存在");
	}

	static Map<String, Object> msgOut(Map<String, Object> m) {
		return map("id", m.get("id"), "title", m.get("title"), "content", m.get("content"), "create_time",
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((Long) m.get("time"))), "is_read", m.get("is_read"));
	}

	// ---- users, pages, search ----

	static Map<String, Object> commentById(String id) {
		for (Map<String, Object> c : comments) {
			if (s(c, "reply_id").equals(id)) {
				return c;
			}
		}
		return null;
	}

	static Map<String, Object> userById(String id) {
		for (Map<String, Object> us : users) {
			if (s(us, "user_id").equals(id)) {
				return us;
			}
		}
		return null;
	}

	static Map<String, Object> user(Map<String, String> p) {
		Map<String, Object> us = userById(p.get("user_id"));
		if (us == null) {
			throw new Bad(403, "请先登录");
		}
		return us;
	}

	static String nick(Map<String, Object> us) {
		return us == null ? "游客" : s(us, "nickname");
	}

	static Map<String, Object> userData(Map<String, Object> us) {
		return map("user_id", us.get("user_id"), "name", us.get("name"), "nickname", us.get("nickname"), "email",
				us.get("email"), "avatar", us.get("avatar"), "client_id", "android", "timestamp",
				"" + System.currentTimeMillis() / 1000, "uuid", "u-" + us.get("user_id"));
	}

	static String cardUrl(String id) {
		return "http://game.example/cards/" + Integer.parseInt(id) + ".html";
	}

	static List<Map<String, Object>> pages() {
		Map<Object, Map<String, Object>> out = new LinkedHashMap<Object, Map<String, Object>>();
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(tweets);
		for (List<Map<String, Object>> l : strongest.values()) {
			all.addAll(l);
		}
		for (Map<String, Object> c : all) {
			Object url = c.containsKey("url") ? c.get("url") : c.get("referrer_id");
			if (!"".equals(url)) {
				out.put(url, map("title", c.get("title"), "url", url));
			}
		}
		return new ArrayList<Map<String, Object>>(out.values());
	}

	static String pageTitle(String url) {
		for (Map<String, Object> pg : pages()) {
			if (s(pg, "url").equals(url)) {
				return s(pg, "title");
			}
		}
		return url;
	}

	static Map<String, Object> search(Map<String, String> p) {
		String k = p.get("keywords") == null ? "" : p.get("keywords");
		List<Object> hits = new ArrayList<Object>();
		for (Map<String, Object> pg : pages()) {
			if (s(pg, "title").contains(k)) {
				hits.add(pg);
			}
		}
		return ok("ok", map("count", "" + hits.size(), "list", page(hits, p.get("page"), "10")));
	}

	// ---- helpers ----

	static List<Object> page(List<Object> all, String page, String number) {
		int n = isEmpty(number) ? 20 : Integer.parseInt(number);
		int pg = isEmpty(page) ? 1 : Math.max(1, Integer.parseInt(page));
		int from = Math.min(all.size(), (pg - 1) * n);
		return new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + n)));
	}

	static Map<String, Object> ok(String msg, Object data) {
		Map<String, Object> m = map("code", 0, "msg", msg);
		if (data != null) {
			m.put("data", data);
		}
		return m;
	}

	static Map<String, Object> err(String msg) {
		return map("code", 1, "msg", msg);
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static String s(Map<String, ?> m, String k) {
		Object v = m.get(k);
		return v == null ? "" : v.toString();
	}

	static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	static String day(long t) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
	}

	static byte[] png(String path) throws Exception {
		int c = path.hashCode() | 0xFF404040;
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 48; y++) {
			for (int x = 0; x < 48; x++) {
				img.setRGB(x, y, c);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}

	/** Later values of a repeated name win. */
	static void form(String s, Map<String, String> p) throws Exception {
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
	}

	static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String sep = "--" + boundary;
		for (String part : all.split(java.util.regex.Pattern.quote(sep))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) {
				continue;
			}
			String head = part.substring(0, h);
			String val = part.substring(h + 4);
			if (val.endsWith("\r\n")) {
				val = val.substring(0, val.length() - 2);
			}
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			byte[] bytes = val.getBytes(StandardCharsets.ISO_8859_1);
			if (file.find()) {
				String fn = file.group(1).toLowerCase();
				files.put(name.group(1) + (fn.matches(".*\\.(jpg|jpeg|gif|png)") ? fn.substring(fn.lastIndexOf('.')) : ".png"), bytes);
			} else {
				p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}
}
