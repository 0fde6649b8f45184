/*
 * Request payload carrying a BaseRequestModel plus city and district ids in public fields; the
 * accessors read and write those fields directly.
 */
package com.welvatec.b2c.service.models.nearbyagency;

import com.welvatec.b2c.service.models.base.BaseRequestModel;

import java.io.Serializable;

public class GetNearbyAgenciesRequestModel implements Serializable
{
	public static final long serialVersionUID = -3349296871359428566L;

	/**
	 * Both ids default to 0 when not set, and nothing here checks that the district belongs to the
	 * city.
	 */
	public int cityId;
	public int districtId;
	public BaseRequestModel baseRequest;
	public BaseRequestModel getBaseRequest()
	{
		return baseRequest;
	}
	public int getCityId()
	{
		return cityId;
	}
	public int getDistrictId()
	{
		return districtId;
	}
	public void setBaseRequest(BaseRequestModel baseRequest)
	{
		this.baseRequest = baseRequest;
	}
	public void setCityId(int cityId)
	{
		this.cityId = cityId;
	}
	public void setDistrictId(int districtId)
	{
		this.districtId = districtId;
	}
	
}
