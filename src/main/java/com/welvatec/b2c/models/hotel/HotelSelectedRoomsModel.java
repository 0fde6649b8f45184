package com.welvatec.b2c.models.hotel;

import com.welvatec.b2c.service.models.hotelpricedetail.RoomRequestModel;

/**
 * A room picked on the rooms tab: its key and count, plus its price and name for the total.
 */
public class HotelSelectedRoomsModel extends RoomRequestModel {
    public double roomPrice;
    public String roomName;

    public double getRoomPrice() {
        return roomPrice;
    }

    public void setRoomPrice(double roomPrice) {
        this.roomPrice = roomPrice;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
