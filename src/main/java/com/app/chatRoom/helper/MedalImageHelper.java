/*
 * Fills a layout with one square image per medal URL, sized in dp and turned into pixels for the
 * screen density, each loaded through the ImageLoader given.
 */
package com.app.chatRoom.helper;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.presenter.ImageLoader;

import java.util.List;

/** Shows a user's medals as a row of small images. */
public class MedalImageHelper {
    private static final int MEDAL_SIZE_DP = 20;
    private static final int MEDAL_MARGIN_DP = 4;

    /** Replaces the layout's children with one small image per medal url. */
    public static void showMedals(Context context, LinearLayout layout, List<String> urls, ImageLoader imageLoader) {
        // Cleared before the null check, so a null list leaves the layout empty.
        layout.removeAllViews();
        if (urls == null) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2.0 each image is 40 px with 8 px margins; at 1.5 it is 30 px with 6 px
        // margins.
        int size = Math.round(MEDAL_SIZE_DP * density);
        int margin = Math.round(MEDAL_MARGIN_DP * density);
        for (String url : urls) {
            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            // Added before loading, so each image loads into a view already in the layout.
            layout.addView(view, params);
            imageLoader.displayImage(url, view);
        }
    }
}
