// Stand-in replacement of the xUtils DbUtils class, written for this app: keeps entity objects
// in SQLite, one table per class (made lazily from its fields), through android.database.sqlite.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DbUtils {
	/** Key column added when the class has no int/long "id" or "_id" field. */
	private static final String HIDDEN_KEY = "_xid";

	private final SQLiteDatabase db;
	private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public SQLiteDatabase getDatabase() {
		return db;
	}

	/** Inserts the entity and writes the new key into its id field. Returns false for null. */
	public synchronized boolean saveBindingId(Object entity) throws DbException {
		if (entity == null) {
			return false;
		}
		try {
			insert(table(entity.getClass()), entity);
			return true;
		} catch (RuntimeException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	/** Inserts every non-null entity of the list in one transaction, binding each new id. */
	public synchronized void saveBindingIdAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		// Tables are made before the transaction, so a rolled-back save cannot undo their creation.
		for (Object entity : entities) {
			if (entity != null) {
				table(entity.getClass());
			}
		}
		try {
			db.beginTransaction();
			try {
				for (Object entity : entities) {
					if (entity != null) {
						insert(table(entity.getClass()), entity);
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	/** All rows of the class's table; an empty list when there are none. */
	public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
		return query(entityType, "SELECT * FROM " + table(entityType).name, null);
	}

	/** The first row of the class's table, or null when it is empty. */
	public synchronized <T> T findFirst(Class<T> entityType) throws DbException {
		List<T> rows = query(entityType, "SELECT * FROM " + table(entityType).name + " LIMIT 1", null);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The row whose key equals idValue, or null when there is none. */
	public synchronized <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		if (idValue == null) {
			return null;
		}
		Table t = table(entityType);
		List<T> rows = query(entityType, "SELECT * FROM " + t.name + " WHERE " + quote(t.key) + " = ? LIMIT 1",
				new String[] { String.valueOf(idValue) });
		return rows.isEmpty() ? null : rows.get(0);
	}

	public synchronized void deleteAll(Class<?> entityType) throws DbException {
		exec("DELETE FROM " + table(entityType).name);
	}

	/** Deletes the rows matching whereBuilder (all rows when it is null). */
	public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		String where = whereBuilder == null ? "" : whereBuilder.toString();
		exec("DELETE FROM " + table(entityType).name + (where.length() == 0 ? "" : " WHERE " + where));
	}

	// ---- internals ----

	/** Column layout of one entity class. */
	private static final class Table {
		final String name;
		final List<Field> columns = new ArrayList<Field>();
		/** The id field, or null when the hidden key column is used. */
		Field idField;
		String key = HIDDEN_KEY;

		Table(Class<?> type) {
			name = quote(type.getName().replace('.', '_').replace('$', '_'));
			List<Field> fields = new ArrayList<Field>();
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int mod = f.getModifiers();
					if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()
							&& sqlType(f.getType()) != null) {
						fields.add(f);
					}
				}
			}
			for (String candidate : new String[] { "id", "_id" }) {
				for (Field f : fields) {
					Class<?> ft = f.getType();
					if (idField == null && f.getName().equals(candidate)
							&& (ft == int.class || ft == Integer.class || ft == long.class || ft == Long.class)) {
						idField = f;
						key = candidate;
					}
				}
			}
			// SQLite column names ignore case: of fields differing only in case the first is kept.
			Set<String> seen = new HashSet<String>();
			seen.add(key.toLowerCase(Locale.US));
			if (idField != null) {
				idField.setAccessible(true);
				columns.add(idField);
			}
			for (Field f : fields) {
				if (seen.add(f.getName().toLowerCase(Locale.US))) {
					f.setAccessible(true);
					columns.add(f);
				}
			}
		}
	}

	private static String quote(String identifier) {
		return "\"" + identifier + "\"";
	}

	/** SQLite column type for a field type, or null when such fields are not stored. */
	private static String sqlType(Class<?> t) {
		if (t == String.class || t == char.class || t == Character.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		if (t == byte[].class) {
			return "BLOB";
		}
		return null;
	}

	/** The table of a class, created on first use (missing columns are added to an older table). */
	private Table table(Class<?> type) throws DbException {
		Table t = tables.get(type);
		if (t != null) {
			return t;
		}
		t = new Table(type);
		try {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(t.name).append(" (")
					.append(quote(t.key)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field f : t.columns) {
				if (f != t.idField) {
					sql.append(", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
				}
			}
			db.execSQL(sql.append(')').toString());
			Set<String> existing = new HashSet<String>();
			Cursor c = db.rawQuery("PRAGMA table_info(" + t.name + ")", null);
			try {
				int nameIndex = c.getColumnIndexOrThrow("name");
				while (c.moveToNext()) {
					existing.add(c.getString(nameIndex).toLowerCase(Locale.US));
				}
			} finally {
				c.close();
			}
			for (Field f : t.columns) {
				if (!existing.contains(f.getName().toLowerCase(Locale.US))) {
					db.execSQL("ALTER TABLE " + t.name + " ADD COLUMN " + quote(f.getName()) + " " + sqlType(f.getType()));
				}
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
		tables.put(type, t);
		return t;
	}

	private void exec(String sql) throws DbException {
		try {
			db.execSQL(sql);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/** Inserts all columns except the key, then stores the new key in the id field. */
	private void insert(Table t, Object entity) throws ReflectiveOperationException {
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Field> fields = new ArrayList<Field>();
		for (Field f : t.columns) {
			if (f != t.idField) {
				names.append(names.length() == 0 ? "" : ", ").append(quote(f.getName()));
				marks.append(marks.length() == 0 ? "?" : ", ?");
				fields.add(f);
			}
		}
		String sql = "INSERT INTO " + t.name
				+ (fields.isEmpty() ? " DEFAULT VALUES" : " (" + names + ") VALUES (" + marks + ")");
		SQLiteStatement statement = db.compileStatement(sql);
		try {
			for (int i = 0; i < fields.size(); i++) {
				bind(statement, i + 1, fields.get(i).get(entity));
			}
			long newId = statement.executeInsert();
			if (newId == -1) {
				throw new IllegalStateException("insert failed: " + sql);
			}
			Field idField = t.idField;
			if (idField != null) {
				Class<?> ft = idField.getType();
				idField.set(entity, ft == int.class || ft == Integer.class ? (Object) (int) newId : (Object) newId);
			}
		} finally {
			statement.close();
		}
	}

	private static void bind(SQLiteStatement statement, int index, Object value) {
		if (value == null) {
			statement.bindNull(index);
		} else if (value instanceof Boolean) {
			statement.bindLong(index, (Boolean) value ? 1 : 0);
		} else if (value instanceof Float || value instanceof Double) {
			statement.bindDouble(index, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			statement.bindLong(index, ((Number) value).longValue());
		} else if (value instanceof byte[]) {
			statement.bindBlob(index, (byte[]) value);
		} else {
			statement.bindString(index, value.toString());
		}
	}

	private <T> List<T> query(Class<T> type, String sql, String[] args) throws DbException {
		Table t = table(type);
		List<T> result = new ArrayList<T>();
		try {
			Constructor<T> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			Cursor c = db.rawQuery(sql, args);
			try {
				while (c.moveToNext()) {
					T entity = constructor.newInstance();
					for (Field f : t.columns) {
						int index = c.getColumnIndex(f == t.idField ? t.key : f.getName());
						if (index >= 0) {
							read(c, index, f, entity);
						}
					}
					result.add(entity);
				}
			} finally {
				c.close();
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
		return result;
	}

	/** Copies one cursor column into a field; a NULL leaves primitive fields at their default. */
	private static void read(Cursor c, int index, Field f, Object entity) throws IllegalAccessException {
		Class<?> t = f.getType();
		if (c.isNull(index)) {
			if (!t.isPrimitive()) {
				f.set(entity, null);
			}
			return;
		}
		Object value;
		if (t == String.class) {
			value = c.getString(index);
		} else if (t == int.class || t == Integer.class) {
			value = c.getInt(index);
		} else if (t == long.class || t == Long.class) {
			value = c.getLong(index);
		} else if (t == short.class || t == Short.class) {
			value = c.getShort(index);
		} else if (t == byte.class || t == Byte.class) {
			value = (byte) c.getInt(index);
		} else if (t == boolean.class || t == Boolean.class) {
			value = c.getInt(index) != 0;
		} else if (t == double.class || t == Double.class) {
			value = c.getDouble(index);
		} else if (t == float.class || t == Float.class) {
			value = c.getFloat(index);
		} else if (t == char.class || t == Character.class) {
			String s = c.getString(index);
			if (s.length() == 0) {
				return;
			}
			value = s.charAt(0);
		} else {
			value = c.getBlob(index);
		}
		f.set(entity, value);
	}
}
