/*
 * Describes one itinerary returned by a flight search: its end airports, dates and times, airline
 * and operator display data, provider identity, duration, booking flags, and the FareModelLight
 * fares and FlightLegModel legs it is made of. Every field is public and also has a plain getter
 * and setter, and none of them derives one value from another. Summary fields such as the
 * departure data, firstLegFlightNo, hasStops and transferCount therefore stay consistent with the
 * legs list only if whoever fills the model sets them together. Unlike FlightLegModel, it offers
 * no clone method.
 */
package com.welvatec.b2c.service.models.flight;

import java.io.Serializable;
import java.util.List;

/**
 * A model class to hold a flight itinerary information, returned from the search request.
 */
public class ItineraryModelLight implements Serializable {
    public static final long serialVersionUID = -4208487809142524705L;

    public String airlineLogoCode;
    public boolean canRezerve;
    public String arrivalAirportCode;
    public String arrivalAirportName;
    public String arrivalDate;
    public String arrivalTime;
    /**
     * Starts true, unlike every other boolean here, so an itinerary counts as bookable until
     * setCanBook(false) is called; canRezerve, by contrast, starts false.
     */
    public boolean canBook = true;
    /**
     * Set by whoever fills the model; nothing here compares arrivalDate with departureDate to work
     * it out.
     */
    public boolean dayCross;
    public String departureAirportCode;
    public String departureAirportName;
    public String departureDate;
    public String departureTime;
    public String displayAirlineName;
    /**
     * Filled in directly rather than read from legs, so it can disagree with the first leg's
     * flightNo if only one of them is updated.
     */
    public String firstLegFlightNo;
    public String id;
    public String operatedByAirlineName;
    public String operatorCode;
    public String operatorName;
    /**
     * packageId and providerId default to 0, which is also an ordinary int value; nothing here
     * marks an id as unset.
     */
    public int packageId;
    public String providerDisplayName;
    public int providerId;
    public String providerKey;

    /**
     * Defaults to false; no code here links it to the isDeparture flags of the legs.
     */
    public boolean returnFlight;
    /**
     * The duration is split into two doubles that both default to 0. No code here normalises or
     * combines them, so a value such as 90 in the minute field is stored as is rather than carried
     * into hours.
     */
    public double tripDurationHour;
    public double tripDurationMinute;
    public boolean hasCip;

    /**
     * Both lists start null and are stored and returned by reference, so edits made through
     * getFares or getLegs change this itinerary.
     */
    public List<FareModelLight> fares;
    public List<FlightLegModel> legs;

    /**
     * The two are set separately; nothing checks that hasStops is true exactly when transferCount
     * is above 0.
     */
    public boolean hasStops;
    public int transferCount;

    public String getAirlineLogoCode() {
        return airlineLogoCode;
    }

    public String getArrivalAirportCode() {
        return arrivalAirportCode;
    }

    public String getArrivalAirportName() {
        return arrivalAirportName;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getDepartureAirportCode() {
        return departureAirportCode;
    }

    public String getDepartureAirportName() {
        return departureAirportName;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getDisplayAirlineName() {
        return displayAirlineName;
    }

    public List<FareModelLight> getFares() {
        return fares;
    }

    public String getFirstLegFlightNo() {
        return firstLegFlightNo;
    }

    public String getId() {
        return id;
    }

    public List<FlightLegModel> getLegs() {
        return legs;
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

    public int getPackageId() {
        return packageId;
    }

    public String getProviderDisplayName() {
        return providerDisplayName;
    }

    public int getProviderId() {
        return providerId;
    }

    public String getProviderKey() {
        return providerKey;
    }

    public int getTransferCount() {
        return transferCount;
    }

    public double getTripDurationHour() {
        return tripDurationHour;
    }

    public double getTripDurationMinute() {
        return tripDurationMinute;
    }

    public boolean isCanBook() {
        return canBook;
    }

    public boolean isCanRezerve() {
        return canRezerve;
    }

    public boolean isDayCross() {
        return dayCross;
    }

    public boolean isHasCip() {
        return hasCip;
    }

    public boolean isHasStops() {
        return hasStops;
    }

    public boolean isReturnFlight() {
        return returnFlight;
    }

    public void setAirlineLogoCode(String airlineLogoCode) {
        this.airlineLogoCode = airlineLogoCode;
    }

    public void setArrivalAirportCode(String arrivalAirportCode) {
        this.arrivalAirportCode = arrivalAirportCode;
    }

    public void setArrivalAirportName(String arrivalAirportName) {
        this.arrivalAirportName = arrivalAirportName;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setCanBook(boolean canBook) {
        this.canBook = canBook;
    }

    public void setCanRezerve(boolean canRezerve) {
        this.canRezerve = canRezerve;
    }

    public void setDayCross(boolean dayCross) {
        this.dayCross = dayCross;
    }

    public void setDepartureAirportCode(String departureAirportCode) {
        this.departureAirportCode = departureAirportCode;
    }

    public void setDepartureAirportName(String departureAirportName) {
        this.departureAirportName = departureAirportName;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setDisplayAirlineName(String displayAirlineName) {
        this.displayAirlineName = displayAirlineName;
    }

    public void setFares(List<FareModelLight> fares) {
        this.fares = fares;
    }

    public void setFirstLegFlightNo(String firstLegFlightNo) {
        this.firstLegFlightNo = firstLegFlightNo;
    }

    public void setHasCip(boolean hasCip) {
        this.hasCip = hasCip;
    }

    public void setHasStops(boolean hasStops) {
        this.hasStops = hasStops;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLegs(List<FlightLegModel> legs) {
        this.legs = legs;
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

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setProviderDisplayName(String providerDisplayName) {
        this.providerDisplayName = providerDisplayName;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }

    public void setReturnFlight(boolean returnFlight) {
        this.returnFlight = returnFlight;
    }

    public void setTransferCount(int transferCount) {
        this.transferCount = transferCount;
    }

    public void setTripDurationHour(double tripDurationHour) {
        this.tripDurationHour = tripDurationHour;
    }

    public void setTripDurationMinute(double tripDurationMinute) {
        this.tripDurationMinute = tripDurationMinute;
    }
}
