/*
 * Holds three error texts, userMessage, description and details, read through getters only.
 */
package com.welvatec.b2c.service.models.general;

/**
 * The "error" object of a response envelope.
 */
public class RestError {
    /**
     * Null when not set.
     */
    public String userMessage;
    public String description;
    public String details;

    public String getUserMessage() {
        return userMessage;
    }

    public String getDescription() {
        return description;
    }

    public String getDetails() {
        return details;
    }
}
