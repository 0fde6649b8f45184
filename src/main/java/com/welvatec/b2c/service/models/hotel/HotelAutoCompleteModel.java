package com.welvatec.b2c.service.models.hotel;

import java.io.Serializable;

/**
 * One autocomplete hit (type CITY, DISTRICT or HOTEL); also stored as a recent search.
 */
public class HotelAutoCompleteModel implements Serializable {
    public static final long serialVersionUID = 1L;
    public String autoCompleteId;
    public String label;
    public String type;

    public String getAutoCompleteId() {
        return autoCompleteId;
    }

    public void setAutoCompleteId(String autoCompleteId) {
        this.autoCompleteId = autoCompleteId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }
}
