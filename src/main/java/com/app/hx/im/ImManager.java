package com.app.hx.im;

import android.app.NotificationManager;
import android.content.Context;

import com.app.model.RuntimeData;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/** The app's way into IM: signing in and out, and the notifications of new messages. */
public class ImManager {
    private static final ImManager instance = new ImManager();
    private final Notifier notifier = new Notifier();

    public static ImManager getInstance() {
        return instance;
    }

    public void login(String username, String password, EMCallBack callback) {
        EMClient.getInstance().login(username, password, callback);
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindToken, callback);
    }

    public Notifier getNotifier() {
        return notifier;
    }

    /** The notifications of new messages. */
    public static class Notifier {

        /** Clears the notifications shown while the app was away. */
        public void reset() {
            NotificationManager manager = (NotificationManager) RuntimeData.getInstance().getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
        }
    }
}
