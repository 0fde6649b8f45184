/*
 * Describes one room option in a price detail: its id, key, name, price and currency, the
 * available count, adult and child counts, child age policies, bed types, per-date rates and a
 * count field. It is a mutable bean with public fields and accessors. HotelPriceDetailModel holds
 * a list of these in rooms.
 */
package com.welvatec.b2c.service.models.hotelpricedetail;

import com.welvatec.b2c.service.models.hotel.ChildAgePolicyModel;

import java.util.List;

public class HotelSearchResultRoomModel {
	public int availableCount;
	public int roomId;
	public String roomKey;
	public String roomName;
	/**
	 * roomPrice and rates are set independently, and nothing here sums the rate amounts into
	 * roomPrice, so the two can disagree.
	 */
	public double roomPrice;
	public String currency;
	public int adultCount;
	public int childCount;
	/**
	 * The three list fields start null rather than empty, and their setters keep the caller's
	 * list.
	 */
	public List<ChildAgePolicyModel> childAgePolicyList;
	public List<HotelRoomBedTypeModel> bedTypes;
	public List<HotelPriceRoomRatesModel> rates;
	/**
	 * count starts at 1 while availableCount starts at 0. setCount accepts any int, including zero
	 * or a value above availableCount.
	 */
	public int count = 1;
	
	public int getAdultCount() {
		return adultCount;
	}
	public int getAvailableCount() {
		return availableCount;
	}
	public List<HotelRoomBedTypeModel> getBedTypes() {
		return bedTypes;
	}
	public List<ChildAgePolicyModel> getChildAgePolicyList() {
		return childAgePolicyList;
	}
	public int getChildCount() {
		return childCount;
	}
	public int getCount() {
		return count;
	}
	public String getCurrency() {
		return currency;
	}
	public List<HotelPriceRoomRatesModel> getRates() {
		return rates;
	}
	public int getRoomId() {
		return roomId;
	}
	public String getRoomKey() {
		return roomKey;
	}
	public String getRoomName() {
		return roomName;
	}
	public double getRoomPrice() {
		return roomPrice;
	}
	public void setAdultCount(int adultCount) {
		this.adultCount = adultCount;
	}
	public void setAvailableCount(int availableCount) {
		this.availableCount = availableCount;
	}
	public void setBedTypes(List<HotelRoomBedTypeModel> bedTypes) {
		this.bedTypes = bedTypes;
	}
	public void setChildAgePolicyList(List<ChildAgePolicyModel> childAgePolicyList) {
		this.childAgePolicyList = childAgePolicyList;
	}
	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public void setRates(List<HotelPriceRoomRatesModel> rates) {
		this.rates = rates;
	}
	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
	public void setRoomKey(String roomKey) {
		this.roomKey = roomKey;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	public void setRoomPrice(double roomPrice) {
		this.roomPrice = roomPrice;
	}
}
