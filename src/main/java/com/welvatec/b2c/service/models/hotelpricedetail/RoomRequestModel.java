/*
 * A serializable request entry pairing a room key with num, which starts at 1 and is stored
 * without checks. HotelPriceDetailRequestModel carries a list of these.
 */
package com.welvatec.b2c.service.models.hotelpricedetail;

import java.io.Serializable;

public class RoomRequestModel implements Serializable{
	public static final long serialVersionUID = 4812850872508180725L;
	public int num = 1;
	public String roomKey;
	
	public int getNum() {
		return num;
	}
	public String getRoomKey() {
		return roomKey;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setRoomKey(String roomKey) {
		this.roomKey = roomKey;
	}
}
