/*
 * Stand-in for xUtils' Selector (com.lidroid.xutils.db.sqlite): a query over one entity class for
 * DbUtils.findAll, with the where and orderBy clauses the app uses. Columns are field names.
 */
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Selector {

    private final Class<?> entityType;
    private final List<Object[]> conditions = new ArrayList<Object[]>();
    private String orderColumn;
    private boolean desc;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** Keeps the rows whose column equals value; op "=" is the only operator used. */
    public Selector where(String columnName, String op, Object value) {
        conditions.add(new Object[]{columnName, op, value});
        return this;
    }

    /** Sorts by the column, descending when desc is true. */
    public Selector orderBy(String columnName, boolean desc) {
        this.orderColumn = columnName;
        this.desc = desc;
        return this;
    }

    /** Applies the clauses to all rows of the entity class, in stored order. */
    public <T> List<T> apply(List<T> rows) throws IllegalAccessException, NoSuchFieldException {
        List<T> result = new ArrayList<T>();
        for (T row : rows) {
            boolean keep = true;
            for (Object[] condition : conditions) {
                if (!"=".equals(condition[1])) {
                    throw new IllegalArgumentException("unsupported operator " + condition[1]);
                }
                Object value = column(row, (String) condition[0]);
                Object wanted = condition[2];
                if (value == null ? wanted != null : wanted == null || !String.valueOf(value).equals(String.valueOf(wanted))) {
                    keep = false;
                    break;
                }
            }
            if (keep) {
                result.add(row);
            }
        }
        if (orderColumn != null) {
            final Field field = field(entityType, orderColumn);
            Collections.sort(result, new Comparator<T>() {
                @Override
                public int compare(T a, T b) {
                    int order = compareValues(get(field, a), get(field, b));
                    return desc ? -order : order;
                }
            });
        }
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static Object get(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object column(Object row, String name) throws IllegalAccessException, NoSuchFieldException {
        return field(row.getClass(), name).get(row);
    }

    /** The field of this name in the class or its superclasses. */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }
}
