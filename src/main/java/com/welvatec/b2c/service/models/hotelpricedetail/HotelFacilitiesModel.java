/*
 * Describes one hotel facility: its name, a format code, the id and name of its group, and two
 * flags, fee and roomFacility. It is a plain bean with public fields and accessors, and
 * HotelPriceDetailModel keeps a list of these in facilities.
 */
package com.welvatec.b2c.service.models.hotelpricedetail;

public class HotelFacilitiesModel {
	/**
	 * Both flags default to false, so an unset facility reads as neither a room facility nor one
	 * with a fee. Their getters use the is prefix, so bean tools name the properties roomFacility
	 * and fee.
	 */
	public boolean roomFacility;
	public boolean fee;
	public int facilityGroupId;
	public String facilityName;
	public String facilityFmtCode;
	public String facilityGroupName;

	public String getFacilityFmtCode() {
		return facilityFmtCode;
	}

	public int getFacilityGroupId() {
		return facilityGroupId;
	}

	public String getFacilityGroupName() {
		return facilityGroupName;
	}

	public String getFacilityName() {
		return facilityName;
	}

	public boolean isFee() {
		return fee;
	}

	public boolean isRoomFacility() {
		return roomFacility;
	}

	public void setFacilityFmtCode(String facilityFmtCode) {
		this.facilityFmtCode = facilityFmtCode;
	}

	public void setFacilityGroupId(int facilityGroupId) {
		this.facilityGroupId = facilityGroupId;
	}

	public void setFacilityGroupName(String facilityGroupName) {
		this.facilityGroupName = facilityGroupName;
	}

	public void setFacilityName(String facilityName) {
		this.facilityName = facilityName;
	}

	public void setFee(boolean fee) {
		this.fee = fee;
	}

	public void setRoomFacility(boolean roomFacility) {
		this.roomFacility = roomFacility;
	}
	
}
