// Stand-in for LitePal's LitePalSupport (org.litepal is not served here): a model class that saves itself to its
// table (see DataHandler). save() inserts, or rewrites the row with the same id; update()/updateAll() write only
// the fields that differ from their type's default (0, false, null) plus those named in setToDefault().
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePalSupport {
    transient long baseObjId;
    private final transient Set<String> toDefault = new HashSet<>();

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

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

    private List<Field> changedFields() {
        List<Field> list = new ArrayList<>();
        for (Field f : DataHandler.columns(getClass())) {
            Object v = DataHandler.get(f, this);
            boolean isDefault = v == null || Boolean.FALSE.equals(v) || (v instanceof Character && (Character) v == 0)
                    || (v instanceof Number && ((Number) v).doubleValue() == 0);
            if (!isDefault || toDefault.contains(f.getName().toLowerCase())) list.add(f);
        }
        return list;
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
        List<? extends LitePalSupport> found = DataHandler.query(getClass(), conditions, null, 0, 0);
        if (found.isEmpty()) return save();
        write(DataHandler.columns(getClass()), conditions[0], DataHandler.args(conditions));
        assignKey(found.get(0).baseObjId);
        return true;
    }

    public int update(long id) {
        int rows = write(changedFields(), "\"id\" = ?", new String[]{String.valueOf(id)});
        toDefault.clear();
        return rows;
    }

    public int updateAll(String... conditions) {
        int rows = write(changedFields(), conditions == null || conditions.length == 0 ? null : conditions[0], DataHandler.args(conditions));
        toDefault.clear();
        return rows;
    }

    /** Makes the next update()/updateAll() write this field even though it holds its default value. */
    public void setToDefault(String fieldName) {
        toDefault.add(fieldName.toLowerCase());
    }

    public int delete() {
        long key = key();
        if (key <= 0) return 0;
        int rows = DataHandler.delete(getClass(), new String[]{"\"id\" = ?", String.valueOf(key)});
        baseObjId = 0;
        return rows;
    }
}
