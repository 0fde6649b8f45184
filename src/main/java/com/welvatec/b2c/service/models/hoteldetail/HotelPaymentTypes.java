/*
 * Describes one payment type entry of a hotel detail as three strings (format code, name and
 * type), each stored unchanged.
 */
package com.welvatec.b2c.service.models.hoteldetail;

import java.io.Serializable;

public class HotelPaymentTypes implements Serializable {

    /**
     * Explicit serialization id. Keep it unchanged unless previously stored objects should stop
     * loading.
     */
    public static final long serialVersionUID = 4522543095692284135L;
    public String fmtCode;
    public String name;
    public String type;

    public String getFmtCode() {
        return fmtCode;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setFmtCode(String fmtCode) {
        this.fmtCode = fmtCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
