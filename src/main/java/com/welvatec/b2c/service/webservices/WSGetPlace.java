/*
 * Loads country, city and district lists from the web service and hands each outcome to whichever
 * screen built this object. Each request follows the same path: a non-null response refreshes the
 * app key from its secure-check value. Then the result, the server's user message or a generic
 * service-error string is passed to a private dispatcher. Country lists can reach either screen,
 * but city and district lists reach only MyLocationActivity, so with the CountriesActivity
 * constructor those results are dropped. The dispatchers skip screens that are finishing.
 */
package com.welvatec.b2c.service.webservices;

import android.app.Activity;
import android.content.Context;

import app.hotel.data.SessionData;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.country.CountriesActivity;
import com.welvatec.b2c.activity.mylocation.MyLocationActivity;
import com.welvatec.b2c.service.communication.VolleyErrorHelper;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.place.CityListResponseModel;
import com.welvatec.b2c.service.models.place.CityModel;
import com.welvatec.b2c.service.models.place.CountryListResponseModel;
import com.welvatec.b2c.service.models.place.CountryModel;
import com.welvatec.b2c.service.models.place.DistrictListResponseModel;
import com.welvatec.b2c.service.models.place.DistrictModel;

import java.util.List;

public class WSGetPlace {

    public Context context;
    /**
     * At most one of the two screen fields is set, depending on which constructor ran; the other
     * stays null.
     */
    public MyLocationActivity myLocationActivity;
    public CountriesActivity countriesActivity;

    public WSGetPlace(Context context, MyLocationActivity myLocationActivity){
        this.context = context;
        this.myLocationActivity = myLocationActivity;
    }

    public WSGetPlace(Context context, CountriesActivity countriesActivity){
        this.context = context;
        this.countriesActivity = countriesActivity;
    }

    /**
     * Requests the country list. A null response, or one with neither a result nor an error, falls
     * back to the service_error string.
     */
    public void getCountryList() {
        new WebServices(context).getCountryList(new Response.Listener<CountryListResponseModel>() {
            @Override
            public void onResponse(CountryListResponseModel response) {
                if (response != null) {
                    SessionData.getInstance().initAppKey(context, response.getSecureCheck());
                }
                // Order matters: a response carrying both a result and an error is treated as
                // success, so the list is shown and the error is ignored.
                if (response != null && response.getResult() != null) {
                    // Success passes an empty info string, so the screen gets no message with the
                    // list.
                    showCurrentScreenCountry(true, "", response.getResult());
                } else if (response != null && response.getError() != null) {
                    showCurrentScreenCountry(false, response.getError().getUserMessage(), null);
                } else {
                    showCurrentScreenCountry(false, context.getString(R.string.service_error), null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures are turned into a readable message by VolleyErrorHelper and
                // reported with a null list.
                showCurrentScreenCountry(false, VolleyErrorHelper.getMessage(error, context),null);
            }
        });
    }

    /**
     * Same flow as getCountryList, scoped to the given country id, which is passed through
     * unchecked.
     */
    public void getCityList(String countryId) {
        new WebServices(context).getCityList(countryId,new Response.Listener<CityListResponseModel>() {
            @Override
            public void onResponse(CityListResponseModel response) {
                if (response != null) {
                    SessionData.getInstance().initAppKey(context, response.getSecureCheck());
                }
                if (response != null && response.getResult() != null) {
                    showCurrentScreenCity(true, "", response.getResult());
                } else if (response != null && response.getError() != null) {
                    showCurrentScreenCity(false, response.getError().getUserMessage(), null);
                } else {
                    showCurrentScreenCity(false, context.getString(R.string.service_error), null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showCurrentScreenCity(false, VolleyErrorHelper.getMessage(error, context),null);
            }
        });
    }

    /**
     * Same flow again, for the districts of the given city id.
     */
    public void getDistrictList(String cityId) {
        new WebServices(context).getDistrictList(cityId,new Response.Listener<DistrictListResponseModel>() {
            @Override
            public void onResponse(DistrictListResponseModel response) {
                if (response != null) {
                    SessionData.getInstance().initAppKey(context, response.getSecureCheck());
                }
                if (response != null && response.getResult() != null) {
                    showCurrentScreenDistrict(true, "", response.getResult());
                } else if (response != null && response.getError() != null) {
                    showCurrentScreenDistrict(false, response.getError().getUserMessage(), null);
                } else {
                    showCurrentScreenDistrict(false, context.getString(R.string.service_error), null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showCurrentScreenDistrict(false, VolleyErrorHelper.getMessage(error, context),null);
            }
        });
    }

    /**
     * Cities are delivered only to MyLocationActivity; an absent or finishing screen makes this a
     * no-op.
     */
    private void showCurrentScreenCity(final boolean result, String info ,List<CityModel> cities) {
        if (myLocationActivity != null && !myLocationActivity.isFinishing()) {
            myLocationActivity.onCitiesLoaded(result, info,cities);
        }
    }

    private void showCurrentScreenDistrict(final boolean result,String info, List<DistrictModel> districts) {
        if (myLocationActivity != null && !myLocationActivity.isFinishing()) {
            myLocationActivity.onDistrictsLoaded(result, info,districts);
        }
    }

    /**
     * MyLocationActivity takes priority; CountriesActivity is tried only when the first is null or
     * finishing.
     */
    private void showCurrentScreenCountry(final boolean result, String info, List<CountryModel> countries) {
        if (myLocationActivity != null && !myLocationActivity.isFinishing()) {
            myLocationActivity.onCountriesLoaded(result, info,countries);
        } else if (countriesActivity != null && !countriesActivity.isFinishing()) {
            countriesActivity.onCountriesLoaded(result,info,countries);
        }
    }
}
