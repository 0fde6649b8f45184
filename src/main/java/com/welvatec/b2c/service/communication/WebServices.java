package com.welvatec.b2c.service.communication;

import android.content.Context;

import app.hotel.data.SessionData;
import app.hotel.data.UserSession;

import com.android.volley.Request;
import com.android.volley.Response;
import com.welvatec.b2c.service.models.appregister.ApplicationRegisterRequest;
import com.welvatec.b2c.service.models.appregister.ApplicationRegisterResponse;
import com.welvatec.b2c.service.models.autenticate.AuthenticationRequestModel;
import com.welvatec.b2c.service.models.autenticate.AuthenticationResponseModel;
import com.welvatec.b2c.service.models.autenticate.GetNewPasswordRequestModel;
import com.welvatec.b2c.service.models.autenticate.RegisterRequestModel;
import com.welvatec.b2c.service.models.base.BaseRequestModel;
import com.welvatec.b2c.service.models.base.SingleRequestModel;
import com.welvatec.b2c.service.models.base.SuccessResponseModel;
import com.welvatec.b2c.service.models.chat.ActiveChatConversationResponse;
import com.welvatec.b2c.service.models.chat.ChatConversationListResponse;
import com.welvatec.b2c.service.models.chat.ChatMessageModel;
import com.welvatec.b2c.service.models.constant.ConstantDataResponse;
import com.welvatec.b2c.service.models.favoritepassengers.FavoritePassengerAddResponse;
import com.welvatec.b2c.service.models.favoritepassengers.FavoritePassengerModel;
import com.welvatec.b2c.service.models.favoritepassengers.FavoritePassengersListResponse;
import com.welvatec.b2c.service.models.favoritepassengers.PassengerResponseModel;
import com.welvatec.b2c.service.models.fcm.NotificationRegisterRequestModel;
import com.welvatec.b2c.service.models.fcm.NotificationRegisterResponseModel;
import com.welvatec.b2c.service.models.flight.AirportAutoCompleteRequestModel;
import com.welvatec.b2c.service.models.flight.AirportResponseModel;
import com.welvatec.b2c.service.models.flight.FareSearchRequestModel;
import com.welvatec.b2c.service.models.flight.FlightSearchRequestModel;
import com.welvatec.b2c.service.models.flight.FlightSearchResponseModel;
import com.welvatec.b2c.service.models.flight.NearbyAirportRequestModel;
import com.welvatec.b2c.service.models.flight.PassengerTypeDiscountsRequestModel;
import com.welvatec.b2c.service.models.flight.PassengerTypeDiscountsResponseModel;
import com.welvatec.b2c.service.models.flight.PriceDetailResponseModel;
import com.welvatec.b2c.service.models.hotel.HotelAutoCompleteRequestModel;
import com.welvatec.b2c.service.models.hotel.HotelAutoCompleteResponseModel;
import com.welvatec.b2c.service.models.hotel.HotelSearchRequestModel;
import com.welvatec.b2c.service.models.hotel.HotelSearchResponseModel;
import com.welvatec.b2c.service.models.hoteldetail.HotelDetailRequestModel;
import com.welvatec.b2c.service.models.hoteldetail.HotelDetailResponseModel;
import com.welvatec.b2c.service.models.hotelpricedetail.HotelPriceDetailRequestModel;
import com.welvatec.b2c.service.models.hotelpricedetail.HotelPriceDetailResponseModel;
import com.welvatec.b2c.service.models.installments.InstallmentRequestModel;
import com.welvatec.b2c.service.models.installments.InstallmentResponseModel;
import com.welvatec.b2c.service.models.nearbyagency.AgencyAutoCompleteRequestModel;
import com.welvatec.b2c.service.models.nearbyagency.AgencyDetailResponseModel;
import com.welvatec.b2c.service.models.nearbyagency.CreateCommentRequestModel;
import com.welvatec.b2c.service.models.nearbyagency.GetNearbyAgenciesRequestModel;
import com.welvatec.b2c.service.models.nearbyagency.NearbyAgenciesResponseModel;
import com.welvatec.b2c.service.models.nearbyagency.UpdateAgencyUserResponseModel;
import com.welvatec.b2c.service.models.orders.OrderDetailRequestModel;
import com.welvatec.b2c.service.models.orders.OrderDetailResponseModel;
import com.welvatec.b2c.service.models.orders.OrderListResponseModel;
import com.welvatec.b2c.service.models.payment.FlightMakeTicketResponse;
import com.welvatec.b2c.service.models.payment.PNRCreation3dForwardRequestModel;
import com.welvatec.b2c.service.models.payment.PNRCreationRequestModel;
import com.welvatec.b2c.service.models.place.CityListResponseModel;
import com.welvatec.b2c.service.models.place.CountryListResponseModel;
import com.welvatec.b2c.service.models.place.DistrictListResponseModel;
import com.welvatec.b2c.service.models.profile.AssistantUserProfileModel;
import com.welvatec.b2c.service.models.profile.AssistantUserProfileResponse;

/**
 * A thin layer over Volley. Each method stamps the session's base request onto the params, fills
 * the placeholders of a URL taken from WebServiceURLs, wraps both in a GsonRequest and queues it.
 * Results arrive only through the listener or errorListener passed in. No method returns data or
 * waits for the response.
 */
