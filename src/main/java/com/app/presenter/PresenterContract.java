package com.app.presenter;

import com.app.controller.AppController;

/**
 * Base of the presenters: each screen makes its presenter in getPresenter()/createPresenter() and
 * the presenter reaches the controllers through getAppController().
 */
public abstract class PresenterContract {

    public AppController getAppController() {
        return AppController.getInstance();
    }
}
