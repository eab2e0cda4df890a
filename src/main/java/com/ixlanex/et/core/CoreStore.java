/*
 * Singleton wrapper around one private SharedPreferences file. Readers return the stored value or
 * the given default. Each writer calls edit() afresh, so separate put calls get separate Editors,
 * and each must be committed on its own unless the puts are chained on one returned Editor.
 */
package com.ixlanex.et.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * SDK key/value store on SharedPreferences. Writers return the Editor, so calls chain and end
 * with commit(). Used before init(), it opens the same file on Utils.getApp().
 */
public class CoreStore {

    private static final String NAME = "ixlanex_et_core";

    private static final CoreStore ourInstance = new CoreStore();

    /**
     * Volatile, so the preferences set by init on one thread are seen by others; if two threads
     * race through the lazy path, both open the same named file.
     */
    private volatile SharedPreferences preferences;

    public static CoreStore instance() {
        return ourInstance;
    }

    private CoreStore() {
    }

    public CoreStore init(Context context) {
        // Taking the application context keeps the singleton from holding on to the caller's
        // Activity or Service.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return this;
    }

    /**
     * Opens the file lazily through Utils.getApp() when init() was never called, so reads and
     * writes work before explicit setup.
     */
    private SharedPreferences preferences() {
        if (preferences == null) {
            init(Utils.getApp());
        }
        return preferences;
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public SharedPreferences.Editor putString(String key, String value) {
        return preferences().edit().putString(key, value);
    }

    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        return preferences().edit().putBoolean(key, value);
    }

    public SharedPreferences.Editor putInt(String key, int value) {
        return preferences().edit().putInt(key, value);
    }

    public SharedPreferences.Editor putLong(String key, long value) {
        return preferences().edit().putLong(key, value);
    }

    public SharedPreferences.Editor remove(String key) {
        return preferences().edit().remove(key);
    }
}
