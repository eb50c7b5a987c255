/*
 * Stand-in for the app's wrapper over Agora's signalling and voice service, which can't be had
 * here: keeps the login, the joined channel and refused calls in memory; receiveMessage and
 * receiveInvite are where the signalling network delivers to this device.
 */
package com.io.agoralib;

import java.util.ArrayList;
import java.util.List;

public class AgoraHelper {

    private static final AgoraHelper INSTANCE = new AgoraHelper();

    private final List<String> refusedCalls = new ArrayList<>();
    private SignalingListener listener;
    private String appId;
    private String account;
    private boolean loggedIn;
    private String channel;

    private AgoraHelper() {
    }

    public static AgoraHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void setListener(SignalingListener listener) {
        this.listener = listener;
    }

    /** Logs in to signalling as the account. */
    public synchronized void init(String appId, String signalingKey, String account) {
        this.appId = appId;
        this.account = account;
        loggedIn = true;
    }

    public synchronized void setAccount(String account) {
        this.account = account;
    }

    public synchronized void setAppId(String appId) {
        this.appId = appId;
    }

    public synchronized boolean isLoggedIn() {
        return loggedIn;
    }

    /** The voice channel joined, or null. */
    public synchronized String getChannel() {
        return channel;
    }

    public synchronized void joinChannel(String channelName) {
        channel = channelName;
    }

    public synchronized void leaveChannel() {
        channel = null;
    }

    /** A peer message; only a message to the account logged in here arrives here. */
    public void sendMessage(String toAccount, String message) {
        String self;
        synchronized (this) {
            self = loggedIn ? account : null;
        }
        if (self != null && self.equals(toAccount)) {
            receiveMessage(self, message);
        }
    }

    public synchronized void refuseCall(String channelName, String account) {
        refusedCalls.add(channelName + ":" + account);
    }

    /** The refused calls, each as channelName + ":" + account. */
    public synchronized List<String> getRefusedCalls() {
        return new ArrayList<>(refusedCalls);
    }

    /** Logs out of signalling, leaves the channel and drops the listener. */
    public synchronized void release() {
        loggedIn = false;
        channel = null;
        listener = null;
    }

    public void receiveMessage(String fromAccount, String message) {
        SignalingListener target = activeListener();
        if (target != null) {
            target.onNewFriendMessage(fromAccount, message);
        }
    }

    public void receiveInvite(String channelName, String fromAccount, int callType, String json) {
        SignalingListener target = activeListener();
        if (target != null) {
            target.onInviteReceived(channelName, fromAccount, callType, json);
        }
    }

    private synchronized SignalingListener activeListener() {
        return loggedIn ? listener : null;
    }
}
