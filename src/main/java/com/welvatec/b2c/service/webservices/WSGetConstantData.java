/*
 * Fetches constant app data and passes it to the About or Support screen, whichever this instance
 * was built with. runWebService refreshes the session app key from any non-null response. It then
 * calls showCurrentScreen with the result on success, or with a message and a null result on
 * failure.
 */
package com.welvatec.b2c.service.webservices;

import android.content.Context;

import app.hotel.data.SessionData;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.about.AboutActivity;
import com.welvatec.b2c.activity.about.SupportActivity;
import com.welvatec.b2c.service.communication.VolleyErrorHelper;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.constant.ConstantDataResponse;

public class WSGetConstantData {

    public Context context;
    /**
     * Each constructor sets only one of these two activity fields; the other stays null.
     */
    public AboutActivity aboutActivity;
    public SupportActivity supportActivity;

    public WSGetConstantData(Context context, AboutActivity activity) {
        this.context = context;
        this.aboutActivity = activity;
    }

    public WSGetConstantData(Context context, SupportActivity activity) {
        this.context = context;
        this.supportActivity = activity;
    }

    private void showCurrentScreen(boolean isSuccess, String errorMessage, ConstantDataResponse response) {
        // About is checked before Support, and a result for a finishing screen is dropped.
        if (aboutActivity != null && !aboutActivity.isFinishing()) {
            aboutActivity.onConstantDataResult(isSuccess, errorMessage, response);
        } else if (supportActivity != null && !supportActivity.isFinishing()) {
            supportActivity.onConstantDataResult(isSuccess, errorMessage, response);
        }
    }

    public void runWebService(String authCode) {
        WebServices webServices = new WebServices(context);
        webServices.getConstantData(authCode, new Response.Listener<ConstantDataResponse.Response>() {
            @Override
            public void onResponse(ConstantDataResponse.Response response) {

                if (response != null) {
                    SessionData.getInstance().initAppKey(context, response.getSecureCheck());
                }

                if (response != null && response.getResult() != null) {
                    // Success passes an empty message and hands the result model over as is.
                    showCurrentScreen(true, "", response.getResult());
                } else if (response != null && response.getError() != null) {
                    // Error branches always pass a null result, so the screens must check the
                    // success flag before using it.
                    showCurrentScreen(false, response.getError().getUserMessage(), null);
                } else {
                    showCurrentScreen(false, context.getString(R.string.default_error_message), null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures become user-facing text through VolleyErrorHelper,
                // again with a null result.
                showCurrentScreen(false, VolleyErrorHelper.getMessage(error, context), null);
            }
        });
    }
}
