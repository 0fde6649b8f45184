/*
 * Carries a BaseRequestModel and a query string in public fields; the getters and setters only
 * read and write those same fields, so both routes see one state.
 */
package com.welvatec.b2c.service.models.nearbyagency;

import com.welvatec.b2c.service.models.base.BaseRequestModel;

import java.io.Serializable;

public class AgencyAutoCompleteRequestModel implements Serializable
{
	public static final long serialVersionUID = 7596080298827620640L;

	public BaseRequestModel baseRequest;
	public String query;
	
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
