/*
 * Records one issue text for a hotel, together with the date range it applies to, the hotel name
 * and the provider hotel code. HotelPriceDetailModel keeps a list of these in issues.
 */
package com.welvatec.b2c.service.models.hotelpricedetail;

import java.util.Date;

public class HotelIssueModel {
	public Date fromDate;
	public Date toDate;
	public String issue;
	public String hotelName;
	/**
	 * The provider hotel code is an int here, while HotelPriceDetailModel stores its own
	 * providerHotelCode as a String.
	 */
	public int providerHotelCode;
	
	public Date getFromDate() {
		return fromDate;
	}
	public String getHotelName() {
		return hotelName;
	}
	public String getIssue() {
		return issue;
	}
	public int getProviderHotelCode() {
		return providerHotelCode;
	}
	public Date getToDate() {
		return toDate;
	}
	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}
	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}
	public void setIssue(String issue) {
		this.issue = issue;
	}
	public void setProviderHotelCode(int providerHotelCode) {
		this.providerHotelCode = providerHotelCode;
	}
	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}
}
