package com.app.yuewangame;

import com.app.activity.FormActivity;
import com.app.form.MessageChatForm;

/** The chat with one user. */
public class ChatActivity extends FormActivity {

    /** The user on the other side. */
    public String getToUserId() {
        return ((MessageChatForm) getParam()).toUserId;
    }
}
