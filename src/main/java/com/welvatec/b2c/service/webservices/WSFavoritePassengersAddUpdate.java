/*
 * Sends a favourite-passenger add or update request and reports the outcome to the add screen.
 * runWebService passes the isAdd flag, auth code and passenger model to WebServices. The Volley
 * listeners first refresh the session app key from the response's secure-check value. They then
 * route a success flag and a message through showCurrentScreen, which drops the result when the
 * activity is gone or finishing.
 */
package com.welvatec.b2c.service.webservices;

import android.content.Context;

import app.hotel.data.SessionData;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.favoritepassengers.FavoritePassengerAddActivity;
import com.welvatec.b2c.service.communication.VolleyErrorHelper;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.favoritepassengers.FavoritePassengerAddResponse;
import com.welvatec.b2c.service.models.favoritepassengers.FavoritePassengerModel;

/**
 * Favori yolcular listesine yolcu ekleme.
 */
public class WSFavoritePassengersAddUpdate {

    public Context context;
    public FavoritePassengerAddActivity favoritePassengerAddActivity;

    public WSFavoritePassengersAddUpdate(Context context, FavoritePassengerAddActivity favoritePassengerAddActivity) {
        this.context = context;
        this.favoritePassengerAddActivity = favoritePassengerAddActivity;
    }

    /**
     * The response can arrive after the user has left the screen, so a null or finishing activity
     * discards the result without any call.
     */
    private void showCurrentScreen(boolean success, String errorMessage) {
        if (favoritePassengerAddActivity != null && !favoritePassengerAddActivity.isFinishing()) {
            favoritePassengerAddActivity.handleResult(success, errorMessage);
        }
    }

    public void runWebService(boolean isAdd, String authCode, FavoritePassengerModel favoritePassengerModel) {

        WebServices webServices = new WebServices(context);
        webServices.favoritePassengerAdd(isAdd, authCode, favoritePassengerModel, new Response.Listener<FavoritePassengerAddResponse>() {
            @Override
            public void onResponse(FavoritePassengerAddResponse response) {

                if(response != null){
                    // The secure-check value is stored whenever a body arrives, even an error
                    // body, so the next request uses the refreshed key.
                    SessionData.getInstance().initAppKey(context, response.getSecureCheck());
                }

                // Success requires a positive passenger id in the result; a result whose id is 0
                // or below falls through to the error branches.
                if (response != null && response.getResult() != null && response.getResult().getPassengerId() > 0) {
                    showCurrentScreen(true,"");
                } else if (response != null && response.getError() != null) {
                    showCurrentScreen(false,response.getError().getUserMessage());
                } else {
                    // Reached when the body is null or has neither a usable result nor an error
                    // object.
                    showCurrentScreen(false,context.getString(R.string.default_error_message));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are turned into user-facing text by VolleyErrorHelper
                // before reaching the screen.
                showCurrentScreen(false, VolleyErrorHelper.getMessage(error, context));
            }
        });
    }
}
