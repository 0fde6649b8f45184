/*
 * Holds one remark text for a hotel room, with remark, hotel and room ids and names, a language
 * tag and a validity period.
 */
package com.welvatec.b2c.service.models.hoteldetail;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so the id is computed from the class shape and changes whenever
 * its members change.
 */
public class HotelRoomRemarksModel implements Serializable {
    public int remarkId;
    public int hotelId;
    public String hotelName;
    public int roomId;
    public String roomName;
    public String remarks;
    /**
     * validFrom and vaildTo are Date objects stored and returned by reference. Nothing checks that
     * the start precedes the end or that either one is non-null.
     */
    public Date validFrom;
    /**
     * Spelled vaildTo, and the accessors keep that spelling, so the bean property is vaildTo
     * rather than validTo.
     */
    public Date vaildTo;
    public String lang;

    public int getHotelId() {
        return hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getLang() {
        return lang;
    }

    public int getRemarkId() {
        return remarkId;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public Date getVaildTo() {
        return vaildTo;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setRemarkId(int remarkId) {
        this.remarkId = remarkId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setVaildTo(Date vaildTo) {
        this.vaildTo = vaildTo;
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }
}
