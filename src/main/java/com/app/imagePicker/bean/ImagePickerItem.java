package com.app.imagePicker.bean;

import java.io.Serializable;

/** One image of the picker / preview: its path or url. */
public class ImagePickerItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String path;

    public ImagePickerItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
