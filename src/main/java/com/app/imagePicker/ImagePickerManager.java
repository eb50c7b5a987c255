/*
 * Keeps one picker configuration, starting as ImagePickerConfig's shared default, which setConfig
 * replaces.
 */
package com.app.imagePicker;

import com.app.imagePicker.config.ImagePickerConfig;

/** Holds the image picker's settings. */
public class ImagePickerManager {
    private static final ImagePickerManager INSTANCE = new ImagePickerManager();
    private ImagePickerConfig config = ImagePickerConfig.getInstance();

    private ImagePickerManager() {
    }

    public static ImagePickerManager getInstance() {
        return INSTANCE;
    }

    /**
     * No null check: the given value is stored as it is.
     */
    public void setConfig(ImagePickerConfig config) {
        this.config = config;
    }
}
