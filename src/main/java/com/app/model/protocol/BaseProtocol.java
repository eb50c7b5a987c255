package com.app.model.protocol;

/** What every server answer carries: error 0 when the request succeeded, else its reason. */
public class BaseProtocol {
    public static final int ERROR_NONE = 0;
    private int error;
    private String error_reason;

    public boolean isErrorNone() {
        return error == ERROR_NONE;
    }

    public String getError_reason() {
        return error_reason;
    }
}
