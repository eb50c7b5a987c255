/*
 * Reduces each vertical offset of an AppBarLayout to expanded, collapsed or in between.
 * onStateChanged is called only when that state differs from the last one reported.
 */
package com.app.yuewangame.widget;

import android.support.design.widget.AppBarLayout;

/** Turns an AppBarLayout's offsets into expanded / collapsed / in-between, reported on change only. */
public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    public enum AppBarState {
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Null at first, so the first offset always reports a state.
     */
    private AppBarState currentState;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        AppBarState state;
        if (verticalOffset == 0) {
            state = AppBarState.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = AppBarState.COLLAPSED;
        } else {
            state = AppBarState.IDLE;
        }
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, AppBarState state);
}
