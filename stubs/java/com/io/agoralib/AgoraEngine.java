/*
 * Stand-in for the app's wrapper over Agora's voice engine, which can't be had here: destroying
 * the engine leaves AgoraHelper's channel; the next getInstance() makes a fresh engine.
 */
package com.io.agoralib;

public class AgoraEngine {

    private static AgoraEngine instance;

    private boolean destroyed;

    private AgoraEngine() {
    }

    public static synchronized AgoraEngine getInstance() {
        if (instance == null) {
            instance = new AgoraEngine();
        }
        return instance;
    }

    public void destroy() {
        AgoraHelper.getInstance().leaveChannel();
        synchronized (AgoraEngine.class) {
            destroyed = true;
            if (instance == this) {
                instance = null;
            }
        }
    }

    public boolean isDestroyed() {
        synchronized (AgoraEngine.class) {
            return destroyed;
        }
    }
}
