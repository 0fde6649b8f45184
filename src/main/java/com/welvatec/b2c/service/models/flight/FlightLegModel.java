/*
 * Holds the details of one flight leg: airports, cities, dates, times, terminals, airline and
 * operator names, stop data and its list of LegSegmentModel segments. Every field is public and
 * also has a plain getter and setter that stores values without checks. clone builds a new leg
 * field by field. Strings and booleans are assigned across, while the segment list is rebuilt from
 * a clone of each segment, so the copy's segments can be edited without touching the original's.
 * isSection lets the leg take part in the Item contract as an entry that is not a section.
 */
package com.welvatec.b2c.service.models.flight;

import com.welvatec.b2c.models.sections.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A model class to hold leg information of a flight.
 */
public class FlightLegModel implements Item, Serializable {
    /**
     * All string fields start null and are stored exactly as given; dates and times are kept as
     * text, so no parsing or format check happens in this class.
     */
    public String airlineLogoCode;
    public String arrivalAirport;
    public String arrivalAirportName;
    public String arrivalCityName;
    public String arrivalDate;
    public String arrivalTerminal;
    public String arrivalTime;
    public String classCode;
    public String departureAirport;
    public String departureAirportName;
    public String departureCityName;
    public String departureDate;
    public String departureTerminal;
    public String departureTime;
    public String displayAirlineName;
    public String flightNo;
    /**
     * numStops is text rather than a number, so callers must parse it before doing arithmetic;
     * nothing here ties it to stopList or via.
     */
    public String numStops;
    public String operatorCode;
    public String operatedByAirlineName;
    public String operatorName;

    /**
     * Both flags default to false. Their accessors are isDeparture/setDeparture and
     * isFirstLeg/setFirstLeg, so JavaBeans-style tools see the properties as departure and
     * firstLeg, not isDeparture and isFirstLeg.
     */
    public boolean isDeparture;
    public boolean isFirstLeg;
    /**
     * Null until set. getSegments returns this stored list itself, so changes made through it show
     * up in this leg.
     */
    public List<LegSegmentModel> segments;

    public String stopList;
    public String via;
    public String providerKey;


    /**
     * Builds the copy with the constructor and setters instead of Object.clone, so the class needs
     * no Cloneable. All 26 fields are carried over; sharing the String values is harmless because
     * Strings are immutable.
     */
    @Override
    public FlightLegModel clone() {
        FlightLegModel clone = new FlightLegModel();
        clone.setArrivalAirport(this.arrivalAirport);
        clone.setArrivalAirportName(this.arrivalAirportName);
        clone.setArrivalCityName(this.arrivalCityName);
        clone.setArrivalDate(this.arrivalDate);
        clone.setArrivalTerminal(this.arrivalTerminal);
        clone.setArrivalTime(this.arrivalTime);
        clone.setClassCode(this.classCode);
        clone.setDeparture(this.isDeparture);
        clone.setDepartureAirport(this.departureAirport);
        clone.setDepartureAirportName(this.departureAirportName);
        clone.setDepartureCityName(this.departureCityName);
        clone.setDepartureDate(this.departureDate);
        clone.setDepartureTerminal(this.departureTerminal);
        clone.setDepartureTime(this.departureTime);
        clone.setFlightNo(this.flightNo);
        clone.setNumStops(this.numStops);
        clone.setOperatorCode(this.operatorCode);
        clone.setOperatorName(this.operatorName);
        // A null segment list stays null in the copy rather than becoming empty, because the
        // clone's field keeps its default.
        if(this.segments != null) {
            // A fresh list is built so that adding or removing segments on the copy leaves this
            // leg's list alone. Order is kept: segments A, B, C become copies A', B', C'. Each
            // element must be non-null, since clone is called on it.
            List<LegSegmentModel> segments = new ArrayList<>();
            for(LegSegmentModel model : this.segments) {
                segments.add(model.clone());
            }
            clone.setSegments(segments);
        }
        clone.setFirstLeg(this.isFirstLeg);
        clone.setOperatedByAirlineName(this.operatedByAirlineName);
        clone.setAirlineLogoCode(this.airlineLogoCode);
        clone.setDisplayAirlineName(this.displayAirlineName);
        clone.setStopList(this.stopList);
        clone.setVia(this.via);
        clone.setProviderKey(this.providerKey);

        return clone;
    }


    public String getAirlineLogoCode() {
        return airlineLogoCode;
    }

    public String getArrivalAirport() {
        return arrivalAirport;
    }

    public String getArrivalAirportName() {
        return arrivalAirportName;
    }

    public String getArrivalCityName() {
        return arrivalCityName;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public String getArrivalTerminal() {
        return arrivalTerminal;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getDepartureAirport() {
        return departureAirport;
    }

    public String getDepartureAirportName() {
        return departureAirportName;
    }

    public String getDepartureCityName() {
        return departureCityName;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getDepartureTerminal() {
        return departureTerminal;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getDisplayAirlineName() {
        return displayAirlineName;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getNumStops() {
        return numStops;
    }

    public String getOperatedByAirlineName() {
        return operatedByAirlineName;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getProviderKey() {
        return providerKey;
    }

    /**
     * Returns the live list, not a copy; use clone when an independent list is needed.
     */
    public List<LegSegmentModel> getSegments() {
        return segments;
    }

    public String getStopList() {
        return stopList;
    }

    public String getVia() {
        return via;
    }

    public boolean isDeparture() {
        return isDeparture;
    }

    public boolean isFirstLeg() {
        return isFirstLeg;
    }

    /**
     * Always false, so code working through Item sees a leg as not being a section.
     */
    @Override
    public boolean isSection() {
        return false;
    }

    public void setAirlineLogoCode(String airlineLogoCode) {
        this.airlineLogoCode = airlineLogoCode;
    }

    public void setArrivalAirport(String arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public void setArrivalAirportName(String arrivalAirportName) {
        this.arrivalAirportName = arrivalAirportName;
    }

    public void setArrivalCityName(String arrivalCityName) {
        this.arrivalCityName = arrivalCityName;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setArrivalTerminal(String arrivalTerminal) {
        this.arrivalTerminal = arrivalTerminal;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setDeparture(boolean isDeparture) {
        this.isDeparture = isDeparture;
    }

    public void setDepartureAirport(String departureAirport) {
        this.departureAirport = departureAirport;
    }

    public void setDepartureAirportName(String departureAirportName) {
        this.departureAirportName = departureAirportName;
    }

    public void setDepartureCityName(String departureCityName) {
        this.departureCityName = departureCityName;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setDepartureTerminal(String departureTerminal) {
        this.departureTerminal = departureTerminal;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setDisplayAirlineName(String displayAirlineName) {
        this.displayAirlineName = displayAirlineName;
    }

    public void setFirstLeg(boolean isFirstLeg) {
        this.isFirstLeg = isFirstLeg;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setNumStops(String numStops) {
        this.numStops = numStops;
    }

    public void setOperatedByAirlineName(String operatedByAirlineName) {
        this.operatedByAirlineName = operatedByAirlineName;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list are seen by this leg;
     * null is accepted.
     */
    public void setSegments(List<LegSegmentModel> segments) {
        this.segments = segments;
    }

    public void setStopList(String stopList) {
        this.stopList = stopList;
    }

    public void setVia(String via) {
        this.via = via;
    }
}
