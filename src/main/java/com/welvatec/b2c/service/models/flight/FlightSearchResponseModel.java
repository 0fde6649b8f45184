/*
 * Holds the outcome of a flight search as a search id plus a list of ItineraryModelLight entries.
 * The nested Response attaches that outcome to the fields inherited from ResultExtendsModel, so a
 * caller unwraps result before reading flights.
 */
package com.welvatec.b2c.service.models.flight;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

import java.io.Serializable;
import java.util.List;

/**
 * A model class to hold information for a flight search response.
 */
public class FlightSearchResponseModel implements Serializable {
    public static final long serialVersionUID = 4247587393877317871L;

    /**
     * Stored and returned by reference and null until set, so an unset list and an empty list are
     * different states.
     */
    public List<ItineraryModelLight> flights;
    public String searchId;

    public List<ItineraryModelLight> getFlights() {
        return flights;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setFlights(List<ItineraryModelLight> flights) {
        this.flights = flights;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    /**
     * Utility class that holds a response with result status fields.
     */
    public static class Response extends ResultExtendsModel {
        public FlightSearchResponseModel result;

        public FlightSearchResponseModel getResult() {
            return result;
        }

        public void setResult(FlightSearchResponseModel result) {
            this.result = result;
        }
    }
}
