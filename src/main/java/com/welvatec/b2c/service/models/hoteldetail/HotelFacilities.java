/*
 * Describes one facility by name, formatted name and group, with a flag saying whether it is free.
 * HotelFullDetailModel keeps separate lists of these for the hotel and for its rooms.
 */
package com.welvatec.b2c.service.models.hoteldetail;

import java.io.Serializable;

public class HotelFacilities implements Serializable {

    public static final long serialVersionUID = 3165066396117729660L;
    public String fmtName;
    /**
     * Defaults to false, so a facility whose flag was never set reads as not free.
     */
    public boolean free;
    public String groupName;
    public String name;

    public String getFmtName() {
        return fmtName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getName() {
        return name;
    }

    public boolean isFree() {
        return free;
    }

    public void setFmtName(String fmtName) {
        this.fmtName = fmtName;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
