/*
 * Turns passengers held in the UserSession singleton into FavoritePassengerModel records and sends
 * each one to the favorite-passengers add/update web service, and reads a favorite passenger back
 * out of an intent as JSON. saveFavorites looks each passenger up by position in
 * UserSession.getPassengers(), so that list must still hold the same passengers in the same order
 * when it runs. Dates are read and written with the session locale, so UserSession must have set
 * its locale before saveFavorites is called.
 */
package app.hotel.data;

import android.content.Context;
import android.content.Intent;

import app.storage.ModelTypes;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.welvatec.b2c.models.enums.GenderType;
import com.welvatec.b2c.models.enums.PassengerType;
import com.welvatec.b2c.models.passengers.PassengerModel;
import com.welvatec.b2c.service.models.place.CountryModel;
import com.welvatec.b2c.service.models.favoritepassengers.FavoritePassengerModel;
import com.welvatec.b2c.service.webservices.WSFavoritePassengersAddUpdate;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FavoritePassengerHelper {

    /**
     * Holds the lazily created shared instance; because the field is public, it can also be set or
     * cleared directly.
     */
    public static FavoritePassengerHelper instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FavoritePassengerHelper getInstance() {
        if (instance == null) {
            instance = new FavoritePassengerHelper();
        }
        return instance;
    }

    /**
     * Reads the JSON under the FAVORITEPASSENGERS extra and maps it with Gson using
     * ModelTypes.favoritePassengerType, returning null when that extra is absent. Callers must
     * pass an intent that carries an extras bundle, because getExtras() is dereferenced without a
     * check.
     */
    public static FavoritePassengerModel parseFavoritePassenger(Intent intent) {
        FavoritePassengerModel favoritePassengerModel = null;
        Gson gson = new Gson();
        String json = intent.getExtras().getString("FAVORITEPASSENGERS");
        if (json != null) {
            favoritePassengerModel = gson.fromJson(json, ModelTypes.favoritePassengerType);
        }
        return favoritePassengerModel;
    }

    public void saveFavorites(String authCode, ArrayList<String> indexes, Context context) {
        // Birthdates and passport end dates arrive as dd/MM/yyyy and are sent as yyyy-MM-dd, so a
        // value read by displayFormat is written out again with year first, e.g. day 05 of month
        // 11 in year Y becomes Y-11-05.
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy", UserSession.getInstance().getLocale());
        SimpleDateFormat apiFormat = new SimpleDateFormat("yyyy-MM-dd", UserSession.getInstance().getLocale());

        // A null or empty list sends nothing.
        if (indexes != null && indexes.size() > 0) {
            for (String stringIndex : indexes) {
                // Each entry is a decimal position in the session passenger list. A non-numeric
                // string throws NumberFormatException and an out-of-range position makes get
                // throw, and either one stops the remaining saves.
                int index = Integer.parseInt(stringIndex);
                FavoritePassengerModel favoritePassengerModel = new FavoritePassengerModel();
                PassengerModel selected = UserSession.getInstance().getPassengers().get(index);
                // Names are upper-cased and trimmed before they are passed to
                // StringUtils.encodeEnglish.
                favoritePassengerModel.setName(StringUtils.encodeEnglish(selected.getName().toUpperCase().trim(), false));
                favoritePassengerModel.setSurname(StringUtils.encodeEnglish(selected.getSurname().toUpperCase().trim(), false));
                // MALE maps to 1; any other gender maps to 2.
                favoritePassengerModel.setGender(selected.getGender().equals(GenderType.MALE) ? 1 : 2);
                favoritePassengerModel.setIdno(selected.getTcKimlikNo());
                favoritePassengerModel.setPassengerId(-1);
                // An unparseable birthdate is logged to Crashlytics and left unset, and the record
                // is still sent.
                if (!StringUtils.isNullOrEmpty(selected.getBirthdate())) {
                    try {
                        java.util.Date date = displayFormat.parse(selected.getBirthdate());
                        favoritePassengerModel.setBirthdate(apiFormat.format(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);

                    }
                }

                PassengerType passengerType = selected.getPersontype();
                // ADULT gives 3, CHILD 2 and INFANT 1; the starting value of 3 also covers any
                // other type.
                int persontype = 3;

                if (passengerType.equals(PassengerType.ADULT)) {
                    persontype = 3;
                } else if (passengerType.equals(PassengerType.CHILD)) {
                    persontype = 2;
                } else if (passengerType.equals(PassengerType.INFANT)) {
                    persontype = 1;
                }
                favoritePassengerModel.setType(persontype);

                // Only the passenger at position 0 gets contact details (email, GSM and GSM
                // country); all other passengers are sent without them.
                if (index == 0) {
                    favoritePassengerModel.setEmail(selected.getEmail());
                    favoritePassengerModel.setGsm(selected.getGsm());
                    favoritePassengerModel.setGsmCountry(selected.getGsmCountryModel());
                }

                if (!StringUtils.isNullOrEmpty(selected.getPassportNo())) {
                    favoritePassengerModel.setPassNo(selected.getPassportNo());
                }
                // Uses the same conversion and failure handling as the birthdate.
                if (!StringUtils.isNullOrEmpty(selected.getPassportEndDate())) {
                    try {
                        java.util.Date date = displayFormat.parse(selected.getPassportEndDate());
                        favoritePassengerModel.setPassEndDate(apiFormat.format(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }

                // Citizenship is sent as a CountryModel that holds only the country code.
                if (!StringUtils.isNullOrEmpty(selected.getPassportCitizenshipCountryCode())) {
                    CountryModel countryModel = new CountryModel();
                    countryModel.setCountryCode(selected.getPassportCitizenshipCountryCode());
                    favoritePassengerModel.setCitizenshipCountry(countryModel);
                }
                // A new service object is created for each passenger, so one request is started
                // per index.
                WSFavoritePassengersAddUpdate wsFavoritePassengersAddUpdate =
                        new WSFavoritePassengersAddUpdate(context, null);
                wsFavoritePassengersAddUpdate.runWebService(true, authCode, favoritePassengerModel);
            }
        }


    }
}
