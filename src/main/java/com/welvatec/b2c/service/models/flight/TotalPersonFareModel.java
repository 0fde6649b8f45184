/*
 * Adds a passenger count to the per-type fare amounts inherited from PersonFareModel.
 */
package com.welvatec.b2c.service.models.flight;

public class TotalPersonFareModel extends PersonFareModel {

    /**
     * Its own serialization id, independent of the one PersonFareModel declares.
     */
    public static final long serialVersionUID = 2832620603241079258L;

    public int passengerCount;

    public int getPassengerCount() {
        return passengerCount;
    }

    public void setPassengerCount(int passengerCount) {
        this.passengerCount = passengerCount;
    }

}
