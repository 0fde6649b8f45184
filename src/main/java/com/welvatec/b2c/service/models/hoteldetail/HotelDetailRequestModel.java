/*
 * Carries the input of a hotel detail lookup: the shared base request, the provider's hotel code
 * and a channel id, all stored as given with no checks.
 */
package com.welvatec.b2c.service.models.hoteldetail;

import com.welvatec.b2c.service.models.base.BaseRequestModel;

import java.io.Serializable;

public class HotelDetailRequestModel implements Serializable {

    public static final long serialVersionUID = 6181012226398146408L;
    /**
     * Serializing this request also writes the referenced BaseRequestModel, so that object must be
     * serializable at the time.
     */
    public BaseRequestModel baseRequest;
    public String providerHotelCode;
    /**
     * Defaults to 0 when never set, and the setter accepts any int.
     */
    public int channelId;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getProviderHotelCode() {
        return providerHotelCode;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setProviderHotelCode(String providerHotelCode) {
        this.providerHotelCode = providerHotelCode;
    }
}
