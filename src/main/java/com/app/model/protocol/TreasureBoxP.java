package com.app.model.protocol;

/** The daily treasure box: whether it can be opened today, and its message. */
public class TreasureBoxP extends BaseProtocol {
    private boolean available;
    private String message;

    public boolean isAvailable() {
        return available;
    }

    public String getMessage() {
        return message;
    }
}
