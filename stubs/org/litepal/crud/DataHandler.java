// Part of the LitePal stand-in (org.litepal is not served here): the SQLite side. One table per model class (its
// simple name), made and widened on first use from the class's fields (numbers, booleans, text, dates, byte
// arrays), found by reflection once per class, with the primary key "id" (a model's own id field, if it has one, is
// that key). The database is litepal.db in the app's (blankj Utils') databases (the app ships no litepal.xml naming
// another). All SQL takes its values as bound parameters; identifiers are quoted.
package org.litepal.crud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.blankj.utilcode.util.Utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DataHandler {
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> ready = new HashSet<>();
    private static final Map<Class<?>, Model> models = new ConcurrentHashMap<>();

    /** A model class's stored fields (the id field excluded) and its own id field (or null), found once. */
    private static final class Model {
        final List<Field> columns = new ArrayList<>();
        Field id;

        Model(Class<?> cls) {
            for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod)) continue;
                    Class<?> t = f.getType();
                    // Only a field named id, in any case, becomes the key here, and a field named
                    // _id is stored as an ordinary column; LitePal treats both id and _id as the
                    // id column.
                    if (f.getName().equalsIgnoreCase("id")) {
                        if (id == null && (t == long.class || t == Long.class || t == int.class || t == Integer.class)) {
                            f.setAccessible(true);
                            id = f;
                        }
                    } else if (!Modifier.isTransient(mod) && !f.isSynthetic() && sqlType(t) != null) {
                        f.setAccessible(true);
                        columns.add(f);
                    }
                }
            }
        }
    }

    private DataHandler() {}

    private static synchronized SQLiteDatabase database() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(Utils.getApp(), "litepal.db", null, 1) {
                @Override public void onCreate(SQLiteDatabase db) {}
                @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
            };
        }
        return helper.getWritableDatabase();
    }

    private static Model model(Class<?> cls) {
        return models.computeIfAbsent(cls, Model::new);
    }

    static String table(Class<?> cls) {
        return q(cls.getSimpleName().toLowerCase());
    }

    static String q(String identifier) {
        return "\"" + identifier + "\"";
    }

    /** The class's stored fields, the id field excluded. */
    static List<Field> columns(Class<?> cls) {
        return Collections.unmodifiableList(model(cls).columns);
    }

    static Field idField(Class<?> cls) {
        return model(cls).id;
    }

    /**
     * Fields of any other type, such as another model or a List, get no column and are skipped
     * here, whereas LitePal also stores associations and generic collections.
     */
    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class || t == Short.class
                || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class || t == Date.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == byte[].class) return "BLOB";
        return null;
    }

    /** Makes the class's table, or adds the columns it lacks. */
    static synchronized SQLiteDatabase db(Class<?> cls) {
        SQLiteDatabase db = database();
        // Each class's table is made or widened on its first use in the process, whatever the
        // database version; LitePal creates and upgrades tables for the classes mapped in
        // litepal.xml, when the database opens or its version there rises.
        if (ready.add(cls)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(cls) + " (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(cls)) sql.append(", ").append(q(f.getName().toLowerCase())).append(' ').append(sqlType(f.getType()));
            db.execSQL(sql.append(')').toString());
            Set<String> have = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(" + table(cls) + ")", null)) {
                while (c.moveToNext()) have.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
            }
            for (Field f : columns(cls)) {
                String col = f.getName().toLowerCase();
                // Columns are only ever added here, never dropped or retyped; LitePal's upgrade
                // also removes columns whose fields a model no longer has.
                if (!have.contains(col)) db.execSQL("ALTER TABLE " + table(cls) + " ADD COLUMN " + q(col) + " " + sqlType(f.getType()));
            }
        }
        return db;
    }

    static Object get(Field f, Object obj) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void bind(SQLiteStatement st, int index, Object v) {
        if (v == null) st.bindNull(index);
        else if (v instanceof Boolean) st.bindLong(index, (Boolean) v ? 1 : 0);
        else if (v instanceof Float || v instanceof Double) st.bindDouble(index, ((Number) v).doubleValue());
        else if (v instanceof Number) st.bindLong(index, ((Number) v).longValue());
        else if (v instanceof Date) st.bindLong(index, ((Date) v).getTime());
        else if (v instanceof byte[]) st.bindBlob(index, (byte[]) v);
        else st.bindString(index, v.toString());
    }

    /** Runs [sql] with [values] then [args] bound in order; returns the new row id (INSERT) or the rows changed. */
    static long exec(SQLiteDatabase db, String sql, List<Object> values, String[] args, boolean insert) {
        try (SQLiteStatement st = db.compileStatement(sql)) {
            int i = 1;
            for (Object v : values) bind(st, i++, v);
            if (args != null) for (String a : args) bind(st, i++, a);
            return insert ? st.executeInsert() : st.executeUpdateDelete();
        }
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? new String[0] : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** The rows that match [conditions], in [order] (or none), at most [limit] of them (0: all). */
    public static <T> List<T> query(Class<T> cls, String[] conditions, String order, int limit) {
        SQLiteDatabase db = db(cls);
        StringBuilder sql = new StringBuilder("SELECT * FROM " + table(cls));
        if (conditions != null && conditions.length > 0 && conditions[0] != null && !conditions[0].isEmpty())
            sql.append(" WHERE ").append(conditions[0]);
        if (order != null) sql.append(" ORDER BY ").append(order);
        if (limit > 0) sql.append(" LIMIT ").append(limit);
        List<T> list = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql.toString(), args(conditions))) {
            List<Field> fields = columns(cls);
            Field idField = idField(cls);
            while (c.moveToNext()) {
                T obj = newInstance(cls);
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName().toLowerCase());
                    if (i >= 0) set(f, obj, c, i);
                }
                long id = c.getLong(c.getColumnIndexOrThrow("id"));
                if (idField != null) set(idField, obj, c, c.getColumnIndexOrThrow("id"));
                if (obj instanceof LitePalSupport) ((LitePalSupport) obj).baseObjId = id;
                list.add(obj);
            }
        }
        return list;
    }

    private static void set(Field f, Object obj, Cursor c, int i) {
        Class<?> t = f.getType();
        if (c.isNull(i) && !t.isPrimitive()) return;
        Object v;
        if (t == int.class || t == Integer.class) v = c.getInt(i);
        else if (t == long.class || t == Long.class) v = c.getLong(i);
        else if (t == short.class || t == Short.class) v = c.getShort(i);
        else if (t == byte.class || t == Byte.class) v = (byte) c.getInt(i);
        else if (t == boolean.class || t == Boolean.class) v = c.getInt(i) != 0;
        else if (t == float.class || t == Float.class) v = c.getFloat(i);
        else if (t == double.class || t == Double.class) v = c.getDouble(i);
        else if (t == char.class || t == Character.class) { String s = c.getString(i); v = s == null || s.isEmpty() ? '\0' : s.charAt(0); }
        else if (t == Date.class) v = new Date(c.getLong(i));
        else if (t == byte[].class) v = c.getBlob(i);
        else v = c.getString(i);
        try {
            f.set(obj, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> T newInstance(Class<T> cls) {
        try {
            // Only a no-argument constructor, of any visibility, is used here; LitePal instead
            // picks the constructor with the fewest parameters and passes default values to it.
            Constructor<T> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(cls.getName() + " needs a no-argument constructor to be read by LitePal", e);
        }
    }

    public static int delete(Class<?> cls, String[] conditions) {
        String where = conditions == null || conditions.length == 0 || conditions[0] == null ? "" : " WHERE " + conditions[0];
        return (int) exec(db(cls), "DELETE FROM " + table(cls) + where, new ArrayList<>(), args(conditions), false);
    }
}
