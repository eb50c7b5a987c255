package com.app.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Takes pictures of views, e.g. to share them. */
public class ScreenshotUtil {

    /** The view drawn into a new bitmap of its size; null when the view has no size yet. */
    public static Bitmap captureView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
