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

    /** The page after this one, or 0 when none follows or no page was loaded yet. */
    public static int nextPage(BaseListProtocol page) {
        return page != null && page.current_page < page.total_page ? page.current_page + 1 : 0;
    }
}
