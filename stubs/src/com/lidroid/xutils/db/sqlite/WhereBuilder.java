// Stand-in replacement of the xUtils WhereBuilder class, written for this app:
// one "column op value" condition, rendered by toString() as an SQL WHERE expression.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
	private final String sql;

	private WhereBuilder(String sql) {
		this.sql = sql;
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		String column = "\"" + columnName + "\" ";
		if (value == null) {
			boolean not = "!=".equals(op.trim()) || "<>".equals(op.trim());
			return new WhereBuilder(column + (not ? "IS NOT NULL" : "IS NULL"));
		}
		String literal;
		if (value instanceof Boolean) {
			literal = (Boolean) value ? "1" : "0";
		} else if (value instanceof Number) {
			literal = value.toString();
		} else {
			literal = "'" + String.valueOf(value).replace("'", "''") + "'";
		}
		return new WhereBuilder(column + op + " " + literal);
	}

	@Override
	public String toString() {
		return sql;
	}
}
