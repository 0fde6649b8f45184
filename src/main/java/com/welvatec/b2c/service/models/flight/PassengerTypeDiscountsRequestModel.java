/*
 * Carries a passenger-type discounts query: the common request data, a provider id, and the origin
 * and destination airports as strings, all held in public fields with bean accessors.
 */
package com.welvatec.b2c.service.models.flight;

import com.welvatec.b2c.service.models.base.BaseRequestModel;

public class PassengerTypeDiscountsRequestModel {

    public BaseRequestModel baseRequest;
    public String fromAirport;
    /**
     * Primitive int, so an unset id is 0, which matches DEFAULT_PROVIDER_ID in
     * PassengerTypeDefinitionModel.
     */
    public int providerId;
    public String toAirport;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public String getFromAirport() {
        return fromAirport;
    }

    public int getProviderId() {
        return providerId;
    }

    public String getToAirport() {
        return toAirport;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setFromAirport(String fromAirport) {
        this.fromAirport = fromAirport;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public void setToAirport(String toAirport) {
        this.toAirport = toAirport;
    }
}
