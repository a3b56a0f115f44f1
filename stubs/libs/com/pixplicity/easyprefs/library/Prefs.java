// Stand-in for EasyPrefs (com.pixplicity.easyprefs): static access to one SharedPreferences file.
package com.pixplicity.easyprefs.library;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {
    /**
     * Null until Builder.build runs, so an earlier call fails with NullPointerException, where the
     * library throws a RuntimeException about Prefs not being initialised.
     */
    private static SharedPreferences prefs;

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public static boolean contains(String key) {
        return prefs.contains(key);
    }

    /** Opens the private preferences file; build() must run before any other call, e.g. in Application.onCreate. */
    public static class Builder {
        private Context context;
        private String name;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setPrefsName(String name) {
            this.name = name;
            return this;
        }

        public void build() {
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }
}
