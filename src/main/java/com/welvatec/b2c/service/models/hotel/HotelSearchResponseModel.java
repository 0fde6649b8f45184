/*
 * Pairs a HotelSearchRequestModel in search with a list of SearchResultModel hotels, and nests
 * Response, which holds that pair under result next to the inherited error and secure check
 * fields.
 */
package com.welvatec.b2c.service.models.hotel;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

import java.io.Serializable;
import java.util.List;

public class HotelSearchResponseModel implements Serializable {
    public static final long serialVersionUID = -5435740071561777738L;
    public HotelSearchRequestModel search;
    public List<SearchResultModel> hotels;

    public List<SearchResultModel> getHotels() {
        return hotels;
    }

    public HotelSearchRequestModel getSearch() {
        return search;
    }

    public void setHotels(List<SearchResultModel> hotels) {
        this.hotels = hotels;
    }

    public void setSearch(HotelSearchRequestModel search) {
        this.search = search;
    }

    /**
     * Result is null until set, so a reply that fills only the inherited error leaves it null.
     */
    public static class Response extends ResultExtendsModel {
        public HotelSearchResponseModel result;

        public HotelSearchResponseModel getResult() {
            return result;
        }

        public void setResult(HotelSearchResponseModel result) {
            this.result = result;
        }
    }
}