public class WebServices {

    //region Public Constructor

    public WebServices(Context context) {
        // The context is kept for the life of this object. It is handed to
        // VolleyHelper.getInstance on every call, and to UserSession when the base request is
        // missing.
        this.context = context;
        // The URL table and the session are taken once here and reused by every call. Because the
        // fields are public, outside code can replace them, and the new objects apply from the
        // next call on.
        this.webServiceUrls = WebServiceURLs.getInstance();
        this.sessionData = SessionData.getInstance();
    }

    //endregion

    /**
     * Get Base Request from current application memory
     *
     * @return BaseRequestModel
     */
    private BaseRequestModel getBaseRequest() {
        // The base request is built lazily. It is applied from the context only when the session
        // holds none. The session is then read again instead of taking a value from the apply
        // step, so if that step leaves it unset, null is what gets attached to the outgoing
        // params.
        if (sessionData.getBaseRequest() == null) {
            UserSession.applyBaseRequestUrl(context);
        }
        return sessionData.getBaseRequest();
    }

    /**
     * GCM Registration Api
     *
     * @param params   NotificationRegisterRequestModel
     * @param listener Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void gcmRegister(NotificationRegisterRequestModel params, final Response.Listener<NotificationRegisterResponseModel.Response> listener, final Response.ErrorListener errorListener) {
        // No tag is set, and the URL from getFCMUrl gets no placeholder substitution.
        params.setBaseRequest(getBaseRequest());
        // The class argument is the type the response body is parsed into and must match the
        // listener's type parameter. Some calls parse into an inner Response class, others into
        // the outer model class.
        GsonRequest<NotificationRegisterResponseModel.Response> gsonRequest = new GsonRequest<>(
                webServiceUrls.getFCMUrl(),
                NotificationRegisterResponseModel.Response.class, params,
                listener, errorListener);
        // Access the RequestQueue through your singleton class.
        VolleyHelper.getInstance(context).addToRequestQueue(gsonRequest);
    }

    /**
     * App Register Api
     *
     * @param params   ApplicationRegisterRequest
     * @param listener Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void setAppRegister(ApplicationRegisterRequest params, final Response.Listener<ApplicationRegisterResponse.Response> listener, final Response.ErrorListener errorListener) {
        // No base request is attached here, unlike the other calls, so the params go out exactly
        // as the caller built them. No tag is set either, so cancelling by tag never reaches this
        // request.
        GsonRequest<ApplicationRegisterResponse.Response> gsonRequest = new GsonRequest<>(
                webServiceUrls.getApplicationRegisterUrl(),
                ApplicationRegisterResponse.Response.class, params,
                listener, errorListener);
        // Access the RequestQueue through your singleton class.
        VolleyHelper.getInstance(context).addToRequestQueue(gsonRequest);
    }

    /**
     * Get All Constant
     *
     * @param authCode      String
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void getConstantData(String authCode, final Response.Listener<ConstantDataResponse.Response> listener, final Response.ErrorListener errorListener) {
        // A SingleRequestModel is created only to carry the base request, since this call sends no
        // other body fields.
        SingleRequestModel params = new SingleRequestModel();
        params.setBaseRequest(getBaseRequest());
        // String.replace substitutes every occurrence of the literal "{authCode}". If the template
        // has none, the URL is sent unchanged. A null authCode throws NullPointerException before
        // anything is queued. The same holds for every other placeholder substitution in this
        // class.
        String getConstantDataUrl = webServiceUrls.getConstantDataUrl().replace("{authCode}", authCode);
        GsonRequest<ConstantDataResponse.Response> request = new GsonRequest<>(
                getConstantDataUrl,
                ConstantDataResponse.Response.class,
                params,
                listener,
                errorListener);
        // Volley can cancel queued requests by tag, so the tag decides which requests are dropped
        // together. This one has a tag of its own, so it is cancelled only by name.
        request.setTag("getConstantData");
        VolleyHelper.getInstance(this.context).addToRequestQueue(request);
    }


    /**
     * User Authenticate
     *
     * @param params        AuthenticationRequestModel
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void userAuthenticate(AuthenticationRequestModel params, final Response.Listener<AuthenticationResponseModel.Response> listener, final Response.ErrorListener errorListener) {
        // setBaseRequest changes the caller's params object in place. Reusing the same object
        // later carries the session base request along with it.
        params.setBaseRequest(getBaseRequest());
        GsonRequest<AuthenticationResponseModel.Response> gsonRequest = new GsonRequest<>(
                webServiceUrls.getAuthenticateUrl(),
                AuthenticationResponseModel.Response.class, params,
                listener, errorListener);
        gsonRequest.setTag("userAuthenticate");
        // Access the RequestQueue through your singleton class.
        VolleyHelper.getInstance(this.context).addToRequestQueue(gsonRequest);
    }

    /**
     * User Create Password
     *
     * @param params        GetNewPasswordRequestModel
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    @SuppressWarnings("unused")
    public void userCreatePassword(GetNewPasswordRequestModel params, final Response.Listener<SuccessResponseModel.Response> listener, final Response.ErrorListener errorListener) {
        params.setBaseRequest(getBaseRequest());
        GsonRequest<SuccessResponseModel.Response> gsonRequest = new GsonRequest<>(
                webServiceUrls.getCreatePasswordUrl(),
                SuccessResponseModel.Response.class, params,
                listener, errorListener);
        gsonRequest.setTag("userCreatePassword");
        // Access the RequestQueue through your singleton class.
        VolleyHelper.getInstance(this.context).addToRequestQueue(gsonRequest);
    }

    /**
     * Register and Activate new Account
     *
     * @param authCode      String
     * @param params        RegisterRequestModel
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void userRegister(String authCode, RegisterRequestModel params, final Response.Listener<AuthenticationResponseModel.Response> listener, final Response.ErrorListener errorListener) {
        params.setBaseRequest(getBaseRequest());
        String registerUrl = webServiceUrls.getRegisterUrl().replace("{authCode}", authCode);
        GsonRequest<AuthenticationResponseModel.Response> gsonRequest = new GsonRequest<>(
                registerUrl,
                AuthenticationResponseModel.Response.class, params,
                listener, errorListener);
        gsonRequest.setTag("userRegister");
        // Access the RequestQueue through your singleton class.
        VolleyHelper.getInstance(this.context).addToRequestQueue(gsonRequest);
    }

    /**
     * Search Nearby Airport
     *
     * @param authCode      String
     * @param params        NearbyAirportRequestModel
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void nearbyAirports(String authCode, NearbyAirportRequestModel params, final Response.Listener<AirportResponseModel.Response> listener, final Response.ErrorListener errorListener) {
        // No tag is set, unlike flightAutocomplete, so cancelling "AUTOCOMPLETE" leaves
        // nearby-airport lookups running.
        params.setBaseRequest(getBaseRequest());
        String nearbyUrl = webServiceUrls.getNearbyAirportsUrl().replace("{authCode}", authCode);
        GsonRequest<AirportResponseModel.Response> gsonRequest = new GsonRequest<>(
                nearbyUrl,
                AirportResponseModel.Response.class, params,
                listener, errorListener);
        // Access the RequestQueue through your singleton class.
        VolleyHelper.getInstance(this.context).addToRequestQueue(gsonRequest);
    }

    /**
     * Airport AutoComplete Search
     *
     * @param authCode      String
     * @param params        AirportAutoCompleteRequestModel
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void flightAutocomplete(String authCode, AirportAutoCompleteRequestModel params, final Response.Listener<AirportResponseModel.Response> listener, final Response.ErrorListener errorListener) {
        params.setBaseRequest(getBaseRequest());
        String autocompleteUrl = webServiceUrls.getFlightAutocompleteUrl().replace("{authCode}", authCode);
        GsonRequest<AirportResponseModel.Response> gsonRequest = new GsonRequest<>(
                autocompleteUrl,
                AirportResponseModel.Response.class, params,
                listener, errorListener);
        // "AUTOCOMPLETE" is shared with hotel and agency autocomplete. Cancelling it stops every
        // pending suggestion lookup, not just airports.
        gsonRequest.setTag("AUTOCOMPLETE");
        // Access the RequestQueue through your singleton class.
        VolleyHelper.getInstance(this.context).addToRequestQueue(gsonRequest);
    }

    /**
     * Flight Search
     *
     * @param authCode      String
     * @param params        FlightSearchRequestModel
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void flightSearch(String authCode, FlightSearchRequestModel params, final Response.Listener<FlightSearchResponseModel.Response> listener, final Response.ErrorListener errorListener) {
        params.setBaseRequest(getBaseRequest());
        String searchUrl = webServiceUrls.getFlightSearchUrl().replace("{authCode}", authCode);
        GsonRequest<FlightSearchResponseModel.Response> gsonRequest = new GsonRequest<>(
                searchUrl,
                FlightSearchResponseModel.Response.class, params,
                listener, errorListener);
        // "GET_LIST_DATA" is shared by the flight, order, country, city, district, passenger,
        // hotel, chat-list and agency list loads. Cancelling that tag drops all of them at once.
        gsonRequest.setTag("GET_LIST_DATA");
        // Access the RequestQueue through your singleton class.
        VolleyHelper.getInstance(this.context).addToRequestQueue(gsonRequest);
    }

    /**
     * Flight Price Detail
     *
     * @param authCode      String
     * @param params        FareSearchRequestModel
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void flightPriceDetail(String authCode, FareSearchRequestModel params, final Response.Listener<PriceDetailResponseModel.Response> listener, final Response.ErrorListener errorListener) {
        params.setBaseRequest(getBaseRequest());
        String priceDetailUrl = webServiceUrls.flightPriceDetailUrl().replace("{authCode}", authCode);
        GsonRequest<PriceDetailResponseModel.Response> gsonRequest = new GsonRequest<>(
                priceDetailUrl,
                PriceDetailResponseModel.Response.class, params,
                listener, errorListener);
        // "PRICE_DETAIL" is shared with hotel price detail and installments. Cancelling it stops
        // all three kinds.
        gsonRequest.setTag("PRICE_DETAIL");
        // Access the RequestQueue through your singleton class.
        VolleyHelper.getInstance(this.context).addToRequestQueue(gsonRequest);

    }

    /**
     * Get All Orders
     *
     * @param authCode      String
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void getOrdersList(String authCode, final Response.Listener<OrderListResponseModel.Response> listener, final Response.ErrorListener errorListener) {
        // The body holds only the base request. The user is identified by the auth code in the
        // URL.
        SingleRequestModel params = new SingleRequestModel();
        params.setBaseRequest(getBaseRequest());
        String getOrdersUrl = webServiceUrls.getOrdersUrl().replace("{authCode}", authCode);
        GsonRequest<OrderListResponseModel.Response> request = new GsonRequest<>(
                getOrdersUrl,
                OrderListResponseModel.Response.class,
                params,
                listener,
                errorListener);
        request.setTag("GET_LIST_DATA");
        VolleyHelper.getInstance(this.context).addToRequestQueue(request);
    }

    /**
     * Get Order Flight Detail
     *
     * @param authCode      String
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void orderFlightDetail(String authCode, OrderDetailRequestModel params, final Response.Listener<OrderDetailResponseModel.Response> listener, final Response.ErrorListener errorListener) {
        params.setBaseRequest(getBaseRequest());
        String orderDetailUrl = webServiceUrls.getOrderFlightDetailUrl().replace("{authCode}", authCode);
        GsonRequest<OrderDetailResponseModel.Response> gsonRequest = new GsonRequest<>(
                orderDetailUrl,
                OrderDetailResponseModel.Response.class, params,
                listener, errorListener);
        // "DETAIL_DATA" is also used by hotel detail, profile, agency detail and passenger-type
        // discounts. Cancelling it affects all of them.
        gsonRequest.setTag("DETAIL_DATA");
        // Access the RequestQueue through your singleton class.
        VolleyHelper.getInstance(this.context).addToRequestQueue(gsonRequest);
    }

    /**
     * Flight Make Ticket
     *
     * @param authCode      String
     * @param params        PNRCreationRequestModel
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void flightMakeTicket(String authCode, PNRCreationRequestModel params,
                                final Response.Listener<FlightMakeTicketResponse.Response> listener,
                                final Response.ErrorListener errorListener) {
        params.setBaseRequest(getBaseRequest());
        String flightMakeTicketUrl = webServiceUrls.flightMakeTicketUrl().replace("{authCode}", authCode);
        GsonRequest<FlightMakeTicketResponse.Response> gsonRequest = new GsonRequest<>(flightMakeTicketUrl,
                FlightMakeTicketResponse.Response.class, params,
                listener, errorListener);
        // TIMEOUT_MS is a static field, so this assignment changes the shared value for every
        // GsonRequest that reads it afterwards, not just for ticketing. 1800000 ms is 30 minutes.
        // It runs after the request object is constructed and before it is queued.
        GsonRequest.TIMEOUT_MS = 1800000;
        // Access the RequestQueue through your singleton class.
        VolleyHelper.getInstance(this.context).addToRequestQueue(gsonRequest);
    }

    /**
     * Flight Make Ticket 3D Forward
     *
     * @param authCode      String
     * @param params        PNRCreation3dForwardRequestModel
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void flightMakeTicket3DForward(String authCode, PNRCreation3dForwardRequestModel params,
                                          final Response.Listener<FlightMakeTicketResponse.Response> listener,
                                          final Response.ErrorListener errorListener) {
        params.setBaseRequest(getBaseRequest());
        String flightMakeTicket3DForwardUrl = webServiceUrls.flightMakeTicket3DForwardUrl().replace("{authCode}", authCode);
        GsonRequest<FlightMakeTicketResponse.Response> gsonRequest = new GsonRequest<>(flightMakeTicket3DForwardUrl,
                FlightMakeTicketResponse.Response.class, params,
                listener, errorListener);
        // This sets the same static 30-minute (1800000 ms) value as flightMakeTicket. Once either
        // ticketing call has run, the value stays in place for later requests of every kind until
        // something assigns the field again.
        GsonRequest.TIMEOUT_MS = 1800000;
        // Access the RequestQueue through your singleton class.
        VolleyHelper.getInstance(this.context).addToRequestQueue(gsonRequest);
    }

    /**
     * Get All Countries
     *
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void getCountryList(final Response.Listener<CountryListResponseModel> listener, final Response.ErrorListener errorListener) {
        SingleRequestModel params = new SingleRequestModel();
        params.setBaseRequest(getBaseRequest());
        // The country list URL has no placeholder, so only the base request travels with it.
        GsonRequest<CountryListResponseModel> request = new GsonRequest<>(
                webServiceUrls.getCountryUrl(),
                CountryListResponseModel.class,
                params,
                listener,
                errorListener);
        request.setTag("GET_LIST_DATA");
        VolleyHelper.getInstance(this.context).addToRequestQueue(request);
    }

    /**
     * Get All Cities
     *
     * @param countryId     String
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void getCityList(String countryId, final Response.Listener<CityListResponseModel> listener, final Response.ErrorListener errorListener) {
        SingleRequestModel params = new SingleRequestModel();
        params.setBaseRequest(getBaseRequest());
        // countryId fills "{countryId}". A null id throws NullPointerException from
        // String.replace.
        String getCityUrl = webServiceUrls.getCityUrl().replace("{countryId}", countryId);
        GsonRequest<CityListResponseModel> request = new GsonRequest<>(
                getCityUrl,
                CityListResponseModel.class,
                params,
                listener,
                errorListener);
        request.setTag("GET_LIST_DATA");
        VolleyHelper.getInstance(this.context).addToRequestQueue(request);
    }

    /**
     * Get All Districts
     *
     * @param cityId        String
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void getDistrictList(String cityId, final Response.Listener<DistrictListResponseModel> listener, final Response.ErrorListener errorListener) {
        SingleRequestModel params = new SingleRequestModel();
        params.setBaseRequest(getBaseRequest());
        // cityId fills "{cityId}". A null id throws NullPointerException from String.replace.
        String getDistrictUrl = webServiceUrls.getDistrictUrl().replace("{cityId}", cityId);
        GsonRequest<DistrictListResponseModel> request = new GsonRequest<>(
                getDistrictUrl,
                DistrictListResponseModel.class,
                params,
                listener,
                errorListener);
        request.setTag("GET_LIST_DATA");
        VolleyHelper.getInstance(this.context).addToRequestQueue(request);
    }

    /**
     * Get All FavoritePassengers
     *
     * @param authCode      String
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void getFavoritePassengersList(String authCode, final Response.Listener<FavoritePassengersListResponse> listener, final Response.ErrorListener errorListener) {
        // The list is selected by the auth code in the URL. The body carries only the base
        // request.
        SingleRequestModel params = new SingleRequestModel();
        params.setBaseRequest(getBaseRequest());
        String favoritePassengersListUrl = webServiceUrls.favoritePassengersListUrl().replace("{authCode}", authCode);
        GsonRequest<FavoritePassengersListResponse> request = new GsonRequest<>(
                favoritePassengersListUrl,
                FavoritePassengersListResponse.class,
                params,
                listener,
                errorListener);
        request.setTag("GET_LIST_DATA");
        VolleyHelper.getInstance(this.context).addToRequestQueue(request);
    }

    /**
     * Favorite Passenger Delete
     */
    public void favoritePassengerDelete(String authCode, String passengerId,
                                        final Response.Listener<PassengerResponseModel.Response> listener,
                                        final Response.ErrorListener errorListener) {

        SingleRequestModel params = new SingleRequestModel();
        params.setBaseRequest(getBaseRequest());
        // Two placeholders are filled in turn, each replace returning a new string. For example,
        // authCode "A1" and passengerId "7" turn a template like ".../{authCode}/{passengerId}"
        // into ".../A1/7". A null passengerId throws NullPointerException.
        String favoritePassengerDeleteUrl = webServiceUrls.favoritePassengerDeleteUrl().replace("{authCode}", authCode)
                .replace("{passengerId}", passengerId);
        GsonRequest<PassengerResponseModel.Response> request = new GsonRequest<>(
                favoritePassengerDeleteUrl,
                PassengerResponseModel.Response.class,
                params,
                listener,
                errorListener);
        // This delete shares "ADD_UPDATE_DATA" with favorite-passenger add/update and profile
        // update, so cancelling that tag stops all of those writes together.
        request.setTag("ADD_UPDATE_DATA");
        VolleyHelper.getInstance(this.context).addToRequestQueue(request);
    }

