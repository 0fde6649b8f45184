/*
 * Carries an autocomplete query string together with a BaseRequestModel as serializable request
 * data; both references are null until set.
 */
package com.welvatec.b2c.service.models.hotel;

import com.welvatec.b2c.service.models.base.BaseRequestModel;

import java.io.Serializable;

public class HotelAutoCompleteRequestModel implements Serializable {
    /**
     * Declared explicitly, so Java does not derive the serialization id from the class shape.
     */
    public static final long serialVersionUID = 5066340534308475858L;
    public BaseRequestModel baseRequest;
    public String query;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public String getQuery() {
        return query;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
