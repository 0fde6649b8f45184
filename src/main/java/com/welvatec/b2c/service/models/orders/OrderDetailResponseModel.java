/*
 * Detailed view of one order: contact info, passengers, flight legs, baggage entries, provider
 * notes, pricing and installment figures, dates, status, and flags for card use, cancelling and
 * voiding. The outer class is the payload, while the nested Response class wraps it together with
 * whatever ResultExtendsModel adds. Every accessor reads or writes one public field, so
 * collections and dates are shared by reference rather than copied.
 */
package com.welvatec.b2c.service.models.orders;

import com.welvatec.b2c.service.models.flight.FlightLegModel;
import com.welvatec.b2c.service.models.flight.PriceDetailBaggageModel;
import com.welvatec.b2c.service.models.general.ResultExtendsModel;
import com.welvatec.b2c.service.models.payment.ContactInfo;
import com.welvatec.b2c.service.models.payment.PassengerModelResponse;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class OrderDetailResponseModel implements Serializable
{
	public static final long serialVersionUID = 5447977643840984079L;
	
	public String agencyNote;
	/**
	 * Each list getter returns the stored list itself and each list setter stores the caller's
	 * list, so later changes on either side show up in both. A list that was never set reads as
	 * null, not empty.
	 */
	public List<PriceDetailBaggageModel> baggages;
	/**
	 * canCancel, card and voidable are separate booleans that default to false, and their getters
	 * use the is prefix.
	 */
	public boolean canCancel;
	public boolean card;
	public ContactInfo contactInfo;
	public Date creationDate;
	public String currency;
	/**
	 * installmentCount and installmentRate are stored independently; nothing here derives one from
	 * the other or applies the rate to totalPrice.
	 */
	public int installmentCount;
	public double installmentRate;
	public List<FlightLegModel> legs;
	public int orderId;
	public List<PassengerModelResponse> passengers;
	public String pnr;
	public List<String> providerNotes;
	public String referenceId;
	/**
	 * statusId is a raw int with no mapping or range check here; when unset it reads 0.
	 */
	public int statusId;
	public double totalPrice;
	/**
	 * validityDate and creationDate are stored as given, and no ordering between them is checked.
	 */
	public Date validityDate;
	public boolean voidable;
	
	public String getAgencyNote()
	{
		return agencyNote;
	}
	
	public List<PriceDetailBaggageModel> getBaggages()
	{
		return baggages;
	}
	
	public ContactInfo getContactInfo()
	{
		return contactInfo;
	}
	
	public Date getCreationDate()
	{
		return creationDate;
	}
	
	public String getCurrency()
	{
		return currency;
	}
	
	public int getInstallmentCount()
	{
		return installmentCount;
	}
	
	public double getInstallmentRate()
	{
		return installmentRate;
	}
	
	public List<FlightLegModel> getLegs()
	{
		return legs;
	}
	
	public int getOrderId()
	{
		return orderId;
	}
	
	public List<PassengerModelResponse> getPassengers()
	{
		return passengers;
	}
	
	public String getPnr()
	{
		return pnr;
	}
	
	public List<String> getProviderNotes()
	{
		return providerNotes;
	}
	
	public String getReferenceId()
	{
		return referenceId;
	}
	
	public int getStatusId()
	{
		return statusId;
	}
	
	public double getTotalPrice()
	{
		return totalPrice;
	}
	
	public Date getValidityDate()
	{
		return validityDate;
	}
	
	public boolean isCanCancel()
	{
		return canCancel;
	}
	
	public boolean isCard()
	{
		return card;
	}
	
	public boolean isVoidable()
	{
		return voidable;
	}
	
	public void setAgencyNote(String agencyNote)
	{
		this.agencyNote = agencyNote;
	}
	
	public void setBaggages(List<PriceDetailBaggageModel> baggages)
	{
		this.baggages = baggages;
	}
	
	public void setCanCancel(boolean canCancel)
	{
		this.canCancel = canCancel;
	}
	
	public void setCard(boolean card)
	{
		this.card = card;
	}
	
	public void setContactInfo(ContactInfo contactInfo)
	{
		this.contactInfo = contactInfo;
	}
	
	public void setCreationDate(Date creationDate)
	{
		this.creationDate = creationDate;
	}
	
	public void setCurrency(String currency)
	{
		this.currency = currency;
	}
	
	public void setInstallmentCount(int installmentCount)
	{
		this.installmentCount = installmentCount;
	}
	
	public void setInstallmentRate(double installmentRate)
	{
		this.installmentRate = installmentRate;
	}
	
	public void setLegs(List<FlightLegModel> legs)
	{
		this.legs = legs;
	}
	
	public void setOrderId(int orderId)
	{
		this.orderId = orderId;
	}
	
	public void setPassengers(List<PassengerModelResponse> passengers)
	{
		this.passengers = passengers;
	}
	
	public void setPnr(String pnr)
	{
		this.pnr = pnr;
	}
	
	public void setProviderNotes(List<String> providerNotes)
	{
		this.providerNotes = providerNotes;
	}
	
	public void setReferenceId(String referenceId)
	{
		this.referenceId = referenceId;
	}
	
	public void setStatusId(int statusId)
	{
		this.statusId = statusId;
	}
	
	public void setTotalPrice(double totalPrice)
	{
		this.totalPrice = totalPrice;
	}
	
	public void setValidityDate(Date validityDate)
	{
		this.validityDate = validityDate;
	}
	
	public void setVoidable(boolean voidable)
	{
		this.voidable = voidable;
	}
	
	/**
	 * Static nested wrapper, so it holds no link to an outer instance and is created as
	 * OrderDetailResponseModel.Response; its result is null until setResult is called.
	 */
	public static class Response extends ResultExtendsModel
	{
		public OrderDetailResponseModel result;
		
		public OrderDetailResponseModel getResult()
		{
			return result;
		}
		
		public void setResult(OrderDetailResponseModel result)
		{
			this.result = result;
		}
	}
}
