/*
 * Serializable record of one mile card: card number, airline code and name, campaign name and two
 * integer ids, each exposed as a public field with a matching getter and setter. There is no logic
 * here, so values round-trip unchanged.
 */
package com.welvatec.b2c.service.models.favoritepassengers;

import java.io.Serializable;

public class UserMileCardModel implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = -2778614192154475110L;
    /**
     * Both int ids default to 0 when absent, so a missing id and a real 0 look the same.
     */
    public int userRegisterId;
    public String mileCardNo;
    public int userCrmPersonId;
    public String airlineCode;
    public String mileCampaignName;
    public String airlineName;

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public String getMileCampaignName() {
        return mileCampaignName;
    }

    public String getMileCardNo() {
        return mileCardNo;
    }

    public int getUserCrmPersonId() {
        return userCrmPersonId;
    }

    public int getUserRegisterId() {
        return userRegisterId;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    public void setMileCampaignName(String mileCampaignName) {
        this.mileCampaignName = mileCampaignName;
    }

    public void setMileCardNo(String mileCardNo) {
        this.mileCardNo = mileCardNo;
    }

    public void setUserCrmPersonId(int userCrmPersonId) {
        this.userCrmPersonId = userCrmPersonId;
    }

    public void setUserRegisterId(int userRegisterId) {
        this.userRegisterId = userRegisterId;
    }
}
