/*
 * Flat record of an agency user: agency identity, names and image URLs, office, contact details,
 * country code, currency and two payment flags. All state sits in public fields, and each getter
 * or setter touches exactly one field without validation, so callers may bypass the accessors
 * entirely.
 */
package com.welvatec.b2c.service.models.nearbyagency;

public class AgencyUserBaseModel
{
	public static final long serialVersionUID = 456642002670887472L;
	
	/**
	 * Currency is stored as free text; nothing here checks it against a code list.
	 */
	public String agencyCurrency;
	/**
	 * agencyId and officeId default to 0 when never set, and the class cannot tell that apart from
	 * a real id of 0.
	 */
	public int agencyId;
	public String agencyImageUrl;
	public String agencyName;
	public String agencyTitle;
	/**
	 * Kept separate from agencyImageUrl; neither URL is derived from the other.
	 */
	public String agencyUserImageUrl;
	public String countryCode;
	public String email;
	public String name;
	public int officeId;
	public String officeName;
	/**
	 * The two payment flags are independent booleans: both, either or neither may be true, and
	 * each defaults to false when never set. Their getters use the is prefix.
	 */
	public boolean paymentByAccount;
	public boolean paymentByCC;
	public String phoneNumber;
	public String siteUrl;
	public String surname;
	/**
	 * Defaults to 0 like the other int ids.
	 */
	public int userId;
	
	public String getAgencyCurrency()
	{
		return agencyCurrency;
	}
	public int getAgencyId()
	{
		return agencyId;
	}
	public String getAgencyImageUrl()
	{
		return agencyImageUrl;
	}
	public String getAgencyName()
	{
		return agencyName;
	}
	public String getAgencyTitle()
	{
		return agencyTitle;
	}
	public String getAgencyUserImageUrl()
	{
		return agencyUserImageUrl;
	}
	public String getCountryCode()
	{
		return countryCode;
	}
	public String getEmail()
	{
		return email;
	}
	public String getName()
	{
		return name;
	}
	public int getOfficeId()
	{
		return officeId;
	}
	public String getOfficeName()
	{
		return officeName;
	}
	public String getPhoneNumber()
	{
		return phoneNumber;
	}
	public String getSiteUrl()
	{
		return siteUrl;
	}
	public String getSurname()
	{
		return surname;
	}
	public int getUserId()
	{
		return userId;
	}
	public boolean isPaymentByAccount()
	{
		return paymentByAccount;
	}
	public boolean isPaymentByCC()
	{
		return paymentByCC;
	}
	public void setAgencyCurrency(String agencyCurrency)
	{
		this.agencyCurrency = agencyCurrency;
	}
	public void setAgencyId(int agencyId)
	{
		this.agencyId = agencyId;
	}
	public void setAgencyImageUrl(String agencyImageUrl)
	{
		this.agencyImageUrl = agencyImageUrl;
	}
	public void setAgencyName(String agencyName)
	{
		this.agencyName = agencyName;
	}
	public void setAgencyTitle(String agencyTitle)
	{
		this.agencyTitle = agencyTitle;
	}
	public void setAgencyUserImageUrl(String agencyUserImageUrl)
	{
		this.agencyUserImageUrl = agencyUserImageUrl;
	}
	public void setCountryCode(String countryCode)
	{
		this.countryCode = countryCode;
	}
	public void setEmail(String email)
	{
		this.email = email;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public void setOfficeId(int officeId)
	{
		this.officeId = officeId;
	}
	public void setOfficeName(String officeName)
	{
		this.officeName = officeName;
	}
	public void setPaymentByAccount(boolean paymentByAccount)
	{
		this.paymentByAccount = paymentByAccount;
	}
	public void setPaymentByCC(boolean paymentByCC)
	{
		this.paymentByCC = paymentByCC;
	}
	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}
	public void setSiteUrl(String siteUrl)
	{
		this.siteUrl = siteUrl;
	}
	public void setSurname(String surname)
	{
		this.surname = surname;
	}
	public void setUserId(int userId)
	{
		this.userId = userId;
	}
}
