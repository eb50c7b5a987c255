package com.app.model;

/** An event of the account's bindings; its type says which. */
public class BindEventModel {
    private final String type;

    public BindEventModel(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
