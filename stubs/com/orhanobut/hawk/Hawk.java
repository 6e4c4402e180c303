/*
 * Stand-in for the Hawk key-value store (com.orhanobut.hawk): keeps each value as JSON in one
 * SharedPreferences file, together with the name of its class (and, for a List, of its elements),
 * so get returns the same type that was put, e.g. a String, a Boolean or an ArrayList<ProvinceModel>.
 */
package com.orhanobut.hawk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;

public final class Hawk {

    private static final String PREFS_NAME = "Hawk2";
    /** Separates the type description from the JSON in a stored entry. */
    private static final char SEPARATOR = '@';

    private static SharedPreferences preferences;
    private static final Gson gson = new Gson();

    /**
     * Start-up call: Hawk.init(context).build() opens the store. Every other call needs it first.
     */
    public static Builder init(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public void build() {
            preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Stores value under key. A null value removes the key, so a later get answers null (or the
     * default).
     */
    public static <T> boolean put(String key, T value) {
        if (value == null) {
            return preferences.edit().remove(key).commit();
        }
        String entry = describe(value) + SEPARATOR + gson.toJson(value);
        return preferences.edit().putString(key, entry).commit();
    }

    /** The value stored under key, or null when there is none. */
    public static <T> T get(String key) {
        String entry = preferences.getString(key, null);
        if (entry == null) {
            return null;
        }
        int at = entry.indexOf(SEPARATOR);
        Type type = parse(entry.substring(0, at));
        return gson.fromJson(entry.substring(at + 1), type);
    }

    /** The value stored under key, or defaultValue when there is none. */
    public static <T> T get(String key, T defaultValue) {
        T value = get(key);
        return value == null ? defaultValue : value;
    }

    /**
     * "java.lang.String" for a plain value; "java.util.ArrayList<com.x.ProvinceModel>" for a
     * collection, the element class taken from its first element (an empty one stores Object).
     */
    private static String describe(Object value) {
        String name = value.getClass().getName();
        if (value instanceof Collection) {
            String element = Object.class.getName();
            for (Object item : (Collection<?>) value) {
                if (item != null) {
                    element = item.getClass().getName();
                    break;
                }
            }
            return name + "<" + element + ">";
        }
        return name;
    }

    private static Type parse(String description) {
        try {
            int open = description.indexOf('<');
            if (open < 0) {
                return Class.forName(description);
            }
            Class<?> raw = Class.forName(description.substring(0, open));
            Class<?> element = Class.forName(description.substring(open + 1, description.length() - 1));
            return TypeToken.getParameterized(raw, element).getType();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Hawk: unknown stored type " + description, e);
        }
    }
}
