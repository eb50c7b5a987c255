/*
 * Stand-in for the Hyphenate IM SDK, which can't be had here: the error the in-memory IM
 * service of this stand-in throws, carrying an error code and a description.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
