package com.app.jokes.callback;

import android.app.Activity;

/** Tells the screen hosting the room lists that the title's avatar button was tapped. */
public class JokesCallback {

    public interface JokesListener {
        void toggleDrawerFromHome();
    }

    /** The hosting screen hears it when it is a JokesListener. */
    public static void toggleDrawer(Activity activity) {
        if (activity instanceof JokesListener) {
            ((JokesListener) activity).toggleDrawerFromHome();
        }
    }
}
