/*
 * Carries a pushed notice between components as a Parcelable. writeToParcel writes action, type
 * and message_num, and the Parcel constructor reads them back in that same order. Both sides must
 * change together whenever a field is added.
 */
package com.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A notice the server pushes over the WebSocket: its action, its type and a count. */
public class WebSocketMsgForm implements Parcelable {
    public String action;
    public String type;
    public int message_num;

    public WebSocketMsgForm() {
    }

    /**
     * The read order must match writeToParcel exactly; a mismatch shifts every field read after
     * it.
     */
    protected WebSocketMsgForm(Parcel in) {
        action = in.readString();
        type = in.readString();
        message_num = in.readInt();
    }

    public String getAction() {
        return action;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(type);
        dest.writeInt(message_num);
    }

    @Override
    public int describeContents() {
        // 0, since none of the fields is a file descriptor.
        return 0;
    }

    public static final Creator<WebSocketMsgForm> CREATOR = new Creator<WebSocketMsgForm>() {
        @Override
        public WebSocketMsgForm createFromParcel(Parcel in) {
            return new WebSocketMsgForm(in);
        }

        @Override
        public WebSocketMsgForm[] newArray(int size) {
            return new WebSocketMsgForm[size];
        }
    };
}
