/*
 * Carries one RestError, null until set, readable by field or accessor.
 */
package com.welvatec.b2c.service.models.general;

public class ErrorModel {
    public RestError error;

    public RestError getError() {
        return error;
    }

    public void setError(RestError error) {
        this.error = error;
    }
}
