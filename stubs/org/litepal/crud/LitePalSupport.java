// Stand-in for LitePal's LitePalSupport (org.litepal is not served here): a model class that saves itself to its
// table (see DataHandler). save() inserts, or rewrites the row with the same id; saveOrUpdate() rewrites the rows
// that match its conditions.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LitePalSupport {
    /** The id this object was saved or read with (a model may have no id field of its own). */
    transient long baseObjId;

    /** The row's id: the model's own id field if it holds one, else the id this object was saved or read with. */
    private long key() {
        Field f = DataHandler.idField(getClass());
        Object v = f == null ? null : DataHandler.get(f, this);
        long id = v == null ? 0 : ((Number) v).longValue();
        return id > 0 ? id : baseObjId;
    }

    private void assignKey(long id) {
        baseObjId = id;
        Field f = DataHandler.idField(getClass());
        if (f == null) return;
        Object v = DataHandler.get(f, this);
        if (v != null && ((Number) v).longValue() > 0) return;
        try {
            f.set(this, f.getType() == int.class || f.getType() == Integer.class ? (Object) (int) id : (Object) id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private int write(List<Field> fields, String where, String[] args) {
        List<Object> values = new ArrayList<>();
        StringBuilder sql = new StringBuilder("UPDATE " + DataHandler.table(getClass()) + " SET ");
        for (Field f : fields) {
            if (!values.isEmpty()) sql.append(", ");
            sql.append(DataHandler.q(f.getName().toLowerCase())).append(" = ?");
            values.add(DataHandler.get(f, this));
        }
        if (values.isEmpty()) return 0;
        if (where != null && !where.isEmpty()) sql.append(" WHERE ").append(where);
        return (int) DataHandler.exec(DataHandler.db(getClass()), sql.toString(), values, args, false);
    }

    public boolean save() {
        Class<?> cls = getClass();
        SQLiteDatabase db = DataHandler.db(cls);
        List<Field> fields = DataHandler.columns(cls);
        long key = key();
        if (key > 0 && write(fields, "\"id\" = ?", new String[]{String.valueOf(key)}) > 0) {
            baseObjId = key;
            return true;
        }
        StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
        List<Object> values = new ArrayList<>();
        if (key > 0) {
            cols.append("\"id\"");
            marks.append('?');
            values.add(key);
        }
        for (Field f : fields) {
            if (!values.isEmpty()) {
                cols.append(", ");
                marks.append(", ");
            }
            cols.append(DataHandler.q(f.getName().toLowerCase()));
            marks.append('?');
            values.add(DataHandler.get(f, this));
        }
        String sql = values.isEmpty() ? "INSERT INTO " + DataHandler.table(cls) + " DEFAULT VALUES"
                : "INSERT INTO " + DataHandler.table(cls) + " (" + cols + ") VALUES (" + marks + ")";
        long id = DataHandler.exec(db, sql, values, null, true);
        if (id <= 0) return false;
        assignKey(id);
        return true;
    }

    /** Rewrites the rows that match [conditions] (a where clause, then its values) with this object, or saves it if none. */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) return save();
        List<? extends LitePalSupport> found = DataHandler.query(getClass(), conditions, null, 0);
        if (found.isEmpty()) return save();
        write(DataHandler.columns(getClass()), conditions[0], DataHandler.args(conditions));
        assignKey(found.get(0).baseObjId);
        return true;
    }
}
