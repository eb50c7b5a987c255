package com.app.form;

import java.io.Serializable;

/** The chat a ChatActivity opens: the user on the other side. */
public class MessageChatForm implements Serializable {
    public String toUserId;
    public String toNickName;
    public String toUserAvatar;
}
