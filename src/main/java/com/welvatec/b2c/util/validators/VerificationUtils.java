package com.welvatec.b2c.util.validators;

import android.util.Patterns;

public class VerificationUtils {

    public static boolean isValidEmailAddress(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Turkish ID number: 11 digits, no leading 0; the 10th digit is (7 x the odd-place sum minus
     * the even-place sum) mod 10 and the 11th is the sum of the first ten mod 10.
     */
    public static boolean isValidTcNo(String tcNo) {
        if (tcNo == null || !tcNo.matches("[1-9][0-9]{10}"))
            return false;
        int odd = 0, even = 0;
        for (int i = 0; i < 9; i++) {
            if (i % 2 == 0) odd += tcNo.charAt(i) - '0';
            else even += tcNo.charAt(i) - '0';
        }
        int d10 = tcNo.charAt(9) - '0';
        return ((odd * 7 - even) % 10 + 10) % 10 == d10
                && (odd + even + d10) % 10 == tcNo.charAt(10) - '0';
    }

    /**
     * Only checks that the number is made of digits.
     */
    public static boolean validIRKNNo(String irknNo) {
        return irknNo != null && irknNo.matches("[0-9]+");
    }

    /**
     * 12 to 19 digits passing the Luhn check.
     */
    public static boolean isValidCreditCard(String cardNo) {
        if (cardNo == null || !cardNo.matches("[0-9]{12,19}"))
            return false;
        int sum = 0;
        for (int i = 0; i < cardNo.length(); i++) {
            int d = cardNo.charAt(cardNo.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }
}
