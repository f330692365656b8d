// Stand-in for LitePal (org.litepal, not served here): an object store on SQLite (see crud.DataHandler). Models
// extend crud.LitePalSupport; queries start at where(), deleteAll() removes rows.
package org.litepal;

import org.litepal.crud.DataHandler;

public class LitePal {
    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    /** Deletes the rows that match [conditions] (a where clause, then its values); all rows if none given. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return DataHandler.delete(modelClass, conditions);
    }
}
