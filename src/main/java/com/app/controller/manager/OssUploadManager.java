package com.app.controller.manager;

import android.content.Context;

import com.app.model.protocol.OssConfigP;

/** Uploads the user's files to the storage the server names; keeps the settings the server hands out. */
public class OssUploadManager {
    private static final OssUploadManager instance = new OssUploadManager();
    private OssConfigP config;

    public static OssUploadManager getInstance() {
        return instance;
    }

    public void init(Context context, OssConfigP config) {
        this.config = config;
    }

    public OssConfigP getConfig() {
        return config;
    }
}
