/*
 * Records, for one PassengerType, a requirement code held as a bare int plus two boolean flags,
 * with plain getters and setters that assign without checks.
 */
package com.welvatec.b2c.service.models.flight;

import com.welvatec.b2c.models.enums.PassengerType;

import java.io.Serializable;

/**
 * A model class to hold passenger information regarding booking requirements for the
 * passenger.
 */
public class PassengerInfoRequirementModel implements Serializable {
    public boolean irknNo;
    /**
     * Starts true, so a requirement counts as mandatory until setMandatory(false) is called;
     * irknNo, by contrast, starts false.
     */
    public boolean mandatory = true;
    public PassengerType personType;
    public int requirementType;

    public PassengerType getPersonType() {
        return this.personType;
    }

    public int getRequirementType() {
        return this.requirementType;
    }

    public boolean isIrknNo() {
        return this.irknNo;
    }

    public boolean isMandatory() {
        return this.mandatory;
    }

    public void setIrknNo(boolean isIrknNo) {
        this.irknNo = isIrknNo;
    }

    public void setMandatory(boolean isMandatory) {
        this.mandatory = isMandatory;
    }

    public void setPersonType(PassengerType personType) {
        this.personType = personType;
    }

    public void setRequirementType(int requirementType) {
        this.requirementType = requirementType;
    }
}
