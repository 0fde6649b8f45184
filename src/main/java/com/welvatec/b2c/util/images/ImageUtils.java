package com.welvatec.b2c.util.images;

import android.content.Context;

import app.hotel.data.UserSession;

import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.util.Locale;

public class ImageUtils {

    /**
     * Unknown codes fall back to the USD icons, and GBP and EGP share one pair. A null code throws
     * NullPointerException at the switch.
     */
    public static int getCurrencyIcon(boolean isBlack, String currencyCode) {

        int icon;

        switch (currencyCode) {
            case "USD":
                icon = isBlack ? 2131231232 : 2131231231;
                break;
            case "EUR":
                icon = isBlack ? 2131231234 : 2131231233;
                break;
            case "GBP":
            case "EGP":
                icon = isBlack ? 2131231236 : 2131231235;
                break;
            case "RUB":
                icon = isBlack ? 2131231238 : 2131231237;
                break;
            case "UAH":
                icon = isBlack ? 2131231244 : 2131231243;
                break;
            case "TL":
                icon = isBlack ? 2131231242 : 2131231241;
                break;
            case "SAR":
                icon = isBlack ? 2131231240 : 2131231239;
                break;
            case "AED":
                icon = isBlack ? 2131231228 : 2131231227;
                break;
            case "AZN":
                icon = isBlack ? 2131231230 : 2131231229;
                break;
            default:
                icon = isBlack ? 2131231232 : 2131231231;
                break;
        }

        return icon;
    }

    /**
     * Types outside 1 to 7 return 0, which is not a valid resource id, so callers must check for
     * it before use.
     */
    public static int getOrderTypeIcon(int type) {
        int icon;

        switch (type) {
            case 1:
                icon = 2131231199;
                break;
            case 2:
                icon = 2131231196;
                break;
            case 3:
                icon = 2131231204;
                break;
            case 4:
                icon = 2131231195;
                break;
            case 5:
                icon = 2131231203;
                break;
            case 6:
                icon = 2131231197;
                break;
            case 7:
                icon = 2131231201;
                break;
            default:
                icon = 0;
                break;
        }

        return icon;
    }

    public static String getAirlineIconUrl(String airlineCode) {
        // A null airlineCode throws here. The session key goes directly after the upper-cased
        // code, with no separator.
        return "https://img.example/mobile/flight/" + airlineCode.toUpperCase() + UserSession.getInstance().getImageSuffix() + ".png";
    }

    public static String getBusCompanyLogo(String code) {
        // The code is inserted unchanged and, unlike airline codes, is not upper-cased.
        return "https://img.example/images/bus/" + code + ".gif";
    }

    /**
     * returns resource id by name
     */
    public static int getCountryFlag(Context context, String name, boolean isBlackIcon) {
        // A null name and an unresolved drawable both give the transparent colour, so callers
        // always receive a usable id.
        if (name == null) {
            return android.R.color.transparent;
        }
        // Locale.US keeps "I" lower-casing to "i" under a Turkish default locale. The prefix is
        // "flag_" for black icons and "fl_" otherwise.
        int result = context.getResources().getIdentifier((isBlackIcon ? "flag_" : "fl_") + StringUtils.encodeEnglish(name.toLowerCase(Locale.US), false),
                "drawable", context.getPackageName());
        if (result == 0) result = android.R.color.transparent;
        return result;
    }
}
