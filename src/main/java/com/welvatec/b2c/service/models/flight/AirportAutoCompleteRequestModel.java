/*
 * Serializable request carrying a free-text query string and a BaseRequestModel. Nothing here
 * trims, checks or limits the query, so an empty or null query is passed on as is.
 */
package com.welvatec.b2c.service.models.flight;

import com.welvatec.b2c.service.models.base.BaseRequestModel;

import java.io.Serializable;

public class AirportAutoCompleteRequestModel implements Serializable
{
	public static final long serialVersionUID = 5066340534308475858L;
	public String query;
    public BaseRequestModel baseRequest;
    
    public BaseRequestModel getBaseRequest()
    {
        return baseRequest;
    }
    public String getQuery()
    {
        return query;
    }
    public void setBaseRequest(BaseRequestModel baseRequest)
    {
        this.baseRequest = baseRequest;
    }
    public void setQuery(String query)
    {
        this.query = query;
    }
}
