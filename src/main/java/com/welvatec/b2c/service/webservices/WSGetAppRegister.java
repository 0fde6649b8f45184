/*
 * Obtains the auth code and application hash that the other service calls need. getHashCode builds
 * a 3DES-encrypted app key, skipped on logout, and runWSAppRegister sends it inside the session's
 * base request. When the response carries an application hash, its auth code and converted hash
 * are saved in SecurePreferencesStore. Failures go through reRunWS, which retries once using the
 * count field before reporting failure, and the splash screen hears the result only when
 * isStartingApp is set.
 */
package com.welvatec.b2c.service.webservices;

import android.content.Context;

import app.hotel.data.SessionData;
import app.storage.SecurePreferencesStore;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.welvatec.b2c.activity.splash.SplashActivity;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.appregister.ApplicationRegisterRequest;
import com.welvatec.b2c.service.models.appregister.ApplicationRegisterResponse;
import com.welvatec.b2c.service.models.base.BaseRequestModel;
import com.welvatec.b2c.util.security.TripleDESCyriptoUtils;
import com.welvatec.b2c.util.stringUtils.StringUtils;

/****************************************************************************
 * WSGetAppRegister Class
 * <p/>
 * Bu class servise istekte bulunmak için gerekli olan auth kodunu oluşturmak ve
 * alıcak.
 ***************************************************************************/

public class WSGetAppRegister {

    public Context context;
    public boolean isStartingApp = false;
    public boolean isLogout = false;
    public SplashActivity splashScreen;

    /**
     * Attempts left across retries, shared by every failure path of this instance.
     */
    public int count = 2;

    //region CONSTRUCTORS

    //region WSGetAppRegister
    public WSGetAppRegister(Context context, boolean isStartingApp, boolean isLogout, SplashActivity activity) {
        this.context = context;
        this.isStartingApp = isStartingApp;
        this.isLogout = isLogout;
        this.splashScreen = activity;
    }
    //endregion

    //endregion

    //region Responsible Methods

    //region reRunWS
    private void reRunWS() {
        // Decrements before checking. Starting from 2, the first failure leaves 1 and retries
        // through getHashCode with a freshly built key; the second leaves 0 and reports failure,
        // so at most two requests go out.
        count--;
        if (count == 0) {
            responseAppRegister(false);
        } else {
            getHashCode();
        }
    }
    //endregion

    //region responseAppRegister
    private void responseAppRegister(boolean result) {
        // Callers that are not starting the app get no notification, and the saved auth code and
        // hash are the only effect.
        if (isStartingApp && splashScreen != null && !splashScreen.isFinishing()) {
            splashScreen.onRegistrationResult(result);
        }
    }
    //endregion

    //region runWSAppRegister

    /**
     * Verilen uygulama anahtarı ile kayıt servisini çalıştırır. Başarılı yanıtta
     * authCode ve hash bilgisini saklar, aksi halde isteği yeniden dener.
     */
    private void runWSAppRegister(String appKey) {

        ApplicationRegisterRequest requestModel = new ApplicationRegisterRequest();

        BaseRequestModel baseRequestModel  = SessionData.getInstance().getBaseRequest();
        // The new app key is set on the base request obtained from SessionData before that request
        // is wrapped in the register request.
        baseRequestModel.setAppKey(appKey);

        requestModel.setBaseRequest(baseRequestModel);

        WebServices webServices = new WebServices(context);
        webServices.setAppRegister(requestModel, new Response.Listener<ApplicationRegisterResponse.Response>() {
            @Override
            public void onResponse(ApplicationRegisterResponse.Response response) {

                // A missing application hash counts as failure and uses up an attempt, even when
                // an auth code was returned.
                if (response != null && response.getResult() != null && response.getResult().getApplicationHash() != null) {
                    ApplicationRegisterResponse result = response.getResult();

                    // The auth code and hash are saved before the screen is told of success, so
                    // the splash screen can rely on them in its callback.
                    storeAuthCode(result.getAuthCode());
                    setAppHash(result.getApplicationHash());
                    responseAppRegister(true);
                } else {
                    reRunWS();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                reRunWS();
            }
        });
    }
    //endregion

    //region setAppHash
    private void setAppHash(String hash) {

        try {
            // If the conversion throws, the exception is logged and the hash exactly as received
            // from the server is stored instead.
            hash = TripleDESCyriptoUtils.getInstance().getAppHash(hash);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        SecurePreferencesStore securePreferencesStore = new SecurePreferencesStore(context);
        // Saved under the APPHASH key, alongside the AUTHCODE entry written by storeAuthCode.
        securePreferencesStore.saveString(hash, "APPHASH");
    }
    //endregion

    //region storeAuthCode
    private void storeAuthCode(String authCode) {
        SecurePreferencesStore securePreferencesStore = new SecurePreferencesStore(context);
        securePreferencesStore.saveString(authCode, "AUTHCODE");
    }
    //endregion

    //region createAppKey
    public String createAppKey(){
        // Stays null when encryption throws, and getHashCode treats a null key as failure.
        String encryptedAppKey = null;
        try {
            encryptedAppKey = TripleDESCyriptoUtils.getInstance().encrypt();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return encryptedAppKey;
    }
    //endregion
    //region getHashCode

    /**
     * Çıkış yapılmıyorsa 3DES ile şifreli uygulama anahtarı oluşturur ve kayıt servisini
     * çalıştırır; anahtar oluşturulamazsa başarısız sonuç döner.
     */
    public void getHashCode() {

        String encryptedAppKey = "";
        // On logout no key is created, and the request is sent with the empty string as its app
        // key.
        if(!isLogout) {
            encryptedAppKey = createAppKey();
        }

        // Runs the request when logging out or when a key was created. Otherwise it reports
        // failure at once without using a retry.
        if (isLogout || (!isLogout && !StringUtils.isNullOrEmpty(encryptedAppKey))) {
            runWSAppRegister(encryptedAppKey);
        } else {
            responseAppRegister(false);
        }
    }
    //endregion

    //endregion
}
