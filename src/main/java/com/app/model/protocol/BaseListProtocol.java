package com.app.model.protocol;

/** A page of a server list. */
public class BaseListProtocol extends BaseProtocol {
    private int current_page;
    private int total_page;
    private int total_entries;

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_entries() {
        return total_entries;
    }

    public boolean hasNextPage() {
        return current_page < total_page;
    }
}
