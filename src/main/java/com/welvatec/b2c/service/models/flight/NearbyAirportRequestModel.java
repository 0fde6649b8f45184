/*
 * Carries a nearby-airport search request: a shared BaseRequestModel plus a search radius given as
 * a double distance and its DistanceUnit.
 */
package com.welvatec.b2c.service.models.flight;

import com.welvatec.b2c.service.models.base.BaseRequestModel;

import java.io.Serializable;

/**
 * A model class to hold information for a nearby airport search request.
 */
public class NearbyAirportRequestModel implements Serializable {
    public static final long serialVersionUID = 3928504403665447842L;

    public BaseRequestModel baseRequest;
    /**
     * Defaults to 0, while distanceUnit defaults to null; the number is stored as given with no
     * conversion between units.
     */
    public double distance;
    public DistanceUnit distanceUnit;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public double getDistance() {
        return distance;
    }

    public DistanceUnit getDistanceUnit() {
        return distanceUnit;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDistanceUnit(DistanceUnit distanceUnit) {
        this.distanceUnit = distanceUnit;
    }
}
