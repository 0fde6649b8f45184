/*
 * Records one named point with a distance and three more int measures (car, transport, walking)
 * tied to a hotel, plus a format code. All values are stored exactly as given.
 */
package com.welvatec.b2c.service.models.hoteldetail;

import java.io.Serializable;

public class HotelDistanceModel implements Serializable {

    public static final long serialVersionUID = -2225296318606971498L;
    /**
     * All four int measures start at 0, so an unset measure cannot be told apart from a real 0. No
     * units or ranges are enforced here.
     */
    public int car;
    public int distance;
    public String fmtCode;
    public String name;
    public int transport;
    public int walking;

    public int getCar() {
        return car;
    }

    public int getDistance() {
        return distance;
    }

    public String getFmtCode() {
        return fmtCode;
    }

    public String getName() {
        return name;
    }

    public int getTransport() {
        return transport;
    }

    public int getWalking() {
        return walking;
    }

    public void setCar(int car) {
        this.car = car;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setFmtCode(String fmtCode) {
        this.fmtCode = fmtCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTransport(int transport) {
        this.transport = transport;
    }

    public void setWalking(int walking) {
        this.walking = walking;
    }
}
