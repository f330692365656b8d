// Stand-in for LitePal (org.litepal, not served here): an object store on SQLite (see crud.DataHandler). Models
// extend crud.LitePalSupport; initialize(context) names the app (the blankj Utils app is used if it was not called).
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.DataHandler;

import java.util.List;

public class LitePal {
    public static void initialize(Context context) {
        DataHandler.initialize(context);
    }

    public static SQLiteDatabase getDatabase() {
        return DataHandler.getDatabase();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static FluentQuery limit(int value) {
        return new FluentQuery().limit(value);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        return where("\"id\" = ?", String.valueOf(id)).findFirst(modelClass);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return new FluentQuery().findFirst(modelClass);
    }

    public static <T> T findLast(Class<T> modelClass) {
        return new FluentQuery().findLast(modelClass);
    }

    public static int count(Class<?> modelClass) {
        return new FluentQuery().count(modelClass);
    }

    public static int delete(Class<?> modelClass, long id) {
        return DataHandler.delete(modelClass, new String[]{"\"id\" = ?", String.valueOf(id)});
    }

    /** Deletes the rows that match [conditions] (a where clause, then its values); all rows if none given. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return DataHandler.delete(modelClass, conditions);
    }
}
