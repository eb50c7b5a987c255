/*
 * Holds at most one WebSocket client at a time. init() closes any earlier client, builds the URL
 * from the saved ws_url (or the resource value when that is empty) plus the saved token, and
 * connects. Each incoming text is parsed into a WebSocketMsgForm and delivered twice, once on the
 * default EventBus and once as a local broadcast, so listeners of either kind receive it.
 */
package com.app.websocket;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.app.model.RuntimeData;
import com.app.model.WebSocketMsgForm;
import com.app.util.LogUtil;
import com.app.util.PrefsManager;
import com.hiyuyin.main.R;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * The server's notices over a WebSocket, opened with the signed-in user's token: each notice is
 * posted as a WebSocketMsgForm event and broadcast inside the app under its action ("parcel").
 */
public class WSManager {
    private static final WSManager instance = new WSManager();
    private WebSocketClient client;

    public static WSManager instance() {
        return instance;
    }

    public void init() {
        // Closing first keeps a repeated init() from leaving an earlier connection open.
        disConnect();
        String url = PrefsManager.getInstance().getString(PrefsManager.KEY_WS_URL);
        if (url.isEmpty()) {
            url = RuntimeData.getInstance().getContext().getString(R.string.ws_url);
        }
        // The token is read from settings on each init(), so calling init() again after sign-in
        // connects with the new one.
        client = new WebSocketClient(URI.create(url + "?token=" + PrefsManager.getInstance().getString(PrefsManager.KEY_TOKEN))) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                // The client runs this callback on its own thread, so the post and the broadcast
                // go out from there.
                WebSocketMsgForm form = JSON.parseObject(message, WebSocketMsgForm.class);
                EventBus.getDefault().post(form);
                // The form's action becomes the intent action, so a receiver gets only the actions
                // it registered for.
                Intent intent = new Intent(form.action);
                intent.putExtra("parcel", form);
                LocalBroadcastManager.getInstance(RuntimeData.getInstance().getContext()).sendBroadcast(intent);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e("WSManager", String.valueOf(e));
            }
        };
        client.connect();
    }

    public void disConnect() {
        if (client != null) {
            client.close();
            // Cleared so that a second call does nothing.
            client = null;
        }
    }
}
