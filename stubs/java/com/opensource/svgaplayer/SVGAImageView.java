/*
 * Stand-in for the SVGA player's view (a renderer, not rebuilt here): it draws nothing, and a
 * started animation runs its loops in time and then calls back onFinished.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    /** How long one loop of an animation lasts here. */
    private static final long LOOP_MILLIS = 1000;
    private int loops;
    private SVGACallback callback;
    private boolean animating;

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        animating = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animating = false;
                if (callback != null) {
                    callback.onFinished();
                }
            }
        }, Math.max(1, loops) * LOOP_MILLIS);
    }
}
