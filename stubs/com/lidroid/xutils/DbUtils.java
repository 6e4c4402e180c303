/*
 * Stand-in for xUtils' DbUtils (com.lidroid.xutils): stores entity objects and queries them back.
 * Each entity class is one table, kept as a JSON array (Gson) in one SharedPreferences file. The
 * key is the field marked @Id, else a field named "id" or "_id"; an int or long key counts up: each
 * save gives the row the next number of its table, so later saves have larger keys.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DbUtils {

    private static final String PREFS_NAME = "xUtils.db";
    private static final String SEQUENCE = "#sequence";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private DbUtils(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static DbUtils create(Context context) {
        Context app = context.getApplicationContext();
        return new DbUtils(app != null ? app : context);
    }

    /**
     * Adds the entity to its table as a new row. A numeric key counts up: the entity gets the
     * table's next number (written into it), whatever it held, so a row deleted and saved again
     * becomes the newest.
     */
    public synchronized void save(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        List<Object> rows = load(type);
        try {
            Field id = idField(type);
            if (id != null && isNumber(id.getType())) {
                long next = preferences.getLong(type.getName() + SEQUENCE, 0) + 1;
                preferences.edit().putLong(type.getName() + SEQUENCE, next).commit();
                if (id.getType() == int.class || id.getType() == Integer.class) {
                    id.set(entity, (int) next);
                } else {
                    id.set(entity, next);
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        rows.add(entity);
        store(type, rows);
    }

    /** The rows of the selector's table that match it, in its order (else in stored order). */
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        List<T> rows = load(selector.getEntityType());
        try {
            return selector.apply(rows);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } catch (NoSuchFieldException e) {
            throw new DbException(e);
        }
    }

    /** Removes the stored rows with the same key as these entities (the same content if keyless). */
    public synchronized void deleteAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        Class<?> type = entities.get(0).getClass();
        List<Object> rows = load(type);
        try {
            Field id = idField(type);
            for (Iterator<Object> it = rows.iterator(); it.hasNext(); ) {
                Object row = it.next();
                for (Object entity : entities) {
                    if (sameRow(id, row, entity)) {
                        it.remove();
                        break;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        store(type, rows);
    }

    private boolean sameRow(Field id, Object row, Object entity) throws IllegalAccessException {
        if (id != null) {
            Object a = id.get(row);
            Object b = id.get(entity);
            if (a != null && b != null) {
                return String.valueOf(a).equals(String.valueOf(b));
            }
        }
        return gson.toJson(row).equals(gson.toJson(entity));
    }

    private <T> List<T> load(Class<?> type) {
        String json = preferences.getString(type.getName(), null);
        if (json == null) {
            return new ArrayList<T>();
        }
        return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    private void store(Class<?> type, List<?> rows) {
        preferences.edit().putString(type.getName(), gson.toJson(rows)).commit();
    }

    private static Field idField(Class<?> type) {
        Field named = null;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Id.class)) {
                    field.setAccessible(true);
                    return field;
                }
                if (named == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                    named = field;
                }
            }
        }
        if (named != null) {
            named.setAccessible(true);
        }
        return named;
    }

    private static boolean isNumber(Class<?> type) {
        return type == int.class || type == long.class || type == Integer.class || type == Long.class;
    }
}
