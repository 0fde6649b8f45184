/*
 * Holds one hotel's descriptive data for a single hotel search result, as a mutable bean. Each
 * field is public and also has a plain getter and setter that read or assign it directly, with no
 * checks or conversion. Nothing here links the fields to each other, so any consistency between
 * them (dates, child ages, coordinates) is up to the code that fills the object. Unset numbers
 * read as 0 or 0.0, the boolean as false, and strings and dates as null.
 */
package com.welvatec.b2c.service.models.hotel;

import java.util.Date;

public class SearchResultHotelModel {
    /**
     * Public fields can be written directly, skipping the setters. Both paths end in the same
     * field, and neither one validates the value.
     */
    public String chainName;
    public int hotelStars;
    public String cityName;
    public String districtName;
    public String countryCode;
    public String airportCode;
    public int zoneId;
    /**
     * Spelled recomendedHotel, and with the is-prefixed getter the bean property is also named
     * recomendedHotel. Anything that maps by property name must use that spelling.
     */
    public boolean recomendedHotel;
    /**
     * lat and lon default to 0.0, so an object whose coordinates were never set reads the same as
     * one placed at latitude 0, longitude 0.
     */
    public double lat;
    public double lon;
    public String searchId;
    public String providerCode;
    public int destinationId;
    public String hotelName;
    public int hotelOfficeId;
    public String hotelDescription;
    /**
     * The setter stores the caller's Date object itself and the getter hands that same object
     * back, so mutating it later changes this model too. Nothing requires startDate to fall before
     * endDate.
     */
    public Date startDate;
    public Date endDate;
    /**
     * maxChildAge and minChildAge are separate ints with no check that min is at most max. Both
     * start at 0.
     */
    public int maxChildAge;
    public int minChildAge;
    /**
     * Lower-case c makes the bean property autocompleteId, whereas HotelFullDetailModel uses
     * autoCompleteId. Copying between the two by property name will therefore not match these
     * fields.
     */
    public String autocompleteId;
    /**
     * Separate from SearchResultModel.channelId. Setting one does not update the other.
     */
    public int channelId;
    public double tripAdvisorStar;
    public int tripAdvisorReviewNum;
    public int preferredSortIndex;
    public String imageUrl;
    public int taID;
    public String tripAdvisorStarUrl;

    public String getChainName() {
        return chainName;
    }

    public void setChainName(String chainName) {
        this.chainName = chainName;
    }

    public int getHotelStars() {
        return hotelStars;
    }

    public void setHotelStars(int hotelStars) {
        this.hotelStars = hotelStars;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public boolean isRecomendedHotel() {
        return recomendedHotel;
    }

    public void setRecomendedHotel(boolean recomendedHotel) {
        this.recomendedHotel = recomendedHotel;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public int getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(int destinationId) {
        this.destinationId = destinationId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public int getHotelOfficeId() {
        return hotelOfficeId;
    }

    public void setHotelOfficeId(int hotelOfficeId) {
        this.hotelOfficeId = hotelOfficeId;
    }

    public String getHotelDescription() {
        return hotelDescription;
    }

    public void setHotelDescription(String hotelDescription) {
        this.hotelDescription = hotelDescription;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getMaxChildAge() {
        return maxChildAge;
    }

    public void setMaxChildAge(int maxChildAge) {
        this.maxChildAge = maxChildAge;
    }

    public int getMinChildAge() {
        return minChildAge;
    }

    public void setMinChildAge(int minChildAge) {
        this.minChildAge = minChildAge;
    }

    public String getAutocompleteId() {
        return autocompleteId;
    }

    public void setAutocompleteId(String autocompleteId) {
        this.autocompleteId = autocompleteId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public double getTripAdvisorStar() {
        return tripAdvisorStar;
    }

    public void setTripAdvisorStar(double tripAdvisorStar) {
        this.tripAdvisorStar = tripAdvisorStar;
    }

    public int getTripAdvisorReviewNum() {
        return tripAdvisorReviewNum;
    }

    public void setTripAdvisorReviewNum(int tripAdvisorReviewNum) {
        this.tripAdvisorReviewNum = tripAdvisorReviewNum;
    }

    public int getPreferredSortIndex() {
        return preferredSortIndex;
    }

    public void setPreferredSortIndex(int preferredSortIndex) {
        this.preferredSortIndex = preferredSortIndex;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getTaID() {
        return taID;
    }

    public void setTaID(int taID) {
        this.taID = taID;
    }

    public String getTripAdvisorStarUrl() {
        return tripAdvisorStarUrl;
    }

    public void setTripAdvisorStarUrl(String tripAdvisorStarUrl) {
        this.tripAdvisorStarUrl = tripAdvisorStarUrl;
    }
}
