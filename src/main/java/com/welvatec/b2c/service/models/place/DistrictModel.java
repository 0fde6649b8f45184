package com.welvatec.b2c.service.models.place;

public class DistrictModel
{
	public int districtId;
	public String districtName;

	public int getDistrictId()
	{
		return districtId;
	}
	public String getDistrictName()
	{
		return districtName;
	}
}
