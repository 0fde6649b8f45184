/*
 * Wraps a priced offer together with a canBuy flag and a restriction list. The nested Response
 * adds this payload, as result, to whatever ResultExtendsModel carries.
 */
package com.welvatec.b2c.service.models.flight;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

import java.io.Serializable;
import java.util.List;

public class PriceDetailResponseModel implements Serializable {

    public static final long serialVersionUID = 8025897285273661891L;

    /**
     * Defaults to false, so a response built without calling setCanBuy reports the offer as not
     * buyable.
     */
    public boolean canBuy;
    /**
     * Separate from priceDetail.passengerTypeRestrictions. Either may be null or differ from the
     * other, because nothing here copies one into the other.
     */
    public List<ProviderPeopleRestrictionModel> passengerTypeRestrictions;
    public PriceDetailModel priceDetail;

    public List<ProviderPeopleRestrictionModel> getPassengerTypeRestrictions() {
        return passengerTypeRestrictions;
    }

    public PriceDetailModel getPriceDetail() {
        return priceDetail;
    }

    public boolean isCanBuy() {
        return canBuy;
    }

    public void setCanBuy(boolean canBuy) {
        this.canBuy = canBuy;
    }

    public void setPassengerTypeRestrictions(List<ProviderPeopleRestrictionModel> passengerTypeRestrictions) {
        this.passengerTypeRestrictions = passengerTypeRestrictions;
    }

    public void setPriceDetail(PriceDetailModel priceDetail) {
        this.priceDetail = priceDetail;
    }

    public static class Response extends ResultExtendsModel {
        public PriceDetailResponseModel result;

        public PriceDetailResponseModel getResult() {
            return result;
        }

        public void setResult(PriceDetailResponseModel result) {
            this.result = result;
        }
    }
}
