package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.SimpleArrayMap;

import com.zaldemex.beebestmanager.CyrarexApp;

public final class PrefsStore {
    public SharedPreferences prefs;
    public static SimpleArrayMap<String, PrefsStore> stores = new SimpleArrayMap<>();

    public PrefsStore(String name) {
        // CyrarexApp.context must already be set. Each name maps to its own private preferences
        // file.
        prefs = CyrarexApp.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
