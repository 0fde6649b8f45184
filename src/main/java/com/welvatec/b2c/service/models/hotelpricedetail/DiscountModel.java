package com.welvatec.b2c.service.models.hotelpricedetail;

import java.io.Serializable;

/**
 * A discount of the price detail; the app reads none of its fields.
 */
public class DiscountModel implements Serializable {
	public static final long serialVersionUID = 1L;
}
