/*
 * Describes one bookable room offer as mutable data: identifiers and keys, board and room text,
 * guest and stock counts, refund flags, several prices with one currency, and lists of applied
 * promotions, discounts and child age policies. Each field is public and has a getter and setter
 * that only read or write it, with no checks and no derived values. Ints start at 0, doubles at
 * 0.0, booleans false and references null, with searchRoomIndex as the one exception.
 */
package com.welvatec.b2c.service.models.hotel;

import java.util.List;

public class AvailableRoomModel {
    /**
     * Starts at -1, so an object never given a search room index can be told apart from one given
     * index 0; code testing for an unset index must check -1, not 0.
     */
    public int searchRoomIndex = -1;
    public String roomKey;
    public int roomTypeId;
    public int boardId;
    /**
     * Stored independently of nonRefundable; the class derives neither flag from the other, so
     * each must be set on its own.
     */
    public boolean freeCancellation;
    public boolean nonRefundable;
    public String boardName;
    public String roomThumbImg;
    public String roomName;
    public String roomDescription;
    /**
     * Like every price field here it is a double, so arithmetic on it carries binary rounding,
     * e.g. 0.1 + 0.2 gives 0.30000000000000004 rather than 0.3.
     */
    public double minSalePrice;
    /**
     * The single currency string for the room; no separate currency is kept per price field.
     */
    public String currency;
    /**
     * These counts all start at 0, so an object that was never filled in reports no rooms, guests
     * or stock rather than failing.
     */
    public int roomCount;
    public int adultCount;
    public int childCount;
    public int availableCount;
    public int roomId;
    public String providerRoomKey;
    /**
     * No relation between agencyCommission, roomPrice and roomPriceNoCommission is computed here;
     * each holds whatever the caller set, and all three read 0.0 if never set.
     */
    public double agencyCommission;
    public double roomPrice;
    public double roomPriceNoCommission; // Komisyonsuz net fiyat
    /**
     * Kept alongside roomPrice with no comparison made in this class; 0.0 when never set.
     */
    public double roomOldPrice;
    /**
     * The three lists are null until set, not empty; the setters store the list object passed in,
     * so later changes the caller makes to that list show through here.
     */
    public List<PromotionModel> appliedPromotions;
    public List<HotelDiscountModel> appliedDiscounts;
    public List<ChildAgePolicyModel> childAgePolicyList;

    public int getAdultCount() {
        return adultCount;
    }

    public double getAgencyCommission() {
        return agencyCommission;
    }

    public List<HotelDiscountModel> getAppliedDiscounts() {
        return appliedDiscounts;
    }

    public List<PromotionModel> getAppliedPromotions() {
        return appliedPromotions;
    }

    public int getAvailableCount() {
        return availableCount;
    }

    public int getBoardId() {
        return boardId;
    }

    public String getBoardName() {
        return boardName;
    }

    public List<ChildAgePolicyModel> getChildAgePolicyList() {
        return childAgePolicyList;
    }

    public int getChildCount() {
        return childCount;
    }

    public String getCurrency() {
        return currency;
    }

    public double getMinSalePrice() {
        return minSalePrice;
    }

    public String getProviderRoomKey() {
        return providerRoomKey;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public String getRoomDescription() {
        return roomDescription;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomKey() {
        return roomKey;
    }

    public String getRoomName() {
        return roomName;
    }

    public double getRoomOldPrice() {
        return roomOldPrice;
    }

    public double getRoomPrice() {
        return roomPrice;
    }

    public double getRoomPriceNoCommission() {
        return roomPriceNoCommission;
    }

    public String getRoomThumbImg() {
        return roomThumbImg;
    }

    public int getRoomTypeId() {
        return roomTypeId;
    }

    public int getSearchRoomIndex() {
        return searchRoomIndex;
    }

    public boolean isFreeCancellation() {
        return freeCancellation;
    }

    public boolean isNonRefundable() {
        return nonRefundable;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public void setAgencyCommission(double agencyCommission) {
        this.agencyCommission = agencyCommission;
    }

    public void setAppliedDiscounts(List<HotelDiscountModel> appliedDiscounts) {
        this.appliedDiscounts = appliedDiscounts;
    }

    public void setAppliedPromotions(List<PromotionModel> appliedPromotions) {
        this.appliedPromotions = appliedPromotions;
    }

    public void setAvailableCount(int availableCount) {
        this.availableCount = availableCount;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public void setChildAgePolicyList(List<ChildAgePolicyModel> childAgePolicyList) {
        this.childAgePolicyList = childAgePolicyList;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFreeCancellation(boolean freeCancellation) {
        this.freeCancellation = freeCancellation;
    }

    public void setMinSalePrice(double minSalePrice) {
        this.minSalePrice = minSalePrice;
    }

    public void setNonRefundable(boolean nonRefundable) {
        this.nonRefundable = nonRefundable;
    }

    public void setProviderRoomKey(String providerRoomKey) {
        this.providerRoomKey = providerRoomKey;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public void setRoomDescription(String roomDescription) {
        this.roomDescription = roomDescription;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomKey(String roomKey) {
        this.roomKey = roomKey;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomOldPrice(double roomOldPrice) {
        this.roomOldPrice = roomOldPrice;
    }

    public void setRoomPrice(double roomPrice) {
        this.roomPrice = roomPrice;
    }

    public void setRoomPriceNoCommission(double roomPriceNoCommission) {
        this.roomPriceNoCommission = roomPriceNoCommission;
    }

    public void setRoomThumbImg(String roomThumbImg) {
        this.roomThumbImg = roomThumbImg;
    }

    public void setRoomTypeId(int roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

    /**
     * Accepts any int, including negative values other than -1.
     */
    public void setSearchRoomIndex(int searchRoomIndex) {
        this.searchRoomIndex = searchRoomIndex;
    }
}
