package com.app.form;

import java.io.Serializable;

/** A voice or video call, as the invite or the server describes it. */
public class CallInfoForm implements Serializable {
    /** "video" for a video call, else a voice call. */
    public String action;
    public String account;
    public String chanle_name;
    public boolean iscoming;
    public VideoCallP videoCallP;

    public static class VideoCallP implements Serializable {
        public String channel_name;
    }
}
