package com.welvatec.b2c.service.models.flight;

import java.io.Serializable;

/**
 * One element of a price detail's baggages list. No field of it is read by the app.
 */
public class PriceDetailBaggageModel implements Serializable {
    public static final long serialVersionUID = 1L;
}
