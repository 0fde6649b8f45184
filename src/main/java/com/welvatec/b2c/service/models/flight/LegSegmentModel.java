/*
 * Holds one fare segment of a leg: its price parts, currency, fare references, seat type,
 * free-seat count and status. getTotal derives a sum from three of the price fields. clone
 * produces a field-by-field copy, and FlightLegModel.clone relies on it for each segment.
 */
package com.welvatec.b2c.service.models.flight;

import java.io.Serializable;

/**
 * A model class to hold segment information of a leg.
 */
public class LegSegmentModel implements Serializable {
    /**
     * Marks the version of the serialized form; changing it stops objects serialized earlier from
     * being read back.
     */
    public static final long serialVersionUID = 1L;

    public String currency;
    public String fareReference;
    public String fareReferenceId;
    /**
     * Defaults to 0, and the setter does not keep it non-negative.
     */
    public int freeSeats;
    public String name;
    public double price;
    public boolean promotional;
    public int searchType;
    public FareType seatType;
    public double serviceFee;
    public String status;
    public double surcharges;
    public double tax;

    /**
     * Creating a clone from the instance
     */
    @Override
    public LegSegmentModel clone() {
        // Copies all 13 fields without calling Object.clone, so Cloneable is not needed. seatType
        // is copied as a reference, so the copy shares the same FareType object.
        LegSegmentModel clone = new LegSegmentModel();
        clone.setCurrency(this.currency);
        clone.setFareReference(this.fareReference);
        clone.setFareReferenceId(this.fareReferenceId);
        clone.setFreeSeats(this.freeSeats);
        clone.setName(this.name);
        clone.setPrice(this.price);
        clone.setPromotional(this.promotional);
        clone.setSearchType(this.searchType);
        clone.setSeatType(this.seatType);
        clone.setServiceFee(this.serviceFee);
        clone.setStatus(this.status);
        clone.setSurcharges(this.surcharges);
        clone.setTax(this.tax);
        return clone;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFareReference() {
        return fareReference;
    }

    public String getFareReferenceId() {
        return fareReferenceId;
    }

    public int getFreeSeats() {
        return freeSeats;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public int getSearchType() {
        return searchType;
    }

    public FareType getSeatType() {
        return seatType;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public String getStatus() {
        return status;
    }

    public double getSurcharges() {
        return surcharges;
    }

    public double getTax() {
        return tax;
    }

    /**
     * Adds price, tax and surcharges but leaves out serviceFee: with price 100, tax 18.5,
     * surcharges 5 and serviceFee 10 it returns 123.5. The sum is done in double, so results can
     * carry binary rounding, as when 0.1 + 0.2 gives 0.30000000000000004.
     */
    public double getTotal() {
        return price + tax + surcharges;
    }

    public boolean isPromotional() {
        return promotional;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFareReference(String fareReference) {
        this.fareReference = fareReference;
    }

    public void setFareReferenceId(String fareReferenceId) {
        this.fareReferenceId = fareReferenceId;
    }

    public void setFreeSeats(int freeSeats) {
        this.freeSeats = freeSeats;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPromotional(boolean promotional) {
        this.promotional = promotional;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setSeatType(FareType seatType) {
        this.seatType = seatType;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSurcharges(double surcharges) {
        this.surcharges = surcharges;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }
}
