/*
 * Pairs a SearchResultHotelModel with that hotel's offer data within a search result: boards,
 * cancellation policy, free-cancellation date, commission, channel and discount flag. Fields are
 * public and the accessors only read or assign them, so the lists and the hotel object are shared
 * by reference with whoever set them. Unset lists and the hotel read as null.
 */
package com.welvatec.b2c.service.models.hotel;

import java.util.Date;
import java.util.List;

public class SearchResultModel {
    public SearchResultHotelModel hotel;
    public Date freeCancellationDate;
    public double agencyCommission;
    /**
     * Independent of hotel.channelId, so the two can differ unless the filling code sets both.
     */
    public int channelId;
    /**
     * The getter isHasDiscount yields the bean property name hasDiscount.
     */
    public boolean hasDiscount;
    public List<SearchResultBoardModel> boards;
    public List<CancellationPolicyModel> cancellationPolicy;

    public double getAgencyCommission() {
        return agencyCommission;
    }

    public void setAgencyCommission(double agencyCommission) {
        this.agencyCommission = agencyCommission;
    }

    public List<SearchResultBoardModel> getBoards() {
        return boards;
    }

    public void setBoards(List<SearchResultBoardModel> boards) {
        this.boards = boards;
    }

    public List<CancellationPolicyModel> getCancellationPolicy() {
        return cancellationPolicy;
    }

    public void setCancellationPolicy(List<CancellationPolicyModel> cancellationPolicy) {
        this.cancellationPolicy = cancellationPolicy;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public Date getFreeCancellationDate() {
        return freeCancellationDate;
    }

    public void setFreeCancellationDate(Date freeCancellationDate) {
        this.freeCancellationDate = freeCancellationDate;
    }

    public boolean isHasDiscount() {
        return hasDiscount;
    }

    public void setHasDiscount(boolean hasDiscount) {
        this.hasDiscount = hasDiscount;
    }

    public SearchResultHotelModel getHotel() {
        return hotel;
    }

    public void setHotel(SearchResultHotelModel hotel) {
        this.hotel = hotel;
    }
}
