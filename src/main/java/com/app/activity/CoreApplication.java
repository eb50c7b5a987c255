/*
 * Hands the application context to RuntimeData at startup, so code with no screen can reach it.
 */
package com.app.activity;

import android.app.Application;

import com.app.model.RuntimeData;

public class CoreApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RuntimeData.getInstance().setContext(this);
    }
}
