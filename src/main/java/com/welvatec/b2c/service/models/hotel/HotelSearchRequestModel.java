/*
 * Describes one hotel search as serializable data: a base request, check-in and check-out dates
 * held as strings, a night count, currency, client nationality, the rooms asked for, a hasMore
 * flag and two string ids. Fields are public, with accessors that only read or write them, so
 * nothing here parses the dates or checks them against nightCount.
 */
package com.welvatec.b2c.service.models.hotel;

import com.welvatec.b2c.service.models.base.BaseRequestModel;

import java.io.Serializable;
import java.util.List;

public class HotelSearchRequestModel implements Serializable {
    public static final long serialVersionUID = 6181012226398146408L;
    public BaseRequestModel baseRequest;
    /**
     * Dates are plain strings; their format is whatever the caller supplies, and no parsing
     * happens in this class.
     */
    public String checkInDate;
    public String checkOutDate;
    /**
     * Stored separately from the dates, not computed from them; e.g. dates one day apart with
     * nightCount left unset still give 0.
     */
    public int nightCount;
    public String currency;
    public String clientNationality;
    /**
     * One entry per requested room, null until set; the setter keeps the caller's list object
     * itself.
     */
    public List<HotelSearchRoomModel> rooms;
    public boolean hasMore;
    public String autoCompleteId;
    public String id;

    public String getAutoCompleteId() {
        return autoCompleteId;
    }

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public String getClientNationality() {
        return clientNationality;
    }

    public String getCurrency() {
        return currency;
    }

    public String getId() {
        return id;
    }

    public int getNightCount() {
        return nightCount;
    }

    public List<HotelSearchRoomModel> getRooms() {
        return rooms;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setAutoCompleteId(String autoCompleteId) {
        this.autoCompleteId = autoCompleteId;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public void setClientNationality(String clientNationality) {
        this.clientNationality = clientNationality;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNightCount(int nightCount) {
        this.nightCount = nightCount;
    }

    public void setRooms(List<HotelSearchRoomModel> rooms) {
        this.rooms = rooms;
    }
}
