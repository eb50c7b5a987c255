package com.app.model.protocol.bean;

/** A message over the signalling channel; action "friend" is a friend request. */
public class AgroaMsg {
    public String action;
    public String content;
}
