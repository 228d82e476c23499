/*
 * Opens one shared local SQLite database through DbUtils, seeds it from the asset SQL scripts when
 * SQLite reports user version 0, and answers paged lookups of Cards_model rows. init must run
 * before lookup, lookupzhongwen or getDbUtils, since db is only assigned there.
 */
package com.obvetor.general.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obvetor.general.bean.Cards_model;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The local game database. Every instance shares one open database; it is created on first use
 * by running assets/db/*.sql in name order (a statement ends with ';' at the end of a line).
 */
public class BaseData {
	private static final String DB_NAME = "game.db";
	private static final int PAGE_SIZE = 20;
	private static final BaseData instance = new BaseData();
	/**
	 * Static and volatile so every BaseData, and other threads, see the DbUtils once init
	 * publishes it.
	 */
	private static volatile DbUtils db;
	private static String dbPath;

	public static BaseData getInstance() {
		return instance;
	}

	public void init(Context context) {
		synchronized (BaseData.class) {
			String path = context.getDatabasePath(DB_NAME).getPath();
			if (db != null && path.equals(dbPath)) {
				return;
			}
			DbUtils utils = DbUtils.create(context, DB_NAME);
			SQLiteDatabase sd = utils.getDatabase();
			// A fresh SQLite file has user_version 0; createTables sets it to 1, so seeding runs
			// once per database file.
			if (sd.getVersion() == 0) {
				try {
					createTables(context, sd);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
			db = utils;
			dbPath = path;
		}
	}

	private void createTables(Context context, SQLiteDatabase sd) throws IOException {
		String[] files = context.getAssets().list("db");
		Arrays.sort(files);
		// One transaction for all files: any failure rolls back every table and leaves the version
		// at 0, so the next init tries again.
		sd.beginTransaction();
		try {
			for (String file : files) {
				BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets()
						.open("db/" + file), "UTF-8"));
				StringBuilder sql = new StringBuilder();
				String line;
				while ((line = in.readLine()) != null) {
					if (line.trim().startsWith("--")) {
						continue;
					}
					sql.append(line).append('\n');
					// Whole-line "--" comments are skipped; a statement builds up over lines until
					// one ends in ';', so "CREATE TABLE t (" followed by "id INT);" runs as one
					// execSQL.
					if (line.trim().endsWith(";")) {
						sd.execSQL(sql.toString());
						sql.setLength(0);
					}
				}
				in.close();
			}
			sd.setVersion(1);
			sd.setTransactionSuccessful();
		} finally {
			sd.endTransaction();
		}
	}

	public DbUtils getDbUtils() {
		return db;
	}

	/** Page 0 is every question, page n the n-th 20. */
	public List<Cards_model> lookup(int page) {
		return find(Selector.from(Cards_model.class), page);
	}

	/** The questions containing text, paged as lookup. */
	public List<Cards_model> lookupzhongwen(String text, int page) {
		return find(Selector.from(Cards_model.class).where("question", "like", "%" + text + "%"), page);
	}

	private List<Cards_model> find(Selector selector, int page) {
		if (page > 0) {
			// Page 3 gives limit 20 offset 40, rows 41 to 60; page 0 or below adds no limit and
			// returns every row.
			selector.limit(PAGE_SIZE).offset((page - 1) * PAGE_SIZE);
		}
		try {
			return db.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
			// A query error gives an empty list rather than null.
			return new ArrayList<Cards_model>();
		}
	}
}
