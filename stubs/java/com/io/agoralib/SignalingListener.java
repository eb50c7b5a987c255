/*
 * Stand-in for the app's wrapper over Agora's signalling service, which can't be had here: the
 * listener the in-memory signalling of this stand-in hands peer messages and call invites to.
 */
package com.io.agoralib;

public interface SignalingListener {
    void onNewFriendMessage(String account, String message);

    void onInviteReceived(String channelName, String account, int callType, String json);
}
