package com.app.controller.util;

import android.widget.ImageView;

import com.app.model.RuntimeData;
import com.bumptech.glide.Glide;

public class ImageLoaderUtil {

    /** Plays a server GIF in the view; the GIF is decoded through Glide. */
    public static void displayGif(String url, ImageView view) {
        Glide.with(view.getContext()).load(RuntimeData.getInstance().getURL(url)).asGif().into(view);
    }
}
