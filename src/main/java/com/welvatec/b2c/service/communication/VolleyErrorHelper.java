/*
 * Turns a Volley error into a message to show the user. getMessage chooses by error type. A
 * ServerError that carries a response is read as JSON for a message written by the server.
 * Timeouts and connection problems map to string resources. An AuthFailureError, or a ServerError
 * without a response, goes to handleServerError, which reads a flat JSON map for 401, 404 and 422
 * replies. Parsing failures are logged to Crashlytics and fall back to a generic resource string.
 */
package com.welvatec.b2c.service.communication;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvatec.b2c.R;
import com.welvatec.b2c.util.device.DeviceUtils;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyErrorHelper {


    /**
     * Returns appropriate message which is to be displayed to the user
     * against the specified error object.
     */
    public static String getMessage(VolleyError error, Context context) {

        NetworkResponse response = error.networkResponse;
        if(error instanceof ServerError && response != null) {


            try {
                // The body is decoded with the Content-Type charset, or UTF-8 when none is given;
                // getJSONObject throws JSONException if there is no "error" object, and that lands
                // in the catch below.
                String data = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                JSONObject errorObject = new JSONObject(data).getJSONObject("error");



                if (errorObject != null) {

                    //try to get userMessage
                    String message = "";
                    if (errorObject.has("userMessage")) {
                        message = errorObject.getString("userMessage");
                    }

                    // Example: {"userMessage":"Card declined","details":"code 51"} gives "Card
                    // declined code 51"; with no userMessage, the description is returned without
                    // details, and a missing description throws into the catch.
                    if (StringUtils.isNullOrEmpty(message)) {
                        message = errorObject.getString("description");
                    }
                    else {

                        // When userMessage is used, a missing "details" adds nothing.
                        String details = errorObject.optString("details");
                        if (!StringUtils.isNullOrEmpty(details)) {
                            message += " " + details;
                        }

                    }



                    return message;
                }

            } catch (UnsupportedEncodingException | JSONException e) {
                // After a caught failure, control leaves the if chain and the method returns
                // serverErrorMessage.
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }else if (error instanceof TimeoutError){
            return context.getResources().getString(R.string.timeoutmesage);
        }
        else if(error instanceof ServerError || error instanceof AuthFailureError) {

            return handleServerError(error, context);

        } else if (error instanceof NoConnectionError) {

            // NoConnectionError is a NetworkError subclass in Volley, so it must be tested before
            // the NetworkError branch; the two messages depend on whether the device reports a
            // connection.
            if (!DeviceUtils.isNetworkConnected(context)) {
                return context.getResources().getString(R.string.internetConnectionError);
            }

            return context.getResources().getString(R.string.networkErrorServer);
        } else if (error instanceof NetworkError) {
            return context.getResources().getString(R.string.networkErrorServer);
        }
        return context.getResources().getString(R.string.serverErrorMessage);
    }


    public static String handleServerError(Object err, Context context) {
        final VolleyError error = (VolleyError) err;

        NetworkResponse response = error.networkResponse;
        if (response != null) {

            if (response.statusCode == 401
                    || response.statusCode == 404
                    || response.statusCode == 422) {

                try {

                    // Decoded with the platform default charset. A body like {"error":"Invalid
                    // code"} returns "Invalid code"; a nested object value makes Gson throw, and
                    // that is caught.
                    String jsonString = new String(response.data);

                    Gson gson = new Gson();
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map<String, String> map = gson.fromJson(jsonString, type);
                    if (map != null && map.containsKey("error")) {
                        return map.get("error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

                // Without an "error" key, the exception's own message is returned, which may be
                // null.
                return error.getMessage();
            }
        }
        // Any other status, or no response at all, gets the generic network message.
        return context.getResources().getString(R.string.networkErrorServer);
    }
}
