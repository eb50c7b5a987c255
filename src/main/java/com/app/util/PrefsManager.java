package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.RuntimeData;

/** The app's settings, kept in SharedPreferences. */
public class PrefsManager {
    /** The server's base URL; without it the app's resource base_url is used. */
    public static final String KEY_BASE_URL = "base_url";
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
}
