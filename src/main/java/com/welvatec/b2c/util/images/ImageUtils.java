/*
 * Static lookups that turn codes, numbers and names into drawable resource ids or remote image
 * URLs for display. Currency and order-type lookups are fixed switch tables. Airline and bus logos
 * are built as URLs, and the airline one also reads an image suffix from the shared UserSession.
 * Country flags are found by building a resource name at runtime and asking the app's resources
 * for it. No state is kept between calls.
 */
package com.welvatec.b2c.util.images;

import android.content.Context;

import app.hotel.data.UserSession;

import com.welvatec.b2c.R;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.util.Locale;

public class ImageUtils {

    /**
     * Matching is exact and case-sensitive, so "usd" falls to the default USD icon; a null code
     * throws NullPointerException from the string switch; isBlack picks the black or white variant
     * of each pair.
     */
    public static int getCurrencyIcon(boolean isBlack, String currencyCode) {

        int icon;

        switch (currencyCode) {
            case "USD":
                icon = isBlack ? R.drawable.ic_currency_usd_black : R.drawable.ic_currency_usd_white;
                break;
            case "EUR":
                icon = isBlack ? R.drawable.ic_currency_eur_black : R.drawable.ic_currency_eur_white;
                break;
            case "GBP":
            // EGP falls through to GBP and shares its icon.
            case "EGP":
                icon = isBlack ? R.drawable.ic_currency_gbp_black : R.drawable.ic_currency_gbp_white;
                break;
            case "RUB":
                icon = isBlack ? R.drawable.ic_currency_rub_black : R.drawable.ic_currency_rub_white;
                break;
            case "UAH":
                icon = isBlack ? R.drawable.ic_currency_uah_black : R.drawable.ic_currency_uah_white;
                break;
            case "TL":
                icon = isBlack ? R.drawable.ic_currency_tl_black : R.drawable.ic_currency_tl_white;
                break;
            case "SAR":
                icon = isBlack ? R.drawable.ic_currency_sar_black : R.drawable.ic_currency_sar_white;
                break;
            case "AED":
                icon = isBlack ? R.drawable.ic_currency_aed_black : R.drawable.ic_currency_aed_white;
                break;
            case "AZN":
                icon = isBlack ? R.drawable.ic_currency_azn_black : R.drawable.ic_currency_azn_white;
                break;
            default:
                icon = isBlack ? R.drawable.ic_currency_usd_black : R.drawable.ic_currency_usd_white;
                break;
        }

        return icon;
    }

    /**
     * Types 1 to 7 map to their own icons; any other value returns 0, which is never a valid
     * resource id, so callers must check before using it.
     */
    public static int getOrderTypeIcon(int type) {
        int icon;

        switch (type) {
            case 1:
                icon = R.drawable.ic_order_type_1;
                break;
            case 2:
                icon = R.drawable.ic_order_type_2;
                break;
            case 3:
                icon = R.drawable.ic_order_type_3;
                break;
            case 4:
                icon = R.drawable.ic_order_type_4;
                break;
            case 5:
                icon = R.drawable.ic_order_type_5;
                break;
            case 6:
                icon = R.drawable.ic_order_type_6;
                break;
            case 7:
                icon = R.drawable.ic_order_type_7;
                break;
            default:
                icon = 0;
                break;
        }

        return icon;
    }

    /**
     * The code is upper-cased before use, e.g. "tk" becomes "TK" followed by the session's image
     * suffix and ".png"; a null code throws NullPointerException.
     */
    public static String getAirlineIconUrl(String airlineCode) {
        return "https://img.example/mobile/flight/" + airlineCode.toUpperCase() + UserSession.getInstance().getImageSuffix() + ".png";
    }

    /**
     * Unlike the airline URL, the code is used with its case unchanged and the file is a .gif.
     */
    public static String getBusCompanyLogo(String code) {
        return "https://img.example/images/bus/" + code + ".gif";
    }

    /**
     * returns resource id by name
     */
    public static int getCountryFlag(Context context, String name, boolean isBlackIcon) {
        // A null name yields the transparent color resource instead of a flag drawable.
        if (name == null) {
            return android.R.color.transparent;
        }
        // The name is lowercased with Locale.US so device locale rules cannot change letters,
        // passed through StringUtils.encodeEnglish, then prefixed with "flag_" for black icons or
        // "fl_" otherwise, and looked up as a drawable.
        int result = context.getResources().getIdentifier((isBlackIcon ? "flag_" : "fl_") + StringUtils.encodeEnglish(name.toLowerCase(Locale.US), false),
                "drawable", context.getPackageName());
        // getIdentifier returns 0 when no resource matches, so an unknown country also falls back
        // to transparent.
        if (result == 0) result = android.R.color.transparent;
        return result;
    }
}
