/*
 * Turns the user's current flight search selections into a search request, sends it, and hands the
 * converted results to the screen that started the search. getFlightSearchRequest reads passenger
 * counts, origin, destination and dates from FlightSearchState and reformats the dates for the
 * server. On success the response is converted into a FlightSearchResultModel and stored in
 * SessionData before the caller is notified. The caller is whichever of the two activities the
 * constructor received.
 */
package com.welvatec.b2c.service.webservices;

import android.content.Context;

import app.hotel.data.FlightSearchState;
import app.hotel.data.SessionData;
import app.hotel.data.UserSession;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.flight.FlightMainActivity;
import com.welvatec.b2c.activity.flight.FlightSearchResultActivity;
import com.welvatec.b2c.models.flight.FlightSearchResultModel;
import com.welvatec.b2c.models.flight.FlightUserSelectionModel;
import com.welvatec.b2c.models.passengers.CustomPassengerCountModel;
import com.welvatec.b2c.service.communication.VolleyErrorHelper;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.flight.FlightSearchRequestModel;
import com.welvatec.b2c.service.models.flight.FlightSearchResponseModel;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class WSFlightSearch {
    public Context context;
    /**
     * Each constructor sets only one of these two activity fields; the other stays null.
     */
    public FlightMainActivity flightMainActivity;
    public FlightSearchResultActivity flightSearchResultActivity;

    //region CONSTRUCTORS
    public WSFlightSearch(Context context, FlightMainActivity activity) {
        this.context = context;
        this.flightMainActivity = activity;
    }

    public WSFlightSearch(Context context, FlightSearchResultActivity activity) {
        this.context = context;
        this.flightSearchResultActivity = activity;
    }
    //endregion

    private FlightSearchRequestModel getFlightSearchRequest() {
        // The UI holds dates as day/month/year, and the server receives them as year-month-day.
        // Both formats use the session locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", UserSession.getInstance().getLocale());
        SimpleDateFormat serverSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", UserSession.getInstance().getLocale());

        FlightUserSelectionModel selectedData = FlightSearchState.getInstance().getUserSelection();
        CustomPassengerCountModel customPassengerCountModel = FlightSearchState.getInstance().getCustomPassengerCount();

        FlightSearchRequestModel requestModel = new FlightSearchRequestModel();
        requestModel.setAdult(customPassengerCountModel.getAdultCount());
        requestModel.setChild(customPassengerCountModel.getChildCount());
        requestModel.setInfant(customPassengerCountModel.getInfantCount());

        // These are the airport codes of the selected origin and destination; the all-in flags set
        // below tell the server when a code stands for a whole city.
        requestModel.setFromAirport(selectedData.getFromDestination().getCode());
        requestModel.setToAirport(selectedData.getToDestination().getCode());
        requestModel.setDiscardAgencyCommision(false);

        String startDate = selectedData.getFromDate();
        // A null or empty return date means a one-way search, so no return date is set.
        String endDate = selectedData.getToDate();
        try {
            requestModel.setFromDate(serverSimpleDateFormat.format(simpleDateFormat.parse(startDate)));
            if(!StringUtils.isNullOrEmpty(endDate))
                requestModel.setReturnDate(serverSimpleDateFormat.format(simpleDateFormat.parse(endDate)));
        } catch (ParseException e) {
            // On a parse failure the exception is logged and the request is still sent without the
            // failed date. If the departure date fails, the return date is also left unset.
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        requestModel.setAllinFromCity(selectedData.getFromDestination().isCity());
        requestModel.setAllinToCity(selectedData.getToDestination().isCity());

        requestModel.setCip(false);
        return requestModel;
    }

    private void showCurrentScreen(boolean isSuccess, String errorMessage) {
        // FlightMainActivity receives only the success flag and is checked first, so the error
        // message reaches the user only through the result screen.
        if (flightMainActivity != null && !flightMainActivity.isFinishing()) {
            flightMainActivity.continueSearch(isSuccess);
        }else if (flightSearchResultActivity != null && !flightSearchResultActivity.isFinishing()) {
            flightSearchResultActivity.onSearchFinished(isSuccess, errorMessage);
        }
    }

    public void runWebService(String authCode) {
        WebServices webServices = new WebServices(context);

        webServices.flightSearch(authCode, getFlightSearchRequest(), new Response.Listener<FlightSearchResponseModel.Response>() {
            @Override
            public void onResponse(FlightSearchResponseModel.Response response) {

                if(response != null){
                    SessionData.getInstance().initAppKey(context, response.getSecureCheck());
                }

                if (response != null && response.getResult() != null) {
                    // The raw result is converted and cached in SessionData, where the result
                    // screen can read it after the callback.
                    FlightSearchResultModel searchResultModel = FlightSearchResultModel.convertFlightSearchResponse(response.getResult());

                    SessionData.getInstance().setFlightSearchResult(searchResultModel);
                    showCurrentScreen(true, "");
                } else if (response != null && response.getError() != null && response.getError().getUserMessage() != null) {
                    // Unlike the other services, the error object is used here only when it
                    // carries a user message; otherwise the string resource below is shown.
                    showCurrentScreen(false, response.getError().getUserMessage());
                } else {
                    showCurrentScreen(false, context.getResources().getString(R.string.flightMakeTicket_error_message));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures become user-facing text through VolleyErrorHelper.
                showCurrentScreen(false, VolleyErrorHelper.getMessage(error, context));
            }
        });
    }
}
