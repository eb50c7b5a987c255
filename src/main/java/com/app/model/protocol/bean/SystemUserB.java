/*
 * Keeps the system conversation's last message text and its time, both as a raw created_at number
 * and as ready display text. Serializable lets it be put into an Intent or Bundle.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/** The system's last message, shown as the system entry of the conversations. */
public class SystemUserB implements Serializable {
    private String description;
    private int created_at;
    /**
     * Formatted text for the conversation list, set on its own and not derived from created_at
     * here.
     */
    private String last_message_time;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public String getLast_message_time() {
        return last_message_time;
    }

    public void setLast_message_time(String last_message_time) {
        this.last_message_time = last_message_time;
    }
}
