/*
 * Room screen that, as a FormActivity, lists the fields of the form it is opened with.
 */
package com.app.chatRoom;

import com.app.activity.FormActivity;

public class VioceRoomActivity extends FormActivity {
}
