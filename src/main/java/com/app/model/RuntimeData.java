package com.app.model;

import android.app.Activity;
import android.content.Context;

import com.app.util.PrefsManager;
import com.hiyuyin.main.R;

/** What the running app knows: its context, the activity in front and the server's address. */
public class RuntimeData {
    private static final RuntimeData instance = new RuntimeData();
    private Context context;
    private Activity currentActivity;

    public static RuntimeData getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /** Set as the app starts, when no screen is open yet. */
    public void setContext(Context context) {
        this.context = context.getApplicationContext();
        this.currentActivity = null;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /** A server path made whole with the base-URL setting; a whole URL stays as it is. */
    public String getURL(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = PrefsManager.getInstance().getString(PrefsManager.KEY_BASE_URL);
        if (base.isEmpty()) {
            base = context.getString(R.string.base_url);
        }
        return base.replaceAll("/+$", "") + (path.startsWith("/") ? "" : "/") + path;
    }
}
