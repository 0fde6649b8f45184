/*
 * Carries hotel search filter values as public fields with matching getters and setters: a name, a
 * list of hotel names, distance and price ranges, and a list of star ratings. No method checks
 * that a minimum stays below its maximum.
 */
package com.welvatec.b2c.models.hotel;

import java.util.ArrayList;
import java.util.List;

public class HotelFilterModel {
    public String hotelName;
    /**
     * Starts as an empty list, so the getter returns non-null until a setter passes null. Setters
     * store the caller's list itself, so later changes to that list show up here.
     */
    public List<String> hotelList = new ArrayList<>();
    public double minDistance;
    public double maxDistance;
    public double minPrice;
    public double maxPrice;
    public List<Integer> stars = new ArrayList<>();


    public List<String> getHotelList() {
        return hotelList;
    }
    public String getHotelName() {
        return hotelName;
    }
    public double getMaxDistance() {
        return maxDistance;
    }
    public double getMaxPrice() {
        return maxPrice;
    }
    public double getMinDistance() {
        return minDistance;
    }
    public double getMinPrice() {
        return minPrice;
    }
    public List<Integer> getStars() {
        return stars;
    }

    public void setHotelList(List<String> hotelList) {
        this.hotelList = hotelList;
    }
    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }
    public void setMaxDistance(double maxDistance) {
        this.maxDistance = maxDistance;
    }
    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }
    public void setMinDistance(double minDistance) {
        this.minDistance = minDistance;
    }
    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }
    public void setStars(List<Integer> stars) {
        this.stars = stars;
    }


}
