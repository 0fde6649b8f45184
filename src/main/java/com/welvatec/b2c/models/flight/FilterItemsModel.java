/*
 * Holds one entry of a filter list: a display name, a checked flag, and either an airline code or
 * an airport type depending on which constructor built it. The two-argument constructor leaves
 * airlineCode null and airportType 0. toString returns only the name, so anything that renders the
 * item as text shows its name. toggleChecked flips the flag in place.
 */
package com.welvatec.b2c.models.flight;

public class FilterItemsModel {
    public String name = "";
    public boolean checked = false;
    public String airlineCode;
    public int airportType;

    public FilterItemsModel(String name, boolean state, String airlineCode) {
        this.name = name;
        checked = state;
        this.airlineCode = airlineCode;
    }

    public FilterItemsModel(String name, boolean state, int airportType) {
        this.name = name;
        checked = state;
        this.airportType = airportType;
    }

    public FilterItemsModel(String name, boolean state) {
        this.name = name;
        checked = state;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public int getAirportType() {
        return airportType;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public void setAirportType(int airportType) {
        this.airportType = airportType;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Inverts the current state, so two calls restore the original value.
     */
    public void toggleChecked() {
        checked = !checked;
    }
}
