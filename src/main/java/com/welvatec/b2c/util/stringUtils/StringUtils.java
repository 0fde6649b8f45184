package com.welvatec.b2c.util.stringUtils;

import java.util.Locale;

public class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Folds the Turkish letters to their ASCII forms, e.g. "ŞIĞ" gives "SIG". A null stays null.
     */
    public static String encodeEnglish(String s, boolean lowerCase) {
        if (s == null)
            return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            int i = "çğıİöşüÇĞÖŞÜ".indexOf(c);
            sb.append(i < 0 ? c : "cgiIosuCGOSU".charAt(i));
        }
        return lowerCase ? sb.toString().toLowerCase(Locale.ENGLISH) : sb.toString();
    }
}
