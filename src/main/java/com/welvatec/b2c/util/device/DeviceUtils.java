/*
 * Static helpers that describe the device and its connection: name, version, screen size,
 * language, time zone, IP address, network state and push token. Four getters (id, version name,
 * device name, screen size) compute a value once and cache it in a UserSession slot. Later calls
 * return the cached value as long as it is non-empty. The network check chooses between the legacy
 * and the capability-based connectivity APIs by SDK level. setDeviceToken fetches the Firebase
 * token, stores it in the session and then starts FCM registration.
 */
package com.welvatec.b2c.util.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import app.hotel.data.UserSession;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.welvatec.b2c.R;
import com.welvatec.b2c.service.webservices.WSFcmRegister;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceUtils {

    /**
     * Session singleton captured when the class loads; every cached getter reads and writes
     * through it.
     */
    public static UserSession controller = UserSession.getInstance();

    /**
     * Upper-cases only the first character and leaves the rest untouched; null or empty gives an
     * empty string. Example: "samsung" becomes "Samsung".
     */
    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Returns the value cached in the session's agency-code slot if it is non-empty; otherwise
     * reads Settings.Secure.ANDROID_ID and caches it there.
     */
    public static String getAndroidId(Context context) {
        String androidId;
        if (!StringUtils.isNullOrEmpty(controller.getAgencyCode())) {
            androidId = controller.getAgencyCode();
        } else {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            controller.setAgencyCode(androidId);
        }
        return androidId;
    }

    /**
     * Returns the cached reference-code value if set; otherwise reads versionName from the package
     * info and caches it. If the lookup fails, the empty string is returned and nothing is cached,
     * so the next call retries.
     */
    public static String getAppVersionName(Context context) {
        String appVersionName = "";
        if (!StringUtils.isNullOrEmpty(controller.getReferenceCode())) {
            appVersionName = controller.getReferenceCode();
        } else {
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersionName = pInfo.versionName;
                controller.setReferenceCode(appVersionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        return appVersionName;
    }

    /**
     * Cached in the guest-name slot after the first computation.
     */
    public static String getDeviceName() {
        String deviceName;
        if (!StringUtils.isNullOrEmpty(controller.getGuestName())) {
            deviceName = controller.getGuestName();
        } else {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // The case-sensitive prefix check avoids repeating the maker when the model already
            // names it. Example: maker "samsung" with model "SM-G960F" gives "Samsung|SM-G960F";
            // maker "Google" with model "Google Pixel" gives "Google Pixel".
            if (model.startsWith(manufacturer)) {
                deviceName = capitalize(model);
            } else {
                deviceName = capitalize(manufacturer) + "|" + model;
            }
            controller.setGuestName(deviceName);
        }
        // Spaces are stripped on every return, cached or not, while the cached copy keeps them;
        // "Google Pixel" comes back as "GooglePixel".
        return deviceName.replace(" ", "");
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Width and height in pixels as reported on the first call, e.g. "1080x1920". The value is
     * cached in the callback-url slot, so a later rotation does not change what is returned.
     */
    public static String getScreenResolution(Context context) {
        String screenResolution;
        if (!StringUtils.isNullOrEmpty(controller.getCallbackUrl())) {
            screenResolution = controller.getCallbackUrl();
        } else {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;

            screenResolution = "" + width + "x" + height;
            controller.setCallbackUrl(screenResolution);
        }
        return screenResolution;
    }

    public static String getSystemLanguage() {
        // Language and country codes joined by an underscore, e.g. "en_US"; an empty country part
        // gives "en_".
        return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
    }

    public static int getTimeZone() {
        // Current offset from UTC in minutes, daylight saving included: the offset in ms divided
        // by 60000. Example: UTC+5:30 gives 19800000 / 60000 = 330; zones west of UTC give
        // negative values.
        return TimeZone.getDefault().getOffset(new Date().getTime()) / (60 * 1000);
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order and skips IPv6
     * addresses. Returns null when none is found or when the interface list cannot be read.
     */
    public static String getUserIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            Crashlytics.logException(ex);
            ex.printStackTrace();
        }
        return null;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean result = false;
        if (connectivityManager != null) {
            // Before API 23, only Wi-Fi and mobile connections count; from API 23, cellular, Wi-Fi
            // and VPN transports count. Other transports, such as Ethernet, yield false in both
            // branches.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    result = networkInfo.isConnected() && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                            networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
                }
            } else {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(activeNetwork);
                    // No capabilities: the network was lost after the lookup above.
                    result = nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
                }
            }
        }
        return result;
    }

    public static boolean isTablet(Context context) {
        // Read from a boolean resource, so the answer depends on which resource set the system
        // selects for the current configuration.
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    public static void setDeviceToken(final Activity activity){
        // Passing the activity scopes the listener to it, so the listener is removed when the
        // activity stops; a failure has no listener and is ignored.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(activity, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult result) {
                // The token is stored before registration starts, and the application context is
                // used so the request does not hold the activity.
                controller.setDeviceToken(result.getToken());
                WSFcmRegister wsFcmRegister = new WSFcmRegister(activity.getApplicationContext());
                wsFcmRegister.runWSFcmRegister();
            }
        });
    }


}
