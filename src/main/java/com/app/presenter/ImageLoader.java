package com.app.presenter;

import android.widget.ImageView;

import com.app.model.RuntimeData;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/** Shows server images through Glide, with the loader's default image while one loads or fails. */
public class ImageLoader {
    private final int defaultResId;

    /** defaultResId: the image shown while loading or on failure; 0 or less for none. */
    public ImageLoader(int defaultResId) {
        this.defaultResId = defaultResId;
    }

    public void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, defaultResId);
    }

    public void displayImage(String url, ImageView imageView, int placeholderResId) {
        DrawableRequestBuilder<String> request = Glide.with(imageView.getContext())
                .load(RuntimeData.getInstance().getURL(url));
        if (placeholderResId > 0) {
            request = request.placeholder(placeholderResId).error(placeholderResId);
        }
        request.into(imageView);
    }
}
