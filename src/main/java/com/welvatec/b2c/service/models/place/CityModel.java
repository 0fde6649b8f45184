package com.welvatec.b2c.service.models.place;

import java.io.Serializable;

public class CityModel implements Serializable
{
	public int cityId;
	public String cityName;

	public int getCityId()
	{
		return cityId;
	}
	public String getCityName()
	{
		return cityName;
	}
}
