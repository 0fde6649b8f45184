package com.welvatec.b2c.service.models.flight;

import java.io.Serializable;

/**
 * A model class to hold the id number and citizenship country of a person.
 */
public class FoidModel implements Serializable {
    /**
     * Fixed so serialized instances stay compatible; changing it breaks reading data written with
     * the current value.
     */
    public static final long serialVersionUID = -2883903990774539692L;

    /**
     * Both fields stay null until set.
     */
    public String citizenhipCountry;
    public String no;

    public String getCitizenhipCountry() {
        return citizenhipCountry;
    }

    public String getNo() {
        return no;
    }

    public void setCitizenhipCountry(String citizenhipCountry) {
        this.citizenhipCountry = citizenhipCountry;
    }

    public void setNo(String no) {
        this.no = no;
    }
}
