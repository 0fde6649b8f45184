/*
 * Adds a SecureCheck, null until set, to the error holder, so the Response wrappers extending it
 * carry both.
 */
package com.welvatec.b2c.service.models.general;

public class ResultExtendsModel extends ErrorModel {
    public SecureCheck secureCheck;

    public SecureCheck getSecureCheck() {
        return secureCheck;
    }

    public void setSecureCheck(SecureCheck secureCheck) {
        this.secureCheck = secureCheck;
    }
}
