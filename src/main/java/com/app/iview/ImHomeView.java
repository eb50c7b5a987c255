package com.app.iview;

import com.app.model.protocol.LoginRegistP;
import com.io.agoralib.SignalingListener;

/** The home screen's side of IM and signalling: it signs in to IM and hears friend requests and calls. */
public interface ImHomeView extends SignalingListener {

    void loginIm(int id, String password);

    void loginImRegist(LoginRegistP p);
}
