/*
 * Sends an object as a JSON POST body through Volley and turns the JSON reply into an instance of
 * the given class. The constructor serializes the body with a plain Gson. Replies are read by a
 * separately built Gson that uses the date pattern and serializes nulls. Volley calls
 * parseNetworkResponse off the main thread, then deliverResponse passes the parsed object to the
 * listener.
 */
package com.welvatec.b2c.service.communication;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest<T> extends JsonRequest<T> {

    public final Response.Listener<T> listener;
    public Map<String, String> headers;
    public final Class<T> clazz;
    public static int TIMEOUT_MS = 180000;
    public Gson gson;
    public static String restTemplateGsonFormat = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Make a POST request and return a parsed object from JSON.
     * @param url URL of the request to make
     * @param clazz Relevant class object, for Gson's reflection
     * @param requestBody Object serialized to JSON as the request body
     */
    public GsonRequest(String url, Class<T> clazz, Object requestBody,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, new Gson().toJson(requestBody), listener, errorListener);

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat(restTemplateGsonFormat);
        gsonBuilder.serializeNulls();
        gson = gsonBuilder.create();
        this.clazz = clazz;
        this.headers = null;
        this.listener = listener;
        // Each attempt waits 180000 ms (three minutes); with one retry and a multiplier of 1.0 the
        // second attempt's timeout grows to 360000 ms.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS , 1, 1.0f));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The constructor sets headers to null, so unless it is assigned later, Volley's default
        // headers are sent.
        return (headers != null) ? headers : super.getHeaders();
    }

    @Override
    public void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        try {

            // Decodes the bytes with the charset from the Content-Type header, falling back to
            // Volley's default when none is given.
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return Response.success(
                    gson.fromJson(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException je) {
            // Malformed JSON becomes a ParseError, which Volley hands to the error listener
            // instead of the listener.
            return Response.error(new ParseError(je));
        }
    }
}
