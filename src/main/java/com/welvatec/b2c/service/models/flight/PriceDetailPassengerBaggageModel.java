/*
 * Holds one baggage allowance for a passenger type: an integer amount, the passenger type it
 * applies to, and a free-form type string.
 */
package com.welvatec.b2c.service.models.flight;

import com.welvatec.b2c.models.enums.PassengerType;

import java.io.Serializable;

public class PriceDetailPassengerBaggageModel implements Serializable {

    public static final long serialVersionUID = 1L;

    public int amount;
    /**
     * The field and its accessors use the spelling passangerType, which is what name-based mapping
     * sees.
     */
    public PassengerType passangerType;
    public String type;

    public int getAmount() {
        return amount;
    }

    public PassengerType getPassangerType() {
        return passangerType;
    }

    public String getType() {
        return type;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setPassangerType(PassengerType passangerType) {
        this.passangerType = passangerType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
