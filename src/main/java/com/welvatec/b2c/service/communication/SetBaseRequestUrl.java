/*
 * Collects device, app and user settings into a BaseRequestModel and stores it in the SessionData
 * singleton. The constructor binds the UserSession singleton and a preferences store.
 * setBaseRequest then reads the saved settings, device values from DeviceUtils, the app hash and
 * the current user's coordinates. Each call builds a new model and replaces the one stored before.
 */
package com.welvatec.b2c.service.communication;

import android.content.Context;

import app.hotel.data.SessionData;
import app.hotel.data.UserSession;
import app.storage.ModelTypes;
import app.storage.SecurePreferencesStore;

import com.crashlytics.android.Crashlytics;
import com.welvatec.b2c.models.user.UserModel;
import com.welvatec.b2c.models.user.UserSettingsModel;
import com.welvatec.b2c.service.models.base.BaseRequestModel;
import com.welvatec.b2c.util.device.DeviceUtils;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SetBaseRequestUrl {

	public UserSession controller;
	public Context context;
	public SecurePreferencesStore securePreferences;

	//Constructor
	public SetBaseRequestUrl(Context context){
		controller = UserSession.getInstance();
		this.context = context;
		//set preferences store
		securePreferences = new SecurePreferencesStore(context);

	}

    /**
     * Returns the saved app hash URL-encoded as UTF-8, so '+' becomes %2B and '/' becomes %2F; an
     * empty hash comes back unchanged, and on an encoding failure the raw value is returned.
     */
    private String getHashCode() {

        String appHash = securePreferences.getString("APPHASH");
        if (!appHash.equals("")) {
            //Encode hashCode
            try {
                appHash = URLEncoder.encode(appHash, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        return  appHash;
    }




	public void setBaseRequest(){

		// The settings object is dereferenced without a null check, so it must already be saved
		// under this key before this method runs.
		UserSettingsModel settings = securePreferences.getObject(ModelTypes.userSettingsType,
				"USERSETTINGSMODEL");

		BaseRequestModel baseRequest = new BaseRequestModel();
		baseRequest.setAppVersion(DeviceUtils.getAppVersionName(context));
		baseRequest.setDeviceOSVersion(DeviceUtils.getOSVersion());
		baseRequest.setCurrency(settings.getCurrency());
		// Locale and language both take the language setting.
		baseRequest.setLocale(settings.getLanguage());
		baseRequest.setLanguage(settings.getLanguage());
		baseRequest.setDeviceName(DeviceUtils.getDeviceName());
        baseRequest.setHash(getHashCode());
		baseRequest.setOperatingSystem("ANDROID");
		baseRequest.setLocalTimeZone(String.valueOf(DeviceUtils.getTimeZone()));
		baseRequest.setAndroidId(DeviceUtils.getAndroidId(context));
		//set latitude & longitude
        UserModel userModel = UserSession.getInstance().getUser();
        // Coordinates are stored as strings on the user; each is set only when non-empty, and a
        // non-numeric string makes parseDouble throw NumberFormatException.
        if (!StringUtils.isNullOrEmpty(userModel.getLatitude()))
		baseRequest.setLat(Double.parseDouble(userModel.getLatitude()));
        if (!StringUtils.isNullOrEmpty(userModel.getLongitude()))
        baseRequest.setLon(Double.parseDouble(userModel.getLongitude()));
		SessionData.getInstance().setBaseRequest(baseRequest);

	}

}
