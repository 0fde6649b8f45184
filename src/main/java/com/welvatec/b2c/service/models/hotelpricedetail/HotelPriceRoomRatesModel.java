/*
 * One dated rate line for a room, with amount, amountOld, currency and an appliedSpos string.
 * HotelSearchResultRoomModel holds a list of these in rates.
 */
package com.welvatec.b2c.service.models.hotelpricedetail;

import java.util.Date;

public class HotelPriceRoomRatesModel {
	public double amount;
	/**
	 * amountOld is stored beside amount, and nothing here compares them or derives one from the
	 * other.
	 */
	public double amountOld;
	public Date date;
	public String currency;
	public String appliedSpos;
	
	public double getAmount() {
		return amount;
	}
	public double getAmountOld() {
		return amountOld;
	}
	public String getAppliedSpos() {
		return appliedSpos;
	}
	public String getCurrency() {
		return currency;
	}
	public Date getDate() {
		return date;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public void setAmountOld(double amountOld) {
		this.amountOld = amountOld;
	}
	public void setAppliedSpos(String appliedSpos) {
		this.appliedSpos = appliedSpos;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public void setDate(Date date) {
		this.date = date;
	}
}
