package com.app.imagePicker.config;

/** The image picker's settings (the defaults). */
public class ImagePickerConfig {
    private static final ImagePickerConfig INSTANCE = new ImagePickerConfig();

    private ImagePickerConfig() {
    }

    public static ImagePickerConfig getInstance() {
        return INSTANCE;
    }
}
