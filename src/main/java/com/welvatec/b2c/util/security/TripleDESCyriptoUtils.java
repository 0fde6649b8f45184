/*
 * A lazily created shared object that turns a time-derived string into AES-256 JNCryptor
 * ciphertext and back, using one password taken from AppSecrets. encrypt() formats the current
 * time, encrypts its bytes and returns them Base64-encoded without line breaks. getAppHash
 * reverses this: it Base64-decodes, decrypts with the same password and reads the result as UTF-8.
 * Crypto failures are logged to Crashlytics and turned into null from encrypt or "" from
 * decryption.
 */
package com.welvatec.b2c.util.security;

import android.util.Base64;

import app.AppSecrets;

import com.crashlytics.android.Crashlytics;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;
import org.cryptonode.jncryptor.JNCryptor;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TripleDESCyriptoUtils {

    /**
     * Set on the first getInstance call and reused after that.
     */
    public static TripleDESCyriptoUtils instance;

    public final String password = AppSecrets.secret;

    private String createUniqueString() {
        // The pattern mixes day, year, minute, second, hour and month fields, so the text changes
        // only once per second and two calls within one second give the same plaintext.
        return new SimpleDateFormat("ddyymmssHHMMssHHyyddMMmm", Locale.getDefault()).format(new Date());
    }

    // Encrypts a time-based unique string and returns it Base64-encoded, or null on failure
    public String encrypt() {

        byte[] text = createUniqueString().getBytes();
        JNCryptor encryptor = new AES256JNCryptor();
        try {
            byte[] encryptedStringBytes = encryptor.encryptData(text, password.toCharArray());
            return Base64.encodeToString(encryptedStringBytes, Base64.NO_WRAP);
        } catch (CryptorException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return null;
        }
    }

    public static TripleDESCyriptoUtils getInstance() {
        if (instance == null) {
            instance = new TripleDESCyriptoUtils();
        }
        return instance;
    }

    public String getAppHash(String encryptedString) {
        // Base64 decoding sits outside the try, so malformed input throws from here instead of
        // returning "".
        byte[] data = Base64.decode(encryptedString, Base64.NO_WRAP);
        String hash;
        try {
            hash = decrypt(data);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return "";
        }
        return hash;
    }

    private String decrypt(byte[] bytes) {
        JNCryptor decryptor = new AES256JNCryptor();
        try {
            byte[] decryptedBytesArray = decryptor.decryptData(bytes, password.toCharArray());
            return new String(decryptedBytesArray, "UTF-8");
        } catch (CryptorException | UnsupportedEncodingException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return "";
        }
    }
}
