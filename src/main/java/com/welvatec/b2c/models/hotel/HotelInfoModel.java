/*
 * Gathers the data of one hotel search and booking selection: hotel, room and board names, images,
 * price, stars, guest counts, stay dates, room count, currency and channel id. Every value is a
 * public field with a getter and setter that only read or assign it, so nothing is validated or
 * derived. For example, bookingNightCount is not computed from the check-in and check-out dates.
 */
package com.welvatec.b2c.models.hotel;

public class HotelInfoModel {
    public String autocompleteId;
    /**
     * The array is kept and returned as the same reference, so a write to one of its elements by
     * any caller is seen by every holder of this model.
     */
    public String[] imageUrls;
    public String hotelDistrictCityName;
    public String providerCode;
    public String bookingHotelName;
    public String bookingRoomName;
    public String bookingBoardName;
    /**
     * Stored as an int that defaults to 0, and the setter enforces no range.
     */
    public int stars;
    /**
     * Stored as a double, so summing many prices can pick up binary rounding error, and nothing
     * here links the amount to curreny.
     */
    public double hotelTotalPrice;
    public String searchId;
    public String selectedHotelName;
    public String selectedHotelAutoCompleteId;
    /**
     * Defaults to 2 while the other counts default to 0, so a new model reports two adults until
     * setTotalAdultCount is called.
     */
    public int totalAdultCount = 2;
    public int totalChildCount;
    public int bookingNightCount;
    /**
     * Dates are kept as plain strings: no format is parsed or enforced here, and checkoutDate is
     * not checked to fall after checkinDate.
     */
    public String checkinDate;
    public String checkoutDate;
    /**
     * Independent of the guest counts, since no rule here ties adults or children to rooms.
     */
    public int roomCount;
    public String curreny;
    public int channelId;

    public String getAutocompleteId() {
        return autocompleteId;
    }

    public String getBookingBoardName() {
        return bookingBoardName;
    }

    public String getBookingHotelName() {
        return bookingHotelName;
    }

    public int getBookingNightCount() {
        return bookingNightCount;
    }

    public String getBookingRoomName() {
        return bookingRoomName;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getCheckinDate() {
        return checkinDate;
    }

    public String getCheckoutDate() {
        return checkoutDate;
    }

    public String getCurreny() {
        return curreny;
    }

    public String getHotelDistrictCityName() {
        return hotelDistrictCityName;
    }

    public double getHotelTotalPrice() {
        return hotelTotalPrice;
    }

    public String[] getImageUrls() {
        return imageUrls;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public String getSearchId() {
        return searchId;
    }

    public String getSelectedHotelAutoCompleteId() {
        return selectedHotelAutoCompleteId;
    }

    public String getSelectedHotelName() {
        return selectedHotelName;
    }

    public int getStars() {
        return stars;
    }

    public int getTotalAdultCount() {
        return totalAdultCount;
    }

    public int getTotalChildCount() {
        return totalChildCount;
    }

    public void setAutocompleteId(String autocompleteId) {
        this.autocompleteId = autocompleteId;
    }

    public void setBookingBoardName(String bookingBoardName) {
        this.bookingBoardName = bookingBoardName;
    }

    public void setBookingHotelName(String bookingHotelName) {
        this.bookingHotelName = bookingHotelName;
    }

    public void setBookingNightCount(int bookingNightCount) {
        this.bookingNightCount = bookingNightCount;
    }

    public void setBookingRoomName(String bookingRoomName) {
        this.bookingRoomName = bookingRoomName;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setCheckinDate(String checkinDate) {
        this.checkinDate = checkinDate;
    }

    public void setCheckoutDate(String checkoutDate) {
        this.checkoutDate = checkoutDate;
    }

    public void setCurreny(String curreny) {
        this.curreny = curreny;
    }

    public void setHotelDistrictCityName(String hotelDistrictCityName) {
        this.hotelDistrictCityName = hotelDistrictCityName;
    }

    public void setHotelTotalPrice(double hotelTotalPrice) {
        this.hotelTotalPrice = hotelTotalPrice;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public void setSelectedHotelAutoCompleteId(String selectedHotelAutoCompleteId) {
        this.selectedHotelAutoCompleteId = selectedHotelAutoCompleteId;
    }

    public void setSelectedHotelName(String selectedHotelName) {
        this.selectedHotelName = selectedHotelName;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    /**
     * Accepts any int, including zero or a negative, and replaces the default of 2.
     */
    public void setTotalAdultCount(int totalAdultCount) {
        this.totalAdultCount = totalAdultCount;
    }

    public void setTotalChildCount(int totalChildCount) {
        this.totalChildCount = totalChildCount;
    }
}
