package com.welvatec.b2c.service.models.hotel;

import java.io.Serializable;

/**
 * An applied discount of a room; the app reads none of its fields.
 */
public class HotelDiscountModel implements Serializable {
    public static final long serialVersionUID = 1L;
}
