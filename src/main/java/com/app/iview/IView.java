package com.app.iview;

/** What every presenter may tell its screen about a request. */
public interface IView {

    void startRequestData();

    void requestDataFinish();

    void requestDataFail(String message);

    void showToast(String message);
}
