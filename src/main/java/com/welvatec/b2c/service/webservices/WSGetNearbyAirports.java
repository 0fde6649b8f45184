/*
 * Sends a nearby-airports request for an auth code and publishes the outcome only through the
 * SessionData singleton, with no screen callback. A successful response first refreshes the app
 * key from its secure-check value, then stores the airport list. A missing response, result or
 * airport list, or a network error, stores null instead, so a stale list is not kept.
 */
package com.welvatec.b2c.service.webservices;

import android.content.Context;

import app.hotel.data.SessionData;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.flight.AirportResponseModel;
import com.welvatec.b2c.service.models.flight.NearbyAirportRequestModel;

public class WSGetNearbyAirports {

    public Context context;

    public WSGetNearbyAirports(Context context){
        this.context = context;
    }

    public void runWebService(String authCode, NearbyAirportRequestModel nearbyAirportRequestModel){
        new WebServices(context).nearbyAirports(authCode, nearbyAirportRequestModel, new Response.Listener<AirportResponseModel.Response>() {
            @Override
            public void onResponse(AirportResponseModel.Response response) {
                // The app key is refreshed for any non-null response, even one whose result is
                // empty.
                if (response != null)
                    SessionData.getInstance().initAppKey(context, response.getSecureCheck());

                // Each level is checked because the response, its result or its airports may be
                // null; any gap falls to the null branch.
                if (response != null && response.getResult()!=null && response.getResult().getAirports()!= null)
                    SessionData.getInstance().setAirports(response.getResult().getAirports());
                else
                    SessionData.getInstance().setAirports(null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SessionData.getInstance().setAirports(null);
            }
        });
    }
}
