/*
 * Holds one message with two fields, critical and warning, kept as ints rather than booleans. Any
 * int may be stored, and both default to 0.
 */
package com.welvatec.b2c.service.models.hoteldetail;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the runtime-derived id changes whenever members change.
 */
public class ReservationInfoModel implements Serializable {
    public int critical;
    public String message;
    public int warning;

    public int getCritical() {
        return critical;
    }

    public String getMessage() {
        return message;
    }

    public int getWarning() {
        return warning;
    }

    public void setCritical(int critical) {
        this.critical = critical;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setWarning(int warning) {
        this.warning = warning;
    }
}
