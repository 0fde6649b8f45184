/*
 * Holds the signed-in user's session in a lazily created singleton: the user model, passenger
 * list, agency and site details, drawer menu items, locale and image suffix. initialize restores
 * this state at startup from SecurePreferencesStore (site URL, saved user, assistant user and user
 * settings), settles the app language and locale, saves the settings back and then applies the
 * base request URL. saveCurrency and clearUserSession later update those same stored entries.
 * Locale helpers hide the API-level differences in reading and writing a Configuration's locale,
 * date helpers work in dd/MM/yyyy, and static open methods start screens from a given Activity and
 * pass any needed values as intent extras.
 */
package app.hotel.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import app.storage.ModelTypes;
import app.storage.SecurePreferencesStore;

import com.crashlytics.android.Crashlytics;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.about.AboutActivity;
import com.welvatec.b2c.activity.about.SupportActivity;
import com.welvatec.b2c.activity.agentlist.AgentDetailInfoActivity;
import com.welvatec.b2c.activity.agentlist.NearbyAgentListActivity;
import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.activity.favoritepassengers.FavoritePassengerListActivity;
import com.welvatec.b2c.activity.history.ConversationHistoryActivity;
import com.welvatec.b2c.activity.login.LoginActivity;
import com.welvatec.b2c.activity.mylocation.MyLocationActivity;
import com.welvatec.b2c.activity.orders.OrdersMainActivity;
import com.welvatec.b2c.activity.passengersinfo.PassengersInfoActivity;
import com.welvatec.b2c.activity.payment.ThreeDSecureDialogActivity;
import com.welvatec.b2c.activity.profile.MyProfileActivity;
import com.welvatec.b2c.activity.settings.SettingsActivity;
import com.welvatec.b2c.models.passengers.PassengerModel;
import com.welvatec.b2c.models.user.UserModel;
import com.welvatec.b2c.models.user.UserSettingsModel;
import com.welvatec.b2c.service.communication.SetBaseRequestUrl;
import com.welvatec.b2c.service.communication.WebServiceURLs;
import com.welvatec.b2c.service.models.autenticate.AssistantUserModel;
import com.welvatec.b2c.service.webservices.WSGetAppRegister;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserSession {
    /**
     * Drawer items set from outside through setMenuItems; this class only stores them.
     */
    public ArrayList<IDrawerItem> menuItems;
    public String guestName;
    /**
     * True when the current user has an email address. initialize sets it and clearUserSession
     * clears it.
     */
    public boolean emailSet;
    public UserModel user;
    public String deviceToken;
    public String agencyName;
    public String siteUrl;
    public String callbackUrl;
    /**
     * Passengers of the current booking. FavoritePassengerHelper.saveFavorites looks them up by
     * position, so reordering this list changes which passenger a saved index refers to.
     */
    public List<PassengerModel> passengers;
    public String agencyCode;
    public String referenceCode;
    /**
     * Chosen during initialize. isBirthdateInRange and FavoritePassengerHelper format dates with
     * it, so it must be set before either of them runs.
     */
    public Locale locale;
    public String imageSuffix;

    /**
     * Stored and returned exactly as given; nothing in this class changes it.
     */
    public int sessionCount;

    public static UserSession instance = null;

    /**
     * Builds a SetBaseRequestUrl for the context and calls setBaseRequest. Both initialize and
     * saveCurrency end with this call after they save settings.
     */
    public static void applyBaseRequestUrl(Context context) {
        SetBaseRequestUrl setBaseRequestUrl = new SetBaseRequestUrl(context);
        setBaseRequestUrl.setBaseRequest();
    }

    public static void openSupportActivity(Activity activity){
        Intent intent = new Intent(activity, SupportActivity.class);
        activity.startActivity(intent);
    }

    public static void openMyLocation(Activity activity){
        Intent intent = new Intent(activity, MyLocationActivity.class);
        activity.startActivity(intent);
    }

    public static void openOrders(Activity activity){
        Intent intent = new Intent(activity, OrdersMainActivity.class);
        activity.startActivity(intent);
    }

    public static void openProfile(Activity activity){

        Intent i = new Intent(activity, MyProfileActivity.class);
        activity.startActivity(i);
    }

    public static void openSettings(Activity activity){
        Intent i = new Intent(activity, SettingsActivity.class);
        activity.startActivity(i);
    }

    public static UserSession getInstance() {
        if (instance == null)
            instance = new UserSession();
        return instance;
    }

    /**
     * Starts with an empty UserModel and an empty passenger list, so getUser and getPassengers
     * return objects even before initialize restores anything.
     */
    public UserSession() {
        user = new UserModel();
        passengers = new ArrayList<>();
    }

    public void initialize(Activity activity) {
        Resources resources = activity.getResources();
        String pngFolderPrefix = resources.getString(R.string.pngfolderprefix);

        // Maps the density folder prefix to an image file suffix kept in imageSuffix. "x" gives no
        // suffix, and an unrecognised prefix leaves the previous key in place.
        switch (pngFolderPrefix) {
            case "x":
                setImageSuffix("");
                break;
            case "2x":
                setImageSuffix("@2x");
                break;
            case "3x":
                setImageSuffix("@3x");
                break;
            default:
                break;

        }

        // All stored state goes through SecurePreferencesStore; the keys used here are SITEURL,
        // UMODEL, ASSISTANTMODEL and USERSETTINGSMODEL.
        SecurePreferencesStore secureStore = new SecurePreferencesStore(activity.getApplicationContext());
        String siteUrl = secureStore.getString("SITEURL");

        // An empty stored site URL falls back to the default site URL from WebServiceURLs.
        if (siteUrl.equals("")) {
            siteUrl = WebServiceURLs.getInstance().getDefaultSiteUrl();
        }
        setSiteUrl(siteUrl);

        // With no saved user, the constructor's empty UserModel stays in place and emailSet keeps
        // its current value.
        UserModel savedUser = secureStore.getObject(ModelTypes.userType, "UMODEL");
        if (savedUser != null) {
            emailSet = !StringUtils.isNullOrEmpty(savedUser.getEmailAddress());
            AssistantUserModel assistantUserModel = secureStore.getObject(ModelTypes.assistantUserType, "ASSISTANTMODEL");
            // If the saved user has no email but the stored assistant user has one, the email is
            // copied into the user, marked as set and written back under UMODEL, so the next start
            // finds it there directly.
            if (!isEmailSet() && assistantUserModel != null && !StringUtils.isNullOrEmpty(assistantUserModel.getEmail())) {
                savedUser.setEmailAddress(assistantUserModel.getEmail());
                emailSet = true;
                secureStore.saveObject(savedUser, "UMODEL");
            }

            if (assistantUserModel != null && assistantUserModel.getAgencyUser() != null) {
                // The agency name comes from the assistant user's agency when one is present. Both
                // this call and setUser below write to the getInstance() singleton, not to this
                // object.
                UserSession.getInstance().setAgencyName(assistantUserModel.getAgencyUser().getAgencyName());
            }
            UserSession.getInstance().setUser(savedUser);


        }

        List<String> languages =
                Arrays.asList(activity.getResources().getStringArray(R.array.SupportedLanguages));
        Configuration config = activity.getBaseContext().getResources().getConfiguration();
        String currentLang= "";
        String appLang = "";
        // currentLang is the saved language and appLang the saved locale string. Both stay empty
        // when no settings were saved, which leaves the device configuration in control.
        UserSettingsModel savedSettingsModel = secureStore.getObject(ModelTypes.userSettingsType, "USERSETTINGSMODEL");
        UserSettingsModel settingsModel;
        if (savedSettingsModel != null) {
            currentLang = savedSettingsModel.getLanguage();
            appLang = savedSettingsModel.getLocale();
            settingsModel = savedSettingsModel;
        } else {
            settingsModel = new UserSettingsModel();
        }
        // resolveCountry derives the locale's country from appLang and falls back to the
        // configuration's country.
        String loadedCountry = resolveCountry(appLang, config);

        // A saved language that differs from the configuration's language (ignoring case) is
        // applied. In this branch the settings keep their saved language unchanged.
        if (!"".equals(currentLang) && !getConfigLocale(config).getLanguage().equalsIgnoreCase(currentLang)) {
            applyLocale(activity, config, currentLang, loadedCountry);
        } else {
            config.setTo(config);
            // Otherwise the configuration's language is kept and recorded upper-cased in the
            // settings if it appears in SupportedLanguages. If it does not, the settings, the
            // locale and the configuration all switch to en-US.
            if (languages.contains(getConfigLocale(config).getLanguage())) {
                settingsModel.setLanguage(getConfigLocale(config).getLanguage().toUpperCase());
            } else {
                settingsModel.setLanguage("EN");
                currentLang = "en";
                loadedCountry = "US";
                applyLocale(activity, config, currentLang, loadedCountry);
            }
        }

        // A missing currency defaults to TL before the settings are saved.
        if (StringUtils.isNullOrEmpty(settingsModel.getCurrency())) {
            settingsModel.setCurrency("TL");
        }
        // The locale is read back from the configuration after any change, so it matches what
        // applyLocale wrote.
        setLocale(getConfigLocale(config));
        // The settings entry is written on every initialize, which creates it on first run;
        // saveCurrency relies on that entry existing.
        secureStore.saveObject(settingsModel, "USERSETTINGSMODEL");

        UserSession.applyBaseRequestUrl(activity.getApplicationContext());
    }

    /**
     * Calls getHashCode on a WSGetAppRegister built with its third flag set to true, then drops
     * the stored assistant user by saving an empty string under ASSISTANTMODEL. The user object
     * itself is kept and saved under UMODEL with only its email and unread count reset, so all its
     * other fields survive.
     */
    public void clearUserSession(Context context) {
        WSGetAppRegister wsGetAppRegister = new WSGetAppRegister(context, false, true, null);
        wsGetAppRegister.getHashCode();
        SecurePreferencesStore secureStore = new SecurePreferencesStore(context);
        secureStore.saveObject("", "ASSISTANTMODEL");
        user.setEmailAddress("");
        user.setTotalUnreadMessage(0);
        secureStore.saveObject(user, "UMODEL");
        emailSet = false;

    }

    public void setSessionCount(int sessionCount) {
        this.sessionCount = sessionCount;
    }

    public ArrayList<IDrawerItem> getMenuItems() {
        return menuItems;
    }

    public String getImageSuffix() {
        return imageSuffix;
    }

    public UserModel getUser() {
        return user;
    }

    public boolean isEmailSet() {
        return emailSet;
    }

    public String getGuestName() {
        return guestName;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public List<PassengerModel> getPassengers() {
        return passengers;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public static void openNearbyAgents(Activity activity, boolean isDataLoaded){
        Intent i = new Intent(activity, NearbyAgentListActivity.class);
        i.putExtra("rootActivity", isDataLoaded);
        activity.startActivity(i);
    }

    public void setAgencyCode(String agencyCode) {
        this.agencyCode = agencyCode;
    }

    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public String getAgencyCode() {
        return agencyCode;
    }

    public Locale getLocale(){
        return locale;
    }

    public int getSessionCount(){
        return sessionCount;
    }

    public static void openConversationHistory(Activity activity){
        Intent i = new Intent(activity, ConversationHistoryActivity.class);
        activity.startActivity(i);
    }

    public String getReferenceCode() {
        return referenceCode;
    }

    public void setImageSuffix(String imageSuffix) {
        this.imageSuffix = imageSuffix;
    }

    /**
     * Passes the conversation id together with an empty sendMessage extra.
     */
    public static void openConversation(Activity activity, int conversationId){
        Intent intent = new Intent(activity, ConversationWithAssistantActivity.class);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("sendMessage", "");
        activity.startActivity(intent);
    }

    public static void openAbout(Activity activity){
        Intent i = new Intent(activity, AboutActivity.class);
        activity.startActivity(i);
    }

    /**
     * The rootActivity extra carries isDataLoaded unchanged; openNearbyAgents passes it the same
     * way.
     */
    public static void openLogin(Activity activity, boolean isDataLoaded){
        Intent i = new Intent(activity, LoginActivity.class);
        i.putExtra("rootActivity", isDataLoaded);
        activity.startActivity(i);
    }

    /**
     * Strips spaces, parentheses, hyphens and plus signs, then trims, e.g. "+12 (34) 56-78"
     * becomes "12345678". Null stays null, and an empty string is returned as it is.
     */
    public String normalizePhone(String phone) {
        if (!StringUtils.isNullOrEmpty(phone)) {
            phone = phone.replace(" ", "");
            phone = phone.replace("(", "");
            phone = phone.replace(")", "");
            phone = phone.replace("-", "");
            phone = phone.replace("+", "");
        }

        return phone == null ? null : phone.trim();
    }

    public String getAgencyName() {
        return agencyName;
    }

    /**
     * Returns the country part of the locale. An empty appLang gives the configuration's country,
     * and a value longer than three characters gives everything from index 3 on, e.g. "ab_CD"
     * gives "CD". A value of exactly three characters keeps the configuration's country. A shorter
     * value is treated as a language code: en maps to US, uk maps to UA, and anything else is
     * upper-cased, e.g. "de" gives "DE".
     */
    public String resolveCountry(String appLang, Configuration config) {
        String loadedCountry = getConfigLocale(config).getCountry();
        if (StringUtils.isNullOrEmpty(appLang)) {
            return loadedCountry;
        }
        if (appLang.length() > 3) {
            loadedCountry = appLang.substring(3);
        } else if (appLang.length() < 3 && !appLang.equals("")) {
            switch (appLang) {
                case "en":
                case "EN":
                    loadedCountry = "US";
                    break;
                case "uk":
                case "UK":
                    loadedCountry = "UA";
                    break;
                default:
                    loadedCountry = appLang.toUpperCase();
                    break;

            }
        }


        return loadedCountry;
    }

    /**
     * Builds the locale from the language and country, makes it the JVM default, writes it into
     * config and pushes config to the base context's resources. config is changed in place, so
     * callers that read it afterwards see the new locale.
     */
    public void applyLocale(Activity activity, Configuration config, String currentLang, String loadedCountry) {
        locale = new Locale(currentLang, loadedCountry);
        Locale.setDefault(locale);
        setConfigLocale(config, locale);
        activity.getBaseContext().getResources().updateConfiguration(config,
                activity.getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * API 24 and later read the first entry of the locale list; older versions read the locale
     * field.
     */
    public final Locale getConfigLocale(Configuration config) {
        Locale locale = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = config.getLocales().get(0);
        } else {
            locale = config.locale;
        }

        return locale;
    }

    /**
     * Changes and returns the same Configuration; API 17 and later use setLocale, while older
     * versions assign the field.
     */
    public Configuration setConfigLocale(Configuration config, Locale locale) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }


        return config;
    }

    /**
     * Clears the cached hotel selection, payment info and flight price detail by overwriting each
     * key with an empty string.
     */
    public void clearCachedSelections(Context context) {
        SecurePreferencesStore store = new SecurePreferencesStore(context);
        store.saveObject("", "HOTEL_SELECTED_INFO");
        store.saveObject("", "PAYMENT_INFO");
        store.saveObject("", "FLIGHT_PRICEDETAIL");
    }

    /**
     * Ignores a null or empty currency. It loads the saved settings, which initialize must already
     * have written, updates only the currency, saves them and re-applies the base request URL.
     */
    public void saveCurrency(Context context, String currency) {
        if (StringUtils.isNullOrEmpty(currency))
            return;
        SecurePreferencesStore secureStore = new SecurePreferencesStore(context);
        UserSettingsModel savedSettingsModel = secureStore.getObject(ModelTypes.userSettingsType, "USERSETTINGSMODEL");
        savedSettingsModel.setCurrency(currency);
        secureStore.saveObject(savedSettingsModel, "USERSETTINGSMODEL");
        UserSession.applyBaseRequestUrl(context);
    }

    public static void openAgentDetail(Activity activity, int agencyId){
        Intent i = new Intent(activity, AgentDetailInfoActivity.class);
        i.putExtra("agencyId", agencyId);
        activity.startActivity(i);
    }

    public static void openPassengersInfo(Activity activity, String providerKey){
        Intent intent = new Intent(activity, PassengersInfoActivity.class);
        intent.putExtra("providerKey", providerKey);
        activity.startActivity(intent);
    }

    /**
     * Uses startActivityForResult, so the result comes back to the caller's onActivityResult with
     * requestCode; the form is passed under the form extra.
     */
    public static void openThreeDSecure(Activity activity, String threedSecureForm, int requestCode){
        Intent i = new Intent(activity, ThreeDSecureDialogActivity.class);
        i.putExtra("form", threedSecureForm);
        activity.startActivityForResult(i, requestCode);
    }

    public static void openFavoritePassengers(Activity activity, boolean isSelection){
        Intent i = new Intent(activity, FavoritePassengerListActivity.class);
        i.putExtra("isSelection", isSelection);
        activity.startActivity(i);
    }


    /**
     * Formats with dd/MM/yyyy in Locale.US, the same pattern parseDate reads, so the two
     * round-trip at day precision.
     */
    public String formatDate(java.util.Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        return sdf.format(date);
    }

    /**
     * Returns null for null or empty input, and also for text that does not parse, which is logged
     * to Crashlytics.
     */
    public java.util.Date parseDate(String dateString) {
        java.util.Date date = null;
        if (StringUtils.isNullOrEmpty(dateString))
            return date;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return date;
    }

    /**
     * Checks that a dd/MM/yyyy birthdate lies between max and min years before departure, with
     * both ends included. For example, with min 2 and max 12 and a departure on some day of year
     * Y, it accepts birthdates from that day in Y-12 through that day in Y-2. A null departure
     * date uses today, and an unparseable birthdate gives false.
     */
    public boolean isBirthdateInRange(String birthdate, int min, int max, Date departureDate) {
        boolean isInRange = false;
        // Uses the session locale, so initialize must have set it first.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", getLocale());
        Calendar departureCalendar = Calendar.getInstance();
        if (departureDate != null) {
            departureCalendar.setTime(departureDate);
        }
        Calendar maxCalendar = Calendar.getInstance();
        Calendar minCalendar = Calendar.getInstance();
        // Calendar.set keeps the current time of day, so the bounds are formatted and parsed again
        // below to drop it and compare whole days. A departure on 29 February gives 1 March for a
        // non-leap bound year, because Calendar is lenient.
        maxCalendar.set(departureCalendar.get(Calendar.YEAR) - max,
                departureCalendar.get(Calendar.MONTH),
                departureCalendar.get(Calendar.DAY_OF_MONTH));
        minCalendar.set(departureCalendar.get(Calendar.YEAR) - min,
                departureCalendar.get(Calendar.MONTH),
                departureCalendar.get(Calendar.DAY_OF_MONTH));

        String minDateString = sdf.format(minCalendar.getTime());
        String maxDateString = sdf.format(maxCalendar.getTime());

        try {
            Date date = sdf.parse(birthdate);
            Date minDate = sdf.parse(minDateString);
            Date maxDate = sdf.parse(maxDateString);
            // Accepts when maxDate is on or before the birthdate and the birthdate is on or before
            // minDate; the birthdate has no time part because it is parsed from dd/MM/yyyy.
            if (maxDate.before(date) || maxDate.equals(date)) {
                if (date.before(minDate) || minDate.equals(date)) {
                    isInRange = true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }


        return isInRange;
    }

    public void setEmailSet(boolean emailSet) {
        this.emailSet = emailSet;
    }

    public void setMenuItems(ArrayList<IDrawerItem> menuItems) {
        this.menuItems = menuItems;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setPassengers(List<PassengerModel> passengers) {
        this.passengers = passengers;
    }
}
