/*
 * Pairs an integer check mode with an application hash string as serializable data, each readable
 * by public field or accessor.
 */
package com.welvatec.b2c.service.models.general;

import java.io.Serializable;

public class SecureCheck implements Serializable {
    /**
     * Declared explicitly, so Java does not derive the id from the class shape.
     */
    public static final long serialVersionUID = 3475199020169574854L;
    public int checkMode;
    public String applicationHash;

    public String getApplicationHash() {
        return applicationHash;
    }

    public int getCheckMode() {
        return checkMode;
    }

    public void setApplicationHash(String applicationHash) {
        this.applicationHash = applicationHash;
    }

    public void setCheckMode(int checkMode) {
        this.checkMode = checkMode;
    }
}
