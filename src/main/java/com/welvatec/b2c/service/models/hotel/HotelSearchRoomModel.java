/*
 * Describes one requested room as serializable data: adult and child counts plus three fixed child
 * age slots, all ints that start at 0.
 */
package com.welvatec.b2c.service.models.hotel;

import java.io.Serializable;

public class HotelSearchRoomModel implements Serializable {
    public static final long serialVersionUID = -7067394945037431864L;
    public int adultCount;
    public int childCount;
    /**
     * Only three age slots exist, and childCount is not tied to them; with childCount 2, childAge3
     * simply keeps its last value, 0 if never set.
     */
    public int childAge1;
    public int childAge2;
    public int childAge3;

    public int getAdultCount() {
        return adultCount;
    }

    public int getChildAge1() {
        return childAge1;
    }

    public int getChildAge2() {
        return childAge2;
    }

    public int getChildAge3() {
        return childAge3;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public void setChildAge1(int childAge1) {
        this.childAge1 = childAge1;
    }

    public void setChildAge2(int childAge2) {
        this.childAge2 = childAge2;
    }

    public void setChildAge3(int childAge3) {
        this.childAge3 = childAge3;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }
}