    /**
     * Favorite Passenger add or update
     *
     * @param isAdd         boolean
     * @param authCode      String
     * @param params        FavoritePassengerModel
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void favoritePassengerAdd(boolean isAdd, String authCode, FavoritePassengerModel params,
                                     final Response.Listener<FavoritePassengerAddResponse> listener,
                                     final Response.ErrorListener errorListener) {
        params.setBaseRequest(getBaseRequest());
        String url = webServiceUrls.favoritePassengerAddUrl();
        // When isAdd is false, the update endpoint is used instead. The same params object and
        // response type serve both, so both templates need the {authCode} placeholder filled
        // below.
        if (!isAdd) {
            url = webServiceUrls.favoritePassengerUpdateUrl();
        }
        // Substitution happens after the endpoint is chosen, so one replace covers both the add
        // URL and the update URL.
        String finalUrl = url.replace("{authCode}", authCode);
        GsonRequest<FavoritePassengerAddResponse> request = new GsonRequest<>(
                finalUrl,
                FavoritePassengerAddResponse.class,
                params,
                listener,
                errorListener);
        request.setTag("ADD_UPDATE_DATA");
        VolleyHelper.getInstance(this.context).addToRequestQueue(request);
    }

    /**
     * Get All Autocomplete Hotels
     *
     * @param authCode      String
     * @param params        HotelAutoCompleteRequestModel
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void hotelAutocomplete(String authCode, HotelAutoCompleteRequestModel params, final Response.Listener<HotelAutoCompleteResponseModel.Response> listener, final Response.ErrorListener errorListener) {
        params.setBaseRequest(getBaseRequest());
        String autocompleteUrl = webServiceUrls.hotelAutocompleteUrl().replace("{authCode}", authCode);
        GsonRequest<HotelAutoCompleteResponseModel.Response> gsonRequest = new GsonRequest<>(
                autocompleteUrl,
                HotelAutoCompleteResponseModel.Response.class, params,
                listener, errorListener);
        gsonRequest.setTag("AUTOCOMPLETE");
        // Access the RequestQueue through your singleton class.
        VolleyHelper.getInstance(this.context).addToRequestQueue(gsonRequest);
    }

    /**
     * Hotel Search Info
     *
     * @param authCode      String
     * @param params        HotelSearchRequestModel
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void hotelSearch(String authCode, HotelSearchRequestModel params, final Response.Listener<HotelSearchResponseModel.Response> listener, final Response.ErrorListener errorListener) {
        params.setBaseRequest(getBaseRequest());
        String searchUrl = webServiceUrls.hotelSearchUrl().replace("{authCode}", authCode);
        GsonRequest<HotelSearchResponseModel.Response> gsonRequest = new GsonRequest<>(
                searchUrl,
                HotelSearchResponseModel.Response.class, params,
                listener, errorListener);
        gsonRequest.setTag("GET_LIST_DATA");
        // Access the RequestQueue through your singleton class.
        VolleyHelper.getInstance(this.context).addToRequestQueue(gsonRequest);
    }

    /**
     * Hotel Full Detail
     *
     * @param authCode      String
     * @param params        HotelDetailRequestModel
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void hotelFullDetail(String authCode, HotelDetailRequestModel params, final Response.Listener<HotelDetailResponseModel.Response> listener, final Response.ErrorListener errorListener) {
        params.setBaseRequest(getBaseRequest());
        String hotelDetailUrl = webServiceUrls.hotelDetailUrl().replace("{authCode}", authCode);
        GsonRequest<HotelDetailResponseModel.Response> gsonRequest = new GsonRequest<>(
                hotelDetailUrl,
                HotelDetailResponseModel.Response.class, params,
                listener, errorListener);
        gsonRequest.setTag("DETAIL_DATA");
        // Access the RequestQueue through your singleton class.
        VolleyHelper.getInstance(this.context).addToRequestQueue(gsonRequest);
    }

    /**
     * Hotel Price Detail
     *
     * @param authCode      String
     * @param params        HotelPriceDetailRequestModel
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void hotelPriceDetail(String authCode, HotelPriceDetailRequestModel params, final Response.Listener<HotelPriceDetailResponseModel.Response> listener, final Response.ErrorListener errorListener) {
        params.setBaseRequest(getBaseRequest());
        String priceDetailUrl = webServiceUrls.hotelPriceDetailUrl().replace("{authCode}", authCode);
        GsonRequest<HotelPriceDetailResponseModel.Response> gsonRequest = new GsonRequest<>(
                priceDetailUrl,
                HotelPriceDetailResponseModel.Response.class, params,
                listener, errorListener);
        gsonRequest.setTag("PRICE_DETAIL");
        // Access the RequestQueue through your singleton class.
        VolleyHelper.getInstance(this.context).addToRequestQueue(gsonRequest);
    }

    /**
     * Get All Active Conversation
     *
     * @param authCode      String
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void chatActiveConversation(String authCode, final Response.Listener<ActiveChatConversationResponse.Response> listener, final Response.ErrorListener errorListener) {
        // The body holds only the base request. "chatActiveConversation" is a tag of its own, so
        // cancelling the shared list tag does not drop this call.
        SingleRequestModel params = new SingleRequestModel();
        params.setBaseRequest(getBaseRequest());
        String chatActiveConversationUrl = webServiceUrls.chatActiveConversationUrl().replace("{authCode}", authCode);
        GsonRequest<ActiveChatConversationResponse.Response> request = new GsonRequest<>(
                chatActiveConversationUrl,
                ActiveChatConversationResponse.Response.class,
                params,
                listener,
                errorListener);
        request.setTag("chatActiveConversation");
        VolleyHelper.getInstance(this.context).addToRequestQueue(request);
    }

    /**
     * Get All Conversations
     *
     * @param authCode      String
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void chatListConversations(String authCode, final Response.Listener<ChatConversationListResponse> listener, final Response.ErrorListener errorListener) {
        // The body holds only the base request. Unlike the active-conversation call, this one is
        // grouped under "GET_LIST_DATA".
        SingleRequestModel params = new SingleRequestModel();
        params.setBaseRequest(getBaseRequest());
        String chatListConversationsUrl = webServiceUrls.chatListConversationsUrl().replace("{authCode}", authCode);
        GsonRequest<ChatConversationListResponse> request = new GsonRequest<>(
                chatListConversationsUrl,
                ChatConversationListResponse.class,
                params,
                listener,
                errorListener);
        request.setTag("GET_LIST_DATA");
        VolleyHelper.getInstance(this.context).addToRequestQueue(request);
    }

    /**
     * Get All Messages from Specific Conversation
     *
     * @param authCode       String
     * @param listener       Listener (onResponse callback)
     * @param errorListener  Listener (onError callback)
     * @param conversationId String
     */
    public void chatListMessages(String authCode, String conversationId, final Response.Listener<ActiveChatConversationResponse.Response> listener, final Response.ErrorListener errorListener) {
        SingleRequestModel params = new SingleRequestModel();
        params.setBaseRequest(getBaseRequest());
        // The same two-step substitution is used here. A null conversationId throws
        // NullPointerException before the request is built.
        String chatListMessagesUrl = webServiceUrls.chatListMessagesConversationUrl()
                .replace("{authCode}", authCode)
                .replace("{conversationId}", conversationId);
        GsonRequest<ActiveChatConversationResponse.Response> request = new GsonRequest<>(
                chatListMessagesUrl,
                ActiveChatConversationResponse.Response.class,
                params,
                listener,
                errorListener);
        request.setTag("chatListMessages");
        VolleyHelper.getInstance(this.context).addToRequestQueue(request);
    }

