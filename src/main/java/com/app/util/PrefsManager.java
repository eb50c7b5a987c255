package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.RuntimeData;

/** The app's settings, kept in SharedPreferences. */
public class PrefsManager {
    /** The server's base URL; without it the app's resource base_url is used. */
    public static final String KEY_BASE_URL = "base_url";
    /** The server's WebSocket for notices; without it the app's resource ws_url is used. */
    public static final String KEY_WS_URL = "ws_url";
    /** The signed-in user's token, as the sign-in left it. */
    public static final String KEY_TOKEN = "token";
    private final SharedPreferences prefs;

    private PrefsManager(Context context) {
        prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static PrefsManager getInstance() {
        return new PrefsManager(RuntimeData.getInstance().getContext());
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /** The time kept under the key, or null when none is. */
    public Long getLong(String key) {
        return prefs.contains(key) ? prefs.getLong(key, 0) : null;
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }
}
