/*
 * Wraps a HotelFullDetailModel as the result of a hotel detail lookup. The nested Response class
 * places this wrapper in its result field as a ResultExtendsModel subclass, so readers go through
 * Response.result.hotelFullDetail.
 */
package com.welvatec.b2c.service.models.hoteldetail;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

import java.io.Serializable;

public class HotelDetailResponseModel implements Serializable {

    public static final long serialVersionUID = -5435740071561777738L;
    public HotelFullDetailModel hotelFullDetail;

    public HotelFullDetailModel getHotelFullDetail() {
        return hotelFullDetail;
    }

    public void setHotelFullDetail(HotelFullDetailModel hotelFullDetail) {
        this.hotelFullDetail = hotelFullDetail;
    }

    /**
     * Static nested class, so it is created without an outer instance, and its result field starts
     * as null.
     */
    public static class Response extends ResultExtendsModel {
        public HotelDetailResponseModel result;

        public HotelDetailResponseModel getResult() {
            return result;
        }

        public void setResult(HotelDetailResponseModel result) {
            this.result = result;
        }
    }
}
