package com.app.model.protocol.bean;

/** One CP the user formed with another user: who, since when and until when (empty while it lasts). */
public class CpHistoryB {
    private String nickname;
    private String avatar_small_url;
    private String begin_at_text;
    private String end_at_text;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public String getBegin_at_text() {
        return begin_at_text;
    }

    public String getEnd_at_text() {
        return end_at_text;
    }
}
