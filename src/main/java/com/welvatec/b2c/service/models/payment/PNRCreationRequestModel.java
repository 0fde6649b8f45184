/*
 * Gathers the inputs for PNR creation: the price detail id, card data, passengers, contact data,
 * notes, a corporate pin and a set of payment and notification flags. It is a serializable bean
 * whose accessors only read and write the public fields, with no validation and no defaults beyond
 * Java's own.
 */
package com.welvatec.b2c.service.models.payment;

import com.welvatec.b2c.service.models.base.BaseRequestModel;
import com.welvatec.b2c.service.models.flight.PassengerModel;

import java.io.Serializable;
import java.util.List;

public class PNRCreationRequestModel implements Serializable
{

	/**
	 * Java serialization compares this id on read, so altering it breaks deserialization of
	 * instances written earlier. Serializing also needs every referenced object, such as
	 * creditCardInfo, to be serializable.
	 */
	public static final long serialVersionUID = 1780869239286327160L;
	public BaseRequestModel baseRequest;
	public String priceDetailId;
	public CreditCardInfo creditCardInfo;

	/**
	 * The setter stores the list reference itself, so later changes the caller makes to that list
	 * show through getPassengers.
	 */
	public List<PassengerModel> passengers;
	public ContactInfo contactInfo;
	public boolean use3d;
	/**
	 * A primitive double that defaults to 0.0 when never set, so an absent value and an explicit
	 * zero look the same.
	 */
	public double agencyExtra;
	public boolean discardAgencyCommision;
	/**
	 * Defaults to 0 when unset, and no range is checked here.
	 */
	public int installmentId;
	/**
	 * These three start explicitly false, the same value the other boolean flags get by default,
	 * so a fresh instance has every flag off.
	 */
	public boolean sendSms = false;
	public boolean payFromCC = false;
	public boolean payFromOvernight = false;
	public boolean useRealPostbackUrl;
	public boolean cip;
	public String notes;
	public String corporatePin;

	public double getAgencyExtra()
	{
		return agencyExtra;
	}

	public BaseRequestModel getBaseRequest()
	{
		return baseRequest;
	}

	public ContactInfo getContactInfo()
	{
		return contactInfo;
	}

	public String getCorporatePin()
	{
		return corporatePin;
	}

	public CreditCardInfo getCreditCardInfo()
	{
		return creditCardInfo;
	}

	public int getInstallmentId()
	{
		return installmentId;
	}

	public String getNotes()
	{
		return notes;
	}

	public List<PassengerModel> getPassengers()
	{
		return passengers;
	}

	public String getPriceDetailId()
	{
		return priceDetailId;
	}

	public boolean isCip()
	{
		return cip;
	}

	public boolean isDiscardAgencyCommision()
	{
		return discardAgencyCommision;
	}

	public boolean isPayFromCC()
	{
		return payFromCC;
	}

	public boolean isPayFromOvernight()
	{
		return payFromOvernight;
	}

	public boolean isSendSms()
	{
		return sendSms;
	}

	public boolean isUse3d()
	{
		return use3d;
	}

	public boolean isUseRealPostbackUrl()
	{
		return useRealPostbackUrl;
	}

	public void setAgencyExtra(double agencyExtra)
	{
		this.agencyExtra = agencyExtra;
	}

	public void setBaseRequest(BaseRequestModel baseRequest)
	{
		this.baseRequest = baseRequest;
	}

	public void setCip(boolean cip)
	{
		this.cip = cip;
	}

	public void setContactInfo(ContactInfo contactInfo)
	{
		this.contactInfo = contactInfo;
	}

	public void setCorporatePin(String corporatePin)
	{
		this.corporatePin = corporatePin;
	}

	public void setCreditCardInfo(CreditCardInfo creditCardInfo)
	{
		this.creditCardInfo = creditCardInfo;
	}

	public void setDiscardAgencyCommision(boolean discardAgencyCommision)
	{
		this.discardAgencyCommision = discardAgencyCommision;
	}

	public void setInstallmentId(int installmentId)
	{
		this.installmentId = installmentId;
	}

	public void setNotes(String notes)
	{
		this.notes = notes;
	}

	public void setPassengers(List<PassengerModel> passengers)
	{
		this.passengers = passengers;
	}

	public void setPayFromCC(boolean payFromCC)
	{
		this.payFromCC = payFromCC;
	}

	public void setPayFromOvernight(boolean payFromOvernight)
	{
		this.payFromOvernight = payFromOvernight;
	}

	public void setPriceDetailId(String priceDetailId)
	{
		this.priceDetailId = priceDetailId;
	}

	public void setSendSms(boolean sendSms)
	{
		this.sendSms = sendSms;
	}

	public void setUse3d(boolean use3d)
	{
		this.use3d = use3d;
	}

	public void setUseRealPostbackUrl(boolean useRealPostbackUrl)
	{
		this.useRealPostbackUrl = useRealPostbackUrl;
	}

}
