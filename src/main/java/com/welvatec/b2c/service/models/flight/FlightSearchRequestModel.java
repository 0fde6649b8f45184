/*
 * Carries the inputs of a flight search: origin and destination airport codes, an outbound date
 * and an optional return date as text, a count for each passenger category, a shared
 * BaseRequestModel and several boolean switches. Every field is public and also reachable through
 * getters and setters that assign without checks. Any range rules on counts, or format rules on
 * dates, must therefore be enforced by whoever builds or reads the request.
 */
package com.welvatec.b2c.service.models.flight;

import com.welvatec.b2c.service.models.base.BaseRequestModel;

import java.io.Serializable;

/**
 * A model class to hold information for a flight search request.
 */
public class FlightSearchRequestModel implements Serializable {
    /**
     * Fixes the version of the serialized form. Changing it makes previously serialized instances
     * fail to deserialize with an InvalidClassException.
     */
    public static final long serialVersionUID = -1069737548351286944L;

    /**
     * Each passenger count is a separate int that defaults to 0. Nothing sums them or rejects
     * negatives, so a request whose counts are all 0 can still be built.
     */
    public int adult;
    public BaseRequestModel baseRequest;
    public int child;
    public int disable;
    public String fromAirport;
    public String toAirport;
    /**
     * Both dates are plain strings; returnDate stays null until set.
     */
    public String fromDate;
    public String returnDate;
    public int infant;
    public int military;
    public int senior;
    public int student;
    public int young;
    /**
     * Both flags default to false, so a switch that is never set reads as off.
     */
    public boolean discardAgencyCommision;
    public boolean cip;

    /**
     * One flag for each end of the route; each is read through its own isAllin accessor, and
     * nothing here makes one depend on the other.
     */
    public boolean allinFromCity;
    public boolean allinToCity;

    public int getAdult() {
        return adult;
    }

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public int getChild() {
        return child;
    }

    public int getDisable() {
        return disable;
    }

    public String getFromAirport() {
        return fromAirport;
    }

    public String getFromDate() {
        return fromDate;
    }

    public int getInfant() {
        return infant;
    }

    public int getMilitary() {
        return military;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public int getSenior() {
        return senior;
    }

    public int getStudent() {
        return student;
    }

    public String getToAirport() {
        return toAirport;
    }

    public int getYoung() {
        return young;
    }

    public boolean isAllinFromCity() {
        return allinFromCity;
    }

    public boolean isAllinToCity() {
        return allinToCity;
    }

    public boolean isCip() {
        return cip;
    }

    public boolean isDiscardAgencyCommision() {
        return discardAgencyCommision;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public void setAllinFromCity(boolean allinFromCity) {
        this.allinFromCity = allinFromCity;
    }

    public void setAllinToCity(boolean allinToCity) {
        this.allinToCity = allinToCity;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setChild(int child) {
        this.child = child;
    }

    public void setCip(boolean cip) {
        this.cip = cip;
    }

    public void setDisable(int disable) {
        this.disable = disable;
    }

    public void setDiscardAgencyCommision(boolean discardAgencyCommision) {
        this.discardAgencyCommision = discardAgencyCommision;
    }

    public void setFromAirport(String fromAirport) {
        this.fromAirport = fromAirport;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setInfant(int infant) {
        this.infant = infant;
    }

    public void setMilitary(int military) {
        this.military = military;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public void setSenior(int senior) {
        this.senior = senior;
    }

    public void setStudent(int student) {
        this.student = student;
    }

    public void setToAirport(String toAirport) {
        this.toAirport = toAirport;
    }

    public void setYoung(int young) {
        this.young = young;
    }
}
