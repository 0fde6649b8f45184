/*
 * Extends AssistantUserModel with profile data: phone and gsm numbers, location, identity and pass
 * fields, mile cards, an auto-fill flag and the base request. Accessors only read and write the
 * public fields, so no format, range or consistency rule is applied here.
 */
package com.welvatec.b2c.service.models.profile;

import com.welvatec.b2c.service.models.autenticate.AssistantUserModel;
import com.welvatec.b2c.service.models.base.BaseRequestModel;
import com.welvatec.b2c.service.models.place.CountryModel;
import com.welvatec.b2c.service.models.favoritepassengers.UserMileCardModel;

import java.util.List;

public class AssistantUserProfileModel extends AssistantUserModel
{

	public String phone;
	public String gsm;
	/**
	 * The country name and countryId are separate fields, and nothing here keeps them in step, so
	 * setting one leaves the other unchanged.
	 */
	public String country;
	public int countryId;
	/**
	 * city and cityId likewise change independently of each other.
	 */
	public String city;
	public int cityId;
	public String tcno;
	public String address;
	/**
	 * An int with no checks, so an unset value reads as 0, just as countryId and cityId do.
	 */
	public int gender;
	/**
	 * Dates here are plain strings that are never parsed, so their format is whatever the caller
	 * stored; the same holds for the pass issue and expire dates.
	 */
	public String birthdate;
	public BaseRequestModel baseRequest;
	public String passNo;
	public String passSerialNo;
	public String passIssueDate;
	public String passExpireDate;
	public String passIssueCountry;
	/**
	 * passCitizenshipCountry and gsmCountry are CountryModel objects while passIssueCountry is a
	 * plain string, so country data appears in two shapes in this class.
	 */
	public CountryModel passCitizenshipCountry;
	public CountryModel gsmCountry;
	/**
	 * Stored and returned by reference, and a list that was never set stays null.
	 */
	public List<UserMileCardModel> milesList;
	/**
	 * A primitive, so an instance built without setting it reports false from isAutoFillInfo.
	 */
	public boolean autoFillInfo;

	public String getAddress()
	{
		return address;
	}

	public BaseRequestModel getBaseRequest()
	{
		return baseRequest;
	}

	public String getBirthdate()
	{
		return birthdate;
	}

	public String getCity()
	{
		return city;
	}

	public int getCityId()
	{
		return cityId;
	}

	public String getCountry()
	{
		return country;
	}

	public int getCountryId()
	{
		return countryId;
	}

	public int getGender()
	{
		return gender;
	}

	public String getGsm()
	{
		return gsm;
	}

	public CountryModel getGsmCountry()
	{
		return gsmCountry;
	}

	public List<UserMileCardModel> getMilesList()
	{
		return milesList;
	}

	public CountryModel getPassCitizenshipCountry()
	{
		return passCitizenshipCountry;
	}

	public String getPassExpireDate()
	{
		return passExpireDate;
	}

	public String getPassIssueCountry()
	{
		return passIssueCountry;
	}

	public String getPassIssueDate()
	{
		return passIssueDate;
	}

	public String getPassNo()
	{
		return passNo;
	}

	public String getPassSerialNo()
	{
		return passSerialNo;
	}

	public String getPhone()
	{
		return phone;
	}

	public String getTcno()
	{
		return tcno;
	}

	public boolean isAutoFillInfo()
	{
		return autoFillInfo;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public void setAutoFillInfo(boolean autoFillInfo)
	{
		this.autoFillInfo = autoFillInfo;
	}

	public void setBaseRequest(BaseRequestModel baseRequest)
	{
		this.baseRequest = baseRequest;
	}

	public void setBirthdate(String birthdate)
	{
		this.birthdate = birthdate;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public void setCityId(int cityId)
	{
		this.cityId = cityId;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public void setCountryId(int countryId)
	{
		this.countryId = countryId;
	}

	public void setGender(int gender)
	{
		this.gender = gender;
	}

	public void setGsm(String gsm)
	{
		this.gsm = gsm;
	}

	public void setGsmCountry(CountryModel gsmCountry)
	{
		this.gsmCountry = gsmCountry;
	}

	public void setMilesList(List<UserMileCardModel> milesList)
	{
		this.milesList = milesList;
	}

	public void setPassCitizenshipCountry(CountryModel passCitizenshipCountry)
	{
		this.passCitizenshipCountry = passCitizenshipCountry;
	}

	public void setPassExpireDate(String passExpireDate)
	{
		this.passExpireDate = passExpireDate;
	}

	public void setPassIssueCountry(String passIssueCountry)
	{
		this.passIssueCountry = passIssueCountry;
	}

	public void setPassIssueDate(String passIssueDate)
	{
		this.passIssueDate = passIssueDate;
	}

	public void setPassNo(String passNo)
	{
		this.passNo = passNo;
	}

	public void setPassSerialNo(String passSerialNo)
	{
		this.passSerialNo = passSerialNo;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public void setTcno(String tcno)
	{
		this.tcno = tcno;
	}
}