    /**
     * Chat Send Message
     *
     * @param authCode      String
     * @param params        ChatMessageModel Model
     * @param isBot         boolean
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void chatSendMessage(boolean isBot, String authCode, ChatMessageModel params,
                                final Response.Listener<SuccessResponseModel.Response> listener,
                                final Response.ErrorListener errorListener) {
        params.setBaseRequest(getBaseRequest());
        String url = webServiceUrls.chatSendMessageUrl();
        // When isBot is true, the message goes to the bot endpoint instead. Either URL gets the
        // same {authCode} substitution and is parsed as SuccessResponseModel.Response.
        if (isBot) {
            url = webServiceUrls.chatSendBotMessageUrl();
        }
        // Substitution comes after the choice of endpoint, so the bot and user templates must both
        // carry "{authCode}".
        String sendMessageUrl = url.replace("{authCode}", authCode);
        GsonRequest<SuccessResponseModel.Response> gsonRequest = new GsonRequest<>(sendMessageUrl,
                SuccessResponseModel.Response.class, params,
                listener, errorListener);
        gsonRequest.setTag("chatSendMessage");
        VolleyHelper.getInstance(this.context).addToRequestQueue(gsonRequest);
    }

    /**
     * Get Profile
     *
     * @param authCode      String
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void getProfile(String authCode, final Response.Listener<AssistantUserProfileResponse> listener, final Response.ErrorListener errorListener) {
        // The profile is fetched with a body holding only the base request. The auth code in the
        // URL selects whose profile it is.
        SingleRequestModel params = new SingleRequestModel();
        params.setBaseRequest(getBaseRequest());
        String getProfileUrl = webServiceUrls.getProfileUrl().replace("{authCode}", authCode);
        GsonRequest<AssistantUserProfileResponse> request = new GsonRequest<>(
                getProfileUrl,
                AssistantUserProfileResponse.class,
                params,
                listener,
                errorListener);
        request.setTag("DETAIL_DATA");
        VolleyHelper.getInstance(this.context).addToRequestQueue(request);
    }

    /**
     * Update Profile
     *
     * @param authCode      String
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void updateProfile(String authCode, AssistantUserProfileModel params, final Response.Listener<AssistantUserProfileResponse> listener, final Response.ErrorListener errorListener) {
        // The reply is parsed into the same AssistantUserProfileResponse type as getProfile.
        params.setBaseRequest(getBaseRequest());
        String updateProfileUrl = webServiceUrls.profileUpdateUrl().replace("{authCode}", authCode);
        GsonRequest<AssistantUserProfileResponse> request = new GsonRequest<>(
                updateProfileUrl,
                AssistantUserProfileResponse.class,
                params,
                listener,
                errorListener);
        request.setTag("ADD_UPDATE_DATA");
        VolleyHelper.getInstance(this.context).addToRequestQueue(request);
    }

    /**
     * Get All Installments
     *
     * @param authCode      String
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void getInstallments(String authCode, InstallmentRequestModel params, final Response.Listener<InstallmentResponseModel.Response> listener, final Response.ErrorListener errorListener) {
        params.setBaseRequest(getBaseRequest());
        String installmentsUrl = webServiceUrls.installmentsUrl().replace("{authCode}", authCode);
        GsonRequest<InstallmentResponseModel.Response> gsonRequest = new GsonRequest<>(
                installmentsUrl,
                InstallmentResponseModel.Response.class, params,
                listener, errorListener);
        gsonRequest.setTag("PRICE_DETAIL");
        // Access the RequestQueue through your singleton class.
        VolleyHelper.getInstance(this.context).addToRequestQueue(gsonRequest);
    }

    /**
     * Get Agency Detail
     *
     * @param agencyId      String
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void getAgencyDetail(String agencyId, final Response.Listener<AgencyDetailResponseModel> listener, final Response.ErrorListener errorListener) {
        SingleRequestModel params = new SingleRequestModel();
        params.setBaseRequest(getBaseRequest());
        // Only "{agencyId}" is substituted. No auth code goes into this URL.
        String agencyDetailUrl = webServiceUrls.getAgencyDetailUrl().replace("{agencyId}", agencyId);
        GsonRequest<AgencyDetailResponseModel> request = new GsonRequest<>(
                agencyDetailUrl,
                AgencyDetailResponseModel.class,
                params,
                listener,
                errorListener);
        request.setTag("DETAIL_DATA");
        VolleyHelper.getInstance(this.context).addToRequestQueue(request);
    }

    /**
     * Get All Nearby Agencies
     *
     * @param authCode      String
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void getAgencyList(String authCode, GetNearbyAgenciesRequestModel params, final Response.Listener<NearbyAgenciesResponseModel> listener, final Response.ErrorListener errorListener) {
        params.setBaseRequest(getBaseRequest());
        String agencyListUrl = webServiceUrls.getAgencyListUrl().replace("{authCode}", authCode);
        GsonRequest<NearbyAgenciesResponseModel> request = new GsonRequest<>(
                agencyListUrl,
                NearbyAgenciesResponseModel.class,
                params,
                listener,
                errorListener);
        request.setTag("GET_LIST_DATA");
        VolleyHelper.getInstance(this.context).addToRequestQueue(request);
    }

    /**
     * Get Agency AutoComplete
     *
     * @param params        AgencyAutoCompleteRequestModel
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void getAgencyAutocomplete(AgencyAutoCompleteRequestModel params, final Response.Listener<NearbyAgenciesResponseModel> listener, final Response.ErrorListener errorListener) {
        params.setBaseRequest(getBaseRequest());
        // The agency autocomplete URL takes no authCode, so the template is sent as it is.
        String autocompleteUrl = webServiceUrls.getAgencyAutocompleteUrl();
        GsonRequest<NearbyAgenciesResponseModel> gsonRequest = new GsonRequest<>(
                autocompleteUrl,
                NearbyAgenciesResponseModel.class, params,
                listener, errorListener);
        gsonRequest.setTag("AUTOCOMPLETE");
        // Access the RequestQueue through your singleton class.
        VolleyHelper.getInstance(this.context).addToRequestQueue(gsonRequest);
    }

    /**
     * Update Agency User
     *
     * @param authCode      String
     * @param agencyUserId  String
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void updateAgencyUser(String authCode, String agencyUserId, final Response.Listener<UpdateAgencyUserResponseModel> listener, final Response.ErrorListener errorListener) {
        SingleRequestModel params = new SingleRequestModel();
        params.setBaseRequest(getBaseRequest());
        // Both "{authCode}" and "{agencyUserId}" are filled. The body carries nothing but the base
        // request.
        String updateAgencyUserUrl = webServiceUrls.getUpdateAgencyUserUrl()
                .replace("{authCode}", authCode)
                .replace("{agencyUserId}", agencyUserId);
        GsonRequest<UpdateAgencyUserResponseModel> request = new GsonRequest<>(
                updateAgencyUserUrl,
                UpdateAgencyUserResponseModel.class,
                params,
                listener,
                errorListener);
        request.setTag("updateAgencyUser");
        VolleyHelper.getInstance(this.context).addToRequestQueue(request);
    }

    /**
     * Create Comment for Agency
     *
     * @param authCode      String
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void agencyCreateComment(String authCode,
                                    CreateCommentRequestModel params,
                                    final Response.Listener<SuccessResponseModel.Response> listener,
                                    final Response.ErrorListener errorListener) {
        // This request has a tag of its own, so cancelling "ADD_UPDATE_DATA" or other shared tags
        // does not stop a comment submission.
        params.setBaseRequest(getBaseRequest());
        String createCommentUrl = webServiceUrls.getAgencyCreateCommentUrl().replace("{authCode}", authCode);
        GsonRequest<SuccessResponseModel.Response> request = new GsonRequest<>(
                createCommentUrl,
                SuccessResponseModel.Response.class,
                params,
                listener,
                errorListener);
        request.setTag("agencyCreateComment");
        VolleyHelper.getInstance(this.context).addToRequestQueue(request);
    }

    /**
     * Get PassengerType Provider Discounts
     *
     * @param authCode      String
     * @param params        PassengerTypeDiscountsRequestModel
     * @param listener      Listener (onResponse callback)
     * @param errorListener Listener (onError callback)
     */
    public void passengerTypeProviderDiscounts(String authCode, PassengerTypeDiscountsRequestModel params, final Response.Listener<PassengerTypeDiscountsResponseModel.Response> listener, final Response.ErrorListener errorListener) {
        params.setBaseRequest(getBaseRequest());
        String passengerTypeProviderDiscountsUrl = webServiceUrls.passengerTypeProviderDiscountsUrl().replace("{authCode}", authCode);
        GsonRequest<PassengerTypeDiscountsResponseModel.Response> gsonRequest = new GsonRequest<>(
                passengerTypeProviderDiscountsUrl,
                PassengerTypeDiscountsResponseModel.Response.class, params,
                listener, errorListener);
        gsonRequest.setTag("DETAIL_DATA");
        // Access the RequestQueue through your singleton class.
        VolleyHelper.getInstance(this.context).addToRequestQueue(gsonRequest);
    }

    //region Public Fields

    public Context context;
    /**
     * Public and mutable. Reassigning webServiceUrls or sessionData changes the URLs or base
     * request used by every later call on this instance.
     */
    public WebServiceURLs webServiceUrls;
    public SessionData sessionData;

    //endregion
}
