/*
 * Plain data holder for an email address, an unread message count, coordinates, a country, city
 * and district, and a flag for going on without a location. The ids have getters and setters. The
 * names and the location flag have setters only, so they are read through the public fields.
 * Nothing is validated; every value is stored as given.
 */
package com.welvatec.b2c.models.user;

/**
 * The app user as stored under "UMODEL". Coordinates are kept as text; unset ids read 0.
 */
public class UserModel {
    public String emailAddress;
    /**
     * A plain int, so it is 0 until set.
     */
    public int totalUnreadMessage;
    /**
     * Kept as String, so it must be parsed before any numeric use. It is null when never set.
     */
    public String latitude;
    public String longitude;
    public int countryId;
    public int cityId;
    public int districtId;
    /**
     * Has a setter but no getter; read it through the field. The same holds for cityName and
     * districtName.
     */
    public String countryName;
    public String cityName;
    public String districtName;
    /**
     * false unless set; it has no getter, so it is read from the field.
     */
    public boolean continueWithoutLocation;

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public int getTotalUnreadMessage() {
        return totalUnreadMessage;
    }

    public void setTotalUnreadMessage(int totalUnreadMessage) {
        this.totalUnreadMessage = totalUnreadMessage;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setContinueWithoutLocation(boolean continueWithoutLocation) {
        this.continueWithoutLocation = continueWithoutLocation;
    }
}
