package com.app.model.protocol;

import com.app.form.CallInfoForm;

/** The call the server set up. */
public class CallInfoP extends BaseProtocol {
    private CallInfoForm call_info;

    public CallInfoForm getCall_info() {
        return call_info;
    }
}
