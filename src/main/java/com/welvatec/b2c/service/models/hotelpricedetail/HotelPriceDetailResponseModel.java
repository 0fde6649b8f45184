/*
 * A serializable response pairing one HotelPriceDetailModel with the list of HotelPaymentModel
 * options offered for it. Its nested Response class extends ResultExtendsModel and adds this model
 * as result.
 */
package com.welvatec.b2c.service.models.hotelpricedetail;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

import java.io.Serializable;
import java.util.List;

public class HotelPriceDetailResponseModel implements Serializable {

	public static final long serialVersionUID = -6045433553164860177L;

	public HotelPriceDetailModel priceDetail;
	/**
	 * paymentOptions starts null until set, and its setter keeps the caller's list.
	 */
	public List<HotelPaymentModel> paymentOptions;
	
	public List<HotelPaymentModel> getPaymentOptions() {
		return paymentOptions;
	}
	public HotelPriceDetailModel getPriceDetail() {
		return priceDetail;
	}
	public void setPaymentOptions(List<HotelPaymentModel> paymentOptions) {
		this.paymentOptions = paymentOptions;
	}
	public void setPriceDetail(HotelPriceDetailModel priceDetail) {
		this.priceDetail = priceDetail;
	}

	/**
	 * Response is a static nested class, so it can be created without an outer instance. result
	 * stays null until setResult runs.
	 */
	public static class Response extends ResultExtendsModel {
		
		public HotelPriceDetailResponseModel result;

		public HotelPriceDetailResponseModel getResult() {
			return result;
		}
		public void setResult(HotelPriceDetailResponseModel result) {
			this.result = result;
		}		
	}
}
