/*
 * Stand-in for the Hyphenate IM SDK, which can't be had here: keeps conversations and message
 * listeners in memory; deliverMessages is where an incoming message arrives in this process.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, EMConversation> conversations = new ConcurrentHashMap<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** The conversation with this id, or null when no message has arrived in it. */
    public EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    /**
     * Delivers messages as the IM network would: CMD messages go to onCmdMessageReceived and are
     * not stored; the others are stored in the sender's conversation (one unread each) and then go
     * to onMessageReceived. Listeners are called on the calling thread.
     */
    public void deliverMessages(List<EMMessage> messages) {
        List<EMMessage> cmds = new ArrayList<>();
        List<EMMessage> others = new ArrayList<>();
        for (EMMessage message : messages) {
            if (message.getType() == EMMessage.Type.CMD) {
                cmds.add(message);
            } else {
                conversations.computeIfAbsent(message.getFrom(), EMConversation::new).receive(message);
                others.add(message);
            }
        }
        if (!cmds.isEmpty()) {
            for (EMMessageListener listener : listeners) {
                listener.onCmdMessageReceived(cmds);
            }
        }
        if (!others.isEmpty()) {
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(others);
            }
        }
    }
}
