package com.welvatec.b2c.service.models.flight;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

import java.io.Serializable;
import java.util.List;

/**
 * Airports answered by the autocomplete and the nearby-airports calls.
 */
public class AirportResponseModel implements Serializable {
    public static final long serialVersionUID = 1L;

    /**
     * Stays null until set, so handle null separately from an empty list.
     */
    public List<AirportModel> airports;

    public List<AirportModel> getAirports() {
        return airports;
    }

    /**
     * Envelope holding result plus the inherited error and secureCheck.
     */
    public static class Response extends ResultExtendsModel {
        public AirportResponseModel result;

        public AirportResponseModel getResult() {
            return result;
        }
    }
}
