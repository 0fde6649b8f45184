/*
 * A serializable request for a hotel price detail. It carries a shared BaseRequestModel, the
 * client nationality, a search id and a list of RoomRequestModel entries, each pairing a room key
 * with a count. Fields are public with plain accessors, and nothing here checks them.
 */
package com.welvatec.b2c.service.models.hotelpricedetail;

import com.welvatec.b2c.service.models.base.BaseRequestModel;

import java.io.Serializable;
import java.util.List;

public class HotelPriceDetailRequestModel implements Serializable{
	public static final long serialVersionUID = 5160033372714036813L;
	public BaseRequestModel baseRequest;
	public String clientNationality;
	/**
	 * rooms starts null until setRooms runs. The setter keeps the caller's list rather than a copy
	 * of it.
	 */
	public List<RoomRequestModel> rooms;
	public String searchId;
	
	
	public BaseRequestModel getBaseRequest() {
		return baseRequest;
	}
	public String getClientNationality() {
		return clientNationality;
	}
	public List<RoomRequestModel> getRooms() {
		return rooms;
	}
	public String getSearchId() {
		return searchId;
	}
	public void setBaseRequest(BaseRequestModel baseRequest) {
		this.baseRequest = baseRequest;
	}
	public void setClientNationality(String clientNationality) {
		this.clientNationality = clientNationality;
	}
	public void setRooms(List<RoomRequestModel> rooms) {
		this.rooms = rooms;
	}
	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}
	
}
