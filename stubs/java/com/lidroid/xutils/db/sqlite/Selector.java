/*
 * Stand-in for xUtils 2's Selector: from/where/and/expr/limit/offset. Conditions are joined with
 * AND; values are bound as parameters. The table is the bean's @Table name, else its lower-case
 * simple name.
 */
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;

public class Selector {
	private final Class<?> entityType;
	private final List<String> conditions = new ArrayList<String>();
	private final List<String> args = new ArrayList<String>();
	private int limit = -1;
	private int offset = 0;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		conditions.add(columnName + " " + op + " ?");
		args.add(String.valueOf(value));
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		return where(columnName, op, value);
	}

	public Selector expr(String expr) {
		conditions.add(expr);
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Selector offset(int offset) {
		this.offset = offset;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}

	@Override
	public String toString() {
		Table table = entityType.getAnnotation(Table.class);
		// Without @Table this uses the lower-case simple name; xUtils 2 uses the full class name
		// with dots turned to underscores.
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(
				table != null ? table.name() : entityType.getSimpleName().toLowerCase());
		for (int i = 0; i < conditions.size(); i++) {
			sql.append(i == 0 ? " WHERE " : " AND ").append(conditions.get(i));
		}
		if (limit >= 0 || offset > 0) {
			sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
		}
		return sql.toString();
	}
}
