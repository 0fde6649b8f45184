/*
 * Asks the server for installment options for a card payment and returns them to the payment
 * screen. The caller supplies the auth code and a prepared InstallmentRequestModel. The listener
 * refreshes the session app key from any non-null body, then hands
 * PaymentInfoActivity.onInstallmentResponse either the result with an empty message or a null
 * result with an error message.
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
import com.welvatec.b2c.service.models.installments.InstallmentRequestModel;
import com.welvatec.b2c.service.models.installments.InstallmentResponseModel;

public class WSGetInstallments {

    public Context context;
    public PaymentInfoActivity paymentInfoActivity;

    //region CONSTRUCTORS

    //region WSGetInstallments
    public WSGetInstallments(Context context, PaymentInfoActivity activity) {
        this.context = context;
        this.paymentInfoActivity = activity;
    }
    //endregion

    //region showCurrentScreen
    private void showCurrentScreen(boolean isSuccess, String errorMessage, InstallmentResponseModel installmentResponseModel) {
        // A null or finishing payment screen means the installment options are dropped silently.
        if (paymentInfoActivity != null && !paymentInfoActivity.isFinishing()) {
            paymentInfoActivity.onInstallmentResponse(isSuccess, errorMessage, installmentResponseModel);
        }
    }
    //endregion

    //endregion

    //region Responsible Methods

    //region runWebService
    public void runWebService(String authCode, InstallmentRequestModel installmentRequestModel) {
        WebServices webServices = new WebServices(context);
        webServices.getInstallments(authCode, installmentRequestModel, new Response.Listener<InstallmentResponseModel.Response>() {
            @Override
            public void onResponse(InstallmentResponseModel.Response response) {
                if (response != null) {
                    // The secure-check value is stored even for error bodies, so the next request
                    // uses the refreshed key.
                    SessionData.getInstance().initAppKey(context, response.getSecureCheck());
                }
                if (response != null && response.getResult() != null) {
                    // Success passes the result model unchanged with an empty message.
                    showCurrentScreen(true, "", response.getResult());
                } else if (response != null && response.getError() != null) {
                    showCurrentScreen(false, response.getError().getUserMessage(), null);
                } else {
                    // Fallback for a null body or a body with neither result nor error; the result
                    // stays null.
                    showCurrentScreen(false, context.getString(R.string.default_error_message), null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures become user-facing text through VolleyErrorHelper,
                // with a null result.
                showCurrentScreen(false, VolleyErrorHelper.getMessage(error, context), null);
            }
        });
    }
    //endregion

    //endregion
}
