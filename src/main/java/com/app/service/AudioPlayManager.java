/*
 * Keeps one shared MediaPlayer for music behind a singleton. stop() releases it and clears the
 * pause flag, so isPlaying() and isPaused() read false until a new player exists.
 */
package com.app.service;

import android.media.MediaPlayer;

/** The music the user plays; a call stops it. */
public class AudioPlayManager {
    private static final AudioPlayManager instance = new AudioPlayManager();
    private MediaPlayer player;
    private boolean paused;

    public static AudioPlayManager instance() {
        return instance;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isPaused() {
        return player != null && paused;
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
            paused = false;
        }
    }
}
