/*
 * Describes one board entry in a hotel search result: market id, code, description, a minimum
 * reference price with currency, a tax breakdown, reference indexes, a changeable flag and the
 * list of AvailableRoomModel offers. Fields are public, and accessors only read or write them.
 */
package com.welvatec.b2c.service.models.hotel;

import java.util.List;

public class SearchResultBoardModel {
    public int marketId;
    public String code;
    public String description;
    public double minRefPrice;
    public String currency;
    public HotelTaxDetailModel taxDetail;
    /**
     * The array is stored and returned as the same object, so edits made through getRefIndexes
     * change this board's indexes; null until set.
     */
    public int[] refIndexes;
    /**
     * Defaults to true, unlike the other flags in these models, so a board counts as changeable
     * unless something sets it to false.
     */
    public boolean changeable = true;

    public List<AvailableRoomModel> rooms;

    public String getCode() {
        return code;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public int getMarketId() {
        return marketId;
    }

    public double getMinRefPrice() {
        return minRefPrice;
    }

    public int[] getRefIndexes() {
        return refIndexes;
    }

    public List<AvailableRoomModel> getRooms() {
        return rooms;
    }

    public HotelTaxDetailModel getTaxDetail() {
        return taxDetail;
    }

    public boolean isChangeable() {
        return changeable;
    }

    public void setChangeable(boolean changeable) {
        this.changeable = changeable;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }

    public void setMinRefPrice(double minRefPrice) {
        this.minRefPrice = minRefPrice;
    }

    public void setRefIndexes(int[] refIndexes) {
        this.refIndexes = refIndexes;
    }

    public void setRooms(List<AvailableRoomModel> rooms) {
        this.rooms = rooms;
    }

    public void setTaxDetail(HotelTaxDetailModel taxDetail) {
        this.taxDetail = taxDetail;
    }
}
