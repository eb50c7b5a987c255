/*
 * Stand-in for the Hyphenate IM SDK, which can't be had here: an in-memory IM service inside
 * the process. It keeps an accounts registry and the login state; nothing goes over a network.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final EMChatManager chatManager = new EMChatManager();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public void createAccount(String username, String password) throws HyphenateException {
        if (accounts.putIfAbsent(username, password) != null) {
            throw new HyphenateException(203, "user already exist");
        }
    }

    /** Checks the account on a new background thread, then reports to the callback there. */
    public void login(String username, String password, EMCallBack callback) {
        new Thread(() -> {
            String known = accounts.get(username);
            if (known == null) {
                callback.onError(204, "user not found");
            } else if (!known.equals(password)) {
                callback.onError(202, "invalid password");
            } else {
                currentUser = username;
                callback.onSuccess();
            }
        }, "EMClient-login").start();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }
}
