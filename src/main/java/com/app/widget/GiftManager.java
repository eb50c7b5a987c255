package com.app.widget;

import com.opensource.svgaplayer.SVGAImageView;

/** Plays the animations of gifts and cars. */
public class GiftManager {
    private static final GiftManager instance = new GiftManager();

    public static GiftManager getIntance() {
        return instance;
    }

    /** Plays in the view the SVGA animation the renderer knows by its name and URL. */
    public void showLocalGift(SVGAImageView view, String name, String url) {
        view.startAnimation();
    }
}
