/*
 * Checks the app key and app hash of TripleDESCyriptoUtils against the AES-256 format of the
 * JNCryptor library, using the shared secret from AppSecrets. It runs under Robolectric so that
 * android.util.Base64 has a working implementation.
 */
package com.welvatec.b2c.util.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import app.AppSecrets;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripleDESCyriptoUtilsTest {

    @Test
    public void appKeyDecryptsWithTheSharedSecretAndTheHashComesBack() throws Exception {
        // The key is Base64 without line breaks, and its decrypted text must be exactly 24 digits.
        String appKey = TripleDESCyriptoUtils.getInstance().encrypt();
        byte[] plain = new AES256JNCryptor().decryptData(Base64.decode(appKey, Base64.NO_WRAP),
                AppSecrets.secret.toCharArray());
        assertTrue(new String(plain, "UTF-8").matches("\\d{24}"));

        byte[] hash = new AES256JNCryptor().encryptData("hash-42".getBytes("UTF-8"), AppSecrets.secret.toCharArray());
        assertEquals("hash-42", TripleDESCyriptoUtils.getInstance().getAppHash(Base64.encodeToString(hash, Base64.NO_WRAP)));
    }

    @Test
    public void aHashMadeWithAnotherSecretGivesAnEmptyString() throws Exception {
        byte[] hash = new AES256JNCryptor().encryptData("hash-42".getBytes("UTF-8"), "other".toCharArray());
        // A hash encrypted with another password gives the empty string, not an exception.
        assertEquals("", TripleDESCyriptoUtils.getInstance().getAppHash(Base64.encodeToString(hash, Base64.NO_WRAP)));
    }
}
