/*
 * Holds one Gson Type per stored model so callers such as SecurePreferencesStore.getObject can
 * rebuild objects from JSON. Each anonymous TypeToken subclass records its full generic type,
 * including list element types, which a Class object would lose to erasure. The values are
 * computed once when the class loads and are shared as static fields.
 */
package app.storage;

import com.google.gson.reflect.TypeToken;
import com.welvatec.b2c.models.flight.FlightUserSelectionModel;
import com.welvatec.b2c.models.hotel.HotelInfoModel;
import com.welvatec.b2c.models.passengers.PassengerModel;
import com.welvatec.b2c.models.payment.PaymentInfoModel;
import com.welvatec.b2c.models.user.UserModel;
import com.welvatec.b2c.models.user.UserSettingsModel;
import com.welvatec.b2c.service.models.autenticate.AssistantUserModel;
import com.welvatec.b2c.service.models.favoritepassengers.FavoritePassengerModel;
import com.welvatec.b2c.service.models.flight.AirportModel;
import com.welvatec.b2c.service.models.flight.PriceDetailResponseModel;
import com.welvatec.b2c.service.models.hotel.HotelAutoCompleteModel;
import com.welvatec.b2c.service.models.place.CountryModel;
import com.welvatec.b2c.service.models.profile.AssistantUserProfileModel;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Model types
 */

public class ModelTypes {
    /**
     * Single-object types like this one rebuild one model from a JSON object.
     */
    public static Type userType = new TypeToken<UserModel>() {
    }.getType();

    public static Type userSettingsType = new TypeToken<UserSettingsModel>() {
    }.getType();

    public static Type assistantUserType = new TypeToken<AssistantUserModel>() {
    }.getType();

    /**
     * List types keep the element class, so Gson builds AirportModel entries and not generic maps.
     */
    public static Type airportListType = new TypeToken<List<AirportModel>>() {
    }.getType();

    public static Type passengerListType = new TypeToken<List<PassengerModel>>() {
    }.getType();

    public static Type countryListType = new TypeToken<List<CountryModel>>() {
    }.getType();

    public static Type paymentInfoType = new TypeToken<PaymentInfoModel>() {
    }.getType();

    public static Type priceDetailType = new TypeToken<PriceDetailResponseModel>() {
    }.getType();

    public static Type favoritePassengerType = new TypeToken<FavoritePassengerModel>() {
    }.getType();

    public static Type assistantProfileType = new TypeToken<AssistantUserProfileModel>() {
    }.getType();

    public static Type hotelInfoType = new TypeToken<HotelInfoModel>() {
    }.getType();

    public static Type hotelAutoCompleteListType = new TypeToken<List<HotelAutoCompleteModel>>() {
    }.getType();

    /**
     * Same pattern as the other single-object entries: pass this as the type argument when reading
     * the stored selection back.
     */
    public static Type flightUserSelectionType = new TypeToken<FlightUserSelectionModel>() {
    }.getType();
}
