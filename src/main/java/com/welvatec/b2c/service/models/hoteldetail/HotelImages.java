package com.welvatec.b2c.service.models.hoteldetail;

import java.io.Serializable;

/**
 * One hotel photo; the url may come without a scheme.
 */
public class HotelImages implements Serializable {
    public static final long serialVersionUID = 1L;
    public String url;

    public String getUrl() {
        return url;
    }
}
