/* Stand-in for xUtils 2's DbUtils: only the members this app calls, over android.database.sqlite. */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public Cursor execQuery(String sql) throws DbException {
		try {
			return database.rawQuery(sql, null);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/** Maps each row to a new bean, filling the fields whose names match a column. */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		List<T> list = new ArrayList<T>();
		Cursor c = null;
		try {
			c = database.rawQuery(selector.toString(), selector.getArgs());
			while (c.moveToNext()) {
				Object bean = selector.getEntityType().newInstance();
				for (Field f : bean.getClass().getDeclaredFields()) {
					int i = c.getColumnIndex(f.getName());
					if (i < 0 || c.isNull(i) || Modifier.isStatic(f.getModifiers())) {
						continue;
					}
					f.setAccessible(true);
					// Only int, long, double and String fields are filled here, matched by field
					// name; xUtils 2 converts more types, such as boolean and Date, and honours
					// @Column names.
					Class<?> t = f.getType();
					if (t == int.class || t == Integer.class) {
						f.set(bean, c.getInt(i));
					} else if (t == long.class || t == Long.class) {
						f.set(bean, c.getLong(i));
					} else if (t == double.class || t == Double.class) {
						f.set(bean, c.getDouble(i));
					} else if (t == String.class) {
						f.set(bean, c.getString(i));
					}
				}
				list.add((T) bean);
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}
}
