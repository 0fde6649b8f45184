/*
 * Holds one stop airport's code together with a list of free-text notes.
 */
package com.welvatec.b2c.service.models.flight;

import java.io.Serializable;
import java.util.List;

public class StopAirportDetailModel implements Serializable {

    public String airportCode;
    /**
     * The setter keeps the caller's list itself, so later changes to that list show up here; the
     * field is null until set.
     */
    public List<String> notes;

    public String getAirportCode() {
        return airportCode;
    }

    public List<String> getNotes() {
        return notes;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public void setNotes(List<String> notes) {
        this.notes = notes;
    }
}
