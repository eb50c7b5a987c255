/*
 * Stand-in for the Hyphenate IM SDK, which can't be had here: a message held in memory, with
 * its type, parties, body, creation time and attributes.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    private final Type type;
    private final boolean sent;
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, Object> attributes = new ConcurrentHashMap<>();
    private String from;
    private String to;
    private EMMessageBody body;

    private EMMessage(Type type, boolean sent) {
        this.type = type;
        this.sent = sent;
    }

    /** A message to send, from the user logged in to EMClient. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, true);
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, false);
    }

    public Type getType() {
        return type;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    /** The other party: the sender of a received message, the recipient of a sent one. */
    public String getUserName() {
        return sent ? to : from;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, int value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, boolean value) {
        attributes.put(name, value);
    }

    /** Throws when there is no String attribute of this name. */
    public String getStringAttribute(String name) throws HyphenateException {
        Object value = attributes.get(name);
        if (!(value instanceof String)) {
            throw new HyphenateException(500, "attribute not found: " + name);
        }
        return (String) value;
    }

    public String getStringAttribute(String name, String defaultValue) {
        Object value = attributes.get(name);
        return value instanceof String ? (String) value : defaultValue;
    }

    /** Throws when there is no int attribute of this name. */
    public int getIntAttribute(String name) throws HyphenateException {
        Object value = attributes.get(name);
        if (!(value instanceof Integer)) {
            throw new HyphenateException(500, "attribute not found: " + name);
        }
        return (Integer) value;
    }

    public int getIntAttribute(String name, int defaultValue) {
        Object value = attributes.get(name);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        Object value = attributes.get(name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    @Override
    public String toString() {
        return "msg{type:" + type + ", from:" + from + ", to:" + to + ", body:" + body + "}";
    }
}
