/*
 * Reuses the JokesFragment screen with list type "hot".
 */
package com.app.yuewangame.fragment;

import com.app.jokes.fragment.JokesFragment;

/** The hot rooms. */
public class HotRoomFragment extends JokesFragment {

    @Override
    protected String getType() {
        return "hot";
    }
}
