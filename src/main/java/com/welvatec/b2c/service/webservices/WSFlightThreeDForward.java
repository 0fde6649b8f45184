/*
 * Completes a 3D-secure ticket payment by forwarding the bank's callback parameters to the server.
 * runWebService pairs them with the payment GUID from the make-ticket response cached in
 * SessionData, so a successful WSFlightMakeTicket call must have stored that response first. The
 * reply gets the same handling as the make-ticket call: the cached response is replaced by the new
 * result, and PaymentInfoActivity.onMakeTicketResult receives the outcome.
 */
package com.welvatec.b2c.service.webservices;

import android.content.Context;

import app.hotel.data.SessionData;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.payment.PaymentInfoActivity;
import com.welvatec.b2c.service.communication.VolleyErrorHelper;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.payment.FlightMakeTicketResponse;
import com.welvatec.b2c.service.models.payment.PNRCreation3dForwardRequestModel;

public class WSFlightThreeDForward {

    public Context context;
    public PaymentInfoActivity paymentInfoActivity;

    //region CONSTRUCTORS

    //region WSFlightThreeDForward
    public WSFlightThreeDForward(Context context, PaymentInfoActivity activity) {
        this.context = context;
        this.paymentInfoActivity = activity;
    }
    //endregion

    //region showCurrentScreen
    private void showCurrentScreen(boolean isSuccess, String errorMessage) {
        // A null or finishing payment screen means the outcome is dropped silently.
        if (paymentInfoActivity != null && !paymentInfoActivity.isFinishing()) {
            paymentInfoActivity.onMakeTicketResult(isSuccess, errorMessage);
        }
    }
    //endregion

    //endregion

    //region Responsible Methods

    //region runWebService
    public void runWebService(String authCode,
                              String callbackParams) {

        // Reads the result stored by the earlier make-ticket call; its payment GUID ties this
        // forward request to that payment.
        FlightMakeTicketResponse flightMakeTicketResponse = SessionData.getInstance().getMakeTicketResponse();

        PNRCreation3dForwardRequestModel pnrCreation3dForwardRequestModel = new PNRCreation3dForwardRequestModel();
        pnrCreation3dForwardRequestModel.setCallbackParams(callbackParams);
        pnrCreation3dForwardRequestModel.setPaymentGuid(flightMakeTicketResponse.getPaymentGuid());

        WebServices webServices = new WebServices(context);
        webServices.flightMakeTicket3DForward(authCode, pnrCreation3dForwardRequestModel, new Response.Listener<FlightMakeTicketResponse.Response>() {
            @Override
            public void onResponse(FlightMakeTicketResponse.Response response) {

                if (response != null) {
                    SessionData.getInstance().initAppKey(context, response.getSecureCheck());
                }

                if (response != null && response.getResult() != null) {
                    // Overwrites the cached make-ticket response with this result, so later
                    // readers of SessionData see the state after the 3D step.
                    SessionData.getInstance().setMakeTicketResponse(response.getResult());
                    showCurrentScreen(true, "");
                } else if (response != null && response.getError() != null) {
                    showCurrentScreen(false, response.getError().getUserMessage());
                } else {
                    // Fallback for a null body or a body with neither result nor error.
                    showCurrentScreen(false, context.getString(R.string.default_error_message));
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
    //endregion

    //endregion
}
