package com.welvatec.b2c.service.models.place;

import java.io.Serializable;

/**
 * One country, as listed by the place service and as nested in profiles and passengers. A phone
 * code of 0 means none is known.
 */
public class CountryModel implements Serializable
{
	public int countryId;
	public String countryName;
	public String countryCode;
	public int countryPhoneCode;

	public int getCountryId()
	{
		return countryId;
	}
	public String getCountryName()
	{
		return countryName;
	}
	public String getCountryCode()
	{
		return countryCode;
	}
	public int getCountryPhoneCode()
	{
		return countryPhoneCode;
	}
	public void setCountryId(int countryId)
	{
		this.countryId = countryId;
	}
	public void setCountryName(String countryName)
	{
		this.countryName = countryName;
	}
	public void setCountryCode(String countryCode)
	{
		this.countryCode = countryCode;
	}
	public void setCountryPhoneCode(int countryPhoneCode)
	{
		this.countryPhoneCode = countryPhoneCode;
	}
}
