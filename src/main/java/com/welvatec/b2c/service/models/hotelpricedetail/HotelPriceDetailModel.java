/*
 * Gathers the price detail for one hotel stay. This covers the total and the agency commission,
 * currency, discounts, taxes, cancellation dates and policies, rooms with their rates, facilities,
 * issues and remarks, plus flags that mark whether it can be reserved or bought. It is a mutable
 * bean whose public fields also have getters and setters. Nothing is derived or validated, so each
 * value is whatever the filling code sets. HotelPriceDetailResponseModel carries it as
 * priceDetail, and it nests HotelCommissionModel, HotelSearchResultRoomModel, HotelFacilitiesModel
 * and HotelIssueModel.
 */
package com.welvatec.b2c.service.models.hotelpricedetail;

import com.welvatec.b2c.service.models.hotel.CancellationPolicyModel;
import com.welvatec.b2c.service.models.hotel.HotelTaxDetailModel;
import com.welvatec.b2c.service.models.hoteldetail.HotelRoomRemarksModel;
import com.welvatec.b2c.service.models.hoteldetail.ReservationInfoModel;

import java.util.Date;
import java.util.List;

public class HotelPriceDetailModel {
	public String currency;
	public String responseId;
	/**
	 * Every list field starts null rather than empty until its setter runs, so readers must handle
	 * both null and an empty list. Setters keep the caller's list, so later changes to that list
	 * show through here.
	 */
	public List<ReservationInfoModel> reservationInfo;
	/**
	 * totalAmount and agencyCommission are bare doubles expressed in the currency field. The
	 * commission breakdown sits separately in totalCommision, and this class does not reconcile it
	 * with agencyCommission.
	 */
	public double totalAmount;
	public double agencyCommission;
	public List<DiscountModel> discounts;
	/**
	 * The two cancellation dates are kept as the caller's Date objects. Mutating such a Date
	 * afterwards also changes this model.
	 */
	public Date freeCancellationDate;
	public Date iatiCancellationDate;
	public List<HotelIssueModel> issues;
	/**
	 * priceChanged starts false and reservable starts true, so a model built without setting them
	 * reads as unchanged in price and reservable. canBuy and canChangePaymentRatio have no
	 * initializer and so start false.
	 */
	public boolean priceChanged = false;
	public HotelTaxDetailModel taxDetail;
	public String cityName;
	public String districtName;
	public String hotelName;
	public List<HotelRoomRemarksModel> hotelRoomRemarks;
	/**
	 * minPayment is a separate figure from totalAmount. The payment options themselves travel in
	 * HotelPriceDetailResponseModel, not here.
	 */
	public double minPayment;
	/**
	 * nonrefundable is set independently of the cancellation dates and the policy list, and
	 * nothing here keeps them consistent.
	 */
	public boolean nonrefundable;
	/**
	 * checkin and checkout are stored as given, with no check that checkout comes after checkin.
	 */
	public Date checkin;
	public Date checkout;
	public List<CancellationPolicyModel> cancellationPolicy;
	public List<HotelFacilitiesModel> facilities;
	public boolean reservable = true;
	/**
	 * marketId and channelId read as 0 when never set.
	 */
	public int marketId;

	/**
	 * providerHotelCode is a String here, unlike the int code in HotelIssueModel.
	 */
	public String providerHotelCode;
	public String boardName;
	public List<HotelSearchResultRoomModel> rooms;
	/**
	 * The getter and setter share the totalCommision spelling, so bean-based mapping names the
	 * property totalCommision.
	 */
	public HotelCommissionModel totalCommision;
	public int channelId;
	public String channelKey;
	public boolean canBuy;
	public boolean canChangePaymentRatio;
	
