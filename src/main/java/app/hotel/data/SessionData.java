/*
 * Keeps data fetched from web services in one lazily created singleton: the base request, constant
 * data, countries, airports, flight and hotel search and pricing results, installments and the
 * ticket response. Most accessors store and return the same references, so screens share state by
 * writing a result here and reading it back later, and every field is null until something sets
 * it. The class also manages the app key: initAppKey picks a path from the secure check mode, and
 * getBaseRequest stamps the resulting key onto the stored base request each time it is read.
 */
package app.hotel.data;

import android.content.Context;

import com.welvatec.b2c.models.flight.FlightSearchResultModel;
import com.welvatec.b2c.service.models.base.BaseRequestModel;
import com.welvatec.b2c.service.models.constant.ConstantDataResponse;
import com.welvatec.b2c.service.models.flight.AirportModel;
import com.welvatec.b2c.service.models.flight.PassengerTypeDiscountsResponseModel;
import com.welvatec.b2c.service.models.flight.PriceDetailResponseModel;
import com.welvatec.b2c.service.models.general.SecureCheck;
import com.welvatec.b2c.service.models.hotel.SearchResultModel;
import com.welvatec.b2c.service.models.hoteldetail.HotelFullDetailModel;
import com.welvatec.b2c.service.models.hotelpricedetail.HotelPriceDetailModel;
import com.welvatec.b2c.service.models.installments.InstallmentResponseModel;
import com.welvatec.b2c.service.models.payment.FlightMakeTicketResponse;
import com.welvatec.b2c.service.models.place.CountryModel;
import com.welvatec.b2c.service.webservices.WSGetAppRegister;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.util.List;

public class SessionData {

    /**
     * Key copied into the base request by getBaseRequest. initAppKey assigns it only for mode 3,
     * where it holds the created key, or for modes other than 0, 2 and 3, where it is set to an
     * empty string.
     */
    public String appKey;

    /**
     * Shared instance, created on the first call to getInstance and reused afterwards.
     */
    public static SessionData dataStore = null;

    public static SessionData getInstance() {
        if (dataStore == null)
            dataStore = new SessionData();
        return dataStore;
    }

    /**
     * Public like the other fields, but code should read it through getBaseRequest so that the app
     * key gets applied.
     */
    public BaseRequestModel baseRequest;
    public ConstantDataResponse constantData;
    public FlightSearchResultModel flightSearchResult;
    public List<CountryModel> countries;
    public List<AirportModel> airports;
    public PassengerTypeDiscountsResponseModel passengerTypeDiscounts;
    public PriceDetailResponseModel priceDetail;
    public InstallmentResponseModel installments;
    public HotelPriceDetailModel hotelPriceDetail;
    public HotelFullDetailModel hotelFullDetail;
    public FlightMakeTicketResponse makeTicketResponse;
    public List<SearchResultModel> hotelSearchResults;

    public ConstantDataResponse getConstantData() {
        return constantData;
    }

    public void setAirports(List<AirportModel> airports) {
        this.airports = airports;
    }

    public FlightMakeTicketResponse getMakeTicketResponse() {
        return makeTicketResponse;
    }

    public PriceDetailResponseModel getPriceDetail() {
        return priceDetail;
    }

    public FlightSearchResultModel getFlightSearchResult() {
        return flightSearchResult;
    }

    public HotelFullDetailModel getHotelFullDetail() {
        return hotelFullDetail;
    }

    public HotelPriceDetailModel getHotelPriceDetail() {
        return hotelPriceDetail;
    }

    public List<SearchResultModel> getHotelSearchResults() {
        return hotelSearchResults;
    }

    public InstallmentResponseModel getInstallments() {
        return installments;
    }

    public List<AirportModel> getAirports() {
        return airports;
    }

    public PassengerTypeDiscountsResponseModel getPassengerTypeDiscounts() {
        return passengerTypeDiscounts;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getHotelSearchResults.
     */
    public void setHotelSearchResults(List<SearchResultModel> hotelSearchResults) {
        this.hotelSearchResults = hotelSearchResults;
    }

    public List<CountryModel> getCountries() {
        return countries;
    }

    /**
     * Each read writes a non-empty appKey into the stored model in place, so anyone else holding
     * the same object sees the key too. A null or empty appKey leaves whatever key the model
     * already has. When appKey is non-empty, setBaseRequest must have been called first, since the
     * model is dereferenced.
     */
    public BaseRequestModel getBaseRequest() {
        if (!StringUtils.isNullOrEmpty(appKey)) {
            this.baseRequest.setAppKey(appKey);
        }
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setConstantData(ConstantDataResponse constantData) {
        this.constantData = constantData;
    }

    public void setFlightSearchResult(FlightSearchResultModel flightSearchResult) {
        this.flightSearchResult = flightSearchResult;
    }

    public void setPassengerTypeDiscounts(PassengerTypeDiscountsResponseModel passengerTypeDiscounts) {
        this.passengerTypeDiscounts = passengerTypeDiscounts;
    }

    public void setPriceDetail(PriceDetailResponseModel priceDetail) {
        this.priceDetail = priceDetail;
    }

    public void setCountries(List<CountryModel> countries) {
        this.countries = countries;
    }

    public void setMakeTicketResponse(FlightMakeTicketResponse makeTicketResponse) {
        this.makeTicketResponse = makeTicketResponse;
    }

    public void setInstallments(InstallmentResponseModel installments) {
        this.installments = installments;
    }

    public void setHotelFullDetail(HotelFullDetailModel hotelFullDetail) {
        this.hotelFullDetail = hotelFullDetail;
    }

    /**
     * Empty hook that initAppKey calls before it looks at the mode, even when secureCheck is null.
     * A subclass can override it to react to each check.
     */
    public void onSecureCheck(SecureCheck secureCheck) {
    }

    /*
        Registers the app or creates the app key, depending on the check mode
     */

    public void initAppKey(Context context, SecureCheck secureCheck) {
        onSecureCheck(secureCheck);

        // A null check leaves appKey unchanged.
        if (secureCheck != null) {
            // Modes 0 and 2 call getHashCode on a fresh WSGetAppRegister and do not assign appKey
            // here.
            if (secureCheck.getCheckMode() == 0 || secureCheck.getCheckMode() == 2) {
                WSGetAppRegister getAppRegister = new WSGetAppRegister(context, false, false, null);
                getAppRegister.getHashCode();

            } else if (secureCheck.getCheckMode() == 3) {
                // Mode 3 builds the key locally with createAppKey and keeps it for getBaseRequest
                // to apply.
                WSGetAppRegister getAppRegister = new WSGetAppRegister(context, false, false, null);
                appKey = getAppRegister.createAppKey();

            } else {
                // Any other mode clears the key to an empty string. getBaseRequest treats that as
                // no key, so the base request keeps the value it already has.
                appKey = "";
            }
        }
    }
}
