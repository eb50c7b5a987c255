/*
 * Screen that lists the fields of the form it is opened with, as FormActivity does.
 */
package com.app.chatRoom.videoChat;

import com.app.activity.FormActivity;

public class VideoChatReadyActivity extends FormActivity {
}
