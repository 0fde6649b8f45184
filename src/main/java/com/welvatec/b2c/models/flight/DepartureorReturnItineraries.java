/*
 * Holds one bookable flight option at one fare: airports, dates, times, operator, provider, price
 * and currency, plus the flight legs, one fare-class entry per leg, and the baggage allowances.
 * FlightSearchResultModel.convertFlightSearchResponse fills one of these for each fare of each
 * flight in a search response, then stores a clone of it in either the departure group or the
 * return group, chosen by returnFlight. The fields are public and also have getters and setters.
 * clone() copies every scalar field and builds new lists from the per-element clone() of legs,
 * fareLegs and baggages, so changing a copy's lists leaves the original's lists alone.
 */
package com.welvatec.b2c.models.flight;

import com.welvatec.b2c.service.models.flight.BaggageModel;
import com.welvatec.b2c.service.models.flight.FareSearchLegModel;
import com.welvatec.b2c.service.models.flight.FlightLegModel;

import java.util.ArrayList;
import java.util.List;

public class DepartureorReturnItineraries {
    public String airlineLogoCode;
    public String arrivalAirportCode;
    public String arrivalAirportName;
    public String arrivalDate;
    public String arrivalTime;
    public List<BaggageModel> baggages;
    /**
     * Copied from the flight, not the fare, so every fare of the same flight carries the same
     * value.
     */
    public boolean canRezerve;
    public String currency;
    public String departureAirportCode;
    public String departureAirportName;
    public String departureDate;
    public String departureTime;
    public String displayAirlineName;
    /**
     * Built in step with legs: entry i holds the flight class and flight number for leg i. It
     * stays null when the source flight had no legs.
     */
    public List<FareSearchLegModel> fareLegs;
    public String firstLegFlightNo;
    public boolean hasStops;
    /**
     * Comes from the flight, so the records built for the different fares of one flight share the
     * same id and differ in price, type, currency and baggage.
     */
    public String id;
    public List<FlightLegModel> legs;
    public String operatedByAirlineName;
    public String operatorCode;
    public String operatorName;
    public int packageId;
    public String providerDisplayName;
    public int providerId;
    public String providerKey;
    /**
     * Chooses the group during conversion: true sends the record to the return group (key -1), and
     * false sends it to the departure group (key -2).
     */
    public boolean returnFlight;
    public int transferCount;
    /**
     * Taken from the fare, not the flight; currency below is also taken from the fare.
     */
    public double totalPrice;
    /**
     * Holds a whole number as text, because the converter casts the source value to int before
     * calling String.valueOf; tripDurationMinute is filled the same way.
     */
    public String tripDurationHour;
    public String tripDurationMinute;
    /**
     * The fare's type string, which is also printed in the converter's log lines.
     */
    public String type;

    /**
     * Builds a new instance, copies all scalar and String fields by reference, and rebuilds each
     * list from its elements' clone() results. hasStops is read through isHasStops(), which
     * returns the same field. The converter relies on this method, because it stores a clone
     * rather than the instance it filled.
     */
    @Override
    public Object clone() {
        DepartureorReturnItineraries clone = new DepartureorReturnItineraries();

        clone.setArrivalAirportCode(arrivalAirportCode);
        clone.setArrivalAirportName(arrivalAirportName);
        clone.setArrivalDate(arrivalDate);
        clone.setArrivalTime(arrivalTime);
        clone.setDepartureAirportCode(departureAirportCode);
        clone.setDepartureAirportName(departureAirportName);
        clone.setDepartureDate(departureDate);
        clone.setDepartureTime(departureTime);
        clone.setFirstLegFlightNo(firstLegFlightNo);
        clone.setId(id);
        clone.setOperatorCode(operatorCode);
        clone.setOperatorName(operatorName);
        clone.setPackageId(packageId);
        clone.setProviderKey(providerKey);
        clone.setProviderId(providerId);
        clone.setReturnFlight(returnFlight);
        clone.setTransferCount(transferCount);
        clone.setTripDurationHour(tripDurationHour);
        clone.setTripDurationMinute(tripDurationMinute);
        clone.setTotalPrice(totalPrice);
        clone.setType(type);
        clone.setCurrency(currency);
        clone.setCanRezerve(canRezerve);
        clone.setProviderDisplayName(providerDisplayName);
        clone.setOperatedByAirlineName(operatedByAirlineName);
        clone.setAirlineLogoCode(airlineLogoCode);
        clone.setDisplayAirlineName(displayAirlineName);
        clone.setHasStops(isHasStops());

        // A null list stays null in the copy. A non-null list, even an empty one, becomes a new
        // ArrayList, so adding or removing items in the copy does not change the source list.
        if (fareLegs != null) {
            List<FareSearchLegModel> list = new ArrayList<>();
            for (FareSearchLegModel item : fareLegs) {
                list.add(item.clone());
            }
            clone.setFareLegs(list);
        }

        // Legs are copied the same way, with each FlightLegModel replaced by its own clone().
        if (legs != null) {
            List<FlightLegModel> list = new ArrayList<>();
            for (FlightLegModel item : legs) {
                list.add(item.clone());
            }
            clone.setLegs(list);
        }

        // Baggage entries follow the same rule: a null list stays null, and otherwise each entry
        // is cloned into a new list.
        if (baggages != null) {
            List<BaggageModel> list = new ArrayList<>();
            for (BaggageModel item : baggages) {
                list.add(item.clone());
            }
            clone.setBaggages(list);
        }

        return clone;
    }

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

    public List<BaggageModel> getBaggages() {
        return baggages;
    }

    public String getCurrency() {
        return currency;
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

    public List<FareSearchLegModel> getFareLegs() {
        return fareLegs;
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

    /**
     * The accessor uses the get prefix instead of is, unlike isCanRezerve and isHasStops.
     */
    public boolean getReturnFlight() {
        return returnFlight;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public int getTransferCount() {
        return transferCount;
    }

    public String getTripDurationHour() {
        return tripDurationHour;
    }

    public String getTripDurationMinute() {
        return tripDurationMinute;
    }

    public String getType() {
        return type;
    }

    public boolean isCanRezerve() {
        return canRezerve;
    }

    public boolean isHasStops() {
        return hasStops;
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

    public void setBaggages(List<BaggageModel> baggages) {
        this.baggages = baggages;
    }

    public void setCanRezerve(boolean canRezerve) {
        this.canRezerve = canRezerve;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public void setFareLegs(List<FareSearchLegModel> fareLegs) {
        this.fareLegs = fareLegs;
    }

    public void setFirstLegFlightNo(String firstLegFlightNo) {
        this.firstLegFlightNo = firstLegFlightNo;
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

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTransferCount(int transferCount) {
        this.transferCount = transferCount;
    }

    public void setTripDurationHour(String tripDurationHour) {
        this.tripDurationHour = tripDurationHour;
    }

    public void setTripDurationMinute(String tripDurationMinute) {
        this.tripDurationMinute = tripDurationMinute;
    }

    public void setType(String type) {
        this.type = type;
    }
}
