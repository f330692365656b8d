// Stand-in for LitePal's FluentQuery (org.litepal is not served here): where / order, then find or findFirst.
// where() takes a clause with ? marks followed by their values.
package org.litepal;

import org.litepal.crud.DataHandler;

import java.util.List;

public class FluentQuery {
    String[] conditions;
    String order;

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataHandler.query(modelClass, conditions, order, 0);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = DataHandler.query(modelClass, conditions, order, 1);
        return list.isEmpty() ? null : list.get(0);
    }
}