	public String errorCode;

	
	public boolean isCanChangePaymentRatio() {
		return canChangePaymentRatio;
	}
	public void setCanChangePaymentRatio(boolean canChangePaymentRatio) {
		this.canChangePaymentRatio = canChangePaymentRatio;
	}
	public double getAgencyCommission() {
		return agencyCommission;
	}
	public String getBoardName() {
		return boardName;
	}
	public List<CancellationPolicyModel> getCancellationPolicy() {
		return cancellationPolicy;
	}
	public int getChannelId() {
		return channelId;
	}
	public String getChannelKey() {
		return channelKey;
	}
	public Date getCheckin() {
		return checkin;
	}
	public Date getCheckout() {
		return checkout;
	}
	public String getCityName() {
		return cityName;
	}
	public String getCurrency() {
		return currency;
	}
	public List<DiscountModel> getDiscounts() {
		return discounts;
	}
	public String getDistrictName() {
		return districtName;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public List<HotelFacilitiesModel> getFacilities() {
		return facilities;
	}
	public Date getFreeCancellationDate() {
		return freeCancellationDate;
	}
	public String getHotelName() {
		return hotelName;
	}
	public List<HotelRoomRemarksModel> getHotelRoomRemarks() {
		return hotelRoomRemarks;
	}
	public Date getIatiCancellationDate() {
		return iatiCancellationDate;
	}
	public List<HotelIssueModel> getIssues() {
		return issues;
	}
	public int getMarketId() {
		return marketId;
	}
	public double getMinPayment() {
		return minPayment;
	}
	public String getProviderHotelCode() {
		return providerHotelCode;
	}
	public List<ReservationInfoModel> getReservationInfo() {
		return reservationInfo;
	}
	public String getResponseId() {
		return responseId;
	}
	public List<HotelSearchResultRoomModel> getRooms() {
		return rooms;
	}
	public HotelTaxDetailModel getTaxDetail() {
		return taxDetail;
	}
	public double getTotalAmount() {
		return totalAmount;
	}
	public HotelCommissionModel getTotalCommision() {
		return totalCommision;
	}
	public boolean isCanBuy() {
		return canBuy;
	}
	public boolean isNonrefundable() {
		return nonrefundable;
	}
	public boolean isPriceChanged() {
		return priceChanged;
	}
	public boolean isReservable() {
		return reservable;
	}
	public void setAgencyCommission(double agencyCommission) {
		this.agencyCommission = agencyCommission;
	}
	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}
	public void setCanBuy(boolean canBuy) {
		this.canBuy = canBuy;
	}
	public void setCancellationPolicy(List<CancellationPolicyModel> cancellationPolicy) {
		this.cancellationPolicy = cancellationPolicy;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}
	public void setCheckin(Date checkin) {
		this.checkin = checkin;
	}
	public void setCheckout(Date checkout) {
		this.checkout = checkout;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public void setDiscounts(List<DiscountModel> discounts) {
		this.discounts = discounts;
	}
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public void setFacilities(List<HotelFacilitiesModel> facilities) {
		this.facilities = facilities;
	}
	public void setFreeCancellationDate(Date freeCancellationDate) {
		this.freeCancellationDate = freeCancellationDate;
	}
	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}
	public void setHotelRoomRemarks(List<HotelRoomRemarksModel> hotelRoomRemarks) {
		this.hotelRoomRemarks = hotelRoomRemarks;
	}
	public void setIatiCancellationDate(Date iatiCancellationDate) {
		this.iatiCancellationDate = iatiCancellationDate;
	}
	public void setIssues(List<HotelIssueModel> issues) {
		this.issues = issues;
	}
	public void setMarketId(int marketId) {
		this.marketId = marketId;
	}
	public void setMinPayment(double minPayment) {
		this.minPayment = minPayment;
	}
	public void setNonrefundable(boolean nonrefundable) {
		this.nonrefundable = nonrefundable;
	}
	public void setPriceChanged(boolean priceChanged) {
		this.priceChanged = priceChanged;
	}
	public void setProviderHotelCode(String providerHotelCode) {
		this.providerHotelCode = providerHotelCode;
	}
	public void setReservable(boolean reservable) {
		this.reservable = reservable;
	}
	public void setReservationInfo(List<ReservationInfoModel> reservationInfo) {
		this.reservationInfo = reservationInfo;
	}
	public void setResponseId(String responseId) {
		this.responseId = responseId;
	}
	public void setRooms(List<HotelSearchResultRoomModel> rooms) {
		this.rooms = rooms;
	}
	public void setTaxDetail(HotelTaxDetailModel taxDetail) {
		this.taxDetail = taxDetail;
	}
	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}
	public void setTotalCommision(HotelCommissionModel totalCommision) {
		this.totalCommision = totalCommision;
	}
}
