/*
 * Pairs a bed type id with its description. HotelSearchResultRoomModel keeps a list of these in
 * bedTypes.
 */
package com.welvatec.b2c.service.models.hotelpricedetail;

public class HotelRoomBedTypeModel {
	public int bedTypeId;
	public String description;
	
	public int getBedTypeId() {
		return bedTypeId;
	}
	public String getDescription() {
		return description;
	}
	public void setBedTypeId(int bedTypeId) {
		this.bedTypeId = bedTypeId;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
