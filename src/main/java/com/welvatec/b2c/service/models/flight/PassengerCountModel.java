/*
 * Pairs a PassengerType with how many passengers are of that type. count defaults to 0 and type to
 * null, and the setters accept any value, including negatives.
 */
package com.welvatec.b2c.service.models.flight;

import com.welvatec.b2c.models.enums.PassengerType;

import java.io.Serializable;

/**
 * A model class to hold passenger count information.
 */
public class PassengerCountModel implements Serializable {
    public static final long serialVersionUID = -1893481656575549270L;

    public int count;
    public PassengerType type;

    public int getCount() {
        return count;
    }

    public PassengerType getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setType(PassengerType type) {
        this.type = type;
    }
}
