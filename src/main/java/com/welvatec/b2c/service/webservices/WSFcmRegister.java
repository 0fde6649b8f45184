/*
 * Registers the device's push token with the backend in the background. runWSFcmRegister reads the
 * token from UserSession and does nothing when it is null or empty. Otherwise it sends a register
 * request whose store id is the token. No screen is notified: a server error body or a Volley
 * error is only written to the Crashlytics log, and getErrorMessage picks the most specific text
 * the error carries.
 */
package com.welvatec.b2c.service.webservices;

import android.content.Context;

import app.hotel.data.UserSession;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.welvatec.b2c.service.communication.VolleyErrorHelper;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.fcm.NotificationRegisterRequestModel;
import com.welvatec.b2c.service.models.fcm.NotificationRegisterResponseModel;
import com.welvatec.b2c.service.models.general.RestError;
import com.welvatec.b2c.util.stringUtils.StringUtils;

/****************************************************************************
 * WSFcmRegister Class
 * <p/>
 * Bu class telefon bilgisini sunucu tarafına bildirmek için kullanılıyor.
 ***************************************************************************/

public class WSFcmRegister {

    public Context context;

    public WSFcmRegister(Context context) {
        this.context = context;
    }

    /**
     * Prefers the user message, then the description, then the details. When all three are null or
     * empty it returns a fixed text, so the log always gets a non-empty line. Expects a non-null
     * error object.
     */
    private String getErrorMessage(RestError error) {
        if (!StringUtils.isNullOrEmpty(error.getUserMessage())) {
            return error.getUserMessage();
        } else if (!StringUtils.isNullOrEmpty(error.getDescription())) {
            return error.getDescription();
        } else if (!StringUtils.isNullOrEmpty(error.getDetails())) {
            return error.getDetails();
        }
        return "registerNotification web service error";
    }

    public void runWSFcmRegister() {

        String deviceToken = UserSession.getInstance().getDeviceToken();

        if (!StringUtils.isNullOrEmpty(deviceToken)) {

            NotificationRegisterRequestModel requestModel = new NotificationRegisterRequestModel();
            // true marks the request as a registration of the token rather than a removal.
            requestModel.setRegister(true);
            requestModel.setStoreId(deviceToken);

            WebServices webService = new WebServices(context);
            webService.gcmRegister(requestModel, new Response.Listener<NotificationRegisterResponseModel.Response>() {
                @Override
                public void onResponse(NotificationRegisterResponseModel.Response response) {

                    // Stays false when the body or its result is missing, so only an explicit
                    // operation-success flag from the server counts as success.
                    boolean isSuccess = false;

                    if (response != null && response.getResult() != null) {
                        NotificationRegisterResponseModel result = response.getResult();
                        isSuccess = result.isOperationSuccess();
                    }

                    // A failure without an error object, such as a null body, is not logged at
                    // all.
                    if (!isSuccess && response != null && response.getError() != null) {
                        Crashlytics.log(getErrorMessage(response.getError()));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Crashlytics.log(VolleyErrorHelper.getMessage(error, context));
                }
            });
        }
    }
}
