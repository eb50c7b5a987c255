package com.app.model.protocol;

/** Whether the user signed in today, and what signing in gives. */
public class SignInResultP extends BaseProtocol {
    private boolean signed_in;
    private String message;

    public boolean isSigned_in() {
        return signed_in;
    }

    public String getMessage() {
        return message;
    }
}
