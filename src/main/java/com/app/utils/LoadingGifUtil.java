package com.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hiyuyin.main.R;

/** Plays the loading animation in a view; the GIF is decoded through Glide. */
public class LoadingGifUtil {

    public static void load(Context context, ImageView view) {
        Glide.with(context).load(R.drawable.gif_loading).asGif().into(view);
    }
}
