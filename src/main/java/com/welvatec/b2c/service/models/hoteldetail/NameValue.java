/*
 * Stores one name and value pair as strings, with a format code alongside. HotelFullDetailModel
 * keeps a list of these as buildingInfo.
 */
package com.welvatec.b2c.service.models.hoteldetail;

import java.io.Serializable;

public class NameValue implements Serializable {

    /**
     * Explicit serialization id, checked when stored objects are read back.
     */
    public static final long serialVersionUID = 2430259040271339291L;
    public String fmtCode;
    public String name;
    public String value;

    public String getFmtCode() {
        return fmtCode;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setFmtCode(String fmtCode) {
        this.fmtCode = fmtCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
