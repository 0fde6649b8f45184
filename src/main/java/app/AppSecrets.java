package app;

/**
 * The app's secrets and its default backend address. secret and DEFAULT_SITE_URL come from the
 * system properties b2c.secret and b2c.siteUrl; the stand-in backend reads the same secret.
 */
public final class AppSecrets {

    /**
     * Password of the local encrypted preference file. Changing it loses the stored data.
     */
    public static final String ENCRYPTION_KEY = "b2c-local-preferences";

    /**
     * Shared with the backend: encrypts the app key and decrypts the application hash.
     */
    public static final String secret = System.getProperty("b2c.secret", "b2c-stand-in-secret");

    /**
     * Used when no agency site is stored. No trailing "/".
     */
    public static final String DEFAULT_SITE_URL = System.getProperty("b2c.siteUrl", "http://127.0.0.1:8080");
}
