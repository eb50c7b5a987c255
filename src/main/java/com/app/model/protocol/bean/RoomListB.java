package com.app.model.protocol.bean;

/** A room in a list, or a user in a list with the room they are in. */
public class RoomListB {
    private int id;
    private String name;
    private String avatar_small_url;
    private int user_num;
    private boolean lock;
    private boolean has_red_packet;
    private boolean is_follow;
    /** The room's owner. */
    private int user_id;
    /** A user in a list: their uid, nickname, monologue and the room they are in (0: none) and its lock. */
    private int uid;
    private String nickname;
    private String monologue;
    private int current_room_id;
    private boolean current_room_lock;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public int getUser_num() {
        return user_num;
    }

    public boolean isLock() {
        return lock;
    }

    public boolean isHasRedPacket() {
        return has_red_packet;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMonologue() {
        return monologue;
    }

    public int getCurrent_room_id() {
        return current_room_id;
    }

    public boolean isCurrent_room_lock() {
        return current_room_lock;
    }
}
