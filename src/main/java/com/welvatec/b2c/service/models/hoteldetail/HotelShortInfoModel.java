/*
 * Serializable holder of hotel summary fields, read through getters, with a nested Loc holding the
 * coordinates.
 */
package com.welvatec.b2c.service.models.hoteldetail;

import java.io.Serializable;

/**
 * Name, stars, address, HTML description and location of a hotel.
 */
public class HotelShortInfoModel implements Serializable {
    public static final long serialVersionUID = 1L;
    public String hotelName;
    /**
     * A plain int, so 0 when not set.
     */
    public int stars;
    public String address;
    /**
     * May contain HTML markup, so render it as HTML rather than as plain text.
     */
    public String description;
    /**
     * Null until set, so check it before reading lat and lon.
     */
    public Loc loc;

    public String getHotelName() {
        return hotelName;
    }

    public int getStars() {
        return stars;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public Loc getLoc() {
        return loc;
    }

    /**
     * Latitude and longitude as doubles, both 0 when not set.
     */
    public static class Loc implements Serializable {
        public static final long serialVersionUID = 1L;
        public double lat;
        public double lon;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }
}
