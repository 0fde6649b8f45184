/*
 * A serializable pair of a payment option type code and an amount. HotelPriceDetailResponseModel
 * carries a list of these as its payment options.
 */
package com.welvatec.b2c.service.models.hotelpricedetail;

import java.io.Serializable;

public class HotelPaymentModel implements Serializable {

	public static final long serialVersionUID = -818245642904283478L;
	
	/**
	 * These codes go in paymentOptionType. The no-argument constructor leaves the type at
	 * FULL_PAYMENT. The two-argument constructor and the setter take any int without checking it
	 * against these three.
	 */
	public static final int ADVANCE_PAYMENT = 1;
	public static final int FULL_PAYMENT = 2;
	public static final int BOOK_NOW_PAY_LATER = 3;
	
	public int paymentOptionType=FULL_PAYMENT;
	public double amount;
	
	public HotelPaymentModel() {}

	public HotelPaymentModel(int paymentOptionType, double amount) {
		super();
		this.paymentOptionType = paymentOptionType;
		this.amount = amount;
	}
	public double getAmount() {
		return amount;
	}
	public int getPaymentOptionType() {
		return paymentOptionType;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public void setPaymentOptionType(int paymentOptionType) {
		this.paymentOptionType = paymentOptionType;
	}
}
