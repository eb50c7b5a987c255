/*
 * Reads the image list and index from the intent and clamps the index into the list. It then
 * titles the screen with its place, such as 3/7, and loads that single image. A missing, mistyped
 * or empty list closes the screen at once.
 */
package com.app.imagePicker.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.activity.YWBaseActivity;
import com.app.imagePicker.bean.ImagePickerItem;
import com.app.presenter.ImageLoader;
import com.hiyuyin.main.R;

import java.io.Serializable;
import java.util.List;

/**
 * Shows one image of a list full screen. Opened with the list (ArrayList of ImagePickerItem) in
 * "extra_image_items" and the index to show in "selected_image_position".
 */
public class ImagePreviewYLActivity extends YWBaseActivity {
    private static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    private static final String EXTRA_SELECTED_POSITION = "selected_image_position";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_preview);
        super.onCreateContent(savedInstanceState);
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Serializable extra = getIntent().getSerializableExtra(EXTRA_IMAGE_ITEMS);
        // Anything that isn't a List is treated like a missing extra; the element type itself
        // isn't checked here.
        List<ImagePickerItem> items = extra instanceof List ? (List<ImagePickerItem>) extra : null;
        if (items == null || items.isEmpty()) {
            finish();
            return;
        }
        int position = getIntent().getIntExtra(EXTRA_SELECTED_POSITION, 0);
        // Clamps into 0..size-1: with 4 items, position 9 becomes 3 and -2 becomes 0, and a
        // missing extra gives 0.
        position = Math.max(0, Math.min(position, items.size() - 1));

        // One-based for display: index 3 of 4 items reads 4/4.
        setTitle((position + 1) + "/" + items.size());
        ImageView imageView = (ImageView) findViewById(R.id.iv_image_preview);
        new ImageLoader(0).displayImage(items.get(position).getPath(), imageView);
    }
}
