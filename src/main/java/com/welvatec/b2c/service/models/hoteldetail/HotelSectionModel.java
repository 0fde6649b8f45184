/*
 * Serializable name plus a list of name-value facts, read through getters.
 */
package com.welvatec.b2c.service.models.hoteldetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named free-form section of facts about the hotel.
 */
public class HotelSectionModel implements Serializable {
    public static final long serialVersionUID = 1L;
    public String name;
    /**
     * Starts as an empty list, so getFacts gives null only if null is assigned to the public
     * field.
     */
    public List<NameValue> facts = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<NameValue> getFacts() {
        return facts;
    }
}
