/*
 * Stand-in for the Hyphenate IM SDK, which can't be had here: the callback the in-memory
 * IM service of this stand-in reports an operation's outcome to.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
