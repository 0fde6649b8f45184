/*
 * Groups the stop airports met between a from point and a to point, with the departure time as a
 * Date.
 */
package com.welvatec.b2c.service.models.flight;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class StopAirportModel implements Serializable {

    public String from;
    /**
     * A java.util.Date rather than text like PassengerModel's birthdate, so it carries a time of
     * day, and the setter stores the caller's object by reference.
     */
    public Date fromDate;
    /**
     * Holds the detail entries. PriceDetailModel's field of the same name holds StopAirportModel
     * entries, one level up.
     */
    public List<StopAirportDetailModel> stopAirports;
    public String to;

    public String getFrom() {
        return from;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public List<StopAirportDetailModel> getStopAirports() {
        return stopAirports;
    }

    public String getTo() {
        return to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public void setStopAirports(List<StopAirportDetailModel> stopAirports) {
        this.stopAirports = stopAirports;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
