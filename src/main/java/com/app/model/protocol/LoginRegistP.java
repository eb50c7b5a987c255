package com.app.model.protocol;

/** The IM account the server registered for the user. */
public class LoginRegistP extends BaseProtocol {
    private int id;
    private String im_password;

    public int getId() {
        return id;
    }

    public String getIm_password() {
        return im_password;
    }
}
