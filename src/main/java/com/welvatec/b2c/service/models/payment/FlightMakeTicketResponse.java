/*
 * Holds the data returned for a ticket request as plain public fields with matching getters and
 * setters: order id, PNR values, passengers, legs, a 3d flag and page, a payment guid, a total
 * price and error fields. The nested Response wraps one such object as the result of a
 * ResultExtendsModel. Nothing here computes or validates anything, and every getter returns the
 * stored reference, so the lists handed out are the same objects the setters received.
 */
package com.welvatec.b2c.service.models.payment;

import com.welvatec.b2c.service.models.flight.FlightLegModel;
import com.welvatec.b2c.service.models.general.ResultExtendsModel;

import java.util.List;

public class FlightMakeTicketResponse
{

	/**
	 * A primitive int, so an order id that was never set reads as 0 rather than null.
	 */
	public int orderId;
	public List<AirlinePNRModel> airlinePNRList;
	public String pnr;
	public String providerPnr;
	public List<PassengerModelResponse> passengers;
	public List<FlightLegModel> legs;
	/**
	 * No code here ties this flag to page3d or paymentGuid, so any of them may be set or left null
	 * on its own.
	 */
	public boolean continueWith3d;
	public String page3d;
	public String paymentGuid;
	/**
	 * Stored as a double, so summed prices carry binary rounding; for example, 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	public double totalPrice;
	public String errorMessage;
	public String errorCode;

	public List<AirlinePNRModel> getAirlinePNRList()
	{
		return airlinePNRList;
	}

	public String getErrorCode()
	{
		return errorCode;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public List<FlightLegModel> getLegs()
	{
		return legs;
	}

	public int getOrderId()
	{
		return orderId;
	}

	public String getPage3d()
	{
		return page3d;
	}

	public List<PassengerModelResponse> getPassengers()
	{
		return passengers;
	}

	public String getPaymentGuid()
	{
		return paymentGuid;
	}

	public String getPnr()
	{
		return pnr;
	}

	public String getProviderPnr()
	{
		return providerPnr;
	}

	public double getTotalPrice()
	{
		return totalPrice;
	}

	public boolean isContinueWith3d()
	{
		return continueWith3d;
	}

	public void setAirlinePNRList(List<AirlinePNRModel> airlinePNRList)
	{
		this.airlinePNRList = airlinePNRList;
	}

	public void setContinueWith3d(boolean continueWith3d)
	{
		this.continueWith3d = continueWith3d;
	}

	public void setErrorCode(String errorCode)
	{
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public void setLegs(List<FlightLegModel> legs)
	{
		this.legs = legs;
	}

	public void setOrderId(int orderId)
	{
		this.orderId = orderId;
	}

	public void setPage3d(String page3d)
	{
		this.page3d = page3d;
	}

	public void setPassengers(List<PassengerModelResponse> passengers)
	{
		this.passengers = passengers;
	}

	public void setPaymentGuid(String paymentGuid)
	{
		this.paymentGuid = paymentGuid;
	}

	public void setPnr(String pnr)
	{
		this.pnr = pnr;
	}

	public void setProviderPnr(String providerPnr)
	{
		this.providerPnr = providerPnr;
	}

	public void setTotalPrice(double totalPrice)
	{
		this.totalPrice = totalPrice;
	}

	/**
	 * The getter and setter read and write the public result field directly, so both routes see
	 * the same object.
	 */
	public static class Response extends ResultExtendsModel
	{
		public FlightMakeTicketResponse getResult()
		{
			return result;
		}

		public void setResult(FlightMakeTicketResponse result)
		{
			this.result = result;
		}

		public FlightMakeTicketResponse result;
	}

}
