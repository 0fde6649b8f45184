/*
 * Holds one room's id, name and description, its board code and board description, and a thumbnail
 * image path or URL, each stored as given.
 */
package com.welvatec.b2c.service.models.hoteldetail;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime derives one from the
 * class's structure. Adding, removing or renaming members changes that id, and objects written
 * before the change then fail to load.
 */
public class HotelRoomInfo implements Serializable {
    /**
     * Defaults to 0 when never set.
     */
    public int roomId;
    public String roomName;
    public String roomDescription;
    public String boardCode;
    public String boardDescription;
    public String roomThumbImagePathUrl;

    public String getBoardCode() {
        return boardCode;
    }

    public String getBoardDescription() {
        return boardDescription;
    }

    public String getRoomDescription() {
        return roomDescription;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomThumbImagePathUrl() {
        return roomThumbImagePathUrl;
    }

    public void setBoardCode(String boardCode) {
        this.boardCode = boardCode;
    }

    public void setBoardDescription(String boardDescription) {
        this.boardDescription = boardDescription;
    }

    public void setRoomDescription(String roomDescription) {
        this.roomDescription = roomDescription;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomThumbImagePathUrl(String roomThumbImagePathUrl) {
        this.roomThumbImagePathUrl = roomThumbImagePathUrl;
    }
}
