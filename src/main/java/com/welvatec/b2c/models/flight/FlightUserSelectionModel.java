/*
 * Holds the flight search inputs: origin and destination airports as AirportModel, the two dates
 * as plain strings, and an integer currentGroup. There is no validation, so any field may be null,
 * any int is accepted, and nothing checks that toDate comes after fromDate. Callers read and write
 * the fields directly or through the matching getters and setters.
 */
package com.welvatec.b2c.models.flight;

import com.welvatec.b2c.service.models.flight.AirportModel;

/**
 * Burada kullanıcının yaptığı seçimler saklanacaktır.
 */

public class FlightUserSelectionModel {
    public int currentGroup;
    public String fromDate;
    public AirportModel fromDestination;
    public String toDate;
    public AirportModel toDestination;

    public int getCurrentGroup() {
        return currentGroup;
    }

    public String getFromDate() {
        return fromDate;
    }

    public AirportModel getFromDestination() {
        return fromDestination;
    }

    public String getToDate() {
        return toDate;
    }

    public AirportModel getToDestination() {
        return toDestination;
    }

    public void setCurrentGroup(int currentGroup) {
        this.currentGroup = currentGroup;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setFromDestination(AirportModel fromDestination) {
        this.fromDestination = fromDestination;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setToDestination(AirportModel toDestination) {
        this.toDestination = toDestination;
    }
}
